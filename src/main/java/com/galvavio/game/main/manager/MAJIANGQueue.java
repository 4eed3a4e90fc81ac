/*
 * Keeps one row of mahjong tiles on screen and turns touches on that row into tile plays. Two
 * parallel lists are held: tile models (majiangs) and their drawable children (majiangChilds).
 * Layout methods walk majiangChilds from the anchor `position`, stepping one tile width right, or
 * left when `reverse` is set. Touch callbacks post tasks that share chooseMj, secondChooseMj,
 * move, doubleMove and the tap counter, and they end in sendTurnOut. sendTurnOut and
 * remove(MAJIANG, boolean) record the played tile's spot in majiangManager.selfTurnOutPosition.
 * resortEndMajiangAnim later reads that spot to slide the drawn tile into sorted order. Drawable
 * children go through MajiangLayerManager under this queue's mSite.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WChickMoveListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.child.MAJIANGChild;
import com.galvavio.game.main.child.MajiangLayerManager;
import com.galvavio.game.main.child.RectChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.animation.engine.interpolators.AccelerateDecelerateInterpolator;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.tw.animation.TWBezierAnimation;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 麻将的牌队列
 *
 */
public class MAJIANGQueue extends AbstractManager implements WClickDownListener,WChickMoveListener,WClickUpListener{
	/**
	 * Shared manager taken from GameManager.mainActivity; it gives layer ordering, ting queries,
	 * the played-tile position and the turn-out call.
	 */
	protected MAJIANGManager majiangManager;
	protected BaseGameActivity mActivity;
	protected Context mContext;
	
	/**
	 * Tile models, normally in the same order as majiangChilds. addCollection stores the caller's
	 * list reference itself, so later add, remove and clear calls change that caller's list.
	 * setMjs replaces only this list and leaves majiangChilds as it is.
	 */
	protected List<MAJIANG> majiangs;
	
	/**
	 * Drawable tiles in display order. Most reads and writes lock on this list, because moveYTo
	 * copies it from a background thread.
	 */
	protected List<MAJIANGChild> majiangChilds;
	/** 其它对象的集合 */
	protected List<ChildObject> others = new ArrayList<ChildObject>();
	
	/**
	 * Anchor of the row, at the left edge of the first tile. In reverse mode every later tile sits
	 * one width further left.
	 */
	protected Point position = new Point();
	/** 正常 */
	public static final byte T_NORMAL = 0;
	/** 放下 */
	public static final byte T_LAYDOWN = 1;
	/** 关闭 */
	public static final byte T_CLOSEDOWN = 2;
	/** 正常不可见 */
	public static final byte T_NORMAL_INVISIBLE = 3;
	
	/**
	 * Set by figgerMove once the chosen tile is dragged; childClickDown clears it. figgerUp only
	 * plays or restores a tile when this is true.
	 */
	protected boolean move = false;
	/**
	 * Gates every touch callback: while false, presses, moves and releases on this row do nothing.
	 */
	protected boolean clickable = false;
	/**
	 * Press coordinates saved by childClickDown; clickMove uses them to judge the drag direction.
	 */
	protected  Point lastClickDown = new Point();
	/** 滑动是否按竖直方向 */
	protected  boolean doubleMove = true;
	/** 是否需要翻转队列  true: 从右到左的队列  false: 从左到右的队列 */
	protected boolean reverse = false;
	/** 是否已经放倒 */
	public boolean isLayDown = false;
	/** 是否已关门 */
	protected boolean isCloseDown = false;

	
	/**
	 * Sets up only the base class. majiangManager, majiangs and majiangChilds stay null with this
	 * constructor.
	 */
	public MAJIANGQueue(BaseGameActivity a)
	{
		super((BasePokerActivity) a);
	}
    
	/**
	 * Builds one drawable child per model with the style t, using addCollection, and lays the row
	 * out from the current anchor.
	 */
	public MAJIANGQueue(BaseGameActivity a, List<MAJIANG> majiangs, byte t, boolean reverse, int data) {
		super((BasePokerActivity) a);
		majiangManager = GameManager.mainActivity.mMAJIANGManager;
		mActivity = a;
		mContext = mActivity.getBaseContext();
		this.majiangs = majiangs;
		majiangChilds = new ArrayList<MAJIANGChild>();
		this.reverse = reverse;
		mSite = data;
		addCollection(majiangs, t,data);
	}

	/**
	 * Wraps already-built children and rebuilds majiangs from each child's model. Unlike
	 * addCollection, it attaches no listeners and does no layout. The tile list is written to the
	 * log only.
	 */
	public MAJIANGQueue(BaseGameActivity a, List<MAJIANGChild> majiangs, boolean reverse, boolean clickable, int data) {
		super((BasePokerActivity) a);
		majiangManager = GameManager.mainActivity.mMAJIANGManager;
		mActivity = a;
		mContext = mActivity.getBaseContext();
		this.majiangChilds = majiangs;
		this.majiangs = new ArrayList<MAJIANG>();
		this.reverse = reverse;
		mSite = data;
		for(MAJIANGChild majiangChild : majiangs){
			this.majiangs.add(majiangChild.getMAJIANG());
		}
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(GameHelp.getString(R.string.txt_global_majiang));
			for(int i=0 ; i<majiangs.size() ;i++){
				sb.append(majiangs.get(i).toString()).append(",");
			}
			LogWawa.i(sb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the wrapping constructor, with clickable passed as false.
	 */
	public MAJIANGQueue(BaseGameActivity a, List<MAJIANGChild> majiangs, boolean reverse, int data) {
		this(a, majiangs, reverse, false, data);
	}

	/**
	 * Only stores the direction flag. Tiles move to the new direction at the next layout call.
	 */
	public void setReseave(boolean reverse){
		this.reverse = reverse;
	}

	
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * Swaps only the model list. The children stay as they are, so the two lists can drift out of
	 * step.
	 */
	public void setMjs(List<MAJIANG> majiangs) {
		this.majiangs = majiangs;
	}

	/**
	 * 增加牌的集合
	 * @param majiangList 集合牌
	 * @param t 方式
	 * @param site 位置
	 */
	public void addCollection(List<MAJIANG> majiangList, byte t, int site){
		majiangs = majiangList;
		LogWawa.i(majiangList);
		for (MAJIANG majiang : majiangList) {
			MAJIANGChild child = new MAJIANGChild(mActivity);
			child.setValue(majiang.getColor(), majiang.getNum());
			child.setLayerIndex(LayerConst.MAJIANG);
			child.setChildChickDownListener(this);
			child.setChildChickUpListener(this);
			child.setClickMoveListener(this);
			child.setSite(site);
			if(t == T_LAYDOWN){
				child.setAlpha(255);
				child.laydown(site);
			}else if(t == T_CLOSEDOWN){
				child.setAlpha(255);
				child.closedown(site);
			}else if(t == T_NORMAL_INVISIBLE){
				child.setAlpha(0);
			}else{
				child.setAlpha(255);
			}
			// The child is registered with the layer manager before it joins majiangChilds.
			addOneChild(child);
			synchronized (majiangChilds) {
				majiangChilds.add(child);
			}
		}
		wakeUp();
	}
	
	public List<MAJIANG> getMjs() {
		return majiangs;
	}

	public List<MAJIANGChild> getMjChilds() {
		return majiangChilds;
	}

	public void insertEnd() {
		synchronized (majiangChilds) {
			int n = majiangChilds.size();
			if(n != 0)
			{
				MAJIANGChild child = majiangChilds.get(n - 1);
				if(majiangChilds.get(n - 1).equals(child)){
				}else{
					child.blink();
				}
			}
		}
	}

	/**
	 * 将最后一张牌挪到最上面
	 */
	public void lastGotoTop() {
		synchronized (majiangChilds) {
			int n = majiangChilds.size();
			MAJIANGChild child = majiangChilds.get(n - 1);
			majiangManager.gotoTopLayer(child);
		}
	}

	/**
	 * 将牌放到最上面
	 */
	public void gotoTop(MAJIANG majiang) {
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				if(child.getMAJIANG().equals(majiang)){
					majiangManager.gotoTopLayer(child);
					break;
				}
			}
		}
	}

