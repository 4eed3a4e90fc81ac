/*
 * Static helpers that configure an Android Paint for text effects and return the same Paint for
 * chaining. Stroke width and shadow offsets scale with the paint's text size.
 */
package com.obreno.hk.util;

import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import java.util.Arrays;

public class FontPainter {
	private static float textSizeToPixelScale;
	
	public static Paint setGradient(Paint paint,int startY,int endY,int ...colors){
		  Log.i("FontPainter", "colors="+Arrays.toString(colors)+" start="+startY+" endY="+endY);
		  // Vertical gradient from y startY to endY with evenly spaced colors, mirrored beyond that
		  // range. LinearGradient needs at least two colors.
		  Shader mShader=new LinearGradient(0, startY, 0, endY, colors, null, Shader.TileMode.MIRROR); 
		  paint.setShader(mShader);
		  return paint;
	}
	public static Paint setShadow(Paint paint,int color){
		// Offset is one twelfth of the text size, e.g. size 24 shifts the shadow 2 px right and
		// down, with blur radius 1.5.
		float delta = paint.getTextSize()/12f;
		paint.setShadowLayer(1.5f, delta, delta,color);
		return paint;
	}
	public static Paint setIndent(Paint paint,int color){
		float delta = paint.getTextSize()/20f;
		// Size 40 gives delta 2, so the shadow sits 1 px right and 2 px down.
		paint.setShadowLayer(1.5f, delta/2f, delta,color);
		return paint;
	}
	public static Paint setEmboss(Paint paint){
		EmbossMaskFilter maskfilter = new EmbossMaskFilter(new float[]{1, 1, 1},  
                .6f, 6, 2.5f); 
		paint.setMaskFilter(maskfilter);
		paint.setFakeBoldText(true);
		return paint;
	}
	
	
	public static Paint setAsBorder(Paint paint,int color){
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// Width scales with text size, e.g. a scale of 1.0 and size 24 give a 2 px stroke.
		paint.setStrokeWidth(calculateTextSizeToPixelScale()*paint.getTextSize()/12f);
		return paint;
		
	}
	public static float calculateTextSizeToPixelScale() {
		float result = calculateTextSizeToPixelScale("斗");
		// The second string is tried only when the first measurement gave zero.
		if (result == 0) {
			result = calculateTextSizeToPixelScale("\u9b25");
		}
		return result;
	}
	public static float calculateTextSizeToPixelScale(String textToMeasure) {
		// Measured once with a size-20 paint and cached in a static field, after which the
		// argument is ignored. Example: a one-character string 20 px wide gives 20 / 20 / 1 = 1.0.
		if(textSizeToPixelScale==0){
			Paint paint=new Paint();
			paint.setTextSize(20);
			textSizeToPixelScale=(paint.measureText(textToMeasure))/20/textToMeasure.length();
		}
		return textSizeToPixelScale;
	}
}
