package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.PaintUtil;
import com.obreno.wawapak.activity.GameHelp;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class ChatChild extends ChildBox {
	private String content = GameHelp.getString(R.string.txt_global_content_input);
	int itemLength = 10;
	private List<SimpleTextChild> textChilds = new ArrayList<SimpleTextChild>();

	private int finalWidth;

	public ChatChild(Context context) {
		super(context);
	}

	/***
	 * 根据内容显示对应的控件
	 ***/
	public void setContent(String content) {
		// Splits the text into chunks of itemLength characters. The paint and setLineWordSize must
		// be set first. Chunks add to earlier calls, and finalWidth only grows. The loop runs
		// once per chunk, rounding up, so 20 characters at 10 per line give two chunks and
		// empty content gives none.
		this.content = content;
		for (int i = 0; i * itemLength < content.length(); i++) {
			String itemString;
			if ((i + 1) * itemLength > content.length()) {
				itemString = content.substring(itemLength * i,
						content.length());
			} else {
				itemString = content.substring(itemLength * i, (i + 1)
						* itemLength);
			}
			SimpleTextChild txt = new SimpleTextChild(mContext);
			txt.setText(itemString);
			txt.setPaint(getPaint());
			if (finalWidth < txt.getWidth()) {
				finalWidth = txt.getWidth();
			}
			textChilds.add(txt);
		}
	}

	public void setLineWordSize(int size) {
		this.itemLength = size;
	}

	@Override
	public void addChilds() {
		int x = 0;
		int y = 0;
		for (int i = 0; i < textChilds.size(); i++) {
			SimpleTextChild txt = textChilds.get(i);
			// Bottom-aligns short text in a three-line area. One line starts at two line heights,
			// two lines start at one, and longer text starts at the top.
			if (content.length() * 1.0f / itemLength <= 1) {
				txt.setPosition(x, y + txt.getHeigth() * 2);
			} else if (content.length() * 1.0f / itemLength <= 2) {
				txt.setPosition(x, y + txt.getHeigth());
			} else {
				txt.setPosition(x, y);
			}
			addOneChild(txt);
			y = ((i + 1) * txt.getHeigth());
		}
	}

	public void setPaint(Paint p) {
		mPaint = p;
	}

	@Override
	public int getWidth() {
		// Before any content is set, the width is estimated as itemLength font widths.
		return finalWidth == 0 ? (int) (itemLength * PaintUtil
				.getFontWidth(getPaint())) : finalWidth;
	}

	public int getLines() {
		// Rounds up, for example 25 characters at 10 per line gives 3. Empty content gives 0 lines
		// and a height of 0.
		int lines = content.length() / itemLength;
		if (content.length() % itemLength != 0) {
			lines++;
		}
		return lines;
	}

	@Override
	public int getHeigth() {
		return getLines() * (int) PaintUtil.getFontHeigth(getPaint());
	}

}
