/*
 * Wraps a payload object with an integer kind taken from the constants below, a data-changed flag
 * and an error flag. The two-argument constructor marks the data as changed and not in error, and
 * the three-argument one leaves error false.
 */
package by.melvevia.android.utils;

public class DataEvent {

	public static final int STATISTICS_LIST = 0;
	public static final int GET_LIST_FRIENDS_REQUESTS = 1;
	public static final int CANCEL_REQUEST_FRIEND = 2;
	public static final int ACCEPTED__REQUEST_FRIEND = 3;
	public static final int SEND_REQUEST_PROMO_CODE = 4;

	private Object data;
	private int type;
	private boolean dataChanged;
	private boolean error;

	public DataEvent(Object pData, int pType) {
		this.data = pData;
		this.type = pType;
		this.dataChanged = true;
		this.error = false;
	}

	/**
	 * Leaves data null, type 0 and dataChanged false. Type 0 equals STATISTICS_LIST, so the type
	 * alone cannot tell an error event from a statistics event.
	 */
	public DataEvent(boolean error) {
		this.error = error;
	}

	public DataEvent(Object pData, int pType, boolean pDataChanged) {
		this.data = pData;
		this.type = pType;
		this.dataChanged = pDataChanged;
	}

	public final Object getData() {
		return this.data;
	}

	public final int getType() {
		return this.type;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}

	public void setDataChanged(boolean pDataChanged) {
		this.dataChanged = pDataChanged;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

}
