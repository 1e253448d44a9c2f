/*
 * Builds and sends a share post to one of five social networks. The caller first supplies the
 * Mushroomer and the string map, then calls initTypeSocialNetwork with the chosen network's view
 * id and a message type; that sets the title, formats the post text from a localized template and
 * keeps both the network id and the text in fields. Tapping the send area then switches the
 * calling dialog's fragments to a progress view and, when online, passes the stored text to a new
 * client for the stored network. The string map is keyed by the text of string resources, not by
 * resource ids.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.sharing.facebook.MRFacebook;
import by.melvevia.android.sharing.moimir.MRMoiMir;
import by.melvevia.android.sharing.od.MROdnoklassniki;
import by.melvevia.android.sharing.twitter.MRTwitter;
import by.melvevia.android.sharing.vk.MRvk;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;

import java.util.HashMap;

public class FrCommonShareMessage extends FragmentBase {
	private int callFragmentType; //1 - call from LevelUp dialog, 2 - call from RankUp dialog
	private View mainView;
    private Mushroomer mushroomer;
    private HashMap <String,String> dialogStringResources;
    /**
     * Formatted post text; null until initTypeShareMessage has run for a matching message type.
     */
    private String message;
    /**
     * View id of the chosen network, matched against R.id.facebookView and the rest in the send
     * handler; it stays 0 until initTypeSocialNetwork runs, so no network case matches.
     */
    private int typeShare;
    private MainApp mainApp;
    
	public void setCallFragmentType(int callFragmentType) {
		this.callFragmentType = callFragmentType;
	}
	public void setMushroomer(Mushroomer mushroomer){
		this.mushroomer = mushroomer;
	}
	public void setDialogStringResources(final HashMap <String,String>  dialogStringResources){
		this.dialogStringResources = dialogStringResources;
	}
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.share_message_fragment, null);

		// The application is taken here and again in initTypeShareMessage, which may run on a
		// separate call.
		this.mainApp = ((MainApp) getActivity().getApplicationContext());
		
		((RelativeLayout)mainView.findViewById(R.id.smfRelativeLayoutSend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0){
				// The try covers only the fragment switch; an exception there is printed, and the
				// online check and posting below still run.
				try{
					FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
					// Level-up dialogs use the L-prefixed fragment ids and rank-up dialogs the
					// plain ones; any other callFragmentType matches no case and an empty
					// transaction is committed.
					switch (callFragmentType) {
					case 1:
						// Hides the dialog's first page and this message page and shows the
						// progress fragment, all in one commit.
						fragmentTransaction.hide(getActivity().getSupportFragmentManager().findFragmentById(R.id.LevelUpOneFragment));
						fragmentTransaction.show(getActivity().getSupportFragmentManager().findFragmentById(R.id.LShareProgressFragment));
						fragmentTransaction.hide(getActivity().getSupportFragmentManager().findFragmentById(R.id.LShareMessageFragment));
						break;
					case 2:
						fragmentTransaction.hide(getActivity().getSupportFragmentManager().findFragmentById(R.id.RankOneFragment));
						fragmentTransaction.show(getActivity().getSupportFragmentManager().findFragmentById(R.id.ShareProgressFragment));
						fragmentTransaction.hide(getActivity().getSupportFragmentManager().findFragmentById(R.id.ShareMessageFragment));
						break;						
					}
				fragmentTransaction.commit();
			}catch(Exception ex){
				ex.printStackTrace();
			}
          // When offline, only the info dialog appears and nothing is posted.
          if (!MRConstants.isOnline(getActivity())) {
        	  // The lookup key is the resource string's text, so a map without that text yields
        	  // null for the dialog message.
        	  MRDialogManager.showInfoDialog(getActivity(), dialogStringResources.get(getString(R.string.NoInternetMessage)));             
          } else {
            // Each case builds a fresh client and gives it the localized failure and success texts
            // before connectAndPost; an id outside these five posts nothing.
            switch (typeShare) {
            case R.id.facebookView:
              MRFacebook mrFacebook = new MRFacebook();
              mrFacebook.setFailedSendSocialMessage(dialogStringResources.get(getString(R.string.FailedSendSocialMessage)));
              mrFacebook.setSuccessSendSocialMessage(dialogStringResources.get(getString(R.string.SuccessSendSocialMessage)));
              mrFacebook.connectAndPost(getActivity(),message);
              break;
            case R.id.twitterView:
              MRTwitter mRtwitter = new MRTwitter();
              mRtwitter.setFailedSendSocialMessage(dialogStringResources.get(getString(R.string.FailedSendSocialMessage)));
              mRtwitter.setSuccessSendSocialMessage(dialogStringResources.get(getString(R.string.SuccessSendSocialMessage)));
              mRtwitter.connectAndPost(getActivity(),message);
              break;
            case R.id.odView:
              MROdnoklassniki mrOdnoklassniki = new MROdnoklassniki();
              mrOdnoklassniki.setFailedSendSocialMessage(dialogStringResources.get(getString(R.string.FailedSendSocialMessage)));
              mrOdnoklassniki.setSuccessSendSocialMessage(dialogStringResources.get(getString(R.string.SuccessSendSocialMessage)));
              Log.e("message", message);
              mrOdnoklassniki.connectAndPost(getActivity(),message);
              break;
            case R.id.vkView:
              MRvk mRvk = new MRvk();
              mRvk.setFailedSendSocialMessage(dialogStringResources.get(getString(R.string.FailedSendSocialMessage)));
              mRvk.setSuccessSendSocialMessage(dialogStringResources.get(getString(R.string.SuccessSendSocialMessage)));
              mRvk.connectAndPost(getActivity(),message);
              break;
            case R.id.mmView:
              MRMoiMir mrMoiMir = new MRMoiMir();
              mrMoiMir.setFailedSendSocialMessage(dialogStringResources.get(getString(R.string.FailedSendSocialMessage)));
              mrMoiMir.setSuccessSendSocialMessage(dialogStringResources.get(getString(R.string.SuccessSendSocialMessage)));
              mrMoiMir.connectAndPost(getActivity(),message);
              break;
            }
          }
			}
		});
        return mainView;
    }
	
	/**
	 * Needs onCreateView and setDialogStringResources to have run first, since it reads mainView
	 * and the map.
	 */
	public void initViews(){
		((MagicTextView) mainView.findViewById(R.id.smfTextViewSend)).setText(dialogStringResources.get(getString(R.string.Send)));
	}
	/**
	 * typeMessage 1, 2 and 3 pick the rank-up, promo-code and level-up templates. Odnoklassniki
	 * and Moi Mir (odView, mmView) get the Full template, the other networks the short one. The
	 * template goes through replaceAll, which reads IPHONE_FORMAT as a regular expression, before
	 * String.format fills it. Any other typeMessage leaves message and the info text unchanged.
	 */
	public void initTypeShareMessage(int typeMessage, int typeSN){
	    mainApp = ((MainApp) getActivity().getApplicationContext());
		switch(typeMessage){
		case 1:
        if (typeSN == R.id.odView || typeSN == R.id.mmView) {
          message = dialogStringResources.get(getString(R.string.ShareRankUpFormatFullAndroid));
        } else {
          message = dialogStringResources.get(getString(R.string.ShareRankUpFormatAndroid));
        }
				// The rank key is the text of R.string.rank with the rank id appended; for rank id
				// 3, the key is that text followed by "3".
				String rank = dialogStringResources.get(getString(R.string.rank)+mushroomer.getRank().getId());
        message = message.replaceAll(MRConstants.IPHONE_FORMAT,MRConstants.ANDROID_FORMAT);
				// Rank fills the first placeholder and the promo code the second. Rank comes from
				// the mushroomer field, while the promo code comes from the application's
				// Mushroomer.
				message = String.format(message, rank , mainApp.getMushroomer().getPromoCode());
				((MagicTextView) mainView.findViewById(R.id.smfTextViewInfo)).setText(message);
				break;
		case 2:
		  if (typeSN == R.id.odView || typeSN == R.id.mmView) {
        message = dialogStringResources.get(getString(R.string.SharePromocodeFormatFullAndroid));
		  } else {
        message = dialogStringResources.get(getString(R.string.SharePromocodeFormatAndroid));
		  }
      message = message.replaceAll(MRConstants.IPHONE_FORMAT,MRConstants.ANDROID_FORMAT);
			message = String.format(message , mainApp.getMushroomer().getPromoCode());
			((MagicTextView) mainView.findViewById(R.id.smfTextViewInfo)).setText(message);
			break;
		case 3:
		   if (typeSN == R.id.odView || typeSN == R.id.mmView) {
	          message = dialogStringResources.get(getString(R.string.ShareLevelUpFormatFullAndroid));
	        } else {
	          message = dialogStringResources.get(getString(R.string.ShareLevelUpFormatAndroid));
	        }
	        message = message.replaceAll(MRConstants.IPHONE_FORMAT,MRConstants.ANDROID_FORMAT);
		    // The level from the mushroomer field fills the first placeholder and the promo code
		    // the second.
		    message = String.format(message , mushroomer.getLev(), mainApp.getMushroomer().getPromoCode());
			((MagicTextView) mainView.findViewById(R.id.smfTextViewInfo)).setText(message);
			break;
		}
	}
	
	/**
	 * id is the network's view id and type the message type handed on to initTypeShareMessage. An
	 * unmatched id is still stored in typeShare but sets no title and builds no message.
	 */
	public void initTypeSocialNetwork(int id, int type){
		this.typeShare = id;
		switch(typeShare){
		case R.id.facebookView:
			((TextView)mainView.findViewById(R.id.smfTextViewTitle)).setText(dialogStringResources.get(getResources().getString(R.string.Facebook)));
			initTypeShareMessage(type, id);
			break;
		case R.id.twitterView:
			((TextView)mainView.findViewById(R.id.smfTextViewTitle)).setText(dialogStringResources.get(getResources().getString(R.string.Twitter)));
			initTypeShareMessage(type,id);
			break;
		case R.id.odView:
			((TextView)mainView.findViewById(R.id.smfTextViewTitle)).setText(dialogStringResources.get(getResources().getString(R.string.Odnoklasniki)));
			initTypeShareMessage(type,id);
			break;
		case R.id.vkView:
			((TextView)mainView.findViewById(R.id.smfTextViewTitle)).setText(dialogStringResources.get(getResources().getString(R.string.Vkontakte)));
			initTypeShareMessage(type,id);
			break;
		case R.id.mmView:
			((TextView)mainView.findViewById(R.id.smfTextViewTitle)).setText(dialogStringResources.get(getResources().getString(R.string.MoyMir)));
			initTypeShareMessage(type,id);
			break;
		}
	}

}
