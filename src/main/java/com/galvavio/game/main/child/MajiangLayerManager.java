/*
 * Keeps one full-screen layer per seat and records the tile children placed for each seat. The
 * singleton is rebuilt whenever GameManager.mainActivity changes, and each build adds fresh layers
 * to that activity. The seat-0 layer sits above the others and forwards touch events to the tile
 * under the finger. resortMajiangChilds reorders a layer's children by y, and clear empties every
 * layer and removes it from the activity.
 */
package com.galvavio.game.main.child;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 麻将牌层管理
 * 
 */
public class MajiangLayerManager {

	/**
	 * Static, so the activity comparison in getInstance can detect when the activity has changed.
	 */
	private static BaseGameActivity mContext;
	/**
	 * Tiles per seat, kept apart from the layers so that tiles placed in the dialog layer are
	 * tracked too.
	 */
	private HashMap<Integer, ArrayList<MAJIANGChild>> mMajiangs = new HashMap<Integer, ArrayList<MAJIANGChild>>();
	
	private HashMap<Integer, MajiangLayer> mLayers = new HashMap<Integer, MajiangLayer>();
	private static MajiangLayerManager mManager;
	/**
	 * Stays 4 when the game context or player array is null, or when reading it throws.
	 */
	private int mPlayerNum = 4;

