/*
 * Shows a forest map of mushrooming places as tagged views, for either the player's own woods or a
 * friend's woods. refreshData loads the places for firstPosition..lastPosition, sets each place's
 * label and number view from its status, and builds one MushroomsGrowPlace countdown per place in
 * LOCK_TIMER status. A java.util.Timer then posts mushroomsGrow to the UI thread every second
 * until the countdowns run out. Clicks on a place go through one shared listener that turns the
 * view tag back into a list index using delta, then opens the lock-by-level, lock-by-timer or
 * lock-by-buy dialog; each dialog switches preloaded support fragments with show, hide and remove
 * transactions. onPause and refreshData both cancel the timer and drop every list, and
 * onActivityResult reloads the list if needed and puts a returned place into LOCK_TIMER.
 */
package by.melvevia.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.KitchenActivity;
import by.melvevia.android.MainApp;
import by.melvevia.android.MushroomPickingActivity;
import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.object.FrMushroomsPlace;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.object.MushroomsGrowPlace;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRLocationManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRTimeManager;
import by.melvevia.android.utils.MRTutorialMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class FrForestMapBase extends Fragment {

	

	/**
	 * Container searched by tag and by id for each place's name label and number view; it must be
	 * set before refreshData or a click runs.
	 */
	protected LinearLayout rootView;
	
	protected MainApp mainApp;
	
	/**
	 * Localized place names keyed by asset id. refreshData fills the map labels only while this is
	 * null.
	 */
	protected HashMap<String, String> stringResources;
	/**
	 * Asset ids in the same order as listMushroomingPlaces, so index i here, list index i and a
	 * countdown id of i all refer to the same place.
	 */
	protected ArrayList<String> keyStringResources;
	protected ArrayList<MushroomingPlace> listMushroomingPlaces;
	/**
	 * One countdown per place that is growing; each countdown's id is the place's list index, not
	 * its tag number.
	 */
	protected ArrayList<MushroomsGrowPlace> listMushroomsGrowPlaces;
	
	protected View.OnClickListener mushroomingPlaceClickListener;
	/**
	 * One-second ticker; null means stopped. refreshData creates it only when it is null and there
	 * is at least one countdown.
	 */
	protected Timer commonTimer;
	
	/**
	 * Tag number minus one of the place whose timer dialog is open, or -1 when none is open; the
	 * tick compares it with a countdown's id + delta.
	 */
	protected int indexMushroomsGrowPlace = -1;
	/**
	 * Offset between tag numbers and list indexes: tag n maps to list index n - delta - 1. With
	 * delta 0, the label tagged "3-2" belongs to list index 2.
	 */
	protected int delta = 0;
	
	/**
	 * Tag of a place's name label; place 3 gives "3-2". Click handlers parse the number before the
	 * '-'.
	 */
	protected String templateTagNameMushroomingPlace = "%s-2";
	/**
	 * Own-woods countdown text: place name, newline, remaining time.
	 */
	protected String formaterNameMushroomingPlace = "%s\n%s";
	/**
	 * Friend-woods countdown text: place name, friend name, remaining time, one per line.
	 */
	protected String formaterNameFriendMushroomingPlace = "%s\n%s\n%s";
	/**
	 * Key of a place's localized text; place 7 gives "FG07".
	 */
	protected String templateNameMushroomOnFeed = "FG%02d";
	
	
	/**
	 * The open lock-by-timer dialog, kept so the tick can update its countdown; null when none is
	 * open.
	 */
	protected Dialog dialogMushroomsGrow = null;
	/**
	 * Written into the timer dialog's unlock label when the countdown ends; the unlock click
	 * compares with it to decide between closing and opening the action fragment.
	 */
	protected String specialStringOK = " OK ";
	/**
	 * Range handed to MRLocationManager when the place list is loaded; refreshData sets it and
	 * onActivityResult reuses it.
	 */
	protected int firstPosition; 
	protected int lastPosition;
	
	
	
	public int getFirstPosition() {
		return firstPosition;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	
	
	/**
	 * Empty hook, called when a place that is not locked is clicked and the bag check passes.
	 */
	protected void clickMushroomingPlace(View view , MushroomingPlace mushroomingPlace)  {	}



	/**
	 * Builds the shared place listener only once; later calls keep the existing instance.
	 */
	protected void initOnClickListeners(){
		if (mushroomingPlaceClickListener == null)
			mushroomingPlaceClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// In tutorial mode with the PATH_POINTER preference set, only the
						// flfButtonPath view reacts; any other tap is ignored without a message.
						if (!mainApp.isTutorialMode() || !MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.PATH_POINTER) || view.getId() == R.id.flfButtonPath ){
							
						// The tag "5-2" gives 5, which maps to list index 5 - delta - 1.
						int idMushroomingPlace =  Integer.valueOf(view.getTag().toString().split("-")[0]);
						MushroomingPlace mushroomingPlace  = listMushroomingPlaces.get(idMushroomingPlace - delta - 1);
					
						// Own woods handles level, timer, buy and HAVE statuses; any other status
						// does nothing. Friend woods handles friend lock and timer, and treats
						// every other status as pickable.
						if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS){
							
							// status: 1 unlocked, 2 growing, 3 locked until bought, 4 locked by level
							if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_LEVEL) {
								
								// The view stays disabled while the dialog is open so repeated
								// taps cannot stack dialogs; the dialog's close and success paths
								// enable it again.
								view.setEnabled(false);
								showLockByLevelDialog(view);
								
							} else if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_TIMER) {
								
								
								view.setEnabled(false);
								showLockByTimerDialog(view);
								
								
							} else if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_BUY) {
								
								view.setEnabled(false);
								showLockByBuyDialog(view);
								
								
							} else if (mushroomingPlace.getStatus() == MRLocationManager.HAVE) {
								
								
								// The full-bag dialog replaces picking when getBag() is less than
								// getMrNum().
								if (mainApp.getMushroomer().getBag() < mainApp.getMushroomer().getMrNum()){
									showFullBagDialog();
								} else {
									clickMushroomingPlace(view, mushroomingPlace);
								}
								
								
								
							}
								
						} else {
							
							// A friend-locked place opens the friend dialog and leaves the view
							// enabled.
							if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_FRIEND) {
								
								MRDialogManager.showFriendDialog(getActivity() , 1);
								
								
							} else if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_TIMER) {
								
								
								view.setEnabled(false);
								showLockByTimerDialog(view);
								
							} else  {
								
								if (mainApp.getMushroomer().getBag() < mainApp.getMushroomer().getMrNum()){
									showFullBagDialog();
								} else {
								
									clickMushroomingPlace(view, mushroomingPlace );
								}
								
							}
							
						}
						
						
						}
					} catch (Exception e){
						// Any failure in the handler, such as a bad tag, an out-of-range index or
						// a failed cast in a dialog, finishes the hosting activity.
						e.printStackTrace();
						getActivity().finish();
					}
					
				}
			};


	}
	
	
	/**
	 * Only the place list is loaded here. stringResources is left as it is, so after a clear it
	 * stays null and refreshData reloads the names.
	 */
	private void initLists(){
		
		initListMushroomingPlaces(firstPosition, lastPosition);
		listMushroomsGrowPlaces = new ArrayList<MushroomsGrowPlace>();  
		keyStringResources = new ArrayList<String>();
		
	}
	
	
	/**
	 * Clearing comes first: it cancels any old timer and nulls the lists, so stale countdowns
	 * never tick against the new range.
	 */
	public void refreshData(int firstPosition , int lastPosition){
		
		Log.e(getClass().getSimpleName(), "refreshData");
		clearAllDataAndStopAlltask();
		
		this.firstPosition = firstPosition;
		this.lastPosition  = lastPosition;
		
		
		initLists();
		
		for (int i = 0; i < listMushroomingPlaces.size() ; i++) {
			
			MushroomingPlace mushroomingPlace = listMushroomingPlaces.get(i);
			
			// Adding at position i keeps the key list aligned with the place list.
			keyStringResources.add(mushroomingPlace.getAssetID());
		
			// Views are addressed by tag number delta + i + 1; with delta 0, the first place (i =
			// 0) uses "1-2" and button number 1.
			MagicTextView locText = (MagicTextView) rootView.findViewWithTag(String.format(templateTagNameMushroomingPlace, delta + i + 1));
			TextView numberLoc = (TextView) rootView.findViewById(MRLocationManager.getButtonLocationByNumber(delta + i + 1));
			// The number view starts empty. Only a level-locked place in the player's own woods
			// gets text, its required level.
			numberLoc.setText("");
			
			locText.setGravity(Gravity.LEFT);
			locText.setTextColor(getResources().getColor(R.color.white));
			// Screens smaller than xlarge get text sizes converted from 8 and 4 by
			// MRConstants.convertToPixel; xlarge screens keep their layout sizes.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE ){
						
				locText.setTextSize(MRConstants.convertToPixel(8,getActivity()));
				numberLoc.setTextSize(MRConstants.convertToPixel(4,getActivity()));
				
			}
			
		
			if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS){
				

				if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_LEVEL)
						numberLoc.setText(String.valueOf(mushroomingPlace.getLev()));
				
				numberLoc.setBackgroundResource(MRLocationManager.setImageForStateLocation(mushroomingPlace.getStatus()));
				locText.setBackgroundResource(MRLocationManager.setColorForStateLocation(mushroomingPlace.getStatus()));
				
			} else {
				 // The friend branch casts to FrMushroomsPlace, so in friend woods the list must
				 // hold that type.
				 numberLoc.setBackgroundResource(MRLocationManager.setImageForStateLocationFriend(mushroomingPlace.getStatus(),(FrMushroomsPlace) mushroomingPlace ));
				 locText.setBackgroundResource(MRLocationManager.setColorForStateLocationFriends(mushroomingPlace.getStatus()));
			}
			
			
			
			
			
			if (mushroomingPlace.getStatus() == MRLocationManager.LOCK_TIMER){
	             
				
				// Milliseconds are truncated to whole seconds; 90500 ms gives 90.
				long timeRemaining = MRTimeManager.timeRemaining(mushroomingPlace.getTimeEnd());
				long totalSecs = TimeUnit.MILLISECONDS.toSeconds(timeRemaining);
				
				if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS){
					
					// The countdown id is the list index i, which mushroomsGrow uses to look up
					// the key and the place.
					MushroomsGrowPlace forestTimer = new MushroomsGrowPlace(i, (TextView) rootView.findViewWithTag(String.format(templateTagNameMushroomingPlace, delta + i + 1)), totalSecs,"");
					listMushroomsGrowPlaces.add(forestTimer);
					
				} else {
					String friendName = ((FrMushroomsPlace) mushroomingPlace).getNameFriend();
					
					// The first friend place shows the bot's name instead of a friend name.
					if (i == 0)
						friendName = mainApp.getStringResources().get(getString(R.string.BotName));
					
					MushroomsGrowPlace forestTimer = new MushroomsGrowPlace(i, (TextView) rootView.findViewWithTag(String.format(templateTagNameMushroomingPlace, delta + i + 1)), totalSecs,friendName);
					listMushroomsGrowPlaces.add(forestTimer);
				}
			}
			
			
		}
		
		// clearAllDataAndStopAlltask at the start of refreshData has just nulled this, so names
		// are loaded and labels set on every refresh.
		if (stringResources == null){
			stringResources = MRLanguageManager.getStringValues(getActivity(), keyStringResources);
			
			for (int i = 0; i < keyStringResources.size(); i++){
				// Labels of growing places set here are overwritten by the first tick, which adds
				// the remaining time.
				TextView namePlace = (TextView) rootView.findViewWithTag(String.format(templateTagNameMushroomingPlace, (delta + i + 1)));
				
				
				// Own woods shows the name alone. In friend woods, index 0 adds the bot name and
				// other places add the friend name only when their status is HAVE.
				if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS)
					namePlace.setText( stringResources.get(keyStringResources.get(i)));
				else 
					if (i == 0)
						namePlace.setText(stringResources.get(keyStringResources.get(i)) + "\n" + mainApp.getStringResources().get(getString(R.string.BotName)));
					else {
						
						FrMushroomsPlace place = (FrMushroomsPlace) listMushroomingPlaces.get(i);
						if (place.getStatus() == MRLocationManager.HAVE){
							namePlace.setText(stringResources.get(keyStringResources.get(i)) + "\n" + place.getNameFriend());
						} else {
						    namePlace.setText( stringResources.get(keyStringResources.get(i)));
						}
					}
				
			}
		}
		
		
		// There is no timer when nothing is growing, and no second timer if one is already
		// running.
		if (listMushroomsGrowPlaces.size() != 0 && commonTimer == null){
			commonTimer = new Timer();
			// Delay 0 and period 1000 ms, so the first tick runs at once. The TimerTask runs on
			// the timer thread and hands the work to the UI thread, because it touches views.
			commonTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					getActivity().runOnUiThread(mushroomsGrow);
				}
			}, 0, 1000);
		}
		
		
		
	}
	
	
