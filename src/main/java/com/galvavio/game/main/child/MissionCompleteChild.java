/*
 * Shows two centred, bold, orange text lines announcing a completed task, one message pair for
 * flag true and another pair for flag false. setTips chooses which pair of strings to show,
 * addChilds places the second line directly under the first, and the reported height is the sum of
 * the two lines.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.obreno.wawapak.activity.GameHelp;

import tw.com.dravonex.R;

public class MissionCompleteChild extends ChildBox {
	private SimpleTextChild child1;
	private SimpleTextChild child2;
	public MissionCompleteChild(Context context) {
		super(context);
		child1 = new SimpleTextChild(context);
		child2 = new SimpleTextChild(context);
		child1.getPaint().setColor(0xffdd7212);
		child2.getPaint().setColor(0xffdd7212);
		child1.getPaint().setTextSize(18 * BaseGameActivity.getScaleYBase480());
		child1.getPaint().setFakeBoldText(true);
		child2.getPaint().setTextSize(18 * BaseGameActivity.getScaleYBase480());
		child2.getPaint().setFakeBoldText(true);
		child1.getPaint().setTextAlign(Paint.Align.CENTER);
		child2.getPaint().setTextAlign(Paint.Align.CENTER);
	}
	
	/**
	 * true selects the "you complete task" strings, and false selects the "duijia complete task"
	 * strings.
	 */
	public void setTips(boolean flag){
		if(flag){
			child1.setText(GameHelp.getString(R.string.txt_global_you_complete_task1));
			child2.setText(GameHelp.getString(R.string.txt_global_you_complete_task2));
		}else{
			child1.setText(GameHelp.getString(R.string.txt_global_duijia_complete_task1));
			child2.setText(GameHelp.getString(R.string.txt_global_duijia_complete_task2));
		}
	}
	
	@Override
	public int getWidth() {
		return super.getWidth();
	}
	
	@Override
	public int getHeigth() {
		// child1 and child2 are still null while the ChildBox constructor runs, so any height
		// query made during construction falls back to the base height.
		if(child1!=null && child2!=null){
			return child1.getHeigth()+child2.getHeigth();
		}
		return super.getHeigth();
	}

	@Override
	public void addChilds() {
		addOneChild(child1);
		// Stacking the lines by child1's height keeps this layout consistent with getHeigth's sum.
		child2.setPosition(0, child1.getHeigth());
		addOneChild(child2);
	}
}
