package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.object.FrMushroomsPlace;
import by.melvevia.android.object.FriendStatistics;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.RequestFriend;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRLocationManager;
import by.melvevia.android.utils.MRServerManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRUserManager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.GameServer;

/**
 * The game's calls to its server (MRServerManager), against the server's stand-in. Each player is
 * made as a first launch on a device makes him; the app then plays as one or the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ServerManagerTest {
	private MainApp app;

	@Before
	public void setUp() throws Exception {
		Host.start();
		app = (MainApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void newPlayerIsRegisteredWithIdAndPromoCode() throws Exception {
		// With the server down the made-up id is dropped, and the next launch tries again.
		Host.stop();
		Mushroomer player = newPlayer("Olga");
		assertEquals("", player.getUserID());
		GameServer.start(GameServer.PORT);
		MRServerManager.registerUser(app);
		settle();
		assertEquals(MRServerManager.SIZE_USER_ID, player.getUserID().length());
		assertFalse(player.getPromoCode().isEmpty());
		// both are stored: a second launch reads them back
		MRUserManager.initUser(app);
		assertEquals(player.getUserID(), app.getMushroomer().getUserID());
		assertEquals(player.getPromoCode(), app.getMushroomer().getPromoCode());
	}

	@Test
	public void promoCodeSentByOnePlayerIsARequestForTheOther() throws Exception {
		Mushroomer olga = newPlayer("Olga");
		newPlayer("Ivan");
		RequestFriend request = request(olga);
		assertEquals("Ivan", request.getName());
		assertEquals(MRLocationManager.REQUEST_STATUS, request.getStatus());
	}

	@Test
	public void acceptingMakesFriendsAndFillsTheFriendsWood() throws Exception {
		Mushroomer olga = newPlayer("Olga");
		Mushroomer ivan = newPlayer("Ivan");
		RequestFriend request = request(olga);
		assertEquals(MRConstants.OK, call(consumer -> MRServerManager.acceptRequest(consumer, app, request.getReqID())).getData());
		assertNull(app.getRequestFriendsList());
		// row 1 is the bot friend's wood, so the new friend gets row 2
		FrMushroomsPlace wood = (FrMushroomsPlace) MRLocationManager.getListFriendsMushroomingPlacess(2, 2, app).get(0);
		assertEquals(ivan.getUserID(), wood.getFriendUid());
		assertEquals("Ivan", wood.getNameFriend());
		assertEquals(MRLocationManager.HAVE, wood.getStatus());
		// Ivan's friend list holds Olga too
		app.setMushroomer(ivan);
		MRServerManager.getListFriends(app);
		wood = (FrMushroomsPlace) MRLocationManager.getListFriendsMushroomingPlacess(3, 3, app).get(0);
		assertEquals(olga.getUserID(), wood.getFriendUid());
	}

	@Test
	public void decliningRemovesTheRequest() throws Exception {
		Mushroomer olga = newPlayer("Olga");
		newPlayer("Ivan");
		RequestFriend request = request(olga);
		assertEquals(MRConstants.OK, call(consumer -> MRServerManager.cancelRequest(consumer, app, request.getReqID())).getData());
		assertNull(app.getRequestFriendsList());
		// a request that is gone can't be declined again
		assertEquals(MRConstants.ERROR, call(consumer -> MRServerManager.cancelRequest(consumer, app, request.getReqID())).getData());
	}

	@Test
	public void profileUpdateReachesTheServerOnlyWhenItIsUp() throws Exception {
		Mushroomer olga = newPlayer("Olga");
		Mushroomer ivan = newPlayer("Ivan");
		MRSharedPreferencesManager.saveValueBool(app, MRConstants.UPDATE_PROFILE, true);
		ivan.setName("Иван Петров & Co");
		MRUserManager.updateUserInfo(app, MRUserManager.NAME);
		until(() -> !MRSharedPreferencesManager.getValueBool(app, MRConstants.UPDATE_PROFILE));
		app.setMushroomer(olga);
		assertEquals("Иван Петров & Co", leaders().get(1).getName());

		Host.stop();
		MRUserManager.updateUserInfo(app, MRUserManager.NAME);
		until(() -> MRSharedPreferencesManager.getValueBool(app, MRConstants.UPDATE_PROFILE));
	}

	@Test
	public void leadersHoldThePlayerFirstAndTheOthersAfter() throws Exception {
		Mushroomer olga = newPlayer("Olga");
		olga.setCommonMrNum(120);
		MRUserManager.updateUserInfo(app, MRUserManager.COMMON_MR_NUM);
		settle();
		Mushroomer ivan = newPlayer("Ivan");
		ArrayList<FriendStatistics> leaders = leaders();
		assertEquals(2, leaders.size());
		assertTrue(leaders.get(0).isMy());
		assertEquals(ivan.getUserID(), leaders.get(0).getUid());
		assertEquals(olga.getUserID(), leaders.get(1).getUid());
		assertEquals("Olga", leaders.get(1).getName());
		assertEquals(120, leaders.get(1).getExp());
		assertEquals(120, leaders.get(1).getFungiTotal());
	}

	/** A first launch on a new device: the player from params, named, and registered on the server. */
	private Mushroomer newPlayer(String name) throws InterruptedException {
		Mushroomer player = Host.firstLaunch().getMushroomer();
		player.setName(name);
		MRServerManager.registerUser(app);
		settle();
		return player;
	}

	/** The app's player sends the friend's promo code; then the friend's request list is loaded. */
	private RequestFriend request(Mushroomer friend) throws InterruptedException {
		assertEquals(MRConstants.OK, call(consumer -> MRServerManager.sendPromoCode(consumer, app, friend.getPromoCode())).getData());
		app.setMushroomer(friend);
		assertEquals(MRServerManager.OK, call(consumer -> MRServerManager.taskListRequestsFriends(consumer, app)).getData());
		assertEquals(1, app.getRequestFriendsList().size());
		return app.getRequestFriendsList().get(0);
	}

	@SuppressWarnings("unchecked")
	private ArrayList<FriendStatistics> leaders() throws InterruptedException {
		return (ArrayList<FriendStatistics>) call(consumer -> MRServerManager.getListTopXP(app, consumer)).getData();
	}

	/** Starts a call with a consumer, as a screen does, and waits for the event it hands back. */
	private static DataEvent call(Consumer<DataConsumer> start) throws InterruptedException {
		final DataEvent[] result = new DataEvent[1];
		start.accept(new DataConsumer() {
			@Override
			public void invalidate() {
			}

			@Override
			public void handleEvent(DataEvent event) {
				result[0] = event;
			}
		});
		until(() -> result[0] != null);
		return result[0];
	}

	/**
	 * Lets the game's background tasks run to their end. They run one after another, and a task may
	 * start others (registration sends the profile): a mark goes through twice.
	 */
	private static void settle() throws InterruptedException {
		for (int round = 0; round < 2; round++) {
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			until(() -> done.getCount() == 0);
		}
	}

	/** Runs the main looper, letting background work go on, until the condition holds (bounded). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
