/*
 * Shared constants and small static helpers: server endpoint templates, preference and intent
 * keys, numeric codes, and drawable lookups by place. The endpoint templates are relative paths;
 * String.format fills them and the result is appended to LIVE_HOST. The three drawable arrays are
 * indexed in parallel through placeIndex, which folds any place id outside 1 to 30 to the first
 * place. The helpers keep no state, and myTypeface is the only mutable field.
 */
package by.melvevia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import by.melvevia.android.R;

public class MRConstants {

	/**
	 * The stand-in game server on this machine. It must end with '/', since every endpoint is
	 * appended with a plain +.
	 */
	public static final String LIVE_HOST = "http://127.0.0.1:8099/";
	/**
	 * Each %s takes one argument through String.format, and the user id is passed as text. For
	 * example, LIVE_HOST + String.format(USER_INFO, "42") ends with
	 * user.php?user_id=42&t=user_info. String.format inserts values as given, with no URL
	 * encoding.
	 */
	public static final String ADD_USER = "user.php?user_id=%s&t=add_user&os=%s";
	public static final String USER_INFO = "user.php?user_id=%s&t=user_info";
	public static final String FRIEND_REQUESTS = "user.php?user_id=%s&t=friend_requests";
	public static final String FRIEND_LIST = "user.php?user_id=%s&t=friend_list";
	public static final String SEND_PROMO_CODE = "user.php?user_id=%s&t=send_promo&promo=%s";
	/**
	 * These two take a request's ur_id, the value RequestFriend keeps as reqID, not a user id.
	 */
	public static final String FRIEND_DECLINE = "user.php?ur_id=%s&t=friend_decline";
	public static final String FRIEND_ACCEPT = "user.php?ur_id=%s&t=friend_accept";
	/**
	 * UPDATE_USER names no user. UPDATE_USER_PARAMS_ONE and UPDATE_USER_PARAMS_TWO are formatted
	 * and appended after it, and each starts with & so that it continues the same query.
	 */
	public static final String UPDATE_USER = "user.php?t=update_user";
	public static final String UPDATE_USER_PARAMS_ONE = "&user_id=%s";
	/**
	 * The %d slots need integer arguments: String.format throws IllegalFormatConversionException
	 * if, for example, gold is passed as a String. name goes in raw, so a space or & in it reaches
	 * the query unchanged.
	 */
	public static final String UPDATE_USER_PARAMS_TWO = "&mr_num=%d&gold=%d&silver=%d&lev=%d&name=%s&sex=%d";
	public static final String UPDATES = "data.php?t=updates";
	public static final String FUNGI = "data.php?t=fungi";
	public static final String PARAMS = "data.php?t=params";
	public static final String LOCS = "data.php?t=locs";
	public static final String ITEMS = "data.php?t=items";
	public static final String EQUIPS = "data.php?t=equips";
	public static final String TITLES = "data.php?t=titles";
	public static final String ACTS = "data.php?t=acts";
	public static final String FORES = "data.php?t=fores";
	/**
	 * Takes a language code: formatting with "en" gives data.php?t=lang&lang=en.
	 */
	public static final String LANG = "data.php?t=lang&lang=%s";

	/**
	 * The whole status line text of a successful response.
	 */
	public static final String RESPONSE_CODE_OK = "HTTP/1.1 200 OK";
	public static final String OK = "OK";
	public static final String ERROR = "error";
	public static final String EXCEPTION = "exception";

	// preference keys
	public static final String NOTIFICATION_GAME = "notification_game";
	public static final String NOTIFICATION_NEW_FRIENDS = "notification_new_friends";
	public static final String APP_CLOSE_BACKGROUND = "app_close_background";
	public static final String UPDATE_PROFILE = "update_profile";
	public static final String GOLD_IMAGE_ID = "gold_coins";
	public static final String SILVER_IMAGE_ID = "silver_coins";
	public static final String COUNT_REQUEST_ACCEPTED = "count_request_accepted";

