/*
 * Exercises the dialogs opened from the main screen's bars (settings, name and sex, friends and
 * requests, leaders, rating, bank and sharing) by clicking their buttons. It then reads views,
 * alerts, the clipboard, started intents and the player's state. setUp launches the screen and
 * waits for the promo code, so every test starts with a registered player held in me. Friends and
 * leaders need a second player, so asOtherPlayer briefly gives the app's player another id and
 * name, runs MRServerManager calls and restores them, collecting the answer through reply. idle
 * drains the main looper, and waitUntil repeats it with short sleeps for answers from other
 * threads.
 */
package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.object.FriendStatistics;
import by.melvevia.android.object.FrMushroomsPlace;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRLocationManager;
import by.melvevia.android.utils.MRServerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's dialogs, opened from its bars as the player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MainDialogsTest {
	/**
	 * Replaced by a second launch in settingsSwitchesAndVolumePersist, so open(int) acts on the
	 * newest screen.
	 */
	private MainActivity activity;
	/**
	 * The application's player as read in setUp, used for promo code, gold, silver and name.
	 */
	private Mushroomer me;

	@Before
	public void setUp() throws Exception {
		Host.start();
		activity = Host.launch();
		me = ((MainApp) activity.getApplication()).getMushroomer();
		// Waiting for the promo code keeps tests from opening dialogs before registration has
		// answered.
		waitUntil(() -> me.getPromoCode() != null);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void settingsSwitchesAndVolumePersist() throws Exception {
		Dialog dialog = open(R.id.bbfImageViewSetting);
		// Starting states are read first, so the checks below test inversion without depending on
		// defaults.
		boolean gameEvents = ((CheckBox) dialog.findViewById(R.id.fmsSwitchNotGame)).isChecked();
		boolean newFriends = ((CheckBox) dialog.findViewById(R.id.checkBoxNewFriends)).isChecked();
		dialog.findViewById(R.id.fmsSwitchNotGame).performClick();
		dialog.findViewById(R.id.checkBoxNewFriends).performClick();
		((SeekBar) dialog.findViewById(R.id.fmsSeekBarAudio)).setProgress(60);
		// After reload this switch is expected off with its seek bar at 0, while the untouched
		// environment switch stays on.
		dialog.findViewById(R.id.fmsSwitchActionAudio).performClick();
		dialog.findViewById(R.id.fmsButtonClose).performClick();
		idle();
		assertFalse(dialog.isShowing());

		// The next launch is a new process: the application reads its settings again.
		activity.getApplication().onCreate();
		activity = Host.launch();
		dialog = open(R.id.bbfImageViewSetting);
		// Each clicked checkbox must come back inverted and the audio seek bar at the 60 set
		// above.
		assertEquals(!gameEvents, ((CheckBox) dialog.findViewById(R.id.fmsSwitchNotGame)).isChecked());
		assertEquals(!newFriends, ((CheckBox) dialog.findViewById(R.id.checkBoxNewFriends)).isChecked());
		assertEquals(60, ((SeekBar) dialog.findViewById(R.id.fmsSeekBarAudio)).getProgress());
		assertTrue(((CheckBox) dialog.findViewById(R.id.fmsSwitchEnvironment)).isChecked());
		assertEquals(0, ((SeekBar) dialog.findViewById(R.id.fmsSeekBarActionAudio)).getProgress());
		assertFalse(((CheckBox) dialog.findViewById(R.id.fmsSwitchActionAudio)).isChecked());
	}

	@Test
	public void newNameReachesTheServer() throws Exception {
		Dialog dialog = openNameAndSex();
		((EditText) dialog.findViewById(R.id.fsnsEditTextName)).setText("Alice");
		// Choosing the female button is expected to reach the server as sex 1.
		dialog.findViewById(R.id.fsnsRadioButtonFemale).performClick();
		dialog.findViewById(R.id.fsmsRelativeLayoutClose).performClick();
		idle();
		assertFalse(dialog.isShowing());

		// Bob saves his profile and asks for the top-XP list; Alice, stored under the real id,
		// must be listed and not marked as the current player's own row.
		List<FriendStatistics> leaders = asOtherPlayer("Bob", reply -> {
			MRServerManager.updateInfoUser(activity);
			MRServerManager.getListTopXP(activity, reply);
		});
		FriendStatistics alice = find(leaders, "Alice");
		assertFalse(alice.isMy());
		assertEquals(1, alice.getSex());
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		Dialog dialog = openNameAndSex();
		((EditText) dialog.findViewById(R.id.fsnsEditTextName)).setText("");
		// Closing with an empty name must raise the alert, keep the dialog open and leave the
		// player's name empty.
		dialog.findViewById(R.id.fsmsRelativeLayoutClose).performClick();
		assertEquals("Please enter a name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(dialog.isShowing());
		assertEquals("", me.getName());
	}

	@Test
	public void acceptedRequestAddsFriendAndDeclinedOneDisappears() throws Exception {
		final String promo = me.getPromoCode();
		// Bob and Carl each save a profile and send this player's promo code under their own ids,
		// leaving two pending requests.
		for (String name : new String[] {"Bob", "Carl"})
			asOtherPlayer(name, reply -> {
				MRServerManager.updateInfoUser(activity);
				MRServerManager.sendPromoCode(reply, activity, promo);
			});
		// What the main screen does on coming back to the front.
		MRServerManager.taskListRequestsFriends(activity, activity);
		// The badge is filled from the server's answer, so it is awaited rather than read at once.
		waitUntil(() -> activity.findViewById(R.id.bbfRelativeLayoutNumber).getVisibility() == View.VISIBLE);
		assertEquals("2", text(activity.findViewById(R.id.bbfTextViewNumber)));

		// Bob is accepted from the forest map, which opens the same dialog without the badge.
		ForestMapActivity map = Robolectric.buildActivity(ForestMapActivity.class).setup().get();
		Dialog mapDialog = open(map, R.id.afmImageViewAddFriends);
		ViewGroup mapCells = requests(mapDialog);
		assertEquals("Bob", text(mapCells.getChildAt(0).findViewById(R.id.crfTextViewName)));
		mapCells.getChildAt(0).findViewById(R.id.crfButtonOk).performClick();
		// Accepting removes Bob's cell once the server answers, leaving Carl as the only cell and
		// the count at 1.
		waitUntil(() -> mapCells.getChildCount() == 1 && text(mapCells.getChildAt(0).findViewById(R.id.crfTextViewName)).equals("Carl"));
		assertEquals("1", text(mapDialog.findViewById(R.id.fofTextViewNumber)));

		Dialog dialog = open(R.id.bbfImageViewFriends);
		ViewGroup cells = requests(dialog);
		assertEquals("Carl", text(cells.getChildAt(0).findViewById(R.id.crfTextViewName)));
		List<String> friends = new ArrayList<String>();
		// Bob, now a friend, must be among the friends' places fetched through MRLocationManager
		// with the arguments 1 and 30.
		for (MushroomingPlace place : MRLocationManager.getListFriendsMushroomingPlacess(1, 30, activity))
			friends.add(((FrMushroomsPlace) place).getNameFriend());
		assertTrue(friends.contains("Bob"));

		// Declining the last request must swap the cells for the empty-list title and hide both
		// the dialog's count and the main badge.
		cells.getChildAt(0).findViewById(R.id.crfButtonCancel).performClick();
		waitUntil(() -> cells.findViewById(R.id.rfTextViewTitle) != null);
		assertEquals("No requests", text(cells.findViewById(R.id.rfTextViewTitle)));
		assertEquals(View.GONE, dialog.findViewById(R.id.fofRelativeLayoutNumber).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.bbfRelativeLayoutNumber).getVisibility());
	}

	@Test
	public void inviteCopiesTheCodeToTheClipboard() throws Exception {
		Dialog dialog = open(R.id.bbfImageViewFriends);
		// The invite tab shows the promo code at once, so no waiting is needed here.
		assertEquals(me.getPromoCode(), text(dialog.findViewById(R.id.ifTextViewCode)));
		dialog.findViewById(R.id.ifRelativeLayoutCopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Play Mushroom Hunters with me! My code: " + me.getPromoCode(), clipboard.getText().toString());
	}

	@Test
	public void emptyCodeShowsNoticeAndSendsNothing() throws Exception {
		Dialog dialog = open(R.id.bbfImageViewFriends);
		// Sending from the code tab with the field untouched must show the notice and leave the
		// dialog's close button enabled.
		dialog.findViewById(R.id.fdRadioButtonCode).performClick();
		idle();
		dialog.findViewById(R.id.ecfRelativeLayoutSend).performClick();
		assertEquals("The field is empty", title());
		assertTrue(dialog.findViewById(R.id.fdButtonClose).isEnabled());
	}

	@Test
	public void leadersListShowsOtherPlayer() throws Exception {
		asOtherPlayer("Bob", reply -> {
			MRServerManager.updateInfoUser(activity);
			MRServerManager.getListTopXP(activity, reply);
		});
		Dialog dialog = open(R.id.bbfImageViewRating);
		// The total-XP tab fills the list only after the server answers, so the adapter is awaited
		// before rows are read.
		dialog.findViewById(R.id.fsoRelativeLayoutXPTotal).performClick();
		ListView list = (ListView) dialog.findViewById(R.id.lfListViewLeaders);
		waitUntil(() -> list.getAdapter() != null);
		List<FriendStatistics> rows = new ArrayList<FriendStatistics>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((FriendStatistics) adapter.getItem(i));
		// Bob's row, saved under his id, must not be marked as the current player's own.
		assertFalse(find(rows, "Bob").isMy());
		assertTrue(dialog.findViewById(R.id.lfButtonClose).isEnabled());
	}

	@Test
	public void ratingCreditsTheRewardAndOpensTheStore() throws Exception {
		int gold = me.getGold();
		Dialog dialog = open(R.id.bbfImageViewLike);
		// Agreeing to rate must add 10 gold to the player and the top bar, start the store page
		// for the game's package and close the dialog.
		dialog.findViewById(R.id.draRelativeLayoutYes).performClick();
		idle();
		assertEquals(gold + 10, me.getGold());
		assertEquals(String.valueOf(gold + 10), text(activity.findViewById(R.id.tbfTextViewGoldCoin)));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=by.melvevia.android", store.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void coinPurchaseFailsAndLeavesTheCoins() throws Exception {
		int gold = me.getGold();
		int silver = me.getSilver();
		Dialog dialog = open(R.id.tbfButtonAdd);
		ViewGroup packs = (ViewGroup) dialog.findViewById(R.id.bdLinearLayoutContainer);
		// Six packs are expected; the first purchase fails with an alert and both coin counts stay
		// as they were.
		assertEquals(6, packs.getChildCount());
		packs.getChildAt(0).performClick();
		assertEquals("Something went wrong", title());
		assertEquals(gold, me.getGold());
		assertEquals(silver, me.getSilver());
		// Back leaves the bank open: only its close button closes it
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void postToNetworkWithoutItsAppReportsFailure() throws Exception {
		Dialog dialog = open(R.id.bbfImageViewFriends);
		// Choosing this network shows a send area whose text holds the promo code; sending then
		// must end in the failure alert.
		dialog.findViewById(R.id.vkView).performClick();
		idle();
		assertTrue(dialog.findViewById(R.id.smfRelativeLayoutSend).isShown());
		assertTrue(text(dialog.findViewById(R.id.smfTextViewInfo)).contains(me.getPromoCode()));
		dialog.findViewById(R.id.smfRelativeLayoutSend).performClick();
		idle();
		assertEquals("Message not sent", title());
	}

	/**
	 * The name and sex fields are then looked up in the settings dialog itself, so the change-name
	 * button is expected to change that dialog's content rather than open another one.
	 */
	private Dialog openNameAndSex() {
		Dialog dialog = open(R.id.bbfImageViewSetting);
		dialog.findViewById(R.id.fmsButtonChangedName).performClick();
		idle();
		return dialog;
	}

	/** Opens the friends dialog's requests tab and returns its list of requests. */
	private static ViewGroup requests(Dialog dialog) {
		// The tab click is drained with idle so the requests list exists before it is looked up.
		dialog.findViewById(R.id.fdRadioButtonRequests).performClick();
		idle();
		return (ViewGroup) dialog.findViewById(R.id.rfLinearLayoutMain);
	}

	private Dialog open(int button) {
		return open(activity, button);
	}

	/**
	 * getLatestDialog returns whichever dialog was shown last, so a button that opens none would
	 * hand back an earlier dialog.
	 */
	private static Dialog open(Activity screen, int button) {
		screen.findViewById(button).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Runs server calls of the app as another player: the app's player takes another id and name
	 * until the last call answers the given consumer, whose data is returned.
	 */
	private <T> T asOtherPlayer(String name, Consumer<DataConsumer> calls) throws Exception {
		// The app's server calls run one after another, so once a call of the player's own is
		// answered, his earlier ones have gone out under his id.
		reply(reply -> MRServerManager.getListTopXP(activity, reply));
		// The real id and name are kept so they can be put back after the other player's calls.
		String id = me.getUserID();
		String ownName = me.getName();
		// The other player's id comes from the name, e.g. Bob gives PLAYERBOB, so repeated calls
		// with one name reuse one id.
		me.setUserID("PLAYER" + name.toUpperCase());
		me.setName(name);
		T data = reply(calls);
		me.setUserID(id);
		me.setName(ownName);
		return data;
	}

	/** Makes the calls and waits for the last one to answer the given consumer. */
	@SuppressWarnings("unchecked")
	private static <T> T reply(Consumer<DataConsumer> calls) throws Exception {
		// A one-element array lets the anonymous consumer store the event, since inner classes may
		// capture only effectively final locals.
		final DataEvent[] reply = new DataEvent[1];
		calls.accept(new DataConsumer() {
			public void invalidate() {
			}

			// Each answer overwrites the slot, but waitUntil stops at the first non-null one, so
			// only the last call should be given this consumer.
			public void handleEvent(DataEvent event) {
				reply[0] = event;
			}
		});
		waitUntil(() -> reply[0] != null);
		// The cast is unchecked: a caller expecting the wrong type gets a ClassCastException where
		// it uses the result.
		return (T) reply[0].getData();
	}

	private static FriendStatistics find(List<FriendStatistics> list, String name) {
		for (FriendStatistics player : list)
			if (name.equals(player.getName()))
				return player;
		// Throwing AssertionError fails the test with the missing name instead of returning null.
		throw new AssertionError(name + " is not listed");
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static void idle() {
		// Runs the tasks already due without moving the looper clock, unlike idleFor in
		// MainActivityTest.waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Up to 400 rounds of idle and a 25 ms sleep, 10 s of sleep in all, then a final check
		// fails the test if the condition never held.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}
}
