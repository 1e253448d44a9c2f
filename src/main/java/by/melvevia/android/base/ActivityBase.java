/*
 * Shared base for the game's activities. It caches the application object and audio service,
 * reports analytics start and stop, and feeds volume-key presses to the app's sound manager.
 * onPause marks the app as gone to background only when it really is, pausing music and arming a
 * cooking-finished alarm. onResume consumes that flag once to stop the scheduling service, clear
 * notifications, resume sound and re-request friend data. Subclasses call refreshNavigationBar and
 * showPopUpMessage to update the top bar and flash a message. The coin-shop dialog hosts a billing
 * fragment, and an IabHelper set through setmHelper gets first look at activity results and is
 * disposed in onDestroy.
 */
package by.melvevia.android.base;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.MainActivity;
import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.custom.controll.ObscuredImageView;
import by.melvevia.android.fragments.FrCommonBilling;
import by.melvevia.android.fragments.FrMainRequest;
import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.service.ScheduleService;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRNotificationManager;
import by.melvevia.android.utils.MRServerManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRTimeManager;

import com.android.vending.billing.util.IabHelper;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Date;

public class ActivityBase extends FragmentActivity implements DataConsumer{
	protected static final String TAG = "ActivityBase";
	protected MainApp mainApp;
	private Dialog dialog;
	/**
	 * Stays null until setmHelper is called; while null, activity results go straight to the
	 * framework.
	 */
	private IabHelper mHelper;
	/**
	 * Read only to get the music stream volume when a volume key is pressed.
	 */
	private AudioManager audio;
	/**
	 * Key into the app's string-resource map for the shop button's label.
	 */
	private String add = "Add"; 

	public IabHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast holds only if the application class is MainApp; later methods all dereference
		// mainApp, so subclasses must call super.onCreate first.
		mainApp = (MainApp) getApplicationContext();
		audio = (AudioManager) this.getSystemService(
				Context.AUDIO_SERVICE);
		
