package com.galvavio.imageFilters;

import android.graphics.Bitmap;

/**
 * An image filter. An implementation has a public constructor taking the source Bitmap (see
 * ImageTools.PictureEffectDecorate.addImageFilter); imageProcess runs the filter and returns the
 * filter itself, whose getDstBitmap is then the result.
 */
public interface ImageFilterInterface {

	public ImageFilterInterface imageProcess();

	public Bitmap getDstBitmap();
}
