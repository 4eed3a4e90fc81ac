/*
 * Turns an int into a row of glyph tiles for display, one ClipChild per glyph, taken from a
 * one-row strip bitmap with col columns. The constructors do all the preparation: they split the
 * absolute value into single digits in nums, build a signed, formatted string in mNumStr, and fix
 * the sign in negative. Strips narrower than 12 columns draw only the digits in nums. Wider strips
 * walk mNumStr instead: slot 0 becomes a sign tile, then come digits, a decimal point and 万/亿 unit
 * tiles, and bankrupt numbers get one extra trailing tile.
 */
package com.galvavio.game.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.util.DataTransfer;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;

import java.util.List;

import tw.com.dravonex.R;

public class NumAdapter extends BaseChildAdapter {

	protected Context mContext;

	protected List<Integer> nums;

	protected Bitmap bmps;

	protected boolean negative = false;
	private boolean mIsBankrupt = false;//是否破产（破产时多显示一位破产底图）

	protected int col;

	protected String mNumStr;

	
	/**
	 * 
	 * @param ctx
	 * @param num
	 * @param bmps
	 * @param col
	 */
	public NumAdapter(Context ctx, int num, Bitmap bmps, int col) {
		mContext = ctx;
		if (num < 0) {
			negative = true;
		}
		// nums holds digits only; the sign survives solely in negative.
		nums = DataTransfer.splitBigNumToSingles(Math.abs(num));
		this.bmps = bmps;
		this.col = col;
		LogWawa.i("n:" + num + "  nums:" + nums);

		// In this constructor zero gets no plus sign, so mNumStr is just the formatted 0.
		if (num > 0) {
			// 显示格式化后的数字加正负号
			mNumStr = "+" + GameHelp.getNumFormatmillion(num);
		} else {
			mNumStr = "" + GameHelp.getNumFormatmillion(num);
		}
	}
	
	/**
	 * 
	 * @param ctx
	 * @param num
	 * @param bmps
	 * @param col
	 * @param zero 0 is needed
	 * @param zeroNegative 0 is negative
	 * @param isBankrupt 是否破产
	 */
	public NumAdapter(Context ctx, int num, Bitmap bmps, int col, boolean zero, boolean zeroNegative,boolean isBankrupt) {
		mContext = ctx;
		mIsBankrupt=isBankrupt;
		if (num < 0) {
			negative = true;
		}
		// When zero is set, zeroNegative replaces the sign taken from num, whatever num is.
		if (zero) {
			negative = zeroNegative;
		}
		nums = DataTransfer.splitBigNumToSingles(Math.abs(num));
		this.bmps = bmps;
		this.col = col;
		LogWawa.i("n:" + num + "  nums:" + nums);

		if (num > 0) {
			// 显示格式化后的数字加正负号
			mNumStr = "+" + GameHelp.getNumFormatmillion(num);
		} else if (num < 0) {
			mNumStr = "" + GameHelp.getNumFormatmillion(num);
		}else{
			// For num == 0, an explicit sign is used only when zero is true.
			if(zero){
				if(zeroNegative){
					
					// Gives "-0" or "+0", so slot 0 still holds a sign character when the string
					// is walked.
					mNumStr="-"+num;
				}else{
					
					mNumStr="+"+num;
				}
			}else{
				mNumStr = "" + GameHelp.getNumFormatmillion(num);
			}
		}
	}

	@Override
	public int getCount() {
		// Strips under 12 columns lack sign columns 10 and 11, so the count is one per digit. For
		// example, num 305 gives three items.
		if (col < 12) {
			return nums.size();
		} else {
			if(mIsBankrupt){
				//破产需要多显示一位字符
				return mNumStr.length() + 1;
			}else{
				return mNumStr.length();
			}
			
		}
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

		ClipChild child = new ClipChild(mContext);
		child.setAntialias(true);
		// One row with col columns; for a digit, the column index equals the digit value.
		child.setRowAndCol(1, col);
		child.addBackground(bmps);
		if (col < 12) {
			child.setCurrentBitmapPos(nums.get(position), 0);
		} else {

			// Slot 0 is taken as the sign and drawn from negative rather than from its character:
			// column 10 when negative, otherwise column 11.
			if (position == 0) {
				if (negative) {
					child.setCurrentBitmapPos(10, 0);
				} else {
					child.setCurrentBitmapPos(11, 0);
				}
			} else {
				// Only the first character of each localized unit string is compared against
				// mNumStr.
				String str_wan = GameHelp.getString(R.string.txt_global_wan);
				String str_yi = GameHelp.getString(R.string.txt_global_billion);
				
				//破产时多出的最后一位显示破产底图
				if (mIsBankrupt && position==mNumStr.length()) {
					ChildObject tmpChild = new ChildObject(mContext);
					tmpChild.setAntialias(true);
					tmpChild.addBackgroundAssets(BitmapPaths.game_text_no_wadow_other);
					// The prepared ClipChild is dropped and a plain ChildObject is returned in its
					// place.
					child = null;
					return tmpChild;
				}else if (mNumStr.charAt(position) == '.') {
					ChildObject tmpChild = new ChildObject(mContext);
					tmpChild.setAntialias(true);
					if (negative) {
						// The point image follows the sign, using the lost asset for negatives and
						// the win asset otherwise.
						tmpChild.addBackgroundAssets(BitmapPaths.game_text_lost_point);
					} else {
						tmpChild.addBackgroundAssets(BitmapPaths.game_text_win_point);
					}
					child = null;
					return tmpChild;
				} else if (mNumStr.charAt(position) == str_wan.toCharArray()[0]
						|| mNumStr.charAt(position) == str_yi.toCharArray()[0]) {
					ClipChild tmpClipChild = new ClipChild(mContext);
					tmpClipChild.setAntialias(true);
					// A two-cell sheet: cell 0 is 万 and cell 1 is 亿.
					tmpClipChild.setRowAndCol(1, 2);
					if (negative) {
						tmpClipChild.addBackground(GlobalSkins.getInstance(mContext)
								.getOneBitmap(BitmapPaths.game_text_lost_wan_yi));
					} else {
						tmpClipChild.addBackground(GlobalSkins.getInstance(mContext)
								.getOneBitmap(BitmapPaths.game_text_win_wan_yi));
					}
					if (mNumStr.charAt(position) == str_wan.toCharArray()[0]) {
						tmpClipChild.setCurrentBitmapPos(0, 0);// 万
					} else {
						tmpClipChild.setCurrentBitmapPos(1, 0);// 亿
					}
					child = null;
					return tmpClipChild;
				} else {
					// Any character not matched above fails to parse, is logged, and is drawn as
					// digit 0.
					int n = 0;
					try {
						n = Integer.parseInt("" + mNumStr.charAt(position));
					} catch (NumberFormatException nfe) {
						LogWawa.d("NumAdapter formatNum position = " + position + ", mNumStr = " + mNumStr);
					}
					child.setCurrentBitmapPos(n, 0);
				}

			}
		}
		return child;
	}

}
