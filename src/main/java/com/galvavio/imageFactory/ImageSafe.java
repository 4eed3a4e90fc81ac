/*
 * Tracks bitmaps per Android Context and recycles them once that context is torn down. register
 * looks up or creates the context's list under the map lock, then adds the bitmap under the list's
 * own lock, skipping duplicates. notifyDestroy schedules cleanup for the context and, for an
 * Activity, also for its base context. Each cleanup runs on a new thread that waits one second,
 * recycles every live bitmap in the list, then removes the map entry.
 */
package com.galvavio.imageFactory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSafe {
	private static Map<Context, List<Bitmap>> imageCache = new HashMap<Context, List<Bitmap>>();

	public static void register(Context context, Bitmap bitmap) {
		// A null context is ignored, so such a bitmap is never recycled by this class.
		if (context != null) {
			List<Bitmap> bitmaps;
			synchronized (imageCache) {
				if (imageCache.get(context) == null) {
					bitmaps = new ArrayList<Bitmap>();
					imageCache.put(context, bitmaps);
				} else {
					bitmaps = imageCache.get(context);
				}
			}
			synchronized (bitmaps) {
				if (!bitmaps.contains(bitmap)) {
					bitmaps.add(bitmap);
				}
			}
		}
	}

	public static void register(Context context, Bitmap[] bmps) {
		if (bmps != null)
			for (Bitmap bitmap : bmps) {
				register(context, bitmap);
			}
	}

	public static void notifyDestroy(final Context context) {
		destroy(context);
		if (context instanceof Activity) {
			destroy(((Activity) context).getBaseContext());
		}
	}

	/**
	 * 延迟一秒后回收该Context登记的所有位图
	 * 
	 * @param context
	 *            目前要销毁的Context
	 */
	private static void destroy(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				List<Bitmap> list = null;
				synchronized (imageCache) {
					if (imageCache.get(context) != null) {
						list = imageCache.get(context);
					}
				}
				if (list != null) {
					synchronized (list) {
						for (Bitmap bitmap : list) {
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				}
				synchronized (imageCache) {
					imageCache.remove(context);
				}
			}
		}).start();
	}

}
