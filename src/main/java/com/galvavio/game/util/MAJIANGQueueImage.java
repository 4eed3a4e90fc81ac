/*
 * Renders a row of tiles into one bitmap, drawing the laid-down groups first and then the closed
 * cards. A temporary MAJIANGChild in the same orientation measures the tile size. That size is
 * kept in static fields that drawLayDowns and drawCloseCard read. isFan picks the fanxin calls
 * over the laydown calls for every tile.
 */
package com.galvavio.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.majiang.model.MAJIANG;

import java.util.List;

public class MAJIANGQueueImage {
	private static int itemWidth=0,itemHeight=0;
	public static Bitmap getBitmap(Context context, List<List<MAJIANG>> laydowns, List<MAJIANG> closeCards,
			boolean isFan) {

		if (laydowns != null) {
			for (List<MAJIANG> l : laydowns) {
				LogWawa.i("游戏结束显示牌图片:" + l);
			}
		}
		MAJIANGChild temp=new MAJIANGChild(context); 
		temp.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		temp.setValue(0, 0);
		if (isFan) {
			temp.fanxin();
		} else {
			temp.laydown(0);
		}
	 
		itemWidth=temp.getWidth();
		itemHeight=temp.getHeigth();
		// 最大宽度
		int length = closeCards.size();
		if (laydowns != null) {
			length += laydowns.size() * 3;
		}

		Bitmap bitmap = null;
		try {
			// The extra half tile covers the gap before the last closed card, and the extra 0.3 of
			// height leaves room for a stacked fourth tile drawn at y 0.
			bitmap = Bitmap.createBitmap((int) (itemWidth * (length + 0.5f)),
					(int) (itemHeight * 1.3f), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			int x = 0, y = (int) (itemHeight * 0.3f);
			if (laydowns != null) {
				for (List<MAJIANG> item : laydowns) {
					x = drawLayDowns(context, canvas, x, y, item, isFan);
				}
			}
			drawCloseCard(context, canvas, x, y, closeCards, isFan);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private static int drawLayDowns(Context context, Canvas canvas, int x, int y, List<MAJIANG> item, boolean isFan) {
		for (int i = 0; i < item.size(); i++) {
			// The fourth tile is drawn two slots back from x, above the middle one of the three
			// just drawn, and does not advance x.
			if (i == 3) {
				drawOne(context, canvas, x - itemWidth * 2, 0, item.get(i), isFan);
			} else {
				drawOne(context, canvas, x, (int) (itemHeight * 0.3f), item.get(i), isFan);
				x += itemWidth;
			}
		}
		return x;
	}

	private static int drawCloseCard(Context context, Canvas canvas, int x, int y, List<MAJIANG> closeCards,
			boolean isFan) {
		for (int i = 0; i < closeCards.size(); i++) {
			drawOne(context, canvas, x, y, closeCards.get(i), isFan);
			// When isFan is false, a half-tile gap is added before the last card.
			if (i == (closeCards.size() - 2) && !isFan) {
				x = (int) (x + (itemWidth * 0.5f));
			}
			x += itemWidth;
		}

		return x;
	}

	private static void drawOne(Context context, Canvas canvas, int x, int y, MAJIANG majiang, boolean isFan) {
		MAJIANGChild child = new MAJIANGChild(context, true);
		child.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		if (majiang.getColor() == 9) {
			child.setValue(0, 0);
			if (isFan) {
				child.fanxinDown();
			} else {
				child.closedown(0);
			}
		} else {
			child.setValue(majiang.getColor(), majiang.getNum());
			if (isFan) {
				child.fanxin();
			} else {
				child.laydown(0);
			}
		}
		child.setPosition(x, y);
		child.draw(canvas);
	}
}
