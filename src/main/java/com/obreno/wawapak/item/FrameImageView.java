/*
 * Collects frames into one AnimationDrawable through addFrame, and only start makes it the view's
 * image and runs it, looping the frames in the order they were added.
 */
package com.obreno.wawapak.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 帧动画图片: shows the frames added, each for its time in ms, over and over once started.
 */
public class FrameImageView extends ImageView
{
	/**
	 * Created with the view, so frames can be added before start; nothing is shown until start
	 * sets this drawable as the image.
	 */
	private AnimationDrawable frames = new AnimationDrawable();

	public FrameImageView(Context context)
	{
		super(context);
	}

	public FrameImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FrameImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void addFrame(Drawable frame, int duration)
	{
		frames.addFrame(frame, duration);
	}

	public void start()
	{
		// Set on each start, so the animation repeats instead of stopping on its last frame.
		frames.setOneShot(false);
		setImageDrawable(frames);
		frames.start();
	}
}
