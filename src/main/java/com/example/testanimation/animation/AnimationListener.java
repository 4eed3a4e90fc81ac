package com.example.testanimation.animation;

/**
 * Hears a ChildObject's move (ChildObject.moveTo): once when it starts, after each frame's step,
 * and once when the child has arrived.
 */
public interface AnimationListener {

	void onStart();

	void onStep();

	void onEnd();
}
