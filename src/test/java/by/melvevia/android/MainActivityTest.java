package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRUserManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainActivityTest {

	/**
	 * Runs before every test, so each test begins after Host.start and, through tearDown, ends
	 * with Host.stop.
	 */
	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Runs the main looper until the condition holds or ten seconds have passed. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round idles the main looper with its clock moved 25 ms and then sleeps 25 ms of
		// real time, so both delayed posts and work finished on other threads get their turn; 400
		// rounds cap the sleep at 10 s.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		// Checked once more after the loop, so a condition that never came true fails the test
		// here instead of letting it go on.
		assertTrue(condition.getAsBoolean());
	}

	/** Asks the server stand-in directly, as another player's game would. */
	static JSONObject server(String query) throws Exception {
		// The query goes in unencoded, so callers pass only plain values such as ids and promo
		// codes; try-with-resources closes the stream even when JSON parsing throws.
		try (InputStream in = new URL("http://127.0.0.1:8099/user.php?" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Launches the game and waits until the player's registration on the server has ended. */
	static MainActivity launchRegistered() throws Exception {
		MainActivity activity = Host.launch();
		// The player is taken from the application, not the activity, so later launches in the
		// same test see the same object.
		Mushroomer player = ((MainApp) activity.getApplication()).getMushroomer();
		waitFor(() -> player.getPromoCode() != null);
		return activity;
	}

	@Test
	public void firstLaunchRegistersThePlayerAndShowsTheTopBar() throws Exception {
		MainActivity activity = launchRegistered();
		Mushroomer player = ((MainApp) activity.getApplication()).getMushroomer();
		// The id is expected to be 45 characters long, and the server's user_info answer must
		// carry the same promo code under data[0].promo.
		assertEquals(45, player.getUserID().length());
		assertEquals(player.getPromoCode(),
				server("t=user_info&user_id=" + player.getUserID()).getJSONArray("data").getJSONObject(0).getString("promo"));
		// The starting purse and basket of the params table.
		assertEquals("10", text(activity, R.id.tbfTextViewGoldCoin));
		assertEquals("200", text(activity, R.id.tbfTextViewSilverCoin));
		assertEquals("1", text(activity, R.id.tbfTextViewLevel));
		assertEquals("10/50", text(activity, R.id.tbfTextViewBasketCount));
		assertEquals("Add", text(activity, R.id.tbfTextViewAdd));
		assertEquals("Beginner", text(activity, R.id.amTextViewTargetRank));
	}

	@Test
	public void secondLaunchSkipsRegistrationAndShowsTheSamePlayer() throws Exception {
		MainActivity first = launchRegistered();
		MainApp app = (MainApp) first.getApplication();
		String userId = app.getMushroomer().getUserID();
		// Gold is set to 25 locally and the field named gold is pushed to the server before the
		// first screen finishes, so the second launch can show it.
		app.getMushroomer().setGold(25, first);
		MRUserManager.updateUserInfo(first, "gold");
		first.finish();

		// The second launch runs in the same application, so the player and its id carry over and
		// no new registration is expected.
		MainActivity second = Host.launch();
		assertEquals(userId, app.getMushroomer().getUserID());
		assertEquals("25", text(second, R.id.tbfTextViewGoldCoin));
	}

	@Test
	public void mainButtonsStartTheirScreens() throws Exception {
		MainActivity activity = Host.launch();
		int[] buttons = {R.id.amButtonForest, R.id.amButtonHome, R.id.amButtonKitchen};
		Class<?>[] screens = {ForestMapActivity.class, HomeActivity.class, KitchenActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click's intent is read
			// once and the pairs stay aligned: forest to ForestMapActivity, home to HomeActivity,
			// kitchen to KitchenActivity.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void welcomeTutorialShowsOnceAndPointsTheWay() throws Exception {
		MainActivity activity = Host.launch();
		// The welcome dialog must already be open straight after launch, with no waiting.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Welcome to the woods! Let us go picking.",
				((TextView) dialog.findViewById(R.id.gdTextViewGrreting)).getText().toString());
		dialog.findViewById(R.id.gdRelativeLayoutClose).performClick();
		waitFor(() -> !dialog.isShowing());
		// Once the dialog has closed, the tutorial pointer view must sit inside the main
		// container.
		assertNotNull(activity.findViewById(R.id.mainViewContainer).findViewById(R.id.tutorialModePointer));

		// A second MainActivity must not show a new dialog: the latest dialog is still the first
		// one, so the welcome appears once.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(dialog, ShadowDialog.getLatestDialog());

		// Back from the forest map, which clears the pointer's flag, the arrow is gone.
		activity.findViewById(R.id.amButtonForest).performClick();
		// After Host.follow, pausing and resuming the first screen by hand drives its resume path
		// again, and the pointer must then be gone.
		Host.follow(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		assertNull(activity.findViewById(R.id.mainViewContainer).findViewById(R.id.tutorialModePointer));
	}

	@Test
	public void badgeShowsPendingRequestsAndHidesAtNone() throws Exception {
		String promo = ((MainApp) launchRegistered().getApplication()).getMushroomer().getPromoCode();
		// Registers a second user and sends this player's promo code as that user, which leaves
		// one pending friend request.
		server("t=add_user&user_id=FRIEND&os=android_14");
		server("t=send_promo&user_id=FRIEND&promo=" + promo);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		View badge = activity.findViewById(R.id.bbfRelativeLayoutNumber);
		// Right after setup the badge is still hidden; a count is expected only after the
		// background flag is set and the screen resumes.
		assertEquals(View.GONE, badge.getVisibility());

		// Back from the background the list of requests is asked for again.
		((MainApp) activity.getApplication()).setCloseOrBackground(true);
		// The flag is set again before each pause and resume, as both rounds here do.
		controller.pause().resume();
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", text(activity, R.id.bbfTextViewNumber));

		// Declines the request with id 1 on the server, so the next refetch must hide the badge.
		server("t=friend_decline&ur_id=1");
		((MainApp) activity.getApplication()).setCloseOrBackground(true);
		controller.pause().resume();
		waitFor(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void volumeKeysAtZeroStopTheMusicAndRaisingItStartsItAgain() throws Exception {
		MainActivity activity = Host.launch();
		MainApp app = ((MainApp) activity.getApplication());
		// The sound kept under key 1 in the sound manager's map must be playing straight after
		// launch.
		assertTrue(app.getMrSoundManager().getSoundMap().get(1).isPlaying());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

		// The stream volume is put at 0 before the key press and release, so the activity handles
		// the key with a silent stream and the sound map is expected to be empty.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(app.getMrSoundManager().getSoundMap().isEmpty());

		// Raising the volume to 5 and pressing volume up must put a playing sound back under key
		// 1.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(app.getMrSoundManager().getSoundMap().get(1).isPlaying());
	}
}
