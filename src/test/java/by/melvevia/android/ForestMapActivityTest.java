/*
 * Drives the forest map screen in Robolectric for a player who has had a first launch and left the
 * tutorial. Each test calls open() to build and resume the activity, then taps views through
 * click(), which runs the main looper so that posted work and dialogs happen before the checks.
 * Results are read three ways: the resource behind a place's pin, the text of its label, and rows
 * of the locs and user tables through query(). The app, controller and activity fields are shared
 * by the helpers, so open() must run before any helper that reads a view. The controller is used
 * again to pause, recreate or destroy the screen.
 */
package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import java.util.Date;

import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRTimeManager;
import by.melvevia.android.utils.MRUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The forest map as the player uses it: the two woods, entering a place and the dialogs that
 * unlock, speed up or buy places, rank-ups, level-ups and the full basket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForestMapActivityTest {

	private MainApp app;
	private ActivityController<ForestMapActivity> controller;
	private ForestMapActivity activity;

	/**
	 * Host.start() clears the database singleton and starts the game server before firstLaunch()
	 * builds the player. Without that order, a test could read the previous test's database.
	 */
	@Before
	public void setUp() throws Exception {
		Host.start();
		app = Host.firstLaunch();
		// A player past the tutorial, which a first launch starts.
		app.setTutorialMode(false);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * setup() takes the activity through create, start and resume. The idle afterwards lets
	 * anything posted during startup, such as the rank dialog, appear before the test looks.
	 */
	private void open() {
		controller = Robolectric.buildActivity(ForestMapActivity.class).setup();
		activity = controller.get();
		idle();
	}

	/**
	 * Runs the tasks queued on the main looper without moving its clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/**
	 * Returns the resource id the background drawable was created from, so a pin compares directly
	 * with an R.drawable id.
	 */
	private int pin(int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * The label's tag is the place number followed by "-2", so place 1 is found under "1-2". Its
	 * text is the place name, with a second line holding the countdown while the place regrows.
	 */
	private String label(int place) {
		return ((TextView) activity.getWindow().getDecorView().findViewWithTag(place + "-2")).getText().toString();
	}

	/** Waits for the map's countdown, which ticks on its own timer thread, to show the place regrowing or not. */
	private void tick(int place, boolean regrowing) throws InterruptedException {
		// Tries at most 100 times, 50 ms apart, which is about five seconds. It returns quietly if
		// the label never changes, and the assertions that follow then report the failure.
		for (int i = 0; i < 100 && label(place).contains("\n") != regrowing; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/**
	 * The SQL must return at least one row, because only the first column of the first row is
	 * read.
	 */
	private int query(String sql) {
		Cursor cursor = MRSQLDataManager.getInstance(app).getDatabase().rawQuery(sql, null);
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		return value;
	}

	/**
	 * In these tests state 1 is an owned, ready place, 2 is regrowing and 4 is locked by level.
	 */
	private int state(int place) {
		return query("SELECT state FROM locs WHERE _id = " + place);
	}

	@Test
	public void mapShowsThePlayersPlacesAndTheFriendsPlaces() throws Exception {
		open();
		assertEquals(R.drawable.map_pin_2_ico, pin(R.id.flfButtonPath));
		assertEquals(R.drawable.map_pin1_ico, pin(R.id.flfButtonEdge));
		assertEquals(R.drawable.map_pin_4_ico, pin(R.id.flfButtonHummocks));
		// The hummocks button shows "2", the level that opens it; the level-up test reaches that
		// level.
		assertEquals("2", ((TextView) activity.findViewById(R.id.flfButtonHummocks)).getText().toString());
		assertEquals("Birch Grove", label(1));
		assertEquals(R.drawable.map_pin_4_ico, pin(R.id.tlfButtonHorndeam));

		click(R.id.afmRelativeLayoutFriendsWoods);
		assertEquals(R.drawable.map_girl_ico, pin(R.id.flfButtonPath));
		assertEquals(R.drawable.map_ufo_ico, pin(R.id.flfButtonEdge));
		assertEquals("Birch Grove\nForester", label(1));
		Host.shot(activity.getWindow().getDecorView(), "shots/friends_woods");

		// a map that Android restores from its saved state switches back as well
		controller.recreate();
		activity = controller.get();
		idle();
		click(R.id.afmRelativeLayoutMyWoods);
		assertEquals(R.drawable.map_pin_2_ico, pin(R.id.flfButtonPath));
		assertEquals("Birch Grove", label(1));
	}

	@Test
	public void tappingAnOwnedReadyPlaceStartsPickingThere() {
		open();
		click(R.id.flfButtonPath);
		// getNextStartedActivity() takes the intent off the queue, so a second call would not see
		// it again.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MushroomPickingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra(MRConstants.ID_LOCATION, 0));
	}

	@Test
	public void unlockingALevelLockedPlaceTakesItsPriceAndKeepsItOwned() throws Exception {
		open();
		click(R.id.flfButtonHummocks);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Woolly milkcap", ((TextView) dialog.findViewById(R.id.lblofTextViewTypeMushroom)).getText().toString());
		Host.shot(dialog.getWindow().getDecorView(), "shots/lock_by_level_dialog");
		// Unlocking takes two pages: the first page's unlock opens the second, whose unlock pays.
		// Gold goes from 10 to 9.
		click(dialog, R.id.lblofRelativeLayoutUnlock);
		click(dialog, R.id.lbltfRelativeLayoutUnlock);
		assertFalse(dialog.isShowing());
		assertEquals(9, app.getMushroomer().getGold());
		assertEquals(R.drawable.map_pin_2_ico, pin(R.id.flfButtonHummocks));

		// The screen is destroyed and opened fresh, so the owned pin and state 1 must come back
		// from the database.
		controller.pause().stop().destroy();
		open();
		assertEquals(R.drawable.map_pin_2_ico, pin(R.id.flfButtonHummocks));
		assertEquals(1, state(3));
		assertEquals(9, query("SELECT gold FROM user"));
	}

	@Test
	public void unlockingWithTooFewCoinsShowsNotEnoughMoneyAndChangesNothing() {
		// Gold is zeroed both on the in-memory player and in the user row, so neither source can
		// pay for the unlock.
		app.getMushroomer().setGold(0, app);
		MRUserManager.updateUserInfo(app, "gold");
		open();
		click(R.id.flfButtonHummocks);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog, R.id.lblofRelativeLayoutUnlock);
		click(dialog, R.id.lbltfRelativeLayoutUnlock);
		assertTrue(dialog.isShowing());
		// The not-enough-money fragment takes the second page's place inside the same dialog,
		// which stays open.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment).isVisible());
		assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.LockByLevelTwoFragment).isVisible());
		assertEquals(4, state(3));
		assertEquals(0, query("SELECT gold FROM user"));
		assertEquals(R.drawable.map_pin_4_ico, pin(R.id.flfButtonHummocks));
	}

	@Test
	public void speedingUpARegrowingPlaceTakesItsPriceAndMakesItReady() throws Exception {
		open();
		// The player picks in place 1 and comes back: the place regrows.
		click(R.id.flfButtonPath);
		Intent picking = shadowOf(activity).getNextStartedActivity();
		// Pausing, handing back the picking result and resuming again reproduces a return from the
		// picking screen.
		controller.pause().stop();
		shadowOf(activity).receiveResult(picking, Activity.RESULT_OK, new Intent().putExtra(MRConstants.ID_LOCATION, 1));
		controller.restart().resume();
		tick(1, true);
		assertEquals(2, state(1));
		assertEquals(R.drawable.map_pin_3_ico, pin(R.id.flfButtonPath));
		// The countdown is hours, minutes and seconds, with the hours at 00 or 01.
		assertTrue(label(1).matches("Birch Grove\n0[01]:[0-5][0-9]:[0-5][0-9]"));
		Host.shot(activity.getWindow().getDecorView(), "shots/my_woods");

		click(R.id.flfButtonPath);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.shot(dialog.getWindow().getDecorView(), "shots/lock_by_timer_dialog");
		click(dialog, R.id.lbtofRelativeLayoutUnlock);
		// The speed-up costs 5 gold, taking the player from 10 to 5, and resets the place to state
		// 1.
		click(dialog, R.id.lbttfRelativeLayoutUp);
		assertFalse(dialog.isShowing());
		assertEquals(5, app.getMushroomer().getGold());
		assertEquals(1, state(1));
		assertEquals(R.drawable.map_pin_2_ico, pin(R.id.flfButtonPath));
		// The label is redrawn by the countdown's own thread, so the test waits for the second
		// line to go.
		tick(1, false);
		assertEquals("Birch Grove", label(1));
		Host.shot(activity.getWindow().getDecorView(), "shots/my_woods_ready");
	}

	@Test
	public void aCountdownEndingWhileItsDialogIsOpenLetsTheDialogClose() throws Exception {
		open();
		// Place 12, on the second page, has two seconds left to regrow when the player looks again.
		Date now = MRTimeManager.getCurrentTime();
		// Sets the begin and end times directly, in the stored text format, so that only two
		// seconds of regrowth remain.
		MRSQLDataManager.getInstance(app).getDatabase().execSQL("UPDATE locs SET state = 2, begin_time = ?, end_time = ? WHERE _id = 12",
				new Object[] {MRTimeManager.dateToString(now), MRTimeManager.dateToString(MRTimeManager.addTime(now, 2))});
		click(R.id.afmRelativeLayoutMyWoods);
		tick(12, true);
		// The oak button belongs to place 12 on the second page, whose label the wait above just
		// watched.
		click(R.id.slfButtonOak);
		Dialog dialog = ShadowDialog.getLatestDialog();
		tick(12, false);
		// Once the countdown has ended, the dialog's button reads " OK " and closes it without
		// charging, so gold stays at 10.
		assertEquals(" OK ", ((TextView) dialog.findViewById(R.id.lbtofTextViewUnlock)).getText().toString());
		click(dialog, R.id.lbtofRelativeLayoutUnlock);
		assertFalse(dialog.isShowing());
		assertEquals(1, state(12));
		assertEquals(10, app.getMushroomer().getGold());
		assertTrue(activity.findViewById(R.id.slfButtonOak).isEnabled());
	}

	@Test
	public void buyingAPlaceForSaleMakesItOwned() {
		open();
		click(R.id.flfButtonEdge);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Buying costs silver: 200 becomes 100.
		click(dialog, R.id.lbbofRelativeLayoutUnlock);
		assertFalse(dialog.isShowing());
		assertEquals(100, app.getMushroomer().getSilver());
		assertEquals(1, state(2));
		assertEquals(R.drawable.map_pin_2_ico, pin(R.id.flfButtonEdge));
	}

	@Test
	public void enoughMushroomsForTheNextRankShowsTheRankDialogAndPaysOnce() {
		// 50 common mushrooms are enough for the first rank, so opening the map shows the rank
		// dialog and pays 100 silver, taking 200 to 300.
		app.getMushroomer().setCommonMrNum(50);
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Beginner", ((TextView) dialog.findViewById(R.id.rofTextViewRankName)).getText().toString());
		assertEquals(300, query("SELECT silver FROM user"));
		click(dialog, R.id.rofButtonClose);
		assertFalse(dialog.isShowing());

		// The latest dialog is still the same one, and silver stays at 300, which shows the rank
		// reward is not paid again on a later resume.
		controller.pause().resume();
		idle();
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals(300, app.getMushroomer().getSilver());
		assertEquals(1, query("SELECT rank FROM user"));
	}

	@Test
	public void aLevelUpShowsItsDialogAndOpensThePlacesOfTheLevel() {
		open();
		// The player comes back from a place with enough for a rank and for level 2; the level
		// comes after the rank's dialog.
		app.getMushroomer().setCommonMrNum(50);
		app.getMushroomer().setExp(50);
		controller.pause().resume();
		idle();
		click(ShadowDialog.getLatestDialog(), R.id.rofButtonClose);
		// At level 2 the hummocks place goes from locked to the for-sale pin.
		assertEquals(R.drawable.map_pin1_ico, pin(R.id.flfButtonHummocks));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You reached level 2!", ((TextView) dialog.findViewById(R.id.ludTextViewTitle)).getText().toString());
		assertEquals(2, query("SELECT level FROM user"));
		assertEquals(310, app.getMushroomer().getSilver());
		click(dialog, R.id.luofCloseButton);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aFullBasketShowsTheFullBagDialogThatLeadsToTheKitchen() {
		// 60 mushrooms are more than the starting basket of 50 holds, so tapping a place shows the
		// full-basket dialog instead of starting to pick.
		app.getMushroomer().setMrNum(60);
		open();
		click(R.id.flfButtonPath);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Your basket is full", ((TextView) dialog.findViewById(R.id.fbdTextViewTitle)).getText().toString());
		click(dialog, R.id.fbdRelativeLayoutGo);
		assertEquals(KitchenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Going to the kitchen also finishes the map.
		assertTrue(activity.isFinishing());
	}
}
