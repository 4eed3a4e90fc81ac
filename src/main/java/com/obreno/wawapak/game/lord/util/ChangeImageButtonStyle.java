package com.obreno.wawapak.game.lord.util;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 按钮按下效果: while a button is pressed it is drawn brighter (BT_SELECTED), and normal again
 * (BT_NOT_SELECTED) when released. Variant 1 dims the button, variant 2 shrinks it a little.
 * The touch still goes on to the button's own listeners.
 */
public class ChangeImageButtonStyle
{
	/** 按下时的颜色矩阵: brighter */
	public static final float[] BT_SELECTED = new float[] {
			1, 0, 0, 0, 50,
			0, 1, 0, 0, 50,
			0, 0, 1, 0, 50,
			0, 0, 0, 1, 0 };
	/** 松开时的颜色矩阵: unchanged */
	public static final float[] BT_NOT_SELECTED = new float[] {
			1, 0, 0, 0, 0,
			0, 1, 0, 0, 0,
			0, 0, 1, 0, 0,
			0, 0, 0, 1, 0 };

	private static boolean isPress(MotionEvent event)
	{
		return event.getAction() == MotionEvent.ACTION_DOWN;
	}

	private static boolean isRelease(MotionEvent event)
	{
		return event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
	}

	private static void filter(View v, float[] matrix)
	{
		Drawable bg = v.getBackground();
		if (bg != null)
		{
			bg.setColorFilter(new ColorMatrixColorFilter(matrix));
			v.setBackgroundDrawable(bg);
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
		{
			((ImageView) v).getDrawable().setColorFilter(new ColorMatrixColorFilter(matrix));
		}
		v.invalidate();
	}

	/** Brighter while pressed. */
	public static void setButtonStateChangeListener(View view)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (isPress(event))
				{
					filter(v, BT_SELECTED);
				}
				else if (isRelease(event))
				{
					filter(v, BT_NOT_SELECTED);
				}
				return false;
			}
		});
	}

	/** Dimmed while pressed. */
	public static void setButtonStateChangeListener1(View view)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (isPress(event))
				{
					v.setAlpha(0.6f);
				}
				else if (isRelease(event))
				{
					v.setAlpha(1f);
				}
				return false;
			}
		});
	}

	/** Shrunk a little while pressed. */
	public static void setButtonStateChangeListener2(View view)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				if (isPress(event))
				{
					v.setScaleX(0.95f);
					v.setScaleY(0.95f);
				}
				else if (isRelease(event))
				{
					v.setScaleX(1f);
					v.setScaleY(1f);
				}
				return false;
			}
		});
	}
}
