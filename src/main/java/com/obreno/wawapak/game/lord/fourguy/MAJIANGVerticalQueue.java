/*
 * Lays out one seat's row of mahjong tile sprites along the Y axis: each layout pass walks
 * majiangChilds from position.y and advances a cursor through caculateMajiangPositionY. Tiles come
 * in through the constructor that calls addCollection1, which builds one child per MAJIANG using a
 * seat-specific class, or through gang, which adds an extra tile or a shared count label. Layout
 * passes hold the majiangChilds lock and end by asking MajiangLayerManager to resort the seat's
 * layers. updateClosedownQueuePosition and updateVerticalQueuePosition share mSrcPoint to shift
 * the queue for seat 1 and later move it back.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.graphics.Color;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.child.LeftVerticalMajiangChild;
import com.galvavio.game.main.child.LelfFlankMajiangChild;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.MajiangLayerManager;
import com.galvavio.game.main.child.RightFlankMajiangChild;
import com.galvavio.game.main.child.RightVerticalMajiangChild;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.main.manager.MAJIANGQueue;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.List;

/**
 * 这个是专门排放竖直牌的类。
 */
public class MAJIANGVerticalQueue extends MAJIANGQueue {

	/**
	 * 如果放倒，竖直牌需要缩小
	 */
	private float SCALE_VERTICAL = 0.45f;

	/**
	 * 如果打牌，牌需要缩小
	 */
	private float SCALE_LAYDOWN = 0.71f;

	/**
	 * 判断是否是左右方向的牌。但是可能是背面的牌。
	 */
	private boolean isBack;

	/**
	 * 记录队列的原始位置，为了好回到原位！
	 */
	private Point mSrcPoint;

	/**
	 * Unlike the isHorizontal overload, this constructor never calls addCollection1, and
	 * addCollection is empty here, so this class builds no children for it.
	 */
	public MAJIANGVerticalQueue(BaseGameActivity baseGameActivity,
			List<MAJIANG> majiangList, byte action,
			boolean reverse, int site) {
		super(baseGameActivity, majiangList, action, reverse, site);
	}

	public MAJIANGVerticalQueue(BaseGameActivity baseGameActivity,
			List<MAJIANG> majiangList, byte action,
			boolean reverse, int site,
			boolean isHorizontal) {
		super(baseGameActivity, majiangList, action, reverse, site);
		// isBack must be set before addCollection1 runs, because createMajiangChild reads it to
		// choose the child class.
		isBack = isHorizontal;
		addCollection1(majiangList, action);
	}

	/**
	 * Takes children that already exist and passes them to the base constructor; no sprites are
	 * created here.
	 */
	public MAJIANGVerticalQueue(BaseGameActivity baseGameActivity,
			List<MAJIANGChild> majiangChilds, boolean reverse,
			boolean isCaculator, int site) {
		super(baseGameActivity, majiangChilds, reverse, isCaculator, site);
	}

	/**
	 * 空实现，竖直队列在构造时通过addCollection1添加牌。
	 */
	@Override
	public void addCollection(List<MAJIANG> majiangList, byte majiangAction,
			int site) {
	}

	/**
	 * 专门为Vertical而实现的。因为那种斜度的牌需要专门的类。
	 */
	private void addCollection1(List<MAJIANG> majiangList, byte majiangAction) {
		// Keeps the model list as majiangs; gang later reads index 0 from this list and appends to
		// it.
		super.majiangs = majiangList;
		for (MAJIANG mj : majiangList) {
			MAJIANGChild majiangChild = createMajiangChild();
			majiangChild.setValue(mj.getColor(), mj.getNum());
			majiangChild.setLayerIndex(5);

			majiangChild.setChildChickDownListener(this);
			majiangChild.setChildChickUpListener(this);
			majiangChild.setClickMoveListener(this);

			// Action 1 calls laydown and action 2 calls closedown for this seat, action 3 builds
			// the tile fully transparent (alpha 0), and any other value leaves it opaque in its
			// default look.
			if (majiangAction == 1) {
				majiangChild.setAlpha(255);
				majiangChild.laydown(mSite);
			} else if (majiangAction == 2) {
				majiangChild.setAlpha(255);
				majiangChild.closedown(mSite);
			} else if (majiangAction == 3) {
				majiangChild.setAlpha(0);
			} else {
				majiangChild.setAlpha(255);
			}
			// The sprite goes to the layer manager for drawing and into majiangChilds for layout;
			// the add takes the same lock that the layout passes iterate under.
			addOneChild(majiangChild);
			synchronized (majiangChilds) {
				majiangChilds.add(majiangChild);
			}
		}
		// Stacks all the new tiles from position.y once the whole list is built.
		wakeUp();
	}

