/*
 * Shows a treasure icon with a white, black-bordered caption centered beneath it, telling whether
 * a box can be opened now or after a count. The icon uses the blue variant only when lordType is 4
 * and the region is not overseas; every other case uses the regular image.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.scene.WaWaSystem;

import tw.com.dravonex.R;

public class TreasureIcon extends ChildBox implements WClickDownListener{
	
	private ChildObject icon=new ChildObject(mContext);
	private SimpleTextChild textChild;
	public TreasureIcon(Context context) {
		super(context);
		
		if(RoomData.lordType==4){
			if(WaWaSystem.isOverSea()){
				icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_treasure));
			}else{
				icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_treasure_blue));
			}
		}else{
			icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_treasure));
		}
		
		icon.setAntialias(true);
		setLayerIndex(LayerConst.TREASURE_ICON);
		this.setChildChickDownListener(this);
		textChild=new SimpleTextChild(mContext);
		textChild.setAntialias(true);
		textChild.getPaint().setColor(Color.WHITE);
		textChild.getPaint().setTextSize(15*BaseGameActivity.getScaleYBase480());
		textChild.getPaint().setFakeBoldText(false);
		textChild.setBorder(2, Color.BLACK);
		textChild.setText("");
	}

	/**
	 * txt must parse as an int, or Integer.parseInt throws. "0" selects the can-open text, and any
	 * other number is formatted into the remaining-count text. The caption is centered under the
	 * icon, 15 scaled units below it, using this box's position at the time of the call.
	 */
	public void setText(String txt){
		if(Integer.parseInt(txt)==0){
			textChild.setText(GameHelp.getString(R.string.txt_global_can_open));
		}else{
			textChild.setText(String.format(GameHelp.getString(R.string.txt_global_sheng_can_open), txt));
		}
		
		textChild.setPosition(getPosition().x+icon.getWidth()/2-textChild.getWidth()/2, getPosition().y+icon.getHeigth()+15*BaseGameActivity.getScaleYBase480());
	}
	
	@Override
	public void addChilds() {
		icon.setPosition(5*BaseGameActivity.getScaleXBase800(), 0);
		addOneChild(icon);
		addOneChild(textChild);
	}

	
	@Override
	public Rect getRect() {
		return icon.getRect();
	}
	@Override
	public void childClickDown(ChildObject childObject) {
		
	}

}
