/*
 * Checks two drawing pieces of the table in Robolectric's application context, with no screen
 * launched: a child object's alpha fade and the ting tip's bubble bitmap.
 */
package com.obreno.wawapak.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.main.child.TingTipImage;
import com.galvavio.game.objects.ChildObject;

/** Pieces the table's children are drawn with. */
@RunWith(RobolectricTestRunner.class)
public class TableChildrenTest {

	@Test
	public void aFadeShorterThanAFrameEndsAtItsTarget() {
		ChildObject child = new ChildObject(RuntimeEnvironment.getApplication());
		// A fade from alpha 0 to 255 whose last argument is 0; the no-argument call below advances
		// it once, and the test expects that single step to land on the target.
		child.alphaTo(0, 255, 0);
		child.alphaTo();
		assertEquals(255, child.getAlpha());
	}

	@Test
	public void theTingBubbleIsStretchedFromItsSourceImage() {
		Context context = RuntimeEnvironment.getApplication();
		BitmapPaths.update();
		TingTipImage tip = new TingTipImage(context, 240, 120, TingTipImage.ARROW_LEFT);
		Bitmap bubble = tip.getBitmap();
		assertEquals(240, bubble.getWidth());
		assertEquals(120, bubble.getHeight());
		// 120 is half the bubble's 240 width, so a left arrow must fall below it.
		assertTrue("the arrow sits left of the middle", tip.getArrowX() < 120);
	}
}