	@Override
	public void reSortMjs() {
		// 从起始点开始依次重排麻将牌的Y坐标
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				// Forcing alpha to 255 makes tiles created with action 3 visible again.
				majiang.setAlpha(255);
				// Keeps each tile's own X; the other passes snap every tile to position.x.
				majiang.setPosition(majiang.getPosition().x, ymajiang);
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);

			}
		}
		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);
	}

	/**
	 * 重新排列并显示对手的牌。
	 */
	@Override
	public void showEnemy() {
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				majiang.setPosition(position.x, ymajiang);
				// Each tile is placed first and then switched to its revealed look.
				majiang.showEnemy();
				// 需要重新定位y坐标
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);
			}
		}
		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);
	}

	@Override
	protected void resortTurnOutMajiangChilds(int site) {
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (int i = 0; i < majiangChilds.size(); i++) {
				MAJIANGChild majiang = majiangChilds.get(i);
				// Turned-out tiles wrap into columns of ten: indices 0-9 sit at position.x, 10-19
				// one column over, and 20 and up two columns over.
				if (i < 10) {
					majiang.setPosition(position.x, ymajiang);
					// 需要重新定位y坐标
					ymajiang = caculateMajiangPositionY(majiang, ymajiang,
							reverse);

				} else if (i < 20) {
					// The second column restarts at position.y so its rows line up with the first
					// column.
					if (i == 10) {
						ymajiang = position.y;
					}
					// Seat 1 grows columns toward smaller X and the other seats toward larger X.
					// The step is the tile width plus 2.7 scaled units, so a width of 30 with
					// scale 1 gives an offset of 32.7 per column.
					if (site == 1) {
						majiang.setPosition(
								position.x
										- (majiang.getWidth() + BaseGameActivity
												.getScaleXBase800() * 2.7f),
								ymajiang);
					} else {
						majiang.setPosition(
								position.x
										+ (majiang.getWidth() + BaseGameActivity
												.getScaleXBase800() * 2.7f),
								ymajiang);
					}
					// 需要重新定位y坐标
					ymajiang = caculateMajiangPositionY(majiang, ymajiang,
							reverse);
				} else {
					if (i == 20) {
						// 重新恢复
						if (reverse) {
							// The third column starts one step past position.y instead of at it:
							// with position.y 100 and height 40, it starts at 54 when reversed
							// (100 - 45.6 truncated) and at 146 otherwise (100 + 46.4 truncated).
							ymajiang = (int) (position.y - majiang.getHeigth() * 1.14f);
						} else {
							ymajiang = (int) (position.y + majiang.getHeigth() * 1.16f);
						}
					}

					if (site == 1) {
						majiang.setPosition(
								position.x
										- (majiang.getWidth() + BaseGameActivity
												.getScaleXBase800() * 2.7f) * 2,
								ymajiang);
					} else {
						majiang.setPosition(
								position.x
										+ (majiang.getWidth() + BaseGameActivity
												.getScaleXBase800() * 2.7f) * 2,
								ymajiang);
					}

					// 需要重新定位y坐标
					ymajiang = caculateMajiangPositionY(majiang, ymajiang,
							reverse);
				}
			}
		}
		// Layers are resorted for the site argument here, not for mSite.
		MajiangLayerManager.getInstance().resortMajiangChilds(site);
	}

	@Override
	public void laydownAll(int site) {
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				majiang.setPosition(position.x, ymajiang);
				// Uses the site argument for laydown while the final resort uses mSite.
				majiang.laydown(site);
				// 需要重新定位y坐标
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);
			}

		}
		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);
	}

	/**
	 * 重新排列并初始化queue中的majiangChilds。
	 */
	@Override
	public void reInitialize(boolean sotredManager) {
		// 重新整理多个牌的出现位置
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				majiang.setPosition(position.x, ymajiang);
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);

				// Each tile is positioned before initialize is called on it.
				majiang.initialize();
			}
		}

		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);

	}

	/**
	 * 重新排下子
	 */
	@Override
	public void sameHeightSort() {
		// 重新整理多个牌的出现位置
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				majiang.setPosition(position.x, ymajiang);
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);
			}

		}
		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);

	}

	/**
	 * Returns the next tile's Y. LeftVertical and RightVertical children step by 0.45 of their
	 * height and all others by 0.71, moving down normally and up when isReverse is set. From y 200
	 * with height 100, a vertical tile gives 245 and any other tile 271; reversed, 155 and 129.
	 */
	protected int caculateMajiangPositionY(MAJIANGChild majiang,
			int ymajiang, boolean isReverse) {
		if (majiang instanceof LeftVerticalMajiangChild
				|| majiang instanceof RightVerticalMajiangChild) {
			if (isReverse) {
				ymajiang = (int) (ymajiang - majiang.getHeigth()
						* SCALE_VERTICAL);
			} else {
				ymajiang = (int) (ymajiang + majiang.getHeigth()
						* SCALE_VERTICAL);
			}
		} else {
			if (isReverse) {
				ymajiang = (int) (ymajiang - majiang.getHeigth() * SCALE_LAYDOWN);
			} else {
				ymajiang = (int) (ymajiang + majiang.getHeigth()
						* SCALE_LAYDOWN);
			}
		}
		return ymajiang;
	}

	@Override
	protected void wakeUp() {
		// Uses the same stacking as sameHeightSort and rangVerticalMajiang; addCollection1 relies
		// on it to place freshly built tiles.
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				majiang.setPosition(position.x, ymajiang);
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);

			}
		}
		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);
	}

	@Override
	public int getHeight() {
		synchronized (majiangChilds) {

			// Measures from the origin to the far edge of the last tile, and returns 0 for an
			// empty queue. Not reversed, with position.y 100, the last tile at y 280 and height
			// 40, the result is |320 - 100| = 220; reversed, the start moves one tile height past
			// position.y.
			int height = 0;
			if (majiangChilds.size() == 0) {

			} else {

				// 只需要把起始位置与最后一张的Y值查出来就可以了
				MAJIANGChild firstMajiang = majiangChilds
						.get(majiangChilds.size() - 1);

				// firstMajiang holds the last element of majiangChilds.
				int startPoint = 0;
				int endPoint = 0;
				if (reverse) {
					startPoint = position.y + firstMajiang.getHeigth();
					endPoint = firstMajiang.getPosition().y;
				} else {
					startPoint = position.y;
					endPoint = firstMajiang.getPosition().y
							+ firstMajiang.getHeigth();
				}
				height = Math.abs(endPoint - startPoint);
			}
			return height;
		}
	}

	@Override
	public void gang(int num, int site) {

		MAJIANGChild child = null;
		// The seat picks the extra tile's class: seats 0 and 2 get a plain tile, seat 1 a right
		// flank tile and seat 3 a left flank tile.
		switch (site) {
		case 0:
		case 2:
			child = new MAJIANGChild(mContext);
			break;
		case 1:
			child = new RightFlankMajiangChild(mContext);
			break;
		case 3:
			child = new LelfFlankMajiangChild(mContext);
			break;
		}
		// num 3 or 4 adds one laid-down copy of the first tile in majiangs on top of the group.
		// num 5 does the same, but only seat 0 lays it down and the other seats close it down. Any
		// other num shows a count label instead.
		switch (num) {
		case 3:
		case 4:
			child.setValue(majiangs.get(0).getColor(), majiangs.get(0).getNum());
			child.laydown(site);
			// Seats 0 and 2 shift one tile width right and 0.30 of a height up, seat 3 moves 0.4
			// of a height down, and seat 1 moves a full height up.
			switch (site) {
			case 0:
				child.setPosition(position.x + child.getWidth(),
						(int) (position.y - child.getHeigth() * 0.30f));
				break;
			case 3:
				child.setPosition(position.x, (int) (position.y + child
						.getHeigth() * 0.4));
				break;

			case 1:
				child.setPosition(position.x, position.y - child.getHeigth());
				break;
			case 2:
				child.setPosition(position.x + child.getWidth(),
						(int) (position.y - child.getHeigth() * 0.3f));

			}
			synchronized (majiangChilds) {
				majiangChilds.add(child);
			}
			// The tile goes on the top layer and into both majiangChilds and majiangs, so later
			// layout passes and getHeight include it.
			addOneTopChild(child);
			majiangs.add(child.getMAJIANG());
			break;
		case 5:
			child.setValue(majiangs.get(0).getColor(), majiangs.get(0).getNum());

			if (site == 0) {
				// 只有我的需要放倒。别的家只需要盖下就可以了。
				child.laydown(site);
			} else {
				child.closedown(site);
			}

			switch (site) {
			case 0:
				// Same seat offsets as for num 3 or 4, except that seats 0 and 2 rise only 0.15 of
				// a height.
				child.setPosition(position.x + child.getWidth(),
						(int) (position.y - child.getHeigth() * 0.15f));
				break;
			case 3:
				child.setPosition(position.x, (int) (position.y + child
						.getHeigth() * 0.4));
				break;
			case 1:
				child.setPosition(position.x, position.y - child.getHeigth());
				break;
			case 2:

				child.setPosition(position.x + child.getWidth(),
						(int) (position.y - child.getHeigth() * 0.15f));

			}
			synchronized (majiangChilds) {
				majiangChilds.add(child);
			}
			addOneTopChild(child);
			majiangs.add(child.getMAJIANG());
			break;
		default:

			// 这种牌堆是一个数字，不是一个牌堆的。第一次杠需要创建。其他的地方只要修改数字就可以了
			if (gangTextChild == null) {
				// 因为数字是放在麻将的中心，因此，必须要知道已有麻将的尺寸
				MAJIANGChild mjc = majiangChilds.get(0);
				gangTextChild = new SimpleTextChild(mContext);

				gangTextChild.setText("" + MAJIANGManager.getGangNum(num));
				gangTextChild.getPaint().setColor(Color.YELLOW);
				gangTextChild.getPaint().setTextSize(
						45 * BaseGameActivity.getScaleYBase480());
				gangTextChild.setBorder(2, 0xff200000);
				// Seats 0 and 2 centre the label one and a half widths right of position.x and one
				// height down. Seat 1 centres it over the first column at position.y, and seat 3
				// over the first column two heights down.
				switch (site) {
				case 0:

					gangTextChild.setPosition(
							position.x + mjc.getWidth() + mjc.getWidth() / 2
									- gangTextChild.getWidth() / 2, position.y
									+ mjc.getHeigth());

					break;
				case 1:
					gangTextChild.setPosition(
							position.x + mjc.getWidth() / 2
									- gangTextChild.getWidth() / 2, position.y);

					break;
				case 3:
					gangTextChild.setPosition(
							position.x + mjc.getWidth() / 2
									- gangTextChild.getWidth() / 2, position.y
									+ mjc.getHeigth() * 2);

					break;
				case 2:

					gangTextChild.setPosition(
							position.x + mjc.getWidth() + mjc.getWidth() / 2
									- gangTextChild.getWidth() / 2, position.y
									+ mjc.getHeigth());
					break;
				}

				addOneTopChild(gangTextChild);
				others.add(gangTextChild);
			}
			// Runs on every call, so repeated gangs only change the label's text.
			gangTextChild.setText("" + MAJIANGManager.getGangNum(num));

			break;
		}
	}

	@Override
	public void addOneChild(ChildObject child) {
		// Both add methods hand sprites to the layer manager for mSite instead of keeping them
		// here.
		MajiangLayerManager.getInstance().addOneChild(child, mSite);

	}

	@Override
	public void addOneTopChild(ChildObject child) {
		MajiangLayerManager.getInstance().addOneTopChild(child, mSite);
	}

	public MAJIANGChild createMajiangChild() {

		MAJIANGChild majiangChild = null;

		// Seats 3 and 1 get a LeftVerticalMajiangChild when isBack is set and their own flank
		// class otherwise; every other seat gets a plain MAJIANGChild.
		switch (mSite) {
		case 3: {
			majiangChild = isBack ? new LeftVerticalMajiangChild(mContext)
					: new LelfFlankMajiangChild(mContext);
		}
			break;
		case 1: {
			majiangChild = isBack ? new LeftVerticalMajiangChild(mContext)
					: new RightFlankMajiangChild(mContext);
		}
			break;
		default: {
			majiangChild = new MAJIANGChild(mContext);
		}

		}

		return majiangChild;
	}

	@Override
	public void rangVerticalMajiang() {
		int ymajiang = position.y;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiang : majiangChilds) {
				majiang.setPosition(position.x, ymajiang);
				ymajiang = caculateMajiangPositionY(majiang, ymajiang, reverse);
			}
		}
		MajiangLayerManager.getInstance().resortMajiangChilds(mSite);
	}

	@Override
	public void changeToClosedownState(int site) {
		// Replaces every shown tile with the same number of closed-down flank tiles. A
		// LeftVertical first child becomes left flank tiles at seat 3, and a RightVertical one
		// becomes right flank tiles at seat 1; for any other first child the list stays empty
		// after clearing.
		int num = majiangChilds.size();

		if (num > 0) {

			// 1.将之前显示出来的牌影藏
			for (MAJIANGChild child : majiangChilds) {
				removeOneChild(child);
			}
			// 将原有的牌特征保存下来，因为要牌数量一样的进行替换
			MAJIANGChild oldChild = majiangChilds.get(0);
			majiangChilds.clear();

			// 2.重新给其升级缺省状态。
			if (oldChild instanceof LeftVerticalMajiangChild) {
				for (int i = 0; i < num; i++) {
					MAJIANGChild child = new LelfFlankMajiangChild(mContext);
					child.closedown(3);
					add(child, false);
				}
			} else if (oldChild instanceof RightVerticalMajiangChild) {
				for (int i = 0; i < num; i++) {
					RightFlankMajiangChild child = new RightFlankMajiangChild(
							mContext);
					child.closedown(1);
					add(child, false);
				}
			}
		}

	}

	/**
	 * 记录原始位置，并调整右边缺省麻将牌队列的位置。
	 * 
	 * @param site
	 */
	public void updateClosedownQueuePosition(int site) {
		mSrcPoint = new Point(position.x, position.y);
		// For seat 1 the origin moves by the vertical-minus-flank width and height; for example, a
		// vertical height of 60 and a flank height of 50 add 10 to position.y.
		if (site == 1) {
			MAJIANGManager manager = GameManager.mainActivity.mMAJIANGManager;
			// These children are built only to read their heights and are never added to the
			// queue.
			int vHeight = new RightVerticalMajiangChild(mContext).getHeigth();
			int cHeight = new RightFlankMajiangChild(mContext).getHeigth();
			position.x += manager.getVerticalMaJiangWidth()
					- manager.getFlankMaJiangWidth();
			position.y += vHeight - cHeight;
		}

	}

	/**
	 * 根据记录的原始位置复原。
	 * 
	 * @param site
	 */
	public void updateVerticalQueuePosition(int site) {
		// Both X and Y are restored to the position saved by updateClosedownQueuePosition.
		// updateClosedownQueuePosition must run first, or mSrcPoint is null.
		if (site == 1) {
			// Other seats are left unchanged, matching updateClosedownQueuePosition, which shifts
			// only seat 1.
			position.x = mSrcPoint.x;
			position.y = mSrcPoint.y;
		}
	}

}
