/*
 * Downloads, in a background loader, each data set whose name appears in the given list and stores
 * it through the matching manager class. For each name, loadInBackground fetches LIVE_HOST plus an
 * endpoint, parses the JSON, and hands the "data" array or object to a manager together with the
 * loader's context. After most names it calls publishMessage, so a Handler set through setHandler
 * can follow progress. Starting the loader forces a fresh load, stopping it cancels the load, and
 * the load result is always null.
 */
package by.melvevia.android.loader;

import android.content.Context;
import android.util.Log;

import by.melvevia.android.utils.LoadingDataManager;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRHomeManager;
import by.melvevia.android.utils.MRKitchenManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRLocationManager;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class CommonLoaderData extends AbstractTaskLoader
{
	/**
	 * Keys matched against the names in listNameDataNeedUpdate; each key selects one branch in
	 * loadInBackground.
	 */
	private String fungDate = "fung_date";
	private String fungEquipDate = "fungequip_date";
	private String paramDate = "param_date";
	private String locDate = "loc_date";
	private String itemDate = "item_date";
	private String equipDate = "equip_date";
	private String foreDate = "fore_date";
	private String packDate = "pack_date";
	private String titleDate = "title_date";
	private String actDate = "act_date";
	private String language = "language";
	private String billing = "billing";

	/**
	 * Names of the data sets to refresh, handled in list order; a duplicate name is fetched again
	 * each time it appears.
	 */
	private ArrayList<String> listNameDataNeedUpdate;
	private Context context;
	private String TAG = "CommonLoaderData";

	public CommonLoaderData(Context context, ArrayList<String> listNameDataNeedUpdate)
	{
		super(context);
		this.context = context;
		this.listNameDataNeedUpdate = listNameDataNeedUpdate;
	}

	/**
	 * Runs on the loader's worker thread and always returns null, so callers learn about progress
	 * only through publishMessage.
	 */
	@Override
	public String loadInBackground()
	{
		String result;

		// An empty list makes no requests and publishes nothing.
		for (int i = 0; i < listNameDataNeedUpdate.size(); i++)
		{
			String table = listNameDataNeedUpdate.get(i);
			if (table.equals(fungDate))
			{
				// Fetch the fungi data; it is stored only if the result is not the ERROR or
				// EXCEPTION constant itself and parses as JSON with a "data" array.
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.FUNGI);
				if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
					try
					{
						JSONObject json = new JSONObject(result);
						MRFungusManager.setUpdateFungiInfo(context, json.getJSONArray("data"));
					}
					catch (Exception e)
					{
						// Parse or store failures are only printed; progress is still published
						// and the loop moves on to the next name.
						e.printStackTrace();
					}
				}
				publishMessage();
			}
			else if (table.equals(fungEquipDate))
			{
				// No download for this key; only a progress message is sent.
				publishMessage();
			}
			else if (table.equals(paramDate))
			{
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.PARAMS);
				if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
					try
					{
						JSONObject json = new JSONObject(result);
						MRGameManager.setUpdateGameParams(context, json.getJSONArray("data"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				publishMessage();
			}
			else if (table.equals(locDate))
			{
				// This branch publishes twice, before and after the download, so a handler
				// counting messages sees two for locations.
				publishMessage();
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.LOCS);
				if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
					try
					{
						JSONObject json = new JSONObject(result);
						MRLocationManager.setUpdateLocsParams(context,  json.getJSONArray("data"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				publishMessage();
			}
			else if (table.equals(itemDate))
			{
				// The result is parsed without the ERROR/EXCEPTION check, so a non-JSON result
				// throws inside the try and is only printed.
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.ITEMS);
				try
				{
					JSONObject json = new JSONObject(result);
					MRHomeManager.updateItems(context, json.getJSONArray("data"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				publishMessage();
			}
			else if (table.equals(equipDate))
			{
				// Also publishes both before and after the download, giving two messages for
				// equipment.
				publishMessage();
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.EQUIPS);
				try
				{
					JSONObject json = new JSONObject(result);
					MRKitchenManager.updateKitchenEquips(context, json.getJSONArray("data"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				publishMessage();
			}
			else if (table.equals(packDate))
			{
				// packs are not loaded here
			}
			else if (table.equals(titleDate))
			{
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.TITLES);
				if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
					try
					{
						JSONObject json = new JSONObject(result);
						MRGameManager.setUpdateTitles(context, json.getJSONArray("data"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				publishMessage();
			}
			else if (table.equals(actDate))
			{
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.ACTS);
				if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
					try
					{
						JSONObject json = new JSONObject(result);
						MRGameManager.setUpdateActsInfo(context, json.getJSONArray("data"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				publishMessage();
			}
			else if (table.equals(foreDate))
			{
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.FORES);
				if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
					try
					{
						JSONObject json = new JSONObject(result);
						MRGameManager.setUpdateForestInfo(context, json.getJSONArray("data"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				publishMessage();
			}
			else if(table.equals(language))
			{
				Log.e(TAG, "language");
				// The endpoint is a format string filled with the device language code, for
				// example "en" on an English locale; here "data" is read as an object, not an
				// array.
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + String.format(MRConstants.LANG, Locale.getDefault().getLanguage()));
				try
				{
					JSONObject json = new JSONObject(result);
					MRLanguageManager.updateStrings(context, json.getJSONObject("data"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				publishMessage();
			}
			else if(table.equals(billing))
			{
				// Requests the same language endpoint and stores the strings exactly as the
				// language branch does.
				result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + String.format(MRConstants.LANG, Locale.getDefault().getLanguage()));
				try
				{
					JSONObject json = new JSONObject(result);
					MRLanguageManager.updateStrings(context, json.getJSONObject("data"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				publishMessage();
			}
			else
			{
				// spend all Tapjoy points currently available
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier()
				{
					@Override
					public void getUpdatePointsFailed(String error)
					{
						// Failure is only logged; names that match no key never send a progress
						// message.
						Log.d("getTapPoints", String.valueOf(error));
					}

					@Override
					public void getUpdatePoints(String currencyName, int pointTotalGet)
					{
						Log.e("getTapPoints", String.valueOf(pointTotalGet));
						// Any name that matches no key reaches this callback, which runs
						// asynchronously after the Tapjoy balance query; a total of 0 or less
						// spends nothing, while a total of 40 spends all 40.
						if(pointTotalGet > 0)
						{
							TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotalGet, new TapjoySpendPointsNotifier() {
								
								@Override
								public void getSpendPointsResponseFailed(String error)
								{
								}
								
								@Override
								public void getSpendPointsResponse(String currencyName, int pointTotal)
								{
									Log.e("spendTapPoints", String.valueOf(pointTotal));
								}

								
							});
							
						}
					}
				});
			}
		}

		// Always null; the downloaded data ends up in the managers' storage, not in the loader
		// result.
		return null;
	}

	@Override
	protected void onStartLoading()
	{
		// forceLoad runs on every start, so each start downloads the whole list again.
		forceLoad();
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

}
