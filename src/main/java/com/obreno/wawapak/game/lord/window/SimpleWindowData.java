/*
 * Holds the text, optional coloured-run data, button drawables and extra values a SimpleWindow
 * reads while building itself. Width and height are derived from the screen size: content longer
 * than 26 characters uses the larger scale, otherwise the smaller one.
 */
package com.obreno.wawapak.game.lord.window;

import android.graphics.drawable.Drawable;

import com.galvavio.game.BaseGameActivity;

public class SimpleWindowData {
	
	private String content;
	private Drawable [] buttons;
	private Object[] otherData;
	/**
	 * Defaults are fractions of the screen size; the big variants apply to long content.
	 */
	private float widthScale=0.7f;
	private float bigWidthScale=0.85f;
	private float heightScale=0.6f;
	private float bigHeightScale=0.8f;
	private String[] changeColorText;//改成别的颜色的文字
	/**
	 * Paired with changeColorText; SimpleWindow uses the colouring only when both arrays are
	 * non-empty.
	 */
	private int[] changeColorTextIndex;//记录要改成别的颜色的文字字符位置
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	
	public String[] getChangeColorText() {
		return changeColorText;
	}
	public void setChangeColorText(String[] changeColorText) {
		this.changeColorText = changeColorText;
	}
	public int[] getChangeColorTextIndex() {
		return changeColorTextIndex;
	}
	public void setChangeColorTextIndex(int[] changeColorTextIndex) {
		this.changeColorTextIndex = changeColorTextIndex;
	}
	public void setWidthScale(float widthScale,float bigWidthScale) {
		this.widthScale = widthScale;
		this.bigWidthScale=bigWidthScale;
	}
	public void setHeidhtScale(float heightScale,float bigHeightScale) {
		this.heightScale = heightScale;
		this.bigHeightScale=bigHeightScale;
	}
	public int getWidth(){
		
		if(content==null){
			return (int)(BaseGameActivity.screenWidth*widthScale);
		}
		// For a 1280-pixel-wide screen, 26 or fewer characters gives (int)(1280*0.7) = 896, while
		// 27 or more gives (int)(1280*0.85) = 1088.
		return content.length()>26?(int)(BaseGameActivity.screenWidth*bigWidthScale):(int)(BaseGameActivity.screenWidth*widthScale);
	}
	public int getHeight(){
		
		if(content==null){
			return (int)(BaseGameActivity.screenHeight*heightScale);
		}
		// For a 720-pixel-high screen, short content gives (int)(720*0.6) = 432 and content over
		// 26 characters gives (int)(720*0.8) = 576.
		return content.length()>26?(int)(BaseGameActivity.screenHeight*bigHeightScale):(int)(BaseGameActivity.screenHeight*heightScale);
	}
	public Drawable[] getButtons() {
		return buttons;
	}
	public void setButtons(Drawable[] buttons) {
		this.buttons = buttons;
	}
	/**
	 * For TREASURE_OPEN_BOX_TIP, SimpleWindow casts element 0 to Integer and element 1 to a String
	 * holding an integer.
	 */
	public Object[] getOtherData() {
		return otherData;
	}
	public void setOtherData(Object[] otherData) {
		this.otherData = otherData;
	}
	
	
}
