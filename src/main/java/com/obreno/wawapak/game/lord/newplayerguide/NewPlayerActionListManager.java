/*
 * Builds the action buttons a player may pick during a guided mahjong game and turns a click on
 * one into a reply. showWushuang removes the previous buttons and picks a layout from PositionUtil
 * by how many actions are pending. It adds one button per action, a separate "ting" clip for
 * action id 6, and a title clip tagged "guo" or "jiabei", recording each in childs under LOCK.
 * childClickUp turns the first click after a showWushuang into an ActionResult sent through
 * ActionManager. Children added through addOneChild are dimmed by a shared color filter, while
 * addTopChild puts them on the dialog layer.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import static com.galvavio.game.BaseGameActivity.getScaleXBase800;
import static com.galvavio.game.BaseGameActivity.getScaleYBase480;
import static com.galvavio.game.BaseGameActivity.screenHeight;
import static com.galvavio.game.BaseGameActivity.screenWidth;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.child.MAJIANGActionChild;
import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class NewPlayerActionListManager extends MAJIANGActionListMananger {
	/**
	 * Screen-scaled layout values computed once at class load from the 800x480 base scale; startY
	 * leaves room for three item heights above the bottom edge.
	 */
	public static class PositionUtil{
		public static int itemWidth = (int)(180f * getScaleXBase800());
		public static int itemHeight = (int)(80f * getScaleYBase480());
		public static int itemSpace = (int) (15 * getScaleXBase800());
		public static int startX = (int) (90 * getScaleXBase800());
		public static int startY = screenHeight-itemHeight*3;
		/**
		 * Row k-1 holds the icon origins for k actions, from 1 to 6. Up to three sit on one row at
		 * startY+itemHeight, and four to six split over two rows starting at startY. Each x is the
		 * screen center plus a fraction of itemWidth, e.g. for 2 actions center-1.2w and
		 * center+0.2w.
		 */
		static Point[][] ActionIconPositions = { //
				{ new Point((screenWidth / 2- (int)(0.7f*itemWidth)), startY + itemHeight) }, // 1
				{ new Point((screenWidth / 2 - (int)(1.2f*itemWidth)), startY + itemHeight), // 2
					new Point((screenWidth / 2+ (int)(0.2f*itemWidth)), startY + itemHeight) }, //
				{ new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), startY + itemHeight), // 3
					new Point((screenWidth / 2- (int)(0.6f*itemWidth)), startY + itemHeight),
					new Point((screenWidth / 2+ (int)(0.5f*itemWidth)), startY + itemHeight) }, //
				{ new Point((screenWidth / 2 - (int)(1.2f*itemWidth)), startY), // 4
					new Point((screenWidth / 2+ (int)(0.2f*itemWidth)), startY),
					new Point((screenWidth / 2 - (int)(1.2f*itemWidth)), startY + itemHeight),
					new Point((screenWidth / 2+ (int)(0.2f*itemWidth)), (startY + itemHeight) ) }, //
				{ new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), startY), // 5
					new Point((screenWidth / 2 - (int)(0.6f*itemWidth)), startY),
					new Point((screenWidth / 2+ (int)(0.5f*itemWidth)), startY),
					new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), (startY + itemHeight)),
					new Point((screenWidth / 2 - (int)(0.6f*itemWidth)), (startY + itemHeight)) }, //
				{ new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), startY), new Point((screenWidth / 2 - (int)(0.6f*itemWidth)), startY), // 6
					new Point((screenWidth / 2+ (int)(0.5f*itemWidth)), startY),
					new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), (startY + itemHeight)),
					new Point((screenWidth / 2 - (int)(0.6f*itemWidth)), (startY + itemHeight)),
					new Point((screenWidth / 2+ (int)(0.5f*itemWidth)), (startY + itemHeight)) }, //

		};

		/**
		 * Title positions on the lower row, measured back from the right screen edge;
		 * getGuoPoistion picks one by action count.
		 */
		static Point[] GuoPositions = { //
						new Point((screenWidth - (int)(2.0f*itemWidth)), (startY + itemHeight)),
						new Point((screenWidth - (int)(1.4f*itemWidth)), (startY + itemHeight)),
						new Point((screenWidth - (int)(1.2f*itemWidth)),  (startY + itemHeight)),
						new Point((screenWidth - (int)(1.0f*itemWidth)),   (startY + itemHeight)), };
		/**
		 * Indexed like ActionIconPositions, so the entry for k actions is at k-1.
		 */
		static Point[] positions = { //
				new Point((screenWidth / 2- (int)(0.4f*itemWidth)), (startY + itemHeight)),
				new Point((screenWidth / 2 - (int)(1.0f*itemWidth)), (startY + itemHeight)),
				new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), (startY + itemHeight)),
				new Point((screenWidth / 2 - (int)(1.0f*itemWidth)), (startY + itemHeight)),
				new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), (startY + itemHeight)),
				new Point((screenWidth / 2 - (int)(1.7f*itemWidth)), (startY + itemHeight)) };
		/**
		 * actionCount must be 1 to 6, or the array access throws ArrayIndexOutOfBoundsException.
		 */
		public static Point getFirstActionPositions(int actionCount) {
			return positions[actionCount - 1];
		}
		public static Point[] getActionIconPositions(int actionCount) {
			return ActionIconPositions[actionCount - 1];
		}
		public static Point getGuoPoistion(int actionCount) {
			Point point;
			// Maps an action count to a GuoPositions index; e.g. 4 gives index 1, at
			// screenWidth-1.4w. Any count not listed, including 0, also falls back to index 1.
			switch (actionCount) {
			case 1:
				point = GuoPositions[0];
				break;
			case 2:
			case 4:
				point = GuoPositions[1];
				break;
			case 3:
			case 6:
				point = GuoPositions[2];
				break;
			case 5:
				point = GuoPositions[3];
				break;
			default:
				point = GuoPositions[1];
				break;
			}
			return point;
		}
	}

	/**
	 * Counts showWushuang calls that had a hu action (id 7 or 8); from the third such call on, the
	 * action buttons and the title swap layers.
	 */
	private int containsHUTimes = 0;
	/**
	 * Scales red, green and blue by 0.7 and keeps alpha, so every child added through addOneChild
	 * is drawn darker.
	 */
	private ColorFilter mColorFilter;

	public NewPlayerActionListManager(BasePokerActivity activity) {
		super(activity);

		ColorMatrix cm = new ColorMatrix();
		cm.setScale(0.7f, 0.7f, 0.7f, 1.0f);
        mColorFilter = new ColorMatrixColorFilter(cm);   

	}

	@Override
	public void showWushuang() {
		boolean containsHU = false;
		// HU_ID ends as 8 when both 7 and 8 are pending, because 8 is checked second, and 0 when
		// neither is; the "jiabei" click uses it to find its action.
		HU_ID = 0;
		if (containsAction(actions, 7)) {
			containsHU = true;
			HU_ID = 7;
		}
		if (containsAction(actions, 8)) {
			containsHU = true;
			HU_ID = 8;
		}
		if (containsHU)
			containsHUTimes++;

		// Reopens click handling, which childClickUp closes on the first click.
		clickable = true;
		synchronized (LOCK) {
			// The old buttons are taken off the screen before the list is cleared, so repeated
			// calls do not stack them.
			for (ChildObject child : childs)// 删除所有
				removeOneChild(child);
			childs.clear();
		}

		int count = actions.size();
		int posCount = count;

		// With a ting option, which is drawn as its own clip rather than an icon, the icons use
		// one slot fewer; e.g. 3 actions use the 2-slot row, while 4 keep the 4-slot layout.
		if (((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().isContainTing() && count > 1) {
			if (count == 4)
				posCount = count;
			else
				posCount = count - 1;

		}
		Point[] ps = PositionUtil.getActionIconPositions(posCount);
		int index = 0;
		for (int i = 0; i < count; i++)// 加所有ui
		{

			// Action id 6 is shown as one cell of the shared action text image, which is split
			// into 1 row of 8.
			if (actions.get(i).actionId == 6) {
				ClipChild ting = new ClipChild(mContext);
				ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
				ting.setRowAndCol(1, 8);
				ting.setCurrentBitmapPos(5, 0);
				ting.setAntialias(true);
				// Alone, it takes the only icon slot; otherwise it sits left of the title position
				// by 2.1 of its own width for 4 actions, or 1.2 for other counts.
				if (count == 1) {
					ting.setPosition(ps[0].x, ps[0].y);
				} else if (count == 4) {
					ting.setPosition(PositionUtil.getGuoPoistion(count).x - (int) (ting.getWidth() * 2.1f), PositionUtil.getGuoPoistion(count).y);
				} else {
					ting.setPosition(PositionUtil.getGuoPoistion(count).x - (int) (ting.getWidth() * 1.2f), PositionUtil.getGuoPoistion(count).y);

				}

				ting.setTag("ting");
				ting.setLayerIndex(201);
				ting.setChildChickUpListener(this);
				addTopChild(ting);

				synchronized (LOCK) { 
					childs.add(ting);
				}

			} else {
				MAJIANGActionChild child = new MAJIANGActionChild(mContext);
				child.setAction(actions.get(i));

				if (containsHU) {
					// index advances only for non-ting children, so the ting entry uses no icon
					// slot.
					child.setPosition(ps[index].x, ps[index].y);
				} else
					child.setPosition(ps[index].x, ps[index].y);
				if (((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().isContainTing()) {
					// With ting, icons shift left by 0.55 of their width, except in the 5-slot
					// layout (posCount above 3 and odd).
					if (posCount > 3 && posCount % 2 != 0) {

					} else {
						LogWawa.i("contain ting!");
						child.move(-(int) (child.getWidth() * 0.55f), 0);

					}

				}
				// For 4 actions with ting, this adds 0.7 of the width back, a net shift of +0.15
				// width.
				if (((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().isContainTing() && count == 4) {
					child.move((int) (child.getWidth() * 0.7f), 0);
				}
				// Before the third hu showing, hu buttons go on the dimmed layer and the title
				// goes on top; from the third on, the order is reversed.
				if (containsHU) {
					if (containsHUTimes < 3) {
						addOneChild(child);
					} else {
						addTopChild(child);
					}
				} else {
					addTopChild(child);
				}
				// 判断是虎过还是虎，虎过的话灰色不可点击
				if ((actions.get(i).actionId == 7 || actions.get(i).actionId == 8) && actions.get(i).canHu == false) {// 不能虎
					ColorFilter cf = new ColorMatrixColorFilter(new float[] { 0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0.213f, 0.715f, 0.072f, 0, 0, 0, 0, 0, 1, 0 });
					child.setColorFilter(cf);
					child.setGray();
				} else {// 其他动作
					child.setChildChickUpListener(this); 
				}
				index++;
				synchronized (LOCK) {
					childs.add(child);
				}
			}
		}

		ClipChild title = new ClipChild(mContext);
		// With hu pending and player 0 able to use jiabei, the title shows cell 7 and is tagged
		// "jiabei"; otherwise it shows cell 3 and is tagged "guo". The same test at 245 chooses
		// the tag.
		if (containsHU && GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei()) {
			title.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
			title.setRowAndCol(1, 8);
			title.setCurrentBitmapPos(7, 0);
			title.setAntialias(true);
		} else {
			title.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
			title.setRowAndCol(1, 8);
			title.setCurrentBitmapPos(3, 0);
			title.setAntialias(true);
		}
		// With ting, the title moves off its guo position: to a fixed base x of 390 for 1 action,
		// 60 left for 4, and 10 right otherwise, all scaled.
		if (((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().isContainTing()) {
			if (count == 1) {
				title.setPosition(390 * getScaleXBase800(), PositionUtil.getGuoPoistion(posCount).y);
			} else if (count == 4) {
				title.setPosition(PositionUtil.getGuoPoistion(posCount).x - 60 * getScaleXBase800(), PositionUtil.getGuoPoistion(posCount).y);
			} else {
				title.setPosition(PositionUtil.getGuoPoistion(posCount).x + 10 * getScaleXBase800(), PositionUtil.getGuoPoistion(posCount).y);
			}
		} else {

			title.setPosition(PositionUtil.getGuoPoistion(posCount).x, PositionUtil.getGuoPoistion(posCount).y);
		}
		if (containsHU && GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei()) {
			title.setTag("jiabei");
		} else
			title.setTag("guo");
		title.setLayerIndex(201);
		title.setChildChickUpListener(this);
		if (containsHU) {
			if (containsHUTimes < 3)
				addTopChild(title);
			else
				addOneChild(title);
		} else {
			addOneChild(title);
		}

		synchronized (LOCK) {
			childs.add(title);
		}
	}

	@Override
	public void childClickUp(ChildObject childObject) {
		// The first click clears the buttons and blocks further clicks until the next
		// showWushuang.
		if (clickable) {
			clickable = false;
			clear();
			LogWawa.i(childObject);
			if (childObject instanceof MAJIANGActionChild) {
				MAJIANGActionChild actionChild = (MAJIANGActionChild) childObject;
				// An action button accepts its own action with YES and carries its cards.
				ActionResult result = new ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(), (byte) actionChild.getAction().actionId, ActionResult.YES, actionChild.getAction().actionCard, actionChild.getAction().cbCard);
				ActionManager.sendAction(result);
			} else {
				// process by children's tag
				if (childObject.getTag().equals("jiabei")) {
					LogWawa.i("发送加倍消息");
					Action action = null;
					// Takes the last pending action whose id equals the HU_ID set by showWushuang
					// and sends its cards with JIA_BEI.
					for (Action a : actions) {
						if (a.actionId == HU_ID) {
							action = a;
						}
					}
					ActionResult result = new ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(), (byte) action.actionId, ActionResult.JIA_BEI, action.actionCard, action.cbCard);
					ActionManager.sendAction(result);
				} else if (childObject.getTag().equals("guo")) {
					LogWawa.i("发送过消息");
					// A pass replies NO for the first pending action, or for action 0 when none is
					// pending.
					ActionResult result = new ActionResult();
					result.uid = GameManager.getInstance().getGameContext().getSelfUserId();
					if (actions == null || actions.size() == 0) {
						result.action = 0;
					} else {
						LogWawa.i("#########");
						result.action = (byte) actions.get(0).actionId;
					}
					// An empty or null list throws here; the catch falls back to the turn-out play
					// card for action ids 1 to 3.
					try {
						result.actionCard = actions.get(0).actionCard;
					} catch (Exception e) {
						e.printStackTrace();
						if (result.action == 1 || result.action == 2 || result.action == 3) {
							result.actionCard = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().getPlayCard();
						}
					}
					result.result = ActionResult.NO;

					ActionManager.sendAction(result);
				} else if (childObject.getTag().equals("ting")) {
					// The ting clip's position is handed to handleChooseTing, and the guide toast
					// follows.
					handleChooseTing(childObject.getPosition().x, childObject.getPosition().y); 
					NewPlayerGuider.showToast(WaWaSystem.getActivity().getString(R.string.newPlayer_course_toast_tip2));
				} 
			}
		}
	}

	/**
	 * Layer 1001 places the child above the 201 set earlier, and the dimming filter is not
	 * applied.
	 */
	public void addTopChild(ChildObject child) {
		addOneDialogChild(child); 
		child.setLayerIndex(1001);
	}
	@Override
	public void addOneChild(ChildObject child) {
		// Any filter set before this call is replaced by the dimming filter.
		child.setColorFilter(mColorFilter);
		super.addOneChild(child);
	}
	@Override
	public void removeOneChild(ChildObject child){
		mActivity.removeEffect(child);
        mActivity.removeOneDialogChild(child);
	}
	 
}
