package com.galvavio.game.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.util.DataTransfer;

import java.util.List;

/**
 * A number whose digits roll from an old value to a new one. The digit strip has col columns;
 * columns 0-9 hold the digits and, when the strip has more than ten, column 10 is the minus sign.
 * Digits are aligned from the right: the last digit of the old value rolls into the last digit
 * of the new one, missing old digits count as 0.
 */
public class ScrollNumAdapter extends BaseChildAdapter {

	Context mContext;
	Bitmap bmps;
	int col;
	boolean negative;
	List<Integer> oldNums;
	List<Integer> newNums;

	public ScrollNumAdapter(Context context, int oldNum, int newNum, Bitmap bmps, int col) {
		mContext = context;
		this.bmps = bmps;
		this.col = col;
		negative = newNum < 0 && col > 10;
		oldNums = DataTransfer.splitBigNumToSingles(Math.abs(oldNum));
		newNums = DataTransfer.splitBigNumToSingles(Math.abs(newNum));
	}

	@Override
	public int getCount() {
		return newNums.size() + (negative ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ChildObject getChildObject(int position) {
		ClipChild child;
		if (negative && position == 0) {
			child = new ClipChild(mContext);
			child.setRowAndCol(1, col);
			child.addBackground(bmps);
			child.setCurrentBitmapPos(10, 0);
		} else {
			int index = negative ? position - 1 : position;
			int fromEnd = newNums.size() - 1 - index;
			int oldIndex = oldNums.size() - 1 - fromEnd;
			int from = oldIndex >= 0 ? oldNums.get(oldIndex) : 0;
			ScrollDigitChild digit = new ScrollDigitChild(mContext, from, newNums.get(index));
			digit.setRowAndCol(1, col);
			digit.addBackground(bmps);
			child = digit;
		}
		child.setAntialias(true);
		return child;
	}

	/**
	 * One digit cell stepping upward one digit a frame (9 wraps to 0) from its start digit until
	 * it shows the target.
	 */
	static class ScrollDigitChild extends ClipChild {
		int current;
		int target;

		ScrollDigitChild(Context context, int from, int to) {
			super(context);
			current = from;
			target = to;
			setCurrentBitmapPos(current, 0);
		}

		@Override
		public void nextFrameTo() {
			if (current == target) {
				return;
			}
			current = (current + 1) % 10;
			setCurrentBitmapPos(current, 0);
		}
	}
}
