/*
 * Builds the game's modal dialogs: settings, user registration, friends, statistics, rate-the-app,
 * a plain info alert and an animated kitchen tutorial. Each dialog is a title-less, non-cancelable
 * Dialog whose layout holds fragments, which the code then finds through the hosting activity's
 * support FragmentManager. The code looks up localized strings through MRLanguageManager by a list
 * of keys, hands the resulting map to each fragment and then calls initViews on it. Buttons inside
 * a dialog switch between its fragments through three key-driven transaction helpers, each of
 * which plays the SWING sound. Closing a dialog removes its fragments. Callers must pass a
 * FragmentActivity whose application object is MainApp, because every path casts to those types.
 */
package by.melvevia.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.melvevia.android.MainActivity;
import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.custom.controll.ObscuredImageView;
import by.melvevia.android.fragments.FrCommonSetNameSex;
import by.melvevia.android.fragments.FrCommonShareMessage;
import by.melvevia.android.fragments.FrForestMapInviteYourFriends;
import by.melvevia.android.fragments.FrMainAchievements;
import by.melvevia.android.fragments.FrMainEnterCode;
import by.melvevia.android.fragments.FrMainInvite;
import by.melvevia.android.fragments.FrMainLeadersExperience;
import by.melvevia.android.fragments.FrMainRequest;
import by.melvevia.android.fragments.FrMainSettings;
import by.melvevia.android.object.Mushroomer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Has no fields and only static methods. Each show method builds a new Dialog, and its listeners
 * capture that dialog and the context for as long as the dialog lives.
 */
