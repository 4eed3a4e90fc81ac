/*
 * Shows a clock reading as HH:MM text in a gradient, square-round typeface, starting from "00:00".
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.obreno.wawapak.font.FontPainter;
import com.obreno.wawapak.font.WawaTypeface;

public class TimeChild extends ChildBox {

	SimpleTextChild text = new SimpleTextChild(mContext);
	int hour = 12 ;
	int minute = 00 ;
	
	public TimeChild(Context context) {
		super(context);
		text.setText("00:00");
		text.getPaint().setTextSize(18 * BaseGameActivity.getScaleYBase480());
		text.getPaint().setFakeBoldText(false);
		// The gradient height is read after the text size is set, so it spans the sized text.
		FontPainter.setGradient(text.getPaint(), 0, text.getHeigth(),
				0xffffffff, 0xffb0b1b1);
		text.getPaint().setTypeface(WawaTypeface.getSquareRoundTypeface(mContext));
	}
	
	public void setTime(int hour,int minute){
		this.hour = hour ;
		this.minute = minute ;
		String m = "" + minute ;
		String h = "" + hour ;
		// Values under 10 get a leading zero, so setTime(9, 5) shows "09:05".
		if(minute < 10){
			m = "0" + minute ;
		}
		if(hour < 10){
			h = "0" + hour ;
		}
		text.setText(h + ":" + m);
	}

	@Override
	public void addChilds() {
		text.setPosition(2 * BaseGameActivity.getScaleXBase800(), 15 * BaseGameActivity.getScaleYBase480() );
		addOneChild(text);
	}

	public void notifyChange() {
	}
	
	@Override
	public Rect getRect() {
		return super.getRect();
	}
	
	@Override
	public int getWidth() {
		// text is still null while the superclass constructor runs, so the parent width is the
		// fallback then.
		return text != null ? text.getWidth() : super.getWidth();
	}

}
