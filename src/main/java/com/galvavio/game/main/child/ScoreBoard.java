/*
 * Shows two result tallies side by side, each a scrolling number list whose ScrollNumAdapter runs
 * from an old value to a new one. setResult only stores the new values. addChilds lays out the
 * backgrounds, titles and lists, and notifyDataChange swaps in fresh adapters and refreshes both
 * lists. After each build the old values take the new ones, so the next update scrolls from the
 * number shown now.
 */
package com.galvavio.game.main.child;

import android.content.Context;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.adapter.ScrollNumAdapter;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.util.LogWawa;

public class ScoreBoard extends ChildBox{

	ChildObject part_1 = new ChildObject(mContext) ;
	ScrollNumAdapter mAdapter ;
	ScrollNumAdapter mAdapter2 ;
	int n1 ;
	int n2 ;
	int o1,o2 ;
	LSListChildBox result ;
	LSListChildBox result2 ;
	
	public ScoreBoard(Context context) {
		super(context);
		part_1.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_scoreboard_1));
	}

	public void setResult(int result_1,int result_2){
		n1 = result_1 ;
		n2 = result_2 ;
	}
	
	@Override
	public void addChilds() {
		addOneChild(part_1);
		ChildObject part_2 = new ChildObject(mContext) ;
		part_2.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_scoreboard_2));
		// This centres part_2 on part_1, and the titles and lists are placed from these widths.
		part_2.setPosition(part_1.getWidth() / 2 - part_2.getWidth() / 2, 0);
		addOneChild(part_2);
		
		ChildObject title_1 = new ChildObject(mContext) ;
		title_1.addBackground(GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_text_scoreboard)[0]);
		title_1.setPosition(title_1.getWidth() / 2, title_1.getHeigth() / 8);
		addOneChild(title_1);
		
		ChildObject title_2 = new ChildObject(mContext) ;
		title_2.addBackground(GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_text_scoreboard)[1]);
		// title_2 starts past part_2's right edge by a sixth of title_1's width, and result2 sits
		// right after title_2.
		title_2.setPosition(part_1.getWidth() / 2 + part_2.getWidth() / 2 + title_1.getWidth() / 6, title_2.getHeigth() / 8);
		addOneChild(title_2);
		
		result = new LSListChildBox(mContext) ;
		// On the first build o1 and o2 are still 0, so the tallies scroll up from zero to the
		// values given to setResult.
		mAdapter = new ScrollNumAdapter(mContext, o1, n1, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_result_tally), 11) ;
		result.setLineSpace(0);
		result.setPosition(title_1.getWidth() / 2 + title_1.getWidth(), title_1.getHeigth() / 8);
		result.setAdapter(mAdapter);
		addOneChild(result);
		
		result2 = new LSListChildBox(mContext) ;
		result2.setLineSpace(0);
		mAdapter2 = new ScrollNumAdapter(mContext, o2, n2, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_result_tally), 11) ;
		result2.setPosition(part_1.getWidth() / 2 + part_2.getWidth() / 2 + title_1.getWidth() / 6 + title_2.getWidth(), title_2.getHeigth() / 8);
		result2.setAdapter(mAdapter2);
		addOneChild(result2) ;
		
		o1 = n1 ;
		o2 = n2 ;
	}

	@Override
	public int getWidth() {
		return part_1.getWidth();
	}
	
	public void notifyDataChange(){
		// result is only set by addChilds, so a call before layout does nothing and leaves the old
		// values in place.
		if(result != null){
			LogWawa.i() ;
			mAdapter = new ScrollNumAdapter(mContext, o1, n1, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_result_tally), 11) ;
			mAdapter2 = new ScrollNumAdapter(mContext, o2, n2, GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_num_result_tally), 11) ;
			result.setAdapter(mAdapter);
			result2.setAdapter(mAdapter2) ;
			result.notifyChange() ;
			result2.notifyChange();
			o1 = n1 ;
			o2 = n2 ;
		}
	}
}
