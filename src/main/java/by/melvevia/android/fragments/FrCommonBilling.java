/*
 * Coin shop fragment that sets up in-app billing, lists six coin packs and credits the player on
 * purchase. initAndroidBilling disables the close button and starts IabHelper setup; on success it
 * queries inventory for SKUs coins_1 to coins_6. The query callback builds one row per pack,
 * taking price and amount from the store and caching them in the billing table, or reading that
 * cache when the query failed. A row tap starts the purchase flow, and the purchase callback adds
 * gold or silver, reports the event to analytics, consumes the purchase and refreshes the
 * navigation bar. onCreateView must run before initViews or initAndroidBilling, because both use
 * mainView and mainApp.
 */
package by.melvevia.android.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRUserManager;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class FrCommonBilling extends FragmentBase 
{	
	/**
	 * Table and column names of the local cache of pack prices; rows use _id 0 to 5 for packs
	 * coins_1 to coins_6.
	 */
	public static final String TABLE_BILLING = "billing";
	
	public static final String ID = "_id";
	public static final String PRICE = "price";
	public static final String TYPE = "type";
	public static final String COINS = "coins";

	private View 				mainView;
	private MainApp 			mainApp;
	private View.OnClickListener 	cellClickListener;
	/**
	 * Compared, ignoring case, with a SKU's store description to decide whether the pack pays in
	 * gold or in silver.
	 */
	private String gold = "gold";
	private String TAG;
	
	
	String save;
	
	
	public void setMainView(View mainView) 
	{
		this.mainView = mainView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mainView = inflater.inflate(R.layout.buy_fragment, null);
				
		mainApp = (MainApp)getActivity().getApplicationContext();
		
		return mainView;
	}
	
	public void initViews()
	{
		((TextView)mainView.findViewById(R.id.bdTextViewTitle)).setText((CharSequence) mainApp.getStringResources().get(getString(R.string.StoreDialogTitle)));
	}
	
	/**
	 * Inflates one shop row and sizes it through MRConstants.convertToPixel: 560 by 75 on
	 * extra-large screens and 310 by 35 otherwise, with a top margin of 5 so rows stack with a
	 * gap.
	 */
	private View createCellView(LayoutInflater	lInflater)
	{
		LinearLayout.LayoutParams vLayoutParams;
		
		View view = lInflater.inflate(R.layout.item_buy, null);	
		
		if ((getResources().getConfiguration().screenLayout &
			    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			vLayoutParams = new LinearLayout.LayoutParams(MRConstants.convertToPixel(560, getActivity()), MRConstants.convertToPixel(75, getActivity()));
		}
		else
		{
			vLayoutParams = new LinearLayout.LayoutParams(MRConstants.convertToPixel(310, getActivity()), MRConstants.convertToPixel(35, getActivity()));
		}
		
		vLayoutParams.setMargins(0, MRConstants.convertToPixel(5, getActivity()), 0, 0);
		view.setLayoutParams(vLayoutParams);
		
		return view;
	}
	
	
	public void initAndroidBilling()
	{				
		// Re-enabled only at the end of the inventory callback, once every row has been added.
		mainView.findViewById(R.id.bdButtonClose).setEnabled(false);
		
		// The five pieces are joined in this order into the single string the IabHelper is built
		// with, so their order must not change.
		String val = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwkByojHS";
		
		String name = "KUfFeJPLqDgr0juztPr6Z8J9BZN8a3IA+AJcr/P1vFt+dPoy56aOUzN4pbj25r";
		
		String sex = "PRtz+8UrnOCO08RVGPwtlrnd/ach67I5tAfhLHdbUSBdxqkQSnb1y/b2KQqg9J46mte4o";
		
		String city = "2KOclva+nc+soUuY8JtMTedRNBukbU9hKpclGlDGuTB9RrgJoa4JivFjpLzQWoe+tdNzjyVtpJJ";
		
		String key = "12F0kw8gi7DJUvSAy/gJ390Vx+ykU93Es9EwhicyNFnj267XeoBPWBm22TSe4trnJS/wmCHbRJgSOy8zaHpKWYmSTVzhjf+Etk74VWmVlRXkNyxxIq2zBXJ44TY7dVAwIDAQAB";
		
		((ActivityBase)getActivity()).setmHelper(new IabHelper(getActivity(), String.valueOf(val) + name + sex + city + key));
		
		((ActivityBase)getActivity()).getmHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() 
		{			
			// Held as a field of the setup listener and passed to queryInventoryAsync once setup
			// succeeds; it is what builds the shop rows.
			IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() 
			{
				@Override
				public void onQueryInventoryFinished(IabResult result, final Inventory inventory)
				{
					// One listener is shared by all rows; a row's tag holds its pack number from 1
					// to 6, so tag 3 gives SKU coins_3. mPurchaseFinishedListener is declared
					// further down, but it is only read when a row is clicked, by which time it is
					// set.
					cellClickListener = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mainApp.getMrSoundManager().playShortMusic(5);
							// With a null inventory, a tap only plays the sound.
							if (inventory != null)
							{
								// An unconsumed purchase of the same SKU would block buying it
								// again, so it is consumed first and the purchase flow starts from
								// the consume callback.
								if (inventory.hasPurchase("coins_" + v.getTag()))
								{
									// flagEndAsync clears the helper's busy flag, so the next
									// async call is not refused while another one is still marked
									// as running.
									if(((ActivityBase)getActivity()).getmHelper() != null)
									{			
										((ActivityBase)getActivity()).getmHelper().flagEndAsync();
									}
									((ActivityBase)getActivity()).getmHelper().consumeAsync(inventory.getPurchase("coins_" + v.getTag()), new IabHelper.OnConsumeFinishedListener()
									{
										@Override
										public void onConsumeFinished(Purchase purchase, IabResult result)
										{							
											((ActivityBase)getActivity()).getmHelper().launchPurchaseFlow(
													getActivity(), "coins_" + v.getTag(), 10001, mPurchaseFinishedListener, "");
										}
									});
								}
								else
								{
									// The busy flag is reset in the same way before the flow is
									// launched directly, with request code 10001 and the save
									// field as payload.
									if(((ActivityBase)getActivity()).getmHelper() != null)
									{			
										((ActivityBase)getActivity()).getmHelper().flagEndAsync();
									}
									((ActivityBase)getActivity()).getmHelper().launchPurchaseFlow(getActivity(), 
											"coins_" + v.getTag(), 10001, mPurchaseFinishedListener, save);								
								}
							}
						}
					};
					
					MRSQLDataManager 			dataManager = MRSQLDataManager.getInstance(getActivity());
					SQLiteDatabase 				database 	= dataManager.getDatabase();
					
					LayoutInflater	lInflater 	= (LayoutInflater)mainApp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					LinearLayout 	scrollView 	= (LinearLayout) mainView.findViewById(R.id.bdLinearLayoutContainer);
					
					// The progress bar stays until the query answers, and the rows added below
					// take its place.
					mainView.findViewById(R.id.bdProgressBar).setVisibility(View.GONE);
					
					String key;
					
					Cursor cursor;

					// Pack coins_i maps to cache row _id i-1; for example, i=1 uses coins_1 and
					// row 0, and i=6 uses coins_6 and row 5.
					for (int i = 1; i < 7; i++)
					{
						View 	cellView 	= createCellView(lInflater);
						
						key = "coins_" + i;
						
						String 	price;
						String 	coins;
						
						// When the store query failed, the row falls back to cached values.
						// Because all columns are selected, index 1 is price, 2 is type and 3 is
						// coins, so the table's column order must match, and a cached row is
						// expected for each id.
						if (result.isFailure())
						{
							
							cursor = database.query(TABLE_BILLING, null, ID + " = " + (i - 1), null, null, null, null);
							
							cursor.moveToFirst();
							
							price 	= cursor.getString(1);
							
							coins 	= cursor.getString(3);
							
							int type = cursor.getInt(2);
							
							cursor.close();
							
							if(type == MRConstants.GOLD)
							{
								((ImageView) cellView.findViewById(R.id.ibImageViewCoin)).setImageResource(R.drawable.ui_gold_coin);
							}
							else
							{
								((ImageView) cellView.findViewById(R.id.ibImageViewCoin)).setImageResource(R.drawable.ui_silver_coin);
							}
						}
						else
						{							
							// A leftover purchase found in the inventory is consumed with no
							// callback, so the pack can be bought again.
							if (inventory.hasPurchase(key))
							{
								((ActivityBase)getActivity()).getmHelper().consumeAsync(inventory.getPurchase(key), null);
							}
							
							price 	= inventory.getSkuDetails(key).getPrice();							
							
							// The amount is the SKU title with everything removed except digits
							// and the letters x and X; for example, a title '100 coins' gives
							// '100'.
							coins 	= inventory.getSkuDetails(key).getTitle().replaceAll("[^\\dxX]+", "");							
							
							if(inventory.getSkuDetails(key).getDescription().equalsIgnoreCase(gold))
							{
								((ImageView) cellView.findViewById(R.id.ibImageViewCoin)).setImageResource(R.drawable.ui_gold_coin);
							}
							else
							{
								((ImageView) cellView.findViewById(R.id.ibImageViewCoin)).setImageResource(R.drawable.ui_silver_coin);
							}
							
							// Save data to database
							ContentValues values = new ContentValues();
							
							// Type is stored as 1 for gold and 2 for silver; because this is an
							// update and not an insert, only cache rows that already exist change.
							values.put(ID, i-1);
							if(inventory.getSkuDetails(key).getDescription().equalsIgnoreCase(gold))
							{
								values.put(TYPE, 1);
							}
							else
							{
								values.put(TYPE, 2);
							}
							
							values.put(PRICE, price);
							values.put(COINS, coins);
							
							database.update(TABLE_BILLING, values, ID + "=" + (i-1), null);
							
							values.clear();
							
						}
						
						((TextView)cellView.findViewById(R.id.ibTextViewCoin)).setText(price);
						((TextView)cellView.findViewById(R.id.ibTextViewCost)).setText(coins);
						cellView.setOnClickListener(cellClickListener);
						// The tag carries the pack number i, which the shared click listener turns
						// into a SKU.
						cellView.setTag(i);
						
						scrollView.addView(cellView);
					}
					
					mainView.findViewById(R.id.bdButtonClose).setEnabled(true);
				}
			};
			
			// Passed to consumeAsync after a successful purchase; it only logs the consume result.
			final IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
			{
				@Override
				public void onConsumeFinished(Purchase purchase, IabResult result) 
				{
					Log.e("er", "mConsumeFinishedListener");
					Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

					if (result.isSuccess()) 
					{
						Log.e("Success", result.toString());
					}
					else 
					{
						Log.e("Error while consuming: ", result.toString());
					}
				}
			};

			// Credits the pack by SKU: coins_1 to coins_3 add 25, 100 and 200 gold, and coins_4 to
			// coins_6 add 2500, 10000 and 20000 silver. Each branch sends an analytics event with
			// that amount as its value and saves the changed balance through MRUserManager. The
			// purchase is then consumed so the same pack can be bought again, and the navigation
			// bar is refreshed to show the new balance.
			final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
			{
				@Override
				public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
				{
					Log.e("IabHelper", "onIabPurchaseFinished");
										
					Mushroomer mushroomer = mainApp.getMushroomer();
								
					// A failed flow only shows the generic error dialog and credits nothing.
					if (result.isFailure()) 
					{
						// Purchase failed
						MRDialogManager.showInfoDialog(getActivity(), getActivity().getResources().getString(R.string.somethingiswrong));
					}
					else 
					{
						if(purchase.getSku().equals("coins_1"))
						{
							
							EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY),
			            			getString(R.string.ACTION_BUY_COINS), getString(R.string.LABEL_BANK1), 25L);
							
							mushroomer.setGold(mushroomer.getGold() + 25, getActivity());
							
							MRUserManager.updateUserInfo(getActivity(), "gold");
						}
						else if(purchase.getSku().equals("coins_2"))
						{
							EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY),
			            			getString(R.string.ACTION_BUY_COINS), getString(R.string.LABEL_BANK2), 100L);
							
							mushroomer.setGold(mushroomer.getGold() + 100, getActivity());
							
							MRUserManager.updateUserInfo(getActivity(), "gold");
						}
						else if(purchase.getSku().equals("coins_3"))
						{						
							EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY),
			            			getString(R.string.ACTION_BUY_COINS), getString(R.string.LABEL_BANK3), 200L);
							
							mushroomer.setGold(mushroomer.getGold() + 200, getActivity());
							
							MRUserManager.updateUserInfo(getActivity(), "gold");
						}
						else if(purchase.getSku().equals("coins_4"))
						{
							EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY),
			            			getString(R.string.ACTION_BUY_COINS), getString(R.string.LABEL_BANK4), 2500L);
							
							mushroomer.setSilver(mushroomer.getSilver() + 2500, getActivity());
							
							MRUserManager.updateUserInfo(getActivity(), "silver");
						}
						else if(purchase.getSku().equals("coins_5"))
						{						
							EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY),
			            			getString(R.string.ACTION_BUY_COINS), getString(R.string.LABEL_BANK5), 10000L);
							
							mushroomer.setSilver(mushroomer.getSilver() + 10000, getActivity());
							
							MRUserManager.updateUserInfo(getActivity(), "silver");
						}
						else if(purchase.getSku().equals("coins_6"))
						{
							
							EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY),
			            			getString(R.string.ACTION_BUY_COINS), getString(R.string.LABEL_BANK6), 20000L);
							
							mushroomer.setSilver(mushroomer.getSilver() + 20000, getActivity());
							
							MRUserManager.updateUserInfo(getActivity(), "silver");
						}
						
						((ActivityBase)getActivity()).getmHelper().consumeAsync(purchase, mConsumeFinishedListener);
						
						((ActivityBase)getActivity()).refreshNavigationBar();
					}
				}	            
			};
			
			// Runs when billing setup ends. On success it queries inventory with details for the
			// six coin SKUs; otherwise it only logs, and no rows are built.
			@Override
			public void onIabSetupFinished(IabResult result)
			{
				Log.e("er", "onIabSetupFinished");
				
				if (result.isSuccess()) 
				{
					ArrayList<String> additionalSkuList = new ArrayList<String>();
					for (int i = 1; i < 7; i++)
					{
						additionalSkuList.add("coins_" + i);
					}
					
					((ActivityBase)getActivity()).getmHelper().queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);            
				}
				else
				{
					Log.e(TAG, "Problem setting up In-app Billing: " + result);
				}	
			}
		});
	}
}
