/*
 * Adapts the shared mahjong table manager for the tutorial. The clock is suppressed, a fan hint
 * replaces the room-entry animation, and the starting hand is rebuilt from the start data without
 * the flowers. The cancel-listen button is drawn dimmed through a shared colour filter.
 * showStartOrExitBtn draws the end-of-tutorial choice, with one debounce time shared by both
 * buttons.
 */
package com.obreno.wawapak.game.lord.newplayerguide;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.example.testanimation.util.LogWawa;
import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.manager.MAJIANGManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

public class NewPlayerMajiangManager extends MAJIANGManager {
	/**
	 * Shared by both end buttons, so a click on either one blocks both for 2000 ms.
	 */
	private long mLastClickTime = 0;
	private ColorFilter mColorFilter;
	public NewPlayerMajiangManager(BasePokerActivity mActivity) {
		super(mActivity);
		ColorMatrix cm = new ColorMatrix();  
        // Scales red, green and blue to 70% and keeps alpha, so a channel value of 200 is drawn as
        // 140.
        cm.setScale(0.7f, 0.7f, 0.7f, 1.0f);
        mColorFilter = new ColorMatrixColorFilter(cm);

	}
	@Override
	protected void showEnterWushuangRoomTipRollAnim(){
		GameManager.mainActivity.addFanHint();
	}
	@Override
	protected void showClock() {
		
	}
	@Override
	protected void initOprate()
	{
		// The hand is set up only when the current activity is a MainActivity. Otherwise nothing
		// is done.
		if (WaWaSystem.getActivity() instanceof MainActivity) {
			// Order matters here. Starting flowers are removed first, the remaining hand tiles are
			// added, the tile list is set, and only then is the row sorted.
			SelfQueue.remove(getStartFlowers());
			SelfQueue.addCollection(getStartRemainHandMjs(), (byte) 0, 0);
			SelfQueue.setMjs(getSelfMjs());
			SelfQueue.sortLandscape();
			
			// Seat 0 and seat 1 flower counts come from the players array in the same order.
			GameManager.mainActivity.mManManager.addFlowerCount(0, GameManager.getInstance().getGameContext().getPlayers()[0].getFlowerCount());
			
			GameManager.mainActivity.mManManager.addFlowerCount(1, GameManager.getInstance().getGameContext().getPlayers()[1].getFlowerCount());
			
		} 
	}
	@Override
	protected void showCancelTingButton(int x,int y) {
		// Existing cancel buttons are cleared first, so repeated calls do not stack them.
		removeCancelTings();

		final ClipChild cancel = new ClipChild(mContext);
		cancel.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
		cancel.setRowAndCol(1,8);
		cancel.setCurrentBitmapPos(6, 0);
		cancel.setAntialias(true);
		cancel.setPosition(x, y);
		// CancelTings is locked here because it is the shared list that removeCancelTings also
		// clears.
		synchronized (CancelTings)
		{
			CancelTings.add(cancel);
		}
		cancel.setLayerIndex(200);
	

		cancel.setChildChickDownListener(new WClickDownListener() {

			@Override
			public void childClickDown(ChildObject childObject) {

				// The cancel work is posted through postRun rather than done in the touch
				// callback. It restores the PLAYING_CARD status and then removes the listen hints,
				// the cancel buttons and the listen-tile checks.
				postRun(new JobQueue.Task() {

					@Override
					public void run() {
						GameManager.getInstance().getGameContext()
								.setGameStatus(GameStatus.PLAYING_CARD);
						removeTingTalks_CancelTings();

						removeCancelTings();
						cancelCheckTingMjs();
					}
				});

			}
		});
		 addOneDialogChild(cancel);
		 cancel.setColorFilter(mColorFilter);	
	}
	/**
	 * Hides the counter and the clock and clears tutorial toasts before drawing exit and start
	 * buttons from one two-frame sprite: frame 0 is exit, frame 1 is start.
	 */
	public void showStartOrExitBtn() {
		
		if(mActivity != null){
			countChild.setAlpha(0);
			mActivity.clock.setAlpha(0);
			((NewPlayerGameActivity)GameManager.mainActivity).clearToast();
		}
		
		ClipChild exitChild = new ClipChild(mContext);
		ClipChild startChild = new ClipChild(mContext);
		
		
		exitChild.setRowAndCol(1, 2);
		exitChild.addBackgroundAssets(BitmapPaths.game_list_exit_start);
		exitChild.setCurrentBitmapPos(0, 0);
		
		// The exit button ends 10 scaled units left of centre and the start button begins 10 units
		// right of it. With an 800-wide screen and scale 1, exit ends at 390 and start begins at
		// 410. Both are centred vertically.
		exitChild.setPosition(BaseGameActivity.screenWidth/2-BaseGameActivity.getScaleXBase800()*10- exitChild.getWidth()
		,BaseGameActivity.screenHeight/2 - exitChild.getHeigth()/2);
				
		exitChild.setChildChickDownListener(new WClickDownListener() {
			@Override
			public void childClickDown(ChildObject childObject) {
				// Clicks less than 2 seconds after the last accepted click on either button are
				// ignored.
				if((System.currentTimeMillis() - mLastClickTime) > 2000){
					LogWawa.d("exitChild click");
					mLastClickTime = System.currentTimeMillis();
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					((NewPlayerGameActivity)GameManager.mainActivity).leaveGame();
				}
			}
		});
		
		
		startChild.setRowAndCol(1, 2);
		startChild.addBackgroundAssets(BitmapPaths.game_list_exit_start);
		startChild.setCurrentBitmapPos(1, 0);
		
		startChild.setPosition(BaseGameActivity.screenWidth/2+BaseGameActivity.getScaleXBase800()*10
				,BaseGameActivity.screenHeight/2 - startChild.getHeigth()/2);
		
		
				
		startChild.setChildChickDownListener(new WClickDownListener() {
			@Override
			public void childClickDown(ChildObject childObject) {
				if((System.currentTimeMillis() - mLastClickTime) > 2000){
					LogWawa.d("exitChild click");
					mLastClickTime = System.currentTimeMillis();
					SoundManager.play("sound/common/main_menu_btn_click.ogg");
					((NewPlayerGameActivity)GameManager.mainActivity).continueGame();
				}
			}
		});
		new TouchBox(mContext);
		
		// A visible TouchBox at alpha 100 is added to the dialog layer, and both buttons are then
		// given layer 1001.
		TouchBox t = new TouchBox(mContext);
		t.setVisible(true);
		t.setAlpha(100);
		addOneDialogChild(t);
		
		exitChild.setLayerIndex(1001);
		startChild.setLayerIndex(1001);
		
		GameManager.mainActivity.addOneDialogChild(exitChild);
		GameManager.mainActivity.addOneDialogChild(startChild);
	}

	
	
}
