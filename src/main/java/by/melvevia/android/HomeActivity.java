/*
 * Runs a home shop screen with two tabs, outfits and baskets, whose slot views are built from item
 * lists loaded once from MRHomeManager. All localized text is fetched in one MRLanguageManager
 * call in onCreate, so that call must come before any view that reads stringResources is built.
 * Each slot's KitchenSlotView gets this activity as its KitchenSlotInterface, which routes slot
 * taps to clickFrontEnd and purchases to buyAction. Both methods read currentType to choose a list
 * and use the slot index or tag as the list position. A failed purchase opens a non-cancelable
 * dialog whose two fragments are switched by fragmentActionsLockByLevel.
 */
package by.melvevia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.custom.controll.KitchenSlotView;
import by.melvevia.android.custom.controll.ObscuredImageView;
import by.melvevia.android.fragments.FrCommonBilling;
import by.melvevia.android.fragments.FrCommonNotEnoughMoney;
import by.melvevia.android.interfaces.KitchenSlotInterface;
import by.melvevia.android.object.HomeEquipment;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRHomeManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRUserManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * home activity class
 *
 */
public class HomeActivity extends ActivityBase implements KitchenSlotInterface {

	
	/**
	 * Tab codes that initShopSlots writes into currentType; buyAction and clickFrontEnd compare
	 * against them to choose between outfitList and basketsList.
	 */
	private int outfit=1;	
	private int basket=2;	
	/**
	 * Suffix added to an asset ID to form the key of that item's description text, so asset ID A
	 * has its name under A and its description under Adesc.
	 */
	private String desc="desc";
	// key string for string resources
	private String basketInfoFormat="BasketInfoFormat";
	private String outfitInfoFormat="OutfitInfoFormat";
	private String outfits="Outfit";
	private String baskets="Baskets";
	private String shopFoutuneFormat="ShopFoutuneFormat";
	private String shopBasketFormat="ShopBasketFormat";
	/**
	 * Key-to-text map filled once in onCreate; a key that was never added to keyStringResources
	 * gives null from HashMap.get.
	 */
	private HashMap<String, String> stringResources;
	private ArrayList<String> keyStringResources;
	private LinearLayout shopLinearLayout;
	/**
	 * Slot from the previous click, kept so clickFrontEnd can close that slot's buy button when
	 * another slot is tapped.
	 */
	private KitchenSlotView lastOpenSlot;
	/**
	 * current type of tab 
	 * might be current types 
	 * 1-outfit (common and rare)
	 * 2-baskets(common and rare)
	 * 
	 */
	private int currentType;
	/**
	 * A slot's position in this list is also its KitchenSlotView index and its view tag, so the
	 * list order must not change while slots are shown.
	 */
	private ArrayList<HomeEquipment> outfitList;
	private ArrayList<HomeEquipment> basketsList;
	private View.OnClickListener onClickListener;
	private MainApp appState;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.home_activity);
	    appState = ((MainApp)getApplicationContext());
	    shopLinearLayout =(LinearLayout)findViewById(R.id.haLinearLayoutScrollShop);
	    keyStringResources=new ArrayList<String>();
	    keyStringResources.add(basketInfoFormat);
	    keyStringResources.add(outfitInfoFormat);
	    keyStringResources.add(outfits);
	    keyStringResources.add(baskets);
	    keyStringResources.add(shopFoutuneFormat);
	    keyStringResources.add(shopBasketFormat);
	    
	    outfitList=MRHomeManager.getItems(this, MRHomeManager.INVENTORY);
	    basketsList=MRHomeManager.getItems(this, MRHomeManager.BASKET);
	    // Each item adds two keys, its asset ID for the name and the ID plus desc for the
	    // description.
	    for(int i=0;i<outfitList.size();i++){
	    	keyStringResources.add(outfitList.get(i).getAssetID());
	    	keyStringResources.add(outfitList.get(i).getAssetID()+ desc);
	    }
	    for(int i=0;i<basketsList.size();i++){
	    	keyStringResources.add(basketsList.get(i).getAssetID());
	    	keyStringResources.add(basketsList.get(i).getAssetID() + desc);
	    }
	    
	    stringResources = MRLanguageManager.getStringValues(this,keyStringResources);
	    // init textView for RadioButton
	    ((TextView)findViewById(R.id.haRadioButtonBaskets)).setText(stringResources.get(baskets));
	    ((TextView)findViewById(R.id.haRadioButtonInventory)).setText(stringResources.get(outfits));
	    ((TextView)findViewById(R.id.haRadioButtonBaskets)).setTypeface(MRConstants.myTypeface);
	    ((TextView)findViewById(R.id.haRadioButtonInventory)).setTypeface(MRConstants.myTypeface);
	    // Must run after stringResources is filled, since the first view formats the shop texts
	    // with the player's fortuna and bag values.
	    addFirstView();	    
		((ObscuredImageView)findViewById(R.id.haButtonBack)).setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The back button plays the page sound and closes the activity; it is the only way
				// out, because onBackPressed does nothing.
				mainApp.getMrSoundManager().playShortMusic(MRSoundManager.PAGE);
				HomeActivity.this.finish();
			}
		});
   				
		((RadioGroup)findViewById(R.id.haRadioGroupShop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Slots are cleared before rebuilding, otherwise the new tab's slots would be
					// appended after the old ones and the tags would repeat.
					switch (checkedId) {
						case R.id.haRadioButtonInventory:
							shopLinearLayout.removeAllViews();
							initShopSlots(outfit);							
							break;						
						case R.id.haRadioButtonBaskets:
							shopLinearLayout.removeAllViews();
							initShopSlots(basket);
						break;

					default:
						break;
					}				
			}
		});
		// The basket slots are built first, so currentType starts as basket.
		initShopSlots(basket);	
		// The slide animation is attached to the slot container only once, for the initial set of
		// slots.
		Animation slotAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.home_common_slide_slots);
		shopLinearLayout.setAnimation(slotAnim);
		slotAnim.start();
	}

	/**
	 * Any value other than outfit builds the basket list; currentType is set here before the slots
	 * are added, so later clicks index the matching list.
	 */
	private void initShopSlots(int _typeShop){
		
		if(_typeShop==outfit){
			currentType=outfit;
			for(int i=0; i<outfitList.size();i++){				
				addShopSlots(i,outfitList.get(i));
			} 
			
		}
		else {			
			currentType=basket;
			for(int i=0;i<basketsList.size();i++){
				addShopSlots(i, basketsList.get(i));
			}
		}
	}
	/**
	 * Refreshes the navigation bar from ActivityBase and starts the looping background music each
	 * time the screen becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		refreshNavigationBar();	
		mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.MUSIC_LOOP);
	}
	
	/**
	 * Both views are null until inflated; clickFrontEnd swaps firstView for infoView on the first
	 * slot tap, and infoView then stays for the rest of the activity.
	 */
	private LinearLayout infoView=null;	
	private LinearLayout firstView=null;

	/**
	 * Inflates the item info panel and centers it below the home header in the main container.
	 */
	private void addInfoView() {
		
		infoView = (LinearLayout) ((LayoutInflater) getBaseContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_info_view,null);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		// The width is 80 percent of the screen, with the division done first in integers: 1080 px
		// gives 10 * 80 = 800, and 1079 px also gives 800.
		int infoWidth=(metrics.widthPixels / 100) * 80;
		android.widget.RelativeLayout.LayoutParams viewParams = new android.widget.RelativeLayout.LayoutParams(
										infoWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewParams.addRule(RelativeLayout.BELOW,R.id.includeHome);
		infoView.setLayoutParams(viewParams);
		((RelativeLayout)findViewById(R.id.mainViewContainer)).addView(infoView);		
	}
	
	
	/**
	 * Builds the panel shown before any slot is tapped; it fills the shop format strings with the
	 * mushroomer's fortuna and bag using String.format.
	 */
	private void addFirstView() {
		firstView = (LinearLayout) ((LayoutInflater) getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_first_view,null);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		int infoWidth=(metrics.widthPixels / 100) * 80;
		android.widget.RelativeLayout.LayoutParams viewParams = new android.widget.RelativeLayout.LayoutParams(
										infoWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewParams.addRule(RelativeLayout.BELOW,R.id.includeHome);
		firstView.setLayoutParams(viewParams);
		MainApp appState = ((MainApp)getApplicationContext());		
		((TextView)firstView.findViewById(R.id.hfvTextViewFortuna)).setText(String.format(stringResources.get(shopFoutuneFormat), appState.getMushroomer().getFortuna()));
		((TextView)firstView.findViewById(R.id.hfvTextViewBag)).setText(String.format(stringResources.get(shopBasketFormat), appState.getMushroomer().getBag()));
        ((RelativeLayout)findViewById(R.id.mainViewContainer)).addView(firstView);		
	}
	
	/**
	 * Inflates one shop slot, sizes it by screen class, fills in its name, price, image and state
	 * icons, then tags it with its list index and appends it.
	 */
	private void addShopSlots(int i, HomeEquipment equipmentObj) {
		// init view 
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shop_slot,null);
		// set linearlayout params
		if((getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) ==
		            Configuration.SCREENLAYOUT_SIZE_XLARGE){
			// Extra-large screens get larger slots (300 by 180 passed to convertToPixel); all
			// other screens use 110 by 85, and both use a margin of 5 on every side.
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(MRConstants.convertToPixel(300,this), 
																				MRConstants.convertToPixel(180,this));
			viewParams.setMargins(MRConstants.convertToPixel(5,this), MRConstants.convertToPixel(5,this), 
									MRConstants.convertToPixel(5,this), MRConstants.convertToPixel(5,this));
			view.setLayoutParams(viewParams);
		}else{
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(MRConstants.convertToPixel(110, this), 
																				MRConstants.convertToPixel(85, this));		
			viewParams.setMargins(MRConstants.convertToPixel(5, this), MRConstants.convertToPixel(5, this), 
					MRConstants.convertToPixel(5, this), MRConstants.convertToPixel(5, this));			
			view.setLayoutParams(viewParams);
		}
		// set name
		((TextView)view.findViewById(R.id.ssTextViewName)).setText(stringResources.get(equipmentObj.getAssetID()));
		// set buy event
		((KitchenSlotView)view.findViewById(R.id.ssKitchenSlotVieMainView)).setBuyEquipsInterface(this);
		((KitchenSlotView)view.findViewById(R.id.ssKitchenSlotVieMainView)).setIndex(i);
		// HAVE is set after a purchase and shows the ready icon. BLOCKED_BY_LEVEL shows the lock with
		// the required level. Both mark the slot with setBuySlot(true).
		if(equipmentObj.getState()==MRHomeManager.HAVE ||equipmentObj.getState()==MRHomeManager.BLOCKED_BY_LEVEL){
			((KitchenSlotView)view.findViewById(R.id.ssKitchenSlotVieMainView)).setBuySlot(true);
		}else{
			((KitchenSlotView)view.findViewById(R.id.ssKitchenSlotVieMainView)).setBuySlot(false);
		}
		// Owned items show no price; otherwise a gold price above zero is shown with the gold
		// coin, else the silver price with the silver coin.
		if(equipmentObj.getState()!=MRHomeManager.HAVE){
			if(equipmentObj.getGold()>0){
				((ImageView)view.findViewById(R.id.ssImageViewCoin)).setImageResource(R.drawable.ui_gold_coin);
				((TextView)view.findViewById(R.id.ssTextViewPrice)).setText(String.valueOf(equipmentObj.getGold()));
			}
			else{
				((ImageView)view.findViewById(R.id.ssImageViewCoin)).setImageResource(R.drawable.ui_silver_coin);
				((TextView)view.findViewById(R.id.ssTextViewPrice)).setText(String.valueOf(equipmentObj.getSilver())); 
			}
		}		
		// set image
		((ImageView)view.findViewById(R.id.ssImageViewEquipment)).setImageResource(MRGameManager.getSmallImageForEquipment(equipmentObj.getItemID())); 
		// The ready icon marks an owned item; a level-locked item shows the lock and the level it
		// needs.
		if(equipmentObj.getState()==MRHomeManager.HAVE){			
			((ImageView)view.findViewById(R.id.ssImageViewReady)).setImageResource(R.drawable.shop_ready_ico);
		}
		else if(equipmentObj.getState()==MRHomeManager.BLOCKED_BY_LEVEL){
			((ImageView)view.findViewById(R.id.ssImageViewLock)).setImageResource(R.drawable.shop_lock);
			((TextView)view.findViewById(R.id.ssTextViewLevelLock)).setText(String.valueOf(equipmentObj.getLev()));
		}
		view.setOnClickListener(onClickListener);		
		// The index is autoboxed to an Integer, and findViewWithTag compares tags with equals, so
		// buyAction can find this slot again by passing the same int.
		view.setTag(i);		
		shopLinearLayout.addView(view);			
	}
	
	/**
	 * Left empty so the hardware back key does not close the shop.
	 */
	@Override
	public void onBackPressed() {
	}
	/**
	 * Picks the item from the current tab's list by index and tries silver first when the silver
	 * price is not zero, otherwise gold. When both prices are zero nothing is bought. currentType
	 * is always set by initShopSlots in onCreate, so homeEquipment is never left null. Returns 0
	 * in every case.
	 */
	@Override
	public int buyAction(int index) {		
		HomeEquipment homeEquipment=null;
		Mushroomer mushroomer = appState.getMushroomer();
		if(currentType ==basket){
			homeEquipment=basketsList.get(index);
		}else if(currentType ==outfit){
			homeEquipment=outfitList.get(index);
		}
		
		if(homeEquipment.getSilver()!=0){
			
			// Worked case: with 100 silver and a price of 30 the balance becomes 70, and the popup
			// shows -30.
			if(mushroomer.getSilver()>=homeEquipment.getSilver() ){
				// Order matters: deduct, persist the balance, show the negative amount (price 30
				// shows "-30"), then mark it HAVE and persist it before the bag or fortune bonus
				// is added.
				mushroomer.setSilver(mushroomer.getSilver()-homeEquipment.getSilver(), this);
				appState.setMushroomer(mushroomer);
				MRUserManager.updateUserInfo(this, "silver");
				showPopUpMessage(MRConstants.SILVER_IMAGE, String.valueOf(-homeEquipment.getSilver())); 
				homeEquipment.setState(MRHomeManager.HAVE);
				MRHomeManager.setUpdateHomeEquipment(this,"state",homeEquipment);
				// A basket adds its bag value to the mushroomer's bag, while an outfit adds its
				// fortuna value; each change is saved under its own field name.
				if(currentType ==basket){
					basketsList.set(index,homeEquipment);
					mushroomer.setBag(mushroomer.getBag()+homeEquipment.getBag());
					MRUserManager.updateUserInfo(this, "bag");
				}
				else{
					outfitList.set(index, homeEquipment);
					mushroomer.setFortuna(mushroomer.getFortuna()+homeEquipment.getFortuna());
					MRUserManager.updateUserInfo(this, "fortuna");
				}
				// Finds the bought slot by its tag, marks it bought and hides its buy layout, so
				// the slot updates without the tab being rebuilt.
				RelativeLayout ContainerSlotView=(RelativeLayout)shopLinearLayout.findViewWithTag(index);
				KitchenSlotView kitchenSlotView =(KitchenSlotView)ContainerSlotView.findViewById(R.id.ssKitchenSlotVieMainView);
				kitchenSlotView.setBuySlot(true);
				kitchenSlotView.findViewById(R.id.ssLinearLayoutBuy).setVisibility(View.GONE);							
				// Refreshes the navigation bar so the new coin balance is shown.
				refreshNavigationBar();
			}
			else {
				// show fragment not enough money
				showNotEnoughMoney();				
			}
		}
		else if(homeEquipment.getGold()!=0){
			// The gold path follows the same steps as the silver one, and also sends an analytics
			// purchase event.
			if(mushroomer.getGold()>=homeEquipment.getGold()) {
				mushroomer.setGold(mushroomer.getGold()-homeEquipment.getGold(),this);
				appState.setMushroomer(mushroomer);
				MRUserManager.updateUserInfo(this, "gold");
				showPopUpMessage(MRConstants.GOLD_IMAGE, String.valueOf(-homeEquipment.getGold())); 
				homeEquipment.setState(MRHomeManager.HAVE);
				MRHomeManager.setUpdateHomeEquipment(this,"state",homeEquipment);
				if(currentType ==basket){
		    		  // Google Analytics
				         Tracker easyTracker = EasyTracker.getTracker();
				         // The event label tells basket from outfit, and its value is the gold
				         // price cast to long.
				         easyTracker.sendEvent(getString(R.string.CATEGORY_BUY),
				                   getString(R.string.ACTION_BUY_EQUIP),
				                   getString(R.string.LABEL_BASKET_GOLD),
				                   (long)homeEquipment.getGold());
	
					basketsList.set(index,homeEquipment);	
					mushroomer.setBag(mushroomer.getBag()+homeEquipment.getBag());
					MRUserManager.updateUserInfo(this, "bag");
				}
				else{
		    		  // Google Analytics
					 Tracker easyTracker = EasyTracker.getTracker();
				         easyTracker.sendEvent(getString(R.string.CATEGORY_BUY),
				         getString(R.string.ACTION_BUY_EQUIP),
				                   getString(R.string.LABEL_INVENTORY_GOLD),
				                   (long)homeEquipment.getGold());
	
					outfitList.set(index, homeEquipment);
					mushroomer.setFortuna(mushroomer.getFortuna()+homeEquipment.getFortuna());
					MRUserManager.updateUserInfo(this, "fortuna");
				}
				RelativeLayout ContainerSlotView=(RelativeLayout)shopLinearLayout.findViewWithTag(index);
				KitchenSlotView kitchenSlotView =(KitchenSlotView)ContainerSlotView.findViewById(R.id.ssKitchenSlotVieMainView);
				kitchenSlotView.setBuySlot(true);
				kitchenSlotView.findViewById(R.id.ssLinearLayoutBuy).setVisibility(View.GONE);
				refreshNavigationBar();
			}
			else {
				// show fragment not enough golds
				showNotEnoughMoney();
			}
		}
		return 0;
	}

	/**
	 * Closes the previous slot's buy button if another slot is tapped, and animates it out only if
	 * it was showing. It then makes sure the info panel exists and fills it from the list of the
	 * current tab. Returns 0.
	 */
	@Override
	public int clickFrontEnd(View v) {
		
		if(lastOpenSlot==null){
			lastOpenSlot=(KitchenSlotView)v.findViewById(R.id.ssKitchenSlotVieMainView);
		}else {
			KitchenSlotView currentopenSlot=(KitchenSlotView)v.findViewById(R.id.ssKitchenSlotVieMainView);
			if(lastOpenSlot!=currentopenSlot){
				if(lastOpenSlot.isShowBuyButton()){
					lastOpenSlot.setShowBuyButton(false);
					lastOpenSlot.animationOut();
				}
				lastOpenSlot=(KitchenSlotView)v.findViewById(R.id.ssKitchenSlotVieMainView);
			}			 
		}
		
		// The first click removes firstView and inflates infoView; after that infoView is not
		// null, so the swap happens only once.
		if(infoView==null){
			((RelativeLayout)findViewById(R.id.mainViewContainer)).removeView(firstView);
			firstView=null;
			addInfoView();
		}		
		// Reads back the Integer tag set in addShopSlots; that tag is the item's index in the
		// current list.
		int slotTag= Integer.valueOf(v.getTag().toString());
		ImageView artifact = ((ImageView)infoView.findViewById(R.id.haImageViewArtefact));
		// The drawable is cleared before the new image resource is set on the shared info view.
		artifact.setImageDrawable(null);
		TextView feature = ((TextView)infoView.findViewById(R.id.haTextViewFeature)); 
		HomeEquipment equipmentObj;
		
		if(currentType==basket){
			equipmentObj=basketsList.get(slotTag);
			artifact.setImageResource(MRGameManager.getMediaImageForEquipment(equipmentObj.getItemID()));
			// The placeholder %+d is replaced as plain text, not formatted; a format "Bag %+d"
			// with bag 5 becomes "Bag +5".
			feature.setText(stringResources.get(basketInfoFormat).replace("%+d", "+"+ String.valueOf(equipmentObj.getBag())));
		}
		else{
			equipmentObj=outfitList.get(slotTag);						
			artifact.setImageResource(MRGameManager.getMediaImageForEquipment(equipmentObj.getItemID()));						
			feature.setText(stringResources.get(outfitInfoFormat).replace("%+d", "+"+ String.valueOf(equipmentObj.getFortuna())));
		}		
		TextView name =((TextView)infoView.findViewById(R.id.haTextViewName));
		name.setText(stringResources.get(equipmentObj.getAssetID()));
		TextView info=((TextView)infoView.findViewById(R.id.haTextViewInfo));
		info.setText(stringResources.get(equipmentObj.getAssetID() + desc));
		return 0;
	}

	/**
	 * Builds and shows a modal dialog holding the not-enough-money and buy-coins fragments. Its
	 * strings are looked up by the text of resource strings, because MRLanguageManager takes keys,
	 * not resource IDs.
	 */
	private void showNotEnoughMoney() {
		HashMap<String, String> dialogStringResources= new HashMap<String, String>();
		ArrayList<String> dialogKeyStringResources=new ArrayList<String>(); 
		// for NoMoneyMessage fragment
		dialogKeyStringResources.add(getString(R.string.IsRequired));
		dialogKeyStringResources.add(getString(R.string.level));
		dialogKeyStringResources.add(getString(R.string.UnlockLocationText));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
		dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
		dialogKeyStringResources.add(getString(R.string.Add));
		// for dialog activity
		dialogKeyStringResources.add(getString(R.string.StoreDialogTitle));
		dialogKeyStringResources.add(getString(R.string.PurchaseFailed));

		// get stringValues
		dialogStringResources=MRLanguageManager.getStringValues(this, dialogKeyStringResources);
		
	
		// The dialog uses a custom style with no title bar; its layout holds the two fragments,
		// which are then found through the activity's support fragment manager.
		final Dialog dialog = new Dialog(this,R.style.ActivityDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dialog.setContentView(R.layout.not_enough_money);
		// Shows the not-enough-money fragment and hides the buy-coins fragment before the dialog
		// appears.
		fragmentActionsLockByLevel(1);
		// Not cancelable, so only the two close buttons dismiss it, and both also remove the
		// fragments through action 2.
		dialog.setCancelable(false);		
		// get fragment and set string resources
		final FrCommonNotEnoughMoney notEnoughMoneyFragment =(FrCommonNotEnoughMoney)(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
		notEnoughMoneyFragment.setDialogStringResources(dialogStringResources);
		notEnoughMoneyFragment.initViews();
		// for buy coins
		final FrCommonBilling buyCoinsFragment =(FrCommonBilling)getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);
		buyCoinsFragment.initViews();
		View.OnClickListener closeClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// close dialog and fragment
				fragmentActionsLockByLevel(2);
				dialog.dismiss();
			}
		};
		// buttons
		// ok button
		dialog.findViewById(R.id.iffButtonClose).setOnClickListener(closeClickListener);
		// x button
		dialog.findViewById(R.id.bdButtonClose).setOnClickListener(closeClickListener);
		// unlock by button
		dialog.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches to the buy-coins fragment and starts the billing flow.
				fragmentActionsLockByLevel(3);
				buyCoinsFragment.initAndroidBilling();				
			}
		});		
		dialog.show();
	}

    
	/**
	 * Plays the swing sound, then applies one fragment change: 1 shows the money message and hides
	 * buy-coins, 2 removes both, and 3 shows buy-coins and hides the message. Any other value
	 * commits an empty transaction.
	 */
	private void fragmentActionsLockByLevel(int whatDo){
    	mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);    	
    	FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
    	if(whatDo==1){ //  show notEnoughMoneyFragment
    		fragmentTransaction.show(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
    		fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
    	}
    	else if(whatDo==2){ // close notEnoughMoneyFragment and buyCoinsFragment
    		fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
    		fragmentTransaction.remove(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
    	}
    	else if(whatDo==3){ // show buyCoinsFragment
    		fragmentTransaction.show(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
    		fragmentTransaction.hide(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
    	}		
        fragmentTransaction.commit();    	
    }

}
