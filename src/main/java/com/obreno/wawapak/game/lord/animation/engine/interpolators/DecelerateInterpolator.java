/*
 * Eases progress out, fast at first and slowing toward the end, by taking 1 minus (1 - input)
 * raised to twice the factor; $ builds instances and copy clones the factor.
 */
package com.obreno.wawapak.game.lord.animation.engine.interpolators;

public class DecelerateInterpolator implements Interpolator {

	private static final float DEFAULT_FACTOR = 1.0f;
	private float factor;
	private double doubledFactor;
	
	DecelerateInterpolator() {
	}
	
	public static DecelerateInterpolator $( float factor ) {
		DecelerateInterpolator inter = new DecelerateInterpolator();
		inter.factor = factor;
		inter.doubledFactor = 2.0f * factor;
		return inter;
	}

	public static DecelerateInterpolator $() {
		return $( DEFAULT_FACTOR );
	}

	@Override
	public void finished() {
	}

	@Override
	public float getInterpolation(float input) {
		// Factor 1 uses the direct square: input 0.5 gives 1 - 0.25 = 0.75.
		return factor == 1.0f ? 1.0f - (1.0f - input) * (1.0f - input)
				: (float) (1.0 - Math.pow(1.0f - input, doubledFactor));
	}

	@Override
	public Interpolator copy() {
		return $( factor );
	}

}
