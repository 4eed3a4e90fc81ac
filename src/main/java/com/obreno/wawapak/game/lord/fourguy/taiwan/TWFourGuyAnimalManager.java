/*
 * Shows two timed overlays for a four-seat table: a dice-roll sprite animation and per-seat chat
 * bubbles. showRollDice plays a sound, then builds a one-shot 12-frame animation on the scene
 * thread. When the animation ends it posts its own removal and sends MSG_SHOW_MEN_JU to the owning
 * TWFourGuyGameActivity's twHandler. showChat builds the text and a bubble sized to it on a new
 * thread, adds both to the dialog layer for three seconds, then removes them.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.TWBitmapPaths;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.main.child.ChatChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.fourguy.FourGuyAnimalManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.sound.SoundManager;

public class TWFourGuyAnimalManager extends FourGuyAnimalManager {

	public TWFourGuyAnimalManager(BasePokerActivity activity) {
		super(activity);
	}
	
	@Override
	public void showRollDice(boolean isSendMessage) {
		// The sound starts at once on the caller's thread, while the animation is only built later
		// inside the posted Runnable.
		SoundManager.play("sound/game/roll_dice.ogg");
		GameScene.postRun(new Runnable() {
			
			@Override
			public void run() {
				final AnimationSingleChild bg = new AnimationSingleChild(mActivity);
				// The sheet is one row of 12 frames, and the time array has one 80 ms entry per
				// frame, so a roll lasts about 960 ms.
				bg.setRowAndCol(1, 12);
				bg.setPlayBoundary(0, 12, 0, 0);
				int time = 80;
				bg.setTimeArray(new int[]{time,time,time,time,time,time,time,time,time,time,time,time});
				bg.setLoop(false);
				bg.addBackground(LBitmapUtil.decodeBitmapFromAssets(mContext, TWBitmapPaths.game_list_dice), true);
				// The background is added first so getWidth reflects the bitmap when centring
				// horizontally; the negative y places the sheet partly above the top edge.
				bg.setPosition((BaseGameActivity.screenWidth / 2 - bg.getWidth() / 2), -80*BaseGameActivity.getScaleYBase480());
				mActivity.addOneDialogChild(bg);
				bg.setFramePlayListener(new WFramePlayListener() {

					@Override
					public void startPlay() {
					}

					@Override
					public void endPlay() {
						bg.setAnimationListener(null);
						GameScene.postRun(new Runnable() {
							
							@Override
							public void run() {
								// Removal is posted back to the scene thread rather than done
								// inside the frame callback.
								mActivity.removeOneDialogChild(bg);
							}
						});
						((TWFourGuyGameActivity)mActivity).twHandler.sendEmptyMessage(TWFourGuyGameActivity.MSG_SHOW_MEN_JU);
					}
				
				});
				bg.start();
			}
		});
	}
	
	@Override
	public void showChat(final int site, final String text) {
		// Runs on its own thread because it sleeps three seconds; each call spawns a separate
		// thread, so chats from several seats can be visible together.
		new Thread(new Runnable() {
			// Characters per line, used both for wrapping the text and for the widening check
			// below.
			int itemSize = 10;
			public void run() {
				String content = GameHelp.getPoorString(text);
				ChatChild chat = new ChatChild(mContext);
				Paint p = new Paint();
				p.setTextSize(20 * BaseGameActivity.getScaleYBase480());
				p.setFakeBoldText(true);
				p.setColor(0xff320d00);
				chat.setPaint(p);
				chat.setContent(content);
				ChildObject bg = new ChildObject(mActivity.getBaseContext());
				bg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
				// Bubble width is text width plus 20 scaled px, floored at 100; e.g. a 60 px text
				// at scale 1 gives 80, raised to 100.
				int w = (int)(chat.getWidth() + 20 *BaseGameActivity.getScaleXBase800());
				if(w < 100 )
					w = 100;
				// Sites 0 to 3 pick the bubble shape; sites 2 and 3 pass identical arguments, and
				// any other site gets no bitmap and no position.
				if (site == 0) {
					bg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int)(97 * BaseGameActivity.getScaleYBase480()), 10, 3, 30, (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 0, 0xffffe9cd, (int)(2 * BaseGameActivity.getScaleYBase480()), 0xff320d00).getBitmap(), true);
				} else if(site == 1){
					bg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int)(97 * BaseGameActivity.getScaleYBase480()), 10, 3, (int)(w - 30 *BaseGameActivity.getScaleXBase800()), (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 2, 0xffffe9cd, (int)(2 * BaseGameActivity.getScaleYBase480()), 0xff320d00).getBitmap(), true);
				} else if(site == 2){
					bg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int)(97 * BaseGameActivity.getScaleYBase480()), 10, 1, 30, (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 0, 0xffffe9cd, (int)(2 * BaseGameActivity.getScaleYBase480()), 0xff320d00).getBitmap(), true);
				} else if(site == 3){
					bg.addBackground(ImageFactory.getInstance().getTalkBg(null, w, (int)(97 * BaseGameActivity.getScaleYBase480()), 10, 1, 30, (int)(18 * BaseGameActivity.getScaleYBase480()), 9, 20, 0, 0xffffe9cd, (int)(2 * BaseGameActivity.getScaleYBase480()), 0xff320d00).getBitmap(), true);
				}
				// Equivalent to content length of at least 20: a 25-character message (2.5) is
				// stretched 1.2 times horizontally, a 15-character one (1.5) is not.
				if(1.0*content.length()/itemSize >= 2)
					bg.scale(1.2f, 1);
				bg.setAntialias(true);
				switch (site) {
				case 0:
					// Seat 0 is anchored to the first man box of GameManager.mainActivity, so that
					// box must exist before a chat for site 0 arrives.
					int x = GameManager.mainActivity.mManManager.manBox.get(0).getPosition().x;
					bg.setPosition(x + GameManager.mainActivity.mManManager.manBox.get(0).getWidth() - BaseGameActivity.getScaleXBase800() * 20, GameManager.mainActivity.mManManager.manBox.get(0).getPosition().y - bg.getHeigth() + 10 * BaseGameActivity.getScaleYBase480());
					break;
				case 1:
					bg.setPosition((int)(BaseGameActivity.screenWidth - bg.getWidth() - 82*BaseGameActivity.getScaleXBase800()), (int)(BaseGameActivity.screenHeight*0.158));
					break;
				case 2:
					bg.setPosition((int)(BaseGameActivity.screenWidth * 0.216), (int) (62 * BaseGameActivity.getDefaultScaleY()));
					break;
				case 3:
					bg.setPosition((int)(60 * BaseGameActivity.getDefaultScaleY()), (int)(BaseGameActivity.screenHeight * 0.4));
					break;
				}

				// The bubble must be positioned before the text, because the text position below
				// is computed from the bubble's position and width.
				mActivity.addOneDialogChild(bg);

				chat.setLineWordSize(itemSize);
				switch (site) {
				case 0:
				case 1:
					// The text is centred on the bubble; sites 2 and 3 are pushed a further 20
					// scaled px down.
					chat.setPosition(bg.getPosition().x + bg.getWidth() / 2 - chat.getWidth() / 2, bg.getPosition().y + chat.getHeigth() / 2);
					break;
				case 2:
				case 3:
					chat.setPosition(bg.getPosition().x + bg.getWidth() / 2 - chat.getWidth() / 2, bg.getPosition().y + chat.getHeigth() / 2 + 20 * BaseGameActivity.getScaleYBase480());
					break;
				}
				mActivity.addOneDialogChild(chat);
				try {
					// If interrupted, the trace is printed and the overlays are still removed
					// straight away.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Removal happens on this worker thread, unlike showRollDice, which posts its
				// removal to the scene.
				mActivity.removeOneDialogChild(chat);
				mActivity.removeOneDialogChild(bg);
			}
			
		}).start();;
		
	}
}
