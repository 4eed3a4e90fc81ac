/*
 * Builds the "waiting to continue" indicator: a waiting graphic, a clock in the "hk" region, and a
 * blink sprite that sweeps across the graphic in a loop. The loop runs one 1000 ms sweep, hides
 * the sprite for 3000 ms, and repeats while the activity still reports isWaitContinue. Every child
 * it creates, plus the optional touch box, goes into waitingChildList so clearWaitChilds can
 * remove them together on the scene queue.
 */
package com.galvavio.game.main.manager;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.main.child.NumberClockChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单管理类
 * 
 **/
public class MenuManager extends AbstractManager {

	public MenuManager(BasePokerActivity activity) {
		super(activity);
	}


	@Override
	public void initialize() {
		
	}

	@Override
	public void clearOldGame() {
		
	}

	
	/**
	 * Holds every child made by addWaitingChild and addWaitTouchBox; calling addWaitingChild again
	 * before clearWaitChilds adds a second full set.
	 */
	List<ChildObject> waitingChildList = new ArrayList<ChildObject>();	
	public void addWaitingChild() {
		LogWawa.i("等待续局");
		final ChildObject waiting = new ChildObject(mContext);
		// Centres horizontally and puts the bottom edge at 70% of screen height, e.g. screenWidth
		// 800 and width 200 give x = 400 - 100 = 300.
		waiting.setPosition(BaseGameActivity.screenWidth / 2 - waiting.getWidth() / 2, (int) ((BaseGameActivity.screenHeight * 0.7f) - waiting.getHeigth()));
		addOneChild(waiting);

		// In region "hk" the graphic shifts left by 10% of screen width, and the clock sits just
		// right of it, vertically centred on it.
		if (WaWaSystem.getRegion().equals("hk")) {
			waiting.move((int)(-BaseGameActivity.screenWidth*0.1f), 0);
			NumberClockChild numClock = new NumberClockChild(mContext);
			numClock.setPosition(waiting.getPosition().x+waiting.getWidth(), waiting.getPosition().y + waiting.getHeigth() / 2 - numClock.getHeigth() / 2);
			addOneChild(numClock);
			waitingChildList.add(numClock);
		}
		final ChildObject blink = new ChildObject(mContext);
		blink.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_waiting_blink));
		blink.setPosition(waiting.getPosition().x, waiting.getPosition().y);
		addOneChild(blink);
		// Each finished sweep hides the sprite, waits 3000 ms, then sweeps again if the wait is
		// still on; otherwise the listener is removed, which ends the loop.
		blink.setAnimationListener(new WAnimationListener() {
			
			@Override
			public void animationStart() {
				blink.setAlpha(255);
			}
			
			@Override
			public void animationEnd() {
				GameScene.postRun(new Runnable() {
					
					@Override
					public void run() {
						blink.setAlpha(0);
						GameScene.postDlyRun(new Runnable() {
							
							@Override
							public void run() {
								if(mActivity.isWaitContinue()){
									blink.moveTo(waiting.getPosition().x, waiting.getPosition().y,
											waiting.getPosition().x+waiting.getWidth()-blink.getWidth(), waiting.getPosition().y,
											1000);
								} else {
									// With no listener, the next sweep end schedules nothing more.
									blink.setAnimationListener(null);
								}
								
							}
						}, 3000);
					}
				});
			}
		});
		// The first sweep starts the loop, moving from the graphic's left edge until the sprite's
		// right edge meets the graphic's right edge.
		blink.moveTo(waiting.getPosition().x, waiting.getPosition().y,
				waiting.getPosition().x+waiting.getWidth()-blink.getWidth(), waiting.getPosition().y, 1000);
		waitingChildList.add(waiting);
		waitingChildList.add(blink);
	}
	
	private TouchBox waittingTouchBox; 
	public void addWaitTouchBox(){
		waittingTouchBox = new TouchBox(mContext);
		waittingTouchBox.setLayerIndex(LayerConst.WAITING_TOUCH_BOX);
		waitingChildList.add(waittingTouchBox);
		addOneChild(waittingTouchBox);
	}

	/**
	 * Removal runs later on the scene queue; each child is taken off this manager and off the
	 * activity's dialog children before the list is emptied.
	 */
	public void clearWaitChilds(){
		GameScene.postRun(new Runnable() {
			
			@Override
			public void run() {
				for(ChildObject c : waitingChildList){
					removeOneChild(c);
					mActivity.removeOneDialogChild(c);
				}
				waitingChildList.clear();
			}
		});
	}
	
	/**
	 * Only detaches the touch box; it stays in waitingChildList until clearWaitChilds.
	 */
	public void removeTouchBox(){
		removeOneChild(waittingTouchBox);
	}
}
