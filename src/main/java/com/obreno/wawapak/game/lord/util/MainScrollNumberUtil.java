package com.obreno.wawapak.game.lord.util;

/**
 * 滚动数字: the table's one rolling-number helper; destory() ends it, so the next table gets a
 * new one.
 */
public class MainScrollNumberUtil
{
	private static MainScrollNumberUtil instance;

	public static synchronized MainScrollNumberUtil getInstance()
	{
		if (instance == null)
		{
			instance = new MainScrollNumberUtil();
		}
		return instance;
	}

	public void destory()
	{
		synchronized (MainScrollNumberUtil.class)
		{
			if (instance == this)
			{
				instance = null;
			}
		}
	}
}
