package com.galvavio.game.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LBitmapUtil;

/**
 * One action button per entry of the text list: the shared button background with the entry's
 * text image (a drawable resource id) centred on it.
 */
public class ActionAdapter extends BaseChildAdapter {

	Context mContext;
	Bitmap background;
	int[] textList = new int[0];

	public ActionAdapter(Context context) {
		mContext = context;
	}

	public void setBackground(Bitmap background) {
		this.background = background;
	}

	public void setTextList(int[] textList) {
		this.textList = textList == null ? new int[0] : textList;
	}

	@Override
	public int getCount() {
		return textList.length;
	}

	@Override
	public Object getItem(int position) {
		return textList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ChildObject getChildObject(int position) {
		ActionButton button = new ActionButton(mContext, textList[position]);
		button.addBackground(background);
		button.setAntialias(true);
		return button;
	}

	/**
	 * 动作按钮: the background is the box's own bitmap, the text is its one child.
	 */
	static class ActionButton extends ChildBox {
		int textRes;

		public ActionButton(Context context, int textRes) {
			super(context);
			this.textRes = textRes;
		}

		@Override
		public void addChilds() {
			ChildObject text = new ChildObject(mContext);
			text.addBackground(LBitmapUtil.decodeResource(mContext, textRes), true);
			text.setAntialias(true);
			text.setPosition((getWidth() - text.getWidth()) / 2, (getHeigth() - text.getHeigth()) / 2);
			addOneChild(text);
		}
	}
}
