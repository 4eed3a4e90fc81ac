/*
 * Plays the round-start wind announcement and keeps a small wind indicator on the table
 * afterwards. showFengJuAnim hides and repositions the clock, places the indicator below it and
 * plays a two-frame brush animation. The listener's endPlay runs showFengJuText, which shows large
 * glyphs for the circle wind and then the seat wind. 500 ms later showMidFengJuTextAnim hides
 * them, slides small glyphs toward the indicator, and after another 500 ms removes every transient
 * child, shows the indicator and sends message 333. fengShowList collects each transient child so
 * removeFengAnimation can take them off the dialog layer.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.graphics.Bitmap;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.main.manager.AbstractManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationChild;
import com.galvavio.game.objects.impl.AnimationGraduallyShowChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCClockChild;
import com.obreno.wawapak.game.lord.fourguy.tw.child.TWQuanMenFengChild;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;

import java.util.ArrayList;
import java.util.List;

public class TWJuFengManager extends AbstractManager {
	
	private ImageCache mImageCache;
	/**
	 * Both arrays come from six-frame strips. Indices 0–3 pick the glyph for a wind: 0 for
	 * TYPE_FENG_DONG, 1 for TYPE_FENG_XI (constant 3), 2 for TYPE_FENG_NAN (constant 2), and 3 for
	 * anything else. Index 4 always follows the circle-wind glyph, and index 5 always follows the
	 * seat-wind glyph.
	 */
	private Bitmap[] bigFengBmps,fengBmps;
	/**
	 * clearOldGame sets this to null, while showFengJuAnim and showFengJuText add to it without a
	 * check, so they rely on initialize having run.
	 */
	List<ChildObject> fengShowList;
	/**
	 * Added once in initialize at alpha 0 and kept across rounds. It becomes visible only after
	 * setAlpha(255) in showFengJuAnim and show() in showMidFengJuText.
	 */
	TWQuanMenFengChild mFengJuBg;
	/**
	 * Its position anchors every text glyph in both text steps, so it must stay set until
	 * showMidFengJuTextAnim has read it.
	 */
	private AnimationChild fengBg;
	

	public TWJuFengManager(BasePokerActivity basePokerActivity) {
		super(basePokerActivity);
		initialize();
	}

	@Override
	public void initialize() {
		fengShowList = new ArrayList<ChildObject>();
		mImageCache = ImageCache.create(mContext);
		bigFengBmps = mImageCache.getBitmaps(TWBitmapPaths.game_big_feng_text, 1, 6, 1);
		fengBmps = mImageCache.getBitmaps(TWBitmapPaths.game_feng_text, 1, 6, 1);
		mFengJuBg = new TWQuanMenFengChild(mContext);
		mFengJuBg.addBackgroundAssets(BitmapPaths.game_bg_remain_cards_green);
		mFengJuBg.scale(.8f, 1f);
		mFengJuBg.setPosition(BasePokerActivity.screenWidth / 2+BasePokerActivity.getScaleXBase800()*15,  BasePokerActivity.screenHeight / 2+ BasePokerActivity.getScaleYBase480()*50);
		addOneChild(mFengJuBg);
		// Hidden until a round's animation reveals it.
		mFengJuBg.setAlpha(0);
	}
	
	@Override
	public void clearOldGame() {
		if (mImageCache != null) {
			mImageCache.recycle();
		}
		if (mFengJuBg != null) {
			removeOneChild(mFengJuBg);
		}
		// Runs before fengShowList is nulled, because the removal iterates that list.
		removeFengAnimation();
		bigFengBmps = null;
		fengBmps=null;
		fengBg=null;
		fengShowList=null;
		mImageCache = null;
	}
	public void showFengJuAnim(boolean isSendPlaner){
		LogWawa.i("屏幕大小:" + BasePokerActivity.screenWidth + "   height=" + BasePokerActivity.screenHeight);
		if (mActivity.clock != null) {
			mActivity.clock.setAlpha(0);
			mActivity.clock.setBitmapIndex(0);
			((SCClockChild) mActivity.clock).setTime(20000, false);
			GameStartData mGameStartData = GameManager.getInstance().getGameContext().getGameStartData();
			int bankID = mGameStartData.getBankerID();
			if(bankID>0){
				int site = GameManager.getInstance().getGameContext().getPlayerIndex(bankID);
				Logs.d("ClockShowPosition", "site = " + site + ", bankID = " + bankID);
				// The clock moves to the banker's seat only when the banker id is positive and
				// maps to a seat; either way it stays at alpha 0 during the animation.
				if (site >= 0) {
					GameManager.mainActivity.clock.changePosition(site);
				}
			}
			mActivity.clock.setAlpha(0);
		}
		// Runs after the clock move, so the indicator's y follows the clock's new bottom edge.
		resetFengJuPosition();
		mFengJuBg.setAlpha(255);
		// Alpha is restored but the indicator stays hidden until showMidFengJuText calls show().
		mFengJuBg.hide();
		fengBg = new AnimationChild(mActivity);
		fengBg.addBackground(mImageCache.getBitmaps(TWBitmapPaths.game_black_brush, 2, 1, 1)[0]);
		fengBg.addBackground(mImageCache.getBitmaps(TWBitmapPaths.game_black_brush, 2, 1, 1)[1]);
		// Two frames of 100 ms without looping, so the brush finishes after about 200 ms and
		// endPlay fires.
		fengBg.setTimeArray(new int[] { 100,100});
		fengBg.setLoop(false);
		// Centred on screen, then shifted down by 50 units on the 480 base.
		fengBg.setPosition((BasePokerActivity.screenWidth - fengBg.getWidth()) / 2,
				(BasePokerActivity.screenHeight - fengBg.getHeigth()) / 2+ BasePokerActivity.getScaleYBase480()*50);
		mActivity.addOneDialogChild(fengBg);
		try {
			fengBg.setFramePlayListener(new WFramePlayListener() {
				@Override
				public void startPlay() {

				}
				@Override
				public void endPlay() {
					showFengJuText();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Started after the listener is attached, so its end is not missed.
		fengBg.start();
		fengShowList.add(fengBg);
	}
	protected void showFengJuText(){
		LogWawa.i("圈风:"+TWMajiangGeneralManager.getInstance().getCircleWind()+"   座位风:"+TWMajiangGeneralManager.getInstance().getSeatWind());
		LogWawa.i("位置:" + fengBg.getPosition().x + "   =" + fengBg.getPosition().y);
		AnimationGraduallyShowChild feng = new AnimationGraduallyShowChild(mContext);
		if(TWMajiangGeneralManager.getInstance().getCircleWind()==TWMajiangGeneralManager.TYPE_FENG_DONG){
			feng.addBackground(bigFengBmps[0]);
		}else if(TWMajiangGeneralManager.getInstance().getCircleWind()==TWMajiangGeneralManager.TYPE_FENG_XI){
			feng.addBackground(bigFengBmps[1]);
		}else if(TWMajiangGeneralManager.getInstance().getCircleWind()==TWMajiangGeneralManager.TYPE_FENG_NAN){
			feng.addBackground(bigFengBmps[2]);
		}else{
			feng.addBackground(bigFengBmps[3]);
		}
		// This cancels the downward shift applied to the brush: posY = (screenHeight −
		// brushHeight) / 2 + 50·s − 50·s, which is the plain centred y.
		float posY = fengBg.getPosition().y-BasePokerActivity.getScaleYBase480()*50;
		feng.setPosition(fengBg.getPosition().x,posY);
		AnimationGraduallyShowChild feng1 = new AnimationGraduallyShowChild(mContext);
		feng1.addBackground(bigFengBmps[4]);
		// Glyphs are chained left to right. If feng sits at x with width w, feng1 sits at x + w,
		// ju at x + w + feng1's width, and so on.
		feng1.setPosition(feng.getPosition().x+feng.getWidth(),posY);
		mActivity.addOneDialogChild(feng);
		mActivity.addOneDialogChild(feng1);
		feng.start();
		fengShowList.add(feng);
		fengShowList.add(feng1);
		
		AnimationGraduallyShowChild ju = new AnimationGraduallyShowChild(mContext);
		if(TWMajiangGeneralManager.getInstance().getSeatWind()==TWMajiangGeneralManager.TYPE_FENG_DONG){
			ju.addBackground(bigFengBmps[0]);
		}else if(TWMajiangGeneralManager.getInstance().getSeatWind()==TWMajiangGeneralManager.TYPE_FENG_XI){
			ju.addBackground(bigFengBmps[1]);
		}else if(TWMajiangGeneralManager.getInstance().getSeatWind()==TWMajiangGeneralManager.TYPE_FENG_NAN){
			ju.addBackground(bigFengBmps[2]);
		}else{
			ju.addBackground(bigFengBmps[3]);
		}
		ju.setPosition(feng1.getPosition().x+feng1.getWidth(),posY);
		AnimationGraduallyShowChild ju1 = new AnimationGraduallyShowChild(mContext);
		ju1.addBackground(bigFengBmps[5]);
		ju1.setPosition(ju.getPosition().x+ju.getWidth(),posY);
		mActivity.addOneDialogChild(ju);
		mActivity.addOneDialogChild(ju1);
		
		fengShowList.add(ju);
		fengShowList.add(ju1);
		
		feng1.start();
		ju.start();
		ju1.start();
		
		// The large glyphs stay on screen for 500 ms before the shrinking step.
		postDlyRun(new JobQueue.Task() {
			@Override
			public void run() {
				showMidFengJuTextAnim();
			}
		}, 500);
	}
	protected void showMidFengJuTextAnim() {
		LogWawa.i();
		// Alpha 0 hides the brush and large glyphs, but they stay in the list and on the layer
		// until removeFengAnimation runs.
		if(fengShowList!=null&&!fengShowList.isEmpty()){
			for (ChildObject gameChild : fengShowList) {
				gameChild.setAlpha(0);
			}
		}
		// When the list was cleared or the activity is finishing, this step is skipped entirely:
		// the indicator is not shown and message 333 is not sent.
		if(fengShowList!=null&&!mActivity.isFinishing()){
			// Uses the same lock as removeFengAnimation.
			synchronized (fengShowList) {
				ChildObject feng = new ChildObject(mContext);
				if(TWMajiangGeneralManager.getInstance().getCircleWind()==TWMajiangGeneralManager.TYPE_FENG_DONG){
					feng.addBackground(fengBmps[0]);
				}else if(TWMajiangGeneralManager.getInstance().getCircleWind()==TWMajiangGeneralManager.TYPE_FENG_XI){
					feng.addBackground(fengBmps[1]);
				}else if(TWMajiangGeneralManager.getInstance().getCircleWind()==TWMajiangGeneralManager.TYPE_FENG_NAN){
					feng.addBackground(fengBmps[2]);
				}else{
					feng.addBackground(fengBmps[3]);
				}
				// The small glyphs start at the brush's top-left corner.
				feng.setPosition(fengBg.getPosition().x,fengBg.getPosition().y);
				LogWawa.i("feng位置:" + feng.getPosition().x + "   =" + feng.getPosition().y);
				ChildObject feng1 = new ChildObject(mContext);
				feng1.addBackground(fengBmps[4]);	
				feng1.setPosition(feng.getPosition().x+feng.getWidth(),fengBg.getPosition().y);
				LogWawa.i("添加小字");
				mActivity.addOneDialogChild(feng);
				mActivity.addOneDialogChild(feng1);
				feng.scaleTo(1, 1, .2f, .2f, 500);
				feng1.scaleTo(1, 1, .2f, .2f, 500);
				
				ChildObject ju = new ChildObject(mContext);
				if(TWMajiangGeneralManager.getInstance().getSeatWind()==TWMajiangGeneralManager.TYPE_FENG_DONG){
					ju.addBackground(fengBmps[0]);
				}else if(TWMajiangGeneralManager.getInstance().getSeatWind()==TWMajiangGeneralManager.TYPE_FENG_XI){
					ju.addBackground(fengBmps[1]);
				}else if(TWMajiangGeneralManager.getInstance().getSeatWind()==TWMajiangGeneralManager.TYPE_FENG_NAN){
					ju.addBackground(fengBmps[2]);
				}else{
					ju.addBackground(fengBmps[3]);
				}
				ju.setPosition(feng1.getPosition().x+feng1.getWidth(),fengBg.getPosition().y);
				ChildObject ju1 = new ChildObject(mContext);
				ju1.addBackground(fengBmps[5]);
				ju1.setPosition(ju.getPosition().x+ju.getWidth(),fengBg.getPosition().y);
				mActivity.addOneDialogChild(ju);
				mActivity.addOneDialogChild(ju1);
				ju.scaleTo(1, 1, .2f, .2f, 500);
				ju1.scaleTo(1, 1, .2f, .2f, 500);
				// Each glyph is 20 units on the 800 base from the previous one.
				int spacing = (int) (BasePokerActivity.getScaleXBase800() * 20);
				// Every moveTo starts from feng's position, not from the glyph's own position. The
				// targets are the indicator's x plus 0, 1, 2 and 3 spacings. All moves last 500
				// ms, matching the delay before removal.
				feng.moveTo(feng.getPosition().x,feng.getPosition().y, mFengJuBg.getPosition().x, mFengJuBg.getPosition().y, 500);
				feng1.moveTo(feng.getPosition().x,feng.getPosition().y, mFengJuBg.getPosition().x + spacing, mFengJuBg.getPosition().y, 500);
				ju.moveTo(feng.getPosition().x,feng.getPosition().y, mFengJuBg.getPosition().x + spacing* 2,mFengJuBg.getPosition().y, 500);
				ju1.moveTo(feng.getPosition().x,feng.getPosition().y, mFengJuBg.getPosition().x + spacing * 3,mFengJuBg.getPosition().y, 500);
				fengShowList.add(feng);
				fengShowList.add(feng1);
				fengShowList.add(ju);
				fengShowList.add(ju1);
			}
			// Posted on the activity handler rather than through postDlyRun.
			mActivity.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					removeFengAnimation();
					showMidFengJuText();
					((TWFourGuyGameActivity)mActivity).twHandler.sendEmptyMessage(333);
				}
			}, 500);
		}
	}
	/**
	 * Empties the list but keeps it, so a later round can reuse it. When the list is null, only
	 * fengBg is reset.
	 */
	protected void removeFengAnimation() {
		if (fengShowList != null ) {
			synchronized (fengShowList) {
				if (fengShowList != null && !fengShowList.isEmpty()) {
					for (ChildObject gameChild : fengShowList) {
						mActivity.removeOneDialogChild(gameChild);
					}
				}
				fengShowList.clear();
			}
		}
		fengBg = null;
	}
	/**
	 * x is half the screen width plus 5 units on the 800 base. y is just below the clock's bottom
	 * plus 1 unit on the 480 base.
	 */
	public void resetFengJuPosition(){
		if (mFengJuBg != null) {
			ChildObject clockClild;
			if (GameManager.mainActivity.clock != null) {
				clockClild = GameManager.mainActivity.clock;
				mFengJuBg.setPosition(BasePokerActivity.screenWidth / 2+ BasePokerActivity.getScaleXBase800()*5, clockClild.getPosition().y + clockClild.getHeigth()+BasePokerActivity.getScaleYBase480()*1);
			} else {
				// A throwaway clock is built only to read its height, which places the indicator
				// as if a clock were centred vertically.
				clockClild = new SCClockChild(mContext);
				mFengJuBg.setPosition(BasePokerActivity.screenWidth / 2+ BasePokerActivity.getScaleXBase800()*5, (BasePokerActivity.screenHeight-clockClild.getHeigth())/2+clockClild.getHeigth()+BasePokerActivity.getScaleYBase480()*1);
			}
		}
	}

	/**
	 * Per-round reset: it hides the indicator and drops transient children, but unlike
	 * clearOldGame it keeps the cached bitmaps.
	 */
	public void clear() {
		if (mFengJuBg != null) {
			mFengJuBg.setAlpha(0);
		}
		removeFengAnimation();
	}

	/**
	 * Called when the animation ends and also on the resume path, where the indicator appears
	 * without animation.
	 */
	public void showMidFengJuText() {
		if (mFengJuBg != null) {
			mFengJuBg.show();
		}
	}
	
}
