/*
 * Base for table windows shown as dialogs: the constructor takes the game manager and a new image
 * cache, a subclass builds mDialog in initWindow, and showWindow and closeWindow show and dismiss
 * it. Closing also recycles every bitmap the cache made and drops the cache.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;

/**
 * 以 Dialog 显示的牌桌窗口。子类在 initWindow 里创建 mDialog；
 * 显示和关闭都经过 GameContext 的 WindowObservable。
 */
public abstract class BaseWindow implements WindowObserver {

	protected Context mContext;
	protected Dialog mDialog;
	protected GameManager mGameManager;
	protected ImageCache mImageCache;

	public BaseWindow(Context context) {
		mContext = context;
		mGameManager = GameManager.getInstance();
		mImageCache = ImageCache.create(context);
	}

	@Override
	public void showWindow(View parent) {
		// Does nothing until initWindow has set mDialog.
		if (mDialog == null) {
			return;
		}
		// A dialog cannot be attached to an activity that is already closing.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			LogWawa.i("window activity is finishing, not shown: " + this);
			return;
		}
		try {
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeWindow() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After this mImageCache is null, so a subclass must not ask it for drawables once the
		// window is closed, and its old drawables must not be shown again.
		if (mImageCache != null) {
			mImageCache.recycle();
			mImageCache = null;
		}
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
}
