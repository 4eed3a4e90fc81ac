/*
 * Turns two kinds of server messages, a fresh game start and a resume of a game already in
 * progress, into one TWMajiangGameStartData and hands it to the game manager. It also handles a
 * per-player flower notification. Both parsers read fields one after another from a BytesReader,
 * so the order of reads must match the order in which the fields arrive. handleLordGameMsg uses
 * inherited state: count, hasGetStartMsg, hasResume and lastTime. This state decides whether a
 * message is parsed now, sent again later, or dropped as a duplicate resume. The layout of the
 * parsed seats is passed on to TWMajiangGeneralManager through setDoorWinds.
 */
package com.obreno.wawapak.game.lord.fourguy.taiwan;

import android.os.Handler;
import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.data.ControlData;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MAJIANGReceiver;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.tw.data.TWMajiangGameStartData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends the shared mahjong receiver. It overrides only start and resume parsing and the flower
 * notification, and it sends every other game command to the superclass handler.
 */
public class TWMajiangReceiver extends MAJIANGReceiver {

	public TWMajiangReceiver(MainActivity activity) {
		super(activity);
	}

	/**
	 * Handles only the two command codes 983297 and 983305 and returns true for them. Any other
	 * code returns whatever the superclass handler returns.
	 */
	@Override
	protected boolean handleLordGameMsg(Message msg, BytesReader in,
			int gameCommand) {
		boolean bRet = true;
		LogWawa.i("台湾麻将消息:"
				+ Integer.toHexString(msg.what)
				+ " 图片加载完成："
				+ mMainActivity.isHadInitLord());
		switch (gameCommand) {
		case 983297:
		case 983305: {
			// These shared resets run before the readiness check, so they run again each time a
			// message that was sent back later arrives here.
			ControlData.getInstance().setControlContent(null);
			ControlData.getInstance().setControlUrl(null);
			mGameManager.getGameContext().setContinueGame(false);
			MAJIANGGameManager.sIsPlayDelaying = false;

			SCMajiangGeneralManager.getInstance().getChangeTableManager()
					.hideContineExitBtn();
			// Parsing happens only after the lord screen has been set up. Until then the reader is
			// never touched, so it can be passed along still unread in the new message.
			if (mMainActivity.isHadInitLord()) {
				// A successful pass ends any retry sequence, so the retry counter starts again
				// from zero.
				count = 0;
				hasGetStartMsg = true;
				// Code 983297 takes the fresh-start path, and any other code handled here takes
				// the resume path. The fresh-start path clears hasResume, so the next resume
				// message is accepted again.
				if (gameCommand == 983297) {
					GameManager.getInstance().setCancelTuoGuan(false);
					System.out.println("GameStartCommand execute");
					lastTime = 0l;
					hasResume = false;
					GameManager.isResuming = false;
					GameStartData gsd = executeGameStart(gameCommand, in);
					LogWawa.i("开局数据:" + gsd.toString());
					// startGameFirst runs only on the first entry when the new-player guide is
					// off. In every other case the start data goes through continueStartGame, the
					// same call the resume path uses.
					if (mMainActivity.isFirstEnterGame(gameCommand)
							&& !MainActivity.isNewPlayerGuide()) {
						mGameManager.startGameFirst(gsd);
					} else {
						mGameManager.continueStartGame(gsd);
					}
				} else {
					// hasResume stays true until the next fresh start, so a second resume message
					// leaves the switch at this point. It still returns true, after the shared
					// resets above have already run.
					if (hasResume) {
						break;
					}
					mMainActivity.enterGameNumber = 2;
					// Marks when the resume began and sets the flag that blocks duplicate resumes,
					// both before the resume data is parsed.
					lastTime = System.currentTimeMillis();
					hasResume = true;
					GameStartData gsd = executeGameResume(gameCommand, in);
					LogWawa.i("恢复续局数据=" + gsd.toString());
					mMainActivity.setFaPaiFinished(true);
					mGameManager.continueStartGame(gsd);
				}
				if (mGameManager.getGameContext() != null) {
					mGameManager.getGameContext().setTreasureAccount(0);
				}
				mMainActivity.checkIsDayTime();
			} else {
				// Each time a message arrives before the screen is ready, the counter goes up. On
				// the sixth try (count 6 > 5), if the current activity is a MainActivity, it sets
				// GAME_DATA_2, finishes that activity and skips the retry. If the current activity
				// is something else, the counter resets and the retries go on.
				count++;
				if (count > 5) {
					LogWawa.i("游戏无法创建成功!");
					if (WaWaSystem.getActivity() instanceof MainActivity) {
						count = 0;
						MainActivity mainActivity = (MainActivity) WaWaSystem
								.getActivity();
						GameData.getInstance().setValue(
								GameData.getInstance().GAME_DATA_2, true);
						LogUitl.i("MessagerReceiver", "leave game!");
						mainActivity.finish();
						break;
					}else{
						count = 0;
					}
				}
				// 界面尚未初始化完成，稍后重新处理该消息
				Message newMsg = new Message();
				// The new message carries the same command code in what and the same reader object
				// in obj. It is sent again after 1000 ms.
				newMsg.what = gameCommand;
				newMsg.obj = in;
				sendMessageDelayed(newMsg, 1000);
			}
		}
			break;
		default:
			bRet = super.handleLordGameMsg(msg, in, gameCommand);
			break;
		}

		return bRet;
	}

