/*
 * Pulls progress below zero before rushing to the end, using a cubic shaped by a tension value
 * (default 2) that $ sets and copy carries over.
 */
package com.obreno.wawapak.game.lord.animation.engine.interpolators;

public class AnticipateInterpolator implements Interpolator { 
	
	private static final float DEFAULT_TENSION = 2.0f;
	private float tension;
	
	AnticipateInterpolator() {
	}
	
	public static AnticipateInterpolator $( float tension ) {
		AnticipateInterpolator inter = new AnticipateInterpolator();
		inter.tension = tension;
		return inter;
	}

	public static AnticipateInterpolator $() {
		return $( DEFAULT_TENSION );
	}

	@Override
	public void finished() {
	}

	@Override
	public float getInterpolation(float t) {
		// With tension 2, t=0.5 gives 0.25*(1.5-2) = -0.125, the backward dip; t=1 gives 1.
		return t * t * ((tension + 1.0f) * t - tension);
	}

	@Override
	public Interpolator copy() {
		return $( tension );
	}

}
