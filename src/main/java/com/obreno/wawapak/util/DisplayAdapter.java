package com.obreno.wawapak.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 屏幕适配: a layout drawn for a standard screen (854x480 at 240 dpi unless set) is scaled to the
 * real screen. textSizeScalePX is the factor for text sizes given in design pixels.
 */
public class DisplayAdapter
{
	/** addViewType flags: which sizes of the view are scaled */
	public static final int SCALE_WIDTH = 1;
	public static final int SCALE_HEIGHT = 2;
	public static final int SCALE_MARGIN = 4;
	public static final int SCALE_PADDING = 8;
	private static final int SCALE_ALL = 15;

	public float textSizeScalePX;
	private final View root;
	private final DisplayMetrics dm;
	private int standardDPI = 240;
	private int standardWidth = 854;
	private int standardHeight = 480;
	private final SparseIntArray viewTypes = new SparseIntArray();

	public DisplayAdapter(View root, Activity activity)
	{
		this.root = root;
		this.dm = activity.getResources().getDisplayMetrics();
		compute();
	}

	private void compute()
	{
		int w = Math.max(dm.widthPixels, dm.heightPixels);
		int h = Math.min(dm.widthPixels, dm.heightPixels);
		textSizeScalePX = Math.min((float) w / standardWidth, (float) h / standardHeight);
	}

	public DisplayAdapter setStandardDPI(int dpi)
	{
		standardDPI = dpi;
		return this;
	}

	public DisplayAdapter setStandardSize(int width, int height)
	{
		standardWidth = width;
		standardHeight = height;
		compute();
		return this;
	}

	/** The window takes the given parts of the screen's width and height. */
	public DisplayAdapter windowAdapt(Window window, float widthPart, float heightPart)
	{
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (Math.max(dm.widthPixels, dm.heightPixels) * widthPart);
		lp.height = (int) (Math.min(dm.widthPixels, dm.heightPixels) * heightPart);
		window.setAttributes(lp);
		return this;
	}

	/** Limits the scaling of the view to the flags (SCALE_*); other views are scaled in full. */
	public DisplayAdapter addViewType(int id, int flags)
	{
		viewTypes.put(id, flags);
		return this;
	}

	/** Scales sizes, margins, paddings and text sizes of the whole layout. */
	public void adapt()
	{
		// sizes come in the device's pixels; at the standard dpi they would be standard pixels
		float factor = textSizeScalePX * (standardDPI / 160f) / dm.density;
		adapt(root, factor);
	}

	private void adapt(View v, float f)
	{
		if (v == null)
		{
			return;
		}
		int flags = v.getId() == View.NO_ID ? SCALE_ALL : viewTypes.get(v.getId(), SCALE_ALL);
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp != null)
		{
			if ((flags & SCALE_WIDTH) != 0 && lp.width > 0)
			{
				lp.width = (int) (lp.width * f);
			}
			if ((flags & SCALE_HEIGHT) != 0 && lp.height > 0)
			{
				lp.height = (int) (lp.height * f);
			}
			if ((flags & SCALE_MARGIN) != 0 && lp instanceof ViewGroup.MarginLayoutParams)
			{
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
				m.setMargins((int) (m.leftMargin * f), (int) (m.topMargin * f), (int) (m.rightMargin * f),
						(int) (m.bottomMargin * f));
			}
			v.setLayoutParams(lp);
		}
		if ((flags & SCALE_PADDING) != 0)
		{
			v.setPadding((int) (v.getPaddingLeft() * f), (int) (v.getPaddingTop() * f),
					(int) (v.getPaddingRight() * f), (int) (v.getPaddingBottom() * f));
		}
		if (v instanceof TextView)
		{
			TextView t = (TextView) v;
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * f);
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				adapt(g.getChildAt(i), f);
			}
		}
	}
}