public class MRDialogManager {
	/**
	 *  show settings dialog
	 * @param activity	context
	 */	
	public static void showSettingsDialog(final Context activity) {
		// Builds nothing when MRConstants.fragmentExists reports true for the settings fragment
		// id. A second call made while the dialog's fragments are still registered therefore does
		// not open a second copy.
		if (!MRConstants.fragmentExists(R.id.SettingsFragment, activity)) {
			// The first eight entries are literal language keys. The last three are resource
			// strings used as keys, and the lookup in setNameSexFragmentActions depends on them.
			ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
			dialogKeyStringResources.add("Settings");
			dialogKeyStringResources.add("Audio");
			dialogKeyStringResources.add("Environment");
			dialogKeyStringResources.add("Sounds");
			dialogKeyStringResources.add("PushNotifications");
			dialogKeyStringResources.add("GameEvents");
			dialogKeyStringResources.add("NewFriends");
			dialogKeyStringResources.add("ChangeName");

			// Later code fetches localized text with activity.getString(R.string.NameRequired) and
			// R.string.GenderRequired as map keys, so these entries must use the same resource
			// ids.
			dialogKeyStringResources.add(activity.getString(R.string.EnterNameAndGender));
			dialogKeyStringResources.add(activity.getString(R.string.NameRequired));
			dialogKeyStringResources.add(activity.getString(R.string.GenderRequired));

			// One map serves both fragments. The settings view and the name/sex view therefore
			// read from the same localized strings.
			final HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(activity, dialogKeyStringResources);

			
		    // setContentView runs before any fragment lookup below, so the lookups through the
		    // activity's FragmentManager come after the dialog's layout is set.
		    final Dialog dialog = new Dialog(activity, R.style.tutorialStyleDialog);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_settings);
	        // Key 3 starts with the settings view shown and the name/sex view hidden. Like every
	        // transaction helper here, it also plays the SWING sound.
	        fragmentTransactionsSettingsDialog(3,activity);
	        // Because the back key cannot dismiss the dialog, only the close button and the
	        // validated name/sex close path end it, and both remove the fragments through key 1.
	        dialog.setCancelable(false);


			// settings fragment
	        FrMainSettings settingsFragment = (FrMainSettings)((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SettingsFragment);
			// Strings are set before initViews for every fragment in this class, and the same
			// order is kept for the name/sex fragment below.
			settingsFragment.setDialogStringResources(dialogStringResources);
			settingsFragment.initViews();

			FrCommonSetNameSex setNameSexFragment = (FrCommonSetNameSex) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SetNameSexFragment);
			setNameSexFragment.setDialogStringResources(dialogStringResources);
			setNameSexFragment.initViews();

			// Close removes both the settings and the name/sex fragments (key 1) before
			// dismissing, which leaves nothing registered for the next fragmentExists check.
			dialog.findViewById(R.id.fmsButtonClose).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fragmentTransactionsSettingsDialog(1,activity);
					dialog.dismiss();
				}
			});

			// set name sex fragment
			setNameSexFragmentActions(dialog, activity, dialogStringResources);
			
			// change name
			dialog.findViewById(R.id.fmsButtonChangedName).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Key 2 hides the settings view and shows the name/sex view inside the same
					// dialog. No new dialog is opened.
					fragmentTransactionsSettingsDialog(2,activity);
				}
			});
				
		    dialog.show();
			
		
		}		
	}

    /**
     * replace fragments on settings dialog
     * @param key
     * @param activity
     */
    static void fragmentTransactionsSettingsDialog(int key, Context activity) {
        // Every call plays SWING, including keys with no case below, which then commit an empty
        // transaction.
        MainApp appState = ((MainApp) activity.getApplicationContext());
		// The sound plays on every call, before the key is examined.
		appState.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
        // The transaction is always committed at the end, so a key with no case commits an empty
        // transaction.
        android.support.v4.app.FragmentTransaction fTransaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
		switch (key) {
			// Key 1 is the close path for this dialog and the success path of the name/sex form.
			// It removes the settings fragment only when one is found, and it always removes the
			// name/sex fragment.
			case 1:
				// close	
				FrMainSettings settingsFragment = (FrMainSettings)((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SettingsFragment);
				if (settingsFragment != null) {
					fTransaction.remove(settingsFragment);
				}
				fTransaction.remove(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SetNameSexFragment));
				break;
	
			// Keys 2 and 3 toggle between the two views with hide/show. Neither fragment is
			// removed, so its state survives the switch.
			case 2:
				// show set name sex
				fTransaction.hide(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SettingsFragment));
				fTransaction.show(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SetNameSexFragment));
				break;
		
			case 3:
				// show settings
				fTransaction.show(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SettingsFragment));
				fTransaction.hide(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SetNameSexFragment));
				break;
			default:
				break;
		}
		fTransaction.commit();
    }

	/**
	 * Uses the same name/sex form as the settings dialog, without a fragmentExists guard or a
	 * settings view. It needs only the three resource-string keys that the validation alerts and
	 * the fragment use.
	 */
	public static void showUserRegistrationDialog(final Context activity){
		ArrayList<String> dialogKeyStringResources = new ArrayList<String>();

		dialogKeyStringResources.add(activity.getString(R.string.EnterNameAndGender));
		dialogKeyStringResources.add(activity.getString(R.string.NameRequired));
		dialogKeyStringResources.add(activity.getString(R.string.GenderRequired));

		final HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(activity, dialogKeyStringResources);

		final Dialog dialog = new Dialog(activity, R.style.tutorialStyleDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_user_registration);
		// The dialog cannot be cancelled, so it stays open until the name/sex close handler
		// validates the input and dismisses it.
		dialog.setCancelable(false);

		FrCommonSetNameSex setNameSexFragment = (FrCommonSetNameSex) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.SetNameSexFragment);
		setNameSexFragment.setDialogStringResources(dialogStringResources);
		setNameSexFragment.initViews();

		// The close handler is attached after initViews has run on the fragment, matching the
		// order in showSettingsDialog.
		setNameSexFragmentActions(dialog, activity, dialogStringResources);

		dialog.show();
	}

    
	/**
	 *  validate and save name and sex when the set name sex fragment is closed
	 * @param dialog	dialog with the set name sex fragment
	 * @param activity	context
	 * @param dialogStringResources	localized strings
	 */		
	private static void setNameSexFragmentActions(final Dialog dialog, final Context activity, final HashMap<String, String> dialogStringResources){
		// Validates in a fixed order: an empty name first, then a missing gender. Each failure
		// shows a non-cancelable alert and returns while the form stays open. Only a fully valid
		// form updates the player and closes.
		dialog.findViewById(R.id.fsmsRelativeLayoutClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The field is found through the dialog, because the fragment's views live inside
				// the dialog's layout.
				EditText fsnsEditTextName = (EditText) dialog.findViewById(R.id.fsnsEditTextName);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

				// Only a zero length is rejected, so a name of one space (length 1) passes and is
				// saved as typed.
				if (fsnsEditTextName.getText().toString().length() == 0) {

		            // The message is the localized text stored under the NameRequired resource
		            // string. Inside the alert's listener, the parameter named dialog shadows the
		            // outer dialog, so only the alert is dismissed.
		            alertDialogBuilder.setMessage(dialogStringResources.get(activity.getString(R.string.NameRequired))).setCancelable(false).setPositiveButton(activity.getString(R.string.OK),new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog,int id) {
		                    dialog.dismiss();
		                }
		              });					
					
					AlertDialog alertDialog = alertDialogBuilder.create();

		            // show alert
		            alertDialog.show();
					// Returning here skips the save and the close, which lets the player correct
					// the name.
					return;
				}		
				// One of the two radio buttons must be checked. With neither checked, the
				// GenderRequired alert is shown instead.
				if (!((RadioButton) dialog.findViewById(R.id.fsnsRadioButtonMale)).isChecked() && !((RadioButton) dialog.findViewById(R.id.fsnsRadioButtonFemale)).isChecked()) {
		            alertDialogBuilder.setMessage(dialogStringResources.get(activity.getString(R.string.GenderRequired))).setCancelable(false).setPositiveButton(activity.getString(R.string.OK),new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog,int id) {
		                    dialog.dismiss();
		                }
		              });					
					
					AlertDialog alertDialog = alertDialogBuilder.create();

		            // show alert
		            alertDialog.show();
					return;
				}	
				MainApp appState = ((MainApp) activity.getApplicationContext());
				
				// The name and sex are written to the shared Mushroomer before the update calls
				// below, so those calls see the new values.
				appState.getMushroomer().setName(fsnsEditTextName.getText().toString()); 
				// Sex is stored as 0 for male and 1 otherwise. The check above guarantees that
				// otherwise means the female button is checked.
				if (((RadioButton) dialog.findViewById(R.id.fsnsRadioButtonMale)).isChecked()) {
					appState.getMushroomer().setSex(0);
				} else {
					appState.getMushroomer().setSex(1);
				}
				// Sends the server update first, then the user-info updates for sex and name.
				MRServerManager.updateInfoUser(activity);	
				MRUserManager.updateUserInfo(activity, "sex");
				MRUserManager.updateUserInfo(activity, "name");
				// Removes the form's fragments through key 1, then dismisses. This is the same
				// sequence the settings close button uses.
				fragmentTransactionsSettingsDialog(1,activity);
				dialog.dismiss();
			}
		});	
	}

    /**
	 *  show friends dialog
	 * @param activity	context
	 */	
	public static void showFriendDialog(final Context activity, int show) {
		// Captured as final so that the share listener can read the promo code when it is clicked.
		final MainApp appState = ((MainApp) activity.getApplicationContext());
		// The guard checks the share-message fragment id. If it reports true, the whole friends
		// dialog is skipped.
		if (!MRConstants.fragmentExists(R.id.ShareMessageFragment, activity)) {
		    final Dialog dialog = new Dialog(activity, R.style.tutorialStyleDialog);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_friends);
			// The enter-code and request fragments hold only this weak reference to the dialog.
			// The close listener clears it.
			final WeakReference<Dialog> weakReferenceDialog = new WeakReference<Dialog>(dialog);

		    dialog.setCancelable(false);
	        
			// Positions in this list matter, because code below reads entries by index. Index 1 is
			// Invite, 10 is EnterCode, 11 is Requests, 12 is ActionsWithFriends and 13 is the
			// share-format resource string. Adding or removing an entry before 14 shifts those
			// lookups.
			final ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
			dialogKeyStringResources.add("ActionsWithFriends");
			dialogKeyStringResources.add("Invite");
			dialogKeyStringResources.add("InviteTabText");
			dialogKeyStringResources.add("Send");
			dialogKeyStringResources.add("Copy");
			dialogKeyStringResources.add("CodeTabTopText");
			dialogKeyStringResources.add("CodeTabBottomText");
			dialogKeyStringResources.add("NoRequests");
			// This repeats index 2 and occupies index 8. It holds that position, so removing it
			// would move EnterCode off index 10.
			dialogKeyStringResources.add("InviteTabText");
			dialogKeyStringResources.add("SendCode");
			dialogKeyStringResources.add("EnterCode");
			dialogKeyStringResources.add("Requests");
			// This repeats index 0 and sits at index 12, which the title lookup reads.
			dialogKeyStringResources.add("ActionsWithFriends");
			// Index 13 is the share template. Its localized text is the message in which the SMS,
			// email and copy handlers replace MRConstants.IPHONE_FORMAT with the player's promo
			// code.
			dialogKeyStringResources.add(activity.getString(R.string.SharePromocodeFormatFullAndroid));
			dialogKeyStringResources.add(activity.getString(R.string.SharePromocodeFormatAndroid));

			dialogKeyStringResources.add("Facebook");
			dialogKeyStringResources.add("Twitter");
			dialogKeyStringResources.add("Vkontakte");
			dialogKeyStringResources.add("MoyMir");
			dialogKeyStringResources.add("Odnoklasniki");
			dialogKeyStringResources.add("FailedSendSocialMessage");
			dialogKeyStringResources.add("SuccessSendSocialMessage");

			dialogKeyStringResources.add(activity.getString(R.string.Wait));
			dialogKeyStringResources.add(activity.getString(R.string.RequestSent));
			dialogKeyStringResources.add(activity.getString(R.string.Accept));
			dialogKeyStringResources.add(activity.getString(R.string.NoInternetMessage));
			dialogKeyStringResources.add(activity.getString(R.string.FriendAcceptLimitReached));
			dialogKeyStringResources.add(activity.getString(R.string.Invite));
			dialogKeyStringResources.add(activity.getString(R.string.FriendLocationUnlockText));
			dialogKeyStringResources.add(activity.getString(R.string.InviteFriends));
			
			// This one map and the key list are passed to several fragments below. The close
			// listener clears both objects after the fragment-removal transaction has been
			// committed.
			final HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(activity, dialogKeyStringResources);

			((RadioButton) dialog.findViewById(R.id.fdRadioButtonInvite)).setText(dialogStringResources.get(dialogKeyStringResources.get(1)));
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonInvite)).setTypeface(MRConstants.myTypeface);
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonInvite)).setTypeface(MRConstants.myTypeface);
			
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonCode)).setText(dialogStringResources.get(dialogKeyStringResources.get(10)));
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonCode)).setTypeface(MRConstants.myTypeface);
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonCode)).setTypeface(MRConstants.myTypeface);
			
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonRequests)).setText(dialogStringResources.get(dialogKeyStringResources.get(11)));
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonRequests)).setTypeface(MRConstants.myTypeface);
			((RadioButton) dialog.findViewById(R.id.fdRadioButtonRequests)).setTypeface(MRConstants.myTypeface);
			
			((TextView) dialog.findViewById(R.id.fdTextViewTitle)).setText(dialogStringResources.get(dialogKeyStringResources.get(12)));

			// The invite fragment receives the key list as well as the map, as do the enter-code
			// and request fragments.
			FrMainInvite inviteFragment = (FrMainInvite) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.InviteFragment);
			inviteFragment.setDialogStringResources(dialogStringResources);
			inviteFragment.setDialogKeyStringResources(dialogKeyStringResources);
			inviteFragment.initViews();

			FrMainEnterCode enterCodeFragment = (FrMainEnterCode) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.EnterCodeFragment);
			enterCodeFragment.setDialog(weakReferenceDialog);			
			enterCodeFragment.setDialogStringResources(dialogStringResources);
			enterCodeFragment.setDialogKeyStringResources(dialogKeyStringResources);
			enterCodeFragment.initViews();

			FrMainRequest requestFragment = (FrMainRequest) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.RequestFragment);
			requestFragment.setDialog(weakReferenceDialog);	
			requestFragment.setDialogStringResources(dialogStringResources);
			requestFragment.setDialogKeyStringResources(dialogKeyStringResources);
			requestFragment.initViews();
			// The request badge appears only when the list exists and has at least one entry. For
			// example, 3 pending requests make it visible with the text "3". With none, the badge
			// keeps its layout visibility.
			if (appState.getRequestFriendsList() != null){
				int countRequest = appState.getRequestFriendsList().size();
				if (countRequest != 0){
					dialog.findViewById(R.id.fofRelativeLayoutNumber).setVisibility(View.VISIBLE);
					((TextView) dialog.findViewById(R.id.fofTextViewNumber)).setText(String.valueOf(countRequest));
					
				}
			}
			
			
			FrCommonShareMessage shareMessageFragment = (FrCommonShareMessage) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment);
			shareMessageFragment.setDialogStringResources(dialogStringResources);
			shareMessageFragment.initViews();
			
			FrForestMapInviteYourFriends inviteForestFragment = (FrForestMapInviteYourFriends) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.InviteForestFragment);
			inviteForestFragment.setDialogStringResources(dialogStringResources);
			inviteForestFragment.initViews();
			
	        // Initialized with the template at index 13, so SMS, email and copy all start from the
	        // same text.
	        initShareOnClickListeners(dialog, dialogStringResources.get(dialogKeyStringResources.get(13)), activity);
	        
	        
			// share message
			View.OnClickListener shareClickListener = new View.OnClickListener() {
			    // A social icon does anything only once the player has a promo code. The clicked
			    // view's id goes to key 1, which uses it to set up the share fragment for that
			    // network.
			    public void onClick(View v) {
			    	if (appState.getMushroomer().getPromoCode() != null){
			    		fragmentFriendDialogTransactions(1,activity,v.getId());
			    	}
			    }
			};
			
			((ObscuredImageView) dialog.findViewById(R.id.vkView)).setOnClickListener(shareClickListener);
			((ObscuredImageView) dialog.findViewById(R.id.twitterView)).setOnClickListener(shareClickListener);
			((ObscuredImageView) dialog.findViewById(R.id.facebookView)).setOnClickListener(shareClickListener);
			((ObscuredImageView) dialog.findViewById(R.id.mmView)).setOnClickListener(shareClickListener);
			((ObscuredImageView) dialog.findViewById(R.id.odView)).setOnClickListener(shareClickListener);
			
			
			// close
			View.OnClickListener closeClickListener = new View.OnClickListener() {
				// The three close buttons share this listener. Key 2 removes all six fragments,
				// then the shared collections and the weak dialog reference are cleared before
				// dismissing.
				public void onClick(View v) {
				    fragmentFriendDialogTransactions(2,activity,v.getId());
					dialogStringResources.clear();
					dialogKeyStringResources.clear();
					weakReferenceDialog.clear();
					dialog.dismiss();					
				}
			};
			
			((Button) dialog.findViewById(R.id.ifdButtonClose)).setOnClickListener(closeClickListener);
			((Button) dialog.findViewById(R.id.smfButtonClose)).setOnClickListener(closeClickListener);
			((Button) dialog.findViewById(R.id.fdButtonClose)).setOnClickListener(closeClickListener);	
	
			
			((RadioGroup) dialog.findViewById(R.id.fdRadioGroupFriend)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            // Each tab maps to one key: invite is 4, code is 5 and requests is 6. Any other
	            // checked id does nothing.
	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	                switch (checkedId) {
	                    case R.id.fdRadioButtonInvite:
	                    	fragmentFriendDialogTransactions(4,activity,0);
	                        break;
	                    case R.id.fdRadioButtonCode:
	                    	fragmentFriendDialogTransactions(5,activity,0);
	                        break;
	                    case R.id.fdRadioButtonRequests:
	                    	fragmentFriendDialogTransactions(6,activity,0);
	                        break;
	                }
	            }
	        });
			
			
			

			((RelativeLayout) dialog.findViewById(R.id.ifdRelativeLayoutUnlock)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {										
                	// Key 7 swaps the forest-invite view for the friends view.
                	fragmentFriendDialogTransactions(7,activity,0);
					
				}
			});
		        
			// When show is 1, the dialog opens on the forest-invite view (key 3). Any other value
			// opens on the friends view (key 8).
			if (show == 1){
				fragmentFriendDialogTransactions(3, activity,0);
			} else {
				fragmentFriendDialogTransactions(8, activity,0);
				
				
			}
	        
	        
			// A second transaction, committed after the key 3 or 8 one, always starts the tabs on
			// invite with code and requests hidden, whatever the value of show.
			FragmentManager frManager = ((FragmentActivity) activity).getSupportFragmentManager();
			FragmentTransaction frTransaction = frManager.beginTransaction();
			frTransaction.hide(frManager.findFragmentById(R.id.EnterCodeFragment));
			frTransaction.hide(frManager.findFragmentById(R.id.RequestFragment));
			frTransaction.show(frManager.findFragmentById(R.id.InviteFragment));
			frTransaction.commit();

			
		    dialog.show();	
			
		
		}
		
		

	}	
	
	
	/**
	 * replace fragments on friends dialog
	 * @param key
	 * @param activity
	 */
	private static void fragmentFriendDialogTransactions(int key, Context activity, int id) {
		final MainApp appState = ((MainApp) activity.getApplicationContext());
		// Plays on every call, including keys 1 to 8 and any key with no branch.
		appState.getMrSoundManager().playShortMusic(MRSoundManager.SWING);

		FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		
		
		// Key 1 hides the friends view. It then sets up the share fragment for the clicked network
		// id (with 2 as the second argument) before showing it.
		if (key == 1) { // share messages key == 1

			fTransaction.hide(fragmentManager.findFragmentById(R.id.FriendsOneFragment));
			FrCommonShareMessage fragment = (FrCommonShareMessage) fragmentManager.findFragmentById(R.id.ShareMessageFragment);
			fragment.initTypeSocialNetwork(id, 2);
			fTransaction.show(fragment);
		
		} else if (key == 2) { // close all fragments key == 2

            // Key 2 removes all six fragments of the friends dialog, so the next fragmentExists
            // check for the share-message id no longer finds them registered.
            fTransaction.remove(fragmentManager.findFragmentById(R.id.EnterCodeFragment));
            fTransaction.remove(fragmentManager.findFragmentById(R.id.RequestFragment));
            fTransaction.remove(fragmentManager.findFragmentById(R.id.InviteFragment));
            fTransaction.remove(fragmentManager.findFragmentById(R.id.FriendsOneFragment));
            fTransaction.remove(fragmentManager.findFragmentById(R.id.ShareMessageFragment));
            fTransaction.remove(fragmentManager.findFragmentById(R.id.InviteForestFragment));

		} else if (key == 3) { // show invite forest fragment key == 3
			
			// Key 3 shows only the forest-invite view. Both the friends view and the share view
			// are hidden.
			fTransaction.show(fragmentManager.findFragmentById(R.id.InviteForestFragment));
			fTransaction.hide(fragmentManager.findFragmentById(R.id.FriendsOneFragment));
			fTransaction.hide(fragmentManager.findFragmentById(R.id.ShareMessageFragment));
			
		} else if (key == 4) { // show invite  key == 4
			
			// Keys 4, 5 and 6 act as tab switches. Each shows one of invite, enter code and
			// requests, and hides the other two.
			fTransaction.show(fragmentManager.findFragmentById(R.id.InviteFragment));
			fTransaction.hide(fragmentManager.findFragmentById(R.id.EnterCodeFragment));
			fTransaction.hide(fragmentManager.findFragmentById(R.id.RequestFragment));
		} else if (key == 5) { // show enter code  key == 5

            fTransaction.hide(fragmentManager.findFragmentById(R.id.InviteFragment));
            fTransaction.show(fragmentManager.findFragmentById(R.id.EnterCodeFragment));
            fTransaction.hide(fragmentManager.findFragmentById(R.id.RequestFragment));
            
		} else if (key == 6) { // show request fragment key == 6

            fTransaction.hide(fragmentManager.findFragmentById(R.id.InviteFragment));
            fTransaction.hide(fragmentManager.findFragmentById(R.id.EnterCodeFragment));
			// The request fragment's initViews runs again every time its tab opens, before the
			// fragment is shown.
			FrMainRequest requestFragment = (FrMainRequest) ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.RequestFragment);
			requestFragment.initViews();
			fTransaction.show(fragmentManager.findFragmentById(R.id.RequestFragment));
			
		} else if (key == 7) { // show friends fragment key == 7

            // Key 7 leaves the share view as it is. Key 8 also hides the share view.
            fTransaction.show(fragmentManager.findFragmentById(R.id.FriendsOneFragment));
            fTransaction.hide(fragmentManager.findFragmentById(R.id.InviteForestFragment));
		} else if (key == 8) { // show friends fragment without forest invite  key == 8

            fTransaction.hide(fragmentManager.findFragmentById(R.id.InviteForestFragment));
            fTransaction.show(fragmentManager.findFragmentById(R.id.FriendsOneFragment));
            fTransaction.hide(fragmentManager.findFragmentById(R.id.ShareMessageFragment));
			
		}	

		
		// A key outside 1 to 8 reaches this commit with no operations.
		fTransaction.commit();
	}


	/**
	 * init share on click listeners
	 * @param dialog
	 * @param message
	 * @param context
	 */
	private static void initShareOnClickListeners (Dialog dialog, final String message, final Context context){
		((ObscuredImageView) dialog.findViewById(R.id.ifButtonSMSSend)).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The promo code is read at click time, so a code that arrives after the dialog
		    	// opened is still used. With a null code, every occurrence of
		    	// MRConstants.IPHONE_FORMAT is removed. Otherwise each one is replaced: a template
		    	// "Join P" with placeholder P and code AB12 becomes "Join AB12".
		    	String text = message;
				// invite message
				MainApp appState = ((MainApp) context.getApplicationContext());
		    	Mushroomer appMushroomer = appState.getMushroomer();
		    	if (appMushroomer.getPromoCode() == null){
		    		text = text.replace(MRConstants.IPHONE_FORMAT, "");
		    	} else {
			    	text = text.replace(MRConstants.IPHONE_FORMAT, appMushroomer.getPromoCode());
		    	}
				// Opens the messaging app through the mms-sms content type, with an empty
				// recipient and the message as sms_body.
				Intent smsIntent = new Intent(android.content.Intent.ACTION_VIEW);
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.putExtra("address","");
				smsIntent.putExtra("sms_body", text);
				context.startActivity(smsIntent);						    	
		    }
		});
		
		((ObscuredImageView) dialog.findViewById(R.id.ifButtonEmailSend)).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	String text = message;
				// invite message
				MainApp appState = ((MainApp) context.getApplicationContext());
		    	Mushroomer appMushroomer = appState.getMushroomer();
		    	if (appMushroomer.getPromoCode() == null){
		    		text = text.replace(MRConstants.IPHONE_FORMAT, "");
		    	} else {
			    	text = text.replace(MRConstants.IPHONE_FORMAT, appMushroomer.getPromoCode());
		    	}			    	
		    	
		        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
		        // Builds a mailto URI with an empty subject and recipient. The body goes through
		        // Uri.encode so that spaces, & and = in the text do not break the query.
		        Uri data = Uri.parse("mailto:?subject=" + "" + "&body=" + Uri.encode(text) + "&to=" + "");
		        emailIntent.setData(data);
				// When no app handles mailto, a fixed English toast is shown instead of letting
				// ActivityNotFoundException escape.
				try {
					context.startActivity(emailIntent);
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}		    	
			    
		    }
		});	
		
		((RelativeLayout) dialog.findViewById(R.id.ifRelativeLayoutCopy)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Passes the raw template. Promo-code substitution happens inside copyToClipboard.
				copyToClipboard(message, context);
			}
		});	
		
	}
	

	/**
	 *  copy text to clipboard, the player's promo code in place of the placeholder
	 * @param message	message that need to be copied
	 * @param activity	context
	 */	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private static void copyToClipboard(String message, Context activity){
	        // The system service is cast to the android.text.ClipboardManager imported at the top.
	        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	        // Uses the older android.text.ClipboardManager.setText, which every API level has.
	        String promoCode = ((MainApp) activity.getApplicationContext()).getMushroomer().getPromoCode();
	        // Applies the same substitution as the share handlers. A null promo code removes the
	        // placeholder instead of inserting anything.
	        clipboard.setText(message.replace(MRConstants.IPHONE_FORMAT, promoCode == null ? "" : promoCode));
	}
	
	/**
	 *  show Info dialog
	 * @param activity	context
	 * @param infoMessage - string of information
	 */	
	public static void showInfoDialog (final Context activity, String infoMessage) {
		
        // The message is used as the title and there is no body. The OK listener is empty because
        // AlertDialog buttons dismiss the alert themselves, and setCancelable(true) lets the back
        // key close it too.
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(activity);

        ad.setTitle(infoMessage);
           
        ad.setPositiveButton(activity.getString(R.string.OK), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});        

        ad.setCancelable(true);
        ad.show();
		
	}
	
	
	/**
	 *  show tutorial kitchen dialog
	 * @param activity	context
	 * @param message	message that has to be shown 
	 */	
	public static Dialog showTutorialKitchenDialog (final Context activity, String message) {
		
		
		
		// Returns the dialog so the caller can dismiss it. The timer ends on the close button, or
		// at its next tick once the dialog is dismissed or the activity finishes.
		final Dialog dialog = new Dialog(activity, R.style.tutorialStyleDialog);
        // Unlike the other dialogs, this one is returned to the caller, and the animation needs
        // its views after show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tutorial_kitchen);
        dialog.setCancelable(false);

	    // The slot and the cursor are animated as a pair, with matching offsets, so they move
	    // together.
	    final ImageView dtkImageViewSlot = (ImageView)dialog.findViewById(R.id.dtkImageViewSlot);	
	    final ImageView dtkImageViewCursor = (ImageView)dialog.findViewById(R.id.dtkImageViewCursor);
		
	    // The Timer runs its task on a background thread. UI changes are therefore posted back
	    // with runOnUiThread, and the timer must be cancelled for the thread to end.
	    final Timer animTimer = new Timer();
	    
	    
	    // The close button cancels the timer before dismissing, so no further tick is scheduled.
	    dialog.findViewById(R.id.dtkButtonClose).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				animTimer.cancel();
				dialog.dismiss();
			}
	    
		});	
	    
	    // The dialog is shown before the positions are set. The margins below then place the views
	    // inside the visible layout.
	    dialog.show();

		// Start position of the slot, chosen by screen size: (45, 444) on XLARGE, otherwise (24,
		// 221), both passed through MRConstants.convertToPixel. Tick 9 resets the slot to these
		// same values, so any change must be made in both places.
		RelativeLayout.LayoutParams paramsSlot = (RelativeLayout.LayoutParams)dtkImageViewSlot.getLayoutParams();    	
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
			     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			paramsSlot.setMargins(MRConstants.convertToPixel(45, activity), MRConstants.convertToPixel(444, activity), 0, 0);
		} else {
			paramsSlot.setMargins(MRConstants.convertToPixel(24, activity), MRConstants.convertToPixel(221, activity), 0, 0);
		}	    	
		dtkImageViewSlot.setLayoutParams(paramsSlot);
	            
		((TextView) dialog.findViewById(R.id.ifTextViewTitle)).setText(message);

		
		// Start position of the cursor: (65, 457) on XLARGE, otherwise (53, 223). Tick 9 repeats
		// these values for its reset.
		RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams)dtkImageViewCursor.getLayoutParams();    	
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
			     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			paramsCursor.setMargins(MRConstants.convertToPixel(65, activity), MRConstants.convertToPixel(457, activity), 0, 0);
		} else {
			paramsCursor.setMargins(MRConstants.convertToPixel(53, activity), MRConstants.convertToPixel(223, activity), 0, 0);
		}	    	
		dtkImageViewCursor.setLayoutParams(paramsCursor);
		
		// Both slides move the same distance: 80 right and 230 up on XLARGE, otherwise 40 right
		// and 100 up.
		TranslateAnimation tempAnimationSlot;
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
			     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			tempAnimationSlot = new TranslateAnimation (MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(80, activity), MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(-230, activity));
		} else {
			tempAnimationSlot = new TranslateAnimation (MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(40, activity), MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(-100, activity));
		}
		final TranslateAnimation animationSlot = tempAnimationSlot;
		// With 2000 ms, the slide started at tick 2 (1.5 s) ends at 3.5 s, before the cursor swap
		// at tick 8 (4.5 s).
		animationSlot.setDuration(2000);
		animationSlot.setFillEnabled(true);
      	 
		animationSlot.setAnimationListener( new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the slide ends, the slot's margins move to where the slide left it. On
				// small screens that is 24+40=64 and 221-100=121, and on XLARGE 45+80=125 and
				// 444-230=214.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dtkImageViewSlot.getLayoutParams();
				if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
					     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					params.setMargins(MRConstants.convertToPixel(125, activity), MRConstants.convertToPixel(214, activity), 0, 0);
				} else {
					params.setMargins(MRConstants.convertToPixel(64, activity), MRConstants.convertToPixel(121, activity), 0, 0);
				}	    	
				
				dtkImageViewSlot.setLayoutParams(params);
				
				
			}
		});
		
		TranslateAnimation tempAnimationCursor;
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
			     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			tempAnimationCursor = new TranslateAnimation (MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(80, activity), MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(-230, activity));
		} else {
			tempAnimationCursor = new TranslateAnimation (MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(40, activity), MRConstants.convertToPixel(0, activity), MRConstants.convertToPixel(-100, activity));
		}
		final TranslateAnimation animationCursor = tempAnimationCursor;
		animationCursor.setDuration(2000);
		animationCursor.setFillEnabled(true);

		animationCursor.setAnimationListener( new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The cursor follows the same rule: 53+40=93 and 223-100=123 on small screens, and
				// 65+80=145 and 457-230=227 on XLARGE.
				RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams)dtkImageViewCursor.getLayoutParams();
				if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
					     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					paramsCursor.setMargins(MRConstants.convertToPixel(145, activity), MRConstants.convertToPixel(227, activity), 0, 0);
				} else {
					paramsCursor.setMargins(MRConstants.convertToPixel(93, activity), MRConstants.convertToPixel(123, activity), 0, 0);
				}	    	
				
				dtkImageViewCursor.setLayoutParams(paramsCursor);
				
			}
		});		
		  	
		   	   
			// Drives the looping demo: first tick after 1000 ms, then every 500 ms, on the Timer's
			// background thread. Tick 1 (1.0 s) swaps in the small cursor, tick 2 (1.5 s) starts
			// both 2000 ms slides, tick 8 (4.5 s) swaps in the big cursor, and tick 9 (5.0 s)
			// snaps both views back. That makes a 9-tick (4.5 s) cycle.
			animTimer.schedule(new TimerTask() {
				// The task counts its own ticks. The counter is reset only by the runnable posted
				// at tick 9.
				int iteration = 0;
				@Override
			     public void run() {
					// Checked at every tick on the timer thread, so the loop also stops when the
					// caller dismisses the returned dialog or the activity finishes.
					if (!dialog.isShowing() || ((Activity) activity).isFinishing()) {
						animTimer.cancel();
						return;
					}
					iteration++;
					// Clearing first lets the same Animation objects restart from their beginning
					// on each cycle.
					if (iteration == 2) {
						((Activity) activity).runOnUiThread( new Runnable() {
							public void run() {
								dtkImageViewCursor.clearAnimation();
								dtkImageViewSlot.clearAnimation();
								dtkImageViewCursor.startAnimation(animationCursor);
								dtkImageViewSlot.startAnimation(animationSlot);    	   
							}
						});
					
					} else if (iteration == 1) {
						((Activity) activity).runOnUiThread( new Runnable() {
							public void run() {
								// At tick 1 the small cursor image replaces whatever image tick 8
								// set in the previous cycle.
								dtkImageViewCursor.setImageResource(R.drawable.tutorial_cursor_small);
							}
						});				
					} else if (iteration == 8) {
						((Activity) activity).runOnUiThread( new Runnable() {
							public void run() {
								// The big cursor appears only after both slides have finished.
								dtkImageViewCursor.setImageResource(R.drawable.tutorial_cursor_big);
							}
						});
						
					} else if (iteration == 9) {
						((Activity) activity).runOnUiThread( new Runnable() {
							public void run() {
								// Clears the animations and restores the start margins from the
								// top of the method. This undoes the end positions set by the
								// animation listeners.
								dtkImageViewCursor.clearAnimation();
								dtkImageViewSlot.clearAnimation();
								RelativeLayout.LayoutParams paramsSlot = (RelativeLayout.LayoutParams)dtkImageViewSlot.getLayoutParams();    	
								if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
									     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
									paramsSlot.setMargins(MRConstants.convertToPixel(45, activity), MRConstants.convertToPixel(444, activity), 0, 0);
								} else {
									paramsSlot.setMargins(MRConstants.convertToPixel(24, activity), MRConstants.convertToPixel(221, activity), 0, 0);
								}		
								dtkImageViewSlot.setLayoutParams(paramsSlot);
				            
								
								RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams)dtkImageViewCursor.getLayoutParams();    	
								if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==
									     Configuration.SCREENLAYOUT_SIZE_XLARGE) {
									paramsCursor.setMargins(MRConstants.convertToPixel(65, activity), MRConstants.convertToPixel(457, activity), 0, 0);
								} else {
									paramsCursor.setMargins(MRConstants.convertToPixel(53, activity), MRConstants.convertToPixel(223, activity), 0, 0);
								}	    		
								dtkImageViewCursor.setLayoutParams(paramsCursor);
								// After the reset the next tick counts as 1 again, and the same
								// sequence repeats.
								iteration = 0;
								
							}
						});
						
					}
			     						
			    }
			}, 1000, 500);
			
			
			// Returns as soon as the timer is scheduled. The animation keeps running after this
			// call.
			return dialog;
	}	
	
	
	/**
	 *  show dialog statistics
	 * @param activity	context
	 */	
	public static void showStatisticsDialog(final Context activity) {
		// The guard checks the progress fragment id. If fragmentExists reports true, the whole
		// statistics dialog is skipped.
		if (!MRConstants.fragmentExists(R.id.MushroomerProgressFragmnet, activity)) {

			
		    final Dialog dialog = new Dialog(activity, R.style.tutorialStyleDialog);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialog_statistics);
	        dialog.setCancelable(false);
	        // The empty map is replaced by the MRLanguageManager result before either fragment
	        // receives it.
	        HashMap<String, String> dialogStringResources = new HashMap<String, String>();
	        ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
	        
	        // Every key comes from a string resource. LeadersCollectingWeek is added twice, once
	        // here and once at the end of the list.
	        dialogKeyStringResources.add(activity.getString(R.string.FungusTypeOpened));
	        dialogKeyStringResources.add(activity.getString(R.string.ArtefactsAttempts));
	        dialogKeyStringResources.add(activity.getString(R.string.Baskets));
	        dialogKeyStringResources.add(activity.getString(R.string.EquipmentInKitchen));
	        dialogKeyStringResources.add(activity.getString(R.string.LeadersExp));
	        dialogKeyStringResources.add(activity.getString(R.string.LeadersCollecting));
	        dialogKeyStringResources.add(activity.getString(R.string.LeadersCollectingWeek));
	        dialogKeyStringResources.add(activity.getString(R.string.Gree));
	        dialogKeyStringResources.add(activity.getString(R.string.Achievments));
	        dialogKeyStringResources.add(activity.getString(R.string.Leaders));
	        dialogKeyStringResources.add(activity.getString(R.string.rank1));
	        dialogKeyStringResources.add(activity.getString(R.string.rank2));
	        dialogKeyStringResources.add(activity.getString(R.string.rank3));
	        dialogKeyStringResources.add(activity.getString(R.string.rank4));
	        dialogKeyStringResources.add(activity.getString(R.string.rank5));
	        dialogKeyStringResources.add(activity.getString(R.string.rank6));
	        dialogKeyStringResources.add(activity.getString(R.string.rank7));
	        dialogKeyStringResources.add(activity.getString(R.string.rank8));
	        
	        
			
	        dialogKeyStringResources.add(activity.getString(R.string.LeadersExpBig));
	        dialogKeyStringResources.add(activity.getString(R.string.LeadersCollectingWeek));
	        

			dialogStringResources = MRLanguageManager.getStringValues(activity, dialogKeyStringResources);
				
			FrMainAchievements mushroomerProgressFragmnet = (FrMainAchievements) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.MushroomerProgressFragmnet);
			mushroomerProgressFragmnet.setDialogStringResources(dialogStringResources);
			mushroomerProgressFragmnet.initViews();
			
			FrMainLeadersExperience LeadersFragment = (FrMainLeadersExperience) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.LeadersFragment);
			// The leaders fragment gets a weak reference to this dialog. Nothing in this method
			// clears that reference.
			LeadersFragment.setDialog(new WeakReference<>(dialog));
			LeadersFragment.setDialogStringResources(dialogStringResources);
			LeadersFragment.initViews();

			// Both close buttons remove the progress and leaders fragments (key 1) before
			// dismissing.
			View.OnClickListener closeClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					fragmentStatisticsDialogTransactions(activity,1);
					dialog.dismiss();					
				}
			};

			dialog.findViewById(R.id.fsoButtonClose).setOnClickListener(closeClickListener);
			dialog.findViewById(R.id.lfButtonClose).setOnClickListener(closeClickListener);


			
			// Tapping total XP opens the leaders view loaded with the TOTAL list (key 2).
			dialog.findViewById(R.id.fsoRelativeLayoutXPTotal).setOnClickListener(new View.OnClickListener() {		
				public void onClick(View v) {
					fragmentStatisticsDialogTransactions(activity,2);
				}
			});			
			
		    dialog.show();	
			
		
		}
		
		
	}	
	
	
	/**
	 * replace fragments on statistics dialog
	 * @param activity
	 * @param key
	 */
	private static void fragmentStatisticsDialogTransactions(Context activity, int key) {
		final MainApp appState = ((MainApp) activity.getApplicationContext());
		// Plays on every call, before the switch.
		appState.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
		FragmentTransaction fTransaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
		
		switch (key) {
		case 1:

            // Key 1 removes both fragments, so a later fragmentExists check on the progress id no
            // longer finds them registered.
            fTransaction.remove(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.MushroomerProgressFragmnet));
            fTransaction.remove(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.LeadersFragment));
            break;
			
		case 2:
			// show leaders fragment
			fTransaction.hide(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.MushroomerProgressFragmnet));
			FrMainLeadersExperience leadersFragment = (FrMainLeadersExperience) ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.LeadersFragment);
			// The list is loaded before the fragment is shown, with TOTAL for key 2 and WEEK for
			// key 3.
			leadersFragment.listLoad(MRConstants.TOTAL);
			fTransaction.show(leadersFragment);

	
			break;
			
		case 3:
			// show leaders fragment
			fTransaction.hide(((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.MushroomerProgressFragmnet));
			FrMainLeadersExperience leadersFragmentWeek = (FrMainLeadersExperience) ((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.LeadersFragment);
			leadersFragmentWeek.listLoad(MRConstants.WEEK);
			fTransaction.show(leadersFragmentWeek);
	
			break;		
	}
		
		
	// A key outside 1 to 3 commits an empty transaction.
	fTransaction.commit();


	}
	
	
	/**
	 *  show rate dialog
	 * @param activity	context
	 */	
	public static void showRateAppDialog(final Context activity) {		
		
	    // There is no fragmentExists guard here, so each call opens a new rate dialog.
	    MainApp appState = ((MainApp) activity.getApplicationContext());

		final Mushroomer mushroomer = appState.getMushroomer();
		
	    final Dialog dialog = new Dialog(activity, R.style.tutorialStyleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialod_rate_app);
        dialog.setCancelable(false);
        
        HashMap<String, String> dialogStringResources = new HashMap<String, String>();
        ArrayList<String> dialogKeyStringResources = new ArrayList<String>();

        // Indexes 0 to 3 are read below in this order: like-game, want-to-rate, rate text and yes
        // label.
        dialogKeyStringResources.add("LikeGame?");
        dialogKeyStringResources.add("WantToRate?");
        dialogKeyStringResources.add("RateText");
        dialogKeyStringResources.add("YES");
        
        dialogStringResources = MRLanguageManager.getStringValues(activity, dialogKeyStringResources);
        
		((TextView) dialog.findViewById(R.id.draTextViewLikeGame)).setText(dialogStringResources.get(dialogKeyStringResources.get(0)));
		((TextView) dialog.findViewById(R.id.draTextViewWantToRate)).setText(dialogStringResources.get(dialogKeyStringResources.get(1)));
		((TextView) dialog.findViewById(R.id.draTextViewRateText)).setText(dialogStringResources.get(dialogKeyStringResources.get(2)));
		((TextView) dialog.findViewById(R.id.draTextViewCoin)).setText(String.valueOf(MRConstants.COUNT_GOLD_COINS_FOR_RATE));
		((TextView) dialog.findViewById(R.id.draTextViewYes)).setText(dialogStringResources.get(dialogKeyStringResources.get(3)));
		
		
		
		((Button) dialog.findViewById(R.id.draButtonClose)).setOnClickListener(new View.OnClickListener() {
			// Closing grants nothing and only dismisses the dialog.
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});
		
		((RelativeLayout) dialog.findViewById(R.id.draRelativeLayoutYes)).setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				// The reward is added to the current gold. For example, with 100 gold and a reward
				// of C, the player ends up with 100+C.
				mushroomer.setGold(mushroomer.getGold() + MRConstants.COUNT_GOLD_COINS_FOR_RATE, activity);
				// The gold field is pushed right away. The navigation bar and a popup then show
				// the change, which requires the context to be a MainActivity.
				MRUserManager.updateUserInfo(activity, "gold");	
				((MainActivity)activity).refreshNavigationBar();	
				((MainActivity) activity).showPopUpMessage(MRConstants.GOLD_IMAGE, "+" + MRConstants.COUNT_GOLD_COINS_FOR_RATE);

				// The reward is granted before the store is opened, so it stays even if the launch
				// below fails.
				dialog.dismiss();
				
				try{
					PackageManager manager = activity.getPackageManager();
					// current app package
					ResolveInfo info = manager.resolveActivity(((Activity) activity).getIntent(), PackageManager.MATCH_DEFAULT_ONLY);
					String currentHomePackage = info.activityInfo.packageName;
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens the store's details page for that package. Any exception on this path,
					// including a missing store app, is caught and only its stack trace is
					// printed.
					intent.setData(Uri.parse("market://details?id=" + currentHomePackage));
					activity.startActivity(intent);	
				} catch (Exception ex){
					ex.printStackTrace();
				}
				
			}
		});
		
		dialog.show();

	}	
		

}