	private MajiangLayerManager(BaseGameActivity context) {
		mContext = context;
		try {
			if (GameManager.getInstance().getGameContext()!=null&&GameManager.getInstance().getGameContext().getPlayers()!=null) {
				mPlayerNum = GameManager.getInstance().getGameContext().getPlayers().length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Seats are built from the highest down, so seat 0's layer is added to the activity last.
		// Seat 0 gets layer index 6 and the others get 5.
		for(int i=mPlayerNum-1;i >= 0;--i){
			mMajiangs.put(i, new ArrayList<MAJIANGChild>());
			MajiangLayer majiangLayer = new MajiangLayer(context, i);
		    
			if (i == 0) {
				majiangLayer.setLayerIndex(6);
				
			} else {
				majiangLayer.setLayerIndex(5);
				
			}
		    
		    mLayers.put(i, majiangLayer);
			context.addOneChild(majiangLayer);
		}
	}

	/**
	 * Returns the cached manager unless none exists or the activity differs from the one it was
	 * built for. In that case a new manager is built, which adds a new set of layers.
	 */
	public static MajiangLayerManager getInstance() {
		if (mManager == null
				|| mContext != GameManager.mainActivity) {
			mManager = new MajiangLayerManager(GameManager.mainActivity);
		}
		return mManager;
	}

	public void addOneChild(ChildObject obj, int site) {
		if (checkChild(obj, site)) {
			mLayers.get(site).addOneChild(obj);
			addOneChildWithoutReallyAdd(obj, site);
		}
	}

	/**
	 * Puts the child in the activity's dialog layer instead of a seat layer, but still records it
	 * under the seat.
	 */
	public void addOneTopChild(ChildObject obj, int site) {
		if (checkChild(obj, site)) {
			mContext.addOneDialogChild(obj);
			addOneChildWithoutReallyAdd(obj, site);
		}
	}

	/**
	 * Records the child without attaching it. Only MAJIANGChild instances are recorded, and seats
	 * outside 0 to mPlayerNum-1 are ignored.
	 */
	public void addOneChildWithoutReallyAdd(ChildObject obj, int site) {
		if (site < 0 || site >= mPlayerNum) {
			return;
		}
		if (obj instanceof MAJIANGChild) {
			mMajiangs.get(site).add((MAJIANGChild) obj);
		}
		
	}

	/**
	 * Removes the child from both the seat layer and the dialog layer, because either add path may
	 * have placed it.
	 */
	public void removeOneChild(ChildObject obj, int site) {
		if (checkChild(obj, site)) {

			mLayers.get(site).removeOneChild(obj);
			mContext.removeOneDialogChild(obj);

			mMajiangs.get(site).remove(obj);
		}

	}

	private boolean checkChild(ChildObject obj, int site) {
		if (obj == null || !(obj instanceof ChildObject)) {
			return false;
		}
		if (site < 0 || site >= mPlayerNum) {
			return false;
		}
		return true;
	}

	public ArrayList<MAJIANGChild> getMajiangs(int site) {
		return mMajiangs.get(site);
	}

	/**
	 * Skips seat 1 in a two-player game and seat 2 when there are more than two players; this also
	 * returns early when there is no game context or player list.
	 */
	public void resortMajiangChilds(int site) {
		if (GameManager.getInstance().getGameContext() == null
				|| GameManager.getInstance().getGameContext().getPlayers() == null) {
			return;
		}
		if (GameManager.getInstance().getGameContext().getPlayers().length == 2
				&& site == 1) {
			return;
		}
		if (GameManager.getInstance().getGameContext().getPlayers().length > 2
				&& site == 2) {
			return;
		}

		mLayers.get(site).resortChilds();
	}

	/**
	 * The layers are emptied and detached from the activity, but they stay in mLayers, and the
	 * per-seat lists stay in mMajiangs, empty.
	 */
	public void clear() {
		Iterator<Integer> iter = mLayers.keySet().iterator();
		while (iter.hasNext()) {
			Integer key = iter.next();
			mLayers.get(key).clear();
			mContext.removeOneChild(mLayers.get(key));
		}
		iter = mMajiangs.keySet().iterator();
		while (iter.hasNext()) {
			Integer key = iter.next();
			mMajiangs.get(key).clear();
		}
	}

	private static class MajiangLayer extends ChildBox {

		private int site;

		public MajiangLayer(BaseGameActivity context, int site) {
			super(context);
			this.site = site;
			// Only seat 0's layer registers the activity as its touch listener.
			if (site == 0) {
				this.setChildChickDownListener(context);
				this.setChildChickUpListener(context);
				this.setClickMoveListener(context);
			}
		}

		@Override
		public void addChilds() {
		}

		/**
		 * Returns the first tile in box order whose bounds contain the point, or null when no tile
		 * matches or the scan throws.
		 */
		private MAJIANGChild findMajiangChild(int x, int y) {
			try {
				for (int i = 0; i < box.size(); i++) {
					ChildObject child = box.get(i);
					if (isChildContainTouchPoint(child, x, y)) {

						if (child instanceof MAJIANGChild) {
							return (MAJIANGChild) child;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		private boolean isChildContainTouchPoint(ChildObject child, int x, int y) {

			boolean isContain = false;

			if (child != null && child.getRect() != null) {

				int rl = (child.getRect().left);
				int rt = (child.getRect().top);
				int rr = (child.getRect().right);
				int rb = (child.getRect().bottom);

				// Degenerate rectangles never match, and the edges count as inside.
				if (rl < rr && rt < rb) {// 保证矩形始终非空
					if (x >= rl && x <= rr && y >= rt && y <= rb) {
						isContain = true;
					}
				}

			}
			return isContain;
		}

		@Override
		public void clickDown(int x, int y) {
			LogWawa.i("findMajiangChild, clickDown, " + site);
			MAJIANGChild child = findMajiangChild(x, y);
			if (child != null) {
				child.clickDown(x, y);
			}
		}

		@Override
		public void clickMove(int x, int y) {
			LogWawa.i("findMajiangChild, clickMove, " + site);
			MAJIANGChild child = findMajiangChild(x, y);
			if (child != null) {
				child.clickMove(x, y);
			}
		}

		@Override
		public void clickUp(int x, int y) {
			LogWawa.i("findMajiangChild, clickUp, " + site + ",x=" + x
					+ " ,y=" + y);
			MAJIANGChild child = findMajiangChild(x, y);
			LogWawa.i("findMajiangChild child=" + child);

			if (child != null) {
				child.clickUp(x, y);
			}
		}

		@Override
		public void addOneChild(ChildObject obj) {
			super.addOneChild(obj);
		}

		@Override
		public void removeOneChild(ChildObject obj) {
			super.removeOneChild(obj);
		}

		/**
		 * Sorts under the box lock, with smaller y first.
		 */
		public void resortChilds() {
			synchronized (box) {
				Collections.sort(box, new Comparator<ChildObject>() {
					@Override
					public int compare(ChildObject lhs, ChildObject rhs) {
						// Compares by subtraction, which stays exact for screen-sized coordinates.
						return lhs.getPosition().y - rhs.getPosition().y;
					}
				});
			}
		}

		/**
		 * Each layer spans the whole screen, so a touch anywhere can reach its tiles.
		 */
		@Override
		public int getWidth() {
			return BaseGameActivity.screenWidth;
		}

		@Override
		public int getHeigth() {
			return BaseGameActivity.screenHeight;
		}

		public void clear() {
			box.clear();
		}
	}

}
