/*
 * Runs the kitchen screen: each piece of kitchen equipment is drawn by its level and state, and
 * the collected mushroom kinds fill a row along the bottom. onStart builds both. A tap on a piece
 * goes through equipClickListener, which collects a finished product, offers the piece for sale,
 * or opens the cooking dialog. A tap on a kind opens its sale dialog. Every dialog is stored in
 * the one `dialog` field, so the helpers that read it act on the latest dialog. The cooking and
 * purchase dialogs hold fragment pages that dialogFragmentActions switches between, and
 * closeDialog must remove those pages before dismissing.
 */
package by.melvevia.android;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.fragments.FrCommonBilling;
import by.melvevia.android.fragments.FrCommonNotEnoughMoney;
import by.melvevia.android.fragments.FrKitchenBuyEquip;
import by.melvevia.android.fragments.FrKitchenProgressCooking;
import by.melvevia.android.fragments.FrKitchenRunCooking;
import by.melvevia.android.fragments.FrKitchenSpeedUpCooking;
import by.melvevia.android.object.Fungus;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.KitchenFungus;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRKitchenManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRTimeManager;
import by.melvevia.android.utils.MRTutorialMode;
import by.melvevia.android.utils.MRUserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * kitchen activity class
 *
 */
public class KitchenActivity extends ActivityBase {

