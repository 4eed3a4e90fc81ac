package com.galvavio.game.data.skin;

/**
 * One sprite sheet to load and split: its asset path (or resource id), its rows and columns, and
 * the scale to apply (see BaseGlobalSkins.addSeveralBitmaps).
 */
public class BitmapSplitParam {

	public Object resourcePath;
	public int totalRow;
	public int totalCol;
	public float multiple;

	public BitmapSplitParam(Object resourcePath, int totalRow, int totalCol, float multiple) {
		this.resourcePath = resourcePath;
		this.totalRow = totalRow;
		this.totalCol = totalCol;
		this.multiple = multiple;
	}
}
