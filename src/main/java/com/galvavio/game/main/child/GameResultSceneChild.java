/*
 * Displays one result-scene bitmap together with a fully transparent shadow image for the game
 * result screen. setScene must be called before addChilds, because the body's background comes
 * from the stored bitmap. The box reports the body's size as its own, so the shadow never enlarges
 * it.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;

public class GameResultSceneChild extends ChildBox {

    Bitmap sceneBitmap;
    ChildObject body = new ChildObject(mContext);
    ChildObject shadow = new ChildObject(mContext);

    public GameResultSceneChild(Context context) {
        super(context);
    }

    public void setScene(Bitmap sceneSource) {
        sceneBitmap = sceneSource;
    }

    @Override
    public void addChilds() {

        body.addBackground(sceneBitmap);
        shadow.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.gd_bg_shadow_2));
        // The shadow is centred horizontally and centred vertically on 95% of the body's height.
        // For example, a body 200 high and a shadow 20 high give y = 190 - 10 = 180.
        shadow.setPosition(body.getWidth() / 2 - shadow.getWidth() / 2, (int) (body.getHeigth() * 0.95f) - shadow.getHeigth() / 2);
        shadow.setAlpha(0);
        addOneChild(shadow);
        addOneChild(body);

    }

    @Override
    public int getWidth() {
        return body.getWidth();
    }

    @Override
    public int getHeigth() {
        return body.getHeigth();
    }

}