	/**
	 * The pages of dialog_cooking in the order of dialogFragmentActions' whatDo 1 to 5: run,
	 * progress, speed-up, not enough money, buy coins.
	 */
	private static final int[] COOKING_PAGES = { R.id.CookingOneFragment, R.id.CookingTwoFragment,
			R.id.AcceleratorCookingFragment, R.id.NotEnoughMoneyFragment, R.id.BuyCoinsFragment };
	/**
	 * The pages of dialog_kitchen_buy_equip: the piece, not enough money, buy coins.
	 */
	private static final int[] BUY_EQUIP_PAGES = { R.id.BuyEquipKitchenFragment, R.id.NotEnoughMoneyFragment,
			R.id.BuyCoinsFragment };
	/**
	 * Translated texts keyed by the resource strings requested in onCreate, so lookups pass
	 * getString(R.string.…) as the key.
	 */
	private HashMap<String, String> stringResources;
	/**
	 * One piece per equipment type, in type order, so the index is also the one of the screen
	 * views that MRKitchenManager's getters return.
	 */
	private ArrayList<KitchenEquipment> listEquips;
	/**
	 * Shared by every equipment image. Each image's tag holds its index into listEquips, set in
	 * initEquips.
	 */
	private View.OnClickListener equipClickListener;
	/**
	 * The row of collected kinds along the bottom; a tap on one opens its sale.
	 */
	private LinearLayout mushroomsLinearLayout;
	/**
	 * Reads the KitchenFungus that initMushrooms stored on the slot under the
	 * R.id.saleDialogValueMushroom tag.
	 */
	private View.OnClickListener saleClickListener;
	/**
	 * Reassigned by each show…Dialog method. runCooking, initMoneyPages and closeDialog read this
	 * field, so they must run while the dialog they belong to is the latest one.
	 */
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_kitchen);
		// These keys also become the keys of the map that MRLanguageManager returns.
		ArrayList<String> keyStringResources = new ArrayList<String>();
		keyStringResources.add(getString(R.string.level));
		keyStringResources.add(getString(R.string.Buy));
		keyStringResources.add(getString(R.string.KitchenTutorialText));
		keyStringResources.add(getString(R.string.NotEnoughFungusFormat));
		stringResources = MRLanguageManager.getStringValues(this, keyStringResources);

		equipClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tutorial pointer goes with the first tap on a piece.
				((RelativeLayout) findViewById(R.id.mainViewContainer)).removeView(findViewById(R.id.tutorialModePointer));
				// Reloaded first, so a cooking that ended while the screen was open is done.
				initEquips();
				// The tag is the Integer index given in initEquips. The list was just reloaded in
				// the same type order, so the index still points at this piece.
				KitchenEquipment equip = listEquips.get((Integer) v.getTag());
				// The level lock is checked before the state, the same order initEquips uses to
				// draw the lock, so a locked piece never reaches the state branches.
				if (equip.getLev() > mainApp.getMushroomer().getLev()) {
					// locked by level: the piece shows the level it needs
					return;
				}
				if (equip.getState() == MRKitchenManager.DONE) {
					collectProduct(equip);
				} else if (equip.getState() == MRKitchenManager.BLOCKED_BY_LEVEL || equip.getState() == MRKitchenManager.CAN_BUY) {
					// for sale: the piece's own row is bought
					showBuyEquipDialog(equip, equip.getId());
				} else if (equip.getState() == MRKitchenManager.HAVE || equip.getState() == MRKitchenManager.WORKS) {
					// The image's view id is passed on, and showCookingDialog maps it to the
					// product name through MRKitchenManager.getNameProductByEquipID.
					showCookingDialog(equip, v.getId());
				}
			}
		};
		saleClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sale dialog works on the very object tagged on the slot, so the count it
				// checks is the one loaded by the last initMushrooms.
				showSaleDialog((KitchenFungus) v.getTag(R.id.saleDialogValueMushroom));
			}
		};
		// The row is built in code inside a HorizontalScrollView, so any number of kinds fits and
		// scrolls sideways.
		mushroomsLinearLayout = new LinearLayout(this);
		HorizontalScrollView mushroomsScrollView = new HorizontalScrollView(this);
		mushroomsScrollView.addView(mushroomsLinearLayout);
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// It is pinned to the bottom, to the right of the back button, so it does not cover it.
		rowParams.addRule(RelativeLayout.RIGHT_OF, R.id.kaImageButtonBack);
		((RelativeLayout) findViewById(R.id.mainViewContainer)).addView(mushroomsScrollView, rowParams);
		findViewById(R.id.kaImageButtonBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sound starts before finish so it is heard as the screen closes.
				mainApp.getMrSoundManager().playShortMusic(MRSoundManager.PAGE);
				KitchenActivity.this.finish();
			}
		});
		// The first visit shows how cooking goes and points at the kitchen. The cooking page
		// then shows its own pointer until the first cooking runs.
		if (mainApp.isTutorialMode() && MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.KITCHEN_POINTER)) {
			MRDialogManager.showTutorialKitchenDialog(this, stringResources.get(getString(R.string.KitchenTutorialText)));
			MRTutorialMode.showPointer(this, MRTutorialMode.KITCHEN_POINTER);
			// The flag is cleared at once, so a later onCreate skips the tutorial even if the
			// player leaves before finishing it.
			MRSharedPreferencesManager.saveValueBool(this, MRTutorialMode.KITCHEN_POINTER, false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The pieces and kinds are rebuilt on every onStart, because cookings may end and holdings
		// may change while the screen is away.
		initEquips();
		initMushrooms();
		refreshNavigationBar();
		mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.MUSIC_LOOP);
	}

	/**
	 * Shows each piece at its level and state: locked by level, for sale, cooking, done or idle.
	 */
	private void initEquips() {
		// One piece per type in type order; it is reloaded on each call, so state changes saved
		// elsewhere show up here.
		listEquips = MRKitchenManager.getInitEquips(this, mainApp.getMushroomer());
		for (int i = 0; i < listEquips.size(); i++) {
			KitchenEquipment equip = listEquips.get(i);
			ImageView image = (ImageView) findViewById(MRKitchenManager.getEquipView(i));
			TextView level = (TextView) findViewById(MRKitchenManager.getTextViewStateLevel(i));
			// The index tag is what equipClickListener reads back.
			image.setTag(i);
			image.setOnClickListener(equipClickListener);
			// The image views are reused on every reload, so alpha, image and badge are reset
			// first; otherwise a piece unlocked since the last call would stay dim and keep its
			// lock.
			image.setAlpha(255);
			image.setImageResource(MRKitchenManager.setImageEquip(equip.getAssetID()));
			findViewById(MRKitchenManager.getImageStateLevel(i)).setBackgroundResource(0);
			// By default the text shows the piece's own level. The lock branch replaces it with
			// the player level it needs.
			level.setText(stringResources.get(getString(R.string.level)) + " " + equip.getEquipLev());
			// The branches are tried in this order, so a piece locked by level shows the lock
			// whatever its state is.
			if (equip.getLev() > mainApp.getMushroomer().getLev()) {
				image.setAlpha(100);
				findViewById(MRKitchenManager.getImageStateLevel(i)).setBackgroundResource(R.drawable.shop_lock);
				level.setText(stringResources.get(getString(R.string.level)) + " " + equip.getLev());
			} else if (equip.getState() == MRKitchenManager.BLOCKED_BY_LEVEL || equip.getState() == MRKitchenManager.CAN_BUY) {
				findViewById(MRKitchenManager.getImageStateLevel(i)).setBackgroundResource(R.drawable.btn_default);
				level.setText(stringResources.get(getString(R.string.Buy)));
			} else if (equip.getState() == MRKitchenManager.WORKS) {
				// The cast below works only if the resource is an animation-list; any other
				// drawable throws ClassCastException.
				image.setImageResource(MRKitchenManager.getAnimResourceWorks(i, equip.getEquipLev()));
				((AnimationDrawable) image.getDrawable()).start();
			} else if (equip.getState() == MRKitchenManager.DONE) {
				image.setImageResource(MRKitchenManager.getAnimResourceDone(equip.getEquipType(), equip.getEquipLev()));
				((AnimationDrawable) image.getDrawable()).start();
			}
		}
	}

	/**
	 * An idle piece gets the run page with the collected kind it takes that the player holds most
	 * of; a cooking piece gets the progress page.
	 */
	private void showCookingDialog(final KitchenEquipment equip, int viewId) {
		// A cooking piece already holds its kind. A KitchenFungus is built from its fungus id,
		// cooking name and count, with the other arguments zero or empty.
		KitchenFungus kitchenFungus = null;
		if (equip.getState() == MRKitchenManager.WORKS) {
			kitchenFungus = new KitchenFungus(equip.getFungID(), equip.getCookingNameMushrooms(), 0, 0, 0, "", equip.getCountMushrooms());
		} else {
			for (KitchenFungus fungus : MRFungusManager.getCollectionMushrooms(this)) {
				// getEquipTypes is a comma list, matched item by item: "2,5" matches type 5 but
				// not type 2 inside "12". The strict > keeps the first kind found when counts tie.
				if (Arrays.asList(fungus.getEquipTypes().split(",")).contains(String.valueOf(equip.getEquipType()))
						&& (kitchenFungus == null || fungus.getCount() > kitchenFungus.getCount())) {
					kitchenFungus = fungus;
				}
			}
			// No held kind fits this piece. The popup quotes the piece's first portion, and no
			// dialog is built.
			if (kitchenFungus == null) {
				showPopUpMessage(MRConstants.NO_IMAGE, String.format(stringResources.get(getString(R.string.NotEnoughFungusFormat)),
						equip.getListPortions().get(0)));
				return;
			}
		}
		// A final copy so the run listener below can capture it.
		final KitchenFungus cookingFungus = kitchenFungus;
		// Read by index in the cooking pages: 0-10 by the run page, 1, 2, 6-8 and 11-14 by the
		// progress page. The rest are read by key.
		ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
		dialogKeyStringResources.add(equip.getAssetID());
		dialogKeyStringResources.add(kitchenFungus.getAssetID());
		dialogKeyStringResources.add(MRKitchenManager.getNameProductByEquipID(viewId));
		dialogKeyStringResources.add(getString(R.string.Fungus_number_to_load));
		dialogKeyStringResources.add(getString(R.string.Ready_product));
		dialogKeyStringResources.add(getString(R.string.Prepare_time));
		dialogKeyStringResources.add(getString(R.string.h));
		dialogKeyStringResources.add(getString(R.string.min));
		dialogKeyStringResources.add(getString(R.string.Income));
		dialogKeyStringResources.add(getString(R.string.Upgrade));
		dialogKeyStringResources.add(getString(R.string.Launch));
		dialogKeyStringResources.add(getString(R.string.Equipment_busy));
		dialogKeyStringResources.add(getString(R.string.Product_count));
		dialogKeyStringResources.add(getString(R.string.Ready_in));
		dialogKeyStringResources.add(getString(R.string.Speedup));
		dialogKeyStringResources.add(getString(R.string.Accelerator));
		dialogKeyStringResources.add(getString(R.string.AllowsInstantlyPrepareProduct));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
		dialogKeyStringResources.add(getString(R.string.Add));
		HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(this, dialogKeyStringResources);

		// Not cancelable, so the back key cannot dismiss it. It closes only through closeDialog,
		// which also removes the fragment pages.
		dialog = new Dialog(this, R.style.ActivityDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_cooking);
		dialog.setCancelable(false);
		// The pages are fragments declared in dialog_cooking and are found through the activity's
		// support FragmentManager once setContentView has inflated them.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The money pages and their close buttons are wired before a page is chosen, because both
		// branches can lead to them.
		initMoneyPages(COOKING_PAGES, dialogStringResources, R.id.cifButtonClose, R.id.cpfButtonClose, R.id.acfButtonClose);
		if (equip.getState() == MRKitchenManager.WORKS) {
			// Page 2 is the progress page.
			dialogFragmentActions(COOKING_PAGES, 2);
			FrKitchenProgressCooking progressFragment = (FrKitchenProgressCooking) fragmentManager.findFragmentById(R.id.CookingTwoFragment);
			progressFragment.setKitchenEquipment(equip);
			progressFragment.setKitchenFungus(kitchenFungus);
			progressFragment.setDialogStringResources(dialogStringResources);
			progressFragment.setDialogKeyStringResources(dialogKeyStringResources);
			progressFragment.initViews();
			// The max and the time passed are in seconds: a time of 30 gives a max of 1800, and a
			// start 600000 ms ago gives 600.
			progressFragment.setMaxProgressBar(equip.getTime() * 60);
			progressFragment.setTimePassed((int) ((MRTimeManager.getCurrentTime().getTime() - equip.getTimeBegin().getTime()) / 1000));
			progressFragment.showProgress();
			((TextView) dialog.findViewById(R.id.cpfTextViewCountMushrooms)).setText(String.valueOf(equip.getCountMushrooms()));
			((TextView) dialog.findViewById(R.id.cpfTextViewCoins)).setText(String.valueOf(equip.getProfit()));
			FrKitchenSpeedUpCooking speedUpFragment = (FrKitchenSpeedUpCooking) fragmentManager.findFragmentById(R.id.AcceleratorCookingFragment);
			speedUpFragment.setKitchenEquipment(equip);
			speedUpFragment.setDialogStringResources(dialogStringResources);
			speedUpFragment.initViews();
			dialog.findViewById(R.id.cpfButtonSpeedUp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Page 3 is the speed-up page.
					dialogFragmentActions(COOKING_PAGES, 3);
				}
			});
			dialog.findViewById(R.id.acfRelativeLayoutSpeedUp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					speedUpCooking(equip);
				}
			});
		} else {
			// Page 1 is the run page.
			dialogFragmentActions(COOKING_PAGES, 1);
			FrKitchenRunCooking runFragment = (FrKitchenRunCooking) fragmentManager.findFragmentById(R.id.CookingOneFragment);
			runFragment.setKitchenEquipment(equip);
			runFragment.setKitchenFungus(kitchenFungus);
			runFragment.setDialogStringResources(dialogStringResources);
			runFragment.setDialogKeyStringResources(dialogKeyStringResources);
			runFragment.initViews();
			runFragment.addPossiblePortions();
			// Enabled by the run page only while the next level is open to the player.
			dialog.findViewById(R.id.cifRelativeLayoutLeft).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// the next level of a type is its next row
					closeDialog(COOKING_PAGES);
					showBuyEquipDialog(equip, equip.getId() + 1);
				}
			});
			dialog.findViewById(R.id.cifRelativeLayoutRight).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cookingFungus is the kind chosen above, the one with the largest held count.
					runCooking(equip, cookingFungus);
				}
			});
		}
		dialog.show();
	}

	/**
	 * Loads the checked portion of the kind into the piece. Nothing is checked when the
	 * mushrooms cover no portion, and then nothing runs.
	 */
	private void runCooking(KitchenEquipment equip, KitchenFungus kitchenFungus) {
		// The radio group is filled by the run page's addPossiblePortions.
		RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.cifRadioGroupCountMushroom);
		if (radioGroup.getCheckedRadioButtonId() == -1) {
			return;
		}
		// The button text is the portion itself. Integer.valueOf throws if that text is not a
		// plain number.
		int portion = Integer.valueOf(((RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString());
		// The income the run page shows for the checked portion.
		equip.setProfit(Integer.valueOf(((TextView) dialog.findViewById(R.id.cifTextViewCoins)).getText().toString()));
		equip.setCookingNameMushrooms(kitchenFungus.getAssetID());
		equip.setCountMushrooms(portion);
		equip.setFungID(kitchenFungus.getFungID());
		// The piece's new cooking data is saved before the mushrooms are taken.
		MRKitchenManager.setUpdateStateEquips(equip, this);
		// Holding 10 and loading 4 passes false with a remainder of 6. Loading all 10 passes true
		// with a remainder of 0.
		MRFungusManager.setCountMushroomsLostOrDeleteField(kitchenFungus.getCount() == portion, this,
				kitchenFungus.getFungID(), kitchenFungus.getCount() - portion);
		// After the first run, the cooking page stops showing its tutorial pointer.
		MRSharedPreferencesManager.saveValueBool(this, MRTutorialMode.COOKING_POINTER, false);
		// The dialog is closed first, then the pieces, the row and the money bar are redrawn from
		// the saved data.
		closeDialog(COOKING_PAGES);
		initEquips();
		initMushrooms();
		refreshNavigationBar();
	}

	private void speedUpCooking(KitchenEquipment equip) {
		// Past the end time the piece is made done without charging.
		if (MRTimeManager.isCurrentDataAfterDateEnd(equip.getTimeEnd())
				|| MRGameManager.executePurchase(equip, this, MRConstants.SPPED_UP_KITCHEN_COOKING)) {
			equip.setState(MRKitchenManager.DONE);
			MRKitchenManager.updateEquip(equip, this, MRKitchenManager.STATE);
			closeDialog(COOKING_PAGES);
			initEquips();
		} else {
			// Page 4 is the not-enough-money page.
			dialogFragmentActions(COOKING_PAGES, 4);
		}
	}

	/**
	 * Offers the equipment row with the given id; equipOld gives the portions it brings.
	 */
	private void showBuyEquipDialog(KitchenEquipment equipOld, int id) {
		// The row is looked up by id. From a sale tap this is the piece's own row; from the run
		// page it is the next one.
		final KitchenEquipment equip = MRKitchenManager.getNextLevelEquip(this, id);
		ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
		dialogKeyStringResources.add(equip.getAssetID());
		dialogKeyStringResources.add(getString(R.string.Buy));
		// The text key depends on how many portions the upgrade list of equipOld holds.
		dialogKeyStringResources.add(MRKitchenManager.downloadOptionStringRes(equipOld.getUpdateListPortions().size()));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
		dialogKeyStringResources.add(getString(R.string.Add));
		HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(this, dialogKeyStringResources);

		dialog = new Dialog(this, R.style.ActivityDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_kitchen_buy_equip);
		dialog.setCancelable(false);
		// Page 1 is the equipment page, and it is shown before its fragment is filled.
		dialogFragmentActions(BUY_EQUIP_PAGES, 1);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FrKitchenBuyEquip buyEquipFragment = (FrKitchenBuyEquip) fragmentManager.findFragmentById(R.id.BuyEquipKitchenFragment);
		buyEquipFragment.setKitchenEquipmentOld(equipOld);
		buyEquipFragment.setKitchenEquipment(equip);
		buyEquipFragment.setDialogStringResources(dialogStringResources);
		buyEquipFragment.setDialogKeyStringResources(dialogKeyStringResources);
		buyEquipFragment.initViews();
		initMoneyPages(BUY_EQUIP_PAGES, dialogStringResources, R.id.bekfButtonClose);
		dialog.findViewById(R.id.bekfButtonBuy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MRGameManager.executePurchase(equip, KitchenActivity.this, MRConstants.BUY_KITCHEN_EQUIP)) {
					closeDialog(BUY_EQUIP_PAGES);
					initEquips();
				} else {
					// Page 2 is the not-enough-money page of this dialog.
					dialogFragmentActions(BUY_EQUIP_PAGES, 2);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Fills the not-enough-money and coin pages, the last two of the dialog's pages, and has the
	 * given close buttons and theirs close the dialog.
	 */
	private void initMoneyPages(final int[] pages, HashMap<String, String> dialogStringResources, int... closeButtons) {
		// Both pages are looked up by the same ids in either dialog layout, which is why they sit
		// last in COOKING_PAGES and BUY_EQUIP_PAGES.
		FrCommonNotEnoughMoney notEnoughMoneyFragment = (FrCommonNotEnoughMoney) getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment);
		notEnoughMoneyFragment.setDialogStringResources(dialogStringResources);
		notEnoughMoneyFragment.initViews();
		final FrCommonBilling buyCoinsFragment = (FrCommonBilling) getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);
		buyCoinsFragment.initViews();
		View.OnClickListener closeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog(pages);
			}
		};
		// The caller's close buttons belong to its own pages. The two ids wired below belong to
		// the shared money pages.
		for (int closeButton : closeButtons) {
			dialog.findViewById(closeButton).setOnClickListener(closeClickListener);
		}
		dialog.findViewById(R.id.iffButtonClose).setOnClickListener(closeClickListener);
		dialog.findViewById(R.id.bdButtonClose).setOnClickListener(closeClickListener);
		dialog.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pages.length is the number of the last page, the coin page: 5 in the cooking
				// dialog and 3 in the purchase dialog.
				dialogFragmentActions(pages, pages.length);
				buyCoinsFragment.initAndroidBilling();
			}
		});
	}

	/**
	 * One slot per collected kind: its image, name and count.
	 */
	private void initMushrooms() {
		// The old slots are cleared first, so repeated calls do not add the kinds twice.
		mushroomsLinearLayout.removeAllViews();
		ArrayList<KitchenFungus> listMushrooms = MRFungusManager.getCollectionMushrooms(this);
		ArrayList<String> keyNames = new ArrayList<String>();
		for (KitchenFungus fungus : listMushrooms) {
			keyNames.add(fungus.getAssetID());
		}
		// Each name is looked up by the kind's asset id, so the whole row needs a single lookup
		// call.
		HashMap<String, String> names = MRLanguageManager.getStringValues(this, keyNames);
		for (KitchenFungus fungus : listMushrooms) {
			LinearLayout slot = new LinearLayout(this);
			slot.setOrientation(LinearLayout.VERTICAL);
			slot.setGravity(Gravity.CENTER_HORIZONTAL);
			slot.setBackgroundColor(getResources().getColor(R.color.color_text_default));
			ImageView image = new ImageView(this);
			image.setId(R.id.saleSlotImageTypeMushroom);
			image.setImageResource(MRFungusManager.getTypeFungusOnFungusID(fungus.getFungID()));
			// Sizes go through MRConstants.convertToPixel so the slot scales with the screen.
			slot.addView(image, new LinearLayout.LayoutParams(MRConstants.convertToPixel(40, this), MRConstants.convertToPixel(40, this)));
			slot.addView(slotText(R.id.saleSlotTypeMushroomName, names.get(fungus.getAssetID())));
			slot.addView(slotText(R.id.saleSlotTypeMushroomCount, String.format(getString(R.string.x), fungus.getCount())));
			// This tag key must match the one saleClickListener reads.
			slot.setTag(R.id.saleDialogValueMushroom, fungus);
			slot.setOnClickListener(saleClickListener);
			LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(MRConstants.convertToPixel(96, this),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			slotParams.setMargins(MRConstants.convertToPixel(4, this), 0, MRConstants.convertToPixel(4, this), MRConstants.convertToPixel(8, this));
			mushroomsLinearLayout.addView(slot, slotParams);
		}
	}

	/**
	 * Builds a centred white label with the given id.
	 */
	private TextView slotText(int id, String text) {
		TextView textView = new TextView(this);
		textView.setId(id);
		textView.setText(text);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	/**
	 * Sells a count of one kind, chosen with up and down within what is held or typed. An empty
	 * or zero count, or more than is held, sells nothing.
	 */
	private void showSaleDialog(final KitchenFungus kitchenFungus) {
		ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
		dialogKeyStringResources.add(kitchenFungus.getAssetID());
		dialogKeyStringResources.add(getString(R.string.Quantity));
		dialogKeyStringResources.add(getString(R.string.Income));
		dialogKeyStringResources.add(getString(R.string.Sale));
		HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(this, dialogKeyStringResources);

		dialog = new Dialog(this, R.style.ActivityDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_sale);
		((TextView) dialog.findViewById(R.id.sdTextViewTitle)).setText(dialogStringResources.get(dialogKeyStringResources.get(0)));
		((TextView) dialog.findViewById(R.id.sdTextViewCount)).setText(dialogStringResources.get(dialogKeyStringResources.get(1)));
		((TextView) dialog.findViewById(R.id.sdTextViewIncome)).setText(dialogStringResources.get(dialogKeyStringResources.get(2)));
		((TextView) dialog.findViewById(R.id.sdTextViewSale)).setText(dialogStringResources.get(dialogKeyStringResources.get(3)));
		((ImageView) dialog.findViewById(R.id.sdImageViewMushroom)).setImageResource(MRFungusManager.getTypeFungusOnFungusID(kitchenFungus.getFungID()));
		// Paid as setSaleMushrooms pays: in silver, or in gold for a kind with no silver price.
		final int price = kitchenFungus.getSilver() != 0 ? kitchenFungus.getSilver() : kitchenFungus.getGold();
		if (kitchenFungus.getSilver() == 0) {
			((ImageView) dialog.findViewById(R.id.sdImageViewCoin)).setImageResource(R.drawable.ui_gold_coin);
		}
		final EditText countEditText = (EditText) dialog.findViewById(R.id.sEditTextCountMushrooms);
		final TextView coinsTextView = (TextView) dialog.findViewById(R.id.sdTextViewCountCoins);
		countEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The income is recomputed on every edit: a price of 5 with a count of 3 shows 15,
				// and an empty field shows 0.
				coinsTextView.setText(String.valueOf(price * getSaleCount(countEditText)));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Set after the watcher is added, so the income for one is already shown when the dialog
		// opens.
		countEditText.setText("1");
		dialog.findViewById(R.id.sdImageViewUp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up stops at the held count: holding 4 with 4 entered stays at 4. A typed number
				// can still go higher, and the sale check rejects it.
				countEditText.setText(String.valueOf(Math.min(kitchenFungus.getCount(), getSaleCount(countEditText) + 1)));
			}
		});
		dialog.findViewById(R.id.sdImageViewDown).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Down stops at 0.
				countEditText.setText(String.valueOf(Math.max(0, getSaleCount(countEditText) - 1)));
			}
		});
		dialog.findViewById(R.id.sdRelativeLayoutSale).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is read again here because the field may have been typed in since the
				// last button press.
				int count = getSaleCount(countEditText);
				if (count > 0 && count <= kitchenFungus.getCount()) {
					MRFungusManager.setSaleMushrooms(KitchenActivity.this, kitchenFungus, kitchenFungus.getCount(), count);
					dialog.dismiss();
					// The popup amount is the same product shown as the income.
					showPopUpMessage(kitchenFungus.getSilver() != 0 ? MRConstants.SILVER_IMAGE : MRConstants.GOLD_IMAGE, "+" + price * count);
					initMushrooms();
					refreshNavigationBar();
				}
			}
		});
		dialog.findViewById(R.id.sButtonClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * An empty field counts as 0. Integer.valueOf throws on any other non-numeric or out-of-range
	 * text.
	 */
	private static int getSaleCount(EditText countEditText) {
		String count = countEditText.getText().toString();
		return count.length() == 0 ? 0 : Integer.valueOf(count);
	}

	/**
	 * Pays the profit of a done piece, in gold for a kind sold for gold, and sets it idle.
	 */
	private void collectProduct(KitchenEquipment equip) {
		Mushroomer mushroomer = mainApp.getMushroomer();
		// The kind is looked up by the fungus id the piece cooked. If none is found, the profit is
		// paid in silver.
		Fungus fungus = MRFungusManager.getFungusByFungusID(this, equip.getFungID());
		if (fungus != null && fungus.getGold() != 0) {
			mushroomer.setGold(mushroomer.getGold() + equip.getProfit(), this);
			MRUserManager.updateUserInfo(this, "gold");
			showPopUpMessage(MRConstants.GOLD_IMAGE, "+" + equip.getProfit());
		} else {
			mushroomer.setSilver(mushroomer.getSilver() + equip.getProfit(), this);
			MRUserManager.updateUserInfo(this, "silver");
			showPopUpMessage(MRConstants.SILVER_IMAGE, "+" + equip.getProfit());
		}
		// HAVE makes the piece idle again, and only its state column is saved.
		equip.setState(MRKitchenManager.HAVE);
		MRKitchenManager.updateEquip(equip, this, MRKitchenManager.STATE);
		initEquips();
		refreshNavigationBar();
	}

	/**
	 * Removes the dialog's fragments before it goes, so the next dialog can inflate them again.
	 */
	private void closeDialog(int[] pages) {
		// 0 removes every page. executePendingTransactions makes the removal happen now, before
		// the dismiss, rather than later.
		dialogFragmentActions(pages, 0);
		getSupportFragmentManager().executePendingTransactions();
		dialog.dismiss();
	}

	/**
	 * 0 removes all the pages, any other value shows page whatDo (counted from 1) and hides the
	 * rest. The sound plays on every call.
	 */
	private void dialogFragmentActions(int[] pages, int whatDo) {
		// The sound also plays when closeDialog calls this with 0.
		mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			// With whatDo 3 and five pages, the page at index 2 is shown and the other four are
			// hidden.
			Fragment fragment = fragmentManager.findFragmentById(pages[i]);
			if (whatDo == 0) {
				fragmentTransaction.remove(fragment);
			} else if (whatDo == i + 1) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.hide(fragment);
			}
		}
		// commit only schedules the transaction, which is why closeDialog runs it at once.
		fragmentTransaction.commit();
	}
}
