/*
 * Supplies a right-side vertical frame by mirroring frame_0, building it once and keeping it in
 * GlobalSkins under the path plus "_reverse" for later instances.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;

public class RightVerticalMajiangChild extends LeftVerticalMajiangChild {

	public RightVerticalMajiangChild(Context context, boolean isSelf) {
		super(context, isSelf);
	}
	
	public RightVerticalMajiangChild(Context context) {
		super(context) ;
	}
	
	@Override
	protected void prepareBitmap(){
		if(frameBase == null){
			String path = BitmapPaths.game_list_majiang_frame_0 + "_reverse" ;
			frameBase = GlobalSkins.getInstance(mContext).getOneBitmap(path) ;
			if(frameBase == null){
				Bitmap bitmap = createBitmap(mContext, BitmapPaths.game_list_majiang_frame_0) ;
				Matrix matrix = new Matrix() ;
				// A scale of -1 on x flips left to right, and createBitmap moves the result back
				// to start at zero.
				matrix.postScale(-1, 1) ;
				frameBase = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false) ;
				GlobalSkins.getInstance(mContext).registerBitmap(path, frameBase) ;
			}
		}
	}
	
}
