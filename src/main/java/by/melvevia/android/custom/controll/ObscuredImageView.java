/*
 * An image view that applies a colour filter while pressed and clears it on release or cancel,
 * then passes every touch on to ImageView's normal handling.
 */
package by.melvevia.android.custom.controll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ObscuredImageView  extends ImageView
{
	private boolean							mIsSelected;
	  
	public ObscuredImageView(Context context) 
	{
		super(context);
		
		init();
		
		setClickable(true);
	}
	  
	public ObscuredImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	   
		init();
		
		setClickable(true);
	}
	  
	public ObscuredImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init();
		
		setClickable(true);
	}
	  
	private void init()
	{
		mIsSelected = false;
	}
	  
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// mIsSelected keeps the filter from being reapplied on a repeated down event, and keeps
		// the clear from running when no filter was set.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (!mIsSelected))
		{
			setColorFilter(0x99000000);
			  
			mIsSelected = true;
		} 
		else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) &&  (mIsSelected))
		{
			clearColorFilter();
			  
			mIsSelected = false;
		}

		return super.onTouchEvent(event);
	}
}
