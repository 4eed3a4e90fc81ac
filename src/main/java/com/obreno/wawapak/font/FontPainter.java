/*
 * Static helpers that configure a Paint for styled text and return the same Paint so calls can be
 * chained. They set a vertical gradient, offset shadows, an emboss filter or a stroke-only border.
 * Border width is scaled by a text-size-to-pixel ratio that is measured once and cached in a
 * static field.
 */
package com.obreno.wawapak.font;

import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import java.util.Arrays;

public class FontPainter {
	private static float textSizeToPixelScale;
	
	
	public static Paint setGradient(Paint paint,int start,int end,int... colors){
		Log.i("FontPainter", "colors="+Arrays.toString(colors)+" start="+start+" endY="+end);
		// The gradient always runs from y 0 to end with evenly spaced colors and mirrors beyond
		// that, while start appears only in the log.
		Shader mShader = new LinearGradient(0,0,0,end,colors,null,Shader.TileMode.MIRROR);
		paint.setShader(mShader);
		return paint; 
	}
	
	public static Paint setShadow(Paint paint,int color){
		float textSize = paint.getTextSize();
		// A 24-pixel text size gives a 2-pixel shadow down and right.
		float offset = textSize/12;
		paint.setShadowLayer(1.5f, offset, offset, color);
		return paint; 
	}
	
	public static Paint setIndent(Paint paint,int color){
		float textSize = paint.getTextSize();
		float offset = textSize / 20;
		paint.setShadowLayer(1.5f, offset/2, offset, color);
		return paint;
	}
	
	public static Paint setEmboss(Paint paint){
		float[] direction = new float[]{1f,1f,1f};
		float light  = 0.6f;
		float specular = 6;
		float blur = 2.5f;
		EmbossMaskFilter maskfilter = new EmbossMaskFilter(direction,light,specular,blur);
		paint.setMaskFilter(maskfilter);
		paint.setFakeBoldText(true);
		return paint;
	}
	
	public static Paint setAsBorder(Paint paint,int color){
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeWidth(calculateTextSizeToPixelScale()*paint.getTextSize()/12);
		return paint;
	}
	
	public static float calculateTextSizeToPixelScale(){
		float back = calculateTextSizeToPixelScale("\u6597");
		if(back==0){
			back=calculateTextSizeToPixelScale("\u9b25");
		}
		return back;
	}
	
     public static float calculateTextSizeToPixelScale(String t){
        // Once the cached ratio is nonzero it is returned for any string. A width of 20 for one
        // character at size 20 yields 1.0.
        if(textSizeToPixelScale == 0){
            Paint tp = new Paint();
            tp.setTextSize(20f);
            float w = tp.measureText(t);
            textSizeToPixelScale = w/20f/t.length();
        }
        return textSizeToPixelScale;
    }
}