/**
 * The data source depends on getCurrentWoods: own places for MY_WOODS, friends' places otherwise.
 */
protected void initListMushroomingPlaces(int _firstPositionItem ,int _lastPositionItem ){
		
		if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS)
			listMushroomingPlaces = MRLocationManager.getListMyMushroomingPlacess(_firstPositionItem, _lastPositionItem, getActivity());
		else 
			listMushroomingPlaces = MRLocationManager.getListFriendsMushroomingPlacess(_firstPositionItem, _lastPositionItem, getActivity());
			
	}
	
	/**
	 * Opens the picking screen for this place's location id with request code 1; the outcome comes
	 * back through onActivityResult.
	 */
	protected void startIntent(int buttonId,MushroomingPlace mushroomingPlace){
		Intent intent = new Intent(getActivity(), MushroomPickingActivity.class);
		intent.putExtra(MRConstants.ID_LOCATION, mushroomingPlace.getLocID());
		
		startActivityForResult(intent, 1);
		
	}
	
	/**
	 * Stops the ticker and drops every list while the fragment is paused; onActivityResult and
	 * refreshData reload what they need.
	 */
	@Override
	public void onPause() {
		
		clearAllDataAndStopAlltask();
		super.onPause();
	}
	
	/**
	 * The timer is cancelled before the lists are cleared, and each field is set to null so later
	 * null checks see the stopped state.
	 */
	private void clearAllDataAndStopAlltask(){
		
		if (commonTimer != null){
			commonTimer.cancel();
			commonTimer = null;
		}
		
		if (listMushroomingPlaces != null){
			listMushroomingPlaces.clear();
			listMushroomingPlaces = null;
		}
		if (keyStringResources != null){
			keyStringResources.clear();
			keyStringResources = null;
		}
		if (stringResources != null){
			stringResources.clear();
			stringResources = null;
		}
		if (listMushroomsGrowPlaces != null){
			listMushroomsGrowPlaces.clear();
			listMushroomsGrowPlaces = null;
		}
		
		
		
		
	}
	
	
	// Runs once per second: counts down every growing place and unlocks it when the time is up
	private Runnable mushroomsGrow = new Runnable() {

		@Override
		public void run() {

			// Ticks already posted to the UI thread before a clear find these null and do nothing.
			if (listMushroomsGrowPlaces != null && stringResources != null && keyStringResources != null){
				
				for (int i = 0;i < listMushroomsGrowPlaces.size(); i++){
					MushroomsGrowPlace forestTimer = listMushroomsGrowPlaces.get(i);
					TextView textView = forestTimer.getTextView();
					
					
					
					String str; 
					// The text uses the value before the decrement: a countdown at 90 shows 90,
					// then drops to 89.
					if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS)
						str = String.format(formaterNameMushroomingPlace, stringResources.get(keyStringResources.get(forestTimer.getId())) , MRTimeManager.convertToTimeFormat(forestTimer.getTimeLost()));
					else 
						 str = String.format(formaterNameFriendMushroomingPlace, stringResources.get(keyStringResources.get(forestTimer.getId())) , forestTimer.getNameFriend() , MRTimeManager.convertToTimeFormat(forestTimer.getTimeLost()));
					
					
					textView.setText(str);
					
					forestTimer.setTimeLost(forestTimer.getTimeLost() - 1);
					
					// The dialog shows getTimeLost() + 1, which is the same value just written on
					// the map label.
					if (dialogMushroomsGrow != null && indexMushroomsGrowPlace == forestTimer.getId() + delta)
						((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewTimeLost)).setText(MRTimeManager.convertToTimeFormat(forestTimer.getTimeLost() + 1));
									
					
					// The place unlocks when the value goes below zero, one tick after 0 is shown.
					// A speed-up sets -1, so the next tick decrements it to -2 and unlocks it.
					if (forestTimer.getTimeLost() < 0){
						
						
						// An open dialog for this place switches to its done state: the time,
						// clock and growing views are hidden and the unlock label gets
						// specialStringOK.
						if (dialogMushroomsGrow != null && indexMushroomsGrowPlace == forestTimer.getId() + delta){
							dialogMushroomsGrow.findViewById(R.id.lbtofTextViewTimeLost).setVisibility(View.GONE);
							dialogMushroomsGrow.findViewById(R.id.lbtofImageViewClock).setVisibility(View.GONE);
							dialogMushroomsGrow.findViewById(R.id.lbtofTextViewGrowing).setVisibility(View.GONE);
							((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewUnlock)).setText(specialStringOK);
						}
						
						// Status becomes HAVE and is saved with UPDATE_STATE before the countdown
						// is dropped.
						MushroomingPlace mushroomingPlace = listMushroomingPlaces.get(forestTimer.getId());
						mushroomingPlace.setStatus(MRLocationManager.HAVE);
						MRLocationManager.updateMushroomingPlaceInfo(getActivity(), mushroomingPlace, MRLocationManager.UPDATE_STATE);
						
						listMushroomsGrowPlaces.remove(forestTimer);
						// The next timer moves into this index, so it is counted down this tick too.
						i--;
						
						// The number button is found by getLocID, which is used here as the
						// place's button number.
						TextView textview = (TextView) rootView.findViewById(MRLocationManager.getButtonLocationByNumber(mushroomingPlace.getLocID()));
						textview.setBackgroundResource(MRLocationManager.setImageForStateLocation(mushroomingPlace.getStatus()));
						
						textView.setBackgroundResource(MRLocationManager.setColorForStateLocation(MRLocationManager.HAVE));
						try {
							// The label goes back to the name alone, the first line of the stored
							// string; a failure here is only logged.
							str = stringResources.get(keyStringResources.get(forestTimer.getId())).split("\n")[0];
							textView.setText(str);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
						
					}
					
					
				}
				
				
				
			}	
			
		}
	};
	
	
	
	
	
	/**
	 * onPause may have nulled the list, so it is reloaded for the same range before indexing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (listMushroomingPlaces == null) initListMushroomingPlaces(firstPosition, lastPosition);
		
		
		// A cancelled result, a null intent or a location id of 0 leaves every place as it was.
		if (resultCode == Activity.RESULT_OK && data != null){
			
			int idLocation =  data.getIntExtra(MRConstants.ID_LOCATION, 0);
			
			if (idLocation != 0){
			
				Date currentTime = MRTimeManager.getCurrentTime(); 
				// The returned location id is mapped to a list index the same way as a tag number.
				MushroomingPlace mushroomingPlace = listMushroomingPlaces.get(idLocation - delta - 1);
				mushroomingPlace.setStatus(MRLocationManager.LOCK_TIMER);
				mushroomingPlace.setTimeBegin(currentTime);
				// The growing end time is the place's getRegen() after now in own woods, and a
				// fixed 7200 passed to addTime in friend woods.
				if (mainApp.getCurrentWoods() == MRConstants.MY_WOODS)
					mushroomingPlace.setTimeEnd(MRTimeManager.addTime(currentTime, mushroomingPlace.getRegen()));
				else 
					mushroomingPlace.setTimeEnd(MRTimeManager.addTime(currentTime, 7200));
				
				// The new status and times are saved. The map label and countdown only appear
				// after the next refreshData.
				MRLocationManager.updateMushroomingPlaceInfo(getActivity(),mushroomingPlace, MRLocationManager.UPDATE_STATE);
				
				
			}
		
			
			
			
		}
		
		
	}
	
	/**
	 * index is the list position (tag - delta - 1); placeNumber is the raw tag number used for the
	 * "FG%02d" text key.
	 */
	private void showLockByLevelDialog(View view){
		
		
		int index = Integer.valueOf(view.getTag().toString().split("-")[0]) - delta - 1;
		int placeNumber =  Integer.valueOf(view.getTag().toString().split("-")[0]);
		
		
		MushroomingPlace mushroomingPlace  = listMushroomingPlaces.get(index);
		
		
		ArrayList<String> dialogKeyStringResources;
		HashMap<String, String> dialogStringResources = new HashMap<String, String>();
		
		dialogKeyStringResources = new ArrayList<String>();
		// Both the key list and the looked-up map are passed to the dialog fragments, so all of
		// the dialog's texts are fetched in one MRLanguageManager call.
		dialogKeyStringResources.add(getString(R.string.IsRequired));
		dialogKeyStringResources.add(getString(R.string.level));
		dialogKeyStringResources.add(getString(R.string.Unlock));
		dialogKeyStringResources.add(String.format(templateNameMushroomOnFeed, placeNumber));
		dialogKeyStringResources.add(getString(R.string.Unlocking));
		dialogKeyStringResources.add(getString(R.string.UnlockLocationText));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
		dialogKeyStringResources.add(getString(R.string.Add));
		dialogKeyStringResources.add(getString(R.string.StoreDialogTitle));
		dialogKeyStringResources.add(getString(R.string.PurchaseFailed));
		
		dialogStringResources = MRLanguageManager.getStringValues(getActivity(), dialogKeyStringResources);
		
		
		
		// The dialog cannot be cancelled, so it closes only through the listeners below, each of
		// which enables the clicked view again.
		final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialog); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_lock_by_level);
		// The info fragment is shown and the action, not-enough-money and buy-coins fragments are
		// hidden before any setup.
		fragmentActionsLockByLevel(1);
	    dialog.setCancelable(false);
	    
	   
	    // set layout params
	    Point point = MRConstants.getScreenSize(getActivity());
	    // The main layout is sized to the full screen reported by MRConstants.getScreenSize.
	    dialog.findViewById(R.id.lbldRelativeLayoutMain).getLayoutParams().width = point.x;
	    dialog.findViewById(R.id.lbldRelativeLayoutMain).getLayoutParams().height = point.y;
	    
	    
		// Fragments are looked up by id in the activity's support fragment manager and cast to
		// concrete types; a missing or different fragment throws into the click handler's catch,
		// which finishes the activity.
		FrForestMapLockByLevelInfo fragLBL = (FrForestMapLockByLevelInfo) getActivity().getSupportFragmentManager().findFragmentById(R.id.LockByLevelOneFragment);	
		fragLBL.setClickView(view);
		fragLBL.setDialogStringResources(dialogStringResources);
		fragLBL.setDialogKeyStringResources(dialogKeyStringResources);
		fragLBL.setMushroomingPlace(mushroomingPlace);
		((TextView) dialog.findViewById(R.id.lblofTextViewTitle)).setText(stringResources.get(keyStringResources.get(index)));
	
		fragLBL.initViews();
		
		
		FrForestMapLockByLevelAction lockByLevelActionFragment = (FrForestMapLockByLevelAction) getActivity().getSupportFragmentManager().findFragmentById(R.id.LockByLevelTwoFragment);	
		lockByLevelActionFragment.setDialogStringResources(dialogStringResources);
		lockByLevelActionFragment.setDialogKeyStringResources(dialogKeyStringResources);
		lockByLevelActionFragment.setMushroomingPlace(mushroomingPlace);
		lockByLevelActionFragment.initViews();
		
		FrCommonNotEnoughMoney notEnouhtMoney = (FrCommonNotEnoughMoney) getActivity().getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment);	
		notEnouhtMoney.setDialogStringResources(dialogStringResources);
		notEnouhtMoney.initViews();
		
		final FrCommonBilling buyCoins = (FrCommonBilling) getActivity().getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);	
		buyCoins.initViews();
		
		
		// Closing removes all four fragments, enables the place view again and dismisses the
		// dialog.
		View.OnClickListener closeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fragmentActionsLockByLevel(2);
				view.setEnabled(true);
				dialog.dismiss();
			}
		}; 
		
	    // Each of the dialog's close buttons shares the same close listener.
	    dialog.findViewById(R.id.lblofButtonClose).setOnClickListener(closeClickListener);
	    dialog.findViewById(R.id.iffButtonClose).setOnClickListener(closeClickListener);
	    dialog.findViewById(R.id.bdButtonClose).setOnClickListener(closeClickListener);
	    dialog.findViewById(R.id.lbltfButtonClose).setOnClickListener(closeClickListener);
	    // Unlock moves from the info fragment to the action fragment.
	    dialog.findViewById(R.id.lblofRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			fragmentActionsLockByLevel(3);
		}
	});
	    
	    // Adding coins shows the buy-coins fragment and starts its billing flow.
	    dialog.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				fragmentActionsLockByLevel(5);
				buyCoins.initAndroidBilling();
			}
		});
	    
	    dialog.findViewById(R.id.lbltfRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// executePurchase returning true means the place is bought. The map is then
				// updated in place: the level text is cleared and the label gets the HAVE color,
				// found by tag number getLocID().
				if (MRGameManager.executePurchase(mushroomingPlace, getActivity(),MRConstants.LOCK_BY_LEVEL)) {
					TextView textview = (TextView)rootView.findViewById(MRLocationManager.getButtonLocationByNumber(mushroomingPlace.getLocID()));
					textview.setBackgroundResource(MRLocationManager.setImageForStateLocation(mushroomingPlace.getStatus()));
					textview.setText("");
					TextView locText =(TextView) rootView.findViewWithTag(String.format(templateTagNameMushroomingPlace, mushroomingPlace.getLocID()));
					locText.setBackgroundResource(MRLocationManager.setColorForStateLocation(MRLocationManager.HAVE));
				
					fragmentActionsLockByLevel(2);
					view.setEnabled(true);
					dialog.dismiss();
				} else{
					// A failed purchase switches to the not-enough-money fragment and leaves the
					// dialog open.
					fragmentActionsLockByLevel(4);
				}
			}
		});
	    dialog.show();
	}
	
	// 1: info, 2: close, 3: action, 4: not enough money, 5: buy coins
	private void fragmentActionsLockByLevel(int flag){
		
		// Each switch plays the swing sound and applies all of its changes in one committed
		// transaction; a flag outside 1 to 5 commits an empty transaction.
		mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction mytr = fragmentManager.beginTransaction();
				
		if (flag == 1){
			mytr.show(fragmentManager.findFragmentById(R.id.LockByLevelOneFragment));
			mytr.hide(fragmentManager.findFragmentById(R.id.LockByLevelTwoFragment));
			mytr.hide(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
			mytr.hide(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
		} else if (flag == 2){
			// Closing removes the fragments instead of hiding them.
			mytr.remove(fragmentManager.findFragmentById(R.id.LockByLevelTwoFragment));
			mytr.remove(fragmentManager.findFragmentById(R.id.LockByLevelOneFragment));
			mytr.remove(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
			mytr.remove(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
		} else if (flag == 3){
			mytr.show(fragmentManager.findFragmentById(R.id.LockByLevelTwoFragment));
			mytr.hide(fragmentManager.findFragmentById(R.id.LockByLevelOneFragment ));
			
		} else if (flag == 4){
			mytr.hide(fragmentManager.findFragmentById(R.id.LockByLevelTwoFragment));
			mytr.show(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
		} else if (flag == 5){
			mytr.hide(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
			mytr.show(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
		}
		
		
		
		
		mytr.commit();
	}
	
	 /**
	  * Here index is the tag number minus one without delta; the list lookup subtracts delta, and
	  * the tick matches id + delta against index. With delta 0 and tag "4-2", index is 3, the
	  * place is list index 3 and countdown id 3 matches.
	  */
	 private void showLockByTimerDialog(View view){
		 
	 
		    int index = Integer.valueOf(view.getTag().toString().split("-")[0]) - 1;
			int placeNumber =  Integer.valueOf(view.getTag().toString().split("-")[0]);
		   
			// Stored in the field before anything else so the running tick can update this
			// dialog's countdown.
			dialogMushroomsGrow =  new Dialog(getActivity(), R.style.ActivityDialog); 
			
			// Tells the tick which countdown belongs to this dialog.
			indexMushroomsGrowPlace = index;
			
		    MushroomingPlace mushroomingPlace  = listMushroomingPlaces.get(index - delta);
		    
		    ArrayList<String> dialogKeyStringResources;
			HashMap<String, String> dialogStringResources = new HashMap<String, String>();
			
			dialogKeyStringResources = new ArrayList<String>();
			dialogKeyStringResources.add(getString(R.string.Fungusaregrowingwait));
			dialogKeyStringResources.add(getString(R.string.Speedup));
			dialogKeyStringResources.add(getString(R.string.FungusNotGrowYet));
			dialogKeyStringResources.add(getString(R.string.FungusNotGrowYetText));
			dialogKeyStringResources.add(String.format(templateNameMushroomOnFeed, placeNumber));
			dialogKeyStringResources.add(getString(R.string.Buy));
			dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
			dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
			dialogKeyStringResources.add(getString(R.string.Add));
			dialogKeyStringResources.add(getString(R.string.StoreDialogTitle));
			dialogKeyStringResources.add(getString(R.string.PurchaseFailed));
			
		
			
			
			dialogStringResources = MRLanguageManager.getStringValues(getActivity(), dialogKeyStringResources);
			
			dialogMushroomsGrow.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogMushroomsGrow.setContentView(R.layout.lock_by_timer_dialog);
			fragmentActionsLockByTimer(1);
			dialogMushroomsGrow.setCancelable(false);
		    
			final FrForestMapLockByTimerInfo fragmentLByTimerInfo = (FrForestMapLockByTimerInfo) getActivity().getSupportFragmentManager().findFragmentById(R.id.LockByTimerOneFragment);	
			fragmentLByTimerInfo.setView(view);
			fragmentLByTimerInfo.setDialogStringResources(dialogStringResources);
			fragmentLByTimerInfo.setDialogKeyStringResources(dialogKeyStringResources);
			fragmentLByTimerInfo.setMushroomingPlace(mushroomingPlace);
			((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewTitle)).setText(stringResources.get(keyStringResources.get(index - delta)));
			((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewTimeLost)).setText(((TextView)rootView.findViewWithTag(String.valueOf(placeNumber) + "-2")).getText().toString().split("\n")[1]);
			// The title and time text were copied from the map label; its second line is the
			// remaining time written by the last tick, so the label must already hold a countdown.
			fragmentLByTimerInfo.initViews();
		
			FrForestMapLockByTimerAction lockByTimerActionFragment = (FrForestMapLockByTimerAction) getActivity().getSupportFragmentManager().findFragmentById(R.id.LockByTimerTwoFragment);	
			lockByTimerActionFragment.setDialogStringResources(dialogStringResources);
			lockByTimerActionFragment.setDialogKeyStringResources(dialogKeyStringResources);
			((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewTitle)).setText(stringResources.get(keyStringResources.get(index - delta)));
			((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewTimeLost)).setText(((TextView)rootView.findViewWithTag(String.valueOf(placeNumber) + "-2")).getText().toString().split("\n")[1]);
			lockByTimerActionFragment.initViews();
	
			
			final FrCommonBilling buyCoins = (FrCommonBilling) getActivity().getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);	
			buyCoins.initViews();
			
			FrCommonNotEnoughMoney fr = (FrCommonNotEnoughMoney) getActivity().getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment);	
			fr.setDialogStringResources(dialogStringResources);
			fr.initViews();
			
			// The full close also resets indexMushroomsGrowPlace and nulls dialogMushroomsGrow, so
			// later ticks stop touching the dialog.
			View.OnClickListener onClickListener =  new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					view.setEnabled(true);
					indexMushroomsGrowPlace = -1;
					
					fragmentActionsLockByTimer(2);
					dialogMushroomsGrow.dismiss();
					dialogMushroomsGrow = null;
				}
			};
			dialogMushroomsGrow.findViewById(R.id.iffButtonClose).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					view.setEnabled(true);
					fragmentActionsLockByTimer(2);
					dialogMushroomsGrow.dismiss();
				}
			});
			
			
			dialogMushroomsGrow.show();
			dialogMushroomsGrow.findViewById(R.id.lbttfButtonClose).setOnClickListener(onClickListener);
			dialogMushroomsGrow.findViewById(R.id.lbtofButtonClose).setOnClickListener(onClickListener);
			dialogMushroomsGrow.findViewById(R.id.iffButtonClose).setOnClickListener(onClickListener);
			dialogMushroomsGrow.findViewById(R.id.bdButtonClose).setOnClickListener(onClickListener);
			
			dialogMushroomsGrow.findViewById(R.id.lbtofRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// The label holds specialStringOK only after the countdown has ended, so the
					// click then just closes the dialog; otherwise it opens the speed-up action
					// fragment.
					if (((TextView) dialogMushroomsGrow.findViewById(R.id.lbtofTextViewUnlock)).getText().toString().equals(specialStringOK))
						onClickListener.onClick(arg0);
					else {
						view.setEnabled(true);
						fragmentActionsLockByTimer(3);
					}
				}
			});
			
			 dialogMushroomsGrow.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						fragmentActionsLockByTimer(5);
						buyCoins.initAndroidBilling();
					}
				});
			
			dialogMushroomsGrow.findViewById(R.id.lbttfRelativeLayoutUp).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
				// A successful speed-up plays the rain sound and sets the matching countdown to
				// -1; the next tick then unlocks, saves and relabels the place.
				if (MRGameManager.executePurchase(mushroomingPlace, getActivity(),MRConstants.LOCK_BY_TIMER)) {
					((TextView) rootView.findViewById(MRLocationManager.getButtonLocationByNumber(mushroomingPlace.getLocID()))).setBackgroundResource(MRLocationManager.setImageForStateLocation(mushroomingPlace.getStatus()));
					
					// The RAIN sound is released in onDestroy.
					mainApp.getMrSoundManager().playShortMusic(MRSoundManager.RAIN);
					
					
					// A countdown belongs to this dialog when its id + delta equals the dialog's
					// index.
					for (int i = 0; i < listMushroomsGrowPlaces.size(); i++){
						if (listMushroomsGrowPlaces.get(i).getId() + delta == index)
							listMushroomsGrowPlaces.get(i).setTimeLost(-1);
					}
					
					fragmentActionsLockByTimer(2);
					dialogMushroomsGrow.dismiss();
					dialogMushroomsGrow = null;
				} else{
					
					fragmentActionsLockByTimer(4);
					
				}
			}
		});
			
			dialogMushroomsGrow.show();
			 
		}

	 // 1: info, 2: close, 3: action, 4: not enough money, 5: buy coins
	 private void fragmentActionsLockByTimer(int flag){
	    	
		 // Same flag meanings as the level dialog, but applied to the timer fragments; flag 2
		 // removes all four fragments.
		 mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
			FragmentTransaction mytr = getActivity().getSupportFragmentManager().beginTransaction();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				
			
			
			if (flag == 1){
				
				mytr.hide(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.LockByTimerTwoFragment));
				mytr.show(fragmentManager.findFragmentById(R.id.LockByTimerOneFragment));
			
			} else if (flag == 3){
				mytr.hide(fragmentManager.findFragmentById(R.id.LockByTimerOneFragment));
				mytr.show(fragmentManager.findFragmentById(R.id.LockByTimerTwoFragment));
			
			} else if (flag == 2){
				mytr.remove(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.remove(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
				mytr.remove(fragmentManager.findFragmentById(R.id.LockByTimerOneFragment));
				mytr.remove(fragmentManager.findFragmentById(R.id.LockByTimerTwoFragment));
			
			} else if (flag == 4){
				mytr.show(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.LockByTimerTwoFragment));
				
			} else if (flag == 5){
				mytr.show(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
				
			} 
		
			mytr.commit();
	    }
	   
	/**
	 * index is the list position (tag - delta - 1); placeNumber gives the "FG%02d" key for the
	 * place text.
	 */
	private void showLockByBuyDialog(View view){
	   
		 int index = Integer.valueOf(view.getTag().toString().split("-")[0]) - delta - 1;
			int placeNumber =  Integer.valueOf(view.getTag().toString().split("-")[0]);
		   
		 final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialog); 
		
		 MushroomingPlace mushroomingPlace  = listMushroomingPlaces.get(index);

		 ArrayList<String> dialogKeyStringResources;
		 HashMap<String, String> dialogStringResources = new HashMap<String, String>();
			
		 dialogKeyStringResources = new ArrayList<String>();
		 dialogKeyStringResources.add(String.format(templateNameMushroomOnFeed, placeNumber));
		 dialogKeyStringResources.add(getString(R.string.Buy));
		 dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
		 dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
		 dialogKeyStringResources.add(getString(R.string.Add));
		 dialogKeyStringResources.add(getString(R.string.StoreDialogTitle));
		 dialogKeyStringResources.add(getString(R.string.PurchaseFailed)); 
		 dialogStringResources = MRLanguageManager.getStringValues(getActivity(), dialogKeyStringResources);
			
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.lock_by_buy_dialog);
		 dialog.setCancelable(false);
		 // Starts on the buy fragment with the money and coin fragments hidden.
		 fragmentActionsLockByBuy(1);
		 
		 FrKitchenLockByBuy lockByBuyFragment = (FrKitchenLockByBuy) getActivity().getSupportFragmentManager().findFragmentById(R.id.LockByBuyOneFragment);	
		 lockByBuyFragment.setView(view);
		 lockByBuyFragment.setDialogStringResources(dialogStringResources);
		 lockByBuyFragment.setDialogKeyStringResources(dialogKeyStringResources);
		 lockByBuyFragment.setMushroomingPlace(mushroomingPlace);
		 ((TextView) dialog.findViewById(R.id.lbbofTextViewTitle)).setText(stringResources.get(keyStringResources.get(index)));
		 lockByBuyFragment.initViews();
		 
		 final FrCommonBilling buyCoins = (FrCommonBilling) getActivity().getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);	
		 buyCoins.initViews();
			
		 FrCommonNotEnoughMoney notEnoughMoneyFragment = (FrCommonNotEnoughMoney) getActivity().getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment);	
		 notEnoughMoneyFragment.setDialogStringResources(dialogStringResources);
		 notEnoughMoneyFragment.initViews();
		 
		 
		 // Closing removes the fragments, enables the view again and dismisses the dialog.
		 View.OnClickListener closeListener = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					fragmentActionsLockByBuy(2);
					view.setEnabled(true);
					dialog.dismiss();
				}
			};
		   
		 dialog.findViewById(R.id.lbbofButtonClose).setOnClickListener(closeListener);
		 dialog.findViewById(R.id.bdButtonClose).setOnClickListener(closeListener);
		 dialog.findViewById(R.id.iffButtonClose).setOnClickListener(closeListener);
		 
		 dialog.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					fragmentActionsLockByBuy(5);
					buyCoins.initAndroidBilling();
				}
			});
		   
		 dialog.findViewById(R.id.lbbofRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On success the map is updated in place: the number text is cleared and the
					// label gets the HAVE color, both located through getLocID().
					if (MRGameManager.executePurchase(mushroomingPlace, getActivity(),MRConstants.LOCK_BY_BUY)){
						TextView textview = (TextView) rootView.findViewById(MRLocationManager.getButtonLocationByNumber(mushroomingPlace.getLocID()));
						textview.setBackgroundResource(MRLocationManager.setImageForStateLocation(mushroomingPlace.getStatus()));
						textview.setText("");
						TextView locText =(TextView) rootView.findViewWithTag(String.format(templateTagNameMushroomingPlace, mushroomingPlace.getLocID()));
						locText.setBackgroundResource(MRLocationManager.setColorForStateLocation(MRLocationManager.HAVE));
						
						fragmentActionsLockByBuy(2);
						view.setEnabled(true);
						dialog.dismiss();
					} else{
						// On failure the buy fragment is hidden and the not-enough-money fragment
						// is shown; the dialog stays open.
						fragmentActionsLockByBuy(4);
					}
				}
			});
		   
		    dialog.show();
	   
	   }
   // 1: info, 2: close, 3: timer action, 4: not enough money, 5: buy coins
   private void fragmentActionsLockByBuy(int flag){
   		
			// Each switch plays the swing sound first, then commits its show, hide or remove
			// changes as one transaction.
			mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
			FragmentTransaction mytr = getActivity().getSupportFragmentManager().beginTransaction();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				
			if (flag == 1){
				mytr.hide(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.show(fragmentManager.findFragmentById(R.id.LockByBuyOneFragment));
			} else if (flag == 2){
				
				mytr.remove(fragmentManager.findFragmentById(R.id.LockByBuyOneFragment));
				mytr.remove(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.remove(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
				
			} else if (flag == 3){
				mytr.hide(fragmentManager.findFragmentById(R.id.LockByTimerOneFragment));
				mytr.show(fragmentManager.findFragmentById(R.id.LockByTimerTwoFragment));
			
			} else if (flag == 4){
				mytr.hide(fragmentManager.findFragmentById(R.id.LockByBuyOneFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.show(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
			} else if (flag == 5){
				mytr.hide(fragmentManager.findFragmentById(R.id.LockByBuyOneFragment));
				mytr.show(fragmentManager.findFragmentById(R.id.BuyCoinsFragment));
				mytr.hide(fragmentManager.findFragmentById(R.id.NotEnoughMoneyFragment));
			} 
			
			mytr.commit();
   
   
   }
   
   /**
    * Releases the rain sound that the speed-up path plays.
    */
   @Override
	public void onDestroy() {
		Log.e("er", "onDestroy" + getClass().getName());
		mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.RAIN);
		super.onDestroy();
	}
  
   /**
    * Texts are read back by position in the key list: 0 is the title, 1 is the info text and 2 is
    * the go-button text.
    */
   private void showFullBagDialog(){
		
		final Dialog dialog = new Dialog(getActivity(), R.style.ActivityDialog); 
		
		
		HashMap<String, String> dialogStringResources = new HashMap<String, String>();
		ArrayList<String> dialogKeyStringResources;
		
		dialogKeyStringResources = new ArrayList<String>();
		dialogKeyStringResources.add(getString(R.string.BasketIsFull));
		dialogKeyStringResources.add(getString(R.string.HaveToGoToKitchen));
		dialogKeyStringResources.add(getString(R.string.ToKitchen));
		
		dialogStringResources = MRLanguageManager.getStringValues(getActivity(), dialogKeyStringResources);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_full_bag);
		dialog.setCancelable(false);
		
		((TextView) dialog.findViewById(R.id.fbdTextViewGo)).setText(dialogStringResources.get(dialogKeyStringResources.get(2)));
		((TextView) dialog.findViewById(R.id.fbdTextViewTitle)).setText(dialogStringResources.get(dialogKeyStringResources.get(0)));
		((TextView) dialog.findViewById(R.id.fbdTextViewInfo)).setText(dialogStringResources.get(dialogKeyStringResources.get(1)));
		
		((Button) dialog.findViewById(R.id.fbdButtonClose)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Closing only dismisses the dialog; the clicked place view was never disabled on
				// this path.
				dialog.dismiss();
			}
		});
		
		((RelativeLayout) dialog.findViewById(R.id.fbdRelativeLayoutGo)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going to the kitchen opens KitchenActivity and finishes the current activity.
				dialog.dismiss();
				Intent intentKitchen = new Intent(getActivity(), KitchenActivity.class);
				startActivity(intentKitchen);
				getActivity().finish();
			}
		});
		
		dialog.show();
		
	}
}
