/*
 * Rescales its children's layout sizes, margins, paddings and text sizes from a design resolution
 * (baseWidth × baseHeight) to the device screen (screenWidth × screenHeight) before each measure
 * pass. The constructor takes the screen size from the display metrics, then lets styled
 * attributes override both sizes and the flags. onMeasure calls scaleDimensions, which scales this
 * layout itself when its parent is not a PercentageLayout, then each child through scaleChild,
 * recursing into nested ViewGroups that are not PercentageLayouts. scaledMap marks every scaled
 * view so later measure passes do not compound the factors. The nested LayoutParams carry
 * per-child flags read from the same styleable.
 */
package com.obreno.wawapak.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.wawapakGOOGLEMJ.R;

import java.util.HashMap;
import java.util.Map;

public class PercentageLayout extends RelativeLayout {
	private static String TAG=PercentageLayout.class.getSimpleName();
	private float baseWidth = 854;
	private float baseHeight = 480;
	private float screenWidth = 427;
	private float screenHeight = 240;
	/**
	 * Turns text scaling on or off for the whole layout; a child's own LayoutParams flag can still
	 * turn it off for that child.
	 */
	private boolean strenchTextsize=true;
	private boolean scaleItSelf=true;
	/**
	 * Records each view that has already been scaled, so the scaling in scaleChild is applied to
	 * it at most once.
	 */
	private Map<View, Boolean> scaledMap = new HashMap<View, Boolean>();

	public PercentageLayout(Context context) {
		super(context);
	}

	public PercentageLayout(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public PercentageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs before the attributes are read, so any screen size set in XML replaces the measured
		// one.
		initializeScreenSize(context);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PercentageLayout);

