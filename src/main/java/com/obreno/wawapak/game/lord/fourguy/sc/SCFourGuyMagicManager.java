/*
 * Plays face emotes for the four-player SC mahjong table. initMagicRes lists twelve sprite sheets,
 * and showMagic plays one at a seat. Each call adds a new child to the activity's dialog layer and
 * removes it 2 seconds later, so several emotes can overlap.
 */
package com.obreno.wawapak.game.lord.fourguy.sc;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;

public class SCFourGuyMagicManager extends MagicManager{

	public SCFourGuyMagicManager(BaseGameActivity activity) {
		super(activity);
	}
	@Override
	protected void initMagicRes() {
		magicPaths = new String[]{
				BitmapPaths.game_face_sc_yy,
				BitmapPaths.game_face_sc_bishi,
				BitmapPaths.game_face_sc_bizhui,
				BitmapPaths.game_face_sc_daxiao,
				BitmapPaths.game_face_sc_koubi,
				BitmapPaths.game_face_sc_ku,
				BitmapPaths.game_face_sc_leiyan,
				BitmapPaths.game_face_sc_liuhan,
				BitmapPaths.game_face_sc_pengzi,
				BitmapPaths.game_face_sc_shengqi,
				BitmapPaths.game_face_sc_shuijiao,
				BitmapPaths.game_face_sc_wuyu,
		};
		Logs.d("SCMagicTest","init magic lord type = "+RoomData.lordType);
	}
	
	@Override
	protected void showMagic(int site, String path, String action, int skillType) {
		final AnimationSingleChild child = new AnimationSingleChild(mContext);
		Bitmap b = LBitmapUtil.decodeBitmapFromAssets(mContext, path);
		child.addBackground(b,true);
		// wide strips hold three frames, others two
		if(1.0*b.getWidth()/b.getHeight() > 2.3943662643432617){
			child.setRowAndCol(1, 3);
			child.setPlayBoundary(0, 3, 0,0);
		}else{
			child.setRowAndCol(1, 2);
			child.setPlayBoundary(0, 2, 0,0);
		}
		
		// Fallback spots for seats 0 to 3, scaled from an 800×480 base; any other seat stays at
		// (0, 0).
		Point p = new Point();
		switch (site) {
		case 0:
			p.x = (int) (95 * BaseGameActivity.getScaleXBase800());
			p.y = (int) (330 * BaseGameActivity.getScaleYBase480());
			break;
		case 1:
			p.x = (int) (640 * BaseGameActivity.getScaleXBase800());
			p.y = (int) (145 * BaseGameActivity.getScaleYBase480());
			break;
		case 2:
			p.x = (int) (225 * BaseGameActivity.getScaleXBase800());
			p.y = (int) (18 * BaseGameActivity.getScaleYBase480());
			break;
		case 3:
			p.x = (int) (85 * BaseGameActivity.getScaleXBase800());
			p.y = (int) (155 * BaseGameActivity.getScaleYBase480());
			break;

		}
		//有该座位的玩家时，使用玩家的位置
		if(GameManager.mainActivity.mManManager!=null && GameManager.mainActivity.mManManager.getMan(site)!=null){
			p = GameManager.mainActivity.mManManager.getMan(site).getPosition();
		}	
		
		child.setPosition(p.x, p.y);
		mActivity.addOneDialogChild(child);
		child.start();
		// The child is removed after 2000 ms, whatever state the animation is in.
		mActivity.mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mActivity.removeOneDialogChild(child);
			}
		}, 2000);
	}

}