	/**
	 * 选中听牌可出的牌
	 */
	public void checkTingMjs() {
		cancelChooseAll();
		List<MAJIANG> canTingMjs = majiangManager.getTingCanTurnOutMjs();
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				child.setGray(true);
			}
		}
		if(canTingMjs != null){
			for (MAJIANG canTingMj : canTingMjs) {
				synchronized (majiangChilds) {
					for (MAJIANGChild child : majiangChilds) {
						if(child.getMAJIANG().equals(canTingMj)){
							child.setGray(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Grays every tile. sendTurnOut calls it after a ting request so that nothing else looks
	 * playable.
	 */
	public void setAllGray(){
		LogWawa.i(majiangChilds);
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				child.setGray(true);
			}
		}
	}

	/**
	 * 取消选中听牌可出的牌
	 */
	public void cancelCheckTingMjs() {
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				child.setGray(false);
			}
		}
	}

	/**
	 * Removes tiles and extra objects from the layer manager and empties both lists. gangTextChild
	 * is set to null so that gang() builds a new label next time. majiangs is cleared as well,
	 * which also empties a list that was passed to addCollection.
	 */
	public void clear() {
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				removeOneChild(child);
			}
			majiangChilds.clear();
		}
		synchronized (others) {
			for(ChildObject o : others){
				removeOneChild(o);
			}
			others.clear();
			gangTextChild = null;
		}
		majiangs.clear();
	}
    /**
     * 设置麻将左上角的位置
     * 
     * @param x
     * @param y
     */
	public void setPosition(int x, int y, boolean blink) {
		position.x = x;
		position.y = y;
		wakeUp();
	}

	/**
	 * 获得麻将队列的左上角的位置
	 * 
	 * @return
	 */
	public Point getPostion() {
		return position;
	}

	/**
	 * Refreshes the layout by placing every tile in line at the anchor's y.
	 */
	protected void wakeUp() {
		sameHeightSort();
	}

	/**
	 * 重新排列牌的横坐标，不改变纵坐标
	 */
	public void reSortMjs(){
		int x = position.x;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				LogWawa.i("chenmo:托管后牌的位置　x:"+x+",y:"+majiangChild.getPosition().y);
				majiangChild.setPosition(x, majiangChild.getPosition().y);
				majiangChild.setAlpha(255);
				if (reverse) {
					x -= majiangChild.getWidth() ;
				} else {
					x += majiangChild.getWidth() ;
				}
			}
		}
	}
	
	/**
	 * Shifts the anchor and every tile by the same offset, so the row keeps its shape.
	 */
	public void move(int offX, int offY) {
		position.x += offX;
		position.y += offY;
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				child.move(offX, offY);
			}
		}
	}
	
	/**
	 * 麻将牌队列从旧位置移动到新位置
	 * @param xFrom
	 * @param yFrom
	 * @param xTo
	 * @param yTo
	 * @param time
	 */
	public void moveTo(int xFrom, int yFrom, int xTo, int yTo, int time) {
		position.x = xTo;
		position.y = yTo;
		synchronized (majiangChilds) {
			int overLapW = majiangChilds.get(0).getWidth();// 排列用重叠宽度 也为牌的宽度
			int index = 0;
			for (MAJIANGChild childObject : majiangChilds) {
				childObject.moveTo(xFrom + overLapW * index, yFrom, xTo + overLapW
						* index, yTo, time);
				index++;
			}
		}
	}
	
	/**
	 * 麻将牌中的某一些纵向移动并改变透明度，做动画用
	 * @param startIndex
	 * @param endIndex
	 * @param yFrom
	 * @param yTo
	 * @param time
	 * @param animationListener
	 */
	public void moveYTo(final int startIndex, final int endIndex, final int yFrom, final int yTo ,final long time , final WAnimationListener animationListener){
		Logs.d("TestFaiPai", "startIndex = " + startIndex + ", endIndex = " + endIndex);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<MAJIANGChild> listTemp = new ArrayList<MAJIANGChild>();
				synchronized (majiangChilds) {
					listTemp.addAll(majiangChilds);
				}
				
				if(listTemp.size() == 0){
					return;
				}
				for(int m=startIndex;m<endIndex;m++){
					MAJIANGChild child = listTemp.get(m);
					child.setPosition(child.getPosition().x, yFrom);
				}
				// One frame per 50 ms. Example: time 500 gives 10 frames, each moving by a tenth
				// of yTo minus yFrom, with alpha stepping through 0, 25, …, 225. Under 50 ms there
				// are no frames, and the tiles simply jump to yTo.
				int countMove = (int)(time / 50);
				int yd = (int)( (float)(yTo - yFrom) / (float)countMove);
				int stepAlpha = (int)(255f/(float)countMove);
				if(animationListener != null){
					animationListener.animationStart();
				}
				for(int i=0;i<countMove;i++){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					for(int m=startIndex;m<endIndex;m++)
					{
						MAJIANGChild child = listTemp.get(m);
						child.move(0, yd);
						child.setAlpha(stepAlpha * i);
					}
				}
				
				// Snaps to the exact end row and full opacity, which removes the rounding left by
				// the integer step.
				for(int m=startIndex;m<endIndex;m++)
				{
					MAJIANGChild child = listTemp.get(m);
					child.setPosition(child.getPosition().x, yTo);
					child.setAlpha(255);
				}
				
				if(animationListener != null){
					animationListener.animationEnd();
				}
			}
		}).start();
	}
	
	/**
	 * 取消所有选中牌
	 */
	public void cancelChooseAll() {
		int x = position.x;
		
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				majiangChild.setPosition(x, position.y);
				majiangChild.initialize();
				x += majiangChild.getWidth();
			}
		}
		//分牌在这里继续
		if(GameManager.getInstance().getGameContext().isSelfCanTurnOut()){
			splitEnd();
		}
	}

	/**
	 * 重新摆初牌
	 */
	public void reInitialize(boolean jump) {
		int x = position.x;
		int n = majiangChilds.size();
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				if(n == 1 && jump){
					x += majiangChild.getWidth() * 13;
				}
				majiangChild.setPosition(x, position.y);
				majiangChild.initialize();
				if (reverse) {
					x -= majiangChild.getWidth();
				} else {
					x += majiangChild.getWidth();
				}
			}
		}
	}
	/**
	 * 显示其他三家的牌，横屏的处理
	 */
	public void showEnemy(){
		int x = position.x;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				majiangChild.setPosition(x, position.y);
				majiangChild.showEnemy();
				if (reverse) {
					x -= majiangChild.getWidth();
				} else {
					x += majiangChild.getWidth();
				}
			}
		}
	}
	
	/**
	 * 放倒所有牌
	 * @param site 方位
	 */
	public void laydownAll(int site) {
		isLayDown = true;
		int x = position.x;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				majiangChild.setPosition(x, position.y);
				majiangChild.laydown(site);
				if (reverse) {
					x -= majiangChild.getWidth() ;
				} else {
					x += majiangChild.getWidth() ;
				}
			}
		}
	}
	
	/**
	 * Same walk as laydownAll, but with the large laid-down face. isLayDown is not changed.
	 */
	public void laydownBigAll() {
		int x = position.x;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				majiangChild.setPosition(x, position.y);
				majiangChild.laydownBig();
				if (reverse) {
					x -= majiangChild.getWidth() ;
				} else {
					x += majiangChild.getWidth() ;
				}
			}
		}
	}

	/**
	 * Lines up every tile at the anchor's y without touching its face, alpha or raised state.
	 */
	public void sameHeightSort() {
		int x = position.x;
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				majiangChild.setPosition(x, position.y);
				if (reverse) {
					x -= majiangChild.getWidth();
				} else {
					x += majiangChild.getWidth();
				}
			}
		}
	}

	
	/**
	 * Returns a random value between -49 and 49 for each pair, so the resulting order is
	 * arbitrary.
	 */
	class RandomComparator implements Comparator<MAJIANGChild> { 
		@Override
		public int compare(MAJIANGChild object1, MAJIANGChild object2) {
			// 返回一个基于Math.random()的随机值
			return (int) ((Math.random() - 0.5) * 100);
		}
	}
	
	/**
	 * Orders by color*10+num. Example: color 1 num 5 gives 15, and color 2 num 1 gives 21, so the
	 * first tile comes first. This key keeps colors apart only while num stays below 10.
	 */
	class NormalCompare implements Comparator<MAJIANGChild> {

		@Override
		public int compare(MAJIANGChild object1, MAJIANGChild object2) {
			return (object1.getMAJIANG().getColor() * 10 + object1.getMAJIANG().getNum()) - (object2.getMAJIANG().getColor() * 10 + object2.getMAJIANG().getNum());
		}
		
	}

	/**
	 * 排常规序序
	 */
	public void sortLandscapeNoChangeState() {
		LogWawa.i();
		synchronized (majiangChilds) {
			Collections.sort(majiangChilds, new NormalCompare());
		}
		reSortMjs();
	}
	
	/**
	 * 排常规序序
	 */
	public void sortLandscape() {
		LogWawa.i();
		synchronized (majiangChilds) {
			Collections.sort(majiangChilds, new NormalCompare());
		}
		reInitialize(false);
	}


	public	void xipai(){
		
	}
	
	/**
	 *  关闭牌
	 */
	public void closeDown(){
		synchronized (majiangChilds) {
			for (MAJIANGChild majiangChild : majiangChilds) {
				majiangChild.closeDownNormal();
			}
		}
	}
	/**
	 * 随机打乱牌的顺序
	 */
	public void sortRandom() {
		synchronized (majiangChilds) {
			Collections.sort(majiangChilds, new RandomComparator());	
		}
		reInitialize(false);	
				
	}

	/**
	 * 获得队列的长度
	 * 
	 * @return
	 */
	public int getWidth() {
		synchronized (majiangChilds) {
			if (majiangChilds.size() == 0) return 0;
			MAJIANGChild last = majiangChilds.get(majiangChilds.size() - 1);
			int x1, x2;
			if (reverse) {
				x1 = position.x + last.getWidth();
				x2 = last.getPosition().x;
			} else {
				x1 = position.x;
				x2 = last.getPosition().x + last.getWidth();
			}
			return Math.abs(x2 - x1);
		}
	}

	/**
	 * 获得队列的高度
	 * 
	 * @return
	 */
	public int getHeight() {
		if (majiangChilds.size() > 0) {
			return majiangChilds.get(0).getHeigth();
		} else {
			return majiangManager.getNormalMAJIANGHeight();
		}
	}

	
	public boolean isLayDown() {
		return isLayDown;
	}

	public boolean isCloseDown(){
		return isCloseDown;
	}
	
	public void setLayDown(boolean isLayDown){
		this.isLayDown = isLayDown;
	}
	
	public void setCloseDown(boolean isCloseDown){
		this.isCloseDown = isCloseDown;
	}
	
	/**
	 * Number of drawable tiles, read under the lock. It can differ from majiangs.size() after
	 * setMjs or gang.
	 */
	public int getMjsSize() {
		synchronized (majiangChilds) {
			return majiangChilds.size();
		}
	}

	/**
	 * Drops the first equal model. Outside TING it also removes the first equal child and stops.
	 * In TING it gathers every equal child and removes only the last one, which takes the
	 * rightmost copy.
	 */
	public void remove(MAJIANG removeMajiang){
		LogWawa.d("TestSelfQueue:before majiangs = " + majiangs + ", removeMajiang = " + removeMajiang);
		int index = majiangs.indexOf(removeMajiang);
		if(index >= 0){
			majiangs.remove(index);
		}
		LogWawa.d("TestSelfQueue:after majiangs = " + majiangs + ", removeMajiang = " + removeMajiang);
		List<MAJIANGChild> removeChild = new ArrayList<MAJIANGChild>();
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				if(child.getMAJIANG().equals(removeMajiang)){
					LogWawa.d("TestSelfQueue:before majiangChilds = " + majiangChilds + ", removeChild = " + child);
					if(GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING){
						majiangChilds.remove(child);
						removeOneChild(child);
						LogWawa.d("TestSelfQueue:after remove majiangChilds = " + majiangChilds + ", removeChild = " + child);
						break;
					}else{
						removeChild.add(child);
					}
				}
			}
			if(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING && removeChild.size() > 0 )
			{
				majiangChilds.remove(removeChild.get(removeChild.size() - 1));
				removeOneChild(removeChild.get(removeChild.size() - 1));
			}
		}
	}
	
	/**
	 * Removes the last child and the last model, each only when its own list is non-empty.
	 */
	public void removeEnd(){
		synchronized (majiangChilds) {
			if(majiangChilds.size() > 0)
			{
				MAJIANGChild child = majiangChilds.get(majiangChilds.size() - 1);
				majiangChilds.remove(child);
				removeOneChild(child);
				
			}
		}
		if(majiangs.size() > 0)
		{
			majiangs.remove(majiangs.size() - 1);
		}
	}
	
	/**
	 * Sends every removal to the layer manager's bucket for this queue's site.
	 */
	@Override
	public void removeOneChild(ChildObject c) {
		MajiangLayerManager.getInstance().removeOneChild(c, mSite);
	}

	/**
	 * 移除集合
	 * @param removeWheresMjs
	 */
	public void remove(List<MAJIANG> removeWheresMjs) {
		if(removeWheresMjs != null){
			for (MAJIANG majiang : removeWheresMjs) {
				remove(majiang);
			}
		}
	}

	/**
	 * 移除全部
	 */
	public void removeAll() {
		for (MAJIANGChild majiangChild : majiangChilds) {
			removeOneChild(majiangChild);
		}
		majiangChilds.clear();
		majiangs.clear();
	}
	
	/**
	 * Actions 3 and 4 add a laid-down copy of the first model, and action 5 adds one that is
	 * closed unless site is 0. The copy sits one width right of the anchor and 20% of its height
	 * higher. Example: anchor (100, 200), width 40, height 60 put it at (140, 188). Every other
	 * action shows or updates a yellow count from MAJIANGManager.getGangNum. That count is created
	 * once, kept in others, and needs a first child to position it.
	 */
	public void gang(int action, int site){
		switch (action) {
		case 3:
		case 4:
			MAJIANGChild addGang = new MAJIANGChild(mContext);
			addGang.setValue(majiangs.get(0).getColor(), majiangs.get(0).getNum());
			addGang.laydown(site);
			// The new tile goes to the top layer rather than the normal one, so it is drawn over
			// the row's tile at that spot.
			addGang.setPosition(position.x + addGang.getWidth(), (int) (position.y - (float) addGang.getHeigth() * 0.2f));
			synchronized (majiangChilds) {
				majiangChilds.add(addGang);
			}
			addOneTopChild(addGang);
			majiangs.add(addGang.getMAJIANG());
			break;
		case 5:
			MAJIANGChild angangChild = new MAJIANGChild(mContext);
			angangChild.setValue(majiangs.get(0).getColor(), majiangs.get(0).getNum());
			if(site == 0){
				angangChild.laydown(site);
			}else{
				angangChild.closedown(site);
			}
			angangChild.setPosition(position.x + angangChild.getWidth(), (int) (position.y - (float) angangChild.getHeigth() * 0.2f));
			synchronized (majiangChilds) {
				majiangChilds.add(angangChild);
			}
			addOneTopChild(angangChild);
			majiangs.add(angangChild.getMAJIANG());
			break;
		default:
			if(gangTextChild == null){
				MAJIANGChild mjc = majiangChilds.get(0);
				gangTextChild = new SimpleTextChild(mContext);
				gangTextChild.setText(MAJIANGManager.getGangNum(action) + "");
				gangTextChild.getPaint().setColor(Color.YELLOW);
				gangTextChild.getPaint().setTextSize(45.0f * BaseGameActivity.getScaleYBase480());
				gangTextChild.setBorder(2, 0xFF200000);
				// Centres the text on the second tile slot, 80% of a tile height below the anchor.
				gangTextChild.setPosition(position.x + mjc.getWidth() + mjc.getWidth() / 2 - gangTextChild.getWidth() / 2, 
						(int) (position.y + mjc.getHeigth() * 0.8f));
				addOneTopChild(gangTextChild);
				others.add(gangTextChild);
			}
			gangTextChild.setText(MAJIANGManager.getGangNum(action) + "");
			break;
		}
	}
	
	/**
	 * Count label made by gang(); clear sets it to null so that it is built again.
	 */
	protected SimpleTextChild gangTextChild;
	
	/**显示暗杠的牌*/
	public void showAngangCards(int site) {
		for (MAJIANGChild child : majiangChilds) {
			if(child.isCloseDown()){
				child.laydown(site);
			}
		}
	}
	/**
	 * Site index passed to the layer manager on every add and remove.
	 */
	protected int mSite;
	@Override
	public void addOneChild(ChildObject c) {
		MajiangLayerManager.getInstance().addOneChild(c, mSite);
	}
	
	/**
	 * Same as addOneChild, but the tile goes into the site's top layer.
	 */
	public void addOneTopChild(ChildObject c) {
		MajiangLayerManager.getInstance().addOneTopChild(c, mSite);
	}

	/**
	 * Builds a child from the model and appends it. It also remembers that child as doorMajiang,
	 * the drawn tile that remove(MAJIANG, boolean) and resortEndMajiangAnim treat specially.
	 */
	public void add(MAJIANG majiangs,boolean jump) {
		LogWawa.i();
		MAJIANGChild child = new MAJIANGChild(mContext);
		child.setValue(majiangs.getColor(), majiangs.getNum());
		add(child, jump);
		doorMajiang = child;
		Log.d("MajiangJump", "add majinag = " + majiangs.getNum() + ", " + majiangs.getColor() + ", jump = " + jump);
	}
	
	/**
	 * Plays the tile sound only when the last tile is not raised. An empty row throws.
	 */
	public void jumpEnd() {
		synchronized (majiangChilds) {
			if (!majiangChilds.get(majiangChilds.size() - 1).isUp()) {
				SoundManager.play("sound/game/majiang_random_anim.ogg");
				Log.d("MajiangJump", "jumpEnd majinag = " + majiangChilds.get(majiangChilds.size() - 1).getMAJIANG().getNum() + ", "+ majiangChilds.get(majiangChilds.size() - 1).getMAJIANG().getColor());
			}
		}
	}
	
	/**
	 * 将最后一张牌分开
	 */
	public void splitEnd(){
		synchronized (majiangChilds) {

			if(RoomData.lordType == 31){
				majiangChilds.get(majiangChilds.size() - 1).move((int)(10*BaseGameActivity.getScaleXBase800()), 0);
			}else{
				majiangChilds.get(majiangChilds.size() - 1).move((int)(5*BaseGameActivity.getScaleXBase800()), 0);
			}
		}
	}
	
	
	/** 摸完牌后进入手牌区的响应 */
	public void transferEnd(final MAJIANG toHandMajiang,final MAJIANGQueue queue) {
		synchronized (majiangChilds) {
			final MAJIANGChild child = majiangChilds.get(majiangChilds.size() - 1);
			int xto = child.getPosition().x + (int) (5 * BaseGameActivity.getScaleXBase800());
			if(RoomData.lordType == 31){
				xto += (int) (5 * BaseGameActivity.getScaleXBase800());
			}
			
			final int yto = child.getPosition().y;
			// When the activity is resumed, the tile drops from 150 scaled pixels above and fades
			// in over 200 ms on layer 2000. When the drop ends, the fifth-tile tip is shown and
			// the tile goes back to layer 5. Otherwise the tile is placed at once on layer 5 and
			// no tip is shown.
			if(GameManager.mainActivity.gIsOnResume){
				child.setAnimationListener(new WAnimationListener() {
					@Override
					public void animationStart() {
						
					}
					
					@Override
					public void animationEnd() {
						LogWawa.i("我的牌");
						GameManager.mainActivity.mMAJIANGManager.showFifthMajiangTips(toHandMajiang,queue);
						
						child.setLayerIndex(5);
					}
				});
				
				child.setLayerIndex(2000);
				child.moveTo(xto, (int)(yto - 150 * BaseGameActivity.getScaleYBase480()), xto, yto, 200);
				child.alphaTo(0, 255, 200);
			}else{
				child.setLayerIndex(5);
				child.setPosition(xto, yto);
			}
			LogWawa.d("TestSelfQueue:transferEnd child = " + child);
		}
	}
	
	/**
	 * Appends to both lists. Only when jump is true does the tile get this queue's listeners, go
	 * to layer 5 and trigger reInitialize(true), which puts a lone tile 13 widths out. Without
	 * jump the row is simply lined up again.
	 */
	public void add(MAJIANGChild child, boolean jump) {
		LogWawa.i();
		majiangs.add(child.getMAJIANG());
		addOneChild(child);
		synchronized (majiangChilds) {
			majiangChilds.add(child);
		}
		if(jump){
			child.setLayerIndex(5);
			child.setChildChickDownListener(this);
			child.setChildChickUpListener(this);
			child.setClickMoveListener(this);
			reInitialize(true);
			SoundManager.play("sound/game/majiang_random_anim.ogg");
		}else{
			sameHeightSort();
		}
		LogWawa.d("TestSelfQueue:self addMajiangChild = " + child);
	}
	
	/**
	 * Puts the tile first in both lists. In the jump path reInitialize runs and then
	 * sameHeightSort, so the final positions are the plain row.
	 */
	public void addFirst(MAJIANGChild child, boolean jump) {
		majiangs.add(0, child.getMAJIANG());
		addOneChild(child);
		synchronized (majiangChilds) {
			majiangChilds.add(0, child);
		}
		if(jump){
			child.setLayerIndex(5);
			child.setChildChickDownListener(this);
			child.setChildChickUpListener(this);
			child.setClickMoveListener(this);
			reInitialize(true);
			SoundManager.play("sound/game/majiang_random_anim.ogg");
			sameHeightSort();
		}else{
			sameHeightSort();
		}
	}


	
	/**
	 * 添加手动出的牌，横屏麻将右侧隐藏的牌的展示及所有出的牌的处理
	 * @param child
	 */
	public void addTurnOutMajiangChild(MAJIANGChild child,int site) {
		majiangs.add(child.getMAJIANG());
		addOneChild(child);
		synchronized (majiangChilds) {
			majiangChilds.add(child);
		}
		// 添加完新出的牌，需要重新排列
		resortTurnOutMajiangChilds(site);
	}
	/**
	 * 每行出牌的最大数量
	 */
	protected static final int MAX_TURN_OUT_NUM_ONE_ROW = 10;

	/**
	 * Lays the tiles out in rows of MAX_TURN_OUT_NUM_ONE_ROW. Row 2 starts again at the anchor.
	 * Row 3 starts one tile width in from it, on the anchor side.
	 */
	protected void resortTurnOutMajiangChilds(int site) {
		int x = position.x;
		synchronized (majiangChilds) {
			for(int i=0; i<majiangChilds.size(); i++){
				MAJIANGChild majiangChild = majiangChilds.get(i);
				if(i < MAX_TURN_OUT_NUM_ONE_ROW){
					majiangChild.setPosition(x, position.y);
					if (reverse) {
						x -= majiangChild.getWidth();
					} else {
						x += majiangChild.getWidth();
					}
				}else if(i < MAX_TURN_OUT_NUM_ONE_ROW * 2){
					// 处理第二排
					if(i == MAX_TURN_OUT_NUM_ONE_ROW){
						x = position.x;
					}
					if(site == 0){
						// The row offset is the tile height minus 8 scaled pixels; it goes upward
						// for site 0 and downward for other sites. Example: height 60 and scale 1
						// put row 2 52 pixels away and row 3 104 pixels away.
						majiangChild.setPosition(x, position.y - (majiangChild.getHeigth() - (BaseGameActivity.getScaleYBase480()*8)));
					}else{
						majiangChild.setPosition(x, position.y + (majiangChild.getHeigth() - (BaseGameActivity.getScaleYBase480()*8)));
					}
					
					if (reverse) {
						x -= majiangChild.getWidth();
					} else {
						x += majiangChild.getWidth();
					}
				}else{
					// 处理第三排
					if(i == MAX_TURN_OUT_NUM_ONE_ROW * 2){
						if(reverse){
							x = position.x - majiangChild.getWidth();
						}else{
							x = position.x + majiangChild.getWidth();
						}
					}
					if(site == 0){
						majiangChild.setPosition(x, position.y - (majiangChild.getHeigth() - (BaseGameActivity.getScaleYBase480()*8))* 2);
					}else{
						majiangChild.setPosition(x, position.y + (majiangChild.getHeigth() - (BaseGameActivity.getScaleYBase480()*8))* 2);
					}
					if (reverse) {
						x -= majiangChild.getWidth();
					} else {
						x += majiangChild.getWidth();
					}
				}
			}
		}
		// 出牌后设置层级
		MajiangLayerManager.getInstance().resortMajiangChilds(site);
	}
	
	/**
	 * 添加牌，不重新排列位置
	 * @param child
	 */
	public void addNoLink(MAJIANGChild child) {
		majiangs.add(child.getMAJIANG());
		addOneChild(child);
		synchronized (majiangChilds) {
			majiangChilds.add(child);
		}
	}
	
	@Override
	public void childClickUp(final ChildObject childObject) {
		LogWawa.i("当前状态:"+GameManager.getInstance().getGameContext().getGameStatus());
		if(!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SEND_POKER) &&
				!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SC_MJ_DINGQUE)){
		   if(WaWaSystem.gameRoomInfo.getPlayType() != 71 || SCMajiangGeneralManager.getInstance().getFixLackManager().isAllFix() || GameManager.mainActivity.getRoomData().isResumeGame){
			postRun(new JobQueue.Task() {
				public void run() {
					LogWawa.i("要出牌");
					if(clickable && chooseMj != null && !GameManager.getInstance().mIsMyHu){
						if(GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("doubleClick", true)){                   
							// When the tapped tile's rect is the same object as the last tile's,
							// the counter takes an extra step. Example: from 0 it reaches 2, with
							// oneRect and twoRect the same, so a single tap can reach the
							// second-tap check.
							if (majiangManager.SelfQueue.getMjChilds().get(majiangManager.SelfQueue.getMjsSize() - 1).getRect() == childObject.getRect()) {
								index++;
								oneRect = childObject.getRect();
							}
							index ++;
							if (index == 1) {
								oneRect = childObject.getRect();
							}
							if (index >= 2) {
								twoRect = childObject.getRect();
							}
							// Rects are compared by value (getRect builds a new one). A second tap on the same rect
							// resets the counter, and proceeds only if the tile was already up
							// when pressed. A tap on a different rect becomes the new first tap.
							if(index >= 2){
								if (oneRect.equals(twoRect)) {
									 index = 0 ;
									 if (secondChooseMj != chooseMj) {
										 return;
									}
								}else {
									index = 1;
									oneRect = twoRect;
									return;
								}
							}else{
								return;
							}
						}
						// In single-tap style the tapped tile is played at once. The exception is
						// PREPARE_TING, where it is played only if it was already raised when
						// pressed. No request goes out while this player is substituted.
						if(WaWaSystem.GameSetting.DoubleClickTurnOutstyle == false){
							chooseMj = (MAJIANGChild) childObject;
							if(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.PREPARE_TING && secondChooseMj!=chooseMj){
								
							}else{
								// 托管时不发送出牌请求
								if(GameManager.getInstance().getGameContext().isSubstituted(0)){
									LogWawa.i("hasPlayedMajiangAction--------------已经请求托管，出牌无效");
								}else{
									// The flag is set just before the request is sent.
									WaWaSystem.hasPlayedMajiangAction = true;
									LogWawa.i("hasPlayedMajiangAction--------------true");
									sendTurnOut(chooseMj);
								}
							}
						}else if(!move && chooseMj == childObject && doubleMove && !chooseMj.isUp()){
							cancelChooseAll();
							if(chooseMj != null){
								//跳起选中的牌
								SoundManager.play("sound/game/majiang_random_anim.ogg");
								chooseMj.jump();
								if(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.PREPARE_TING){
									majiangManager.requestTingQuery(chooseMj, childObject.getPosition().x+childObject.getWidth()/2, childObject.getPosition().y);
								}
							}
						}
					}
				}
			});
		  }
		}
	}

	/**
	 * Requests less than 1500 ms apart are dropped. lastSendTurnOutTime is stamped only after the
	 * chow check below passes, so a refused tile does not start the wait.
	 */
	public void sendTurnOut(MAJIANGChild majiangChild){
		if(System.currentTimeMillis() - lastSendTurnOutTime >= 1500){
			//台湾牌限制不能出同络牌
			if(RoomData.lordType == 31 && GameManager.getInstance().getGameContext().isSelfCanTurnOut() &&
					((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getActionResult() != null &&
					((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getActionResult().action == 1 &&
					((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getActionResult().uid == GameManager.getInstance().getGameContext().getSelfUserId()){
				LogWawa.i("台湾麻将吃牌，不能出同络牌");
				MAJIANG eatMajiang = ((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getActionResult().actionCard;
				List<MAJIANG> eatMajiangs = majiangManager.getLayDownMjs();
				LogWawa.i("吃的牌列:"+eatMajiangs +"   被吃的牌:"+eatMajiang+"   要出的牌:"+majiangChild.getMAJIANG());
				if (eatMajiangs != null && !eatMajiangs.isEmpty()) {
					if(eatMajiang != null){
						// After one's own chow (action 1) under lordType 31, this finds where the
						// eaten tile sits in the laid-down run.
						int index = 0;
						for(MAJIANG eatMajiangChild : eatMajiangs){
							if (eatMajiangChild.compareTo(eatMajiang)==0) {
								break;
							} 
							index++;
						}
						// The play is refused when it is the eaten tile itself, or a tile of the
						// same color three away on the open side. Example: run [3,4,5] with the 3
						// eaten (index 0) blocks 3 and 6. The same run with the 5 eaten (index 2)
						// blocks 5 and 2.
						boolean isEqual = false;
						if(majiangChild.getMAJIANG().compareTo(eatMajiang) ==0){
							isEqual = true;
						}else if (majiangChild.getMAJIANG().getColor() == eatMajiangs.get(index).getColor()) {
							if(index == 0){
								if(majiangChild.getMAJIANG().getNum() == ((eatMajiangs.get(index).getNum() + 3))){
									isEqual = true;
								}
							}else if(index == 2){
								if(majiangChild.getMAJIANG().getNum() == ((eatMajiangs.get(index).getNum() - 3))){
									isEqual = true;
								}
							}
						}
						
						// The refusal shows a text over a translucent box on the dialog layer for
						// 2000 ms and sends nothing.
						if(isEqual){
							final SimpleTextChild child = new SimpleTextChild(mContext);
							child.setText(GameHelp.getString(R.string.txt_prompt_not_tongluopai));
							int height = (int) (BaseGameActivity.screenHeight * 0.1f);
							Paint p = new Paint();
							p.setColor(Color.WHITE);
							p.setTextSize(height * 0.4f);
							p.setFakeBoldText(false);
							child.setPaint(p);
							child.setPosition(WaWaSystem.screenWidth / 2 - child.getWidth() / 2, BaseGameActivity.screenHeight - 115*BaseGameActivity.getScaleYBase480());
							final RectChild bg = new RectChild(mContext);

							int wb = (int) (BaseGameActivity.screenWidth * 0.55f);
							bg.getPaint().setColor(0x66000000);
							bg.setRect(new RectF(child.getPosition().x - wb * 0.05f, 
									child.getPosition().y - height *0.5f,
									child.getPosition().x + child.getWidth() + wb * 0.05f,
									child.getPosition().y + height *0.2f));
							mActivity.addOneDialogChild(bg);
							mActivity.addOneDialogChild(child);
							postDlyRun(new JobQueue.Task() {
								@Override
								public void run() {
									mActivity.removeOneDialogChild(child);
									mActivity.removeOneDialogChild(bg);
								}
							}, 2000);
							return;
						}
					}
				}
			}
			
			lastSendTurnOutTime = System.currentTimeMillis();
			LogWawa.i("手动出牌  我能否出牌"+GameManager.getInstance().getGameContext().isSelfCanTurnOut());
			LogWawa.i("我的手牌:"+majiangs);
			// The pressed tile is cleared before any sending, so a later release will not play it
			// again.
			chooseMj = null;
			if(GameManager.getInstance().getGameContext().isSelfCanTurnOut())
			{
				// A negative remaining-tile count only logs. Color 4 tiles are not sent, and
				// neither are tiles during TING.
				if(GameManager.getInstance().getGameContext() != null && ((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getTurnOutInfo() != null
						&& ((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getTurnOutInfo().getRemainCount()<0){
					LogWawa.i("chenmo:手动出牌，当前剩余牌数量："+((MAJIANGGameContext)GameManager.getInstance().getGameContext()).getTurnOutInfo().getRemainCount());
				}else{
					
					if(majiangChild.getMAJIANG().getColor() != 4){
						
						final GameStatus status = GameManager.getInstance().getGameContext().getGameStatus();
						if(status != GameStatus.TING){
							//出牌时保存出牌位置
							majiangManager.selfTurnOutPosition = new Point(majiangChild.getPosition());
							//出牌发送信息
							majiangManager.turnOutBySite(0, majiangChild.getMAJIANG(), false, true, false);
							majiangManager.sSelfTurnOut = true;

							postRun(new JobQueue.Task() {
								@Override
								public void run() {
									if(majiangChild.getMAJIANG().getColor() == 4){
										GameManager.getInstance().getGameContext().setSelfCanTurnOut(true);
									}else{
										// In PREPARE_TING, when the player flag is not yet 1,
										// action 6 is sent with a one-tile list. The flag is then
										// set to 1, ting talk is removed and the hand goes gray.
										// In every other case action 127 is sent with no list.
										if(status == GameStatus.PREPARE_TING){
											if(GameManager.getInstance().getGameContext().getPlayers()[0].getMAJIANGPlayFlag() != 1){
												List<MAJIANG> data = new ArrayList<MAJIANG>();
												data.add(majiangChild.getMAJIANG());
												GameManager.getInstance().getGameContext().getPlayers()[0].setMAJIANGPlayFlag(1);
												majiangManager.removeTingTalks_CancelTings();
												setAllGray();
												LogWawa.e("request ting!");
											ActionManager.sendAction(new MAJIANGActionListMananger.ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(),
													(byte) 6, (byte) 1, majiangChild.getMAJIANG(), data));
											}else{
												MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(),
														(byte) 127, (byte) 1, majiangChild.getMAJIANG(), null);
												ActionManager.sendAction(result);
											}
										}else{
											MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(),
													(byte) 127, (byte) 1, majiangChild.getMAJIANG(), null);//玩家主动出牌
											ActionManager.sendAction(result);	
										}
									}
								}
							});
						}
					}
				}
			}
		}
	}
   /**
    * Time of the last accepted turn-out request, used by the 1500 ms check in sendTurnOut.
    */
   long lastSendTurnOutTime = 0;
	@Override
	public void clickMove(final ChildObject childObj) {
		if(!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SEND_POKER)){
			if(clickable){
				postRun(new JobQueue.Task() {
					public void run() {
						if(doubleMove && !move){
							doubleMove = Math.abs((mActivity.getMotionEvent().getY() - lastClickDown.y)/(mActivity.getMotionEvent().getX() - lastClickDown.x)) > 0.8;
						}
						// A horizontal slide, or the single-tap style, raises whichever tile the
						// finger is over when it is not already up. This lets a finger run along
						// the row.
						if(!WaWaSystem.GameSetting.DoubleClickTurnOutstyle || !doubleMove){
							MAJIANGChild child = (MAJIANGChild)childObj;
							if(!child.isUp())
							{
								cancelChooseAll();
								SoundManager.play("sound/game/majiang_random_anim.ogg");
								child.jump();
								if(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.PREPARE_TING){
									majiangManager.requestTingQuery(child, child.getPosition().x+child.getWidth()/2, child.getPosition().y);
								}
							}
						}
					}
				});
				LogWawa.i("我的手牌:"+majiangs);
			}		
		}
	}
	// 手指拖动事件
	public void figgerMove(final MotionEvent event) {
		if(!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SEND_POKER)){
			if(clickable && doubleMove){
				postRun(new JobQueue.Task() {
					public void run() {
						if(chooseMj != null){
							move = true;
							if(!chooseMj.isUp()){
								cancelChooseAll();
								SoundManager.play("sound/game/majiang_random_anim.ogg");
								chooseMj.jump();
							}
							// 牌跟随手指移动
							chooseMj.setPosition((int)(event.getX()-chooseMj.getWidth()/2), (int)(event.getY()-chooseMj.getHeigth()*0.97f));
						}
					}
				});
				LogWawa.i("我的手牌:"+majiangs);
			}
		}
	}
	// 手指抬起事件
	public void figgerUp(final MotionEvent event) {
		postRun(new JobQueue.Task() {
			public void run() {
				if(!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SEND_POKER) &&
						!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SC_MJ_DINGQUE)){
				   if(WaWaSystem.gameRoomInfo.getPlayType() != 71 || SCMajiangGeneralManager.getInstance().getFixLackManager().isAllFix()){
					if(clickable){
						if(chooseMj != null && doubleMove){
							if(move){
								if(chooseMj.getPosition().y + chooseMj.getHeigth()>=position.y){
									LogWawa.i("发现滑动的麻将在基线下方，归位");
									reInitialize(false);
									SoundManager.play("sound/game/majiang_random_anim.ogg");
									chooseMj.jump();
									if(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.PREPARE_TING){
										majiangManager.requestTingQuery(chooseMj, chooseMj.getPosition().x+chooseMj.getWidth()/2, chooseMj.getPosition().y);
									}
								} else {
									sendTurnOut(chooseMj);
								}
							}
							chooseMj = null;
						}
					}
				  }
				}
			}
		});
		LogWawa.i("我的手牌:"+majiangs);
	}
	
	/**
	 * Tile under the last press. childClickDown sets it; sendTurnOut and figgerUp clear it.
	 */
	protected MAJIANGChild chooseMj;
	
	/**
	 * Equal to chooseMj only when that tile was already raised at the moment of the press. A
	 * second tap needs this before it plays the tile.
	 */
	protected MAJIANGChild secondChooseMj;
	
	/**
	 * Tap counter and the rects of the first and second tap, used by the double-tap check in
	 * childClickUp. They persist across taps.
	 */
	private int index = 0;
	private Rect oneRect = null;
	private Rect twoRect = null;
	
    /**
     * Position of the first tile whose model equals num, or null when none matches.
     */
    Point findMajiangPosition(MAJIANG num) {
    	synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				if(child.getMAJIANG().equals(num)){
					return child.getPosition();
				}
			}
		}
    	return null;
    }
    
    /**
     * Same search, but the last matching tile wins.
     */
    Point findFifthMajiangPosition(MAJIANG num) {
    	MAJIANGChild majiangchild = null;
    	synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				if(child.getMAJIANG().equals(num)){
					majiangchild = child;
				}
			}
			if (majiangchild != null) {
				return majiangchild.getPosition();
			}
			return null;
		}
    }
    
    @Override
    public void childClickDown(final ChildObject childObject) {
    	LogWawa.i("当前状态:"+GameManager.getInstance().getGameContext().getGameStatus());
    	LogWawa.i("当前状态  点击"+clickable);
    	if(!(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.SEND_POKER)){
			postRun(new JobQueue.Task() {
				public void run() {
					if(clickable){
						majiangManager.setChooseMj((MAJIANGChild) childObject);
						LogWawa.i("点击出牌");
						chooseMj = (MAJIANGChild) childObject;
						if (chooseMj.isUp()) {
							secondChooseMj = chooseMj;
						} else {
							secondChooseMj = null;
						}
						move = false;
						doubleMove = true;
						if(WaWaSystem.GameSetting.DoubleClickTurnOutstyle == false && !chooseMj.isUp()){
							cancelChooseAll();
							if(chooseMj != null)
							{
								chooseMj.jump();
								majiangManager.setChooseMj(chooseMj);
								//跳起选中的牌
								SoundManager.play("sound/game/majiang_random_anim.ogg");
								if(GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.PREPARE_TING){									
									majiangManager.requestTingQuery(chooseMj, chooseMj.getPosition().x+chooseMj.getWidth()/2,(int)(chooseMj.getPosition().y-8*BaseGameActivity.getScaleYBase480()) );
								}
							}else{
								return;
							}
						}
						lastClickDown.x = (int) mActivity.getMotionEvent().getX();
						lastClickDown.y = (int) mActivity.getMotionEvent().getY();
					}
				}
			});
    	}
	}

	public void rangVerticalMajiang() {
		
	}

	@Override
	public void initialize() {

	}

	@Override
	public void clearOldGame() {

	}
	
	/**
	 * Marks every tile whose color equals s minus 1. Example: s 2 marks color 1. When the hand is
	 * not laid down, it is re-sorted with the marked tiles last, and the last tile is split off if
	 * this player may play.
	 */
	public void handleFixLack(int s){
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				if(child.getMAJIANG().getColor() == s -1){
					child.setFixLack(true);
				}
			}
		}
		if(!isLayDown){
			// 缺的牌排到最后
			reSortLandscapeNoChangeState();
			if(GameManager.getInstance().getGameContext().isSelfCanTurnOut()){
				splitEnd();
			}
		}
	}
	
	public void reSortLandscapeNoChangeState() {
		LogWawa.i();
		synchronized (majiangChilds) {
			// Unmarked tiles come before marked ones. Marked tiles are ordered by number alone,
			// and unmarked tiles by color*10+num. Example: marked color 1 num 3 against unmarked
			// color 0 num 9 puts the unmarked tile first.
			Collections.sort(majiangChilds, new Comparator<MAJIANGChild>() {
				public int compare(MAJIANGChild object1, MAJIANGChild object2){
					if(object2.isFix() && object1.isFix()){
						return object1.getMAJIANG().getNum() - object2.getMAJIANG().getNum();
					}else if(object2.isFix() && !object1.isFix()){
						return -1;
					}else if(!object2.isFix() && object1.isFix()){
					    return 1;
					}else{
					    return (object1.getMAJIANG().getColor() * 10 + object1.getMAJIANG().getNum()) - (object2.getMAJIANG().getColor() * 10 + object2.getMAJIANG().getNum());
					}
				}	
			});
		}
		reInitialize(false);
	}
	
	/**
	 * 添加四川麻将的牌
	 * @param majiangs
	 * @param jump
	 */
	public void addSCMajiang(MAJIANG majiangs,boolean jump) {
		MAJIANGChild child = new MAJIANGChild(mContext);
		child.setValue(majiangs.getColor(), majiangs.getNum());
		addSCMajiang(child, jump);
		child.setSite(0);
		doorMajiang = child;
	}
	
	/**
	 * Same steps as add(MAJIANGChild, boolean), plus a lacking-suit mark: the tile is marked when
	 * its color equals the confirmed lacking value minus 1.
	 */
	public void addSCMajiang(MAJIANGChild child, boolean jump) {
		majiangs.add(child.getMAJIANG());
		addOneChild(child);
		synchronized (majiangChilds) {
			majiangChilds.add(child);
		}
		if(jump){
			child.setLayerIndex(5);
			child.setChildChickDownListener(this);
			child.setChildChickUpListener(this);
			child.setClickMoveListener(this);
			reInitialize(true);
			SoundManager.play("sound/game/majiang_random_anim.ogg");
			sameHeightSort();
		}else{
			sameHeightSort();
		}
		if(child.getMAJIANG().getColor() == SCMajiangGeneralManager.getInstance().getCofirmFixLack() - 1){
			child.setFixLack(true);
		}else{
			child.setFixLack(false);
		}
		LogWawa.d("TestSelfQueue:self addMajiangChild = " + child);
	}

	public void insertSCMJEnd() {
		synchronized (majiangChilds) {
			int n = majiangChilds.size();
			if(n != 0)
			{
				MAJIANGChild child = majiangChilds.get(n - 1);
				if(majiangChilds.get(n - 1).equals(child)){
				}else{
					child.blink();
				}
			}
		}
	}

	/**
	 * Always sets the closed flag, but tiles are turned to their closed face only for site 2.
	 */
	public void changeToClosedownState(int site) {
		setCloseDown(true);
		synchronized (majiangChilds) {
			if(site != 0){
				if(site == 2){
					
					for (MAJIANGChild majiangChild : majiangChilds) {
						majiangChild.closedown(site);
					}
					
				}
			}
		}
	}

	/**
	 * Drops one equal model first. Without wheresJump, a matching drawn tile is removed ahead of
	 * any other copy, wherever the loop is. Its spot goes into selfTurnOutPosition, and last and
	 * doorMajiang are cleared. Otherwise the first equal child is removed and its spot recorded.
	 */
	public void remove(MAJIANG removeMajiang, boolean wheresJump) {
		int index = majiangs.indexOf(removeMajiang);
		if(index >= 0){
			majiangs.remove(index);
		}
		synchronized (majiangChilds) {
			for (MAJIANGChild child : majiangChilds) {
				if(!wheresJump){
					if(doorMajiang != null && doorMajiang.getMAJIANG().equals(removeMajiang)){
						//在这里设置什么牌出去了
						majiangChilds.remove(doorMajiang);
						removeOneChild(doorMajiang);
						majiangManager.selfTurnOutPosition.x = doorMajiang.getPosition().x;
						majiangManager.selfTurnOutPosition.y = doorMajiang.getPosition().y;
						last = null;
						doorMajiang = null;
						break;
					}
					if(child.getMAJIANG().equals(removeMajiang)){
						//在这里设置什么牌出去了
						majiangChilds.remove(child);
						removeOneChild(child);
						majiangManager.selfTurnOutPosition.x = child.getPosition().x;
						majiangManager.selfTurnOutPosition.y = child.getPosition().y;
						break;
					}
				}else{
					// With wheresJump, only an equal tile at the recorded x is removed. Its y must
					// match either the recorded y or the baseline.
					if(child.getMAJIANG().equals(removeMajiang) && child.getPosition().x == majiangManager.selfTurnOutPosition.x
							&& (child.getPosition().y == majiangManager.selfTurnOutPosition.y || child.getPosition().y == position.y)){
						majiangChilds.remove(child);
						removeOneChild(child);
						break;
					}
					if(child.getMAJIANG().equals(removeMajiang) && GameManager.getInstance().getGameContext().isSelfCanTurnOut() && GameManager.getInstance().getGameContext().getGameStatus() != GameStatus.TING){
						if(GameManager.getInstance().getGameContext().isSubstituted(0)){
						}
					}
				}
			}
		}
	}

	/**
	 * Tile being moved into place by resortEndMajiangAnim.
	 */
	MAJIANGChild last = null;
	/**
	 * True from the start of the drawn tile's curve until that animation ends; hasAnimation
	 * reports it.
	 */
	protected boolean mAnimation = false;
	/**
	 * Curve built by resetLastMajiangsPos and handed to the tile 150 ms later.
	 */
	TWBezierAnimation action = null;
	/**
	 * Most recently drawn tile, set by add(MAJIANG, boolean) and addSCMajiang(MAJIANG, boolean)
	 * and cleared by clearDoorCard.
	 */
	private MAJIANGChild doorMajiang;
	/**
	 * When a drawn tile is still held and lies away from the played spot, it is taken out, the
	 * rest are sorted, and its target index is found. It is then set moving and appended again.
	 * With no drawn tile, the last tile is handled the same way, unless it lies left of the played
	 * spot. After 150 ms the curve starts and the list is sorted again. Once the curve ends,
	 * sortLandscape rebuilds the row.
	 */
	public void resortEndMajiangAnim() {
		LogWawa.i();
		last = doorMajiang;
		if(last != null){
			if(last.getPosition().x != majiangManager.selfTurnOutPosition.x){
				LogWawa.i("出牌牌摸牌:" + last.getMAJIANG());
				
				synchronized (majiangChilds) {
					int lastPos = majiangChilds.size();
					// When the last child matches the drawn tile by value, the last entry is
					// dropped but the drawn tile object itself is kept as the mover.
					if(last.getMAJIANG().compareTo(majiangChilds.get(lastPos - 1).getMAJIANG()) == 0){
						last = doorMajiang;
						majiangChilds.remove(lastPos - 1);
					}else{
						last = majiangChilds.remove(lastPos - 1);
					}
					Collections.sort(majiangChilds, new NormalCompare());
				}
				int lastShouldPosition = getLastShouldPosition(last, true);
				resetLastMajiangsPos(last, lastShouldPosition);
				
				synchronized (majiangChilds) {
					majiangChilds.add(last);
				}
			}	
		}else{
			LogWawa.i("出牌牌有操作");
			synchronized (majiangChilds) {
				int lastPos = majiangChilds.size();
				if(majiangChilds.get(lastPos - 1).getPosition().x < majiangManager.selfTurnOutPosition.x){
					// 说明之前可能发生碰\杠\吃，，所以最后一张牌不用做动画
					return;
				}
				last = majiangChilds.remove(lastPos - 1);
				Collections.sort(majiangChilds, new NormalCompare());
			}
			int lastShouldPosition = getLastShouldPosition(last, false);
			resetLastMajiangsPos(last, lastShouldPosition);
			
			synchronized (majiangChilds) {
				majiangChilds.add(last);
			}
		}
		
		LogWawa.i("执行动画   action==null?:" + (action == null) + "   last==null?:" + (last == null));
		if(action != null){
			action.setAnimationListener(new WAnimationListener() {
				
				@Override
				public void animationStart() {
				}
				
				@Override
				public void animationEnd() {
					LogWawa.i("执行动画  结束");
					action = null;
					sortLandscape();
					mAnimation = false;
					last = null;
				}
			});
		}
		postDlyRun(new JobQueue.Task() {
			
			@Override
			public void run() {
				if((action!= null) && last != null){
					LogWawa.i("执行动画  有没有");
					mAnimation = true;
					action.setInterpolator(AccelerateDecelerateInterpolator.$(0.5f));
					last.setAnimationAction(action);
				}
				synchronized (majiangChilds) {
					Collections.sort(majiangChilds, new NormalCompare());
				}
			}
		}, 150);
	}
	
	/**
	 * Here `position` is the index of the first larger tile, or the last index. The first block
	 * chooses where the curve ends when that index is not the end. It ends one width left of the
	 * tile there for index 0 or a far played spot, or just right of the previous tile when the
	 * played spot is 0.9 to 1.4 widths left of it. When the played spot is not left of that tile,
	 * it ends on that tile's x. Example: a tile at x 300 with width 40 gives the band 244 to 264.
	 */
	private void resetLastMajiangsPos(MAJIANGChild lastMajiang, int position) {
		synchronized (majiangChilds) {
			int n = majiangChilds.size();
			int x = majiangChilds.get(position).getPosition().x + majiangChilds.get(position).getWidth();
		
			if(position != n - 1){
				MAJIANGChild curMa = majiangChilds.get(position);
				
				if(majiangManager.selfTurnOutPosition.x < curMa.getPosition().x){
					if(position == 0){
						action = TWBezierAnimation.$(lastMajiang.getPosition().x, this.position.y, 400, lastMajiang);
						action.moveTo(lastMajiang.getPosition().x, this.position.y, curMa.getPosition().x - lastMajiang.getWidth(), this.position.y, 300);
					}else if(majiangManager.selfTurnOutPosition.x <= majiangChilds.get(position).getPosition().x - majiangChilds.get(position).getWidth() * 0.9f &&
							majiangManager.selfTurnOutPosition.x >= (majiangChilds.get(position).getPosition().x  - majiangChilds.get(position).getWidth() * 1.4f) &&
							position > 0)
					{
						//出牌位置在插入位置前一张牌的范围内
						action = TWBezierAnimation.$(lastMajiang.getPosition().x, this.position.y, 400, lastMajiang);
						action.moveTo(lastMajiang.getPosition().x, this.position.y, majiangChilds.get(position - 1).getPosition().x + curMa.getWidth(), this.position.y, 300);
					}else{
						LogWawa.i("出牌牌位置小于查看");
						action = TWBezierAnimation.$(lastMajiang.getPosition().x, this.position.y, 400, lastMajiang);
						action.moveTo(lastMajiang.getPosition().x, this.position.y, curMa.getPosition().x - curMa.getWidth(), this.position.y, 300);
					}
				}else{
					action = TWBezierAnimation.$(lastMajiang.getPosition().x, this.position.y, 400, lastMajiang);
					action.moveTo(lastMajiang.getPosition().x, this.position.y, curMa.getPosition().x, this.position.y, 300);
				}
			}
			// A played spot left of the insert tile means the gap lies to the left. In the band
			// case, or at index 0, tiles are just returned to the baseline. Otherwise lower tiles
			// shift left toward the gap.
			if(majiangManager.selfTurnOutPosition.x < majiangChilds.get(position).getPosition().x)
			{
				LogWawa.i("出牌牌位置小于加牌位置:" + majiangManager.selfTurnOutPosition.x + "  加牌位置:" + position 
						+ "   手牌个数:" + n +"    牌宽:" + lastMajiang.getWidth()+"   插入位置:" + majiangChilds.get(position).getPosition().x);
				if(majiangManager.selfTurnOutPosition.x <= majiangChilds.get(position).getPosition().x - majiangChilds.get(position).getWidth() * 0.9f &&
						majiangManager.selfTurnOutPosition.x >= (majiangChilds.get(position).getPosition().x  - majiangChilds.get(position).getWidth() * 1.4f) &&
						position != n - 1){
					LogWawa.i("出牌牌前一个位置");
					//准备执行整齐移位动画
					for (int i = position; i < n; i++) {
						MAJIANGChild curChild = majiangChilds.get(i);
						curChild.setPosition(curChild.getPosition().x, this.position.y);
						curChild.initialize();
					}
					return;
				}else if(position == 0){
					LogWawa.i("出牌牌位置为零");
					for (MAJIANGChild mjc : majiangChilds) {
						mjc.setPosition(mjc.getPosition().x, this.position.y);
						mjc.initialize();
					}
					return;
				}else{
					//最后判断摸的牌到底要被加在哪里
					if (position == n-1 && (majiangManager.selfTurnOutPosition.x < majiangChilds.get(position).getPosition().x)) {
						//如果摸到的牌一样或者倒数第二张要插入的牌那么就和最后一样
						int lastInsertNum = lastMajiang.getMAJIANG().getColor() * 10 + lastMajiang.getMAJIANG().getNum();
						int lastNum = majiangChilds.get(position).getMAJIANG().getColor() * 10 + majiangChilds.get(position).getMAJIANG().getNum();
						if (lastInsertNum - lastNum >=0) {
							LogWawa.i("出牌牌最后");
							lastMajiang.moveTo(lastMajiang.getPosition().x, this.position.y, majiangChilds.get(n - 1).getPosition().x, this.position.y, 150);
						} else {
							LogWawa.i("出牌牌倒数二");
							action = TWBezierAnimation.$(lastMajiang.getPosition().x, this.position.y, 400, lastMajiang);
							action.moveTo(lastMajiang.getPosition().x, this.position.y, majiangChilds.get(n - 1).getPosition().x - lastMajiang.getWidth(), this.position.y, 200);
						}
					}
					// 最后判断摸的牌到底要被加在哪里
					if (position == n-1) {
						//如果摸到的牌一样那么就和最后一样
						int lastInsertNum = lastMajiang.getMAJIANG().getColor() * 10 + lastMajiang.getMAJIANG().getNum();
						int lastNum = majiangChilds.get(position).getMAJIANG().getColor() * 10 + majiangChilds.get(position).getMAJIANG().getNum();
						if (lastInsertNum - lastNum >=0) {
							//比那个要更加大就正常处理
						} else {
							//比那个要把他放在其前面一张牌
							position -=1;
						}
					}else{
						position -=1;
					}
					LogWawa.i("出牌牌移牌个数:" + position);
					for (int i = position + 1; i < n; i++) {
						if (i == n) {
							break;
						}
						MAJIANGChild curChild = majiangChilds.get(i);
						curChild.getPosition().x = curChild.getPosition().x;
						curChild.initialize();
					}
					// Walks left from the insert point. Tiles larger than the mover step along by
					// one width each, and smaller ones slide over only when they lie at or right
					// of the played spot.
					int positionX = majiangChilds.get(position).getPosition().x - majiangChilds.get(position).getWidth();
					for (int i = position; i >=0; i--) {
						MAJIANGChild curChild = majiangChilds.get(i);
						int curNum = curChild.getMAJIANG().getColor() * 10 + curChild.getMAJIANG().getNum();
						int insertNum = lastMajiang.getMAJIANG().getColor() * 10 + lastMajiang.getMAJIANG().getNum();
						if (insertNum - curNum < 0) {
							curChild.getPosition().x = positionX;
							curChild.initialize();
							if (reverse) {
								positionX += curChild.getWidth() ;
							} else {
								positionX -= curChild.getWidth() ;
							}
						} else {
							//该牌的横坐标
							int maxPositionX = curChild.getPosition().x;
							if (maxPositionX >= majiangManager.selfTurnOutPosition.x) {
								curChild.moveTo(curChild.getPosition().x, this.position.y, positionX, this.position.y, 110);
								curChild.initialize();
								if (reverse) {
									positionX += curChild.getWidth() ;
								} else {
									positionX -=  curChild.getWidth() ;
								}
							}
						}
					}
				}
			}else{
				LogWawa.i("出牌牌牌位置大于加牌位置   加牌位置:" + position + "   手牌个数:" + n);
				// The gap lies to the right. A mover at least as large as the last tile slides to
				// one width past it and the method returns. A smaller one curves onto the last
				// tile's x.
				if(position == n-1)
				{
					int lastInsertNum = lastMajiang.getMAJIANG().getColor() * 10 + lastMajiang.getMAJIANG().getNum();
					int lastNum = majiangChilds.get(position).getMAJIANG().getColor() * 10 + majiangChilds.get(position).getMAJIANG().getNum();
					if (lastInsertNum - lastNum >=0) {
						LogWawa.i("出牌牌牌位置加牌加最后");
						lastMajiang.moveTo(lastMajiang.getPosition().x, this.position.y, majiangChilds.get(majiangChilds.size() - 1).getPosition().x + lastMajiang.getWidth(), this.position.y, 150);
						return;
					}else{
						LogWawa.i("出牌牌牌位置加牌加倒数第二");
						action = TWBezierAnimation.$(lastMajiang.getPosition().x, this.position.y, 400, lastMajiang);
						action.moveTo(lastMajiang.getPosition().x, this.position.y, majiangChilds.get(majiangChilds.size() - 1).getPosition().x, this.position.y, 200);
					}
				}
				// 按位置从小到大整理手牌
				int positionX = majiangChilds.get(position).getPosition().x + majiangChilds.get(position).getWidth();
				// From the insert index onward, tiles right of the played spot stay put. Tiles
				// left of it slide one width at a time to fill the gap.
				for (int i = position; i < n; i++) {
					MAJIANGChild curChild = majiangChilds.get(i);
					if(curChild.getPosition().x > majiangManager.selfTurnOutPosition.x){
						LogWawa.i("出牌牌牌位置该牌位置大于出牌位置");
						positionX = curChild.getPosition().x;
						curChild.getPosition().x = positionX;
						curChild.initialize();
					}else{
						curChild.moveTo(curChild.getPosition().x, this.position.y, positionX, this.position.y, 110);
						curChild.initialize();
						if (reverse) {
							positionX -= curChild.getWidth() ;
						} else {
							positionX +=  curChild.getWidth() ;
						}
					}
					
				}
			}
		}
		// Reached only when no branch above returned, so an early return leaves the mover's alpha
		// unchanged.
		last.setAlpha(255);
	}

	/**
	 * Returns the first index whose tile key is greater than the mover's, or size minus 1 when
	 * none is. Example: keys [12,15,23] give 2 for a drawn 16 and also 2 for a drawn 30. An empty
	 * list gives -1.
	 */
	private int getLastShouldPosition(MAJIANGChild lastMajiang, boolean wheresJump) {
		synchronized (majiangChilds) {
			for(int i = 0; i < majiangChilds.size(); i++){
				MAJIANGChild curMa = majiangChilds.get(i);
				int curNum = lastMajiang.getMAJIANG().getColor() * 10 + lastMajiang.getMAJIANG().getNum();
				int curNum2 = curMa.getMAJIANG().getColor() * 10 + curMa.getMAJIANG().getNum();
				if(curNum - curNum2 < 0){
					return i;
				}
			}
			return majiangChilds.size() - 1;
		}
	}

	/**
	 * Forgets the drawn tile and resets the recorded played spot to (-1, -1).
	 */
	public void clearDoorCard() {
		doorMajiang = null;
		majiangManager.selfTurnOutPosition.x = -1;
		majiangManager.selfTurnOutPosition.y = -1;
	}
	
	/**
	 * With true, each tile moves from this site's layer to the dialog layer. With false, it goes
	 * back.
	 */
	public void setIsDlgChild(boolean bool){
		synchronized (majiangChilds) {
			for(MAJIANGChild child : majiangChilds){
				if(bool){
					removeOneChild(child);
					addOneDialogChild(child);
				}else{
					mActivity.removeOneDialogChild(child);
					addOneChild(child);
				}
			}
		}
	}

	/**
	 * True while the drawn tile's curve from resortEndMajiangAnim is running.
	 */
	public boolean hasAnimation() {
		return mAnimation;
	}
	
}
