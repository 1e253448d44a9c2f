/*
 * Shows an invite-friends panel. After the view is created and the string map is set, initViews
 * fills the title, info text and invite label with localized strings, each looked up by the text
 * of a string resource.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.melvevia.android.R;

import java.util.HashMap;

public class FrForestMapInviteYourFriends extends Fragment {
	private ViewGroup mainView;
	private HashMap <String,String> dialogStringResources;
	
	public FrForestMapInviteYourFriends() {
        super();
	}
	public void setDialogStringResources(final HashMap <String,String>  dialogStringResources){
		this.dialogStringResources = dialogStringResources;
	}
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

		mainView = (ViewGroup) inflater.inflate(R.layout.fr_forest_map_invite_your_friends, null);
        return mainView;
    }
	
	/**
	 * Requires onCreateView and setDialogStringResources to have run first. A key missing from the
	 * map passes null to setText, which leaves that TextView empty.
	 */
	public void initViews(){
		((TextView)mainView.findViewById(R.id.ifdTextViewInfo)).
		setText(dialogStringResources.get(getActivity().getString(R.string.FriendLocationUnlockText)));
		((TextView)mainView.findViewById(R.id.ifdTextViewTitle)).
		setText(dialogStringResources.get(getActivity().getString(R.string.InviteFriends)));
		((TextView)mainView.findViewById(R.id.ifdTextViewUnlock)).
		setText(dialogStringResources.get(getActivity().getString(R.string.Invite)));
	}
}
