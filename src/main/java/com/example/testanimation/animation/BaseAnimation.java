package com.example.testanimation.animation;

/**
 * An animation run by a ChildObject (ChildObject.startAnimation): onEachStage is called once every
 * frame of the SfView until stop().
 */
public abstract class BaseAnimation {

	private boolean stopped = false;

	public abstract void onEachStage();

	public void stop() {
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}
}
