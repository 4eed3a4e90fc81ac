/*
 * Lays out a string as lines of a fixed number of characters, each a SimpleTextChild drawn with
 * this box's paint. setContent splits the text and records the widest line. addChilds then stacks
 * the lines one text height apart. Width and height are derived from the line count and the paint
 * metrics.
 */
package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.PaintUtil;
import com.obreno.wawapak.activity.GameHelp;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class SCChatChild extends ChildBox {
	private String mContent = GameHelp.getString(R.string.txt_global_content_input);
	
	private  int mMaxWidth = 0;
	
	private static final int DEFAULT_MAX_LENGTH = 10;
	
	private int mMaxLength = DEFAULT_MAX_LENGTH;
	
	private List<SimpleTextChild> textChilds = new ArrayList<SimpleTextChild>();
	
	public SCChatChild(Context context) {
		super(context);
		
	}

	/**
	 * Splits the text into chunks of mMaxLength characters. For example, 23 characters with a
	 * length of 10 give three lines: characters 0-9, 10-19 and 20-22. The line length and the
	 * paint must be set before this call, since both shape the split and the widths.
	 */
	public void setContent(String content){
		mContent = content;
		textChilds.clear();
		mMaxWidth = 0;
		int n = getLines();
		for(int i = 0, isSub = 1;i < n;i++){
			isSub = 1;
			// This flag is set when a full chunk would run past the end, so the last line takes
			// only what is left.
			if((i+1)*mMaxLength > mContent.length()){
				isSub = 2;
			}
			String itemString;
			if(isSub == 2){
				itemString = mContent.substring(mMaxLength*i,mContent.length());
			}else{
				itemString = mContent.substring(mMaxLength*i,(i+1)*mMaxLength);
			}
			SimpleTextChild txt = new SimpleTextChild(mContext);
			txt.setText(itemString);
			txt.setPaint(getPaint());
			if(mMaxWidth < txt.getWidth()){
				mMaxWidth = txt.getWidth();
			}
			textChilds.add(txt);
		}
	}
	public void setLineWordSize(int size){
		this.mMaxLength = size;
	}
	
	@Override
	public void addChilds() {
		int top = 0;
		int interval = 0;
		Paint paint = getPaint();
		if(paint != null){
			// top is minus the ascent, which puts the first baseline low enough for the text's top
			// to sit at y 0. Each later line is one descent-minus-ascent height lower.
			top = (int)-paint.ascent();
			interval = getTextHeight(paint);
		}
		for(int i = 0;i < textChilds.size();i++){
			textChilds.get(i).setPosition(0, i*interval + top);
			addOneChild(textChilds.get(i));
		}
	}
	public void setPaint(Paint paint){
		mPaint = paint;
	}

	@Override
	public int getWidth() {
		// Before any content has been measured, the width is estimated as mMaxLength times the
		// font width.
		if(mMaxWidth == 0){
			return (int)(mMaxLength*PaintUtil.getFontWidth(getPaint()));
		}
		return mMaxWidth;
	}

	public int getLines() {
		// Rounds up: 20 characters at 10 per line give 2 lines, 21 give 3, and empty content gives
		// 0.
		int n = mContent.length() / mMaxLength;
		return mContent.length() % mMaxLength == 0?n:n+1;
	}

	@Override
	public int getHeigth() {
		return getLines()*getTextHeight(getPaint());
	}
	
	private int getTextHeight(Paint paint){
		// Returns zero when there is no paint, which also leaves every line at y 0 in addChilds.
		return paint == null ?0:(int)(paint.descent() - paint.ascent());
	}


}
