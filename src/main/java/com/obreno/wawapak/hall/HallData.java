/*
 * Parses a room-list packet from a BytesReader into per-play-type lists of Node objects and keeps
 * a process-wide key/value store for hall state. handleAllGameDatas reads the sections in a fixed
 * order, because every read advances the packet. The first section builds the Nodes. The later
 * sections update those Nodes by their position j in the list. The packet may then be serialized
 * to a private file, and the two-slot allDatas list is published under ALL_ROOM_DATAS, where
 * callers read it back through getValue.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

public class HallData {

	/**
	 * Created lazily by getInstance; the key/value map is static, so every HallData instance
	 * shares the same values.
	 */
	private static HallData instance = null;
	public static final String ALL_ROOM_DATAS = "all_datas";// 所有房间信息

	private static Map<String, Object> StringHallDatas = new HashMap<String, Object>();

	private final String TAG = "execute room datas";

	public static final String IS_SHOW_NEWPLAYER = "is_show_new";// 是否显示新手悬浮框
	public static final String IS_RESUME_GAME = "is_resume_game";// 是否重新进入了游戏

	/**
	 * Slot 0 holds rooms of play type 1 and slot 1 holds rooms of play type 4; rooms of any other
	 * play type are parsed but not kept here.
	 */
	List<List<Node>> allDatas = new ArrayList<List<Node>>(2);

	public HallData() {
		super();
	}

	public static HallData getInstance() {
		if (instance == null) {
			instance = new HallData();
		}
		return instance;
	}
	
	/**
	 * For a key that is the same reference as one of the two flag constants, a missing entry reads
	 * as Boolean false instead of null; every other key returns the map entry or null.
	 */
	public Object getValue(String key) {
		if(key==IS_SHOW_NEWPLAYER || key==IS_RESUME_GAME){
			if(StringHallDatas.get(key)!=null){
				return StringHallDatas.get(key);
			}else{
				return false;
			}
		}
		return StringHallDatas.get(key);
	}

	public void setValue(String key, Object value) {
		StringHallDatas.put(key, value);
	}
	
	/**
	 * Index 0 is used when the last parsed play type is 1; index 1 is used for every other play
	 * type.
	 */
	private String[] roomDataSaveFile = new String[] { "wushuang.txt",
			"classic.txt" };

	public void handleAllGameDatas(Activity activity, int version,
			BytesReader packet, boolean saveRoomList) {
		Node tmpNode = null;
		int count = 0, count2 = 0;
		int gzId = 0, fortuneBase = 0, pointBase = 0, fortuneMin = 0, boutNumber = 0;
		String name = null;
		int zoneWinType = 0, status = 0, multiple = 0, superMatch = 0, zoneType = 0;
		int playerCount = 0, acount = 0;
		String desc = null;
		int gameID = 0;
		int gameAcount = 0;
		int gzCount = 0;
		int playType = 0;

		Log.w(TAG, "Handle all game datas.");

		/* 接收房间数量 */
		count = packet.readUnsignedShort();
		Log.i(TAG, "Game count = " + count);

		/* 确保两种玩法的列表位置存在 */
		if (allDatas.size() == 0) {
			for (int i = 0; i < 2; i++) {
				allDatas.add(null);
			}
		}

		List<Node> tmpList = null;
		for (int i = 0; i < count; i++) {
			/* 游戏ID类型 */
			gameID = packet.readInt();

			/* 游戏在线人数 */
			gameAcount = packet.readInt();

			/* 该游戏房间数量 */
			gzCount = packet.readUnsignedShort();

			Log.i(TAG, "gameid=" + gameID + " gameAcount=" + gameAcount
					+ " gzCount=" + gzCount + " position=" + packet.position());

			// A game with no rooms ends parsing at once: the later sections are not read, and
			// ALL_ROOM_DATAS is not updated on this call.
			if (gzCount == 0) {
				return;
			}

			tmpList = new ArrayList<Node>(gzCount);
			for (int j = 0; j < gzCount; j++) {
				/* 房间gzid */
				gzId = packet.readInt();

				/* 房间名 */
				name = packet.readUTF();

				/* 输赢限制 */
				zoneWinType = packet.readByte();

				/* 状态 */
				status = packet.readByte();

				/* 房间描述 */
				desc = packet.readUTF();

				/* 在线玩家数 */
				acount = packet.readUnsignedShort();

				/* 真实玩家数 */
				playerCount = packet.readUnsignedShort();

				/* 玩法类型 */
				playType = packet.readUnsignedShort();

				/* 房间级别 */
				multiple = packet.readUnsignedShort();

				Log.i(TAG, "gzId=" + gzId + " name=" + name + " zoneWin="
						+ zoneWinType + " status=" + status + " des=" + desc
						+ " acount=" + acount + " playerCount=" + playerCount
						+ " playType=" + playType + " multiple=" + multiple
						+ " position=" + packet.position());

				/* 房间类型 */
				zoneType = packet.readUnsignedShort();

				/* 掩码 */
				int mask = packet.readByte();

				/* 是否显示邀请好友按钮赛事开关标识 */
				superMatch = packet.readByte();

				/* 财富基数 */
				fortuneBase = packet.readInt();

				/* 积分基数 */
				pointBase = packet.readInt();

				Log.i(TAG, "zoneType=" + zoneType + " mask=" + mask
						+ " fortuneBase=" + fortuneBase + " pointBase="
						+ pointBase + " position=" + packet.position());
				
				// Cuts the display name at the first bracket of each listed kind, ASCII or
				// full-width. For example, "Gold(VIP)" becomes "Gold". A bracket at index 0 is
				// kept, because the check is index > 0, so "(X)Room" stays unchanged.
				if(name != null){
					int index = name.indexOf("[");
					if(index > 0){
						name = name.substring(0, index);
					}
					index = name.indexOf("［");
					if(index > 0){
						name = name.substring(0, index);
					}
					index = name.indexOf("(");
					if(index > 0){
						name = name.substring(0, index);
					}
					index = name.indexOf("（");
					if(index > 0){
						name = name.substring(0, index);
					}
					index = name.indexOf("【");
					if(index > 0){
						name = name.substring(0, index);
					}
				}

				tmpNode = new Node(gameID, name);
				tmpNode.setGameID(gameID);/* 游戏ID */
				tmpNode.setGameZoneID(gzId);
				tmpNode.setZoneWinType(zoneWinType);
				// Builds an HTML-style description from the trimmed name, a people-count line and
				// the colour-processed description, separated by <br> breaks.
				tmpNode.setRoomDesc(name
						+ "<br>"
						+ activity.getString(R.string.people_number)
						+ acount
						+ "<br>" + HallActivity.replaceColor(desc));
				tmpNode.setPeopleNumber(acount
						+ GameHelp.getString(R.string.txt_global_playing));
				tmpNode.setPlayType(playType);

				tmpNode.setZoneMulti(multiple);
				tmpNode.setMode(2);
				tmpNode.setSuperMatch(superMatch);
				tmpNode.setTitle(name);
				tmpNode.setZoneType(zoneType);
				tmpNode.fortuneBase = fortuneBase;
				tmpNode.pointBase = pointBase;

				tmpList.add(tmpNode);
				LogWawa.i(tmpNode);
			}

			/* 玩法4存于下标1，玩法1存于下标0 */
			if (playType == 4) {
				allDatas.set(1, tmpList);
			} else if (playType == 1) {
				allDatas.set(0, tmpList);
			}
		}

		/* 第二种数据 */
		count = packet.readUnsignedShort();
		Log.i(TAG, "count=" + count);
		for (int i = 0; i < count; i++) {
			count2 = packet.readUnsignedShort();
			Log.i(TAG, "gzCount2=" + count2);

			// playType still holds the last value from the first section, so every block in this
			// section, and in the sections below, targets that one list.
			tmpList = getNodeByPlayType(playType);

			for (int j = 0; j < count2; j++) {
				/* 进入这个房间的财富下限 */
				fortuneMin = packet.readInt();

				/* 当前开关标识 */
				int presentBean = packet.readByte();

				/* 小金猪 */
				int moneyBox = packet.readByte();

				/* 本房间当天的局数 */
				boutNumber = packet.readUnsignedShort();

				Log.i(TAG, "fortuneMin=" + fortuneMin + " presentBean="
						+ presentBean + " moneyBox=" + moneyBox + " position="
						+ packet.position() + " 本房间今天打了" + boutNumber + "局");

				// The fields above are read before the bounds check. An entry with no matching
				// room is still consumed, which keeps the packet position aligned for the sections
				// that follow.
				tmpNode = nodeAt(tmpList, j);
				if (tmpNode == null) {
					continue;
				}
				tmpNode.setLimination(fortuneMin);
				tmpNode.setHasGift(presentBean == 1);
				tmpNode.setHasMoneyBox(moneyBox == 1);
				// The bout count is stored only when the money-box flag is set; otherwise the Node
				// keeps its previous value.
				if (moneyBox == 1) {
					tmpNode.setBoutsNumber(boutNumber);
				}
			}

			// Writes back the same list reference that getNodeByPlayType returned; the slot only
			// changes if it was null before.
			if (playType == 4) {
				allDatas.set(1, tmpList);
			} else if (playType == 1) {
				allDatas.set(0, tmpList);
			}
		}

		/* 第三种数据 */
		count = packet.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int i = 0; i < count; i++) {
			count2 = packet.readUnsignedShort();
			Log.i(TAG, "------gzCount2=" + count2);

			tmpList = getNodeByPlayType(playType);

			// Tax values are only read and logged, not stored. They still have to be read so that
			// the match section starts at the right offset.
			for (int j = 0; j < count2; j++) {
				/* 游戏扣税 */
				int beanTax = packet.readInt();
				/* 游戏扣税（VIP） */
				int beanVipTax = packet.readInt();
				Log.i(TAG, "beanTax=" + beanTax + " beanVipTax=" + beanVipTax);
			}

			if (playType == 4) {
				allDatas.set(1, tmpList);
			} else if (playType == 1) {
				allDatas.set(0, tmpList);
			}
		}

		count = packet.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int i = 0; i < count; i++) {
			count2 = packet.readUnsignedShort();
			Log.i(TAG, "------gzCount3=" + count2);

			tmpList = getNodeByPlayType(playType);

			for (int j = 0; j < count2; j++) {
				/* 比赛ID */
				int matchID = packet.readInt();
				/* 比赛名称 */
				String matchName = packet.readUTF();
				Log.i(TAG, "matchID=" + matchID + " matchName=" + matchName);

				// Matches are assigned by position: the j-th match entry goes to the j-th room of
				// the selected list.
				tmpNode = nodeAt(tmpList, j);
				if (tmpNode == null) {
					continue;
				}
				tmpNode.setMatchID(matchID);
				tmpNode.setMatchName(matchName);
			}

			if (playType == 4) {
				allDatas.set(1, tmpList);
			} else if (playType == 1) {
				allDatas.set(0, tmpList);
			}
		}

		count = packet.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int i = 0; i < count; i++) {
			count2 = packet.readUnsignedShort();
			Log.i(TAG, "------gzCount4=" + count2);

			tmpList = getNodeByPlayType(playType);

			for (int j = 0; j < count2; j++) {
				/* 进入这个房间的财富上限 */
				int fortuneMax = packet.readInt();
				/* 一局牌赢得的MJ */
				int mjBase = packet.readInt();
				Log.i(TAG, "fortuneMax=" + fortuneMax + ",position="
						+ packet.position() + ",reader.length=" + packet.length());

				// The fortune ceiling and MJ base are assigned by position, with the same
				// alignment rule as the earlier sections.
				tmpNode = nodeAt(tmpList, j);
				if (tmpNode == null) {
					continue;
				}
				tmpNode.setLiminationTop(fortuneMax);
				tmpNode.setMJBase(mjBase);
			}

			if (playType == 4) {
				allDatas.set(1, tmpList);
			} else if (playType == 1) {
				allDatas.set(0, tmpList);
			}
		}

		if (saveRoomList) {
			// The whole BytesReader object is serialized after reset(), not the parsed Nodes, so
			// the file holds the packet itself.
			packet.reset();
			if (playType == 1) {
				saveObjectToFile(packet, roomDataSaveFile[0]);
			} else {
				saveObjectToFile(packet, roomDataSaveFile[1]);
			}
		}

		// Stores a reference to allDatas, so later changes to the lists are visible to readers of
		// ALL_ROOM_DATAS.
		getInstance().setValue(ALL_ROOM_DATAS, allDatas);
	}

	/**
	 * 持久化对象
	 * 
	 * @param object
	 *            持久化对象
	 * @param fileName
	 *            文件名
	 * 
	 */
	private void saveObjectToFile(Object object, String fileName) {
		/* 校验传入数据 */
		if (fileName == null || object == null) {
			return;
		}
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = WaWaSystem.getActivity().openFileOutput(
					fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取对应玩法的房间列表数据
	 * 
	 * @param playType
	 *            房间玩法
	 */
	private List<Node> getNodeByPlayType(int playType) {
		// Returns null for play types other than 1 and 4, and also when the matching slot has not
		// been filled yet.
		List<Node> tmpList = null;
		if (allDatas.size() == 0) {
			for (int i = 0; i < 2; i++) {
				allDatas.add(null);
			}
		}
		if (playType == 4) {
			tmpList = allDatas.get(1);
		} else if (playType == 1) {
			tmpList = allDatas.get(0);
		}
		return tmpList;
	}

	/**
	 * 获取列表中指定位置的房间，位置不存在时返回null
	 */
	private static Node nodeAt(List<Node> list, int index) {
		if (list == null || index < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}
}
