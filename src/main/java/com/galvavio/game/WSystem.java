/*
 * Keeps process-wide static game state (the current game activity and a few constants) along with
 * several startup helpers. These helpers pick an image size directory from the screen's short
 * side, record landscape screen bounds, create the shared GlobalSkins cache and format memory
 * figures as text. GlobalSkins builds its path list once, when it is first created, so
 * autoCheckGameImage must settle BitmapPaths.SIZE before initGameImages runs.
 */
package com.galvavio.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.WawaSafe;

public class WSystem {
	/**
	 * Static, so one activity is shared by the whole process; it stays null until setGameActivity
	 * is called.
	 */
	private static BaseGameActivity mActivity = null;

	public static BaseGameActivity getGameActivity() {
		return mActivity;
	}

	public static void setGameActivity(BaseGameActivity activity) {
		mActivity = activity;
	}
	
	public static boolean isCheckCrash = false;
	
	
	public static final int T_DRAW           = 30;
	public static final int T_CHILD_OPERATE  = 40;
	public static final int T_OPERATE        = 50;
	
	
	/**
	 * 根据屏幕短边选择可用的最大图片尺寸目录
	 */
	@SuppressWarnings("deprecation")
	public static void autoCheckGameImage(Activity activity){
		WindowManager w = activity.getWindowManager();
		Display d = w.getDefaultDisplay();
		
		int widthBase = d.getWidth();
		// This is the shorter screen side; for example, a 720x1280 display gives 720.
		int minWidth = widthBase < d.getHeight() ? widthBase : d.getHeight();
		Bitmap test = null;
		
		// Each tier runs only if the screen is wide enough and every larger tier failed to decode
		// its test background. For example, 720 tries sw600 first and falls back to sw480, then
		// sw240, each time the decode returns null. Below 240 nothing is tried, and SIZE keeps its
		// earlier value.
		if(minWidth >= 600 && test==null){
			BitmapPaths.SIZE = "sw600";
			BitmapPaths.update();
			test = LBitmapUtil.decodeBitmapFromAssets(activity, BitmapPaths.game_bg_wushuang);
		}
		
		if(minWidth >= 480 && test==null){
			BitmapPaths.SIZE = "sw480";
			BitmapPaths.update();
			test = LBitmapUtil.decodeBitmapFromAssets(activity, BitmapPaths.game_bg_wushuang);
		}
		
		if(minWidth >= 240 && test==null){
			BitmapPaths.SIZE = "sw240";
			BitmapPaths.update();
			test = LBitmapUtil.decodeBitmapFromAssets(activity, BitmapPaths.game_bg_wushuang);
		}
		
		// The test image is kept only for its size and is recycled once the background parameters
		// are set.
		if(test!=null){
			BaseGameActivity.initializeBackgroundParams(test.getWidth(), test.getHeight());
			LBitmapUtil.recycleBitmap(test);
		}

		WawaSafe.GC(3);
	}
	
	@SuppressWarnings("deprecation")
	public static void initGameImages(Activity activity){
		WindowManager w = activity.getWindowManager();
		Display d = w.getDefaultDisplay();
		
		// The longer side goes first, so portrait 720x1280 and landscape 1280x720 both give (1280,
		// 720). This is set before GlobalSkins is created, and its prepare() reads
		// BaseGameActivity.getScaleYBase480().
		BaseGameActivity.setScreemBoundary(Math.max(d.getWidth(), d.getHeight()), 
										   Math.min(d.getWidth(), d.getHeight()));
		
		// The return value is unused: the first call constructs the singleton, which runs
		// prepare() and starts background loading.
		GlobalSkins.getInstance(activity.getApplicationContext());
	}
	
	/**
	 * 获取系统内存情况
	 * @param mContext
	 * @return
	 */
	public static String getAvailMemory(Context mContext) {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is formatted by the platform into a readable size; the other figures are bytes
		// divided by 1024, shown as whole KiB.
		return "memory=" + Formatter.formatFileSize(mContext, mi.availMem) + " " 
				+ "free=" + (Runtime.getRuntime().freeMemory() / 1024) + " " 
				+ "total=" + (Runtime.getRuntime().totalMemory() / 1024) + " " 
				+ "HeapAllocatedSize=" + (Debug.getNativeHeapAllocatedSize() / 1024) + " " 
				+ "HeapFreeSiz=" + (Debug.getNativeHeapFreeSize() / 1024) + " " 
				+ "HeapSize=" + (Debug.getNativeHeapSize() / 1024);
	}
}
