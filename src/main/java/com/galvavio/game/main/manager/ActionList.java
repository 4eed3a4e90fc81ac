/*
 * Builds a horizontal row of action buttons from text-image ids and centres it on screen, with
 * offsets that depend on lordType and button count. Extra per-item gaps are applied when the row
 * wakes up. A tap's x is mapped to a button index and then sent to itemClick, which ignores
 * disabled positions. closeItemClick greys buttons out and openItemClick restores them. setType
 * must precede createActionButtons, and every other method needs the list that createActionButtons
 * creates.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.adapter.ActionAdapter;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.ArrayList;
import java.util.List;

public class ActionList implements WItemClickListener {

	public static final int T_NORMAL = 0;
	
	/**
	 * Adds two fixed gaps scaled to screen width.
	 */
	public static final int T_MAX_DISTANCE = 1;
	

	/**
	 * Static, so it is shared by every list. It is filled once, the first time a four-button row
	 * wakes up while x is still 0.
	 */
	public static Point clockPosition = new Point();
	
	ActionListBox actionButtonList;
	BaseGameActivity mActivity;
	Context mContext;
	/**
	 * One disabled flag per position. Only positions 0–3 exist, so a larger index throws.
	 */
	protected boolean[] closePositions = new boolean[]{false, false, false, false};
	
	public ActionList(BaseGameActivity activity) {
		mActivity = activity;
		mContext = activity.getBaseContext();
	}
	
	/**
	 * [Method] showActionList: <br>
	 * [Purpose]: 显示动作按钮列 <br>
	 **/
	public void showActionList() {
		// Reopens every position, but leaves any grey filter already on the buttons.
		closePositions = new boolean[]{false, false, false, false};
		actionButtonList.setAnimationListener(new WAnimationListener() {
			
			@Override
			public void animationStart() {
				
			}
			
			@Override
			public void animationEnd() {
				actionButtonList.setAnimationListener(null);
			}
		});
		actionButtonList.setPosition(actionButtonList.getPosition().x, actionButtonList.getPosition().y);
	}

	public void createButton() {

	}
	
	private int type;
	
	protected void setType(int type) {
		this.type = type;
	}
	
	public void createActionButtons(int[] textImages) {
		
		actionButtonList = new ActionListBox(mContext);
		Bitmap actionBg = GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_play_btn);
		ActionAdapter actionAdapter = new ActionAdapter(mContext);
		actionAdapter.setBackground(actionBg);
		actionAdapter.setTextList(textImages);
		// The gap between buttons defaults to one button's scaled width. With more than two
		// buttons it drops to 10% of that; for example, 200 px × 1.5 scale = 300, which becomes
		// 30.
		int actlinespace=(int) (actionBg.getWidth()* BaseGameActivity.getDefaultScaleX());
		if (textImages.length>2) {
			actlinespace=(int) (actlinespace*0.1f);
			if (GameManager.mainActivity.getRoomData().lordType!=98){
			// For three or more buttons, and when lordType is not 98, the row adds 80 × the
			// 800-base scale before the second button, shifting buttons 1 onward right.
			actionButtonList.setItemSpaces(new int[] {
			         0	,
		             (int) (80 * BaseGameActivity.getScaleXBase800()),
		             0, 
		             0});
			};
		}
		switch (type) {
		case T_NORMAL:
			
			break;
		case T_MAX_DISTANCE:
			// setItemSpaces appends rather than replaces, so these entries follow any that were
			// added above.
			actionButtonList.setItemSpaces(new int[] {
				(int) (-BaseGameActivity.screenWidth * 0.14f),
				(int) (BaseGameActivity.screenWidth * 0.25f)
				});
			break;
		default:
			break;
		}
		
		actionButtonList.setLineSpace(actlinespace);
		actionButtonList.setScroll(false);
		if (GameManager.mainActivity.getRoomData().lordType==98){
		// x is a screen-width fraction minus half the row width, where the row width is n × the
		// scaled button width + (n - 1) × the gap. For example, a 1280 px screen, three 300 px
		// buttons and a 30 px gap give 960 / 2 = 480, so x = (int)(0.445 × 1280) - 480 = 569 - 480
		// = 89. itemSpaces are not included in this width.
		actionButtonList.setPosition( (int)(BaseGameActivity.screenWidth * 0.55f) -(int) ((actionBg.getWidth()
				*textImages.length*BaseGameActivity.getDefaultScaleX() + (textImages.length-1) * actlinespace) / 2f), (int)(BaseGameActivity.screenHeight * 0.48f));		
	}else if (textImages.length>2) {
			actionButtonList.setPosition( (int)(BaseGameActivity.screenWidth * 0.445f) -(int) ((actionBg.getWidth()
					*textImages.length*BaseGameActivity.getDefaultScaleX() + (textImages.length-1) * actlinespace) / 2f), (int)(BaseGameActivity.screenHeight * 0.44f));
		}else {
		actionButtonList.setPosition( (int)(BaseGameActivity.screenWidth * 0.5f) -(int) ((actionBg.getWidth()
				*textImages.length*BaseGameActivity.getDefaultScaleX() + (textImages.length-1) * actlinespace) / 2f), (int)(BaseGameActivity.screenHeight * 0.44f));
		
		}
		actionButtonList.setAdapter(actionAdapter);
		actionButtonList.setItemClickListener(this);
		addOneChild(actionButtonList);
	}
	
	/**
	 * [Purpose]: 列表内部类 <br>
	 **/
	class ActionListBox extends LSListChildBox {
		/**
		 * Entry i shifts item i and every item after it, so the shifts add up.
		 */
		List<Integer> itemSpaces = new ArrayList<Integer>();
		public ActionListBox(Context context) {
			super(context);
		};
		
		public void setItemSpaces(int[] spaces) {
			if (spaces == null) {
				return;
			}
			for (int i = 0; i < spaces.length; i++) {
				itemSpaces.add(spaces[i]);
			}
		}
		
		public void wakeUp() {
			super.wakeUp();
			for (int i = 0; i < itemSpaces.size(); i++) {
				// Example: spaces [0, 24, 0, 0] move items 1, 2 and 3 each 24 px right.
				for (int j = (i); j < box.size(); j++) {
					box.get(j).move(itemSpaces.get(i), 0);
				}
			}
			if (box.size() == 4 && clockPosition.x == 0) {
				// x is the midpoint between the first button's right edge and the second button's
				// left edge; y is the first button's vertical centre.
				clockPosition.x = (box.get(0).getPosition().x + box.get(0).getWidth() + box.get(1).getPosition().x)/2;
				clockPosition.y = box.get(0).getPosition().y + box.get(0).getHeigth()/2;
			}
		};
		
		@Override
		public void itemClick(int x, int y) {
			int position;
			if (itemClickListener == null) {
				return;
			}
			// Walks the items and subtracts each one's width, LINE_SPACE and extra gap until the
			// remainder goes negative. For example, with 100 px items, LINE_SPACE 10 and spaces
			// [0, 20], a tap 150 px in gives 150 - 110 = 40, then 40 - 130 < 0, so the position is
			// 1.
			int clickXPosition=x-this.getPosition().x;
			position = 0;
			try {
			for (int i = 0; i < box.size(); i++) {
				ChildObject obj = box.get(i);
				clickXPosition -= obj.getWidth() + LINE_SPACE +
							itemSpaces.get(i);
				if(clickXPosition<0)
					break;
				position++;
			}
			} catch (Exception e) {
				for (ChildObject obj : box) {
					clickXPosition -= obj.getWidth() + LINE_SPACE;
					if(clickXPosition<0)
						break;
					position++;
				}
			}
			LogWawa.i("position:"+position);
			// The click fires only if x is not past the right edge of the chosen item, so taps in
			// the gap after it do nothing.
			if (x<=box.get(position).getPosition().x+
					box.get(position).getWidth())
			itemClickListener.itemClick(box.get(position), position, position);
		}
		
		@Override
		public int getWidth() {
			// Adds every extra gap, including negative ones, to the width.
			int w = super.getWidth();
			for (int i : itemSpaces) {
				w += i;
			}
			return w;
		}
	}

	@Override
	public void itemClick(ChildObject child, int position, long id) {
		if (closePositions[position]) {
			return;
		}
	}
	
	/**
	 * [Method] closeItemClick: <br>
	 * [Purpose]: 设置特定位置的点击失效 <br>
	 **/
	public void closeItemClick(int[] closePos) {
		
		for (int i : closePos) {
			closePositions[i] = true;
		}
		
		ColorMatrix ma = new ColorMatrix();
		// Saturation 0 renders the disabled buttons in greyscale.
		ma.setSaturation(0);
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(ma);
		
		for (int p : closePos) {
			getItemChild(p).setColorFilter(cmcf);
		}
		
	};
	
	public void openItemClick(int[] closePos) {
		for (int i : closePos) {
			closePositions[i] = false;
		}
		
		ColorMatrix ma = new ColorMatrix();
		// Scale factors of 1 give an identity matrix, which restores the original colours.
		ma.setScale(1.0f, 1.0f, 1.0f, 1.0f);
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(ma);
		
		for (int p : closePos) {
			getItemChild(p).setColorFilter(cmcf);
		}
	}
	
	public void addOneChild(ChildObject child) {
		mActivity.addOneChild(child);
	}
	
	public void clear() {
		// Removes the row from the normal layer only.
		mActivity.removeOneChild(actionButtonList);
	}
	
	public ChildObject getItemChild(int index) {
		return actionButtonList.getItemChild(index);
	}
}
