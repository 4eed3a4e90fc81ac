/*
 * Plays a fixed shrink-then-fade effect on a background thread. Every 100 ms it applies the next
 * scale factor; once the scales run out it holds the last one and steps through the alpha values.
 * Each listener is called at most once, from that thread, when its sequence finishes.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.child;

import android.content.Context;
import android.util.Log;

import com.galvavio.game.objects.ChildObject;

public class SCAnimationAlphaAfterScaleClild extends ChildObject {
	
	public interface ScaleListener {
		void scaleEnd();
	}

	public interface AlphaListener {
		void alphaEnd();
	}
	
	private float[] mScales = {1.2f, 1.1f, 1f, 0.9f, 0.8f}; 
	private int[] mAlphas = {255, 200, 150, 100, 50};
	
	private int mScaleIndex = 0;
	private int mAlphaIndex = 0;

	private ScaleListener mScaleListener;
	private AlphaListener mAlphaListener;
	
	private boolean mScaleEnd = false;
	private boolean mAlphaEnd = false;
	
	public SCAnimationAlphaAfterScaleClild(Context context) {
		super(context);
	}

	/**
	 * Keeps the centre fixed by shifting half the size change; a width going from 100 to 120 moves
	 * x by 50 - 60 = -10.
	 */
	@Override
	public void scale(float xScale, float yScale) {
		int x = getWidth();
		int y = getHeigth();
		super.scale(xScale, yScale);
		int x1 = getWidth();
		int y1 = getHeigth();
		this.move(x/2-x1/2, y/2-y1/2);
	}
	
	public void start() {
		new Thread() {
			@Override
			public void run() {
				// The run takes nine frames: five scales at alpha 255, then four more at scale 0.8
				// with alpha 200 down to 50. The indices are never reset, so a later start() runs
				// no frames.
				while (mScaleIndex < mScales.length && mAlphaIndex < mAlphas.length) {
					Log.d("SCAnimationAlphaAfterScaleClild", "mScaleIndex = " + mScaleIndex + ", mAlphaIndex = " + mAlphaIndex);
					scale(mScales[mScaleIndex], mScales[mScaleIndex]);
					setAlpha(mAlphas[mAlphaIndex]);
					mScaleIndex++;
					if (mScaleIndex >= mScales.length) {
						if (!mScaleEnd) {
							if (mScaleListener != null) {
								Log.d("SCAnimationAlphaAfterScaleClild", "scaleEnd");
								mScaleListener.scaleEnd();
							}
						}
						mScaleEnd = true;
						mScaleIndex = mScales.length - 1;
						mAlphaIndex++;
						if (mAlphaIndex >= mAlphas.length) {
							if (!mAlphaEnd) {
								if (mAlphaListener != null) {
									mAlphaListener.alphaEnd();
									Log.d("SCAnimationAlphaAfterScaleClild", "alphaENd");
								}
							}
							mAlphaEnd = true;
						}
					}
					try {
						sleep(100);
					} catch (Exception e) {
								
					}
				}
				Log.d("SCAnimationAlphaAfterScaleClild", "while end mScaleIndex = " + mScaleIndex + ", mAlphaIndex = " + mAlphaIndex);
			}
		}.start();
	}

	
	public void setScaleListener(ScaleListener scaleListener) {
		mScaleListener = scaleListener;
	}

	public void setAlphaListener(AlphaListener alphaListener) {
		mAlphaListener = alphaListener;
	}

	
}
