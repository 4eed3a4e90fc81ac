/*
 * Places the four player heads of a four-seat table, either straight at their seats or first
 * clustered near the screen centre and slid out after a delay. It then builds a flower-count box
 * and a hidden ting icon for each seat, positioned from those heads. Heads are kept in the
 * inherited manBox by seat index, and initializeTingZhuangHuas and updateHuaPosition read them
 * back from there, so heads for seats 0 to 3 must be added first. Flower counts grow through
 * addFlowerCount, which schedules one flying-flower animation per flower and increments the seat's
 * box when each one lands.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.child.HuaCountChild;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

/**
 * 管理芒、花和double
 */
public class FourGuyManManager extends ManManager implements ImageTools.ImageUser {

	public FourGuyManManager(BasePokerActivity activity) {
		super(activity);
	}

	@Override
	public void addMan(int site, int role) {
		// Creates the head, registers it in manBox under its seat and listens to its presses, then
		// puts it directly at its final seat with no animation.
		ManHead man = new ManHead(mContext);
		this.addOneChild(man);
		this.manBox.put(site, man);
		man.setChildChickDownListener(this);
		man.setChildChickUpListener(this);
		man.setSite(site);
		man.setAlpha(0);
		man.setPosition(0.0F, 0.0F);
		man.wakeUp();
		man.setLayerIndex(701);
		man.setAlpha(255);
		man.changeToNormalState();
	    // Seat 0 is at the lower left, seat 1 at the right edge, seat 2 at the top and seat 3 on
	    // the left. For example, on a 1280x720 screen seat 1 lands at (1149, 231) and seat 2 at x
	    // 247.
	    switch (site) {
		case 0:// 1号位置
			man.setPosition((int) (10 * BaseGameActivity.getScaleXBase800()),
					(int)(0.65*BaseGameActivity.screenHeight ));
			 
			break;
		case 1:// 2号位置
			man.setPosition((int)(0.898*BaseGameActivity.screenWidth),
					(int)(0.322*BaseGameActivity.screenHeight));
			// When RoomData.lordType is 71, seat 1 sits half a percent of the width further left,
			// e.g. x 1143 instead of 1149 on a 1280-wide screen.
			if (RoomData.lordType == 71) {
				man.setPosition((int)(0.893*BaseGameActivity.screenWidth),
					(int)(0.322*BaseGameActivity.screenHeight));
			}
			break;
		case 2:// 3号位置
			man.setPosition((int)(0.193*BaseGameActivity.screenWidth),
					(int)(10 * BaseGameActivity.getScaleYBase480()));
			break;
		case 3:// 4号位置
		    man.setPosition((int)(10*BaseGameActivity.getScaleXBase800()),
		    		(int)(0.322*BaseGameActivity.screenHeight));
			break;

		}
	}

	/**
	 * Counts finished head slide animations across every head of this manager. Nothing in this
	 * class resets it, so only the first completion ever reaches the message below.
	 */
	protected int number = 0;

