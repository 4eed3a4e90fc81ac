/*
 * Holds static asset paths for images in a twimage folder chosen by BitmapPaths.REGION and SIZE.
 * The per-image fields stay null until update() runs. update() must be called again whenever ROOT,
 * REGION or SIZE changes, since every path is built from their current values.
 */
package com.galvavio.game.data.skin;

public class TWBitmapPaths {

	/**
	 * Computed once, when the class loads; update() recomputes it first so that the paths below
	 * use the current folder.
	 */
	public static String GAME_LIST = "game_" + BitmapPaths.REGION + "/lord/" + BitmapPaths.SIZE + "/twimage/";

	public static String game_list_dice;
	public static String game_black_brush;

	// 大风风牌
	public static String game_big_feng_text;
	public static String game_feng_text;
	public static String game_feng_bg;
	public static String game_bg_table_fourguy;
	public static String game_card_last_bg;
	public static String game_tw_list_room_name;

	public static String game_oversea_huanzhuo;


	public static void update() {
		GAME_LIST = "game_" + BitmapPaths.REGION + "/lord/" + BitmapPaths.SIZE + "/twimage/";

		game_list_dice = BitmapPaths.ROOT + GAME_LIST
				+ "game_list_dice.png";
		game_black_brush = BitmapPaths.ROOT + GAME_LIST
				+ "game_black_brush.png";
		game_big_feng_text = BitmapPaths.ROOT + GAME_LIST
				+ "game_big_feng_text.png";
		game_feng_text = BitmapPaths.ROOT + GAME_LIST
				+ "game_feng_text.png";
		game_feng_bg = BitmapPaths.ROOT + GAME_LIST
				+ "game_feng_bg.png";


		// The file name carries a tw_ prefix and a .jpg extension, neither of which is in the
		// field name.
		game_bg_table_fourguy = BitmapPaths.ROOT + GAME_LIST
				+ "game_tw_bg_table_fourguy.jpg";
		game_card_last_bg = BitmapPaths.ROOT + GAME_LIST
				+ "game_card_last_bg.png";

		game_tw_list_room_name = BitmapPaths.ROOT + GAME_LIST + "game_tw_list_room_name.png";

		game_oversea_huanzhuo = BitmapPaths.ROOT+ GAME_LIST + "game_oversea_huanzhuo.png";
	}


}
