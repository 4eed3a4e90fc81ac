/*
 * Builds, in code, a FrameLayout that holds a horizontal glow strip with a centred white title on
 * top; getView hands that layout to the caller to place in a dialog. The size comes from the dp
 * constants times the density and the scales. For example, density 2 and widthScale 0.5 give
 * 300*2*0.5 = 300 px of width.
 */
package com.obreno.wawapak.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 对话框标题: a dialog's title text, scaled (widthScale, heightScale of the standard title
 * 300x48 dp, text 24 sp), bold if asked, with a light behind it that showLight turns on.
 */
public class DialogTitleView
{
	private static final int WIDTH_DP = 300;
	private static final int HEIGHT_DP = 48;
	private static final int TEXT_SP = 24;

	private FrameLayout layout;
	private View light;
	private TextView title;

	public DialogTitleView(Context context, String text, float widthScale, float heightScale, boolean bold)
	{
		float density = context.getResources().getDisplayMetrics().density;
		layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams((int) (WIDTH_DP * density * widthScale),
				(int) (HEIGHT_DP * density * heightScale)));
		// The gradient fades left to right from transparent to a half-transparent (alpha 0x80)
		// pale colour and back, so the light is brightest at the centre.
		GradientDrawable glow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
				Color.TRANSPARENT, 0x80FFF0B0, Color.TRANSPARENT });
		light = new View(context);
		light.setBackgroundDrawable(glow);
		// INVISIBLE rather than GONE, so it keeps filling the frame; only showLight reveals it,
		// and nothing here hides it again.
		light.setVisibility(View.INVISIBLE);
		layout.addView(light, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		title = new TextView(context);
		title.setText(text);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		// The text follows heightScale only, so 24 sp at heightScale 0.5 becomes 12 sp.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP * heightScale);
		if (bold)
		{
			title.setTypeface(Typeface.DEFAULT_BOLD);
		}
		layout.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public View getView()
	{
		return layout;
	}

	public void setTitleColor(int color)
	{
		title.setTextColor(color);
	}

	public void showLight()
	{
		light.setVisibility(View.VISIBLE);
	}

	/** Detaches the title from its dialog. */
	public void recycle()
	{
		// Acts only when the layout is attached, so a second call, or a call on a layout that was
		// never added, does nothing.
		if (layout.getParent() instanceof android.view.ViewGroup)
		{
			((android.view.ViewGroup) layout.getParent()).removeView(layout);
		}
	}
}