	// intent keys
	public static final String ID_LOCATION = "id_location";
	public static final String TIME_NOTIFICATIONS = "time_notifications";

	/**
	 * The first is the object placeholder of Objective-C format strings, the second its
	 * counterpart for String.format.
	 */
	public static final String IPHONE_FORMAT = "%@";
	public static final String ANDROID_FORMAT = "%s";

	public static final int MY_WOODS = 1;
	public static final int FRIENDS_WOODS = 2;

	public static final int GOLD_IMAGE = 1;
	public static final int SILVER_IMAGE = 2;
	public static final int NO_IMAGE = 3;

	/**
	 * UNDEFINED is 0, the value an unset int field holds and a missing int preference reads as in
	 * MRSharedPreferencesManager.
	 */
	public static final int UNDEFINED = 0;
	public static final int GOLD = 1;
	public static final int SILVER = 2;

	public static final int SPPED_UP_KITCHEN_COOKING = 1;
	public static final int BUY_KITCHEN_EQUIP = 2;
	public static final int BUY_WEATHER = 3;
	public static final int LOCK_BY_LEVEL = 4;
	public static final int LOCK_BY_TIMER = 5;
	public static final int LOCK_BY_BUY = 6;

	public static final int TOTAL = 1;
	public static final int WEEK = 2;

	public static final int COUNT_GOLD_COINS_FOR_RATE = 10;

	/**
	 * Null until some code assigns it. As a static field it is shared by every caller in the
	 * process.
	 */
	public static Typeface myTypeface;

	/**
	 * Drawables of the places 1 to 30, in place order. Place 18 has no cap pair of its own and
	 * uses the redkoles caps.
	 */
	private static final int[] CAPS_UP = { R.drawable.cap_tropinka_up, R.drawable.cap_opushka_up,
			R.drawable.cap_kochki_up, R.drawable.cap_perelesok_up, R.drawable.cap_proseka_up,
			R.drawable.cap_penki_up, R.drawable.cap_pastbishe_up, R.drawable.cap_bereznyak_up,
			R.drawable.cap_polyanka_up, R.drawable.cap_rosha_up, R.drawable.cap_elnik_up,
			R.drawable.cap_dubrawa_up, R.drawable.cap_eliseyskiepolya_up, R.drawable.cap_raznoles_up,
			R.drawable.cap_vishneviysad_up, R.drawable.cap_ovrag_up, R.drawable.cap_sosnoviybor_up,
			R.drawable.cap_redkoles_up, R.drawable.cap_lug_up, R.drawable.cap_tiyga_up,
			R.drawable.cap_chasha_up, R.drawable.cap_virubka_up, R.drawable.cap_valejnik_up,
			R.drawable.cap_pusha_up, R.drawable.cap_sosnyak_up, R.drawable.cap_vyaznik_up,
			R.drawable.cap_smeshles_up, R.drawable.cap_dubnyak_up, R.drawable.cap_chashoba_up,
			R.drawable.cap_grables_up };
	/**
	 * Pressed-state images of CAPS_UP, index for index. A new place must go into all three arrays
	 * at the same position, because placeIndex checks the bound only against BACKGROUNDS.length.
	 */
	private static final int[] CAPS_DOWN = { R.drawable.cap_tropinka_down, R.drawable.cap_opushka_down,
			R.drawable.cap_kochki_down, R.drawable.cap_perelesok_down, R.drawable.cap_proseka_down,
			R.drawable.cap_penki_down, R.drawable.cap_pastbishe_down, R.drawable.cap_bereznyak_down,
			R.drawable.cap_polyanka_down, R.drawable.cap_rosha_down, R.drawable.cap_elnik_down,
			R.drawable.cap_dubrawa_down, R.drawable.cap_eliseyskiepolya_down, R.drawable.cap_raznoles_down,
			R.drawable.cap_vishneviysad_down, R.drawable.cap_ovrag_down, R.drawable.cap_sosnoviybor_down,
			R.drawable.cap_redkoles_down, R.drawable.cap_lug_down, R.drawable.cap_tiyga_down,
			R.drawable.cap_chasha_down, R.drawable.cap_virubka_down, R.drawable.cap_valejnik_down,
			R.drawable.cap_pusha_down, R.drawable.cap_sosnyak_down, R.drawable.cap_vyaznik_down,
			R.drawable.cap_smeshles_down, R.drawable.cap_dubnyak_down, R.drawable.cap_chashoba_down,
			R.drawable.cap_grables_down };
	/**
	 * Backgrounds in the same place order. Unlike its cap, place 18 has a background of its own
	 * here.
	 */
	private static final int[] BACKGROUNDS = { R.drawable.loc_tropinka, R.drawable.loc_opushka,
			R.drawable.loc_kochki, R.drawable.loc_perelesok, R.drawable.loc_proseka,
			R.drawable.loc_penki, R.drawable.loc_pastdische, R.drawable.loc_bereznyak,
			R.drawable.loc_polyanka, R.drawable.loc_roscha, R.drawable.loc_elnik,
			R.drawable.loc_dubrava, R.drawable.loc_eliseyskie_polya, R.drawable.loc_raznolesie,
			R.drawable.loc_vishneviy_sad, R.drawable.loc_ovrag, R.drawable.loc_sosnoviy_bor,
			R.drawable.loc_bukoviy_les, R.drawable.loc_lug, R.drawable.loc_tayga,
			R.drawable.loc_chascha, R.drawable.loc_virubka, R.drawable.loc_valejnik,
			R.drawable.loc_puscha, R.drawable.loc_sosnyak, R.drawable.loc_vyaznik,
			R.drawable.loc_smesh_les, R.drawable.loc_dubnyak, R.drawable.loc_chaschoba,
			R.drawable.loc_grap_les };