	/**
	 * Every read moves the reader forward, so one read added, removed or moved shifts every field
	 * after it. The name argument is used only when printAfterRead is called at the end.
	 */
	@Override
	public GameStartData executeGameStart(int name, BytesReader in) {
		TWMajiangGameStartData gsd = new TWMajiangGameStartData();
		// 游戏的唯一编号
		gsd.setGamePlayID(in.readInt());
		LogWawa.deleteLog(gsd.getGamePlayID());
		// 该谁先出牌
		gsd.setFirstPlay(in.readInt());
		// 庄家的ID
		gsd.setBankerID(in.readInt());
		// 出牌的超时
		gsd.setPlayTimeOut(in.readUnsignedShort());
		LogWawa.i("gsd.timeout:" + gsd.getPlayTimeOut());
		// 自己的手牌
		gsd.setCard(in.readBytes());
		// 初始花牌
		gsd.setFlower(in.readBytes());
		gsd.setActions(in.readBytes());
		// 暗杠牌
		gsd.setAnGangCards(in.readBytes());
		// 加杠牌
		gsd.setAddGangCards(in.readBytes());
		// 听牌
		gsd.setTingCard(in.readBytes());
		// 牌池
		gsd.setPoolCard(in.readBytes());
		// 记录庄家数
		gsd.setCountZhuang(in.readUnsignedShort());
		// 玩法类型
		gsd.setPlayType(in.readUnsignedShort());
		// 余牌数
		gsd.setRemainCard(in.readByte());
		// 赖子牌
		gsd.setLaiZi(in.readByte());
		// 圈风
		gsd.setCricleWind(in.read());
		// 门风
		gsd.setDoorWind(in.read());
		gsd.setData(in.readUTF());
		// 玩家人数
		gsd.setPlayerCount(in.read());
		// Every per-player array is sized from the player-count byte. A count of zero gives empty
		// arrays and skips the loop.
		int userID[] = new int[gsd.getPlayerCount()];
		int gender[] = new int[gsd.getPlayerCount()];
		int icon[] = new int[gsd.getPlayerCount()];
		int grade[] = new int[gsd.getPlayerCount()];
		int cash[] = new int[gsd.getPlayerCount()];
		int vip[] = new int[gsd.getPlayerCount()];
		int propDoublePower[] = new int[gsd.getPlayerCount()];
		int doorWinds[] = new int[gsd.getPlayerCount()];
		int isHuFlag[] = new int[gsd.getPlayerCount()];
		int jiFenLevel[] = new int[gsd.getPlayerCount()];
		byte openCard[][] = new byte[gsd.getPlayerCount()][];
		byte openCardType[][] = new byte[gsd.getPlayerCount()][];
		String nickName[] = new String[gsd.getPlayerCount()];
		String region[] = new String[gsd.getPlayerCount()];

		// Each player record is read in this order: id int, nickname UTF, gender byte, icon int,
		// grade short, vip byte, cash int, open cards, open card types, prop byte, door wind byte,
		// region id int, hu flag byte and score level short.
		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			// 用户ID，性别，昵称，图标信息，等级信息，VIP信息，游戏币等
			userID[i] = in.readInt();
			nickName[i] = in.readUTF();
			gender[i] = in.read();
			icon[i] = in.readInt();
			grade[i] = in.readUnsignedShort();
			vip[i] = in.read();
			cash[i] = in.readInt();
			LogWawa.i("------gsd.userID[j]=" + userID[i] + " gsd.cash[j]="
					+ cash[i]);
			// For the record whose id equals the local user's id, that player's cash is also
			// stored in the system user object.
			if (userID[i] == mGameManager.getGameContext().getSelfUserId()) {
				WaWaSystem.sysUser.setObjectValue(58,
						cash[i]);
			}
			// 明牌
			openCard[i] = in.readBytes();
			openCardType[i] = in.readBytes();
			// 发牌的时候，道具为机会双倍的时候为游戏翻倍用，
			propDoublePower[i] = in.read();
			doorWinds[i] = in.read();
			// The region arrives as an int id and is stored as the name WaWaSystem returns for it,
			// not as the raw id.
			region[i] = WaWaSystem.getRegionName(in.readInt());
			isHuFlag[i] = in.read();
			jiFenLevel[i] = in.readUnsignedShort();
		}
		gsd.setUserID(userID);
		gsd.setNickName(nickName);
		gsd.setGender(gender);
		gsd.setIcon(icon);
		gsd.setGrade(grade);
		gsd.setVip(vip);
		gsd.setCash(cash);
		gsd.setOpenCard(openCard);
		gsd.setOpenCardType(openCardType);
		gsd.setPropDoublePower(propDoublePower);
		gsd.setDoorWinds(doorWinds);
		gsd.setRegion(region);
		gsd.setIsHuFlag(isHuFlag);
		gsd.setJiFenLevel(jiFenLevel);
		// The task count is an unsigned short, followed by a title, a content string and a
		// description for each task.
		gsd.setCountTask(in.readUnsignedShort());
		String taskTitle[] = new String[gsd.getCountTask()];
		String taskContent[] = new String[gsd.getCountTask()];
		String taskDes[] = new String[gsd.getCountTask()];

