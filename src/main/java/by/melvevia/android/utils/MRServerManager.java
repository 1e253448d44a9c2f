/*
 * Talks to the game server over HTTP GET and pushes what comes back into the shared app state. It
 * either wraps a request in a DataOperation run by SingleDataTask, optionally reporting to a
 * DataConsumer, or runs the request synchronously on the caller's thread. Every request builds its
 * URL from MRConstants.LIVE_HOST plus a format template, usually filled with the user id held by
 * MainApp's Mushroomer. It uses a fresh DefaultHttpClient with 15-second connect and read timeouts
 * and shuts its connection manager down in finally. Parsed results go into Mushroomer, MainApp,
 * MRUserManager, MRLocationManager or MRGameManager. registerUser must succeed first, because
 * every other request reads the stored user id.
 */
package by.melvevia.android.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import by.melvevia.android.MainApp;
import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.interfaces.DataOperation;
import by.melvevia.android.object.FriendStatistics;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.RequestFriend;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @exclude
 */
public class MRServerManager {
	/**
	 * Filled with the Android release after dots become dashes, e.g. "4.4.2" gives
	 * "android_4-4-2".
	 */
	public final static String TEMPLATE_AND_VERS = "android_%s";
	/**
	 * Alphabet for generated user ids: 26 capital letters and 10 digits, 36 characters in all.
	 */
	public final static String GENERATE_CHARTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * Length of a generated user id, so there are 36^45 possible ids.
	 */
	public final static int SIZE_USER_ID = 45;
	public final static String TAG = "MRServerManager";
	/**
	 * Compared with equals against res_msg in getListRequestsFriends, so it must match the server
	 * text exactly, trailing colon included.
	 */
	public final static String IS_EMPTY = "Operation result empty:";
	/**
	 * Keys and values read from the server's JSON replies. res is read as an int, and res_msg is
	 * compared with OK, IS_EMPTY or CREATED.
	 */
	public final static String RES = "res";
	public final static String RES_MSG = "res_msg";
	public final static String DATA = "data";
	public final static String CREATED = "created";
	public final static String NAME = "name";
	public final static String STATUS = "status";
	public final static String EXP = "exp";
	public final static String FUNGI_TOTAL = "fungi_total";
	public final static String FUNGI_WEEK = "fungi_week";
	public final static String PROMO = "promo";
	public final static String UR_ID = "ur_id";
	public final static String UID = "uid";
	public final static String SEX = "sex";
	public final static String OK = "OK";

	/**
	 * Generates a random id and registers it on the server in the background, with no consumer.
	 * The id is adopted only when res_msg contains "created"; otherwise it is discarded, and the
	 * next call generates a new one.
	 */
	public static void registerUser(final Context context) {
		DataOperation registerUser = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				final MainApp appState = (MainApp) context.getApplicationContext();
				// Dots are replaced so that, for example, release "7.1.1" is sent as "7-1-1".
				String versionAndroid = Build.VERSION.RELEASE.replace(".", "-");
				final Random randomID = new SecureRandom();
				final String userID = generateString(randomID, MRServerManager.GENERATE_CHARTERS, MRServerManager.SIZE_USER_ID);
				Log.d(MRServerManager.TAG, userID);
				String url = MRConstants.LIVE_HOST + MRConstants.ADD_USER;
				// The ADD_USER template receives the new id first and the platform tag second.
				url = String.format(url, userID, String.format(MRServerManager.TEMPLATE_AND_VERS, versionAndroid));
				final HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				try {
					final HttpGet request = new HttpGet(url);
					final HttpResponse response = httpclient.execute(request);
					// Compares the full status line text (protocol, code and reason phrase), not
					// just the numeric code, so any difference in that text counts as a failure.
					if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
						String json = EntityUtils.toString(response.getEntity());
						JSONObject jsonObj = new JSONObject(json);
						try {
							// A missing res_msg key throws here; the inner catch only prints it,
							// so the raw JSON is still returned and the id is not adopted.
							if (jsonObj.getString(MRServerManager.RES_MSG).contains(MRServerManager.CREATED)) {
								appState.getMushroomer().setUserID(userID);
								// Must follow setUserID, because getInfoUser formats its URL from
								// the id now stored in Mushroomer. It runs on this same background
								// thread.
								MRUserManager.updateUserInfo(context, "user_id");
								MRServerManager.getInfoUser(context);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						response.getEntity().consumeContent();
						return json;
					} else return MRConstants.ERROR;
				} catch (Exception e) {
					e.printStackTrace();
					return MRConstants.EXCEPTION;
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}

			@Override
			public int getEventType() {
				return 4;
			}
		};
		SingleDataTask task = new SingleDataTask();
		task.execute(registerUser);

	}

