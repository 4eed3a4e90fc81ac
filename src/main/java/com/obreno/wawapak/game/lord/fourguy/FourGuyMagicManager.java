/*
 * Shows a short effect animation with a caption at a player's seat in the four-player mode. The
 * sprite sheet is loaded from assets and split into two or three frames according to its aspect
 * ratio. It is placed at a fixed screen point for the seat, or at that player's figure if one
 * exists. A background thread pulses the caption for about two seconds, then removes both
 * children.
 */
package com.obreno.wawapak.game.lord.fourguy;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.GameManager;

public class FourGuyMagicManager extends MagicManager {

	public FourGuyMagicManager(BaseGameActivity activity) {
		super(activity);
	}

	@Override
	protected void showMagic(int site, String path, String tip,int color) {
		
		LogWawa.i("site:"+site+" paths:"+path+""+tip);
		final AnimationSingleChild child = new AnimationSingleChild(mContext);
		Bitmap b = LBitmapUtil.decodeBitmapFromAssets(mContext,path);
		child.addBackground(b, true);
		// Sheets wider than 2.16 times their height are treated as three frames in one row,
		// otherwise as two. For example, 300x100 gives a ratio of 3.0 and three frames, while
		// 200x100 gives 2.0 and two frames.
		if((1.0 * b.getWidth() / b.getHeight()) > 2.16){
			child.setRowAndCol(1, 3);
			child.setPlayBoundary(0, 3, 0, 0);
		}else{
			child.setRowAndCol(1, 2);
			child.setPlayBoundary(0, 2, 0, 0);
		}
		Point p = new Point();
		// Seats 0 to 3 map to bottom centre, right, top centre and left, each offset by half the
		// sprite's size so it is centred there. Any other site leaves the point at 0,0.
		switch(site){
		case 0:
			p.x = (int)(BaseGameActivity.screenWidth *0.5 - child.getWidth() / 2);
			p.y = (int)(BaseGameActivity.screenHeight * 0.65 - child.getHeigth() / 2);
			break;
		case 1:
			p.x = (int)(BaseGameActivity.screenWidth *0.75 - child.getWidth() / 2);
			p.y = (int)(BaseGameActivity.screenHeight * 0.5 - child.getHeigth() / 2);
			break;
		case 2:
			p.x = (int)(BaseGameActivity.screenWidth *0.5 - child.getWidth() / 2);
			p.y = (int)(BaseGameActivity.screenHeight * 0.35 - child.getHeigth() / 2);
			break;
		case 3:
			p.x = (int)(BaseGameActivity.screenWidth *0.25 - child.getWidth() / 2);
			p.y = (int)(BaseGameActivity.screenHeight * 0.5 - child.getHeigth() / 2);
			break;
		}
		
		// When a figure exists for this seat, its position replaces the fixed point computed
		// above.
		if(GameManager.mainActivity.mManManager != null && GameManager.mainActivity.mManManager.getMan(site) != null)
		p = GameManager.mainActivity.mManManager.getMan(site).getPosition();
		child.setPosition(p.x, p.y);
		
		child.scale(0.7f,0.7f);
		
		mActivity.addOneDialogChild(child);

		
		child.start();
		
		final SimpleTextChild textChild = new SimpleTextChild(mContext);
		textChild.setText(tip);
		textChild.getPaint().setColor(color);
		textChild.setBorder(2, Color.BLACK);
		textChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		textChild.getPaint().setTextSize(20 * BaseGameActivity.getScaleYBase480());
		textChild.scale(0.8f, 0.8f);
		int margin = (int)(15 * BaseGameActivity.getScaleYBase480()); 
		// Centres the caption horizontally under the animation, with a scaled 15-pixel margin
		// below its bottom edge.
		textChild.setPosition(child.getPosition().x + child.getWidth() / 2 - textChild.getWidth() / 2, child.getPosition().y + margin + child.getHeigth());
		mActivity.addOneDialogChild(textChild);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Twenty 100 ms steps alternate the text size between 22 and 20 scaled units,
					// giving about two seconds of pulsing before both dialog children are removed.
					for(int i = 0;i < 20; i++){
						Thread.sleep(100);
						if(i % 2 == 0){
							textChild.getPaint().setTextSize(22 * BaseGameActivity.getScaleYBase480());
						}else{							
							textChild.getPaint().setTextSize(20 * BaseGameActivity.getScaleYBase480());
						}
					}
					
					mActivity.removeOneDialogChild(child);
					mActivity.removeOneDialogChild(textChild);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