		for (int i = 0; i < gsd.getCountTask(); i++) {
			taskTitle[i] = in.readUTF();
			taskContent[i] = in.readUTF();
			taskDes[i] = in.readUTF();
		}
		gsd.setTaskTitle(taskTitle);
		gsd.setTaskContent(taskContent);
		gsd.setTaskDes(taskDes);
		// If reading either value throws, the exception is caught, a message is printed and
		// parsing goes on from wherever the reader then stands.
		try {
			gsd.setFortuneBase(in.readUnsignedShort());
			gsd.setZoneMulti(in.readUnsignedShort());
			System.out.println(" gsd.gStart_FortuneBase = "
					+ gsd.getFortuneBase() + " gsd.gStart_zoneMulti = "
					+ gsd.getZoneMulti());
		} catch (Exception e) {
			System.out.println("server no supply gsd.gStart_FortuneBase!");
		}

		int[] magicStartShow = new int[gsd.getPlayerCount()];
		// One byte is skipped before the per-player animation bytes. A read that fails leaves 0
		// for that player.
		in.skip(1);
		for (int j = 0; j < gsd.getPlayerCount(); j++) {
			try { // 动画
				magicStartShow[j] = in.read();
				System.out.println(gsd.getUserID()[j]
						+ " executeGameStart gsd.gStart_vsAniProp = "
						+ magicStartShow[j]);
			} catch (Exception e) {
			}
		}
		gsd.setMagicStartShow(magicStartShow);

		// 记录胡牌赢的新任务
		gsd.setTaskEachNumAward(in.readUnsignedShort());
		gsd.setCurrentNum4Award(in.readUnsignedShort());
		gsd.setTaskNum4Award(0);
		while (gsd.getTaskEachNumAward() > 0
				&& gsd.getTaskNum4Award() < gsd.getCurrentNum4Award()) {
			gsd.setTaskNum4Award(gsd.getTaskNum4Award()
					+ gsd.getTaskEachNumAward());
		}
		// 固定番
		int flagCount = in.readByte();
		for (int i = 0; i < flagCount; i++) {
			in.readUTF();
		}

		// 番数
		gsd.setTotalFan(in.readInt());
		LogWawa.i("gsd.fan:" + gsd.getTotalFan());
		int hallImageId[] = new int[flagCount];
		List<List<MAJIANG>> otherFlower = new ArrayList<List<MAJIANG>>();
		// For each seat, an image id int comes first, then a length-prefixed flower byte array,
		// which is turned into a list of mahjong tiles.
		for (int i = 0; i < flagCount; i++) {
			hallImageId[i] = in.readInt();
			LogWawa.i("gsd.hallImageId:" + hallImageId[i]);
			byte flowers[] = in.readBytes();
			otherFlower.add(MAJIANGUtil.TranslateBytes2Mjs(flowers));
			if (flowers != null) {
				for (int j = 0; j < flagCount; j++) {
					System.out.print("麻将," + Arrays.toString(flowers));
				}
			}
			System.out.println();
		}
		gsd.setHallImageId(hallImageId);
		gsd.setOtherFlower(otherFlower);

