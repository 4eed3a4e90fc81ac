package com.galvavio.game.listener;

/**
 * 动画监听: ChildObject calls animationStart on the first step of a move, scale, alpha or rotate
 * animation and animationEnd after its last step.
 */
public interface WAnimationListener {

	public void animationStart();

	public void animationEnd();
}
