/*
 * A TextView that draws an outline behind its text. onDraw first paints the layout in the stroke
 * color with fill-and-stroke style, and then the normal TextView drawing puts the regular fill on
 * top. While stroking is on, the left and right padding are widened by the stroke width so the
 * outline fits. enableStroke and disableStroke keep that padding in step with the flag.
 */
package com.obreno.wawapak.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obreno.wawapakGOOGLEMJ.R;

public class StrokeTextView extends TextView{ 
	 
	private boolean stroked = true; 
	private boolean hasBg = false;
	private int strokeColor; 

	
	private float strokeWidth; 

	public StrokeTextView(Context context) { 
	this(context, null); 
	} 

	public StrokeTextView(Context context, AttributeSet attrs) { 
	this(context, attrs, android.R.attr.textViewStyle); 
	} 

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.StrokeTextView); 
		// styleable indices: 0 = stroke color, 1 = stroked, 2 = stroke width
		stroked = a.getBoolean(1, true); 
		strokeColor = a.getColor(0, Color.BLACK); 
		strokeWidth = a.getDimension(2, 1.0f); 
		a.recycle();
		// Padding
		if (stroked == true && strokeWidth > 0) resize(true);
		// Paint Settings
		initStrokeStyle();
	} 
	
	@Override 
	protected void onDraw(Canvas canvas) { 
		if(stroked){ 
			Paint paint = getPaint(); paint.setColor(strokeColor); 
			paint.setStrokeWidth(strokeWidth); 
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Saves the matrix so that restore undoes the translate below before the normal draw.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			Rect frame = new Rect(0, 0, getWidth(), getHeight());
		    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			// With height 60 and a font bottom of 10 this is 25, so with a background the outline
			// shifts right 3 and down 25/2+5 = 17.
			int baseline = (frame.bottom - frame.top  - fontMetrics.bottom) / 2; 
			if(hasBg){
				canvas.translate((float) frame.left + 3, baseline/2 +5);
			}else{
				canvas.translate((float) getPaddingLeft(), getPaddingTop());
			}
			if ( getLayout() != null ) {
				getLayout().draw(canvas);
			}
			canvas.restore();
			// Puts the shared paint back to fill style so the normal draw below is not outlined.
			paint.setStyle(Paint.Style.FILL);
		} 
		super.onDraw(canvas); 
	} 
	/** * Resize the Padding and Bounds * * There must add paddings to this view, * * or the stroke will be chopped off */ 
	private void resize(boolean strench){ 
		// Padding changes by the current strokeWidth, so changing the width between widening and
		// shrinking leaves a different net padding.
		if(strench){ 
			// Dilate Padding 
			setPadding((int) (getPaddingLeft() + strokeWidth), 
			getPaddingTop(), 
			(int) (getPaddingRight() + strokeWidth), 
			getPaddingBottom()); 
		}else{	
			// Shrink Padding 
			setPadding((int) (getPaddingLeft() - strokeWidth), 
			getPaddingTop(), 
			(int) (getPaddingRight() - strokeWidth), 
			getPaddingBottom()); 
		} 
	} 
	/** * Init the Paints Style */ 
	private void initStrokeStyle(){ 
		Paint paint = getPaint(); 
		paint.setStrokeCap(Paint.Cap.ROUND); 
		paint.setStrokeJoin(Paint.Join.ROUND);
	} // Custom Getter and Setter 
	
	public void setStrokeWidth(float strokeWidth){
		// Only stores the width, without adjusting padding, and onDraw uses the new value on its
		// next pass.
		this.strokeWidth = strokeWidth;
	} 	
	
	public float getStrokeWidth(){ 
		return strokeWidth; 
	}

	public void enableStroke(){
		// Padding changes only on a real state change, so repeated calls do not stack.
		if(!stroked)resize(true); 
		stroked = true; 
	} 
	
	public void disableStroke(){ 
		if(stroked)resize(false); 
		stroked = false; 
	} 
	
	public void setStrokeColor(int color) { 
		strokeColor = color; 
	} 
	
	public boolean isStroked() { 
		return stroked; 
	} 
	
	public int getStrokeColor(){ 
		return strokeColor; 
	}
	
	public boolean isHasBg() {
		return hasBg;
	}
	
	public void setHasBg(boolean hasBg) {
		this.hasBg = hasBg;
	}
	
}
