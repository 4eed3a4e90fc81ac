package com.obreno.wawapak.game.lord.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galvavio.game.util.LBitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片缓存: a screen's images. Bitmaps decoded with cache=true are shared by id (copy one before
 * drawing on it); every bitmap made here is recycled with recycle(). Sheets are split into
 * rows x cols frames, row by row, scaled by multiple.
 */
public class ImageCache
{
	private final Context context;
	private final Map<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private ImageCache(Context context)
	{
		this.context = context;
	}

	public static ImageCache create(Context context)
	{
		return new ImageCache(context);
	}

	/** Keeps the bitmap to be recycled with the cache. */
	public void register(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			synchronized (bitmaps)
			{
				bitmaps.add(bitmap);
			}
		}
	}

	private Bitmap[] register(Bitmap[] frames)
	{
		for (Bitmap b : frames)
		{
			register(b);
		}
		return frames;
	}

	public Bitmap decodeResource(int id)
	{
		return decodeResource(id, false);
	}

	/** The resource as a bitmap; a drawable that is not a bitmap is drawn into one. */
	public Bitmap decodeResource(int id, boolean cached)
	{
		if (cached)
		{
			synchronized (cache)
			{
				Bitmap b = cache.get(id);
				if (b != null && !b.isRecycled())
				{
					return b;
				}
				b = decode(id, null);
				cache.put(id, b);
				return b;
			}
		}
		Bitmap b = decode(id, null);
		register(b);
		return b;
	}

	private Bitmap decode(int id, BitmapFactory.Options options)
	{
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), id, options);
		if (b == null)
		{
			b = drawableToBitmap(context.getResources().getDrawable(id));
		}
		return b;
	}

	/** Draws the drawable at its size (1x1 when it has none) into a new bitmap. */
	public Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		register(b);
		return b;
	}

	public Drawable getDrawable(int id)
	{
		return new BitmapDrawable(context.getResources(), decodeResource(id, true));
	}

	public Drawable getDrawable(int id, BitmapFactory.Options options)
	{
		if (options == null)
		{
			return getDrawable(id);
		}
		Bitmap b = decode(id, options);
		register(b);
		return new BitmapDrawable(context.getResources(), b);
	}

	public Bitmap[] getBitmaps(int id, int rows, int cols, float multiple, boolean cached)
	{
		Bitmap sheet = decodeResource(id, cached);
		return register(split(sheet, rows, cols, multiple));
	}

	public Bitmap[] getBitmaps(String assetPath, int rows, int cols, float multiple)
	{
		Bitmap[] frames = LBitmapUtil.getBitmaps(context, assetPath, rows, cols, multiple);
		if (frames == null)
		{
			// a missing image gives empty frames, so the screen still opens
			frames = new Bitmap[rows * cols];
			for (int i = 0; i < frames.length; i++)
			{
				frames[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			}
		}
		return register(frames);
	}

	private static Bitmap[] split(Bitmap sheet, int rows, int cols, float multiple)
	{
		Bitmap scaled = multiple == 1f ? sheet : LBitmapUtil.getScaleBitmap(sheet, multiple, multiple);
		int w = Math.max(1, scaled.getWidth() / cols);
		int h = Math.max(1, scaled.getHeight() / rows);
		Bitmap[] frames = new Bitmap[rows * cols];
		for (int i = 0; i < rows; i++)
		{
			for (int j = 0; j < cols; j++)
			{
				int x = Math.min(j * w, scaled.getWidth() - w);
				int y = Math.min(i * h, scaled.getHeight() - h);
				frames[i * cols + j] = Bitmap.createBitmap(scaled, Math.max(0, x), Math.max(0, y),
						Math.min(w, scaled.getWidth()), Math.min(h, scaled.getHeight()));
			}
		}
		if (scaled != sheet)
		{
			boolean used = false;
			for (Bitmap f : frames)
			{
				used |= f == scaled;
			}
			if (!used)
			{
				scaled.recycle();
			}
		}
		return frames;
	}

	public Drawable[] getDrawables(int id, int rows, int cols, float multiple)
	{
		return getDrawables(id, rows, cols, multiple, false);
	}

	public Drawable[] getDrawables(int id, int rows, int cols, float multiple, boolean cached)
	{
		Bitmap[] frames = getBitmaps(id, rows, cols, multiple, cached);
		Drawable[] d = new Drawable[frames.length];
		for (int i = 0; i < frames.length; i++)
		{
			d[i] = new BitmapDrawable(context.getResources(), frames[i]);
		}
		return d;
	}

	/** The image turned left to right (the right-hand copy of a left-hand border). */
	public Drawable getMirrorImg(int id)
	{
		Bitmap src = decodeResource(id, true);
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		Bitmap b = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
		register(b);
		return new BitmapDrawable(context.getResources(), b);
	}

	/** The picture cut to a circle (a round head). */
	public Drawable getCroppedBitmap(BitmapDrawable drawable)
	{
		Bitmap src = drawable.getBitmap();
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, (size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f, paint);
		register(out);
		return new BitmapDrawable(context.getResources(), out);
	}

	public Bitmap getScaleBitmap(Bitmap bitmap, float scaleX, float scaleY)
	{
		Bitmap b = LBitmapUtil.getScaleBitmap(bitmap, scaleX, scaleY);
		register(b);
		return b;
	}

	/**
	 * The number drawn with the digit sheet (rows x cols cells holding 0-9 in order), scaled by
	 * multiple; negative numbers are drawn without their sign.
	 */
	public Bitmap getNumbers(Context c, Bitmap digitSheet, int rows, int cols, float multiple, int number,
			boolean keep)
	{
		Bitmap[] digits = split(digitSheet, rows, cols, multiple);
		String s = String.valueOf(Math.abs((long) number));
		int w = digits[0].getWidth();
		int h = digits[0].getHeight();
		Bitmap out = Bitmap.createBitmap(w * s.length(), h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		for (int i = 0; i < s.length(); i++)
		{
			int d = s.charAt(i) - '0';
			if (d < digits.length)
			{
				canvas.drawBitmap(digits[d], i * w, 0, null);
			}
		}
		for (Bitmap b : digits)
		{
			if (b != digitSheet)
			{
				b.recycle();
			}
		}
		if (keep)
		{
			register(out);
		}
		return out;
	}

	/** Recycles every bitmap of the cache. */
	public void recycle()
	{
		List<Bitmap> all = new ArrayList<Bitmap>();
		synchronized (bitmaps)
		{
			all.addAll(bitmaps);
			bitmaps.clear();
		}
		synchronized (cache)
		{
			all.addAll(cache.values());
			cache.clear();
		}
		for (Bitmap b : all)
		{
			LBitmapUtil.recycleBitmap(b);
		}
	}
}
