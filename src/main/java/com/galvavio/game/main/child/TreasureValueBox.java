/*
 * Shows a reward box with the treasure amount and a silver label over a full-screen touch layer.
 * The box closes on the first tap or after five seconds, whichever comes first. It then starts a
 * worker thread that passes the pending game-over data to a majiang manager chosen by
 * RoomData.lordType. If neither data source is ready, the thread polls again every second.
 * setValue must run before addChilds, because addChilds builds the amount text from account.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.os.Looper;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.fourguy.FourGuyMAJIANGGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyMajiangGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameOverData;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWFourGuyMajiangGameManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;

import tw.com.dravonex.R;

public class TreasureValueBox extends ChildBox {
	/**
	 * Reward amount, taken from values[0] by setValue and shown as formatted text in addChilds.
	 */
	private int account;
	private int type;
	private ChildObject bg;
	/**
	 * Full-screen touch layer that is added to the activity's dialog layer rather than to this
	 * box, so closing must remove it separately. Once it exists, it also supplies this box's width
	 * and height.
	 */
	private TouchBox scene;
	/**
	 * Starts false; the first successful markClosed sets it to true, and after that neither the
	 * tap nor the timer closes the box again.
	 */
	private boolean isShowing = false;
	private BaseGameActivity mActivity;
	/**
	 * Static and reset by every constructor; each box's timer checks its own createTime instead.
	 */
	public static double showTime=0;
	/**
	 * Construction time in milliseconds, which the close timer compares against.
	 */
	private double createTime;
	public TreasureValueBox(Context context) {
		super(context);
		showTime=System.currentTimeMillis();
		createTime=showTime;
		// The activity comes from the static MAJIANGGameManager.mainActivity, not from the Context
		// argument.
		mActivity=MAJIANGGameManager.mainActivity;
	}
	
	/**
	 * values[0] must be a non-null Integer, or the cast and unboxing throw.
	 */
	public void setValue(Object[] values) {
		this.account = (Integer) values[0];
	}
	
	@Override
	public void addChilds() {
		// The touch layer gets layer index 201 and sits at the origin as its own dialog child.
		scene = new TouchBox(mContext);
		scene.setVisible(true);
		scene.setLayerIndex(201);
		mActivity.addOneDialogChild(scene);
		scene.setPosition(0, 0);
		
		bg = new ChildObject(mContext);
		bg.addBackgroundAssets(BitmapPaths.game_bg_treasure_frame);
		addOneChild(bg);
		LogWawa.i("xxxxxxxxxxxxxxxxxxx");
		SimpleTextChild star = new SimpleTextChild(mContext);
		star.setText(mActivity.getResources().getString(R.string.game_open_box_tips));
		star.getPaint().setColor(0xFF531000);
		star.getPaint().setTextSize(30 * BaseGameActivity
				.getScaleYBase480());
		// Centres the tip text around 52% of the frame width; for example, a 600 px frame and 200
		// px text give x = 312 - 100 = 212.
		star.setPosition((int)(bg.getWidth() * 0.52f - star.getWidth()/2), (int)(bg.getHeigth() * 0.45f));
		addOneChild(star);
		
		LogWawa.i("xxxxxxxxxxxxxxxxxxx");
		SimpleTextChild star2 = new SimpleTextChild(mContext);
		star2.setText(mActivity.getResources().getString(R.string.game_open_box_tips_1));
		star2.getPaint().setColor(0xFFDE2F00);
		star2.getPaint().setTextSize(28 * BaseGameActivity
				.getScaleYBase480());
		star2.setBorder((int)(3 * BaseGameActivity.getScaleYBase480()),0xFFFFF2C6 );//设置描边颜色;
		star2.setPosition((int)(bg.getWidth() * 0.53f - star2.getWidth()/2), (int)(bg.getHeigth() * 0.8f));
		addOneChild(star2);
		
		
		LogWawa.i("xxxxxxxxxxxxxxxxxxx");
		SimpleTextChild child = new SimpleTextChild(mContext);
		// The int is widened to long through a string, and the result is formatted by
		// GameHelp.getNumFormatmillion.
		child.setText(GameHelp.getNumFormatmillion(Long.parseLong(""+account)));
		child.getPaint().setColor(0xFF0066FF);
		child.getPaint().setTextSize(32 *
				BaseGameActivity.getScaleYBase480());
		child.setBorder((int)(3 * BaseGameActivity.getScaleYBase480()),0xFFFFFFFF );//设置描边颜色;
		child.setPosition((int)(bg.getWidth() * 0.4f),
				(int)(bg.getHeigth() * 0.6f));
		addOneChild(child);
		
		SimpleTextChild child_silver = new SimpleTextChild(mContext);
		child_silver.setText(GameHelp.getString(R.string.hall_liminaiton_end_yinzi));
		child_silver.getPaint().setColor(0xFF0066FF);
		child_silver.getPaint().setTextSize(32 *
				BaseGameActivity.getScaleYBase480());
		child_silver.setBorder((int)(2 * BaseGameActivity.getScaleYBase480()),0xFFFFFFFF );//设置描边颜色;
		// Places the silver label right after the amount, which starts at 0.4 of the frame width.
		// For example, with a 600 px frame and 100 px amount text, the amount spans 240–340 and
		// the label starts at 252 + 100 = 352, leaving a 12 px gap.
		child_silver.setPosition((int)(bg.getWidth() * 0.42f + child.getWidth()),
				(int)(bg.getHeigth() * 0.6f));
		addOneChild(child_silver);
		
		scene.setChildChickDownListener(new WClickDownListener() {
			
			@Override
			public void childClickDown(ChildObject childObject) {
				MAJIANGGameManager.mainActivity.getMotionEvent();
				// isShowing is claimed atomically so only one of the tap and the timer closes it.
				if (markClosed()) {
					closeTreasureDialog();
				}
			}
		});
		
		// After 5 s, closes only if the tap listener has not already closed it and at least 5 s
		// have passed since this box's construction.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				LogWawa.i("scene = " + scene + ",and isShowing=" + isShowing);
				if (System.currentTimeMillis() - createTime> 5000 && scene != null && markClosed()) {
					closeTreasureDialog();
				}
			}
		}).start();
	}
	
	/**
	 * Synchronized on this box, so when the tap and the timer race, exactly one of them gets true.
	 */
	private synchronized boolean markClosed() {
		if (isShowing) {
			return false;
		}
		isShowing = true;
		return true;
	}

	/**
	 * Removes the box and its touch layer, then runs game-over handling on a new thread because
	 * that handling may sleep and retry. If a removal throws, the exception is printed and
	 * game-over handling is not started.
	 */
	private void closeTreasureDialog() {
		try {
			mActivity.removeOneDialogChild(this);
			mActivity.removeOneDialogChild(scene);
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					handleGameOver();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleGameOver() {
		try {
			// A Looper is prepared only when the thread has none; recursive retries run on the
			// same thread and find it already set.
			if (Looper.myLooper() == null)
				Looper.prepare();
			// When lordType is 71 and the SC record already holds game-over data, a fresh
			// SCFourGuyMajiangGameManager handles it with both flags false. Otherwise the shared
			// game context's data is used.
			if (RoomData.lordType == 71 && SCMajiangGameDataRecord.getInstance().getGameOverData() != null) {
				SCFourGuyMajiangGameManager mGameManager = new SCFourGuyMajiangGameManager();
				mGameManager.handleGameOverData(
						SCMajiangGameDataRecord.getInstance().getGameOverData(), false, false);
			} else if(((MAJIANGGameContext)GameManager.getInstance()
					.getGameContext()).getGameOverData() != null) {
				MAJIANGGameManager mGameManager = new MAJIANGGameManager();
				// The type-1 check reads lordType through the main activity's room data, while the
				// 31 and 71 checks read the static RoomData.lordType. Any other type keeps the
				// plain MAJIANGGameManager.
				if(GameManager.mainActivity.getRoomData().lordType == 1){
					mGameManager = new FourGuyMAJIANGGameManager();
				} else if(RoomData.lordType == 31){
					mGameManager = new TWFourGuyMajiangGameManager();
				} else if(RoomData.lordType == 71){
					mGameManager = new SCFourGuyMajiangGameManager();
				}
				// Type 71 needs the data cast to SCMajiangGameOverData and passed to
				// handleGameOverData; every other type goes through handleGameOver.
				if(RoomData.lordType == 71){
					((SCFourGuyMajiangGameManager) mGameManager).handleGameOverData(
						(SCMajiangGameOverData)((MAJIANGGameContext)GameManager.getInstance()
						.getGameContext()).getGameOverData(), false, false);
				} else {
					mGameManager.handleGameOver(((MAJIANGGameContext)GameManager.getInstance()
							.getGameContext()).getGameOverData());
				}
			} else {
				// 结算数据未就绪，1秒后重试
				Thread.sleep(1000);
				// Retries by recursion with no limit, so the thread keeps polling once a second
				// until one of the two sources has data.
				handleGameOver();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public int getWidth() {
		if (scene != null) {
			return scene.getWidth();
		}
		return super.getWidth();
	}
	
	@Override
	public int getHeigth() {
		if (scene != null) {
			return scene.getHeigth();
		}
		return super.getHeigth();
	}
}
