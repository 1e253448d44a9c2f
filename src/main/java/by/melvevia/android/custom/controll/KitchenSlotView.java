/*
 * A kitchen slot that flips with an out/in animation when tapped, showing or hiding a Buy button
 * built in code on the far side. The click listener toggles showBuyButton and starts animationOut.
 * When the out half ends, the listener plays animationIn and then adds or removes the button, so
 * the flag's value at that moment decides what appears. Tapping Buy reports the slot's index
 * through the interface, clears the flag and flips again. After setBuySlot(true), taps no longer
 * flip the slot, and the next finished flip swaps in the ready icon and drops the price and coin
 * views.
 */
package by.melvevia.android.custom.controll;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.animation.SlotSwitcher;
import by.melvevia.android.interfaces.KitchenSlotInterface;
import by.melvevia.android.utils.MRConstants;

public class KitchenSlotView extends RelativeLayout
{
	/**
	 * True while the slot should show its Buy button after the current flip; it is read when the
	 * out-animation finishes.
	 */
	private boolean						showBuyButton = false;
	/**
	 * Marks a purchased slot: taps no longer flip it, and the next completed flip shows the ready
	 * state.
	 */
	private boolean 					buySlot = false;
	private RelativeLayout 				buyButton;
	private KitchenSlotInterface 		buyEquipsInterface;
	private int               			index;
	
	public KitchenSlotView(Context context, AttributeSet attr) 
	{
		super(context, attr);
		   
		setOnClickListener(
				new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						// Purchased slots skip the flip but still report the tap below; the slot
						// is disabled so that a second tap cannot start another flip
						// mid-animation.
						if (!buySlot)
						{
							showBuyButton = !showBuyButton;
							
							animationOut();
							
							setEnabled(false);
						}
						
						// Runs on every tap, so the interface must be set before the first click;
						// it is passed the parent view, not this slot.
						buyEquipsInterface.clickFrontEnd((View) KitchenSlotView.this.getParent());						
					}
				});	
	}	
	
	public boolean isShowBuyButton() 
	{
		return showBuyButton;
	}
	
	public void setShowBuyButton(boolean showBuyButton) 
	{
		this.showBuyButton = showBuyButton;
	}
	
	public void setBuySlot(boolean buySlot)
	{
		this.buySlot = buySlot;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public KitchenSlotInterface getBuyEquipsInterface() 
	{
		return buyEquipsInterface;
	}

	public void setBuyEquipsInterface(KitchenSlotInterface buyEquipsInterface) 
	{
		this.buyEquipsInterface = buyEquipsInterface;
	}
	
	public void animationIn()
	{
		SlotSwitcher.animationIn(this, getParent());
	}
	
	public void animationOut()
	{
		SlotSwitcher.animationOut(this, getParent(), new SlotSwitcher.AnimationFinishedListener() 
		{
			@Override
			public void onAnimationFinished() 
			{
				animationIn();
				
				if (showBuyButton)
				{
					addButton();
				}
				else
				{
					removeView(buyButton);
					
					if (buySlot)
					{
						((ImageView) findViewById(R.id.ssImageViewReady)).setImageResource(R.drawable.shop_ready_ico);
						
						removeView(findViewById(R.id.ssTextViewPrice));
						removeView(findViewById(R.id.ssImageViewCoin));						
					}
				}
			}
		});
	}
	
	/**
	 * Builds the button anew each time it is shown: a centred layout holding a stroked single-line
	 * label sized 17 on extra-large screens and 12 otherwise, whose text comes from the app's
	 * string map keyed by the Buy resource string.
	 */
	private void addButton()
	{
		MainApp mainApplication = (MainApp)getContext().getApplicationContext();
		
		buyButton = new RelativeLayout(getContext());

		RelativeLayout.LayoutParams lpBuybutton =new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		lpBuybutton.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		buyButton.setBackgroundResource(R.drawable.default_button_states);
		buyButton.setLayoutParams(lpBuybutton);
		
		MagicTextView text = new MagicTextView(getContext());
		
		text.setStrokeColor(getResources().getColor(R.color.color_text_default));
		text.setStrokeWidth(MRConstants.convertToPixel(3, getContext()));
			
		RelativeLayout.LayoutParams lptext =new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		lptext.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		text.setLayoutParams(lptext);
		text.setSingleLine(true);

		if ((getResources().getConfiguration().screenLayout &
			    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			text.setTextSize(17);
		}
		else
		{
			text.setTextSize(12);
		}
		
		text.setTextColor(getResources().getColor(R.color.white));
		text.setText(mainApplication.getStringResources().get(getContext().getString(R.string.Buy)));
		
		buyButton.addView(text);
		buyButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The flag is cleared before the flip so that the finished-animation callback
				// removes the button rather than adding another one.
				buyEquipsInterface.buyAction(index);
				
				showBuyButton = false;
								
				animationOut();
			}
		});
		addView(buyButton);
	}
}
