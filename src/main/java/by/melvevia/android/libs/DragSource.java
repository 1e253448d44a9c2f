package by.melvevia.android.libs;

import android.view.View;

/*
 * This interface is implemented by classes that want participate as the source of a drag and drop operation.
 * When implementing this interface, you should follow these similar patterns:
 * 
 * onTouchEvent(MotionEvent):
 * 
 *      switch (action) {
 *      case MotionEvent.ACTION_DOWN:
          	...
            mTouchDragged = true;
 *      case MotionEvent.ACTION_MOVE:
 *          if (mTouchDragged && !pressedInEmptyArea) {
 *              mDragController.startDrag(this, allowDragByHandle);
 *          }
 *      }
 * 
 * 
 * 
 */
public interface DragSource {
	/**
	 * Indicates the drag is over. TRUE of the drop was completed.
	 * 
	 * @param target
	 *            The object where the View was dropped on.
	 * @param success
	 * 
	 */
	void onDropCompleted(View target, boolean success);

	/**
	 * Returns whether this source currently permits a drag to start.
	 */
	boolean allowDrag();

	/**
	 * Receives the DragController this source calls startDrag on, as in the pattern above.
	 */
	void setDragController(DragController dragger);
}
