/*
 * Keeps boolean flags keyed by strings and reached through a lazily created instance. Every
 * instance reads and writes the same static map, so a flag set anywhere is seen everywhere.
 */
package com.obreno.wawapak.game.data;

import java.util.HashMap;
import java.util.Map;

public class GameData {
	private static Map<String, Object> StringGameDatas = new HashMap<String, Object>();
	public final String IS_SHOW_OVER_WINDOW_AFTER_SHOW_OVER_NUMBER = "game_data_1";
	public final String IS_GAME_EXIT = "game_data_2";
	public final String GAME_DATA_2 = IS_GAME_EXIT;
	public final String IS_SHOW_NET_BAD_WINDOW = "game_data_3";
	public final String IS_SHOW_NET_CONNECT = "game_data_4";
	private static GameData instance;
	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}


	/**
	 * Returns false for a null key or a key never set; otherwise it unboxes the Boolean that
	 * setValue stored.
	 */
	public boolean getValue(String key) {
		if (key == null || StringGameDatas.get(key) == null) {
			return false;
		}else{
			if (((Boolean) StringGameDatas.get(key)) == null) {
				return false;
			}
			return (Boolean) StringGameDatas.get(key);
		}
	}
	
	public void setValue(String key, boolean value) {
		StringGameDatas.put(key, value);
	}
}
