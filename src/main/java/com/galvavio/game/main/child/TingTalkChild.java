/*
 * Builds a pop-up bubble that lists TingItem entries in a five-column grid beside a title, with up
 * to three caption texts along the bottom; each entry is drawn as a small tile with its fan count.
 * Callers must set the list with setTings and the anchor with setPointer before addChilds runs.
 * addChilds reads both: the list sizes the TingTipImage background and the anchor picks its arrow
 * side. resetPosition only gives a meaningful result after addChilds, once arrowPos and the
 * background height exist. A click-up anywhere on the box forwards taps that land inside the grid,
 * and sends the chosen tile through sendTurnOut when one is chosen.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.WSystem;
import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.GridChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.item.TingItem;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.FontPainter;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.List;

import tw.com.dravonex.R;

public class TingTalkChild extends ChildBox implements WClickUpListener,WItemClickListener{
	/**
	 * Starts as 1, which equals TingTipImage.ARROW_MIDDLE; setPointer overwrites it with one of
	 * the three TingTipImage arrow constants.
	 */
	private int arrowSite=1;
	/**
	 * Horizontal offset of the arrow tip inside the background bitmap, copied from
	 * TingTipImage.getArrowX in addChilds; it stays 0 until then.
	 */
	private int arrowPos=0;
	private SimpleTextChild textChild1;
	private SimpleTextChild textChild2;
	private SimpleTextChild textChild3;
	private int pointerX,pointerY;
	/**
	 * When true, addChilds shifts the title and grid down by 10 scaled units and leaves the three
	 * caption texts out.
	 */
	private boolean isNeedClearTips;
	
	/**
	 * When the text is null or empty, textChild3 is moved to start right where textChild1 ends, so
	 * no gap is left for the missing middle text; textChild1 keeps the spot it was centered on for
	 * all three widths.
	 */
	public void setTipText(String txt){
		textChild2.setText(txt);
		if(txt==null||txt.equals("")){
			float space=16f*BaseGameActivity.getScaleYBase480();
			textChild3.setPosition(textChild1.getPosition().x+textChild1.getWidth(), bgChild.getHeigth()-space);
		}
	}
	GridChildBox content;
	ChildObject bgChild,title;
	public TingTalkChild(Context context) {
		super(context);
		textChild1=new SimpleTextChild(context);
		textChild1.getPaint().setColor(0xfffdc200);
		textChild1.getPaint().setTextSize(18*BaseGameActivity.getScaleYBase480());
		textChild1.setText(GameHelp.getString(R.string.txt_global_onclick_again));	
		textChild2=new SimpleTextChild(context);
		textChild2.getPaint().setTextSize(18*BaseGameActivity.getScaleYBase480());
		textChild2.getPaint().setColor(0xffff0ad7);
		textChild3=new SimpleTextChild(context);
		textChild3.getPaint().setTextSize(18*BaseGameActivity.getScaleYBase480());
		textChild3.getPaint().setColor(0xfffdc200);
		textChild3.setText(GameHelp.getString(R.string.txt_global_tingpai_success));
		
		content=new GridChildBox(mContext);
		content.setCol(5);
		content.setLanscapeSpace((int)(3*BaseGameActivity.getScaleXBase800()));
		bgChild=new ChildObject(mContext);
		title=new ChildObject(mContext);
		title.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		setLayerIndex(200);
		content.setScroll(false);
		content.setLineSpace((int)(10*BaseGameActivity.getScaleXBase800()));
		content.setLanscapeSpace((int)(10*BaseGameActivity.getScaleXBase800()));
		
		// The box listens for its own click-up, while the grid reports item clicks to itemClick.
		this.setChildChickUpListener(this);
		content.setItemClickListener(this);
	}
	
	public void clearTips(boolean needClear){
		isNeedClearTips=needClear;
	}
	
	
	List<TingItem> tings;
	MyAdapter myAdapter;
	public void setTings(List<TingItem> tings){
		this.tings=tings;
	}
	
	/**
	 * Hit testing uses only the background bubble's rectangle, not the whole box.
	 */
	@Override
	public Rect getRect() {
		
		return bgChild.getRect();
	}
	
	/**
	 * Picks the arrow side by where x falls across the screen: below 30% of the width is left,
	 * above 70% is right, and anything between is middle. With screenWidth 800, x=200 gives
	 * ARROW_LEFT, x=600 gives ARROW_RIGHT and x=400 gives ARROW_MIDDLE. The point is stored for
	 * resetPosition.
	 */
	public void setPointer(int x,int y){
		if(x<BaseGameActivity.screenWidth*0.3f){
			arrowSite=TingTipImage.ARROW_LEFT;
		}else if(x> BaseGameActivity.screenWidth*0.7f){
			arrowSite=TingTipImage.ARROW_RIGHT;
		}else{
			arrowSite=TingTipImage.ARROW_MIDDLE;
		}
		pointerX=x;
		pointerY=y;
	}
	
	/**
	 * Places the box so the arrow tip lands on the stored pointer x and its bottom edge sits on
	 * the pointer y. With pointer (400, 300), arrowPos 120 and background height 100, the box goes
	 * to (280, 200).
	 */
	public void resetPosition(){
		int h=bgChild.getHeigth();
		setPosition(pointerX-arrowPos,pointerY-h);
	}
	
	@Override
	public void addChilds() {
		// A new adapter is built on each call and fed the current list, so setTings must already
		// have run; an empty list takes the fixed-width branch below.
		myAdapter=new MyAdapter(mContext);
		myAdapter.setTings(tings);
		bgChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		content.setAdapter(myAdapter);
		TingTipImage tingTipImage;
		// One or two items get a fixed bubble width of 239 scaled units; more items size it to the
		// title width plus the grid width plus a 28-unit margin. The height is always the grid
		// height plus 48 units, which leaves room for the caption row.
		if(tings.size()<=2){
			tingTipImage=new TingTipImage(mContext,(int)(239*BaseGameActivity.getScaleYBase480()),(int)(content.getHeigth()+48*BaseGameActivity.getScaleYBase480()),arrowSite);
		}else{
			tingTipImage=new TingTipImage(mContext,(int)(title.getWidth()+content.getWidth()+28*BaseGameActivity.getScaleXBase800()),(int)(content.getHeigth()+48*BaseGameActivity.getScaleYBase480()),arrowSite);
		}
		
		bgChild.addBackground(tingTipImage.getBitmap(),true);
		// Saved only after the bitmap is built, because the arrow position depends on the chosen
		// side and the final width.
		arrowPos=tingTipImage.getArrowX();
		
		addOneChild(bgChild);
		addOneChild(title);
		addOneChild(content);
		
		float space=16f*BaseGameActivity.getScaleYBase480();
		// Centers the three captions as one row, 16 scaled units above the bubble bottom. With
		// bubble width 300 and text widths 100, 40 and 80, textChild1 starts at 150 − 110 = 40,
		// textChild2 at 140 and textChild3 at 180.
		textChild1.setPosition((float)(bgChild.getWidth()/2-(textChild1.getWidth()+textChild2.getWidth()+textChild3.getWidth())/2), bgChild.getHeigth()-space);
		textChild2.setPosition(textChild1.getPosition().x+textChild1.getWidth(), bgChild.getHeigth()-space);
		textChild3.setPosition(textChild2.getPosition().x+textChild2.getWidth(), bgChild.getHeigth()-space);
	
		float needClearSpace=0;
		if(isNeedClearTips){
			needClearSpace=10f*BaseGameActivity.getScaleYBase480();
		}
		
		// A single item puts its title 50 units in from the left and roughly centered vertically;
		// otherwise the title and grid start near the top-left corner, offset from bgChild's
		// position.
		if(tings.size()==1){
			title.setPosition(bgChild.getPosition().x+(int)(50*BaseGameActivity.getScaleXBase800()),bgChild.getPosition().y+bgChild.getHeigth()/2-30*BaseGameActivity.getScaleYBase480()+needClearSpace);
			content.setPosition(title.getPosition().x+(int)(title.getWidth()+12*BaseGameActivity.getScaleYBase480()), bgChild.getPosition().y+bgChild.getHeigth()/2-title.getHeigth()/2-18*BaseGameActivity.getScaleYBase480()+needClearSpace);
		}else{
			title.setPosition(bgChild.getPosition().x+(int)(8*BaseGameActivity.getScaleXBase800()), bgChild.getPosition().y+17*BaseGameActivity.getScaleYBase480()+needClearSpace);
			content.setPosition(bgChild.getPosition().x+(int)(title.getWidth()+12*BaseGameActivity.getScaleYBase480()), bgChild.getPosition().y+10*BaseGameActivity.getScaleYBase480()+needClearSpace);

		}
		// More than five items wrap onto a second grid row, so the title moves down to 79 units,
		// overriding the y set just above.
		if(tings.size()>5 ){
			title.setPosition(bgChild.getPosition().x+(int)(8*BaseGameActivity.getScaleXBase800()), bgChild.getPosition().y+79*BaseGameActivity.getScaleYBase480()+needClearSpace);

		}
		
		// The captions are added only when tips are not being cleared; their positions above are
		// computed either way.
		if(!isNeedClearTips){
			addOneChild(textChild1);
			addOneChild(textChild2);
			addOneChild(textChild3);
		}
	}

	@Override
	public void childClickUp(ChildObject childObject) {
		// Uses the activity's current MotionEvent rather than childObject, and passes the tap to
		// the grid only when it falls inside the grid rectangle.
		MotionEvent motionEvent=WSystem.getGameActivity().getMotionEvent();
		if(content.getRect().contains((int)motionEvent.getX(), (int)motionEvent.getY())){
			content.clickDown((int)motionEvent.getX(), (int)motionEvent.getY());
		}
		// This runs for any click-up on the box, not only on the grid. When a tile is currently
		// chosen, turning out is enabled first, and then that tile is sent through element 1 of
		// EnemyQueue.
		if(GameManager.mainActivity.mMAJIANGManager.getChooseMj()!=null){
          GameManager.getInstance().getGameContext().setSelfCanTurnOut(true);

          GameManager.mainActivity.mMAJIANGManager.EnemyQueue.get(1).sendTurnOut(GameManager.mainActivity.mMAJIANGManager.getChooseMj());
			}	
	}
	
	/**
	 * Feeds the grid one ItemChild per TingItem; getItemId simply returns the position.
	 */
	class MyAdapter extends BaseChildAdapter{
		Context context;
		List<TingItem> tings;
		public MyAdapter(Context context){
			this.context=context;
		}
		
		public void setTings(List<TingItem> tings){
			this.tings=tings;
		}
		@Override
		public int getCount() {
			return tings.size();
		}

		@Override
		public Object getItem(int position) {
			return tings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public ChildObject getChildObject(int position) {
			ItemChild itemChild=new ItemChild(TingTalkChild.this.mContext);
			itemChild.setTingItem(tings.get(position));
			return itemChild;
		}
		
	}
	
	/**
	 * One grid cell: a tile image on the left, with the fan number and its unit text on the right,
	 * all positioned as fractions of bg's size. setTingItem must be called before addChilds, which
	 * reads the tile color, number and fan.
	 */
	public static class ItemChild extends ChildBox{
		TingItem tingItem;
		/**
		 * These initializers run after super(context) returns, so they use the mContext left by
		 * the ChildBox constructor.
		 */
		ChildObject bg=new ChildObject(mContext);
		SimpleTextChild listFan=new SimpleTextChild(mContext);
		SimpleTextChild unitFan=new SimpleTextChild(mContext);
		MAJIANGChild majiangchild=new MAJIANGChild(mContext);
		public ItemChild(Context context){
			super(context);
			bg.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		}
		
		public void setTingItem(TingItem tingItem){
			this.tingItem=tingItem;
		}
		
		/**
		 * The cell reports bg's size, so the grid lays cells out by it.
		 */
		@Override
		public int getWidth() {
			return bg.getWidth();
		}
		
		@Override
		public int getHeigth() {
			return bg.getHeigth();
		}
		
		@Override
		public void addChilds() {
			addOneChild(bg);
			majiangchild.setValue(tingItem.majiang.getColor(), tingItem.majiang.getNum());
			majiangchild.laydownSmall3();
			// The tile starts 5% into the cell's width and is vertically centered.
			majiangchild.setPosition((int)(bg.getWidth()*0.05f), bg.getHeigth()/2-majiangchild.getHeigth()/2);
			addOneChild(majiangchild);
			listFan.setText(tingItem.fan+"");
			
			
			FontPainter.setGradient(listFan.getPaint(), 0, listFan.getHeigth(), 0xff81312d, 0xff361613);
			listFan.getPaint().setTypeface(WawaTypeface.getSquareRoundTypeface(mContext));
			listFan.getPaint().setTextSize(25*BaseGameActivity.getScaleYBase480());
			listFan.getPaint().setFakeBoldText(true);
			// shift left as the number gets more digits
			if(tingItem.fan>99){
				listFan.setPosition((int)(bg.getWidth()*0.5f), (int)(bg.getHeigth()*0.45f));
			}else if(tingItem.fan>9){
				listFan.setPosition((int)(bg.getWidth()*0.6f), (int)(bg.getHeigth()*0.45f));
			}else{
				listFan.setPosition((int)(bg.getWidth()*0.65f), (int)(bg.getHeigth()*0.45f));
			}
			listFan.setAntialias(true);
			addOneChild(listFan);
			unitFan.setText(GameHelp.getString(R.string.txt_global_fan));
			FontPainter.setGradient(unitFan.getPaint(), 0, unitFan.getHeigth(), 0xff81312d, 0xff361613);
			unitFan.getPaint().setTypeface(WawaTypeface.getSquareRoundTypeface(mContext));
			unitFan.getPaint().setTextSize(20*BaseGameActivity.getScaleYBase480());
			unitFan.getPaint().setFakeBoldText(true);
			// The unit text sits under the number, at 65% of the width and 90% of the height.
			unitFan.setPosition((int)(bg.getWidth()*0.65f), (int)(bg.getHeigth()*0.9f));
			unitFan.setAntialias(true);
			addOneChild(unitFan);
		}
		
	}

	
	
	@Override
	public void itemClick(ChildObject childObject, int position, long id) {
		LogWawa.i("position:"+position+"#item:"+tings.get(position));
	}

	
	
}
