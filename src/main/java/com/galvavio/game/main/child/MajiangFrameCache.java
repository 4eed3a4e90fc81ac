/*
 * Keeps one shared bitmap per frame type in a static map. Types 1 and 2 are decoded from assets on
 * demand and decoded again once recycled. Other types are only served after add2Cache has stored
 * them. clear4Result recycles all four known types but leaves their entries in the map.
 */
package com.galvavio.game.main.child;

import android.graphics.Bitmap;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.WawaSafe;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * 麻将牌框缓存
 * 
 */
public class MajiangFrameCache {

	/** 队列麻将 */
	public static final int FRAME_QUEUE = 1;
	/** 游戏中牌 */
	public static final int FRAME_GAME = 2;
	/** 左方牌 */
	public static final int FRAME_LEFT = 3;
	/** 右方牌 */
	public static final int FRAME_RIGHT = 4;

	/**
	 * Shared by all callers; entries are replaced only when they are missing or recycled.
	 */
	private static Map<Integer, Bitmap> mapFrames = new HashMap<Integer, Bitmap>();

	/**
	 * 麻将牌的框缓存
	 */
	public static Bitmap getBitmap(int frameType) {

		Bitmap bmpFrame = null;
		switch (frameType) {
		case FRAME_QUEUE:
			bmpFrame = getQueueMajiangFrame();
			break;
		case FRAME_GAME:
			bmpFrame = getGameMajiangFrame();
			break;

		// Types other than 1 and 2 are not loaded here; this returns null unless add2Cache ran
		// first for that type.
		default:
			bmpFrame = mapFrames.get(frameType);
			break;
		}

		return bmpFrame;

	}

	private static Bitmap getQueueMajiangFrame() {
		Bitmap bmpFrame = mapFrames.get(FRAME_QUEUE);
		if (bmpFrame == null || bmpFrame.isRecycled()) {
			bmpFrame = LBitmapUtil.decodeBitmapFromAssets(
					WaWaSystem.getActivity(),
					BitmapPaths.game_list_majiang);
			mapFrames.put(FRAME_QUEUE, bmpFrame);
		}
		return bmpFrame;
	}

	private static Bitmap getGameMajiangFrame() {
		Bitmap bmpFrame = mapFrames.get(FRAME_GAME);
		if (bmpFrame == null || bmpFrame.isRecycled()) {
			bmpFrame = LBitmapUtil.decodeBitmapFromAssets(
					WaWaSystem.getActivity(),
					BitmapPaths.game_list_majiang);
			mapFrames.put(FRAME_GAME, bmpFrame);
		}
		return bmpFrame;
	}

	/**
	 * The getter is called only when there is no entry or the stored bitmap is recycled, so
	 * repeated calls reuse the same bitmap.
	 */
	public static void add2Cache(int frameType, IBitmapGetter getter) {
		Bitmap bmpFrame = mapFrames.get(frameType);
		if (bmpFrame == null || bmpFrame.isRecycled()) {
			bmpFrame = getter.getBitmap();
			mapFrames.put(frameType, bmpFrame);
		}
	}

	public static interface IBitmapGetter {
		public Bitmap getBitmap();
	}

	/**
	 * Recycles the bitmap but keeps it in the map. The later isRecycled checks in the loaders and
	 * in add2Cache are what trigger a reload.
	 */
	public static void recyleBitmap(int frameType) {
		Bitmap bmp = mapFrames.get(frameType);
		if (bmp != null && !bmp.isRecycled()) {
			LogWawa.i("pppppppppppppp:" + frameType);
			bmp.recycle();
		}
	}

	public static void clear4Result() {

		LogWawa.i("pppppppppppppp");

		recyleBitmap(FRAME_QUEUE);
		recyleBitmap(FRAME_GAME);
		recyleBitmap(FRAME_LEFT);
		recyleBitmap(FRAME_RIGHT);
		WawaSafe.GC(1);
	}
}
