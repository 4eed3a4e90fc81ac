/*
 * Contract shared by the easing curves: map progress, clone, and finish hook.
 */
package com.obreno.wawapak.game.lord.animation.engine.interpolators;

public interface Interpolator {
	
	void finished();
	
	float getInterpolation(float input);
	
	Interpolator copy();

	
}
