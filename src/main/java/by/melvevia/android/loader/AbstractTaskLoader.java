/*
 * Base AsyncTaskLoader that produces an Object and can signal progress by sending empty message 0
 * to an optional Handler.
 */
package by.melvevia.android.loader;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;

public abstract class AbstractTaskLoader extends AsyncTaskLoader<Object>
{
	private Handler handler;

	protected AbstractTaskLoader(Context context)
	{
		super(context);
	}

	public void setHandler(Handler pHandler)
	{
		this.handler = pHandler;
	}

	protected void publishMessage()
	{
		// Does nothing until setHandler has supplied a handler.
		if (handler != null)
			handler.sendEmptyMessage(0);
	}
}
