/*
 * Keeps chat text in two places: a capped in-memory history list, and the quick-chat phrase list
 * persisted in the "chat_info" SharedPreferences file. Each persisted phrase sits under its
 * position as a decimal string key ("0", "1", ...). Readers rebuild the list by looking up keys 0
 * to size-1, so they rely on the keys running contiguously from 0.
 */
package com.obreno.wawapak.game.lord.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ChatInfoStore {

	/**
	 * Static and shared by all callers; GetChatHistory returns this live list itself.
	 */
	private static List<String> chatHistory = new ArrayList<String>();

	public static void SaveChatHistory(String inputchat) {
		// The oldest entry is dropped only once the list exceeds 50, so it levels off at 51
		// entries.
		if (chatHistory.size() > 50) {
			chatHistory.remove(0);
		}

		chatHistory.add(inputchat);
	}

	public static List<String> GetChatHistory() {
		return chatHistory;
	}

	public static void clearHistory() {
		if (null != chatHistory) {
			chatHistory.clear();
		}
	}

	private static final String CHATINFOSTORE = "chat_info";

	public synchronized static boolean saveChatInfos(List<String> chats,
			Context context) {
		if (chats == null || context == null) {
			return false;
		}
		SharedPreferences shared = context.getSharedPreferences(CHATINFOSTORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		int size = chats.size();
		for (int i = 0; i < size; i++) {
			// Writes keys 0..size-1 only; higher keys left from a longer earlier list remain and
			// are still counted by readers.
			edit.putString(i + "", chats.get(i));
		}
		return edit.commit();
	}

	public synchronized static void changeChatInfos(String message,
			Context context) {
		if (message == null || context == null) {
			return;
		}
		SharedPreferences shared = context.getSharedPreferences(CHATINFOSTORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();
		Map<String, String> map = null;
		if (shared.getAll() != null) {
			map = (Map<String, String>) shared.getAll();
		}
		int index = 0;
		int size = map.size();
		// Finds the last key whose value equals message; if none matches, index stays 0.
		for (int i = 0; i < size; i++) {
			if (message.equals(map.get(String.valueOf(i)))) {
				index = i;
			}
		}
		// Rotates the match to the front: with [a,b,c] and message c, index 2 gives [c,a,b]. With
		// no match only key 0 is overwritten, so message d gives [d,b,c].
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				edit.putString(String.valueOf(i), message);
			} else if (i <= index) {
				edit.putString(String.valueOf(i),
						map.get(String.valueOf(i - 1)));
			} else {
				edit.putString(String.valueOf(i), map.get(String.valueOf(i)));
			}
		}
		edit.commit();
	}

	public synchronized static void initChatInfos(Context context,
			String[] messages) {
		if (context == null || messages == null) {
			return;
		}
		SharedPreferences shared = context.getSharedPreferences(CHATINFOSTORE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shared.edit();

		int size = messages.length;
		// Overwrites keys 0..length-1 in the given order; any keys beyond stay.
		for (int i = 0; i < size; i++) {
			edit.putString(String.valueOf(i), messages[i]);
		}
		edit.commit();
	}

	public synchronized static String[] getChatInfosList(Context context) {
		if (context == null) {
			return null;
		}

		SharedPreferences shared = context.getSharedPreferences(CHATINFOSTORE,
				Context.MODE_PRIVATE);
		Map<String, String> map = null;
		String[] messagesList = null;
		if (shared.getAll() != null) {
			map = (Map<String, String>) shared.getAll();
			int size = map.size();
			// A missing key among 0..size-1 leaves a null in that slot.
			messagesList = new String[size];

			for (int i = 0; i < size; i++) {
				messagesList[i] = map.get(String.valueOf(i));
			}
		}
		return messagesList;
	}

	public synchronized static List<String> getChatInfos(Context context) {
		if (context == null) {
			return null;
		}

		// Same lookup as getChatInfosList but builds a list; a null context gives null rather than
		// an empty list.
		SharedPreferences shared = context.getSharedPreferences("chat_info",
				Context.MODE_PRIVATE);
		Map<String, String> map;
		List<String> list = new ArrayList<String>();
		if (shared.getAll() != null) {
			map = (Map<String, String>) shared.getAll();
			int size = map.size();
			for (int i = 0; i < size; i++) {
				list.add(map.get(i + ""));
			}
		}

		return list;
	}

	public static int getChatSoundByIndex(String index) {
		return -1;
	}

}
