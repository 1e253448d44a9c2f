/*
 * Dialog fragment telling the player they lack money, with a title, an explanation and an Add
 * label. Its texts come from a map set through setDialogStringResources and keyed by resource
 * strings. That map must be set, and onCreateView must have run, before initViews fills the three
 * views.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.custom.controll.MagicTextView;

import java.util.HashMap;

public class FrCommonNotEnoughMoney extends FragmentBase 
{	
	private View 				mainView;
	/**
	 * Keys are the values of string resources such as R.string.NotEnoughtMoney; values are the
	 * texts shown.
	 */
	private HashMap<String, String> dialogStringResources;
	
	public void setDialogStringResources(HashMap<String, String> dialogStringResources) 
	{
		this.dialogStringResources = dialogStringResources;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mainView = inflater.inflate(R.layout.fr_common_not_enough_money, null);
		
		return mainView;
	}
	
	public void initViews() 
	{
		((TextView)mainView.findViewById(R.id.iffTextViewTitle)).setText(dialogStringResources.get(getActivity().getString(R.string.NotEnoughtMoney)));
		
		((TextView)mainView.findViewById(R.id.iffTextViewInfo)).setText(dialogStringResources.get(getActivity().getString(R.string.NotEnoughtMoneyText)));
		
		((MagicTextView)mainView.findViewById(R.id.iffTextViewUnlock)).setText(dialogStringResources.get(getActivity().getString(R.string.Add)));		
	}
}