		// In the start message, online types are followed by silver strings and then one
		// membership byte per seat. The resume message puts haogang and jiabei data before silver.
		String onlineType[] = new String[flagCount];
		LogWawa.i("##other flower:" + otherFlower);
		for (int i = 0; i < flagCount; i++) {
			onlineType[i] = in.readUTF();
			LogWawa.i("##gsd.inlineType[i]:" + onlineType[i]);
		}
		String silver[] = new String[flagCount];
		for (int i = 0; i < flagCount; i++) {
			silver[i] = in.readUTF();
			LogWawa.i("##gsd.silver[i]:" + silver[i]);
		}

		gsd.setOnlineType(onlineType);
		gsd.setSilver(silver);

		// The start message carries no haogang or jiabei fields. Empty arrays and a zero-filled
		// jiabei array are set, so these fields are not null afterward.
		byte[] haogang_actions = new byte[0];
		byte[] haogang_majiangs = new byte[0];

		byte[] jiabei_times = new byte[flagCount];
		byte[] isMember = new byte[flagCount];

		for (int i = 0; i < flagCount; i++) {
			isMember[i] = in.readByte();
			LogWawa.i("##gsd.isMember[i]:" + isMember[i]);
		}

		gsd.setHaogang_actions(haogang_actions);
		gsd.setHaogang_majiangs(haogang_majiangs);
		gsd.setJiabei_times(jiabei_times);
		gsd.setIsMember(isMember);

