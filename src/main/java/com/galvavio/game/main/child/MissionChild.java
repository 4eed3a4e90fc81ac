/*
 * Builds a small mission panel on a rounded, translucent background. The panel holds a title with
 * an underline, an icon picked from a five-cell sprite strip for the mission kind, and either a
 * scaled tile or an "any tile" image. It also holds a "double" image and a multiplier row made of
 * a label, a fixed cell and a digit cell from an 11-cell number strip. The constructor creates and
 * styles every child, and addChilds positions all of them relative to the box size and attaches
 * them. Because addChilds attaches every child, setMissionType only has its effect when it runs
 * afterwards, since it works purely by removing the children that do not apply. setMutiple picks
 * the digit cell, and missionComplete adds an animated completion icon on top.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.AnimationGraduallyShowChild;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;

import tw.com.dravonex.R;

public class MissionChild extends ChildBox implements ImageTools.ImageUser {
	private SimpleTextChild mMissionTextChild;
	private ClipChild mActionChild;
	private ChildObject mDoubleChild;
	private ChildObject mMissionLineChild;
	private MAJIANGChild mMajiangChild;
	private ChildObject mAnyMajiangChild;
	private ClipChild mNumChild;
	private ClipChild mChengChild;
	private SimpleTextChild mMutiplyTextChild;

	public MissionChild(Context context, MAJIANG mission) {
		super(context);
		// The background is a 105 by 110 rounded rectangle in black at alpha 0x45 (about 27%
		// opaque), and this box is passed as the image user.
		Bitmap bg = ImageFactory.getInstance()
				.getRoundRectPicture(this, 105, 110, 0x45000000,
						0x45000000, 15, 0, 0, -1).getBitmap();
		addBackground(bg);
		
		mMissionTextChild = new SimpleTextChild(context);
		mMissionTextChild.setText(context.getString(R.string.mission_text));
		Paint missionTextPaint = new Paint();
		// Text size follows the vertical scale against a 480 base, so a scale of 1.5 gives 27
		// pixels.
		missionTextPaint.setTextSize(18 * BaseGameActivity.getScaleYBase480());
		missionTextPaint.setColor(0xff469ade);
		missionTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Centre alignment matters because addChilds places this text at x = getWidth() / 2, which
		// makes that x the text's midpoint.
		missionTextPaint.setTextAlign(Paint.Align.CENTER);
		mMissionTextChild.setPaint(missionTextPaint);
		
		mMissionLineChild = new ChildObject(context);
		mMissionLineChild.setAntialias(true);
		mMissionLineChild.addBackgroundAssets(BitmapPaths.game_bg_mission_line);
		
		
		mActionChild = new ClipChild(context);
		mActionChild.setAntialias(true);
		mActionChild.addBackgroundAssets(BitmapPaths.game_list_action_mission);
		// The action strip is one row of five cells, and setMissionType selects one of cells 0 to
		// 4 by column.
		mActionChild.setRowAndCol(1, 5);
		
		mMajiangChild = new MAJIANGChild(mContext);
		// These are placeholder value and scale; setMissionType sets the real tile and applies the
		// 0.4 scale again after setValue.
		mMajiangChild.setValue(0, 7);
		mMajiangChild.scale(0.4f, 0.4f);
		
		mDoubleChild = new ChildObject(context);
		mDoubleChild.setAntialias(true);
		mDoubleChild.addBackgroundAssets(BitmapPaths.game_list_action_mission_double);
		
		mAnyMajiangChild = new ChildObject(context);
		mAnyMajiangChild.setAntialias(true);
		mAnyMajiangChild.addBackgroundAssets(BitmapPaths.game_list_action_mission_any_poker);
		
		mMutiplyTextChild = new SimpleTextChild(context);
		mMutiplyTextChild.setText(context.getString(R.string.mutiply_text));
		Paint mutiplyPaint = new Paint();
		mutiplyPaint.setColor(0xff469ade);
		mutiplyPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mutiplyPaint.setTextSize(15 * BaseGameActivity.getScaleYBase480());
		mMutiplyTextChild.setPaint(mutiplyPaint);
		
		mChengChild = new ClipChild(context);
		mChengChild.setAntialias(true);
		mChengChild.addBackgroundAssets(BitmapPaths.game_list_action_mission_nums);
		// The number strip has 11 cells, 0 to 10, and this child permanently shows cell 10 between
		// the label and the digit.
		mChengChild.setRowAndCol(1, 11);
		mChengChild.setCurrentBitmapPos(10, 0);

		mNumChild = new ClipChild(context);
		mNumChild.setAntialias(true);
		mNumChild.addBackgroundAssets(BitmapPaths.game_list_action_mission_nums);
		mNumChild.setRowAndCol(1, 11);
		// The digit starts on cell 0 until setMutiple chooses another cell.
		mNumChild.setCurrentBitmapPos(0, 0);
	}
	
	/**
	 * Removes the children that this mission does not use. Type 5 keeps only the double image.
	 * Every other type keeps the action icon and keeps the concrete tile when mission is non-null,
	 * or the any-tile image when mission is null. Nothing is re-added here, so a later call cannot
	 * bring back a child that an earlier call removed.
	 */
	public void setMissionType(MAJIANG mission, MAJIANGGameContext.GameMissionData missionData){
		// map mission type to the column of the action sprite sheet
		int bmPos = 0;
		// For example, type 0 selects column 2, type 1 column 0 and type 2 column 1, while types 3
		// and 4 keep their own number. Type 5 and any unknown type leave bmPos at 0.
		switch (missionData.type) {
		case 0:
			bmPos = 2;
			break;
		case 1:
			bmPos = 0;
			break;
		case 2:
			bmPos = 1;
			break;
		case 3:
			bmPos = 3;
			break;
		case 4:
			bmPos = 4;
			break;
		default:
			break;
		}
		if (missionData.type == 5){
			removeOneChild(mActionChild);
			removeOneChild(mAnyMajiangChild);
			removeOneChild(mMajiangChild);
		}else{
			removeOneChild(mDoubleChild);
			// For type 5 only the double image is left, so the action cell is only set on this
			// branch.
			mActionChild.setCurrentBitmapPos(bmPos  , 0);
			if (mission == null){
				removeOneChild(mMajiangChild);
			}else{
				removeOneChild(mAnyMajiangChild);
				mMajiangChild.setValue(mission.getColor(), mission.getNum());
				mMajiangChild.scale(0.4f, 0.4f);
			}
		}
	}
	
	/**
	 * The parsed value is used directly as the cell index, so "3" shows cell 3. A non-numeric
	 * string prints its stack trace and falls back to cell 0.
	 */
	public void setMutiple(String mutiple){
		int beishu = 0;
		try {
			beishu = Integer.parseInt(mutiple);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mNumChild.setCurrentBitmapPos(beishu, 0);
	}
	
	private AnimationGraduallyShowChild mHookChild;
	public void missionComplete() {
		mHookChild = new AnimationGraduallyShowChild(mContext);
		mHookChild.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_mission_complete));
		mHookChild.scale(0.6f, 0.6f);
		// The icon is centred horizontally, and its top sits 45 units down after scaling by
		// Y_SCALE.
		mHookChild.setPosition(getWidth()/2 - mHookChild.getWidth()/2, 45*Y_SCALE);
		addOneChild(mHookChild);
		mHookChild.start();
	}
	
	@Override
	public void addChilds() {
		// ascent() is negative, so subtracting it moves y down by the text's ascent plus a 3-unit
		// scaled gap below the top edge.
		mMissionTextChild.setPosition(getWidth() / 2 , -mMissionTextChild.getPaint().ascent() + 3 * BaseGameActivity.getScaleYBase480());
		// The underline sits under the title at the title's y plus its descent plus 2 scaled
		// units, and is centred horizontally.
		mMissionLineChild.setPosition((getWidth() - mMissionLineChild.getWidth())/2, mMissionTextChild.getPosition().y + mMissionTextChild.getPaint().descent() + 2 * BaseGameActivity.getScaleYBase480());
		
		mActionChild.setPosition(0, (getHeigth() - mActionChild.getHeigth()) / 2);
		mAnyMajiangChild.setPosition((getWidth() - mAnyMajiangChild.getWidth()) / 2, (getHeigth() - mAnyMajiangChild.getHeigth()) / 2);
		// The tile is centred in the space to the right of the action icon. For a box 105 wide
		// with the icon at x 0 and 45 wide, a tile 30 wide gets x = 45 + (105 − 45 − 30) / 2 = 60.
		mMajiangChild.setPosition(mActionChild.getPosition().x + mActionChild.getWidth() + (getWidth() - mActionChild.getPosition().x - mActionChild.getWidth() - mMajiangChild.getWidth())/2,
						(getHeigth() - mMajiangChild.getHeigth()) / 2);
		mDoubleChild.setPosition((getWidth() - mDoubleChild.getWidth()) / 2, (getHeigth() - mDoubleChild.getHeigth()) / 2); 
		
		// The combined width of the label, the fixed cell and the digit is used to centre the
		// whole multiplier row.
		float mutiplyWidth = mMutiplyTextChild.getWidth() + mChengChild.getWidth() + mNumChild.getWidth();
		mMutiplyTextChild.setPosition((getWidth() - mutiplyWidth) / 2, getHeigth() - mMutiplyTextChild.getPaint().descent() - 4 * BaseGameActivity.getScaleYBase480());
		// The fixed cell's bottom sits 4 scaled units above the box bottom, and the digit shares
		// its y directly to its right.
		mChengChild.setPosition(mMutiplyTextChild.getPosition().x + mMutiplyTextChild.getWidth(), getHeigth() - mChengChild.getHeigth() - 4 * BaseGameActivity.getScaleYBase480());
		mNumChild.setPosition(mChengChild.getPosition().x + mChengChild.getWidth(), mChengChild.getPosition().y);
		
		addOneChild(mMissionTextChild);
		addOneChild(mMissionLineChild);
		addOneChild(mAnyMajiangChild);
		addOneChild(mActionChild);
		addOneChild(mMajiangChild);
		addOneChild(mDoubleChild);
		addOneChild(mMutiplyTextChild);
		addOneChild(mChengChild);
		addOneChild(mNumChild);
	}
}
