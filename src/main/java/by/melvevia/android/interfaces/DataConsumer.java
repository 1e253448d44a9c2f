/*
 * Contract for objects that can be invalidated and receive DataEvent notifications.
 */
package by.melvevia.android.interfaces;

import by.melvevia.android.utils.DataEvent;

public interface DataConsumer {
	public void invalidate();
	public void handleEvent(DataEvent pEvent);
}