	/**
	 * Multiplies by the display density and truncates toward zero: 10 dp at density 1.5 gives 15
	 * px, and 3 dp gives 4.5, cast to 4.
	 */
	public static int convertToPixel(int dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The context must be a FragmentActivity or the cast throws ClassCastException. The result is
	 * true when the support fragment manager holds a fragment under that id.
	 */
	public static boolean fragmentExists(int fragmentId, Context context) {
		return ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(fragmentId) != null;
	}

	/**
	 * getSize fills the point with the display width in x and the height in y, in pixels.
	 */
	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		return info != null && info.isConnected();
	}

	/**
	 * Place 0 or an unknown place gets the first place's cap.
	 */
	public static int getCap(int idLocation) {
		// For example, id 18 maps to index 17 and so to the redkoles cap.
		return CAPS_UP[placeIndex(idLocation)];
	}

	/**
	 * A new drawable on each call, so that every cap button keeps its own state.
	 */
	public static Drawable getCapStateList(int idLocation, Context context) {
		Resources resources = context.getResources();
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first state set that matches. The empty set matches every
		// state, so the pressed entry has to be added before it, or the pressed image would never
		// show.
		states.addState(new int[] { android.R.attr.state_pressed },
				resources.getDrawable(CAPS_DOWN[placeIndex(idLocation)]));
		states.addState(new int[] {}, resources.getDrawable(CAPS_UP[placeIndex(idLocation)]));
		return states;
	}

	/**
	 * Like the caps, ids outside 1 to 30 get the first place's background.
	 */
	public static int getBackgroundImageMushroomPicking(int idLocation) {
		return BACKGROUNDS[placeIndex(idLocation)];
	}

	private static int placeIndex(int idLocation) {
		// Turns place ids 1 to 30 into indexes 0 to 29. Any other id, such as 0, a negative or 31,
		// maps to index 0.
		return idLocation >= 1 && idLocation <= BACKGROUNDS.length ? idLocation - 1 : 0;
	}
}