	/**
	 * Each of the length positions takes a character chosen by rng.nextInt over the whole
	 * alphabet. Length 0 gives an empty string, and an empty alphabet makes nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static String generateString(final Random rng, final String characters, final int length) {
		char[] text = new char[length];
		for (int i = 0; i < length; i++) {
			text[i] = characters.charAt(rng.nextInt(characters.length()));
		}
		return new String(text);
	}

	/**
	 * Synchronous: the request runs on the caller's thread. It stores data[0].promo in Mushroomer
	 * and then calls MRUserManager.updateUserInfo with the promo key. Returns the raw JSON on a
	 * matching status even if parsing failed, MRConstants.ERROR for any other status line, and
	 * MRConstants.EXCEPTION when the request itself throws.
	 */
	public static String getInfoUser(final Context context) {
		final MainApp appState = (MainApp) context.getApplicationContext();
		String url = MRConstants.LIVE_HOST + MRConstants.USER_INFO;
		url = String.format(url, appState.getMushroomer().getUserID());
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);
		final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			final HttpGet request = new HttpGet(url);
			final HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
				final String json = EntityUtils.toString(response.getEntity());
				try {
					JSONObject jsonObj = new JSONObject(json);
					JSONArray jSonArray = jsonObj.getJSONArray(MRServerManager.DATA);
					// An empty data array makes getJSONObject(0) throw; the catch prints it and
					// the stored promo code is left unchanged.
					String result = jSonArray.getJSONObject(0).getString(MRServerManager.PROMO);
					appState.getMushroomer().setPromoCode(result);
					MRUserManager.updateUserInfo(context, MRServerManager.PROMO);
				} catch (Exception e) {
					e.printStackTrace();
				}
				response.getEntity().consumeContent();
				return json;
			} else
				return MRConstants.ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			return MRConstants.EXCEPTION;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Runs getListRequestsFriends in the background and hands its string result to the consumer
	 * under GET_LIST_FRIENDS_REQUESTS.
	 */
	public static void taskListRequestsFriends(final DataConsumer consumer, final Context context) {
		DataOperation taskListRequestFriends = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				return getListRequestsFriends(context);
			}

			@Override
			public int getEventType() {
				return DataEvent.GET_LIST_FRIENDS_REQUESTS;
			}
		};
		SingleDataTask dataTask = new SingleDataTask(consumer);
		dataTask.execute(taskListRequestFriends);
	}

	/**
	 * Synchronous, also called from cancelRequest and acceptRequest. It returns OK when a
	 * non-empty request list was passed to MRLocationManager, or when the server reports no
	 * requests. It returns the raw JSON for an empty array, any other res_msg, or a parse failure.
	 * Otherwise it returns ERROR or EXCEPTION as the other requests do.
	 */
	public static String getListRequestsFriends(final Context context) {
		final MainApp appState = (MainApp) context.getApplicationContext();
		String url = MRConstants.LIVE_HOST + MRConstants.FRIEND_REQUESTS;
		url = String.format(url, appState.getMushroomer().getUserID());
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);
		final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			final HttpGet request = new HttpGet(url);
			Log.d(TAG, "getListRequestsFriends url = " + url);
			final HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
				final String json = EntityUtils.toString(response.getEntity());
				Log.d(TAG, "getListRequestsFriends result = " + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.getString(MRServerManager.RES_MSG).equals(MRServerManager.OK)) {
						final JSONArray jSonArray = jsonObj.getJSONArray(MRServerManager.DATA);
						// An empty array returns the JSON and keeps the previously stored request
						// list. Only the IS_EMPTY message clears it.
						if (jSonArray.length() != 0) {
							MRLocationManager.updateRequestFriend(context, jSonArray);
						} else {
							return json;
						}
					} else if (jsonObj.getString(MRServerManager.RES_MSG).equals(MRServerManager.IS_EMPTY)) {
						// Clearing to null, rather than an empty list, is what marks "no requests"
						// in MainApp here.
						appState.setRequestFriendsList(null);
						return MRServerManager.OK;
					} else {
						return json;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return json;
				}
				// Reached only after MRLocationManager.updateRequestFriend has run with a
				// non-empty array.
				return MRServerManager.OK;
			} else
				return MRConstants.ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			return MRConstants.EXCEPTION;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Background fetch with no consumer, so the operation's result is dropped. Its effect is the
	 * location update done inside getListFriends.
	 */
	public static void taskListFriends(final Context context) {
		DataOperation taskListFriends = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				return getListFriends(context);
			}

			@Override
			public int getEventType() {
				return 4;
			}
		};
		SingleDataTask task = new SingleDataTask();
		task.execute(taskListFriends);
	}

	/**
	 * Synchronous. Friend data reaches the app only through
	 * MRLocationManager.updateFriendLocations. All errors are printed and swallowed, and the
	 * result list is returned whether or not the request worked.
	 */
	public static ArrayList<RequestFriend> getListFriends(final Context context) {
		final MainApp appState = (MainApp) context.getApplicationContext();
		String url = MRConstants.LIVE_HOST + MRConstants.FRIEND_LIST;
		url = String.format(url, appState.getMushroomer().getUserID());
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);
		final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		final ArrayList<RequestFriend> result = new ArrayList<RequestFriend>();
		try {
			final HttpGet request = new HttpGet(url);
			Log.d(MRServerManager.TAG, "getListFriends url = " + url);
			final HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
				final String json = EntityUtils.toString(response.getEntity());
				Log.d(MRServerManager.TAG, "getListFriends result =" + json);
				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.getString(MRServerManager.RES_MSG).equals(MRServerManager.OK)) {
						final JSONArray jSonArray = jsonObj.getJSONArray(MRServerManager.DATA);
						if (jSonArray.length() != 0 ) {
							MRLocationManager.updateFriendLocations(context, jSonArray);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Reports OK to the consumer for any reply whose status line matches, whatever the body says.
	 * A bad status or a thrown exception both end in ERROR, not EXCEPTION.
	 */
	public static void sendPromoCode(final DataConsumer consumer, final Context context, final String promo) {
		DataOperation sendPromoCode = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				final MainApp mainApp = (MainApp) context.getApplicationContext();
				String url = MRConstants.LIVE_HOST + MRConstants.SEND_PROMO_CODE;
				// the promo code is user input, so it is encoded before going into the query
				String encodedPromo = promo == null ? null : URLEncoder.encode(promo, "UTF-8");
				// With promo "AB 12&x", the query receives "AB+12%26x". A null promo is formatted
				// as the text "null".
				url = String.format(url, mainApp.getMushroomer().getUserID(), encodedPromo);
				Log.d(MRServerManager.TAG, "sendPromoCode url = " + url);
				final HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				try {
					final HttpGet request = new HttpGet(url);
					final HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
						// The body is read only so it can be logged.
						final String json = EntityUtils.toString(response.getEntity());
						Log.d(MRServerManager.TAG, "sendPromoCode result = " + json);
						return MRConstants.OK;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return MRConstants.ERROR;
			}

			@Override
			public int getEventType() {
				return DataEvent.SEND_REQUEST_PROMO_CODE;
			}
		};
		SingleDataTask dataTask = new SingleDataTask(consumer);
		dataTask.execute(sendPromoCode);
	}

	/**
	 * Declines the friend request with the given id. A res value of -1 gives ERROR. Any other
	 * value refreshes the request list on this thread before returning OK, so the consumer sees
	 * updated state. A reply without res throws and gives EXCEPTION.
	 */
	public static void cancelRequest(final DataConsumer consumer,
									 final Context context, final String reqID) {
		DataOperation cancelRequest = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				String url = MRConstants.LIVE_HOST + MRConstants.FRIEND_DECLINE;
				url = String.format(url, reqID);
				Log.d(MRServerManager.TAG, "cancelRequest url = " + url);
				final HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				try {
					final HttpGet request = new HttpGet(url);
					final HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
						final String json = EntityUtils.toString(response.getEntity());
						Log.d(MRServerManager.TAG, "cancelRequest result = " + json);
						JSONObject jsonObj = new JSONObject(json);
						if (jsonObj.getInt(MRServerManager.RES) == -1)
							return MRConstants.ERROR;
						getListRequestsFriends(context);
						return MRConstants.OK;
					} else {
						return MRConstants.ERROR;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return MRConstants.EXCEPTION;
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}

			@Override
			public int getEventType() {
				return DataEvent.CANCEL_REQUEST_FRIEND;
			}
		};
		SingleDataTask dataTask = new SingleDataTask(consumer);
		dataTask.execute(cancelRequest);
	}

	/**
	 * On a matching status, refreshes the request list and then the friend list, one after the
	 * other, before returning OK. Those refreshes catch or report their own failures as strings,
	 * so they cannot turn OK into an error.
	 */
	public static void acceptRequest(final DataConsumer consumer, final Context context, final String reqID) {
		DataOperation acceptRequest = new DataOperation() {
			@Override
			public Object launch() {
				String url = MRConstants.LIVE_HOST + MRConstants.FRIEND_ACCEPT;
				url = String.format(url, reqID);
				Log.d(MRServerManager.TAG, "acceptRequest url = " + url);
				final HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				try {
					final HttpGet request = new HttpGet(url);
					final HttpResponse response = httpclient.execute(request);
					// Unlike the other requests, the body is read before the status check, so it
					// is logged for failed replies too.
					final String json = EntityUtils.toString(response.getEntity());
					Log.d(MRServerManager.TAG, "acceptRequest result = " + json);
					if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
						getListRequestsFriends(context);
						getListFriends(context);
						return MRConstants.OK;
					} else return MRConstants.ERROR;
				} catch (Exception e) {
					e.printStackTrace();
					return MRConstants.EXCEPTION;
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}

			@Override
			public int getEventType() {
				return DataEvent.ACCEPTED__REQUEST_FRIEND;
			}
		};
		SingleDataTask dataTask = new SingleDataTask(consumer);
		dataTask.execute(acceptRequest);
	}

	/**
	 * Sends the local profile to the server in the background. The UPDATE_PROFILE preference is
	 * set to false after a matching status, and to true after any other status or a thrown
	 * exception, so it records whether the last upload succeeded.
	 */
	public static void updateInfoUser(final Context context) {
		DataOperation sendDataUpdateUser = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				final MainApp appState = (MainApp) context.getApplicationContext();
				final Mushroomer mushroomer = appState.getMushroomer();
				// The id goes in as it is.
				final String strParametersOne = String.format(MRConstants.UPDATE_USER_PARAMS_ONE, mushroomer.getUserID());
				// The user's name is the one free text, so it alone is encoded. The template's '&'
				// and '=' stay as they are and keep the fields apart.
				final String strParametersTwo = String.format
						(
								MRConstants.UPDATE_USER_PARAMS_TWO,
								mushroomer.getCommonMrNum(),
								mushroomer.getGold(),
								mushroomer.getSilver(),
								mushroomer.getLev(),
								URLEncoder.encode(String.valueOf(mushroomer.getName()), "UTF-8"),
								mushroomer.getSex()
						);
				// No separator is inserted between the three pieces, so whatever joins them must
				// be part of the templates themselves. For example, a name "Anna Maria" arrives in
				// the URL as "Anna+Maria".
				String url = MRConstants.LIVE_HOST + MRConstants.UPDATE_USER + strParametersOne + strParametersTwo;
				final HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				try {
					final HttpGet request = new HttpGet(url);
					final HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
						MRSharedPreferencesManager.saveValueBool(context, MRConstants.UPDATE_PROFILE, false);
					} else MRSharedPreferencesManager.saveValueBool(context, MRConstants.UPDATE_PROFILE, true);
				} catch (Exception e) {
					MRSharedPreferencesManager.saveValueBool(context, MRConstants.UPDATE_PROFILE, true);
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return null;
			}

			@Override
			public int getEventType() {
				return 4;
			}
		};
		SingleDataTask task = new SingleDataTask();
		task.execute(sendDataUpdateUser);
	}


	/**
	 * Gives the consumer a top-XP list whose first entry is the current user, when known, followed
	 * by the server's entries as built by MRGameManager.getListXPUser. On any failure the consumer
	 * still receives the list, holding only that own entry or nothing.
	 */
	public static void getListTopXP(final Context context, final DataConsumer consumer) {
		DataOperation getListTopXP = new DataOperation() {
			@Override
			public Object launch() throws Exception {
				final MainApp appState = (MainApp) context.getApplicationContext();
				String url = MRConstants.LIVE_HOST + "user.php?user_id=%s&t=top_xp";
				url = String.format(url, appState.getMushroomer().getUserID());
				final HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				HttpConnectionParams.setSoTimeout(httpParameters, 15000);
				final DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				final ArrayList<FriendStatistics> result = new ArrayList<FriendStatistics>();
				final Mushroomer mushroomer = ((MainApp) context.getApplicationContext()).getMushroomer();
				// Either field being set is enough: a null name with a non-null rank still adds
				// the own entry.
				if (mushroomer.getName() != null || mushroomer.getRank() != null) {
					FriendStatistics user = new FriendStatistics(
							mushroomer.getUserID(), mushroomer.getCommonMrNum(), mushroomer.getName(),
							mushroomer.getSex(), mushroomer.getMrNumWeek(), mushroomer.getCommonMrNum(), true);
					result.add(user);
				}
				try {
					final HttpGet request = new HttpGet(url);
					final HttpResponse response = httpclient.execute(request);
					if (response.getStatusLine().toString().equals(MRConstants.RESPONSE_CODE_OK)) {
						final String json = EntityUtils.toString(response.getEntity());
						try {
							JSONObject jsonObj = new JSONObject(json);
							if (jsonObj.getString(MRServerManager.RES_MSG).equals(MRServerManager.OK)) {
								final JSONArray jSonArray = jsonObj.getJSONArray(MRServerManager.DATA);
								// Only a reply with res_msg equal to OK and a non-empty data array
								// adds server entries.
								if (jSonArray.length() != 0) {
									result.addAll(MRGameManager.getListXPUser(context, jSonArray));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						response.getEntity().consumeContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return result;
			}

			@Override
			public int getEventType() {
				return DataEvent.STATISTICS_LIST;
			}
		};
		SingleDataTask dataTask = new SingleDataTask(consumer);
		dataTask.execute(getListTopXP);
	}
}
