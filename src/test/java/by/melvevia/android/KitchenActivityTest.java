/*
 * Drives the kitchen screen in Robolectric after Host.firstLaunch() has made the player, then
 * checks the equipment pieces, the cooking run page, speed-ups, purchases, sales, the tutorial and
 * the background notification. Tests arrange state by writing straight into the equips, user and
 * collected_mushrooms tables with sql(), and where the code also reads the in-memory player, they
 * change it as well. They open the screen with open() and read results back through count(),
 * date(), the view texts and the resource behind each piece's image. Taps are followed by idle()
 * so that dialogs and their page changes are settled before the checks. The database helpers look
 * up MRSQLDataManager each time, which finds the database that Host.start() set up for the current
 * test.
 */
package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.service.ScheduleService;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRTimeManager;
import by.melvevia.android.utils.MRTutorialMode;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The kitchen as the player uses it, started as the main screen's kitchen button starts it after
 * the game's first launch made the player: 10 russulas collected, 200 silver, 10 gold, level 1,
 * the level-1 dryer owned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitchenActivityTest {

	/**
	 * The application, which also holds the in-memory player (silver, gold, level, mushrooms) the
	 * screen charges and pays.
	 */
	private MainApp app;

	/**
	 * Both tutorial flags are turned off so that only the tutorial test sees a tutorial dialog or
	 * pointer.
	 */
	@Before
	public void setUp() throws Exception {
		Host.start();
		app = Host.firstLaunch();
		// the kitchen tutorial is its own test
		MRSharedPreferencesManager.saveValueBool(app, MRTutorialMode.KITCHEN_POINTER, false);
		MRSharedPreferencesManager.saveValueBool(app, MRTutorialMode.COOKING_POINTER, false);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void showsSevenPiecesInTheirStoredStates() throws Exception {
		// level 5: dryer done, oven cooking, freezer idle, barrel for sale, the last three locked
		setLevel(5);
		// Row 1 is the level-1 dryer. State 5 means done, and row 13 is the freezer, set to state
		// 1 (idle).
		sql("UPDATE equips SET cr_state = 5 WHERE _id = 1");
		// Row 5 is the oven, put into state 4 with one minute left.
		startCooking(5, 1);
		sql("UPDATE equips SET cr_state = 1 WHERE _id = 13");
		KitchenActivity kitchen = open();

		assertEquals(R.anim.ready_holod_such_1_2_anim, resourceOf(kitchen, R.id.kaImageViewSuch));
		assertEquals(R.anim.worked_pech_1, resourceOf(kitchen, R.id.kaImageViewPech));
		assertEquals(R.drawable.kitchen_equipment_holod1, resourceOf(kitchen, R.id.kaImageViewHolod));
		// The barrel, which level 5 reaches but the player does not own, shows "Buy" instead of a
		// level.
		assertEquals("Buy", text(kitchen, R.id.kaTextViewBochkaLevel));
		assertEquals("level 1", text(kitchen, R.id.kaTextViewHolodLevel));
		assertEquals("level 7", text(kitchen, R.id.kaTextViewKastrulaLevel));
		assertEquals("level 9", text(kitchen, R.id.kaTextViewPlitaLevel));
		assertEquals("level 11", text(kitchen, R.id.kaTextViewDuhLevel));
		Host.shot(kitchen.getWindow().getDecorView(), "shots/kitchen");
	}

	@Test
	public void cookingTakesTheMushroomsAndStartsThePiece() throws Exception {
		KitchenActivity kitchen = open();
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Dryer", text(dialog, R.id.cifTextViewEquipName));
		assertEquals("Russula", text(dialog, R.id.cifTextViewNameMushroom));
		// All 10 russulas are offered, worth 7 silver when cooked.
		assertEquals("10", text(dialog, R.id.cifTextViewCountMushrooms));
		assertEquals("7", text(dialog, R.id.cifTextViewCoins));
		Host.shot(dialog.getWindow().getDecorView(), "shots/cooking_run");

		// Taken before the tap, so the stored begin time can be checked against real time within
		// two seconds.
		long before = System.currentTimeMillis();
		dialog.findViewById(R.id.cifRelativeLayoutRight).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Running takes a portion of 5 of the 10 russulas, both from the table and from the
		// player's count.
		assertEquals(5, count("SELECT count_mushrooms FROM collected_mushrooms WHERE fungus_id = 1"));
		assertEquals(5, app.getMushroomer().getMrNum());
		// State 4 is cooking. The end lies exactly five minutes, or 300000 ms, after the begin.
		assertEquals(4, count("SELECT cr_state FROM equips WHERE _id = 1"));
		assertEquals(7, count("SELECT cr_profit FROM equips WHERE _id = 1"));
		Date begin = date("SELECT cr_time_begin FROM equips WHERE _id = 1");
		Date end = date("SELECT cr_time_end FROM equips WHERE _id = 1");
		assertEquals(5 * 60 * 1000, end.getTime() - begin.getTime());
		assertTrue(Math.abs(begin.getTime() - before) < 2000);
		assertEquals(R.anim.worked_such_1, resourceOf(kitchen, R.id.kaImageViewSuch));
	}

	@Test
	public void withoutSuitableMushroomsNothingRuns() throws Exception {
		// three russulas cover no portion of five: the page opens, but nothing is checked to run
		sql("UPDATE collected_mushrooms SET count_mushrooms = 3");
		KitchenActivity kitchen = open();
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// -1 is the RadioGroup value for "nothing checked".
		assertEquals(-1, ((RadioGroup) dialog.findViewById(R.id.cifRadioGroupCountMushroom)).getCheckedRadioButtonId());
		dialog.findViewById(R.id.cifRelativeLayoutRight).performClick();
		idle();
		// With nothing checked, running leaves the page open and changes neither the mushrooms nor
		// the dryer.
		assertTrue(dialog.isShowing());
		assertEquals(3, count("SELECT count_mushrooms FROM collected_mushrooms"));
		assertEquals(1, count("SELECT cr_state FROM equips WHERE _id = 1"));
		dialog.findViewById(R.id.cifButtonClose).performClick();
		idle();

		// with none at all no page opens
		sql("DELETE FROM collected_mushrooms");
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		// No new dialog is made, so the latest one is still the run page closed above.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, count("SELECT cr_state FROM equips WHERE _id = 1"));
	}

	@Test
	public void afterTheEndTimeThePieceIsDoneAndPaysOnce() throws Exception {
		// With -1 the end time is a minute ago, equal to the begin, so the piece is already done
		// when the screen opens.
		startCooking(1, -1);
		sql("UPDATE equips SET cr_profit = 7 WHERE _id = 1");
		KitchenActivity kitchen = open();
		assertEquals(5, count("SELECT cr_state FROM equips WHERE _id = 1"));
		assertEquals(R.anim.ready_holod_such_1_2_anim, resourceOf(kitchen, R.id.kaImageViewSuch));

		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		// Collecting pays the stored 7 silver: 200 becomes 207 in memory and in the user row. The
		// piece is reset to state 1.
		assertEquals(207, app.getMushroomer().getSilver());
		assertEquals(207, count("SELECT silver FROM user"));
		assertEquals(1, count("SELECT cr_state FROM equips WHERE _id = 1"));
		assertEquals(R.drawable.kitchen_equipment_such1, resourceOf(kitchen, R.id.kaImageViewSuch));

		// a second tap opens the run page and pays nothing
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		// Tapping the piece again opens the run page.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(207, app.getMushroomer().getSilver());
	}

	@Test
	public void speedingUpTakesThePriceAndFinishesTheCooking() throws Exception {
		// One minute left prices the speed-up at 1 gold, so gold goes from 10 to 9 and the piece
		// jumps to state 5.
		startCooking(1, 1);
		KitchenActivity kitchen = open();
		Dialog dialog = openProgress(kitchen);
		Host.shot(dialog.getWindow().getDecorView(), "shots/cooking_progress");
		dialog.findViewById(R.id.cpfButtonSpeedUp).performClick();
		idle();
		// The speed-up page is shown inside the same progress dialog.
		assertTrue(dialog.findViewById(R.id.acfTextViewTitle).isShown());
		assertEquals("1", text(dialog, R.id.acfTextViewNumCoin));
		Host.shot(dialog.getWindow().getDecorView(), "shots/cooking_speed_up");
		dialog.findViewById(R.id.acfRelativeLayoutSpeedUp).performClick();
		idle();
		assertEquals(9, app.getMushroomer().getGold());
		assertEquals(9, count("SELECT gold FROM user"));
		assertEquals(5, count("SELECT cr_state FROM equips WHERE _id = 1"));
		assertFalse(dialog.isShowing());
		assertEquals(R.anim.ready_holod_such_1_2_anim, resourceOf(kitchen, R.id.kaImageViewSuch));
	}

	@Test
	public void speedingUpAfterTheEndChargesNothing() throws Exception {
		// The end is put four seconds ahead, after startCooking, so that it passes while the
		// speed-up page is open.
		long end = System.currentTimeMillis() + 4000;
		startCooking(1, 1);
		sql("UPDATE equips SET cr_time_end = '" + MRTimeManager.dateToString(new Date(end)) + "' WHERE _id = 1");
		KitchenActivity kitchen = open();
		Dialog dialog = openProgress(kitchen);
		dialog.findViewById(R.id.cpfButtonSpeedUp).performClick();
		idle();
		// Waits in real time until a second past the end, since the check against the end time
		// uses the real clock.
		while (System.currentTimeMillis() < end + 1000)
			Thread.sleep(100);
		dialog.findViewById(R.id.acfRelativeLayoutSpeedUp).performClick();
		idle();
		// Confirming after the end charges nothing (gold stays 10) but still sets state 5 and
		// closes the dialog.
		assertEquals(10, app.getMushroomer().getGold());
		assertEquals(5, count("SELECT cr_state FROM equips WHERE _id = 1"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void speedingUpWithTooFewCoinsChangesNothing() throws Exception {
		startCooking(1, 1);
		app.getMushroomer().setGold(0, app);
		// Both the player and the user row get zero gold, so neither source can cover the 1-gold
		// price.
		sql("UPDATE user SET gold = 0");
		KitchenActivity kitchen = open();
		Dialog dialog = openProgress(kitchen);
		dialog.findViewById(R.id.cpfButtonSpeedUp).performClick();
		idle();
		dialog.findViewById(R.id.acfRelativeLayoutSpeedUp).performClick();
		idle();
		assertEquals(0, app.getMushroomer().getGold());
		assertEquals(4, count("SELECT cr_state FROM equips WHERE _id = 1"));
		// The not-enough-money page replaces the speed-up page in the same dialog, and the piece
		// keeps cooking.
		assertTrue(dialog.findViewById(R.id.iffTextViewTitle).isShown());
		assertFalse(dialog.findViewById(R.id.acfTextViewTitle).isShown());
		Host.shot(dialog.getWindow().getDecorView(), "shots/cooking_not_enough_money");
	}

	@Test
	public void theFirstVisitRunsTheKitchenTutorial() throws Exception {
		MRSharedPreferencesManager.saveValueBool(app, MRTutorialMode.KITCHEN_POINTER, true);
		MRSharedPreferencesManager.saveValueBool(app, MRTutorialMode.COOKING_POINTER, true);
		KitchenActivity kitchen = open();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertEquals("Cook mushrooms here to sell them dearer.", text(tutorial, R.id.ifTextViewTitle));
		assertNotNull(kitchen.findViewById(R.id.tutorialModePointer));
		// The kitchen flag is cleared as soon as its tutorial is shown.
		assertFalse(MRSharedPreferencesManager.getValueBool(app, MRTutorialMode.KITCHEN_POINTER));
		tutorial.findViewById(R.id.dtkButtonClose).performClick();

		// the cooking page points at its run button until the first cooking runs
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		// Tapping the dryer moves the pointer from the kitchen onto the run page, where it marks
		// the run button.
		assertNull(kitchen.findViewById(R.id.tutorialModePointer));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.tutorialModePointer));
		Host.shot(dialog.getWindow().getDecorView(), "shots/cooking_tutorial");
		dialog.findViewById(R.id.cifRelativeLayoutRight).performClick();
		idle();
		// The cooking flag is cleared only once a run actually starts.
		assertFalse(MRSharedPreferencesManager.getValueBool(app, MRTutorialMode.COOKING_POINTER));
	}

	@Test
	public void theTutorialsAnimationEndsWithItsDialog() throws Exception {
		MRSharedPreferencesManager.saveValueBool(app, MRTutorialMode.KITCHEN_POINTER, true);
		open();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		tutorial.dismiss();
		// the animation's first step, a second after the start, would swap in the small cursor
		Thread.sleep(1500);
		idle();
		assertEquals(R.drawable.tutorial_cursor_big,
				shadowOf(((ImageView) tutorial.findViewById(R.id.dtkImageViewCursor)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aChosenPortionPaysWhatTheRunPageShows() throws Exception {
		// ten mushrooms worth 2 silver, and the good dryer: portions of 5 and 10 at 1.75 times their worth
		sql("DELETE FROM collected_mushrooms");
		MRFungusManager.setNumberCollectedMushrooms(app, 10, MRFungusManager.getFungusByFungusID(app, 3));
		setLevel(4);
		app.getMushroomer().setSilver(600, app);
		KitchenActivity kitchen = open();
		openUpgrade(kitchen).findViewById(R.id.bekfButtonBuy).performClick();
		idle();
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// All ten at 1.75 times their worth pay 10 × 2 × 1.75 = 35.
		assertEquals("35", text(dialog, R.id.cifTextViewCoins));
		((RadioGroup) dialog.findViewById(R.id.cifRadioGroupCountMushroom)).getChildAt(0).performClick();
		// The first radio button is the portion of 5: 5 × 2 × 1.75 = 17.5, shown and stored as 17.
		assertEquals("17", text(dialog, R.id.cifTextViewCoins));
		dialog.findViewById(R.id.cifRelativeLayoutRight).performClick();
		idle();
		// After the upgrade the dryer's row is 2, not 1.
		assertEquals(17, count("SELECT cr_profit FROM equips WHERE _id = 2"));
	}

	@Test
	public void buyingAPieceForSaleTakesThePriceAndSurvivesARestart() throws Exception {
		setLevel(2);
		KitchenActivity kitchen = open();
		kitchen.findViewById(R.id.kaImageViewPech).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Oven", text(dialog, R.id.bekfTextViewTitle));
		assertEquals("One load size:", text(dialog, R.id.bekfTextViewDownloadOption));
		// The oven costs 200, all of the player's silver, which leaves 0.
		assertEquals("200", text(dialog, R.id.bekfTextViewCountCoin));
		Host.shot(dialog.getWindow().getDecorView(), "shots/buy_equip");
		dialog.findViewById(R.id.bekfButtonBuy).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(0, app.getMushroomer().getSilver());
		assertEquals(1, count("SELECT cr_state FROM equips WHERE _id = 5"));
		assertEquals("level 1", text(kitchen, R.id.kaTextViewPechLevel));

		// a restart reads the player and the kitchen back from the database
		app.setMushroomer(null);
		kitchen = open();
		assertEquals(0, app.getMushroomer().getSilver());
		assertEquals("level 1", text(kitchen, R.id.kaTextViewPechLevel));
		assertEquals(R.drawable.kitchen_equipment_pech1, resourceOf(kitchen, R.id.kaImageViewPech));
	}

	@Test
	public void upgradingWithTooFewCoinsAsksForCoinsAndWithEnoughMovesThePieceUp() throws Exception {
		setLevel(4);
		KitchenActivity kitchen = open();
		Dialog dialog = openUpgrade(kitchen);
		assertEquals("Good dryer", text(dialog, R.id.bekfTextViewTitle));
		assertEquals("Two load sizes:", text(dialog, R.id.bekfTextViewDownloadOption));
		assertEquals("500", text(dialog, R.id.bekfTextViewCountCoin));
		// 200 silver does not cover 500, so the not-enough-money page shows, and row 2 stays at
		// state 2.
		dialog.findViewById(R.id.bekfButtonBuy).performClick();
		idle();
		assertTrue(dialog.findViewById(R.id.iffTextViewTitle).isShown());
		assertEquals(200, app.getMushroomer().getSilver());
		assertEquals(2, count("SELECT cr_state FROM equips WHERE _id = 2"));
		dialog.findViewById(R.id.iffButtonClose).performClick();
		idle();

		// Only the in-memory silver is raised here, and it is what the purchase checks. 600 less
		// 500 leaves 100.
		app.getMushroomer().setSilver(600, app);
		dialog = openUpgrade(kitchen);
		dialog.findViewById(R.id.bekfButtonBuy).performClick();
		idle();
		assertEquals(100, app.getMushroomer().getSilver());
		assertEquals(1, count("SELECT cr_state FROM equips WHERE _id = 2"));
		assertEquals("level 2", text(kitchen, R.id.kaTextViewSuchLevel));
		// the run page now offers both portions
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		// With both portions on offer, the page's radio group holds four children.
		assertEquals(4, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cifRadioGroupCountMushroom)).getChildCount());
	}

	@Test
	public void aPieceAboveThePlayersLevelCantBeBought() throws Exception {
		KitchenActivity kitchen = open();
		assertEquals("level 2", text(kitchen, R.id.kaTextViewPechLevel));
		kitchen.findViewById(R.id.kaImageViewPech).performClick();
		idle();
		// The oven needs level 2, so a level-1 tap opens no dialog at all, and the latest dialog
		// is still null.
		assertNull(ShadowDialog.getLatestDialog());
		// nor can the dryer be upgraded before level 4
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The upgrade button on the run page is disabled, and its lock shows level 4.
		assertFalse(dialog.findViewById(R.id.cifRelativeLayoutLeft).isEnabled());
		assertEquals("4", text(dialog, R.id.cifTextViewLockLevel));
		assertEquals(200, app.getMushroomer().getSilver());
	}

	@Test
	public void sellingPartAndAllOfAKind() throws Exception {
		KitchenActivity kitchen = open();
		assertEquals("Russula", text(kitchen, R.id.saleSlotTypeMushroomName));
		assertEquals("x10", text(kitchen, R.id.saleSlotTypeMushroomCount));
		Dialog dialog = openSale(kitchen);
		for (int i = 0; i < 3; i++) {
			// The count starts at 1, so three taps on up make it 4, paid at 1 silver per russula.
			dialog.findViewById(R.id.sdImageViewUp).performClick();
		}
		assertEquals("4", text(dialog, R.id.sEditTextCountMushrooms));
		assertEquals("4", text(dialog, R.id.sdTextViewCountCoins));
		Host.shot(dialog.getWindow().getDecorView(), "shots/sale");
		dialog.findViewById(R.id.sdRelativeLayoutSale).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// 200 + 4 = 204 silver, and 10 − 4 = 6 russulas are left in the table and on the player.
		assertEquals(204, app.getMushroomer().getSilver());
		assertEquals(204, count("SELECT silver FROM user"));
		assertEquals(6, count("SELECT count_mushrooms FROM collected_mushrooms"));
		assertEquals(6, app.getMushroomer().getMrNum());
		assertEquals("x6", text(kitchen, R.id.saleSlotTypeMushroomCount));

		// up stops at what is held, and selling it all takes the kind away
		dialog = openSale(kitchen);
		((EditText) dialog.findViewById(R.id.sEditTextCountMushrooms)).setText("6");
		// Up stops at the 6 held, and selling all 6 gives 204 + 6 = 210.
		dialog.findViewById(R.id.sdImageViewUp).performClick();
		assertEquals("6", text(dialog, R.id.sEditTextCountMushrooms));
		dialog.findViewById(R.id.sdRelativeLayoutSale).performClick();
		idle();
		assertEquals(210, app.getMushroomer().getSilver());
		// Selling the last of a kind deletes its row and removes its slot from the screen.
		assertEquals(0, count("SELECT COUNT(*) FROM collected_mushrooms"));
		assertNull(kitchen.findViewById(R.id.saleSlotTypeMushroomName));
	}

	@Test
	public void anEmptyOrZeroCountSellsNothing() throws Exception {
		KitchenActivity kitchen = open();
		Dialog dialog = openSale(kitchen);
		// Down takes the starting 1 to 0. Selling at 0 and then with empty text both leave the
		// dialog open, the silver at 200 and the russulas at 10.
		dialog.findViewById(R.id.sdImageViewDown).performClick();
		assertEquals("0", text(dialog, R.id.sEditTextCountMushrooms));
		dialog.findViewById(R.id.sdRelativeLayoutSale).performClick();
		((EditText) dialog.findViewById(R.id.sEditTextCountMushrooms)).setText("");
		dialog.findViewById(R.id.sdRelativeLayoutSale).performClick();
		idle();
		assertTrue(dialog.isShowing());
		assertEquals(200, app.getMushroomer().getSilver());
		assertEquals(10, count("SELECT count_mushrooms FROM collected_mushrooms"));
	}

	@Test
	public void goingToTheBackgroundWhileCookingSchedulesTheReadyNotification() throws Exception {
		// The dryer ends five minutes from now, which is the time the scheduled notification must
		// carry.
		startCooking(1, 5);
		ActivityController<KitchenActivity> controller = Robolectric.buildActivity(KitchenActivity.class).setup();
		KitchenActivity kitchen = controller.get();
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

		// with game notifications off nothing is scheduled, but the return is flagged all the same
		app.setNotificationGame(false);
		// Putting another package's task on top makes the pause count as going to the background.
		showOnTop(activityManager, "com.other.app");
		controller.pause();
		assertNull(shadowOf(kitchen).getNextStartedService());
		assertTrue(app.isCloseOrBackground());
		// The app's own package goes back on top before each resume, so that resume counts as a
		// return.
		showOnTop(activityManager, app.getPackageName());
		controller.resume();

		app.setNotificationGame(true);
		showOnTop(activityManager, "com.other.app");
		controller.pause();
		Intent intent = shadowOf(kitchen).getNextStartedService();
		assertEquals(ScheduleService.class.getName(), intent.getComponent().getClassName());
		long end = date("SELECT cr_time_end FROM equips WHERE _id = 1").getTime();
		// The service intent carries the end time in milliseconds as its notification time.
		assertEquals(end, intent.getLongExtra(MRConstants.TIME_NOTIFICATIONS, 0));

		// the host starts the service, and it posts the notification at that time
		Robolectric.buildService(ScheduleService.class, intent).create().startCommand(0, 1);
		NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The looper is run to five seconds before the end, when nothing may be posted yet, then
		// ten seconds further, past the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(end - System.currentTimeMillis() - 5000));
		assertEquals(0, shadowOf(notificationManager).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Notification notification = shadowOf(notificationManager).getNotification(345804324);
		assertEquals("Mushroom Hunters", shadowOf(notification).getContentTitle().toString());
		assertEquals("Everything is ready, come back!", shadowOf(notification).getContentText().toString());

		// coming back takes it away
		showOnTop(activityManager, app.getPackageName());
		controller.resume();
		// Resuming with the app on top removes the posted notification.
		assertEquals(0, shadowOf(notificationManager).size());
	}

	/**
	 * Replaces the running-task list with a single task whose top activity is in the given
	 * package, which is what decides whether the app counts as in front.
	 */
	private static void showOnTop(ActivityManager activityManager, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
	}

	/**
	 * Opens the dryer's run page and taps its upgrade button. It fails at once if the button is
	 * disabled, for example below level 4.
	 */
	private Dialog openUpgrade(KitchenActivity kitchen) {
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		View upgrade = ShadowDialog.getLatestDialog().findViewById(R.id.cifRelativeLayoutLeft);
		assertTrue(upgrade.isEnabled());
		upgrade.performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private Dialog openSale(KitchenActivity kitchen) {
		((View) kitchen.findViewById(R.id.saleSlotTypeMushroomName).getParent()).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Russula", text(dialog, R.id.sdTextViewTitle));
		return dialog;
	}

	/**
	 * The dryer must already be cooking, or the tap opens the run page instead and the busy check
	 * fails.
	 */
	private Dialog openProgress(KitchenActivity kitchen) {
		kitchen.findViewById(R.id.kaImageViewSuch).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.findViewById(R.id.cpfTextViewEquipmentBusy).isShown());
		assertEquals("Russula", text(dialog, R.id.cpfTextViewTypeMushroom));
		return dialog;
	}

	/**
	 * Builds and resumes a new activity each time, then idles so startup dialogs such as the
	 * tutorial are in place.
	 */
	private KitchenActivity open() {
		KitchenActivity kitchen = Robolectric.buildActivity(KitchenActivity.class).setup().get();
		idle();
		return kitchen;
	}

	/** Sets the equipment row cooking five russulas since a minute ago, ending in the given minutes. */
	private void startCooking(int id, int minutesLeft) {
		long now = System.currentTimeMillis();
		sql("UPDATE equips SET cr_state = 4, cr_time_begin = '" + MRTimeManager.dateToString(new Date(now - 60000))
				+ "', cr_time_end = '" + MRTimeManager.dateToString(new Date(now + minutesLeft * 60000L))
				+ "', cr_name_mushroom = 'FG01', cr_count_mushrooms = 5, cr_profit = 7, cf_fung_id = 1 WHERE _id = " + id);
	}

	/**
	 * Sets the level on the player and in the user row together, so the result doesn't depend on
	 * which one the kitchen reads.
	 */
	private void setLevel(int level) {
		app.getMushroomer().setLev(level);
		sql("UPDATE user SET level = " + level);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The singleton is looked up on each call, so it returns the database that Host.start()
	 * prepared for the current test.
	 */
	private static SQLiteDatabase db() {
		return MRSQLDataManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
	}

	private static void sql(String sql) {
		db().execSQL(sql);
	}

	/**
	 * Reads the first column of the first row as an int, so the SQL must return at least one row.
	 */
	private static int count(String sql) {
		Cursor cursor = db().rawQuery(sql, null);
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		return value;
	}

	/**
	 * Parses the first column of the first row with COMMON_TIME_FORMAT, the same pattern the times
	 * are written in.
	 */
	private static Date date(String sql) {
		Cursor cursor = db().rawQuery(sql, null);
		cursor.moveToFirst();
		Date value = MRTimeManager.stringToDate(cursor.getString(0), MRTimeManager.COMMON_TIME_FORMAT);
		cursor.close();
		return value;
	}

	/**
	 * Returns the resource the image's drawable was created from, which is an R.anim id for the
	 * animated states and an R.drawable id for the still ones.
	 */
	private static int resourceOf(KitchenActivity kitchen, int id) {
		return shadowOf(((ImageView) kitchen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(KitchenActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
