package com.galvavio.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers for the game scene: decoding from assets and resources, scaling, rotating,
 * splitting sprite sheets into frames and recycling.
 */
public final class LBitmapUtil {

	private LBitmapUtil() {
	}

	/**
	 * Decodes an image under assets/. Returns null (and logs) when the file is missing or cannot
	 * be decoded.
	 */
	public static Bitmap decodeBitmapFromAssets(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				LogWawa.e("decode failed: " + path);
			}
			return bitmap;
		} catch (IOException e) {
			LogWawa.e("no asset: " + path);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * A new bitmap scaled by scaleX and scaleY; the source is left as it is.
	 */
	public static Bitmap getScaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A new bitmap turned by degrees (clockwise for positive values); the source is left as it
	 * is.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Splits the asset image into row x col frames, row by row, each scaled by multiple. Returns
	 * null when the image cannot be loaded.
	 */
	public static Bitmap[] getBitmaps(Context context, String path, int row, int col, float multiple) {
		return split(decodeBitmapFromAssets(context, path), row, col, multiple);
	}

	/**
	 * As getBitmaps for an asset, for a drawable resource.
	 */
	public static Bitmap[] getBitmaps(Context context, int resId, int row, int col, float multiple) {
		return split(decodeResource(context, resId), row, col, multiple);
	}

	private static Bitmap[] split(Bitmap source, int row, int col, float multiple) {
		if (source == null) {
			return null;
		}
		Bitmap sheet = source;
		if (multiple != 1f) {
			sheet = getScaleBitmap(source, multiple, multiple);
			if (sheet != source) {
				recycleBitmap(source);
			}
		}
		int w = sheet.getWidth() / col;
		int h = sheet.getHeight() / row;
		Bitmap[] frames = new Bitmap[row * col];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				frames[i * col + j] = Bitmap.createBitmap(sheet, j * w, i * h, w, h);
			}
		}
		// A one-cell split may hand back the sheet itself, which must then stay alive.
		if (frames.length > 1 || frames[0] != sheet) {
			recycleBitmap(sheet);
		}
		return frames;
	}

	/**
	 * Recycles a bitmap that is still alive; null is ignored.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
