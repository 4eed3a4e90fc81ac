package com.galvavio.imageFactory.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide cache of decoded bitmaps by id (chat faces and the like), bounded by size: the
 * least recently used entries are dropped first.
 */
public class BitmapManager {

	/** 缓存上限: 1/8 of the VM's maximum heap, in KB */
	private static final int CACHE_KB = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

	private static BitmapManager cache;

	private final LruCache<String, Bitmap> bitmaps;

	private BitmapManager() {
		bitmaps = new LruCache<String, Bitmap>(CACHE_KB) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	public static synchronized BitmapManager getCache() {
		if (cache == null) {
			cache = new BitmapManager();
		}
		return cache;
	}

	/**
	 * null when the id was never added, was dropped, or its bitmap has been recycled.
	 */
	public Bitmap getBitmapFromCache(String id) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap != null && bitmap.isRecycled()) {
			bitmaps.remove(id);
			return null;
		}
		return bitmap;
	}

	public void addBitmapToCache(String id, Bitmap bitmap) {
		if (id != null && bitmap != null) {
			bitmaps.put(id, bitmap);
		}
	}
}
