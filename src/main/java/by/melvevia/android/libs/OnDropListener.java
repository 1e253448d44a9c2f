/*
 * Callback that receives a drag source together with an EquipZone.
 */
package by.melvevia.android.libs;

public interface OnDropListener {
	public void onEvent(DragSource dragSource, EquipZone zone);
}
