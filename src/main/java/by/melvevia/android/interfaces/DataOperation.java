/*
 * A unit of work run through launch and tagged with an event type.
 */
package by.melvevia.android.interfaces;

public interface DataOperation {
	public Object launch() throws Exception;
	public int getEventType(); 
}
