/*
 * Callbacks for a kitchen slot: buying by index and handling view clicks.
 */
package by.melvevia.android.interfaces;

import android.view.View;

public interface KitchenSlotInterface {
	public int buyAction(int index);
	
	public int clickFrontEnd(View mView);
}
