/*
 * Maps animation progress through a symmetric cosine ease, slow at both ends and fastest in the
 * middle; the static $ factories build instances and copy makes a new one with the same factor.
 */
package com.obreno.wawapak.game.lord.animation.engine.interpolators;

public class AccelerateDecelerateInterpolator implements Interpolator { 
	
	private static final float DEFAULT_FACTOR = 1.0f;
	private float factor;
	private double doubledFactor;
	
	AccelerateDecelerateInterpolator() {
	}
	
	public static AccelerateDecelerateInterpolator $( float factor ) {
		AccelerateDecelerateInterpolator inter = new AccelerateDecelerateInterpolator();
		inter.factor = factor;
		inter.doubledFactor = 2.0f * factor;
		return inter;
	}

	public static AccelerateDecelerateInterpolator $() {
		return $( DEFAULT_FACTOR );
	}

	@Override
	public void finished() {
	}

	@Override
	public float getInterpolation(float input) {
		// Input 0 gives cos(π)/2+0.5 = 0, input 0.5 gives 0.5, and input 1 gives cos(2π)/2+0.5 =
		// 1.
		return (float) (Math.cos((input + 1.0f) * Math.PI) / 2.0) + 0.5f;
	}

	@Override
	public Interpolator copy() {
		return $( factor );
	}

}
