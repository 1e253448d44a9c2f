/*
 * Shows a three-page forest map in a ViewPager, lets the user switch between their own woods and a
 * friend's woods, and runs rank-up and level-up rewards each time the screen resumes. The pager
 * adapter records each live page fragment in mPageReferenceMap by page index, and refresh()
 * reloads every recorded page after the woods choice, a level-up or activity creation. On resume,
 * checkRank may promote the user, pay the reward and open the rank dialog; the level check then
 * runs either at once or only after that dialog is closed, so the two dialogs never open together.
 * Each dialog switches among three fragments found by id through the activity's fragment manager,
 * and those fragments are removed when it closes.
 */
package by.melvevia.android;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.fragments.FrCommonShareMessage;
import by.melvevia.android.fragments.FrForestMapBase;
import by.melvevia.android.fragments.FrForestMapFirst;
import by.melvevia.android.fragments.FrForestMapLevelUp;
import by.melvevia.android.fragments.FrForestMapRank;
import by.melvevia.android.fragments.FrForestMapSecond;
import by.melvevia.android.fragments.FrForestMapShare;
import by.melvevia.android.fragments.FrForestMapThird;
import by.melvevia.android.object.HomeEquipment;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRHomeManager;
import by.melvevia.android.utils.MRKitchenManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRLocationManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ForestMapActivity extends ActivityBase implements OnPageChangeListener {
	
	// Инициализация View
	private ViewPager viewPager;
	/**
	 * Built in onCreate from the support fragment manager; the pager always has exactly three
	 * pages.
	 */
	private ForestMapAdapter adapter;
	/**
	 * Filled by ForestMapAdapter.getItem and instantiateItem with page index keys 0..2, and emptied
	 * in destroyItem and onDestroy.
	 */
	private WeakHashMap<Integer, Fragment> mPageReferenceMap;
	
	/**
	 * Hands out the live map itself, so callers see the entries that the adapter adds and removes.
	 */
	public WeakHashMap<Integer, Fragment> getmPageReferenceMap() {
		return mPageReferenceMap;
	}
	/**
	 * The adapter reads this field on every call, so a map set here receives all later puts and
	 * removes; entries already in the old map are not carried over.
	 */
	public void setmPageReferenceMap(WeakHashMap<Integer, Fragment> mPageReferenceMap) {
		this.mPageReferenceMap = mPageReferenceMap;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forest_map);
		
		// Создания нового HashMap для фрагментов, для возможности обновить их в любой момент
		mPageReferenceMap = new WeakHashMap<Integer, Fragment>();
		// Привязка ViewPager и соответсвующего ему адаптера
		viewPager = (ViewPager) findViewById(R.id.afmViewPagerForestMap);
		// The activity registers as the page listener, but all three callbacks below are empty, so
		// page changes trigger nothing here.
		viewPager.setOnPageChangeListener(this);
		// The adapter's callbacks write into mPageReferenceMap, which is why the map is created
		// before the adapter is attached.
		adapter = new ForestMapAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// The pager keeps up to this many pages on each side of the current one; with three pages,
		// any page is at most two away, so every page stays alive once it has been created.
		viewPager.setOffscreenPageLimit(3);
		
		// Привязка View для кнопок-переключателей лесов (мой/чужой)
		((TextView) findViewById(R.id.afmTextViewMyWoods)).setText(mainApp.getStringResources().get(getString(R.string.YourForest)));
		((TextView) findViewById(R.id.afmTextViewFriendsWoods)).setText(mainApp.getStringResources().get(getString(R.string.FriendsForest)));
		
		// Создание кнопок-переключателей лесов (мой/чужой)
		final RelativeLayout afmRelativeLayoutMyWoods = (RelativeLayout) findViewById(R.id.afmRelativeLayoutMyWoods);
		final RelativeLayout afmRelativeLayoutFriendsWoods = (RelativeLayout) findViewById(R.id.afmRelativeLayoutFriendsWoods);
		// Each toggle highlights itself, resets the other, stores the choice in mainApp, then
		// calls refresh so every recorded page reloads its current range for the chosen woods.
		afmRelativeLayoutMyWoods.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				afmRelativeLayoutMyWoods.setBackgroundResource(R.drawable.btn_map_click);
				afmRelativeLayoutFriendsWoods.setBackgroundResource(R.drawable.btn_map_default);
				mainApp.setCurrentWoods(MRConstants.MY_WOODS);
				refresh();	
			}
		});
		afmRelativeLayoutFriendsWoods.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				afmRelativeLayoutFriendsWoods.setBackgroundResource(R.drawable.btn_map_click);
				afmRelativeLayoutMyWoods.setBackgroundResource(R.drawable.btn_map_default);
				mainApp.setCurrentWoods(MRConstants.FRIENDS_WOODS);
				refresh();
			}
		});
		
		// Устанавливаем текущий лес (мой/чужой)
		if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS) {
			afmRelativeLayoutMyWoods.setBackgroundResource(R.drawable.btn_map_click);
		} else {
			afmRelativeLayoutFriendsWoods.setBackgroundResource(R.drawable.btn_map_click);
		}	
		
		// Обновляет все фрагменты в viewpager
		refresh();
		
		// Создание кнопки добавления друзей
		((ImageView) findViewById(R.id.afmImageViewAddFriends)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Вызываем диалоговое окно для добавления друга
				MRDialogManager.showFriendDialog(ForestMapActivity.this, 2);
			}
		});
		
		// Привязка и создание кнопки возврата в основной экран приложения
		findViewById(R.id.afmButtonBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The PAGE sound is played before the activity finishes.
				mainApp.getMrSoundManager().playShortMusic(MRSoundManager.PAGE);
				// This button is the only way out of the screen, because onBackPressed below does
				// nothing.
				finish();
			}
		});
	
		// Приостановка фоновой музыки
		mainApp.getMrSoundManager().pauseBackgroundMusic(MRSoundManager.MUSIC_LOOP);
	}
	
	// ==========================Обновления данных во всех фрагментах============================//
	private void refresh() {
		// Обновления данных во всех фрагментах списка лесов (мои или чужие)
		for (int i = 0; i < 3; i++) {
			// Every page fragment must extend FrForestMapBase for this cast. Keys 0..2 are
			// autoboxed to cached Integer objects that stay reachable, so the weak keys are not
			// cleared by the garbage collector; an entry disappears only through destroyItem or
			// onDestroy. An index with no entry yields null and is skipped.
			FrForestMapBase fragment =  (FrForestMapBase) mPageReferenceMap.get(i);
			if (fragment != null) {
				// Each page is reloaded with its own current first and last positions, so its
				// visible window is kept while the data is reloaded.
				fragment.refreshData(fragment.getFirstPosition(), fragment.getLastPosition());
			}	
		}		
	}
	
	// =========================Вызов ранг диалоговых окон и левел диалогового окна===========================//
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs before the rank check, so the bar is current even when no reward is paid.
		refreshNavigationBar();		
		// Предпривоерям ранг пользователья
		if (!checkRank()) {
			// A rank-up defers the level check to the rank dialog's close handler; otherwise the
			// level check runs now.
			checkLevel();
		}
		// Включенеи фоновой музыки в форесте
		mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.FOREST_LOOP);
	}
	
	// Проверяем подходит ли текущий набор очков для следующего ранга
	// @return  boolean
	private boolean checkRank() {
		// The method returns true only on promotion and false otherwise; only one rank is gained
		// per call, even when the count passes several thresholds.
		boolean rankedUp = true; // проверяем ап нашего пользователя через просмотр получил он ранг или нет?
		Mushroomer mushroomer = mainApp.getMushroomer();
		if (mushroomer.getRank() != null) { 
			// A current rank with id 8 never advances here. Otherwise a total of 120 against a
			// next-rank maximum of 100 promotes the user, and a total of 99 does not. getNextRank
			// must be non-null whenever this comparison is reached.
			if (mushroomer.getRank().getId() != 8 && mushroomer.getCommonMrNum() >=  mushroomer.getNextRank().getForeNumMax()) {
				mushroomer.setRank(mushroomer.getNextRank());
				// The following rank is fetched by the promoted id plus one; for example, reaching
				// rank 3 loads rank 4 as the new target.
				mushroomer.setNextRank(MRGameManager.getRankUser(this, mushroomer.getRank().getId() + 1));
				mainApp.getMrSoundManager().playShortMusic(MRSoundManager.TITLE);				
				// Both changed fields are persisted before the dialog is built, so the promotion
				// is saved even if the dialog is never closed.
				MRUserManager.updateUserInfo(this, "next_rank");
				MRUserManager.updateUserInfo(this, "rank");
				showRankDialog();
				return rankedUp; 
			}
		} else if (mushroomer.getCommonMrNum() >=  mushroomer.getNextRank().getForeNumMax()) {
			// With no current rank, promotion has no id check and depends only on the next rank's
			// threshold; the steps after it match the branch above.
			mushroomer.setRank(mushroomer.getNextRank());
			mushroomer.setNextRank(MRGameManager.getRankUser(this, mushroomer.getRank().getId() + 1));
			mainApp.getMrSoundManager().playShortMusic(MRSoundManager.TITLE);				
			MRUserManager.updateUserInfo(this, "next_rank");
			MRUserManager.updateUserInfo(this, "rank");
			showRankDialog();
			return rankedUp;
		};
		// Evaluates to false: no promotion happened.
		return !rankedUp;
	}
	
	// Показываем окошко диалога для нового ранга	
	private void showRankDialog() { 	
		// Добавление голдов и силверов
		Mushroomer mushroomer = mainApp.getMushroomer();
		// Only one currency is paid. A rank with gold 5 adds 5 gold and ignores its silver; silver
		// is added only when the rank's gold is 0.
		if (mushroomer.getRank().getGold() != 0) {
			mushroomer.setGold(mushroomer.getGold() + mushroomer.getRank().getGold(), this);
			MRUserManager.updateUserInfo(this, "gold");
		} else {
			mushroomer.setSilver(mushroomer.getSilver() + mushroomer.getRank().getSilver(), this);	
			MRUserManager.updateUserInfo(this, "silver");
		}
		// -----------------------//
		refreshNavigationBar();
		// Создание нового диалога
		final Dialog dialog = new Dialog(this, R.style.tutorialStyleDialog);
		// Необходимые ресурсы
		HashMap<String, String> dialogStringResources = new HashMap<String, String>();
		// The keys are resource names, not display text; MRLanguageManager turns them into the map
		// of localized strings that the three fragments read.
		ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
		
		dialogKeyStringResources.add(getString(R.string.Congrats)); 
		dialogKeyStringResources.add(getString(R.string.YouGotNewRank));
		dialogKeyStringResources.add(getString(R.string.Reward));
		dialogKeyStringResources.add(getString(R.string.Tell));
		// The per-rank key joins the rank prefix string with the numeric rank id, so each rank
		// looks up its own title.
		dialogKeyStringResources.add(getString(R.string.rank) + mushroomer.getRank().getId());
		dialogKeyStringResources.add(getString(R.string.Facebook));
		dialogKeyStringResources.add(getString(R.string.Twitter));
		dialogKeyStringResources.add(getString(R.string.Vkontakte));
		dialogKeyStringResources.add(getString(R.string.MoyMir));
		dialogKeyStringResources.add(getString(R.string.Odnoklasniki));
		dialogKeyStringResources.add(getString(R.string.ShareRankUpFormatAndroid));
		dialogKeyStringResources.add(getString(R.string.ShareRankUpFormatFullAndroid));
		dialogKeyStringResources.add(getString(R.string.Send));
		
		dialogStringResources = MRLanguageManager.getStringValues(this, dialogKeyStringResources);
		// Устанавливаем параметры диалога 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fragment lookups below expect findFragmentById to find the three fragments once this
		// layout has been inflated; a missing one would fail at its cast or first call.
		dialog.setContentView(R.layout.dialog_rank);
		// Вызываем транзакцию для main view нашего диалога
		frTransactionRankDialog(1, 0);
		// Not cancelable, so back and outside touches cannot dismiss it; only the three close
		// buttons can, and they also start the level check.
		dialog.setCancelable(false);
		// Привязка фрагмента к view
		FrForestMapRank RankOneFragment = (FrForestMapRank) getSupportFragmentManager().findFragmentById(R.id.RankOneFragment);
		RankOneFragment.setDialogStringResources(dialogStringResources);
		RankOneFragment.setDialogKeyStringResources(dialogKeyStringResources);
		RankOneFragment.initViews();
		// -------------------------------------
		FrForestMapShare shareProgressFragment = (FrForestMapShare) getSupportFragmentManager().findFragmentById(R.id.ShareProgressFragment);
		shareProgressFragment.setDialogStringResources(dialogStringResources);
		shareProgressFragment.initViews();
		// -------------------------------------
		FrCommonShareMessage shareMessageFragment = (FrCommonShareMessage) getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment);
		shareMessageFragment.setMushroomer(mushroomer);
		// Call type 2 marks this as the rank dialog; the level dialog passes 1.
		shareMessageFragment.setCallFragmentType(2);
		shareMessageFragment.setDialogStringResources(dialogStringResources);
		shareMessageFragment.initViews();
		
		// Обработчики событий для main view фрагмента
		OnClickListener closeClickListener = new OnClickListener() {
			// Shared by every close button: it removes the fragments, dismisses, then runs the
			// deferred level check, so a level-up dialog can open right after this one.
			@Override
			public void onClick(View v) {
				// Вызываем транзакцию для убирания всех фрагментов
				frTransactionRankDialog(2, 0);
				// Закрытие окна диалога
				dialog.dismiss();
				// Вызываем проверку на левелап
				checkLevel();
			}
		};
		((Button)dialog.findViewById(R.id.rofButtonClose)).setOnClickListener(closeClickListener);
		((Button)dialog.findViewById(R.id.srButtonClose)).setOnClickListener(closeClickListener);
		((Button)dialog.findViewById(R.id.smfButtonClose)).setOnClickListener(closeClickListener);
		// ---------------------------//
		// Вызываем транзакцию для show view нашего share progress
		((RelativeLayout)dialog.findViewById(R.id.rofRelativeLayoutTell)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves from the main rank view to the share-progress view.
				frTransactionRankDialog(4, 0);
			}
		});
		// ---------------------------//
		// Вызываем транзакцию для show view нашего share message
		OnClickListener shareClickListener =  new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's id tells the share-message fragment which network was chosen.
				frTransactionRankDialog(5, v.getId());
			}
		};
		// These ids are looked up inside this dialog's own view tree; the level dialog uses the
		// same ids in its own layout.
		dialog.findViewById(R.id.vkView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.twitterView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.facebookView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.mmView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.odView).setOnClickListener(shareClickListener);
		// ---------------------------//
		dialog.show();
	}
	
	// Транзации для смены фрагментов внутри диалога
	private void frTransactionRankDialog(int type, int id) {
		// The swing sound plays on every call, including opening (type 1) and closing (type 2).
		mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Codes: 1 shows the main view, 2 removes all three fragments, 4 shows share progress, 5
		// shows the share message for network id. Any other value commits an empty transaction.
		switch (type) {
			case 1:
				fragmentTransaction.show(getSupportFragmentManager().findFragmentById(R.id.RankOneFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.ShareProgressFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment));
			break;
			case 2:
				fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.RankOneFragment));
				fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.ShareProgressFragment));
				fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment));
			break;
			case 4:
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.RankOneFragment));
				fragmentTransaction.show(getSupportFragmentManager().findFragmentById(R.id.ShareProgressFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment));
			break;
			case 5:
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.RankOneFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.ShareProgressFragment));
				FrCommonShareMessage shareMessageFragment = (FrCommonShareMessage) getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment);
				shareMessageFragment.initTypeSocialNetwork(id, 1);
				fragmentTransaction.show(shareMessageFragment);	
			break;
		}
		// commit is asynchronous, so the visibility changes apply after the current click handler
		// returns.
		fragmentTransaction.commit();
	}
	
	
	// Проверка на левелап
	private void checkLevel() {		
		// The new level is persisted before the silver reward is added and persisted, and the
		// navigation bar and the pages are refreshed before the dialog opens.
		if (MRGameManager.checkNewLevelCrossing(this)) {
			// checkNewLevelCrossing reports whether a new level was reached; nothing happens when
			// it returns false.
			MRUserManager.updateUserInfo(this, "level");
			mainApp.getMushroomer().setSilver( mainApp.getMushroomer().getSilver() + MRGameManager.numberCoinsNextLevel(this), this);
			MRUserManager.updateUserInfo(this, "silver");
			refreshNavigationBar();
			// Pages are reloaded so they reflect the new level before the dialog covers them.
			refresh();
			mainApp.getMrSoundManager().playShortMusic(MRSoundManager.LEVELUP);
			showLevelUpDialog();
		}
	}
	// Диалоговое окно левелапа
	private void showLevelUpDialog() {
		Mushroomer mushroomer = mainApp.getMushroomer();
		HashMap<String, String> dialogStringResources = new HashMap<String, String>();
		ArrayList<String> dialogKeyStringResources = new ArrayList<String>();		
				
		// Each lookup may return null; only non-null results add their asset key and are shown as
		// opened.
		MushroomingPlace mushroomingPlace = MRLocationManager.getLocThatCanBuy(this);
		KitchenEquipment kitchenEquipment =  MRKitchenManager.getEquipThatCanBuy(this);
		HomeEquipment homeEquipment =  MRHomeManager.getItemThatCanBuy(this);	
		
		dialogKeyStringResources.add(getString(R.string.YouHaveReachedLevel));
		dialogKeyStringResources.add(getString(R.string.Reward));
		dialogKeyStringResources.add(getString(R.string.Opened));
		dialogKeyStringResources.add(getString(R.string.Tell));
		dialogKeyStringResources.add(getString(R.string.Facebook));
		dialogKeyStringResources.add(getString(R.string.Twitter));
		dialogKeyStringResources.add(getString(R.string.Vkontakte));
		dialogKeyStringResources.add(getString(R.string.MoyMir));
		dialogKeyStringResources.add(getString(R.string.Odnoklasniki));
		dialogKeyStringResources.add(getString(R.string.FailedSendSocialMessage));
		dialogKeyStringResources.add(getString(R.string.SuccessSendSocialMessage));
		dialogKeyStringResources.add(getString(R.string.NoInternetMessage));
		dialogKeyStringResources.add(getString(R.string.ShareLevelUpFormatAndroid));
		dialogKeyStringResources.add(getString(R.string.ShareLevelUpFormatFullAndroid));
		dialogKeyStringResources.add(getString(R.string.Send));		
		// -----------------------//
		if (mushroomingPlace != null) {
			// Optional keys follow the 15 fixed ones, so their positions shift: with no place but
			// a kitchen item, the kitchen asset key is at index 15.
			dialogKeyStringResources.add(mushroomingPlace.getAssetID());
		}
		// -----------------------//
		if (kitchenEquipment != null) {
			 dialogKeyStringResources.add(kitchenEquipment.getAssetID());
		}
		// -----------------------//
		if (homeEquipment != null) {
			 dialogKeyStringResources.add(homeEquipment.getAssetID());
		}
		// -----------------------//
		// Получаем ресурсы для диалогового окна
		dialogStringResources = MRLanguageManager.getStringValues(this, dialogKeyStringResources);
		// -----------------------//
		final Dialog dialog = new Dialog(ForestMapActivity.this, R.style.tutorialStyleDialog);
		// -----------------------//
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_level_up);
		// Only the close buttons dismiss it; unlike the rank dialog, closing triggers no further
		// check.
		dialog.setCancelable(false);
		// Обработчики событий для main view фрагмента
		OnClickListener closeClickListener = new OnClickListener() {
			// Shared by the three close buttons: removes the level dialog's fragments, then
			// dismisses.
			@Override
			public void onClick(View v) {
				// Вызываем транзакцию для убирания всех фрагментов
				frTransactionLevelDialog(3, 0);
				// Закрытие окна диалога
				dialog.dismiss();
			}
		};
		((Button)dialog.findViewById(R.id.luofCloseButton)).setOnClickListener(closeClickListener);
		((Button)dialog.findViewById(R.id.srButtonClose)).setOnClickListener(closeClickListener);
		((Button)dialog.findViewById(R.id.smfButtonClose)).setOnClickListener(closeClickListener);
		// ---------------------------//	
		((RelativeLayout)dialog.findViewById(R.id.ludRelativeLayoutShare)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Вызываем транзакцию для убирания main view, для того чтобы увидеть share progress фрагмент
				frTransactionLevelDialog(4, 0);
			}
		});
		// ---------------------------//	
		OnClickListener shareClickListener =  new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 2 in the level dialog means the share message, unlike the rank dialog,
				// where 2 removes the fragments.
				frTransactionLevelDialog(2, v.getId());
			}
		};
		dialog.findViewById(R.id.vkView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.twitterView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.facebookView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.mmView).setOnClickListener(shareClickListener);
		dialog.findViewById(R.id.odView).setOnClickListener(shareClickListener);
		// -----------------------//
		FrForestMapLevelUp levelUpOneFragment = (FrForestMapLevelUp) getSupportFragmentManager().findFragmentById(R.id.LevelUpOneFragment);
		levelUpOneFragment.setDialogStringResources(dialogStringResources);
		levelUpOneFragment.setDialogKeyStringResources(dialogKeyStringResources);
		// The unlocked objects themselves, or null, are passed along with their localized strings.
		levelUpOneFragment.setMushroomingPlace(mushroomingPlace);
		levelUpOneFragment.setKitchenEquipment(kitchenEquipment);
		levelUpOneFragment.setHomeEquipment(homeEquipment);		
		levelUpOneFragment.initViews();
		// -----------------------//
		FrForestMapShare shareProgressFragment = (FrForestMapShare) getSupportFragmentManager().findFragmentById(R.id.LShareProgressFragment);
		shareProgressFragment.setDialogStringResources(dialogStringResources);
		shareProgressFragment.initViews();
		// -----------------------//
		FrCommonShareMessage shareMessageFragment = (FrCommonShareMessage) getSupportFragmentManager().findFragmentById(R.id.LShareMessageFragment);
		shareMessageFragment.setMushroomer(mushroomer);
		// Type 1 marks the level-up share message; the rank dialog uses 2.
		shareMessageFragment.setCallFragmentType(1);
		shareMessageFragment.setDialogStringResources(dialogStringResources);			
		shareMessageFragment.initViews();
		// ---------------------------//	
		frTransactionLevelDialog(1, 0);
		// -----------------------//
		dialog.show();	
	}
	
	// Транзации для смены фрагментов внутри диалога
	private void frTransactionLevelDialog(int type, int id) {
		// Codes: 1 shows the main view, 2 shows the share message for network id, 3 removes all
		// three fragments, 4 shows share progress. The main view is shown only after all three
		// fragments have their data and views set, just before dialog.show.
		mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (type) {
			case 1:
				fragmentTransaction.show(getSupportFragmentManager().findFragmentById(R.id.LevelUpOneFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.LShareProgressFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.LShareMessageFragment));
			break;
			case 2:
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.LevelUpOneFragment));
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.LShareProgressFragment));
				FrCommonShareMessage shareMessageFragment = (FrCommonShareMessage) getSupportFragmentManager().findFragmentById(R.id.LShareMessageFragment);
				// The network and message type are both set from the clicked view's id before the
				// fragment is shown.
				shareMessageFragment.initTypeSocialNetwork(id, 3);
				shareMessageFragment.initTypeShareMessage(3, id);		
				fragmentTransaction.show(shareMessageFragment);	
			break;
			case 3:
				fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.LevelUpOneFragment));
				fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.LShareMessageFragment));
				fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.LShareProgressFragment));
			break;
			case 4:
				fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.LevelUpOneFragment));
				// Leaves LShareMessageFragment untouched, since code 4 is reached only from the
				// main view, where it is already hidden.
				fragmentTransaction.show(getSupportFragmentManager().findFragmentById(R.id.LShareProgressFragment));		
			break;
		}
		fragmentTransaction.commit();
	}
	// ---------------------------//
	
	@Override
	public void onPageSelected(int position) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	
	/**
	 * FragmentStatePagerAdapter may destroy and later recreate page fragments, or restore them
	 * from saved state without getItem. instantiateItem and destroyItem keep mPageReferenceMap
	 * pointing only at current instances.
	 */
	private class ForestMapAdapter extends FragmentStatePagerAdapter {
	    public ForestMapAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    @Override
	    public int getCount() {
	        // Fixed at three, matching the 0..2 loop in refresh and the three cases in getItem.
	        return 3;
	    }
	    
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
			// The fragment is destroyed first, then its index is dropped from the map, so refresh
			// no longer reaches it.
			super.destroyItem(container, position, object);
			Log.e("er", "destroyItem");
			// Removes by page index; a later instantiateItem for the same index puts the new
			// instance back.
			mPageReferenceMap.remove(position);
	    }
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	// Covers fragments restored from saved state, which never pass through getItem, so the
	    	// map always points at the instance the pager actually uses.
	    	Object fragment = super.instantiateItem(container, position);
	    	mPageReferenceMap.put(position, (Fragment) fragment);
	    	return fragment;
	    }
	    @Override 
	    public Fragment getItem(int location) { 
	    	// Stays null for any index outside 0..2; getCount ensures the pager never asks for
	    	// one.
	    	Fragment fragment = null;
	    	
	    	switch (location) {
	    		case 0:
	    			// Each case records its fresh fragment at once; instantiateItem then stores
	    			// the same instance again under the same key.
	    			fragment = FrForestMapFirst.newInstance();
	    			// Добавление фрагмента в hashmap
	    			mPageReferenceMap.put(0, fragment);
	    		break;
	    		case 1:
	    			fragment = FrForestMapSecond.newInstance();
	    			// Добавление фрагмента в hashmap
	    			mPageReferenceMap.put(1, fragment);
	    		break;
	    		case 2:
	    			fragment = FrForestMapThird.newInstance();
	    			// Добавление фрагмента в hashmap
	    			mPageReferenceMap.put(2, fragment);
	    		break;
	    	}
	    	
	    	return fragment;
	    }
	}
		
	// ---------------------------//
	@Override
	public void onBackPressed() {
	    // Закрытие экрана из леса заблокировано
	}
	
	@Override
	protected void onPause() {
		// Pauses the forest loop that onResume started, so it runs only while this screen is in
		// front.
		super.onPause();
		// Выключение фоновой музыки
		mainApp.getMrSoundManager().pauseBackgroundMusic(MRSoundManager.FOREST_LOOP);
	}
	/**
	 * The map is cleared before the sounds are released, and super.onDestroy runs last.
	 */
	@Override
	public void onDestroy() {
		// TITLE and LEVELUP are the sounds played on rank up and level up in this activity, and
		// they are released here.
		mPageReferenceMap.clear();
		// Высвобождаем ресурсы, необходимых для короткой музыки диалогов о получении рангов
		mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.TITLE);	
		// Высвобождаем ресурсы, необходимых для короткой музыки диалога о новом уровне
		mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.LEVELUP);	
		super.onDestroy();
	}

}
