package com.obreno.wawapak.game.lord.window;

import android.view.View;

/**
 * 牌桌上的窗口。由 {@link WindowObservable} 统一显示、关闭。
 */
public interface WindowObserver {

	/**
	 * 创建窗口的内容
	 */
	void initWindow();

	/**
	 * 显示窗口
	 * 
	 * @param parent
	 *            触发该事件的View
	 */
	void showWindow(View parent);

	/**
	 * 关闭窗口
	 */
	void closeWindow();
}
