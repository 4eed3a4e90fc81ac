/*
 * Turns a byte array of tile values into one bitmap of those tiles in a row and keeps it under the
 * array's text, so equal arrays share one bitmap. Bytes are read unsigned; 0 and values from 100
 * up are skipped, and an array left with no tile gives null and is not kept. recycle frees every
 * kept bitmap and the shared tile frames.
 */
package com.obreno.wawapak.game.lord.window;

import android.graphics.Bitmap;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.util.MAJIANGQueueImage;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 番型说明里的牌型图片缓存：一组牌值画成一张横排的牌图，同一组只画一次。
 * 牌值为 花色*10+点数；100（0x64）及以上是占位，不画。
 */
public class FanxinImageCache {

	private static final int PLACEHOLDER = 100;

	private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	public Bitmap getFaxinBitmap(byte[] cards) {
		if (cards == null) {
			return null;
		}
		// Equal contents give one key, for example {11, 12} becomes "[11, 12]".
		String key = Arrays.toString(cards);
		Bitmap bitmap = mBitmaps.get(key);
		// A recycled entry is drawn again and replaces the old one under the same key.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		List<MAJIANG> majiangs = new ArrayList<MAJIANG>();
		for (byte card : cards) {
			int value = card & 0xFF;
			if (value >= PLACEHOLDER || value <= 0) {
				continue;
			}
			majiangs.add(MAJIANGUtil.TranslateBytes2Mj((byte) value));
		}
		if (majiangs.isEmpty()) {
			return null;
		}
		bitmap = MAJIANGQueueImage.getBitmap(WaWaSystem.getActivity(), null, majiangs, true);
		if (bitmap != null) {
			mBitmaps.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * 释放所有牌图和画牌时用到的牌面。
	 */
	public void recycle() {
		for (Bitmap bitmap : mBitmaps.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		mBitmaps.clear();
		MAJIANGChild.recycleQueueMajiangFrame();
	}
}
