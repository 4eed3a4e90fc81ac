/*
 * Builds the game's UI bitmaps from shapes and paint settings and tracks them per ImageUser for
 * delayed recycling. A BasePicture subclass supplies the shape path and the draw step, and its
 * DrawParam supplies the paint or paints the whole background itself. getBitmap renders on first
 * use or after recycling and registers the result. PictureEffectDecorate replaces a picture's
 * bitmap with filtered, bordered or shadowed versions and recycles the old one through
 * setNewBitmap. register and notifyDesdroy share the static cache under the ImageTools class
 * monitor.
 */
package com.galvavio.imageFactory;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.DataTransfer;
import com.galvavio.game.util.JobQueue;
import com.galvavio.imageFilters.ImageFilterInterface;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTools {
	public static Bitmap createBitmap(int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		WindowManager windowManager = WaWaSystem.getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Density is densityDpi times 480 over the shorter screen side, in integer math; a 480
		// dpi, 1080x1920 screen gives 480*480/1080 = 213.
		bmp.setDensity(dm.densityDpi * 480 / Math.min(dm.heightPixels, dm.widthPixels));
		return bmp;
	}

	public static Canvas createCanvas(Bitmap bmp) {
		Canvas c = new Canvas(bmp);
		// The draw filter clears no flags and sets anti-aliasing and bitmap filtering on every
		// draw to this canvas, whatever each paint's own flags are.
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		return c;
	}

	public static Paint createPaint() {
		Paint paint = new Paint();
		paint.setDither(true);
		return paint;
	}

	/**
	 * Maps each owner to the bitmaps it registered; guarded by the ImageTools class monitor, which
	 * both the synchronized static register and the notifyDesdroy worker take.
	 */
	private static Map<ImageUser, List<Bitmap>> imageCache = new HashMap<ImageUser, List<Bitmap>>();

	public interface ImageUser {
	}

	/**
	 * Null owners are ignored, and a bitmap already in the owner's list is not added again, so
	 * repeated getBitmap calls keep one entry.
	 */
	public static synchronized void register(ImageUser context, Bitmap bitmap) {
		if (context != null) {
			if (imageCache.get(context) == null) {
				imageCache.put(context, new ArrayList<Bitmap>());
			}
			if (!imageCache.get(context).contains(bitmap)) {
				imageCache.get(context).add(bitmap);
			}
		}
	}

	/**
	 * 延迟一秒后回收该使用者登记的所有位图
	 * 
	 * @param context
	 *            目前要销毁的图片使用者
	 */
	public static void notifyDesdroy(final ImageUser context) {
		// The worker sleeps one second first; if interrupted it prints the trace and recycles at
		// once. Bitmaps registered for this owner before the worker takes the lock are recycled
		// along with the rest.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				synchronized (ImageTools.class) {
				if (imageCache.get(context) != null) {
					List<Bitmap> list = imageCache.get(context);
					for (Bitmap bitmap : list) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				}
				// The entry is removed even when it is absent, so a second call for the same owner
				// finds nothing to recycle.
				imageCache.remove(context);
				}
			}
		}).start();
	}

	/**
	 * Paint settings for a picture; the base version leaves drawing to the picture, while
	 * subclasses set a gradient shader or override drawBackground to paint the picture themselves.
	 */
	public static class DrawParam {
		public static int linear_gradient = 0x0000001;
		public static int radial_gradient = 0x0000002;
		public static int sweep_gradient = 0x0000003;
		private int color;

		/** 图片画笔相关参数 */
		protected Paint paint = createPaint();

		private int type = 0;

		public void setType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public Paint getPaint() {
			return paint;
		}

		/**
		 * Returning false makes BasePicture.getBitmap call the picture's own draw; returning true
		 * skips it.
		 */
		public boolean drawBackground(Canvas canvas, Path path) {
			return false;
		}

		public DrawParam setColor(int color) {
			paint.setColor(color);
			return this;
		}

		protected String description;

		@Override
		public String toString() {
			// Built once and cached; subclasses call this right after setType and then overwrite
			// description, so a linear gradient's text starts with "10": type 1 followed by the
			// int field color, still 0.
			if (description == null)
				description = type + "" + color;
			return description;
		}

	}

	public static class PaintParam extends DrawParam {
	}

	/** 线性渐变 可以用来设置画笔 */
	public static class LinearGradientPaintParam extends PaintParam {
		/**
		 * @param horizontal
		 *            是否是横向排列
		 * @param end
		 *            线性渐变终点的距离
		 */
		public LinearGradientPaintParam(boolean horizontal, float end, int color0, int color1) {
			setType(linear_gradient);
			// With horizontal true the gradient runs along x from 0 to end, otherwise along y;
			// MIRROR tiling reflects it past end, so with end 50 the color is back to color0 at
			// 100.
			description = super.toString() + horizontal + "," + end + "," + color0 + "," + color1;
			if (horizontal) {
				paint.setShader(new LinearGradient(0, 0, end, 0, color0, color1, Shader.TileMode.MIRROR));
			} else {
				paint.setShader(new LinearGradient(0, 0, 0, end, color0, color1, Shader.TileMode.MIRROR));
			}
			paint.setStrokeWidth(1f);
			paint.setDither(true);
		}

		/**
		 * @param x0
		 *            渐变开始的X
		 * @param y0
		 *            渐变开始的Y
		 * @param x1
		 *            渐变结束的X
		 * @param y1
		 *            渐变结束的Y
		 * @param tile
		 *            颜色填充规则
		 * @see Shader.TileMode
		 */
		public LinearGradientPaintParam(float x0, float y0, float x1, float y1, int color0, int color1,
				Shader.TileMode tile) {
			setType(linear_gradient);
			description = super.toString() + x0 + "," + y0 + "," + x1 + "," + y1 + "," + color0 + "," + color1;
			paint.setShader(new LinearGradient(x0, y0, x1, y1, color0, color1, tile));
			paint.setStrokeWidth(1f);
			paint.setDither(true);
		}
	}

	/** 放射渐变 可以用来设置画笔 */
	public static class RadialGradientPaintParam extends PaintParam {
		/**
		 * @param x
		 *            放射中心X
		 * @param y
		 *            放射中心Y
		 * @param radius
		 *            放射器半径
		 * @param color0
		 *            环内颜色
		 * @param color1
		 *            环边颜色
		 * @param tile
		 *            颜色填充规则
		 * @see Shader.TileMode
		 */
		public RadialGradientPaintParam(float x, float y, float radius, int color0, int color1, Shader.TileMode tile) {
			setType(radial_gradient);
			description = super.toString() + x + "," + y + "," + radius + "," + color0 + "," + color1;
			paint.setShader(new RadialGradient(x, y, radius, color0, color1, tile));
			paint.setStrokeWidth(1f);
			paint.setDither(true);
		}
	}

	/** 扫描渐变 可以用来设置画笔 */
	public static class SweepGradientPaintParam extends PaintParam {

		/**
		 * @param cx
		 *            辐射中心X
		 * @param cy
		 *            辐射中心Y
		 * @param color0
		 *            由颜色color0
		 * @param color1
		 *            扩散至color1
		 */
		public SweepGradientPaintParam(float cx, float cy, int color0, int color1) {

			setType(sweep_gradient);
			description = super.toString() + cx + "," + cy + "," + color0 + "," + color1;
			paint.setShader(new SweepGradient(cx, cy, color0, color1));

			paint.setStrokeWidth(1f);
			paint.setDither(true);
		}
	}

	/**
	 * Draws its own vertical gradient one row at a time across width, from row start up to but not
	 * including row end, and reports the background as drawn.
	 */
	public static class VerticalGradientParam extends DrawParam {
		int width, height;
		int start, end;
		int color0, color1;

		/**
		 * 
		 * @param start
		 *            开始点
		 * @param end
		 *            结束点
		 * @param color0
		 *            开始颜色
		 * @param color1
		 *            结束颜色
		 */
		public VerticalGradientParam(int width, int height, int start, int end, int color0, int color1) {
			setType(linear_gradient);
			description = super.toString() + width + "," + height + "," + start + "," + end + "," + color0 + ","
					+ color1;
			this.width = width;
			this.height = height;
			this.start = start;
			this.end = end;
			this.color0 = color0;
			this.color1 = color1;
		}

		@Override
		public boolean drawBackground(Canvas canvas, Path path) {
			// Clipping first keeps every row inside the picture's shape.
			canvas.clipPath(path);
			// Each color is formatted as eight hex digits and cut into the pairs for alpha, red,
			// green and blue, each converted by DataTransfer.String16ToInteger.
			int As = DataTransfer.String16ToInteger(String.format("%08x", color0).substring(0, 2));
			int Rs = DataTransfer.String16ToInteger(String.format("%08x", color0).substring(2, 4));
			int Gs = DataTransfer.String16ToInteger(String.format("%08x", color0).substring(4, 6));
			int Bs = DataTransfer.String16ToInteger(String.format("%08x", color0).substring(6, 8));

			int Ae = DataTransfer.String16ToInteger(String.format("%08x", color1).substring(0, 2));
			int Re = DataTransfer.String16ToInteger(String.format("%08x", color1).substring(2, 4));
			int Ge = DataTransfer.String16ToInteger(String.format("%08x", color1).substring(4, 6));
			int Be = DataTransfer.String16ToInteger(String.format("%08x", color1).substring(6, 8));

			// Per-row step of each channel; with start 0, end 100 and alpha going from 255 to 0,
			// dA is -2.55, so row 50 gets (int)(255 - 127.5) = 127. When end equals start the
			// steps are not finite, but the loop below does not run.
			float dA = ((Ae - As) * 1f / (end - start));
			float dR = ((Re - Rs) * 1f / (end - start));
			float dG = ((Ge - Gs) * 1f / (end - start));
			float dB = ((Be - Bs) * 1f / (end - start));
			Paint paint = new Paint();

			int lastColor = (As << 24) + (Rs << 16) + (Gs << 8) + Bs;
			for (int yOffset = start; yOffset < end; ++yOffset) {

				int A = (int) (As + (yOffset - start) * dA);
				int R = (int) (Rs + (yOffset - start) * dR);
				int G = (int) (Gs + (yOffset - start) * dG);
				int B = (int) (Bs + (yOffset - start) * dB);
				int currColor = (A << 24) + (R << 16) + (G << 8) + B;
				// When the color differs from the previous row, the row is drawn as 8-pixel
				// segments every 4 pixels; since xOffset >> 0 equals xOffset, only the segment at
				// x 0 uses the previous color.
				if (lastColor != currColor) {
					for (int xOffset = 0; xOffset <= width; xOffset += 4) {
						if (xOffset >> 0 == 0) {
							paint.setColor(lastColor);
						} else {
							paint.setColor(currColor);
						}
						canvas.drawLine(xOffset, yOffset, xOffset + 8, yOffset, paint);
					}
				} else {
					paint.setColor(currColor);
					canvas.drawLine(0, yOffset, width, yOffset, paint);
				}
				lastColor = currColor;
			}

			return true;
		}
	}

	/** for subclass of NormalPicture RoundRectPicture PathPicture and so on to use */
	public abstract static class BasePicture {
		/**
		 * The shape used for the default rectangle and for clipping in drawBackground, addBitmap
		 * and the decorators; null until a constructor, setter or createPath sets it.
		 */
		protected Path path;
		protected Bitmap bmp;
		protected int width;
		protected int height;
		protected DrawParam mDrawParam;
		protected String description;
		/**
		 * Owner under which getBitmap registers the bitmap; null with the path-only constructor,
		 * which also leaves width and height at 0.
		 */
		protected ImageUser context;//图片的主人

		public BasePicture(ImageUser context, int width, int height) {
			this.width = width;
			this.height = height;
			this.context = context;
			initialize();
		}

		public BasePicture(Path path) {
			this.path = path;
			initialize();
		}

		public DrawParam getDrawParam() {
			return mDrawParam;
		}

		private void initialize() {
			mDrawParam = new DrawParam();
		}

		public BasePicture setDrawParam(DrawParam drawParam) {
			mDrawParam = drawParam;
			return this;
		}

		/**
		 * Cached on the first call, so later changes to size or draw param do not show in it.
		 */
		public String getDescription() {
			if (description == null)
				description = width + "," + height + "," + mDrawParam;
			return description;
		}

		/**
		 * Goes through a new decorator, which renders the bitmap if needed and then replaces it
		 * with a bordered copy.
		 */
		public BasePicture addBorder(int borderWidth, int borderColor) {
			PictureEffectDecorate.getDecorate(this).addBordered(borderColor, borderWidth);
			return this;
		}

		/**
		 * Renders only when there is no live bitmap; the path is built first because
		 * drawBackground and the decorators clip to it. Registration runs on every call and skips
		 * duplicates.
		 */
		public Bitmap getBitmap() {
			if (bmp == null || bmp.isRecycled()) {
				createPath();
				bmp = createBitmap(width, height);
				Canvas canvas = createCanvas(bmp);
				if (!mDrawParam.drawBackground(canvas, path)) {
					draw(canvas);
				}
			}
			ImageTools.register(context, bmp);
			return bmp;
		}

		public Drawable getDrawable() {
			return new BitmapDrawable(WaWaSystem.getActivity().getResources(), getBitmap());
		}

		/**
		 * The old bitmap is recycled before the swap, so any drawing from it must finish first.
		 */
		public void setNewBitmap(Bitmap b) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			bmp = b;
		}

		public void clear() {
			if (bmp != null && !bmp.isRecycled()) {
				// The task runs after 500 ms and recycles whatever bmp holds by then, including a
				// bitmap set in between.
				SystemManager.getInstance().postDelay(new JobQueue.Task() {
					@Override
					public void run() {
						if (bmp != null)
							bmp.recycle();
						bmp = null;
					}
				}, 500);
			}
		}

		public void clearNow() {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				bmp = null;
			}
		}

		/**
		 * A path already set by a constructor or setter is kept; otherwise the full
		 * width-by-height rectangle is used.
		 */
		protected void createPath() {
			if (path == null) {
				path = new Path();
				path.addRect(new RectF(0, 0, width, height), Path.Direction.CCW);
			}
		}

		public Path getPath() {
			return path;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		abstract protected void draw(Canvas canvas);

		public BasePicture addPicture(BasePicture in, int x, int y, float xScale, float yScale, int alpha) {
			addBitmap(in.getBitmap(), x, y, xScale, yScale, alpha);
			return this;
		}

		/**
		 * Draws onto this picture's own bitmap, creating it if needed, through a ChildObject
		 * carrying position, alpha and scale, clipped to the picture's path.
		 */
		public BasePicture addBitmap(Bitmap inBmp, int x, int y, float xScale, float yScale, int alpha) {
			Canvas canvas = new Canvas(getBitmap());
			ChildObject child = new ChildObject(null);
			child.addBackground(inBmp);
			child.setPosition(x, y);
			child.setAlpha(alpha);
			child.scale(xScale, yScale);
			child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			canvas.clipPath(getPath());
			child.draw(canvas);
			return this;
		}
	}

	/** 最简单的图形 直接绘制 */
	public static class NormalPicture extends BasePicture {
		public NormalPicture(ImageUser context, int width, int height) {
			super(context, width, height);
		}

		@Override
		protected void draw(Canvas canvas) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), mDrawParam.getPaint());
		}

	}

	public static class RoundRectPicture extends BasePicture {
		protected float round;

		public RoundRectPicture(ImageUser context, int width, int height) {
			super(context, width, height);
		}

		public RoundRectPicture setRound(float round) {
			this.round = round;
			return this;
		}

		@Override
		protected void draw(Canvas canvas) {
			canvas.drawRoundRect(new RectF(0, 0, width, height), round, round, mDrawParam.getPaint());
		}

		/**
		 * Unlike the base version this always rebuilds the path, so a later setRound also changes
		 * the clip when the bitmap is next rendered.
		 */
		@Override
		protected void createPath() {
			path = new Path();
			path.addRoundRect(new RectF(0, 0, width, height), round, round, Path.Direction.CCW);
		}
	}

	public static class PathPicture extends BasePicture {
		public PathPicture(ImageUser context, int width, int height) {
			super(context, width, height);
		}

		/**
		 * Must be set before getBitmap; without it createPath falls back to the full rectangle.
		 */
		public PathPicture setPath(Path path) {
			this.path = path;
			return this;
		}

		@Override
		protected void draw(Canvas canvas) {
			canvas.drawPath(path, mDrawParam.getPaint());
		}

	}

	/**
	 * Holds the picture and its current bitmap in mBmp. Each effect draws into a new bitmap, hands
	 * it to setNewBitmap, which recycles the previous one, and keeps it as mBmp so effects can be
	 * chained.
	 */
	public static class PictureEffectDecorate {
		private BasePicture picture;
		private Bitmap mBmp;

		public static PictureEffectDecorate getDecorate(BasePicture picture) {
			return new PictureEffectDecorate(picture);
		}

		private PictureEffectDecorate(BasePicture picture) {
			mBmp = picture.getBitmap();
			this.picture = picture;
		}

		/**
		 * The class needs a public constructor taking one Bitmap and must implement
		 * ImageFilterInterface. Its output is copied into a new bitmap clipped to the picture's
		 * path and then recycled; any exception is printed and swallowed.
		 */
		public PictureEffectDecorate addImageFilter(Class ImageFilter) {
			try {
				Class[] parameterTypes = { Bitmap.class };
				Constructor constructor = ImageFilter.getConstructor(parameterTypes);
				ImageFilterInterface filter = (ImageFilterInterface) constructor.newInstance(mBmp);
				Bitmap temp = filter.imageProcess().getDstBitmap();
				mBmp = createBitmap(temp.getWidth(), temp.getHeight());
				Canvas c = createCanvas(mBmp);
				c.clipPath(picture.getPath());
				c.drawBitmap(temp, new Matrix(), createPaint());
				temp.recycle();
				picture.setNewBitmap(mBmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;
		}

		public PictureEffectDecorate addBordered(int color, int border) {
			// The border is doubled: with border 3 and a 100-pixel-wide picture, the path is drawn
			// in the border color at stroke width 6, and the old image is placed at (3, 3) and
			// scaled by 94/100 = 0.94.
			border *= 2;
			Bitmap temp;
			temp = createBitmap(picture.getWidth(), picture.getHeight());
			ChildObject child = new ChildObject(null);
			child.addBackground(mBmp);
			child.setPosition(border / 2, border / 2);
			Canvas c = createCanvas(temp);
			Paint paint = createPaint();
			paint.setColor(color);
			paint.setStrokeWidth(border);
			paint.setDither(true);
			c.drawPath(picture.getPath(), paint);
			child.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			child.scale((picture.getWidth() * 1.0f - border) / picture.getWidth(),
					(picture.getHeight() * 1.0f - border) / picture.getHeight());
			c.clipPath(picture.getPath());
			// The child still draws mBmp, the old bitmap, so this must run before setNewBitmap
			// recycles it.
			child.draw(c);
			picture.setNewBitmap(temp);
			mBmp = temp;
			return this;
		}

		public PictureEffectDecorate addBordered_test(int width, int height, int round, int color, int border,
				int disappear) {
			int doubleBorder = border * 2;
			Bitmap temp;
			temp = createBitmap(picture.getWidth(), picture.getHeight());
			ChildObject child = new ChildObject(null);
			child.addBackground(mBmp);
			Canvas c = createCanvas(temp);
			Path path = new Path();
			// Cases 0 to 3 stretch the rounded rectangle by round + 10 past the left, top, right
			// or bottom edge, so that side's stroke lies off the canvas; with round 8 the left
			// edge moves to -18. Any other value extends it by twice the border to the right and
			// bottom.
			switch (disappear) {
			case 0:
				path.addRoundRect(new RectF(-round - 10, 0, width, height), round, round, Path.Direction.CCW);
				break;
			case 1:
				path.addRoundRect(new RectF(0, -round - 10, width, height), round, round, Path.Direction.CCW);
				break;
			case 2:
				path.addRoundRect(new RectF(0, 0, width + round + 10, height), round, round, Path.Direction.CCW);
				break;
			case 3:
				path.addRoundRect(new RectF(0, 0, width, height + round + 10), round, round, Path.Direction.CCW);
				break;
			default:
				path.addRoundRect(new RectF(0, 0, width + doubleBorder, height + doubleBorder), round, round,
						Path.Direction.CCW);
				break;
			}
			Paint paint = createPaint();
			paint.setColor(color);
			paint.setStrokeWidth(border);
			paint.setDither(true);
			paint.setStyle(Paint.Style.STROKE);
			// 使用路径绘制空心边框
			c.drawPath(path, paint);
			c.clipPath(picture.getPath());
			child.draw(c);
			picture.setNewBitmap(temp);
			mBmp = temp;
			return this;
		}

		public PictureEffectDecorate addBordered_hollow(int color, int border) {
			int doubleBorder = border * 2;
			Bitmap temp;
			// The new bitmap is larger by twice the border in each direction, and its four edges
			// are stroked at border times BaseGameActivity.getScaleYBase480(). The previous image
			// is not copied in, and setNewBitmap recycles it.
			temp = createBitmap(picture.getWidth() + doubleBorder, picture.getHeight() + doubleBorder);
			Paint paint = createPaint();
			paint.setColor(color);
			paint.setStrokeWidth(border * BaseGameActivity.getScaleYBase480());
			paint.setDither(true);
			Canvas c = createCanvas(temp);
			Path borderPath = new Path();
			borderPath.moveTo(0, 0);
			borderPath.lineTo(temp.getWidth(), temp.getHeight());
			c.drawLine(0, 0, 0, temp.getHeight(), paint);
			c.drawLine(0, 0, temp.getWidth(), 0, paint);
			c.drawLine(temp.getWidth(), 0, temp.getWidth(), temp.getHeight(), paint);
			c.drawLine(0, temp.getHeight(), temp.getWidth(), temp.getHeight(), paint);
			picture.setNewBitmap(temp);
			mBmp = temp;
			return this;
		}

		/**
		 * 
		 * @param blur
		 *            = Blur.OUTER/ Blur.NORMAL / Blur.SOLID / Blur.INNER
		 */
		@Deprecated
		public PictureEffectDecorate addShadow(BlurMaskFilter.Blur blur) {
			try {
				BlurMaskFilter blurFilter = new BlurMaskFilter(3, blur);
				Paint shadowPaint = new Paint();
				shadowPaint.setMaskFilter(blurFilter);
				int[] offsetXY = new int[2];
				// The alpha channel is blurred with radius 3 into an alpha-only bitmap and copied
				// to a mutable ARGB_8888 bitmap, and the original is then drawn over it at (0, 0).
				Bitmap shadowBitmap = mBmp.extractAlpha(shadowPaint, offsetXY);
				Bitmap shadowImage32 = shadowBitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas c = new Canvas(shadowImage32);
				c.drawBitmap(mBmp, 0, 0, null);
				picture.setNewBitmap(shadowImage32);
				mBmp = shadowImage32;
				// The alpha-only source is recycled only when copy returned a different object.
				if (shadowBitmap != shadowImage32) {
					shadowBitmap.recycle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;
		}

	}

}