		// Attributes are read by position in the R.styleable.PercentageLayout array, so these
		// indexes must follow that array's order.
		baseWidth = a.getDimension(2,
				baseWidth);
		baseHeight = a.getDimension(3,
				baseHeight);
		screenWidth = a.getDimension(4,
				screenWidth);
		screenHeight = a.getDimension(
				5, screenHeight);
		strenchTextsize= a.getBoolean(1, strenchTextsize);
		scaleItSelf= a.getBoolean(8, scaleItSelf);
		a.recycle();
	}
	
	private void scaleDimensions(ViewGroup vg) {
		// Scale child dimensions
		int count = vg.getChildCount();
		// A nested PercentageLayout is scaled only as a child by its parent (scaleChild), so only
		// the outermost one scales its own params here.
		if (vg instanceof PercentageLayout && !(vg.getParent() instanceof PercentageLayout)) {
			scaleChild(vg);
		}
		for (int i = 0; i < count; i++) {
			View child = vg.getChildAt(i);
			scaleChild(child);
		}
	}
	private void scaleChild(View child) {
		// Example: base 854×480 on screen 1280×720 gives percentWidth ≈ 1.4988 and percentHeight =
		// 1.5, so a 100px left margin becomes 149.
		float percentWidth = screenWidth / baseWidth;
		float percentHeight = screenHeight / baseHeight;
		if (!Boolean.TRUE.equals(scaledMap.get(child))) {// 未进行scale的Dimension
			// scale width,height ,margin
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
				mp.leftMargin = (int) (percentWidth * mp.leftMargin);
				mp.rightMargin = (int) (percentWidth * mp.rightMargin);
				mp.topMargin = (int) (percentHeight * mp.topMargin);
				mp.bottomMargin = (int) (percentHeight * mp.bottomMargin);
			}
			
			boolean constraitRatio=false;
			if(params instanceof LayoutParams){
				constraitRatio=((LayoutParams)params).constraitRatio;
			}
			//在layout 上scale_it_self
			if (params.width > 0 && (child!=this || scaleItSelf)) {
				// With constraitRatio the width also uses the height factor, keeping the aspect
				// ratio. With the factors above, a 100px width becomes 150 instead of 149.
				if(!constraitRatio){// 是否按宽度进行缩放
					params.width = (int) (percentWidth * params.width);
				}else{
					params.width = (int) (percentHeight * params.width);
				}
			}
				
			if (params.height > 0 && (child!=this || scaleItSelf)) {
				params.height = (int) (percentHeight * params.height);
			}

			// 是否是可以拉申的图片
			Drawable background = child.getBackground();
			// Nine-patch backgrounds keep their padding unscaled; any other view has each side
			// scaled by the matching axis factor.
			if (background != null
					&& background instanceof NinePatchDrawable) {
				// background is 9pach picture
			} else {
				//不是图片
				child.setPadding(
						(int) (child.getPaddingLeft() * percentWidth),
						(int) (child.getPaddingTop() * percentHeight),
						(int) (child.getPaddingRight() * percentWidth),
						(int) (child.getPaddingBottom() * percentHeight));
			}
			
			// 对文字进行缩放
			if (strenchTextsize && percentHeight!=1.0f && child instanceof TextView
					&& !(params instanceof LayoutParams && !((LayoutParams) params).strenchTextsize)) {
				// 缩小字体适用于分辨率在320以下
			    TextView t = ((TextView) child);
			    // The size comes in pixels and is set back in pixels. It is scaled by the width
			    // factor when screenHeight is at most 320, otherwise by the height factor.
			    float size = t.getTextSize();
				// 放大字体适用于分辨率在320以上
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size
						* (screenHeight<=320 ? percentWidth : percentHeight));
				if (t instanceof AutoCompleteTextView) {
					AutoCompleteTextView auto = ((AutoCompleteTextView) t);
				}
			}
			scaledMap.put(child, true);
		}
		// 自动加入的children
		if (child instanceof ViewGroup
				&& !(child instanceof PercentageLayout)) {
			// Plain ViewGroups are walked recursively, while a child PercentageLayout scales its
			// own children in its own onMeasure.
			scaleDimensions((ViewGroup) child);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Scaling must happen before super.onMeasure so that the RelativeLayout measures with the
		// scaled params.
		scaleDimensions(this);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type fail this check, and ViewGroup then converts them through
		// generateLayoutParams(ViewGroup.LayoutParams).
		return p instanceof LayoutParams;
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return super.generateDefaultLayoutParams();
	}
	
	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
     * {@inheritDoc}
     */
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		// Rules are copied one by one, skipping zero entries (no rule), and alignWithParent is
		// copied too; the margins come through the MarginLayoutParams constructor.
		if (lp instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams src = (RelativeLayout.LayoutParams) lp;
			LayoutParams p = new LayoutParams((MarginLayoutParams) src);
			int[] rules = src.getRules();
			for (int i = 0; i < rules.length; i++) {
				if (rules[i] != 0) {
					p.addRule(i, rules[i]);
				}
			}
			p.alignWithParent = src.alignWithParent;
			return p;
		}
		if (lp instanceof MarginLayoutParams) {
			return new LayoutParams((MarginLayoutParams) lp);
		}
		return new LayoutParams(lp);
	}
	
	public float getBaseWidth() {
		return baseWidth;
	}

	public void setBaseWidth(float baseWidth) {
		this.baseWidth = baseWidth;
	}

	public float getBaseHeight() {
		return baseHeight;
	}

	public void setBaseHeight(float baseHeight) {
		this.baseHeight = baseHeight;
	}

	public float getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(float screenWidth) {
		this.screenWidth = screenWidth;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(float screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * scaleChild reads constraitRatio and strenchTextsize from these params.
	 */
	public static class LayoutParams extends RelativeLayout.LayoutParams {
		// scale all viewItem by screenWidth/baseWidth
		
		private boolean constraitRatio=true;//是否锁定宽高比例
		private boolean strenchImage=true;
		private boolean strenchTextsize=true;
		private boolean resizeByHeight=true;
		
		public LayoutParams(int width, int height) {
			super(width, height);
		}
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			
			TypedArray a = c.obtainStyledAttributes(attrs,
					R.styleable.PercentageLayout);

			constraitRatio=a.getBoolean(6, constraitRatio);
			strenchImage=a.getBoolean(0, strenchImage);
			strenchTextsize=a.getBoolean(1, strenchTextsize);
			resizeByHeight=a.getBoolean(7, resizeByHeight);
			a.recycle();
		}

		public LayoutParams(ViewGroup.LayoutParams lp) {
			super(lp);
		}

		public LayoutParams(MarginLayoutParams lp) {
			super(lp);
		}
	}
	
	/**
	 * The longer side always becomes screenWidth and the shorter becomes screenHeight, so a
	 * 1080×1920 portrait screen yields 1920×1080 either way.
	 */
	public void initializeScreenSize( Context context) {// 初始化屏幕尺寸
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenHeight = Math.min(dm.heightPixels, dm.widthPixels);
		screenWidth = Math.max(dm.widthPixels, dm.heightPixels);

		Log.d(TAG, "屏幕宽度：" + dm.widthPixels + "px" + " 屏幕高度："
				+ dm.heightPixels + "px");
		Log.d(TAG, "屏幕密度：" + dm.density);
		Log.d(TAG, "屏幕DPI：" + dm.densityDpi);
		Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight="
				+ screenHeight);
	}
}
