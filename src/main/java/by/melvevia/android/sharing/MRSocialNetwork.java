package by.melvevia.android.sharing;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import by.melvevia.android.utils.MRDialogManager;

/**
 * Posting to a social network through that network's own Android app, which holds the user's
 * sign-in. Each network differs only in the package of its app.
 */
public abstract class MRSocialNetwork {
	private final String appPackage;
	private String failedSendSocialMessage;
	private String successSendSocialMessage;

	protected MRSocialNetwork(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setFailedSendSocialMessage(String failedSendSocialMessage) {
		this.failedSendSocialMessage = failedSendSocialMessage;
	}

	public void setSuccessSendSocialMessage(String successSendSocialMessage) {
		this.successSendSocialMessage = successSendSocialMessage;
	}

	public void connectAndPost(FragmentActivity activity, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND)
				.setType("text/plain")
				.setPackage(appPackage)
				.putExtra(Intent.EXTRA_TEXT, message);
		// Without the network's app installed there is nothing to post through.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			MRDialogManager.showInfoDialog(activity, failedSendSocialMessage);
		} else {
			activity.startActivity(intent);
			MRDialogManager.showInfoDialog(activity, successSendSocialMessage);
		}
	}
}