	/**
	 * 加入一个头像,先放在屏幕中间附近,1.5秒后移动到各自座位
	 * */
	public void addManWithAnim(final int site, final int role) {
		// Same setup as addMan, except changeToNormalState is delayed until the head starts
		// sliding.
		final ManHead man = new ManHead(mContext);
		this.addOneChild(man);
		this.manBox.put(site, man);
		man.setChildChickDownListener(this);
		man.setChildChickUpListener(this);
		man.setSite(site);
		man.setAlpha(0);
		man.setPosition(0.0F, 0.0F);
		man.wakeUp();
		man.setLayerIndex(701);
		man.setAlpha(255);
       // Start points cluster around the centre: seat 0 is centred 80 scaled units below
       // mid-height, seat 2 is centred 200 units above it, and seats 1 and 3 are vertically
       // centred 170 units right and 270 units left. For example, with a scale of 1 and a
       // 100-pixel-wide head on 1280x720, seat 0 starts at (590, 440).
       switch(site){
       case 0:
    	   man.setPosition(
                   BaseGameActivity.screenWidth / 2
                           - man.getWidth() / 2,
                   BaseGameActivity.screenHeight/ 2
                           + 80
                           * BaseGameActivity.getDefaultScaleY());
    	   break;
       case 1:
    	   man.setPosition(
                   BaseGameActivity.screenWidth/ 2
                           + 170
                           * BaseGameActivity.getDefaultScaleX(),
                   BaseGameActivity.screenHeight/ 2
                           - man.getHeigth() / 2);  
    	   break;
       case 2:
    	   man.setPosition(
                   BaseGameActivity.screenWidth / 2
                           - man.getWidth() / 2,
                   BaseGameActivity.screenHeight/ 2
                           - 200
                           * BaseGameActivity.getDefaultScaleY());
    	   break;
       case 3:
    	   man.setPosition(
                   BaseGameActivity.screenWidth / 2
                           - 270
                           * BaseGameActivity.getDefaultScaleX(),
                   BaseGameActivity.screenHeight / 2
                           - man.getHeigth() / 2);  
    	   break;
       }
       // After 1500 ms the head switches to normal state and slides over 500 ms from its current
       // position to the same seat position addMan uses. The targets are computed when the task
       // runs, not when it is posted.
       mActivity.mHandler.postDelayed(new Runnable() {
           public void run() {
        	   man.changeToNormalState();
        	   switch (site) {
       		case 0:// 1号位置
       			 man.moveTo(man.getPosition().x, man.getPosition().y, (int) (10 * BaseGameActivity.getScaleXBase800()),
       							(int)(0.65*BaseGameActivity.screenHeight ), 500);
       			break;
       		case 1:// 2号位置
       			if (RoomData.lordType == 71) {
       				man.moveTo(man.getPosition().x, man.getPosition().y, (int)(0.893*BaseGameActivity.screenWidth),
       						(int)(0.322*BaseGameActivity.screenHeight), 500);
       				
       			} else 
       				man.moveTo(man.getPosition().x, man.getPosition().y, (int)(0.898*BaseGameActivity.screenWidth),
       						(int)(0.322*BaseGameActivity.screenHeight), 500);
       			break;
       		case 2:// 3号位置
       			man.moveTo(man.getPosition().x, man.getPosition().y, (int)(0.193*BaseGameActivity.screenWidth),
       				   (int)(10 * BaseGameActivity.getScaleYBase480()), 500);
       			break;
       		case 3:// 4号位置
       			man.moveTo(man.getPosition().x, man.getPosition().y, (int)(10*BaseGameActivity.getScaleXBase800()),
                           (int)(0.322*BaseGameActivity.screenHeight), 500);
       			
       			break;

       		}
       	   //头像移动动画结束时
			man.setAnimationListener(new WAnimationListener() {

				@Override
				public void animationStart() {

				}

				@Override
				public void animationEnd() {

					// Each head fires this when its slide ends, so the first head to finish sends
					// message 222 to MainActivity's handler and later ones are ignored. The cast
					// requires mActivity to be a MainActivity.
					if (++number == 1) {
						LogWawa.i("showHeadFalloffAnim");
						((MainActivity) mActivity).handler.sendEmptyMessage(222);
					}
				}
			});
           }
       }, 1500) ;  
	}

