/*
 * Shows and hides the end-of-round leave, continue and change-table buttons, plus a backdrop, as
 * dialog children of the activity, and runs the change-table request. Clicks arrive in
 * childClickUp, which dispatches on each button's tag either to the game manager or to a
 * confirmation dialog. Showing the leave/continue pair removes the change-table button. initialize
 * loads the button bitmaps through an ImageCache that clearOldGame recycles.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.app.Dialog;
import android.graphics.Bitmap;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.manager.AbstractManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import tw.com.dravonex.R;

public class SCChangeTableBtnManager extends AbstractManager implements WClickDownListener,WClickUpListener,ImageTools.ImageUser{
	/**
	 * Kept so hideChangeTableDialog can dismiss the confirmation that changeTable shows.
	 */
	private Dialog changeTableTipDialog;

	/** 按钮的资源图片 */
	private Bitmap bmpsNormal[], bmpsSC[],bmpsOverSea[];
	private ImageCache mImageCache;
	ChildObject exitGame;
	ChildObject continueGame;
	ChildObject changeTable;
	TouchBox shadowBg;
	public SCChangeTableBtnManager(BasePokerActivity activity) {
		super(activity);
		initialize();
	}

	@Override
	public void childClickUp(ChildObject child) {
		LogWawa.i("点击:"+child.getTag());
		SoundManager.play("sound/common/main_menu_btn_click.ogg");
		// Hidden buttons get alpha 0 before removal, so a click that still reaches one is ignored;
		// the click sound has already played.
		if(child.getAlpha()<=0){
			return;
		}
		if (child.getTag().equals("exitGame")) {
			this.hideContineExitBtn();
			// The leave message is sent before the local leave handling runs.
			GameManager.getInstance().sendLeaveGame();
			GameManager.getInstance().handleLeaveGame(true);

		} else if (child.getTag().equals("continueGame")) {
			GameManager.getInstance().actionContinueGame();
			this.hideContineExitBtn();

		}else if(child.getTag().equals("changeTable")){
			LogWawa.i("胡牌换桌");
			changeTable();

		}
	}

	private void changeTable(){
		GameManager.mainActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				changeTableTipDialog = GameHelp.matchDialog(WaWaSystem.getActivity(), 118, WaWaSystem.getActivity().getString(R.string.txt_change_table_tips),
						new Runnable() {
							@Override
							public void run() {
								// Confirming after the game is over does nothing.
								if(!SCMajiangGeneralManager.getInstance().isGameOver){
									if(changeTable !=null){
										changeTable.setAlpha(0);
										mActivity.removeOneDialogChild(changeTable);
										changeTable = null;
									}
									SCMajiangGeneralManager.getInstance().clearLastGameView();
									// After 100 ms the two flags mark this leave as a table
									// change. GameManager's instance must be an
									// SCFourGuyMajiangGameManager, or the casts throw.
									GameManager.mainActivity.mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											((SCFourGuyMajiangGameManager)GameManager.getInstance()).mRequestChangeTable = true;
											((SCFourGuyMajiangGameManager)GameManager.getInstance()).mIsChangingTable =true;
											GameManager.mainActivity.addWaitingChild();
											int gameID = GameManager.getInstance().getGameContext().getGameOverCommonData().getGameId();
											int userID = GameManager.getInstance().getGameContext().getSelfUserId();
											// isjoinnext is false, so the leave message always
											// carries 0.
											boolean isjoinnext =false;
											MessageSender.sendLeaveGameMsg(gameID, userID, isjoinnext == true ? 1 : 0);
										}
									},100);

								}
							}
						});

			}
		});
	}
	@Override
	public void childClickDown(ChildObject child) {
	}
	


	@Override
	public void initialize() {
		// bmpsSC is loaded for every room style because the change-table button always uses its
		// third image; the overseas set is loaded only when isOverSea, which is also the only case
		// in which the show methods read it.
		mImageCache = ImageCache.create(mContext);
		bmpsSC = mImageCache.getBitmaps(BitmapPaths.game_sc_huanzhuo, 1, 3, 1);
		bmpsNormal = mImageCache.getBitmaps(BitmapPaths.game_normal_huanzhuo,1, 2, 1);
		if(WaWaSystem.isOverSea()){
			bmpsOverSea = mImageCache.getBitmaps(TWBitmapPaths.game_oversea_huanzhuo,1, 2, 1);
		}
	}

	@Override
	public void clearOldGame() {
		mImageCache.recycle();
		mImageCache = null;
		// Nulling the fields afterwards makes the next show call build fresh buttons.
		if(changeTable != null){
			mActivity.removeOneDialogChild(changeTable);
		}
		if(exitGame !=null){
			mActivity.removeOneDialogChild(exitGame);
		}
		if(continueGame != null){
			mActivity.removeOneDialogChild(continueGame);
		}
		if(shadowBg != null){
			mActivity.removeOneDialogChild(shadowBg);
		}
		changeTable = null;
		exitGame = null;
		continueGame = null;
		shadowBg = null;
	}

	public void clear(){
		hideContineExitBtn();
	}
	public void hideContineExitBtn() {
		if (continueGame != null) {
			continueGame.setAlpha(0);
			this.mActivity.removeOneDialogChild(continueGame);
			continueGame = null;
		}
		if (exitGame != null) {
			exitGame.setAlpha(0);
			this.mActivity.removeOneDialogChild(exitGame);
			exitGame = null;
		}
		if(shadowBg != null){
			shadowBg.setAlpha(0);
			this.mActivity.removeOneDialogChild(shadowBg);
			shadowBg = null;
		}
		
		

	}

	public void showContinueExitBtn() {
		if(mActivity.clock != null){
			mActivity.clock.setAlpha(0);
		}
		// Buttons are built once and reused. lordType 71 selects the SC images, then overseas,
		// then normal.
		if (exitGame == null) {
			exitGame = new ChildObject(mActivity);
			exitGame.setChildChickUpListener(this);
			exitGame.setTag("exitGame");
			if(RoomData.lordType == 71){
				exitGame.addBackground(bmpsSC[0]);
			}else if(WaWaSystem.isOverSea()){
				exitGame.addBackground(bmpsOverSea[0]);
			}
			else{
				exitGame.addBackground(bmpsNormal[0]);
			}
			// Leave sits left of center and continue sits right of it, 20 base-800 units apart;
			// both are vertically centered using the leave button's height.
			exitGame.setPosition(
					WaWaSystem.screenWidth /2 - BasePokerActivity.getScaleXBase800()*10 - exitGame.getWidth(),
					WaWaSystem.screenHeight/2 - exitGame.getHeigth()/2);

		}
		this.addOneDialogChild(exitGame);
		exitGame.setLayerIndex(201);
		if (continueGame == null) {
			continueGame = new ChildObject(mActivity);
			continueGame.setChildChickUpListener(this);
			continueGame.setTag("continueGame");
			if(RoomData.lordType == 71){
				continueGame.addBackground(bmpsSC[1]);
			}else if(WaWaSystem.isOverSea()){
				continueGame.addBackground(bmpsOverSea[1]);
			}else{
				continueGame.addBackground(bmpsNormal[1]);
			}
			continueGame.setPosition(WaWaSystem.screenWidth / 2 + BasePokerActivity.getScaleXBase800()*10,
					WaWaSystem.screenHeight/2 - exitGame.getHeigth()/2);
			this.addOneDialogChild(continueGame);
			continueGame.setLayerIndex(201);
	
		}

		// The backdrop is rebuilt on every call at layer 200, one below the buttons at 201, and
		// alpha 100 leaves it partly transparent.
		if(shadowBg != null){
			this.mActivity.removeOneDialogChild(shadowBg);
		}
		shadowBg = new TouchBox(mContext);
		shadowBg.setVisible(true);
		shadowBg.setLayerIndex(200);
		shadowBg.setAlpha(100);
		this.addOneDialogChild(shadowBg);
		exitGame.setAlpha(255);
		continueGame.setAlpha(255);
		
		if(changeTable != null){
			changeTable.setAlpha(0);
			mActivity.removeOneDialogChild(changeTable);
			changeTable = null;
		}
	}

	public void showChangeTableBtn(){
		if(changeTable == null){
			changeTable =  new ChildObject(mContext);
			changeTable.setChildChickUpListener(this);
			changeTable.setTag("changeTable");
			changeTable.addBackground(bmpsSC[2]);
			this.addOneDialogChild(changeTable);
			changeTable.setLayerIndex(201);
		}
		changeTable.setAlpha(255);
		// Bottom-right corner, inset 60 base-800 units from the right edge; it is placed again on
		// every call because a reused button keeps its old object.
		changeTable.setPosition(BaseGameActivity.screenWidth - changeTable.getWidth() - BasePokerActivity.getScaleXBase800() * 60,
				BaseGameActivity.screenHeight - changeTable.getHeigth());
	}
	public void hideChangeTableDialog(){
		if(changeTableTipDialog != null){
			if(changeTableTipDialog.isShowing()){
				changeTableTipDialog.dismiss();
			}
		}
	}
	/**
	 * Unlike hideContineExitBtn, this does not reset alpha before removal.
	 */
	public void hideChangeTableBtn(){
		if(changeTable != null){
			mActivity.removeOneDialogChild(changeTable);
		}
		changeTable = null;

	}


}
