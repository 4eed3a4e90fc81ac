/*
 * Runs progress past the end value and settles back, via a cubic in t-1 whose overshoot grows with
 * the factor that $ sets and copy carries over.
 */
package com.obreno.wawapak.game.lord.animation.engine.interpolators;

public class OvershootInterpolator implements Interpolator {

	private static final float DEFAULT_FACTOR = 1.0f;
	private float factor;
	private double doubledFactor;
	
	OvershootInterpolator() {
	}
	
	public static OvershootInterpolator $( float factor ) {
		OvershootInterpolator inter = new OvershootInterpolator();
		inter.factor = factor;
		inter.doubledFactor = 2.0f * factor;
		return inter;
	}

	public static OvershootInterpolator $() {
		return $( DEFAULT_FACTOR );
	}

	@Override
	public void finished() {
	}

	@Override
	public float getInterpolation(float t) {
		// Shifting to t-1 makes t=0 give 0 and t=1 give 1; with factor 1, t=0.8 gives 0.04*0.6+1 =
		// 1.024, the overshoot.
		float _o_t = t - 1.0f;
		_o_t = _o_t * _o_t * ((factor + 1) * _o_t + factor) + 1;
		return _o_t;
	}

	@Override
	public Interpolator copy() {
		return $( factor );
	}

}
