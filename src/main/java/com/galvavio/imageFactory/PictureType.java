package com.galvavio.imageFactory;

/**
 * 图片类型: the kinds of picture ImageFactory.getPicture draws.
 */
public enum PictureType {
	DIALOG_BG, HALL_ITEM, ACTIVITY_BG, HALL_HOLE, SPLIT_LINE, HEAD, BUTTON, TASK_ITEM, NEWS_ICON
}
