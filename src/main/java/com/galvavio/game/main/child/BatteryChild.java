/*
 * Draws a battery icon: a background bitmap child with a white bar over it. The bar's width is the
 * charge fraction of the inner width. The fraction lives in a static field, so every BatteryChild
 * shares it. It changes only when a BatterChangerReceiver receives a battery-changed broadcast,
 * and it stays 0 until then.
 */
package com.galvavio.game.main.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;

public class BatteryChild extends ChildBox {

	private Paint paint = new Paint();
	private int level;
	private int scale;
	private static float persent;
	private ChildObject bgChild;

	public BatteryChild(Context context) {
		super(context);
		// -1 is 0xFFFFFFFF, opaque white.
		this.paint.setColor(-1);
		this.bgChild = new ChildObject(context);
		this.bgChild.addBackground(GlobalSkins.getInstance(context)
				.getOneBitmap(BitmapPaths.game_bg_battery));
	}

	public void addChilds() {
		addOneChild(this.bgChild);
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
			synchronized (Bitmaps) {
				RectF rectF = new RectF();
				// Insets the bar 2 px on the 800-wide base scale and 2.3 px on the 480-high base
				// scale.
				rectF.left = (getPosition().x + 2.0F
						* BaseGameActivity.getScaleXBase800());
				rectF.top = (getPosition().y + (int) (2.3D * BaseGameActivity
						.getScaleYBase480()));
				// For example, persent 0.5 with an inner width of 100 gives right = left + 50.
				rectF.right = (rectF.left + persent * getWidth());
				rectF.bottom = (rectF.top + getHeigth());
				canvas.drawRect(rectF, this.paint);
			}
	}

	public int getWidth() {
		if (this.bgChild != null) {
			// The inner width is the background width minus 8 scaled px, and the height is reduced
			// by 4.5 scaled px, so the bar fits inside the frame.
			return (int) (this.bgChild.getWidth() - 8.0F
					* BaseGameActivity.getScaleXBase800());
		}
		return super.getWidth();
	}

	public int getHeigth() {
		if (this.bgChild != null) {
			return this.bgChild.getHeigth()
					- (int) (4.5D * BaseGameActivity.getScaleYBase480());
		}
		return super.getHeigth();
	}

	public class BatterChangerReceiver extends BroadcastReceiver {
		public BatterChangerReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			if ("android.intent.action.BATTERY_CHANGED".equals(intent
					.getAction())) {
				BatteryChild.this.level = intent.getIntExtra("level", 0);
				BatteryChild.this.scale = intent.getIntExtra("scale", 100);
				// For example, level 45 over scale 100 gives 0.45. Missing extras default to 0 and
				// 100, giving 0. This is float division, so a scale of 0 yields infinity or NaN
				// rather than an exception.
				BatteryChild.persent = BatteryChild.this.level * 1.0F / BatteryChild.this.scale;
			}
		}
	}
}