	/**
	 * Builds a charge button to the right of the head background, 30 base-480 units above the
	 * head's yinZiTextChild. It is assigned to chargeIcon for any seat but added to the screen
	 * only for seat 0.
	 */
	private void showChargeIcon(int site, final ManHead man) {
		chargeIcon = new ChildObject(mContext);
		chargeIcon
				.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		chargeIcon.addBackground(LBitmapUtil.decodeResource(mContext,
				R.drawable.btn_charge_hall));
		chargeIcon.setAntialias(true);
		chargeIcon.setPosition(
				man.headBg.getWidth() + 10f * BaseGameActivity.getScaleXBase800(),
				man.yinZiTextChild.getPosition().y
						- 30f * BaseGameActivity.getScaleYBase480());

		chargeIcon.setChildChickDownListener(new WClickDownListener() {
			public void childClickDown(ChildObject childObject) {
				LogWawa.i((int) GameManager.mainActivity.getMotionEvent().getX()
						+ ","
						+ (int) GameManager.mainActivity.getMotionEvent()
								.getY());
				// The action depends on the room's zoneWinType: type 2 sends charge code 12, while
				// types 5 and 6 send code 16 and also set ChargeFastForPress; any other type does
				// nothing. Both branches first show the full wait screen, and the getWaitType
				// check keeps repeated presses from resending while that wait is showing.
				if (GameManager.mainActivity.getRoomData().zoneWinType == 2) {
					if (GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager.TPYE_SHOW_WAIT_FULL) {
						GameManager.mainActivity.mAnimalManager.showWait(null,
								AnimalManager.TPYE_SHOW_WAIT_FULL);
						//上传充值消息
						AllMessage.sendFullChargeMoneyInfo(12);
						WaWaSystem.is30sCharge_inGame = true;
					}
				} else if (GameManager.mainActivity.getRoomData().zoneWinType == 5
						|| GameManager.mainActivity.getRoomData().zoneWinType == 6) {
					if (GameManager.mainActivity.mAnimalManager.getWaitType() != AnimalManager.TPYE_SHOW_WAIT_FULL) {
						GameManager.mainActivity.mAnimalManager.showWait(null,
								AnimalManager.TPYE_SHOW_WAIT_FULL);
						//上传快速充值消息
						AllMessage.sendFullChargeMoneyInfo(16);
						WaWaSystem.ChargeFastForPress= true;
						WaWaSystem.is30sCharge_inGame = true;
						
					}
				}

			}
		});
		if (site == 0)
			this.addOneChild(chargeIcon);
	}

