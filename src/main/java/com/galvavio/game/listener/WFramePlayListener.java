package com.galvavio.game.listener;

/**
 * 帧动画监听: frame children call startPlay when a frame sequence begins and endPlay when it
 * finishes.
 */
public interface WFramePlayListener {

	public void startPlay();

	public void endPlay();
}
