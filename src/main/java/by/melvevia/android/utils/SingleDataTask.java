/*
 * Runs one DataOperation on a background thread and hands its result, tagged with the operation's
 * event type, to an optional DataConsumer on the UI thread.
 */
package by.melvevia.android.utils;

import android.os.AsyncTask;

import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.interfaces.DataOperation;

public class SingleDataTask extends AsyncTask<DataOperation, Exception, DataEvent> {
    private DataConsumer consumer;

    public SingleDataTask(final DataConsumer pConsumer) {
        consumer = pConsumer;
    }

    public SingleDataTask() {
        consumer = null;
    }

    @Override
    protected final void onPostExecute(final DataEvent result) {
        // With no consumer, or with a null result from a null argument array, nothing is
        // delivered.
        if (consumer != null && result != null) {
            consumer.handleEvent(result);
        }
    }

    @Override
    protected final DataEvent doInBackground(DataOperation... data) {
        DataEvent result = null;
        try {
            if (data != null) {
                // Only data[0] is launched; any further operations passed in are ignored.
                result = new DataEvent(data[0].launch(), data[0].getEventType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is also published as progress, which onProgressUpdate only passes to
            // the base handler.
            publishProgress(e);
            // The consumer learns of the failure as of any other failed request.
            result = new DataEvent(MRConstants.EXCEPTION, data[0].getEventType());
        }
        return result;
    }

    @Override
    protected final void onProgressUpdate(Exception... values) {
        super.onProgressUpdate(values);
    }
}
