/*
 * Keeps the list of open WindowObserver windows and drives their showing and closing. showWindow
 * hands the show to the main activity's handler and registers the observer at once. closeWindow
 * closes one observer and unregisters it, and closeAllWindows closes every registered observer and
 * then clears the list. Both close paths remove the main activity's dialog touch box when that
 * activity exists.
 */
package com.obreno.wawapak.game.lord.window;

import android.view.View;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;

/**
 * 窗口观察者
 * 
 * 
 */
public class WindowObservable extends Observable<WindowObserver> {
	/**
	 * 关闭所有窗口，并清空所有的观察者实例。
	 */
	public void closeAllWindows() {
		if (GameManager.mainActivity != null) {
			GameManager.mainActivity.getRoomData();
		}
		if(RoomData.lordType == 71
				&& SCMajiangGeneralManager.getInstance().getChangeTableManager()!=null){
			SCMajiangGeneralManager.getInstance().getChangeTableManager().hideChangeTableDialog();
		}
		System.out.println("close all window: size=" + this.observers.size());
		// The list is cleared only after the loop, so each observer registered at that point gets
		// closeWindow once.
		for (final WindowObserver observer : this.observers) {
			observer.closeWindow();
		}
		if (GameManager.mainActivity != null) {
			LogWawa.i();
			GameManager.mainActivity.removeDialogTouchBox();
		}
		unregisterAll();

	}

	/**
	 * 关闭该窗口，并从观察者列表删除。
	 * 
	 * @param observer
	 */
	public void closeWindow(WindowObserver observer) {
		// With nothing registered, this returns before closing the given observer or touching the
		// touch box.
		if (this.observers.size() == 0) {
			return;
		}
		System.out.println("close a window: size=" + this.observers.size());
		observer.closeWindow();
		// A failed unregister is printed and ignored so that the touch box is still removed.
		try {
			unregisterObserver(observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (GameManager.mainActivity != null) {
			LogWawa.i();
			GameManager.mainActivity.removeDialogTouchBox();
		}
	}

	/**
	 * 显示窗口，并加入观察者列表。
	 * 
	 * @param observer
	 * @param view
	 *            触发该事件的View
	 */
	public void showWindow(final WindowObserver observer, final View view) {
		System.out.println("show a window: size=" + this.observers.size());
		if (GameManager.mainActivity != null) {
			// The show is deferred to the handler while registration below happens at once; if
			// mainActivity is null, the observer is registered but never shown.
			GameManager.mainActivity.mHandler.post(new Runnable() {

				@Override
				public void run() {
					observer.showWindow(view);
				}
			});
		}
		registerObserver(observer);
	}
}
