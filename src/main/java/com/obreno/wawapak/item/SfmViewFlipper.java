package com.obreno.wawapak.item;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import tw.com.dravonex.R;

/**
 * Shows one child at a time, switching by visibility with optional in and out animations.
 */
public class SfmViewFlipper extends FrameLayout {
	private View[] pages;
	
	private Animation inAnimation;
	private Animation outAnimation;
	private Animation noneAnimation;
	private int currentChildIndex=0;
	
	private String TAG=SfmViewFlipper.class.getSimpleName();
	
	public SfmViewFlipper(Context context) {
		super(context);
	}
	public SfmViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect on the first layout only if called before it, because initChildren picks the
	 * first visible page from this index.
	 */
	public void setCurrentChildIndex(int currentChildIndex) {
		this.currentChildIndex = currentChildIndex;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		initChildren();
	}
	private void initChildren(){
		// Pages are captured once; children added after this are never included. With no children,
		// the array stays empty and the capture is retried on each layout.
		if(pages==null || pages.length==0){
			pages=new View[this.getChildCount()];
			for(int i=0;i<pages.length;i++){
				View v=getChildAt(i);
				if(i==currentChildIndex)//初始化配置
					v.setVisibility(View.VISIBLE);
				else
					v.setVisibility(View.INVISIBLE);
				pages[i]=v;
			}
			//init animation
			noneAnimation=AnimationUtils.loadAnimation(getContext(), R.anim.no_change);
		}
	}
	/**
	 * Needs pages to be built already, by a layout or by setShowChild. Choosing the current index
	 * does nothing.
	 */
	public void setDisplayChild(int i){
		View v = pages[i];
		if (v != null && i != currentChildIndex) {
			for (int indexCount = 0; indexCount < pages.length; indexCount++) {
				View tempView = pages[indexCount];
				if (i == indexCount) {
					tempView.setVisibility(View.VISIBLE);
					// Without a set animation, the no_change animation is stored and used from
					// then on.
					if(inAnimation==null)
						inAnimation=noneAnimation;
					tempView.startAnimation(inAnimation);
				} else {
					tempView.setVisibility(View.INVISIBLE);
					if(outAnimation==null)
						outAnimation=noneAnimation;
					tempView.startAnimation(outAnimation);
				}
			}
			currentChildIndex = i;
			Log.i(TAG, "Display child "+v.getContentDescription());
		}
	}
	/**
	 * Switches without any animation. It also applies when i is already current, so visibility is
	 * re-forced.
	 */
	public void setShowChild(int i){
		if(pages==null || pages.length==0){//late init
			initChildren();
		}
		View v = pages[i];
		if (v != null) {
			for (int indexCount = 0; indexCount < pages.length; indexCount++) {
				View tempView = pages[indexCount];
				if (i == indexCount) {
					tempView.setVisibility(View.VISIBLE);
				} else {
					tempView.setVisibility(View.INVISIBLE);
				}
			}
			currentChildIndex = i;
			Log.i(TAG, "Display child "+v.getContentDescription());
		}
	}
	public void setDisplayChild(View child){
		if (child != null) {
			int i=getIndexOf(child);
			if(i==-1)
				throw new ArrayIndexOutOfBoundsException("There is no such child view in this group."+child);
			setDisplayChild(i);
		}
	}
	
	/**
	 * @param child
	 * @return pages index of child(0 when top); -1 when no such child
	 */
	public int getIndexOf(View child){
		for (int j = 0; j < pages.length; j++) {
			// Compares by identity, not equals.
			if (child == pages[j]) {
				return j;
			}
		}
		return -1;
	}
	
	public void showNext() {
		int j = currentChildIndex+1;
		if(pages!=null && pages.length>0)
			setDisplayChild(j%pages.length);
	}
	public void showPrevious() {
		int j = currentChildIndex-1;
		// Wraps backwards: from index 0 of 3 pages this gives (3-1)%3 = 2. showNext wraps from 2
		// to 0.
		if(pages!=null && pages.length>0)
			setDisplayChild((pages.length+j)%pages.length);	}
	
	/**
	 * Returns the animation used to bring views into the container.
	 *
	 * @return The current inAnimation.
	 *
	 * @see #setInAnimation(android.view.animation.Animation)
	 * @see #setOutAnimation(android.view.animation.Animation)
	 */
	public Animation getInAnimation() {
	    return inAnimation;
	}
	
	/**
	 * Specifies the animation used to bring views into the container.
	 *
	 * @param inAnimation The animation to bring Views into the container.
	 *
	 * @see #getInAnimation()
	 * @see #setOutAnimation(android.view.animation.Animation)
	 */
	public void setInAnimation(Animation inAnimation) {
	    this.inAnimation = inAnimation;
	}
	
	/**
	 * Returns the animation used to send views out of the container.
	 *
	 * @return The current outAnimation.
	 *
	 * @see #setOutAnimation(android.view.animation.Animation)
	 * @see #setInAnimation(android.view.animation.Animation)
	 */
	public Animation getOutAnimation() {
	    return outAnimation;
	}
	
	/**
	 * Specifies the animation used to send views out of the container.
	 *
	 * @param outAnimation The animation to send Views out of the container.
	 *
	 * @see #getOutAnimation()
	 * @see #setInAnimation(android.view.animation.Animation)
	 */
	public void setOutAnimation(Animation outAnimation) {
	    this.outAnimation = outAnimation;
	}
}
