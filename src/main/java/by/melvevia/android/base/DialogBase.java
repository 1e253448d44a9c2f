/*
 * Dialog subclass that carries a map of strings and a list of keys for its text. Both start empty
 * and can be replaced through the setters; the getters return the live collections, so callers can
 * also fill them in place.
 */
package by.melvevia.android.base;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogBase extends Dialog {
	
	HashMap<String,String> dialogStringResources = new HashMap<String, String>();
	ArrayList<String> dialogKeyStringResources = new ArrayList<String>();
	
	
	public HashMap<String, String> getDialogStringResources() {
		return dialogStringResources;
	}



	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}



	public ArrayList<String> getDialogKeyStringResources() {
		return dialogKeyStringResources;
	}



	public void setDialogKeyStringResources(
			ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}



	/**
	 * The only constructor; the theme goes straight to Dialog.
	 */
	public DialogBase(Context context, int theme) {
		super(context, theme);
	}
	
}
