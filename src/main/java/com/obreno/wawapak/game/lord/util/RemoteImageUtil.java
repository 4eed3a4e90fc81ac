package com.obreno.wawapak.game.lord.util;

import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 远程图片尺寸: the size code (2 to 6) asked of the server for an image of the given kind
 * (1 icon, 2 head, ...): one step larger for each larger class of screen width.
 */
public class RemoteImageUtil
{
	public static int getImageSize(int kind)
	{
		int w = WaWaSystem.screenWidth;
		int screenClass = w <= 480 ? 0 : w <= 854 ? 1 : w <= 1280 ? 2 : 3;
		return Math.min(6, kind + 1 + screenClass);
	}
}
