/*
 * Eases progress in by raising it to the power of twice the factor, so motion starts slow and
 * speeds up; $ builds instances and copy carries the factor over.
 */
package com.obreno.wawapak.game.lord.animation.engine.interpolators;

public class AccelerateInterpolator implements Interpolator {
	
	private static final float DEFAULT_FACTOR = 1.0f;
	private float factor;
	private double doubledFactor;
	
	AccelerateInterpolator() {
	}
	
	public static AccelerateInterpolator $( float factor ) {
		AccelerateInterpolator inter = new AccelerateInterpolator();
		inter.factor = factor;
		inter.doubledFactor = 2.0f * factor;
		return inter;
	}

	public static AccelerateInterpolator $() {
		return $( DEFAULT_FACTOR );
	}

	@Override
	public void finished() {
	}

	@Override
	public float getInterpolation(float input) {
		// Factor 1 takes the direct input*input path; factor 1.5 gives input^3, so 0.5 maps to
		// 0.125.
		return factor == 1.0f ? input * input : (float) Math.pow(input, doubledFactor);
	}

	@Override
	public Interpolator copy() {
		return $( factor );
	}

}