	// 初始化每个座位的花数和听牌图标
	@Override
	public void initializeTingZhuangHuas() {
		 
		 // The seat count is fixed at four. Huas, tings and the static ClockChild.S_POINTS get
		 // fresh arrays on each call, and getMan must return a head for every seat or the position
		 // reads fail.
		 int mPlayerNumber = 4;
		Huas = new HuaCountChild[mPlayerNumber];
		tings = new ChildObject[mPlayerNumber];
		ClockChild.S_POINTS = new Point[mPlayerNumber];

		for (int site = 0; site < mPlayerNumber; site++) {
			ManHead man = this.getMan(site);
			HuaCountChild hua = null;

			// ting
			ChildObject ting = new ChildObject(mContext);

			switch (site) {
			case 0:
				hua = new HuaCountChild(mContext);

				// Each flower box sits under its head, one base-480 unit below the head's bottom
				// edge.
				hua.setPosition(man.getPosition().x, man.getPosition().y
						+ man.getHeigth() + 1 * BaseGameActivity.getScaleYBase480());
				

				ting
						.addBackground(GlobalSkins
								.getInstance(mContext)
								.getOneBitmap(BitmapPaths.game_icon_ting));
				// Seat 0's ting icon goes 40 base-800 units right of the head and 5 base-480 units
				// below its top.
				ting.setPosition(getMan(site).getPosition().x
						+ getMan(site).getWidth() + 40
						* BaseGameActivity.getScaleXBase800(), getMan(site).getPosition().y + 5
						* BaseGameActivity.getScaleYBase480());
				// The clock anchor is the horizontal centre of the ting icon at its top edge, e.g.
				// an icon at x 100 that is 40 wide gives x 120.
				ClockChild.S_POINTS[site] = new Point(ting.getPosition().x + ting.getWidth()/2
						, ting.getPosition().y);
				break;
			case 1:
				hua = new HuaCountChild(mContext);
				hua.setPosition(man.getPosition().x, man.getPosition().y+ man.getHeigth() + 1* BaseGameActivity.getScaleYBase480());
				
				ting.addBackground(GlobalSkins
								.getInstance(mContext)
								.getOneBitmap(BitmapPaths.game_icon_ting_1));
				// Seat 1's ting uses fixed screen fractions, e.g. (1133, 159) on 1280x720.
				ting.setPosition((int)(0.88575*BaseGameActivity.screenWidth),
						(int)(0.2217f*BaseGameActivity.screenHeight));
				ClockChild.S_POINTS[site] = new Point(ting.getPosition().x + ting.getWidth()/2
						, ting.getPosition().y);

				break;
			case 2:
				hua = new HuaCountChild(mContext);
				hua.setPosition(man.getPosition().x, man.getPosition().y
						+ man.getHeigth() + 1 * BaseGameActivity.getScaleYBase480());
				ting
						.addBackground(GlobalSkins
								.getInstance(mContext)
								.getOneBitmap(BitmapPaths.game_icon_ting));
				ting.setPosition((int)(0.69f*BaseGameActivity.screenWidth), getMan(site).getPosition().y);
				// Seat 2's clock anchor y is fixed at 20% of the height instead of the icon's top,
				// e.g. 144 on a 720-high screen.
				ClockChild.S_POINTS[site] = new Point(ting.getPosition().x + ting.getWidth()/2
						, (int)(0.200f*BaseGameActivity.screenHeight));
				break;
			case 3:
				hua = new HuaCountChild(mContext);
				hua.setPosition( man.getPosition().x, man.getPosition().y
						+ man.getHeigth() + 1 * BaseGameActivity.getScaleYBase480());
				
				ting.addBackground(GlobalSkins.getInstance(mContext)
						.getOneBitmap(BitmapPaths.game_icon_ting_1));

				ting.setPosition( 20 * BaseGameActivity.getScaleXBase800(),
						(int)(0.2217f*BaseGameActivity.screenHeight));
				ClockChild.S_POINTS[site] = new Point(ting.getPosition().x + ting.getWidth()/2
						, ting.getPosition().y);
				break;

			}
			// Boxes are attached only outside the new-player guide and when lordType isn't 71.
			// They are stored in Huas either way, so later calls can still reach them.
			if (!MainActivity.isNewPlayerGuide() && RoomData.lordType!=71) {
				this.addOneChild(hua);
			}
			Huas[site] = hua;
			
			// Ting icons are always attached but start fully transparent.
			ting.setAlpha(0);
			this.addOneChild(ting);
			tings[site] = ting;
		}
	}

	@Override
	public void updateHuaPosition() {
		// Only seat 0's box is checked before seats 1 to 3 are moved under their current heads,
		// with a 5-unit gap instead of the 1-unit gap used at creation. Seat 0's box is left in
		// place.
		if (Huas != null
				&& Huas[0] != null) {
			for (int i = 1; i < 4; i++) {
				switch (i) {
				 
				}
				ManHead man = manBox.get(i);
				Huas[i]
						.setPosition(man.getPosition().x,
								man.getPosition().y + man.getHeigth()
										+ 5
										* BaseGameActivity
												.getScaleYBase480());
			}
		}
	}

	/**
	 * Left empty, so this table shows no multiple icon.
	 */
	@Override
	public void showMultipleIcon(int site) {

	}

	/**
	 * Left empty, so multiple counts are not tracked here.
	 */
	@Override
	public void addMultipleCount(int site, int count,boolean isResume) {
		
	}

	/**
	 * 逐朵播放花飞向花数框的动画,每朵间隔700毫秒
	 * */
	@Override
	public void addFlowerCount(final int site, int count) {
		// Flower i is scheduled at i*700 ms, so a count of 3 fires at 0, 700 and 1400 ms, and a
		// count of zero or less schedules nothing. Each box grows by one only when its flower's
		// flight completes, so the shown number catches up step by step. An exception while
		// starting one flight is printed and skips just that flower.
		for (int i = 0; i < count; i++) {
			postDlyRun(new JobQueue.Task() {
				public void run() {
						try {
							GameManager.mainActivity.mAnimalManager.showFlowerFly(site,
									Huas, new Runnable() {
										public void run() {
											Huas[site].addHuaNum(1);
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					
				}
			}, i * 700);
		}
	}

}
