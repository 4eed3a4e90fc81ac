/*
 * Static text helpers: colour chosen substrings blue, build vertical gradient shaders from colour
 * pairs, and convert between dp and px using screen density.
 */
package com.obreno.wawapak.game.lord.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class FontUtil {
	/**
	 * The arrays are parallel: index[i] is where text_keys[i] starts in content, and -1 skips that
	 * key. For example, index 4 with key "12" colours characters 4 and 5. With
	 * EXCLUSIVE_INCLUSIVE, text inserted at a span's end joins the span.
	 */
	public static void changeNumberColorBlue(TextView textview,int [] index,String [] text_keys,String content){
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		for(int i = 0;i<index.length;i++){
			if(index[i] != -1){
				style.setSpan(new ForegroundColorSpan(Color.BLUE), index[i], index[i]+text_keys[i].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}		
		textview.setText(style);
	}
	
	public static Shader getShader(int start_color,int end_color){
		// The gradient runs top to bottom from y 0 to y 25. CLAMP repeats the edge colours beyond
		// that band.
		return new LinearGradient(0, 0, 0, 25, start_color, end_color, Shader.TileMode.CLAMP);
	}
	
	public static Shader getBtnShader(){
		// The named shaders differ only in their colour pair, with the lighter colour at the top.
		return getShader(Color.parseColor("#FFFDE8"),Color.parseColor("#FFD34D"));
	}
	
	public static Shader getYiZiShader(){
		return getShader(Color.parseColor("#FFFFFF"),Color.parseColor("#C8C8C8"));
	}

	public static Shader getBtnJieSuanShader(){
		return getShader(Color.parseColor("#FFECAD"),Color.parseColor("#FFC23C"));
	}
	
	public static Shader getHeibaiJieSuanShader(){
		return getShader(Color.parseColor("#FFFFFF"),Color.parseColor("#B4B4B4"));
	}
	
	public static Shader getHuangJieSuanShader(){
		return getShader(Color.parseColor("#FFF6C8"),Color.parseColor("#FFB400"));
	}
	
	 public static int dip2px(Context context, float dpValue) {    
		    final float scale = context.getResources().getDisplayMetrics().density;    
		    // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.5 gives 15.5,
		    // which becomes 15.
		    return (int) (dpValue * scale + 0.5f);    
		} 
	 /**  
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp  
     */    
    public static int px2dip(Context context, float pxValue) {    
        final float scale = context.getResources().getDisplayMetrics().density;    
        // The reverse conversion: 15 px at density 1.5 gives 10.5, which becomes 10.
        return (int) (pxValue / scale + 0.5f);    
    }   
}
