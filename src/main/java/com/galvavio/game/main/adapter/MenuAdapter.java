/*
 * Supplies five menu entries as ClipChild objects. Each entry is cut from the one game_list_menu
 * sprite sheet, which is split into five rows and one column. The adapter position chooses the
 * row, and every entry goes on the MENU_LIST layer.
 */
package com.galvavio.game.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.adapter.BaseChildAdapter;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.LayerConst;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;

public class MenuAdapter extends BaseChildAdapter {
	
	Context mContext;

	public MenuAdapter(Context context) {
		mContext = context;
	}

	Bitmap[] bitmaps = null;

	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		// Fixed at five to match the five rows the sheet is cut into in getChildObject.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ChildObject getChildObject(int position) {
		ClipChild item = new ClipChild(mContext);
		item.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_list_menu));

		item.setAntialias(true);
		item.setRowAndCol(5, 1);
		// The position picks the row, so position 2 shows the third slice of the sheet.
		item.setCurrentBitmapPos(position, 0);
		item.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		item.setLayerIndex(LayerConst.MENU_LIST);
		item.setTag("menu_List");
		return item;
	}

}
