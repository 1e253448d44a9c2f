/*
 * Drives the mushroom-picking screen under Robolectric on a landscape 800 by 480 dp screen and
 * checks the result on both the Mushroomer object and the app's database, read by raw SQL. Each
 * test takes its app from Host.firstLaunch, then opens place 1 through openPlace. openPlace must
 * run first, because cap, attempts and resultDialog read the activity it sets. Caps are found by
 * Integer tags 1 to 40, and what a cap hides is read from the resource id its background drawable
 * was made from. The tests cover taps against the attempts counter, the forecast button and its
 * shop, and the one-time tutorial.
 */
package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRConstants;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MushroomPickingActivityTest {

	/** The first place: fungus 1, ten mushrooms, so 13 caps hide something. */
	private static final int PLACE = 1;

	private MainApp app;
	/**
	 * Kept so a test can drive the lifecycle after setup, as the pause and resume steps do.
	 */
	private ActivityController<MushroomPickingActivity> controller;
	private MushroomPickingActivity activity;

	@Before
	public void setUp() throws Exception {
		Host.start();
		app = Host.firstLaunch();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Opens the place as the map does, and lets the window take focus once laid out. */
	private void openPlace() {
		Intent intent = new Intent(app, MushroomPickingActivity.class);
		intent.putExtra(MRConstants.ID_LOCATION, PLACE);
		// setup brings the activity through create, start and resume in one call.
		controller = Robolectric.buildActivity(MushroomPickingActivity.class, intent).setup();
		activity = controller.get();
		// Idling before the focus call lets work posted during setup run first. Idling after it
		// lets whatever the focus change posts finish before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		activity.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View cap(int tag) {
		// The tag is boxed to an Integer and matched by equals. A tag that is not found gives
		// null, and tap would throw on it.
		return activity.findViewById(R.id.mainViewContainer).findViewWithTag(tag);
	}

	private void tap(View cap) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, sent straight to the view, make one
		// short press. Idling afterwards runs the handlers before any counter is read.
		cap.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cap.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String attempts() {
		String text = ((TextView) activity.findViewById(R.id.mmaTextVieNumberAttempts)).getText().toString();
		// The label holds a caption, a line break, then a counter such as 4/5. The part after the
		// first break is returned, or the whole text when there is none.
		return text.substring(text.indexOf('\n') + 1);
	}

	private static int resId(Drawable drawable) {
		// A null background gives 0, which the tests read as a cap that shows nothing.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private int stored(String sql) {
		Cursor cursor = MRSQLDataManager.getInstance(app).getDatabase().rawQuery(sql, null);
		// The query must return a row: on an empty result the cursor stays past the end and getInt
		// throws.
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		return value;
	}

	private int collected() {
		return stored("SELECT count_mushrooms FROM collected_mushrooms WHERE fungus_id = 1");
	}

	private Dialog resultDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing dialog holding the result title counts, so the tutorial, the shop or a
		// closed result give null.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.rmdTextViewTitle) != null ? dialog : null;
	}

	@Test
	public void tapsCostAttemptsAndFillTheBasketUntilTheResult() throws Exception {
		Mushroomer mushroomer = app.getMushroomer();
		int basket = mushroomer.getMrNum(), exp = mushroomer.getExp(), before = collected();
		openPlace();
		int fortune = mushroomer.getFortuna();
		assertEquals(fortune + "/" + fortune, attempts());
		Host.shot(activity.getWindow().getDecorView(), "shots/picking_before");

		int found = 0, current = fortune, total = fortune;
		int tag = 1;
		// At most 40 caps are tapped, and the loop stops as soon as the result dialog is up.
		for (; tag <= 40 && resultDialog() == null; tag++) {
			View cap = cap(tag);
			tap(cap);
			// Every first tap on a cap costs one attempt before its content is weighed.
			current--;
			int under = resId(cap.getBackground());
			if (under == R.anim.gold_mushroom_anim) {
				found += 10;
			} else if (under == R.anim.shoe_anim) {
				// A horseshoe adds three to both counts. With fortune 5, an empty cap shows 4/5,
				// and a horseshoe then shows 3+3 of 5+3, which is 6/8.
				current += 3;
				total += 3;
			} else if (under == R.drawable.mushroom_forest_poganka1 || under == R.drawable.mushroom_forest_poganka2
					|| under == R.drawable.mushroom_forest_poganka3) {
				// Any of the three deathcap pictures takes three from both counts. From 6/8, one
				// tap makes 5 and less 3 gives 2/5.
				current -= 3;
				total -= 3;
			} else if (under != 0) {
				found++;
			}
			if (resultDialog() == null) {
				assertEquals(current + "/" + total, attempts());
			}
			// This block runs only if the result has not appeared by the third tap.
			if (tag == 3) {
				// a second tap on an opened cap costs nothing
				tap(cap(1));
				assertEquals(current + "/" + total, attempts());
				Host.shot(activity.getWindow().getDecorView(), "shots/picking_after");
				// to the background and back mid-visit: the finds are stored once all the same
				controller.pause().resume();
			}
		}
		Dialog dialog = resultDialog();
		assertNotNull(dialog);
		assertEquals(String.valueOf(found), ((TextView) dialog.findViewById(R.id.textViewResult)).getText().toString());
		// The basket and experience must each grow by exactly the count shown in the result.
		assertEquals(basket + found, mushroomer.getMrNum());
		assertEquals(exp + found, mushroomer.getExp());
		Host.shot(dialog.getWindow().getDecorView(), "shots/picking_result");

		dialog.findViewById(R.id.rmButtonClose).performClick();
		// Closing the result hands RESULT_OK back to the opener and finishes the screen.
		assertEquals(MushroomPickingActivity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
		controller.pause();
		// The stored count is read after pause, and must have grown by found only once despite the
		// earlier pause and resume.
		assertEquals(before + found, collected());
	}

	@Test
	public void aForecastRevealsTheBoardOnce() {
		Mushroomer mushroomer = app.getMushroomer();
		int forecasts = mushroomer.getForeNum();
		openPlace();
		View weather = activity.findViewById(R.id.mmaButtonWeather);
		weather.performClick();
		weather.performClick();
		// Two clicks must cost one forecast, on the player, on the label and in the user table
		// alike.
		assertEquals(forecasts - 1, mushroomer.getForeNum());
		assertEquals(String.valueOf(forecasts - 1), ((TextView) activity.findViewById(R.id.mmaTextViewWeather)).getText().toString());
		assertEquals(forecasts - 1, stored("SELECT fore_num FROM user"));
		int shown = 0, gold = 0, shoe = 0;
		// No cap is tapped here, so anything shown comes from the forecast alone.
		for (int tag = 1; tag <= 40; tag++) {
			int under = resId(cap(tag).getBackground());
			shown += under != 0 ? 1 : 0;
			gold += under == R.anim.gold_mushroom_anim ? 1 : 0;
			shoe += under == R.anim.shoe_anim ? 1 : 0;
		}
		// the place's ten mushrooms, the golden one, the horseshoe and the deathcap
		assertEquals(13, shown);
		assertEquals(1, gold);
		assertEquals(1, shoe);
	}

	@Test
	public void withoutForecastsTheShopSellsAPackForItsPrice() {
		Mushroomer mushroomer = app.getMushroomer();
		mushroomer.setForeNum(0);
		// The zero count is written to the user table before the screen opens.
		MRUserManager.updateUserInfo(app, "fore_num");
		int gold = mushroomer.getGold();
		openPlace();
		View weather = activity.findViewById(R.id.mmaButtonWeather);
		weather.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(weather.isEnabled());
		assertEquals("x50", ((TextView) dialog.findViewById(R.id.bfofTextViewThree)).getText().toString());

		// fifty forecasts cost more gold than the player has
		dialog.findViewById(R.id.bfofRelativeLayoutSlotThree).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment).isHidden());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.BuyForecastsOneFragment).isHidden());
		assertEquals(0, mushroomer.getForeNum());
		// The refused purchase leaves both forecasts and gold unchanged.
		assertEquals(gold, mushroomer.getGold());
		dialog.findViewById(R.id.iffRelativeLayoutUnlock).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, ((ViewGroup) dialog.findViewById(R.id.bdLinearLayoutContainer)).getChildCount());
		dialog.findViewById(R.id.bdButtonClose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		// Back closes it as its close buttons do
		weather.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog backed = ShadowDialog.getLatestDialog();
		backed.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(backed.isShowing());
		assertTrue(weather.isEnabled());

		weather.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog again = ShadowDialog.getLatestDialog();
		// Each opening of the shop builds a new dialog.
		assertNotSame(dialog, again);
		again.findViewById(R.id.bfofRelativeLayoutSlotOne).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first slot gives two forecasts for one gold, closes the shop and re-enables the
		// button, whose label then reads Open all.
		assertEquals(2, mushroomer.getForeNum());
		assertEquals(gold - 1, mushroomer.getGold());
		assertFalse(again.isShowing());
		assertTrue(weather.isEnabled());
		assertEquals("Open all", ((TextView) weather).getText().toString());
	}

	@Test
	public void theFirstPlayShowsTheGatherTutorialOnce() {
		openPlace();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertEquals("Tap the caps to find mushrooms. Each tap uses an attempt.",
				((TextView) tutorial.findViewById(R.id.gdTextViewGrreting)).getText().toString());
		tutorial.findViewById(R.id.gdRelativeLayoutClose).performClick();
		controller.pause().stop().destroy();
		openPlace();
		// The latest dialog is still the first tutorial object, so the second visit showed no
		// dialog at all.
		assertEquals(tutorial, ShadowDialog.getLatestDialog());
	}
}
