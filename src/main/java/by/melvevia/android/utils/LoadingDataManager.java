/*
 * Sends an HTTP POST with no body to the given URL, with 15-second connect and read timeouts. It
 * returns one string in every case: the response body on success, or the ERROR or EXCEPTION marker
 * from MRConstants, so callers must compare against those markers before parsing.
 */
package by.melvevia.android.utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LoadingDataManager {

	public static String getDataByURL(String URL) {
		String result;
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		final DefaultHttpClient httpclient = new DefaultHttpClient(
				httpParameters);

		try {
			final HttpPost request = new HttpPost(URL);
			final HttpResponse response = httpclient.execute(request);
			// Compares the whole status line text, including protocol and reason phrase, with the
			// constant, so the match depends on more than the numeric code.
			if (response.getStatusLine().toString()
					.equals(MRConstants.RESPONSE_CODE_OK)) {
				result = EntityUtils.toString(response.getEntity());
				response.getEntity().consumeContent();
			} else {
				result = MRConstants.ERROR;
			}
		} catch (final Exception e) {
			e.printStackTrace();
			result = MRConstants.EXCEPTION;
		} finally {
			// Runs on the success, error and exception paths alike, so the client created for each
			// call releases its connections.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

}
