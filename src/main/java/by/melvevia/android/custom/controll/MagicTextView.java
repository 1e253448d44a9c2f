package by.melvevia.android.custom.controll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import by.melvevia.android.R;

/**
 * A TextView whose text is outlined in strokeColor, strokeWidth pixels wide.
 */
public class MagicTextView extends TextView
{
	private int strokeColor;
	private float strokeWidth;

	public MagicTextView(Context context)
	{
		super(context);
	}

	public MagicTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MagicTextView);
		strokeWidth = a.getDimension(R.styleable.MagicTextView_strokeWidth, 0);
		strokeColor = a.getColor(R.styleable.MagicTextView_strokeColor, 0);
		a.recycle();
	}

	public void setStrokeColor(int strokeColor)
	{
		this.strokeColor = strokeColor;
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth)
	{
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The stroke pass draws the text in strokeColor through a colour filter, since TextView
		// resets the paint colour to the text colour on every draw. The fill pass goes on top.
		if (strokeWidth > 0)
		{
			Paint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
			super.onDraw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setColorFilter(null);
		}
		super.onDraw(canvas);
	}
}
