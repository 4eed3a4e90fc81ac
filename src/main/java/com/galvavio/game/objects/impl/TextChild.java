/*
 * Draws a string one character at a time with a fixed advance of measured font width plus kerning,
 * wrapping inside a box and stopping once no full line fits. Inline [meta fontColor="..." /] tags
 * change the paint color partway through the text and are not drawn. setPosition must run before
 * draw, since it builds the first-line start point from the position, margins and text height. The
 * box size comes from W/H, from getWidth/getHeigth when a background is set, or from the
 * nine-patch size; paint and size setters refresh the cached font metrics.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.DataTransfer;
import com.galvavio.game.util.PaintUtil;
import com.obreno.wawapak.activity.GameHelp;

import tw.com.dravonex.R;

public class TextChild extends ChildObject {

	/**
	 * Every glyph advances by this single value, whatever its real width.
	 */
	private float textWidth = 10; // 文字的宽度
	private float textHeigth = 10; // 文字的高度
	private int marginLeft; // 内边框 左边
	private int marginRight; // 内边框 右边
	private int marginTop; // 内边框 顶端
	private int marginBottom; // 内边框 底端
	private int kerning = 2; // 对话内文字之间的间隙
	private int leading = 2; // 行与行之间的间隙
	private String content = GameHelp.getString(R.string.txt_global_input); // 内容
	private int length = 0; // 内容的长度
	private boolean isHaveBackground; // 是否拥有背景图片的指示
	private int W = 0, H = 0; // 宽度 高度
	private float textSize = 10;
	private Paint mTextPaint = new Paint();
	/**
	 * Baseline of the first line, which is why setPosition adds textHeigth to y.
	 */
	private Point startPoint; // 文字开始位置

	public TextChild(Context context) {
		super(context);
		mTextPaint.setTextSize(20);

		// The base size is kept so draw can rescale from it each frame without compounding.
		this.textSize = mTextPaint.getTextSize();
		updateTextInfo();
		length = content.length();
	}

	private void updateTextInfo() {
		textWidth = PaintUtil.getFontWidth(mTextPaint);
		textHeigth = PaintUtil.getFontHeigth(mTextPaint);
	}

	/**
	 * 逐字绘制内容，解析 [meta fontColor="..." /] 标签设置颜色，横向超过宽度后换行
	 */
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		canvas.setMatrix(matrix);
		// The whole pass holds the lock on Bitmaps.
		synchronized (Bitmaps) {
			String text = new String(content);
			int lineW = startPoint.x, lineH = startPoint.y;
			if (isHaveBackground) {
				W = getWidth();
				H = getHeigth();
			}
			// 九宫切图时使用其尺寸作为边界
			if (ninePatchH != 1 && ninePatchW != 1) {
				W = ninePatchW;
				H = ninePatchH;
			}

			// Text size grows only when scaling up, while positions below are always multiplied by
			// X_SCALE_D and Y_SCALE_D.
			if (X_SCALE > 1f) {
				mTextPaint.setTextSize(textSize * X_SCALE_D);
			} else {
				mTextPaint.setTextSize(textSize);
			}
			for (int index = 0; index < length; index++) {
				if (text.charAt(index) == '[') {
					String subString = text.substring(index);
					// A tag is recognised only when "[meta " starts at this '['; any other '[' is
					// skipped without being drawn.
					int begin = subString.indexOf("[meta ");
					int end = subString.indexOf(" /]");
					if (begin == 0 && end != -1) {
						// end is the offset of " /]" from this '[', so adding 2 + end plus the
						// loop's increment resumes just past the closing ']'.
						index += 2 + end;
						// Keeps only the attribute text and splits it on spaces into key=value
						// pairs.
						subString = subString.substring(begin + 6, end);
						String[] data = subString.split(" ");
						if (data != null) {
							for (int i = 0; i < data.length; i++) {
								subString = data[i];
								String[] data2 = subString.split("=");
								if (data2.length == 2) {
									if (data2[0].equals("fontColor")) {
										// Takes the text between the first and last double quote
										// of the value.
										String value = data2[1].substring(
												data2[1].indexOf("\"") + 1,
												data2[1].lastIndexOf("\""));
										try {
											int colorValue = DataTransfer
													.String16ToInteger(value);
											// If the parsed value is a six-digit RGB number v, v -
											// 0x1000000 equals 0xFF000000 | v in int arithmetic,
											// so FF0000 becomes opaque 0xFFFF0000.
											mTextPaint
											.setColor(colorValue - 16777216);
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							}
						}
					}
				} else {
					canvas.drawText(text.toCharArray(), index, 1, lineW
							* X_SCALE_D, lineH * Y_SCALE_D, mTextPaint);
					lineW += kerning + textWidth;
				}
				// 如果第一个字符，或者一个字符加上它的间隔，宽度减去右护边超过了最大值，换行
				if (lineW > startPoint.x + W - textWidth - marginRight) {
					// Example: start x 10, W 100, textWidth 10, marginRight 5 gives a limit of 85;
					// with kerning 2 the 7th character brings lineW to 94 and wraps. When W is 0,
					// every character wraps.
					lineW = startPoint.x;
					lineH += leading + textHeigth;
				}
				// 如果一级行字符加它的间隔，高度超过了最大值，就不绘制了
				if (lineH > startPoint.y + H - textHeigth - marginBottom) {
					// Stops drawing the rest of the text instead of overflowing the box bottom.
					break;
				}
			}
		}
		canvas.setMatrix(null);
	}

	@Override
	public void setAlpha(int al) {
		super.setAlpha(al);
		// Paint.setColor also sets alpha, so a later fontColor tag replaces this alpha.
		mTextPaint.setAlpha(al);
	}

	public void setBackgroundType(boolean isbg) {
		this.isHaveBackground = isbg;
	}

	public void setPaint(Paint paint) {
		// The given Paint is used directly, so later setColor and setAlpha calls change that
		// object.
		this.mTextPaint = paint;
		this.textSize = mTextPaint.getTextSize();
		updateTextInfo();
	}

	@Override
	public Paint getPaint() {
		return mTextPaint;
	}

	public void setTextSize(int size) {
		this.textSize = size;
		this.mTextPaint.setTextSize(textSize);
		updateTextInfo();
	}

	public void setText(String str) {
		this.content = str;
		// draw loops over this cached length.
		length = content.length();
	}

	public void setColor(int col) {
		this.mTextPaint.setColor(col);
	}

	public void setKerning(int k) {
		this.kerning = k;
	}

	public void setLeading(int l) {
		this.leading = l;
	}

	public void setMargin(int left, int right, int top, int bottom) {
		this.marginLeft = left;
		this.marginRight = right;
		this.marginTop = top;
		this.marginBottom = bottom;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Margins and text height are read now, so changing them later does not move the text
		// until setPosition is called again.
		startPoint = new Point(getPosition().x + marginLeft,
				(int) (getPosition().y + textHeigth + marginTop));
	}

	public void setWidth(int width) {
		this.W = width;
	}

	public void setHeigth(int heigth) {
		this.H = heigth;
	}

	@Override
	public int getWidth() {
		// With no base width: if W is 0, estimate chars times font height plus kerning gaps (4
		// chars, height 20, kerning 2 gives 86); otherwise W plus the gaps.
		return super.getWidth() == 0 ? W == 0 ? (int) (content.length()
				* PaintUtil.getFontHeigth(mTextPaint) + kerning
				* (content.length() - 1)) : W + kerning * (content.length() - 1)
				: super.getWidth();
	}

	@Override
	public int getHeigth() {
		return super.getHeigth() == 0 ? H : super.getHeigth();
	}
};
