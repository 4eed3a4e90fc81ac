/*
 * Integer layer indices handed to objects through setLayerIndex, as MenuAdapter does with
 * MENU_LIST. The values are not declared in numeric order, and some are shared: MAJIANG and
 * WAITING_TOUCH_BOX are both 5, and MINGPAI_ICON and CLOCK are both 20.
 */
package com.galvavio.game.main;

public class LayerConst {

	public static final int OTHER_NO_CLICK = 0;

	public static final int TABLE = 2;

	public static final int MAJIANG = 5;
	// 等待点击一组牌的遮罩层
	public static final int WAITING_TOUCH_BOX = 5;
	public static final int POKER = 7;

	public static final int MENU_ICON = 9;
	
	public static final int MENU_LIST = 10;

	public static final int BOTTOM_Poker_ICON = 11;

	public static final int CHARGE_ICON = 12;

	public static final int MINGPAI_ICON = 20;

	public static final int CLOCK = 20;
	// 任务小图标图层
	public static final int MISSION = 30;

	public static final int SCOREBOARD = 6;

	public static final int MAN_BODY = 3;

	public static final int MAN_BODY_1 = 1;

	public static final int MAN_HEAD = 4;

	public static final int BOTTOM_BAR = 700;

	// 魔术箱遮罩层
	public static final int MARGIC_LAYER = 800;

	public static final int TREASURE_BOX = 500;

	public static final int ROBOT = 100;

	public static final int DIALOG = 200;

	public static final int MAJIANG_ACTION = 201;

	public static final int NEWPLAYER_BLACK_LAYER = 1000;

	/**
	 * 2000 is the largest value here, above NEWPLAYER_BLACK_LAYER at 1000 and MARGIC_LAYER at 800.
	 */
	public static final int MENU_VIEW = 2000;

	/*
	 * 宝箱图标
	 */
	public static final int TREASURE_ICON = 21;

}
