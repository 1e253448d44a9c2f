package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import by.melvevia.android.custom.controll.KitchenSlotView;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRHomeManager;
import by.melvevia.android.utils.MRUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HomeActivityTest {

	private MainApp app;

	@Before
	public void setUp() throws Exception {
		Host.start();
		app = (MainApp) RuntimeEnvironment.getApplication();
		// what UpdateScreenActivity does on the first launch
		MRGameManager.setInitGame(app);
		MRUserManager.firstInitUser(app);
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/** Gives the player a level and coins, as the game would have by then, and opens the shop. */
	private HomeActivity open(int level, int silver, int gold) {
		Mushroomer mushroomer = app.getMushroomer();
		mushroomer.setLev(level);
		mushroomer.setSilver(silver, app);
		mushroomer.setGold(gold, app);
		MRUserManager.updateUser(app, mushroomer);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static KitchenSlotView slot(HomeActivity activity, int index) {
		View slot = activity.findViewById(R.id.haLinearLayoutScrollShop).findViewWithTag(index);
		return (KitchenSlotView) slot.findViewById(R.id.ssKitchenSlotVieMainView);
	}

	/** Chooses the slot, as a tap does, and waits for its flip: the buy button, if any, is then shown. */
	private static KitchenSlotView choose(HomeActivity activity, int index) {
		KitchenSlotView slot = slot(activity, index);
		slot.performClick();
		idle();
		return slot;
	}

	/** The buy button that the flip added to the slot, or null. */
	private static View buyButton(KitchenSlotView slot) {
		View last = slot.getChildAt(slot.getChildCount() - 1);
		return last.getId() == View.NO_ID ? last : null;
	}

	/** The state of the item at this place of its tab, as the database gives it. */
	private int itemState(int type, int index) {
		return MRHomeManager.getItems(app, type).get(index).getState();
	}

	@Test
	public void buyingBasketWithSilverTakesPriceRaisesBagAndStaysOwned() {
		// level 2 reaches the second basket (IT02: 300 silver, bag 25)
		HomeActivity activity = open(2, 500, 0);
		buyButton(choose(activity, 1)).performClick();
		idle();
		assertEquals(200, app.getMushroomer().getSilver());
		assertEquals(75, app.getMushroomer().getBag());
		assertEquals("200", ((TextView) activity.findViewById(R.id.tbfTextViewSilverCoin)).getText().toString());
		KitchenSlotView slot = slot(activity, 1);
		assertNull(slot.findViewById(R.id.ssTextViewPrice));
		assertNotNull(((ImageView) slot.findViewById(R.id.ssImageViewReady)).getDrawable());
		assertNull(buyButton(choose(activity, 1)));

		// a later launch reads the player and the items back from the database
		activity.finish();
		MRUserManager.initUser(app);
		assertEquals(200, app.getMushroomer().getSilver());
		assertEquals(75, app.getMushroomer().getBag());
		assertEquals(MRHomeManager.HAVE, itemState(MRHomeManager.BASKET, 1));
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		slot = slot(activity, 1);
		assertNotNull(((ImageView) slot.findViewById(R.id.ssImageViewReady)).getDrawable());
		assertEquals("", ((TextView) slot.findViewById(R.id.ssTextViewPrice)).getText().toString());
		assertNull(buyButton(choose(activity, 1)));
	}

	@Test
	public void buyingOutfitWithGoldRaisesFortune() {
		// level 5 reaches the cap (IT13, 5th outfit: 2 gold, fortune +1)
		HomeActivity activity = open(5, 0, 10);
		int fortuna = app.getMushroomer().getFortuna();
		((TextView) activity.findViewById(R.id.haRadioButtonInventory)).performClick();
		KitchenSlotView slot = choose(activity, 4);
		assertEquals("2", ((TextView) slot.findViewById(R.id.ssTextViewPrice)).getText().toString());
		buyButton(slot).performClick();
		idle();
		assertEquals(8, app.getMushroomer().getGold());
		assertEquals(fortuna + 1, app.getMushroomer().getFortuna());
		assertEquals(MRHomeManager.HAVE, itemState(MRHomeManager.INVENTORY, 4));
		MRUserManager.initUser(app);
		assertEquals(fortuna + 1, app.getMushroomer().getFortuna());
	}

	@Test
	public void levelLockedItemCannotBeBought() {
		// at level 1 the second basket (level 2) is shown locked
		HomeActivity activity = open(1, 5000, 100);
		KitchenSlotView slot = slot(activity, 1);
		assertNotNull(((ImageView) slot.findViewById(R.id.ssImageViewLock)).getDrawable());
		assertEquals("2", ((TextView) slot.findViewById(R.id.ssTextViewLevelLock)).getText().toString());
		assertNull(buyButton(choose(activity, 1)));
		assertEquals(5000, app.getMushroomer().getSilver());
		assertEquals(MRHomeManager.BLOCKED_BY_LEVEL, itemState(MRHomeManager.BASKET, 1));
	}

	@Test
	public void tooFewCoinsOpensNotEnoughMoneyAndChangesNothing() {
		HomeActivity activity = open(2, 299, 0);
		buyButton(choose(activity, 1)).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Not enough coins", ((TextView) dialog.findViewById(R.id.iffTextViewTitle)).getText().toString());
		assertEquals(299, app.getMushroomer().getSilver());
		assertEquals(50, app.getMushroomer().getBag());
		assertEquals(MRHomeManager.CAN_BUY, itemState(MRHomeManager.BASKET, 1));
		// Add leads to the coin packs; the dialog closes again, and a second try opens it anew
		dialog.findViewById(R.id.iffRelativeLayoutUnlock).performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment).isVisible());
		assertEquals(6, ((LinearLayout) dialog.findViewById(R.id.bdLinearLayoutContainer)).getChildCount());
		dialog.findViewById(R.id.bdButtonClose).performClick();
		idle();
		assertFalse(dialog.isShowing());
		buyButton(choose(activity, 1)).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void infoPanelShowsChosenItem() throws Exception {
		// level 4: first basket owned, second and third for sale, fourth locked
		HomeActivity activity = open(4, 500, 0);
		assertEquals("Basket: 50", ((TextView) activity.findViewById(R.id.hfvTextViewBag)).getText().toString());
		choose(activity, 1);
		assertEquals("Capacity +25", ((TextView) activity.findViewById(R.id.haTextViewFeature)).getText().toString());
		assertEquals("Wicker basket", ((TextView) activity.findViewById(R.id.haTextViewName)).getText().toString());
		assertEquals("Light and handy", ((TextView) activity.findViewById(R.id.haTextViewInfo)).getText().toString());
		assertNull(activity.findViewById(R.id.hfvTextViewBag));

		Host.shot(activity.getWindow().getDecorView(), "shots/home");
	}
}