		EasyTracker.getInstance().setContext(this);
	}
	

	@Override
	protected void onStart() {
		// Tracking is stopped in onStop.
		EasyTracker.getInstance().activityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		super.onStop();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The flag is set in onPause only when the app truly went to background; clearing it here
		// makes this block run once per return rather than on every resume.
		if(mainApp.isCloseOrBackground()){
			mainApp.setCloseOrBackground(false);
			final String valString = MRTimeManager.getShortData();
			Log.e("valString",valString);
	    	

			String valStr = MRSharedPreferencesManager.getValueString(this, "limit_accept_friend_date");
			Log.e("valString=",valStr);
	
			if(MRNotificationManager.isMyServiceRunning(this)){
	    		stopService(new Intent(this, ScheduleService.class));
	    	}
			
			final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(ScheduleService.NOTIFICATION_ID);
			// A second notification with a fixed id is cleared as well.
			notificationManager.cancel(281038394);
			
			
			mainApp.getMrSoundManager().playLast();
			// Friend requests are refreshed through the fragment when this layout holds it;
			// otherwise they are fetched directly, with this activity passed as the first argument
			// only from MainActivity and null from the others.
			FrMainRequest requestFragmetn = (FrMainRequest)getSupportFragmentManager().findFragmentById(R.id.RequestFragment);
			if(requestFragmetn != null){
				requestFragmetn.refreshFriendsRequest();
			}else if(this instanceof MainActivity){
				MRServerManager.taskListRequestsFriends(this, this);
			}else{
				MRServerManager.taskListRequestsFriends(null, this);
			}
	    	MRServerManager.taskListFriends(this);
		}
		// Runs on every resume, not just after background, so the shop button listener is
		// reattached whenever the top bar is present.
		initBuyingCoinsButtonOnClickListener();
	}
	
	
	/**
	 * Each bar gets its max before its progress, so progress is clamped against the new limit. A
	 * bag of 20 holding 15 shows the basket bar at 15 of 20 and the label as "15/20". The basket
	 * bar is zeroed first so no stale progress remains from the old maximum.
	 */
	public void refreshNavigationBar(){
		((ProgressBar) findViewById(R.id.cpfProgressBarExp))
				.setMax(mainApp.getGameParams().getNeedAmountPoints(this));
		((ProgressBar) findViewById(R.id.cpfProgressBarExp))
				.setProgress(mainApp.getMushroomer().getExp());

		((ProgressBar) findViewById(R.id.cpfProgressBarBasket))
				.setProgress(0);
		((ProgressBar) findViewById(R.id.cpfProgressBarBasket))
				.setMax(mainApp.getMushroomer().getBag());
		((ProgressBar) findViewById(R.id.cpfProgressBarBasket))
				.setProgress(mainApp.getMushroomer().getMrNum());
		

		((TextView) findViewById(R.id.tbfTextViewExperience))
				.setText(String.valueOf(mainApp.getMushroomer().getExp()));
		((TextView) findViewById(R.id.tbfTextViewLevel))
				.setText(String.valueOf(mainApp.getMushroomer().getLev()));
		((TextView) findViewById(R.id.tbfTextViewGoldCoin))
				.setText(String.valueOf(mainApp.getMushroomer().getGold()));
		((TextView) findViewById(R.id.tbfTextViewSilverCoin))
				.setText(String.valueOf(mainApp.getMushroomer().getSilver()));

		((TextView) findViewById(R.id.tbfTextViewBasketCount))
				.setText(String.format("%d/%d",mainApp.getMushroomer().getMrNum(),
								 mainApp.getMushroomer().getBag()));
		
		((TextView) findViewById(R.id.tbfTextViewGoldCoin))
				.setText(String.valueOf(mainApp.getMushroomer().getGold()));
		
		((MagicTextView)findViewById(R.id.tbfTextViewAdd)).setText(mainApp.getStringResources().get(add));
	}
	
	/**
	 * Needs mmaTextViewWeather in the current layout; without it findViewById returns null and
	 * setText throws.
	 */
	public void refreshNavigationBarPicking(){
		((TextView) findViewById(R.id.mmaTextViewWeather))
		.setText(String.valueOf(mainApp.getMushroomer().getForeNum()));
	}
	
	/**
	 * The type picks the icon. GOLD_IMAGE and SILVER_IMAGE play the cash sound and show a coin,
	 * and NO_IMAGE hides the icon. Any other type adds the pop-up with the layout's default text
	 * and icon. The message is then animated and removed when the animation ends.
	 */
	public void showPopUpMessage(int type, String messageForPopUp){
		final Animation animationPopUpTop = AnimationUtils.loadAnimation(this, by.melvevia.android.R.anim.info_top_up_animation);
		animationPopUpTop.reset();

		LayoutInflater layoutInflater =
                (LayoutInflater)getBaseContext()
              .getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so its layout params are built by hand before it is added.
		LinearLayout relativeLayoutInfoViewPopUp = (LinearLayout) layoutInflater.inflate(R.layout.pop_up_info_view, null);
		 if(type == MRConstants.GOLD_IMAGE){
			 mainApp.getMrSoundManager().playShortMusic(MRSoundManager.CASH);
			 ((ImageView)relativeLayoutInfoViewPopUp.findViewById(R.id.puiImageViewTypeCoin)).setImageResource(R.drawable.ui_gold_coin);
			 ((TextView) relativeLayoutInfoViewPopUp.findViewById(R.id.puiTextViewoPupText)).setText(String.valueOf(messageForPopUp));
		 }else if(type == MRConstants.SILVER_IMAGE){
			 mainApp.getMrSoundManager().playShortMusic(MRSoundManager.CASH);
			 ((ImageView)relativeLayoutInfoViewPopUp.findViewById(R.id.puiImageViewTypeCoin)).setImageResource(R.drawable.ui_silver_coin);
			 ((TextView)relativeLayoutInfoViewPopUp.findViewById(R.id.puiTextViewoPupText)).setText(String.valueOf(messageForPopUp));
		 }else if(type == MRConstants.NO_IMAGE){
			 (relativeLayoutInfoViewPopUp.findViewById(R.id.puiImageViewTypeCoin)).setVisibility(View.GONE);
			 ((TextView)relativeLayoutInfoViewPopUp.findViewById(R.id.puiTextViewoPupText)).setText(messageForPopUp);
		 }
		 
		PopUpAnimatiomListener popUpListenerAnimationEnd = new PopUpAnimatiomListener();
		popUpListenerAnimationEnd.setView(relativeLayoutInfoViewPopUp);
		
		animationPopUpTop.setAnimationListener(popUpListenerAnimationEnd);
		 
		// The animation is started before the view is attached; it begins when the view is first
		// drawn inside the container.
		relativeLayoutInfoViewPopUp.setVisibility(View.VISIBLE);
		relativeLayoutInfoViewPopUp.bringToFront();
		relativeLayoutInfoViewPopUp.clearAnimation();
		
		relativeLayoutInfoViewPopUp.startAnimation(animationPopUpTop);
		
		
		 // Center the pop-up in the container
        RelativeLayout.LayoutParams paramsPopUp = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // These are RelativeLayout params, so the centring takes effect only if mainViewContainer
        // is a RelativeLayout.
        paramsPopUp.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayoutInfoViewPopUp.setLayoutParams(paramsPopUp);
		 
		 ((ViewGroup)findViewById(R.id.mainViewContainer)).addView(relativeLayoutInfoViewPopUp);
	}
	
	/**
	 * One instance per pop-up, holding that pop-up through setView and removing it from
	 * mainViewContainer when its animation ends.
	 */
	public class PopUpAnimatiomListener implements Animation.AnimationListener{
		 
		 LinearLayout view;
		 
		 
		 public LinearLayout getView() {
			return view;
		}



		public void setView(LinearLayout view) {
			this.view = view;
		}
		 
		/**
		 * The removal is posted rather than done at once, because removing a view from a parent
		 * inside an animation callback that runs during the parent's draw can throw.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			((ViewGroup)findViewById(R.id.mainViewContainer)).post(new Runnable() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable(){
						public void run(){
							ViewGroup viewContener = (ViewGroup)findViewById(R.id.mainViewContainer);
							// The null checks cover a container no longer in the layout and a
							// listener that was never given a view.
							if(viewContener != null && view != null){		
								viewContener.removeView(view);
							}
						}
					});
				}
			});
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		 
	 }
	
	/**
	 * BuyingCoins
	 */
	protected void showBuyingCoinsDialog(){
		// The guard keeps a single dialog. Because the dialog is not cancelable, the close button
		// is the only path that clears the field.
		if(dialog == null){
			dialog = new Dialog(this, R.style.ActivityDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.dialog_buy);
			dialog.setCancelable(false);
			Button buttonClose = (Button)dialog.findViewById(R.id.bdButtonClose);
			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					// Removes the billing fragment from the activity's manager, then dismisses and
					// forgets the dialog so the next tap builds a fresh one.
					fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
					fragmentTransaction.commit();
			
		    		dialog.dismiss();
			    	dialog = null;
				}
			});
			// Looked up after setContentView; initViews runs before initAndroidBilling, and the
			// dialog is shown last.
			FrCommonBilling buyCoinsFragment = (FrCommonBilling)getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);
			buyCoinsFragment.initViews();
			buyCoinsFragment.initAndroidBilling();
			dialog.show();
		}
	}
	
	protected void initBuyingCoinsButtonOnClickListener(){
		// Layouts without the shop button skip the wiring.
		ObscuredImageView viewShop = (ObscuredImageView)findViewById(R.id.tbfButtonAdd);
		if(viewShop != null){
			((ObscuredImageView)findViewById(R.id.tbfButtonAdd)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showBuyingCoinsDialog();
					
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		// Drawables are detached across the whole view tree before the billing helper is released.
		unbindDrawables(findViewById(android.R.id.content).getRootView());
		System.gc();
		if (mHelper != null){
			mHelper.dispose();
			mHelper = null;
		}
		mHelper = null;
		super.onDestroy();
	}

    /**
     * Depth-first: every child is recursed into before its parent's removeAllViews, so each
     * background in the tree loses its callback. Plain views only lose the callback.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);    
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
	
	@Override
	protected void onPause(){
		// Only when leaving to the background. Both music tracks pause, onResume is flagged, and
		// with game notifications on an alarm is set for the latest cooking finish if there is one.
		boolean isBackground = MRNotificationManager.isAppToBackground(this);
		// When isAppToBackground reports false, as on a switch between the app's own screens, the
		// flag stays clear and the next onResume skips its refresh block.
		if(isBackground){
			mainApp.getMrSoundManager().pauseBackgroundMusic(MRSoundManager.FOREST_LOOP);
			mainApp.getMrSoundManager().pauseBackgroundMusic(MRSoundManager.MUSIC_LOOP);
			mainApp.setCloseOrBackground(true);
			if(mainApp.isNotificationGame()){
				// The notification strings come from the app's string map, keyed by the resource
				// string's text.
				Date time = MRGameManager.getLatestTimeFinishedCooking(this);
				if(time != null){
					MRNotificationManager.setTimeAlamar(this, time,
							mainApp.getStringResources().get(getString(R.string.EverythingReadyNotificationText)),
							mainApp.getStringResources().get(getString(R.string.MushroomHunters))
							);
				}
			}
		}
		super.onPause();
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
		|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {	
			// The current music stream volume is logged and copied into the sound manager as its
			// total volume.
			int volumePrevious = audio.getStreamVolume(AudioManager.STREAM_MUSIC);                      
			Log.d("onKeyDown", String.valueOf(volumePrevious));
			mainApp.getMrSoundManager().setTotalVolume(volumePrevious);
			// At zero the music players are released, not merely muted.
			if(volumePrevious == 0){
				mainApp.getMrSoundManager().releaseBackgroundMusic();
				mainApp.getMrSoundManager().releaseShortMusicAll();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
		|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			int volumePrevious = audio.getStreamVolume(AudioManager.STREAM_MUSIC);                   
			Log.d("onKeyUp", String.valueOf(volumePrevious));
			mainApp.getMrSoundManager().setTotalVolume(volumePrevious);
			if(volumePrevious == 0){
				mainApp.getMrSoundManager().releaseBackgroundMusic();
				mainApp.getMrSoundManager().releaseShortMusicAll();
			}
			// Only on key-up does a nonzero volume restart a background loop, so raising the
			// volume from zero brings music back; the loop is chosen by class name.
			if(volumePrevious != 0){
					// Matches by simple class name: renaming either activity makes it fall back to
					// MUSIC_LOOP.
					if(getClass().getSimpleName().equals("MushroomPickingActivity") ||
							getClass().getSimpleName().equals("ForestMapActivity")){
						mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.FOREST_LOOP);
					}else{
						mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.MUSIC_LOOP);
				    }
				}
		}
		return super.onKeyUp(keyCode, event);
		
	}
	
	@Override
	public void handleEvent(DataEvent event) {
		// Callback from DataConsumer; the base only logs it, and subclasses override it to react
		// to data.
		Log.e(TAG, "handleEvent");
		
	}
	
	@Override
	public void invalidate() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if(mHelper != null){
			Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
			// handleActivityResult returns true when the helper consumed the result; otherwise the
			// framework handles it.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
