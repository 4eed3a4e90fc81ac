/*
 * Shows a treasure box hanging from a bubble that bounces around the screen on every draw until it
 * is cut down. In the "hk" region a drag cuts it; elsewhere it is cut automatically 2000 ms after
 * creation. Cutting sends the bubble up and the box down, then plays the box frames. When the
 * frames end, the box and the TouchBox it added are removed and the open is reported. setValue
 * must supply Integers in slots 0 and 1 before that point. The cut indicator switched on in the
 * constructor is switched off in openTreasureBox.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WChickMoveListener;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;

public class TreasureChild extends ChildBox {
	/**
	 * Direction signs for each axis, flipped by fly when the box reaches a screen edge.
	 */
	int xForward = 1;
	int yForward = 1;
	long createTime = 0;
	ChildObject bubble;
	AnimationSingleChild treasureBox;
	TouchBox touchBox;
	public TreasureChild(Context context) {
		super(context);
		createTime = System.currentTimeMillis();
		setLayerIndex(LayerConst.TREASURE_BOX);
		// Added as a dialog child at (0, 0) with layer 200 for the whole life of this box, and
		// removed in openTreasureBox.
		touchBox=new TouchBox(mContext);
		touchBox.setVisible(true);
		touchBox.setLayerIndex(200);
		GameManager.mainActivity.addOneDialogChild(touchBox);
		touchBox.setPosition(0, 0);
		bubble=new ChildObject(mContext);
		bubble.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_bubble));
		treasureBox=new AnimationSingleChild(mContext);
		treasureBox.setRowAndCol(1, 7);
		treasureBox.setPlayBoundary(0, 7, 0, 0);
		treasureBox.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_list_box));
		
		if(WaWaSystem.getRegion().equals("hk")){
			setClickMoveListener(new WChickMoveListener(){
				@Override
				public void clickMove(ChildObject childObj) {
					cutDown();
					
				}
			});
		}
		GameManager.mainActivity.setCutVisible(true);
	}
	Object[] value;
	
	public void setValue(Object[] objs){
		this.value=objs;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The timeout check sits inside isFly, so it fires only once: cutDown clears isFly.
		if (isFly) {
			fly();
			if(!WaWaSystem.getRegion().equals("hk")){
				if (System.currentTimeMillis() - createTime > 2000) {	
					cutDown();
				}
			}
		}
	}

	
	@Override
	public void addChilds() {
		addOneChild(bubble);
		treasureBox.setPosition(bubble.getWidth()/2-treasureBox.getWidth()/2,(int)(bubble.getHeigth()*0.7f));
		addOneChild(treasureBox);
		
	}
	
	public void cutDown() {
		// Clearing isFly and the move listener stops both the draw timeout and a second drag from
		// starting another cut.
		isFly =false;
		setLayerIndex(1);
		this.setClickMoveListener(null);
		bubble.moveTo(bubble.getPosition().x,bubble.getPosition().y,bubble.getPosition().x,0-this.getHeigth(),1000);
		// The steps chain in order: the box's 1000 ms move ends, its frame animation starts, and
		// when that play ends the bounds narrow to 5..7 and the box opens. Each listener removes
		// itself first, so it runs only once.
		treasureBox.setAnimationListener(new WAnimationListener(){

			@Override
			public void animationStart() {
				
			}

			@Override
			public void animationEnd() {
				treasureBox.setAnimationListener(null);
				treasureBox.setFramePlayListener(new WFramePlayListener(){

					@Override
					public void startPlay() {
						
					}

					@Override
					public void endPlay() {
						treasureBox.setFramePlayListener(null);
						treasureBox.setPlayBoundary(5, 7, 0, 0);
						openTreasureBox();
						
					}
					
				});
				treasureBox.start();
				
			}
			
		});
		// The box drops to 60% of the screen height while the bubble rises to its own height above
		// the top edge.
		treasureBox.moveTo(treasureBox.getPosition().x,treasureBox.getPosition().y,treasureBox.getPosition().x,(int)(BaseGameActivity.screenHeight*0.6f),1000);
		
	}

	private boolean isFly = true;

	/**
	 * Reverses an axis when the box touches or passes an edge, then steps 20 scaled units per axis
	 * on each call. At scale 1 on an 800-wide screen, a 100-wide box at x=700 flips xForward to −1
	 * and moves to 680.
	 */
	private void fly() {
		if (getPosition().x + getWidth() >= BaseGameActivity.screenWidth || getPosition().x <= 0)
			xForward = -xForward;
		if (getPosition().y + getHeigth() >= BaseGameActivity.screenHeight
				|| getPosition().y <= 0)
			yForward = -yForward;
		move((int)(xForward * 20*BaseGameActivity.getScaleXBase800()), (int)(yForward * 20*BaseGameActivity.getScaleYBase480()));
	}
	public void openTreasureBox(){
		LogWawa.i();
		 GameManager. mainActivity.setCutVisible(false);
		GameManager.mainActivity.removeOneDialogChild(touchBox);
		GameManager.mainActivity.removeOneDialogChild(this);
		// Reading value and sending the message are posted to the handler after the box is already
		// removed from the dialog layer.
		GameManager.mainActivity.mHandler.post(new Runnable() {
			public void run() {
				final int treasueID=(Integer) value[0];
				final int account=(Integer) value[1];
				 GameManager.mainActivity.showTreasureResult(new Object[]{account});
				MessageSender.sendOpenTreasureBox(treasueID);
			}
		});
	}

	@Override
	public int getWidth() {
		return super.getWidth();
	}

	/**
	 * The height ends at the bottom of the box, which addChilds hangs at 70% of the bubble height.
	 */
	@Override
	public int getHeigth() {
		return (int) (bubble.getHeigth()*0.7f+treasureBox.getHeigth());
	}

}
