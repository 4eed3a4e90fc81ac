/*
 * Keeps observers in registration order for subclasses to walk; every change locks the list.
 */
package com.obreno.wawapak.game.lord.window;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者列表。
 * 
 * @param <T>
 *            观察者类型
 */
public abstract class Observable<T> {

	/** 已注册的观察者，按注册顺序 */
	protected final List<T> observers = new ArrayList<T>();

	/**
	 * 注册观察者；已注册的不会重复加入。
	 */
	public void registerObserver(T observer) {
		// Null is rejected before the lock; equality is by equals, so an equal observer counts as
		// already registered.
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (observers) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	/**
	 * 注销观察者。
	 * 
	 * @throws IllegalStateException
	 *             观察者没有注册过
	 */
	public void unregisterObserver(T observer) {
		if (observer == null) {
			throw new IllegalArgumentException("The observer is null.");
		}
		synchronized (observers) {
			int index = observers.indexOf(observer);
			if (index == -1) {
				throw new IllegalStateException("Observer " + observer + " was not registered.");
			}
			// Removing by index takes out only the first equal entry, and registerObserver never
			// lets a second one in.
			observers.remove(index);
		}
	}

	/**
	 * 注销所有观察者。
	 */
	public void unregisterAll() {
		synchronized (observers) {
			observers.clear();
		}
	}
}