		gsd.setVirsualDoorCard(in.readByte());
		LogWawa.i("##gsd.virsualDoorCard:" + gsd.getVirsualDoorCard());
		// The array always has four slots. One byte is read for every player to keep the reader in
		// step, but only the first four are kept, and missing seats stay 0.
		int[] openDoors = new int[4];
		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			int openDoor = in.readByte();
			if (i < openDoors.length) {
				openDoors[i] = openDoor;
			}
		}
		gsd.setOpenDoors(openDoors);
		LogWawa.i("玩家开门风:" + Arrays.toString(openDoors));
		TWMajiangGeneralManager.getInstance().setDoorWinds(openDoors);
		in.printAfterRead(name);
		return gsd;
	}

	/**
	 * Reads the same layout as executeGameStart up to the online types. After that it reads fields
	 * found only in a resume and stops with printAfterRead before the last part, which is parsed
	 * in a try block.
	 */
	@Override
	public GameStartData executeGameResume(int name, BytesReader in) {
		LogWawa.i("台湾麻将恢复续局");
		// Marks the game as resuming and turns on resumeShowHu. The Handler posts its reset to the
		// Looper of the calling thread, which turns the flag off again after 1500 ms.
		GameManager.isResuming = true;
		GameManager.getInstance().getGameContext().setResumeShowHu(true);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				GameManager.getInstance().getGameContext().setResumeShowHu(false);
			}
		}, 1500);
		TWMajiangGameStartData gsd = new TWMajiangGameStartData();
		gsd.setResume(true);
		// 游戏的唯一编号
		gsd.setGamePlayID(in.readInt());
		LogWawa.deleteLog(gsd.getGamePlayID());
		// 该谁先出牌
		gsd.setFirstPlay(in.readInt());
		// 庄家的ID
		gsd.setBankerID(in.readInt());
		// 出牌的超时
		gsd.setPlayTimeOut(in.readUnsignedShort());
		LogWawa.i("gsd.timeout:" + gsd.getPlayTimeOut());
		// 自己的手牌
		gsd.setCard(in.readBytes());
		// 初始花牌
		gsd.setFlower(in.readBytes());
		gsd.setActions(in.readBytes());
		// 暗杠牌
		gsd.setAnGangCards(in.readBytes());
		// 加杠牌
		gsd.setAddGangCards(in.readBytes());
		// 听牌
		gsd.setTingCard(in.readBytes());
		// 牌池
		gsd.setPoolCard(in.readBytes());
		// 记录庄家数
		gsd.setCountZhuang(in.readUnsignedShort());
		// 玩法类型
		gsd.setPlayType(in.readUnsignedShort());
		// 余牌数
		gsd.setRemainCard(in.readByte());
		// 赖子牌
		gsd.setLaiZi(in.readByte());
		// 圈风
		gsd.setCricleWind(in.read());
		// 门风
		gsd.setDoorWind(in.read());
		gsd.setData(in.readUTF());
		// 玩家人数
		gsd.setPlayerCount(in.read());
		int userID[] = new int[gsd.getPlayerCount()];
		int gender[] = new int[gsd.getPlayerCount()];
		int icon[] = new int[gsd.getPlayerCount()];
		int grade[] = new int[gsd.getPlayerCount()];
		int cash[] = new int[gsd.getPlayerCount()];
		int vip[] = new int[gsd.getPlayerCount()];
		int propDoublePower[] = new int[gsd.getPlayerCount()];
		int doorWinds[] = new int[gsd.getPlayerCount()];
		int isHuFlag[] = new int[gsd.getPlayerCount()];
		int jiFenLevel[] = new int[gsd.getPlayerCount()];
		byte openCard[][] = new byte[gsd.getPlayerCount()][];
		byte openCardType[][] = new byte[gsd.getPlayerCount()][];
		String nickName[] = new String[gsd.getPlayerCount()];
		String region[] = new String[gsd.getPlayerCount()];

		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			// 用户ID，性别，昵称，图标信息，等级信息，VIP信息，游戏币等
			userID[i] = in.readInt();
			nickName[i] = in.readUTF();
			gender[i] = in.read();
			icon[i] = in.readInt();
			grade[i] = in.readUnsignedShort();
			vip[i] = in.read();
			cash[i] = in.readInt();
			// 明牌
			openCard[i] = in.readBytes();
			openCardType[i] = in.readBytes();
			// 发牌的时候，道具为机会双倍的时候为游戏翻倍用，
			propDoublePower[i] = in.read();
			doorWinds[i] = in.read();
			region[i] = WaWaSystem.getRegionName(in.readInt());
			isHuFlag[i] = in.read();
			jiFenLevel[i] = in.readUnsignedShort();
		}
		gsd.setUserID(userID);
		gsd.setNickName(nickName);
		gsd.setGender(gender);
		gsd.setIcon(icon);
		gsd.setGrade(grade);
		gsd.setVip(vip);
		gsd.setCash(cash);
		gsd.setOpenCard(openCard);
		gsd.setOpenCardType(openCardType);
		gsd.setPropDoublePower(propDoublePower);
		gsd.setDoorWinds(doorWinds);
		gsd.setRegion(region);
		gsd.setIsHuFlag(isHuFlag);
		gsd.setJiFenLevel(jiFenLevel);
		gsd.setCountTask(in.readUnsignedShort());
		String taskTitle[] = new String[gsd.getCountTask()];
		String taskContent[] = new String[gsd.getCountTask()];
		String taskDes[] = new String[gsd.getCountTask()];

		for (int i = 0; i < gsd.getCountTask(); i++) {
			taskTitle[i] = in.readUTF();
			taskContent[i] = in.readUTF();
			taskDes[i] = in.readUTF();
		}
		gsd.setTaskTitle(taskTitle);
		gsd.setTaskContent(taskContent);
		gsd.setTaskDes(taskDes);
		try {
			gsd.setFortuneBase(in.readUnsignedShort());
			gsd.setZoneMulti(in.readUnsignedShort());
			System.out.println(" gsd.gStart_FortuneBase = "
					+ gsd.getFortuneBase() + " gsd.gStart_zoneMulti = "
					+ gsd.getZoneMulti());
		} catch (Exception e) {
			System.out.println("server no supply gsd.gStart_FortuneBase!");
		}

		int[] magicStartShow = new int[gsd.getPlayerCount()];
		in.skip(1);
		for (int j = 0; j < gsd.getPlayerCount(); j++) {
			try { // 动画
				magicStartShow[j] = in.read();
				System.out.println(gsd.getUserID()[j]
						+ " executeGameStart gsd.gStart_vsAniProp = "
						+ magicStartShow[j]);
			} catch (Exception e) {
			}
		}
		gsd.setMagicStartShow(magicStartShow);

		// 记录胡牌赢的新任务
		gsd.setTaskEachNumAward(in.readUnsignedShort());
		gsd.setCurrentNum4Award(in.readUnsignedShort());
		gsd.setTaskNum4Award(0);
		while (gsd.getTaskEachNumAward() > 0
				&& gsd.getTaskNum4Award() < gsd.getCurrentNum4Award()) {
			gsd.setTaskNum4Award(gsd.getTaskNum4Award()
					+ gsd.getTaskEachNumAward());
		}
		// 固定番
		int flagCount = in.readByte();
		for (int i = 0; i < flagCount; i++) {
			in.readUTF();
		}

		// 番数
		gsd.setTotalFan(in.readInt());
		LogWawa.i("gsd.fan:" + gsd.getTotalFan());
		int hallImageId[] = new int[flagCount];
		List<List<MAJIANG>> otherFlower = new ArrayList<List<MAJIANG>>();
		for (int i = 0; i < flagCount; i++) {
			hallImageId[i] = in.readInt();
			LogWawa.i("gsd.hallImageId:" + hallImageId[i]);
			byte flowers[] = in.readBytes();
			otherFlower.add(MAJIANGUtil.TranslateBytes2Mjs(flowers));
			if (flowers != null) {
				for (int j = 0; j < flagCount; j++) {
					System.out.print("," + flowers);
				}
			}
			System.out.println();
		}
		gsd.setHallImageId(hallImageId);
		gsd.setOtherFlower(otherFlower);
		String onlineType[] = new String[flagCount];
		LogWawa.i("##other flower:" + otherFlower);
		for (int i = 0; i < flagCount; i++) {
			onlineType[i] = in.readUTF();
			LogWawa.i("##gsd.inlineType[i]:" + onlineType[i]);
		}
		gsd.setOnlineType(onlineType);
		byte[] haogang_actions = new byte[flagCount];
		// The haogang actions and haogang tiles are each a length-prefixed array. A null result is
		// replaced with an empty array, so the setters never get null.
		haogang_actions = in.readBytes();
		if (haogang_actions == null) {
			haogang_actions = new byte[0];
		}
		LogWawa.i("gsd.haogang_actions:" + Arrays.toString(haogang_actions));
		byte[] haogang_majiangs = in.readBytes();
		if (haogang_majiangs == null) {
			haogang_majiangs = new byte[0];
		}
		LogWawa.i("gsd.haogang_majiangs:" + Arrays.toString(haogang_majiangs));
		// One jiabei byte is read per seat, with the seat count taken from flagCount.
		byte[] jiabei_times = new byte[flagCount];
		for (int i = 0; i < flagCount; i++) {
			jiabei_times[i] = in.readByte();
			LogWawa.i("gsd.jiabei_times[i]" + jiabei_times[i]);
		}
		gsd.setHaogang_actions(haogang_actions);
		gsd.setHaogang_majiangs(haogang_majiangs);
		gsd.setJiabei_times(jiabei_times);

		String silver[] = new String[flagCount];
		for (int i = 0; i < flagCount; i++) {
			silver[i] = in.readUTF();
			LogWawa.i("##gsd.silver[i]:" + silver[i]);
		}
		gsd.setSilver(silver);
		byte[] isMember = new byte[flagCount];
		for (int i = 0; i < flagCount; i++) {
			isMember[i] = in.readByte();
			LogWawa.i("##gsd.isMember[i]:" + isMember[i]);
		}
		gsd.setIsMember(isMember);
		// One byte at this spot is read and thrown away to keep the later fields in line.
		in.readByte(); // 跳过一个字节
		// A positive base value is also copied into the global room info when room info exists. A
		// value of zero or less leaves the room info as it was.
		gsd.setBaseFan(in.readInt());// 当前底分
		LogWawa.i("gsd.baseFan=" + gsd.getBaseFan());
		if (gsd.getBaseFan() > 0 && WaWaSystem.gameRoomInfo != null) {
			WaWaSystem.gameRoomInfo.setMJBase(gsd.getBaseFan());
		}
		// The resume action card arrives as one signed byte and is stored back as a byte.
		int playCard = in.readByte();
		gsd.setResumeActionCard((byte) playCard);
		LogWawa.i("gsd.resumeActionCard:" + gsd.getResumeActionCard());
		in.printAfterRead(name);
		LogWawa.i("恢复续局:" + gsd.toString());
		// If anything fails in this last part, the stack trace is printed and the data parsed so
		// far is still returned. The fields from here on may then be left unset.
		try {
			// The lack array always has four slots, like openDoors. A lack byte is read for every
			// seat, but only seats below four are stored. The seat's discard bytes follow its lack
			// byte.
			int[] lack = new int[4];// 缺门信息
			byte[][] disCards = new byte[flagCount][];
			for (int i = 0; i < flagCount; i++) {
				int lackCard = in.readByte();// 缺门
				if (i < lack.length) {
					lack[i] = lackCard;
				}
				disCards[i] = in.readBytes();// 玩家出的牌
				LogWawa.i("出牌玩家座位号:" + i + "玩家出牌:"
						+ Arrays.toString(disCards[i]));
			}
			gsd.setUserOutCards(disCards);
			gsd.setLackCards(lack);
			// The lack info is shown through the SC fix-lack manager only when that manager
			// exists.
			if (SCMajiangGeneralManager.getInstance().getFixLackManager() != null) {
				SCMajiangGeneralManager.getInstance().getFixLackManager()
						.showFixLack(lack);
			}
			// 记录自己的座位号
			int selfRemoteSite = 0;
			for (int i = 0; i < gsd.getPlayerCount(); i++) {
				if (GameManager.getInstance().getGameContext().getSelfUserId() == gsd
						.getUserID()[i]) {
					selfRemoteSite = i;
					break;
				}
			}
			Logs.d("ResumeActionRecords",
					"executeGameResume selfRemoteSite = " + selfRemoteSite);

			List<SCMajiangGameDataRecord.GameOverActionRecord> actionRecordList = new ArrayList<SCMajiangGameDataRecord.GameOverActionRecord>();
			// Each hu record has this layout: winner id int, then a byte and two ints that are
			// skipped, the hu card byte, a count byte followed by that many name and score pairs,
			// then two ints and a long that are skipped, and finally a count of balance entries.
			int huCount = in.readByte();
			for (int i = 0; i < huCount; i++) {
				int huUserId = in.readInt(); // 胡牌玩家ID
				in.readByte();
				in.readInt();
				in.readInt();
				byte huCard = in.readByte(); // 胡牌
				int policyCount = in.readByte();
				String[] fanNames = new String[policyCount];
				int[] fanScores = new int[policyCount];
				for (int j = 0; j < policyCount; j++) {
					fanNames[j] = in.readUTF();
					fanScores[j] = in.readInt();
				}
				in.readInt();
				in.readInt();
				in.readLong();

				// 用户输赢数量
				int balanceCount = in.readByte();
				// The hu card is saved at the winner's server-order seat.
				for (int j = 0; j < gsd.getPlayerCount(); j++) {
					if (huUserId == gsd.getUserID()[j]) {
						gsd.setHuCard(j, huCard);
					}
				}
				for (int j = 0; j < balanceCount; j++) {
					SCMajiangGameDataRecord.GameOverActionRecord actionRecord = new SCMajiangGameDataRecord.GameOverActionRecord();
					actionRecord.actionUserId = huUserId;
					// The seat is made relative to the local player with (site - self + 4) % 4.
					// For example, site 1 with self 3 gives 2, and site 3 with self 1 gives 6 % 4
					// = 2. The +4 keeps the result from going negative when there are at most four
					// seats.
					for (int site = 0; site < gsd.getPlayerCount(); site++) {
						if (huUserId == gsd.getUserID()[site]) {
							// 记录赢牌者相对于当前自己的座位号
							actionRecord.actionUserSite = (site - selfRemoteSite + 4) % 4;
						}
					}
					int actionType = in.readByte();// 分类
					int actionFan = in.readInt(); // 翻数
					int balance = in.readInt(); // 该分类总金币
					actionRecord.actionType = actionType;
					actionRecord.actionFan = actionFan;
					actionRecord.balance = balance;
					// The winner's relative seat in realBalances holds the full balance for this
					// entry.
					actionRecord.realBalances[actionRecord.actionUserSite] = balance;

					// For each payer, an id int is read. The payer's balance int is read only
					// inside the branch where the id matches a seat, so an id that matches no seat
					// uses up no balance int.
					int byActionCount = in.readByte();
					for (int k = 0; k < byActionCount; k++) {
						int byActionUserId = in.readInt(); // 被操作玩家ID
						for (int site = 0; site < gsd.getPlayerCount(); site++) {
							if (byActionUserId == gsd.getUserID()[site]) {
								int byActionUserSite = (site - selfRemoteSite + 4) % 4;
								actionRecord.byActionUserIds[byActionUserSite] = byActionUserId;
								actionRecord.byActionUserSite[byActionUserSite] = 0;

								int realBalance = in.readInt(); // 该用户单个所得
								// 记录真实支付数据
								actionRecord.realBalances[byActionUserSite] = realBalance;

								// 固定应该支付数据
								RoomData roomData = GameManager.mainActivity
										.getRoomData();
								// Types 3 and 9 add one more base cost. With base 10 and multiple
								// 4, the payer owes -(40 + 10) = -50, and any other type owes -40.
								// The winner's pay total adds the negated amount for each payer,
								// so two payers at -40 give +80.
								if (actionType == 3 || actionType == 9) {
									actionRecord.payBalances[byActionUserSite] = -(roomData
											.getBaseFanCost() * SCFourGuyGameActivity
											.getMultiple(actionFan) + roomData
											.getBaseFanCost());
								} else {
									actionRecord.payBalances[byActionUserSite] = -(roomData
											.getBaseFanCost() * SCFourGuyGameActivity
											.getMultiple(actionFan));
								}
								actionRecord.payBalances[actionRecord.actionUserSite] += -actionRecord.payBalances[byActionUserSite];
							}
						}
					}

					// Only records of a hu type get the fan names and scores from this hu record.
					// Every other record gets empty arrays.
					if (actionRecord.isHuType()) {
						actionRecord.fanNames = fanNames;
						actionRecord.fanScores = fanScores;
					} else {
						actionRecord.fanNames = new String[0]; // 不是胡牌类型的都没有fan
						actionRecord.fanScores = new int[0];
					}

					actionRecordList.add(actionRecord);
				}
			}
			gsd.setGameOverActionRecordList(actionRecordList);
			// The open door bytes close the resume message and are limited to four slots in the
			// same way as in the start parser.
			int[] openDoors = new int[4];
			for (int i = 0; i < gsd.getPlayerCount(); i++) {
				int openDoor = in.readByte();
				if (i < openDoors.length) {
					openDoors[i] = openDoor;
				}
			}
			gsd.setOpenDoors(openDoors);
			LogWawa.i("玩家开门风:" + Arrays.toString(openDoors));
			TWMajiangGeneralManager.getInstance().setDoorWinds(openDoors);
			return gsd;
		} catch (Exception e) {
			e.printStackTrace();
			return gsd;
		}
	}

	/**
	 * The first field is the game id. If it does not match the current game, the method returns
	 * and the rest of the message is never read. Otherwise it reads a user id, the flower bytes
	 * and a door card byte, then updates the door display and the pointer.
	 */
	@Override
	protected void handleOtherFlower(BytesReader in) {
		LogWawa.i("f:1:8花牌通知");
		int id = in.readInt();// 对局编号
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("handleOtherFlower花牌通知 不是同一对局  当前对局="
					+ mGameManager.getGameContext().getGamePlayId() + "对局消息="
					+ id);
			return;
		}
		int userId = in.readInt();
		byte[] flowerCards = in.readBytes();
		byte doorCard = in.readByte();
		LogWawa.i("doorCard:" + doorCard + ":userId=" + userId + "   花牌:"
				+ Arrays.toString(flowerCards));
		// 设置门风打开
		GameManager.mainActivity.mMAJIANGManager
				.showDoorCardChild(GameManager.getInstance().getGameContext()
						.getPlayerIndex(userId));

		// 摇指针
		int site = GameManager.getInstance().getGameContext()
				.getPlayerIndex(userId);
		LogWawa.i("摸牌玩家:" + site + "  指针指向:"
				+ GameManager.mainActivity.clock.getSite());
		// The pointer moves to the player only when every animation has finished and it points at
		// another seat. If the pointer's bitmap index is 0, it is switched to 1 before it moves.
		if (TWMajiangGeneralManager.getInstance().isAllAnimationFinish()
				&& site != GameManager.mainActivity.clock.getSite()) {
			if (GameManager.mainActivity.clock.getClockBitmapIndex() == 0) {
				GameManager.mainActivity.clock.setBitmapIndex(1);
			}
			GameManager.mainActivity.clock.changePosition(GameManager
					.getInstance().getGameContext().getPlayerIndex(userId));
		}

		// The flower cards are given to the game manager first, and only then is the door card
		// added as an opponent tile.
		mGameManager.handleOtherFlower(userId, flowerCards);
		mGameManager.addOneEnemyMajiang(doorCard);
	}

}
