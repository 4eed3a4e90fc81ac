/*
 * Turns Sichuan mahjong server messages, read field by field from a BytesReader, into game data
 * objects and hands them to the four-player game manager. handleLordGameMsg sorts messages by
 * type: start and resume messages are parsed by executeGameStart or executeGameResume and passed
 * on, the summary message goes to handleCommonGameOver, and other types go to the parent receiver.
 * handlePlayMAJIANG, excuteActionResult and handleGameOver parse turns, claims and round ends, and
 * only pass on messages whose play id matches the context's. Every parser reads fields in strict
 * wire order, so one field added or dropped on either side shifts every read after it.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.msg;

import android.os.Handler;
import android.os.Message;

import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGAnalyze;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.communication.AbstractCommunication;
import com.obreno.wawapak.game.data.GameData;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.GameReceiverUtil;
import com.obreno.wawapak.game.lord.event.MAJIANGReceiver;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyMajiangGameManager;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGeneralManager;
import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameOverData;
import com.obreno.wawapak.game.lord.fourguy.sc.data.SCMajiangGameStartData;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 四川麻将消息处理
 */
public class SCMajiangReceiver extends MAJIANGReceiver {

	/**
	 * Counts play messages since the last start or resume. Both 0xF0101 and 0xF0109 reset it to 0,
	 * and handlePlayMAJIANG adds one per message. Only the value 1 is ever tested, and it marks
	 * the first play message of a deal.
	 */
	int isFirstPlay = 0;

	public SCMajiangReceiver(MainActivity mainActivity) {
		super(mainActivity);
	}

	/**
	 * Returns whether the message was consumed. While the manager's mIsChangingTable flag is set,
	 * every type except 0xF0101 is dropped and reported as consumed. Only the start and resume
	 * branch clears that flag again.
	 */
	protected boolean handleLordGameMsg(Message msg,
			BytesReader reader, int msgType) {
		LogWawa.i("打印四川麻将~~"
				+ "消息:"
				+ Integer.toHexString(msg.what)
				+ " 图片加载完成："
				+ mMainActivity.isHadInitLord()
				+ "   是否换桌:"
				+ ((SCFourGuyMajiangGameManager) mGameManager).mIsChangingTable);
		// 换桌过程中只处理开局消息
		if (0xF0101 != msgType
				&& ((SCFourGuyMajiangGameManager) mGameManager).mIsChangingTable) {
			return true;
		}

		// Stays true for every case handled here. Only the default branch takes its value from the
		// parent.
		boolean handled = true;
		switch (msgType) {
		// Although default is written first, a switch matches by value, so this branch runs only
		// for types that no case below names.
		default:
			handled = super.handleLordGameMsg(msg, reader,
					msgType);

			break;
		case 0x60117:
			// 总结算
			System.out.println("handle common game over**********"
					+ SCMajiangGeneralManager.getInstance().isGameOver);
			// The summary is parsed first. The wadou refresh is then skipped while the new-player
			// guide runs.
			handleCommonGameOver(reader);
			if (!MainActivity.isNewPlayerGuide()) {
				GameReceiverUtil.getInstance().updateWadou(mMainActivity);
			}
			break;
		case 0xF0101:
		case 0xF0109: // 续局
			// Start and resume share these resets. Clearing mIsChangingTable here is what lets
			// other message types through the filter at the top again.
			isFirstPlay = 0;
			mGameManager.getGameContext().setContinueGame(false);
			MAJIANGGameManager.sIsPlayDelaying = false;
			((SCFourGuyMajiangGameManager) mGameManager).mIsChangingTable = false;
			SCMajiangGeneralManager.getInstance().getChangeTableManager()
					.hideContineExitBtn();

			// The message is processed only once isHadInitLord reports true. Otherwise control
			// falls through to the delayed retry after this block.
			if (this.mMainActivity.isHadInitLord()) {
				// count is the retry counter. Setting it to zero here means it only ever counts
				// deferrals that come one after another.
				this.count = 0;
				this.hasGetStartMsg = true;
				if (msgType == 0xF0101) {
					SCMajiangGeneralManager.getInstance().isGameOver = false;
					GameManager.getInstance().setCancelTuoGuan(false);
					System.out.println("GameStartCommand execute");
					// A fresh start clears lastTime and hasResume, so the next resume message will
					// be accepted.
					lastTime = 0;
					hasResume = false;
					GameManager.isResuming = false;
					GameStartData gsd = executeGameStart(msgType,
							reader);
					LogWawa.i("开局数据:" + gsd.toString());
					// On first entry, startGameFirst is used. During the new-player guide, and on
					// every later entry, continueStartGame is used instead.
					if (this.mMainActivity.isFirstEnterGame(msgType)) {
						if (!MainActivity.isNewPlayerGuide()) {
							mGameManager.startGameFirst(gsd);
						} else {
							mGameManager.continueStartGame(gsd);
						}
					} else {
						mGameManager.continueStartGame(gsd);
					}
				} else {
					// A second resume message that arrives before a fresh start clears hasResume
					// leaves the switch at once. It is still reported as handled, and the reader
					// is not parsed.
					if (hasResume) {
						break;
					}
					this.mMainActivity.enterGameNumber = 2;
					lastTime = System.currentTimeMillis();
					hasResume = true;
					GameStartData gsd = executeGameResume(msgType,
							reader);
					LogWawa.i("恢复续局数据=" + gsd.toString());
					// The resumed hand is marked as already dealt before it is handed to
					// continueStartGame.
					mMainActivity.setFaPaiFinished(true);
					mGameManager.continueStartGame(gsd);
				}
				// Both the start and the resume path zero the treasure account, and both call
				// checkIsDayTime.
				if (mGameManager.getGameContext() != null) {
					mGameManager.getGameContext().setTreasureAccount(0);
				}

				mMainActivity.checkIsDayTime();
				break;
			}
			// Reached only while the activity is not yet initialised. On the sixth deferral in a
			// row, count becomes 6 (> 5). If the current activity is a MainActivity, game_data_2
			// is set and that activity finishes. If not, count drops back to 0 and the retries go
			// on.
			this.count = (1 + this.count);
			if (this.count > 5) {
				LogWawa.i("游戏无法创建成功!");
				if (WaWaSystem.getActivity() instanceof MainActivity) {
					this.count = 0;
					MainActivity mainActivity = (MainActivity) WaWaSystem
							.getActivity();
					GameData.getInstance().setValue("game_data_2", true);
					LogUitl.i("MessagerReceiver", "leave game!");
					mainActivity.finish();
					break;
				}
				this.count = 0;
			}

			// The same type and the unread reader are posted again one second later, so the
			// message is parsed once initialisation is done. Each deferral adds one second, so the
			// sixth deferral comes about five seconds after the first.
			Message newMsg = new Message();
			newMsg.what = msgType;
			newMsg.obj = reader;
			sendMessageDelayed(newMsg, 1000L);
			break;
		}
		return handled;
	}

	/**
	 * Parses one turn message into a TurnOutInfo. The first play of a deal, when the banker is the
	 * local player, goes to showActionList; every other turn goes to handleTurnOut. The
	 * isFirstPlay count and the game-status changes happen before the play-id check, so they also
	 * apply to a message from another play id.
	 */
	protected void handlePlayMAJIANG(int msgType, BytesReader reader) {
		LogWawa.i("f:1:3 出牌消息");

		TurnOutInfo info = new TurnOutInfo();

		// The wire order starts with the current player id, the next player id and one byte for
		// the played card.
		int currUid = reader.readInt();
		info.setCurrUid(currUid);
		int nextUid = reader.readInt();
		info.setNextUid(nextUid);
		// 打出的牌
		byte outCard = reader.readByte();
		// 摸的牌
		byte doorCard;

		LogWawa.i("出牌:" + outCard + "   isFirstPlay=" + isFirstPlay);
		if (mGameManager.getGameContext() != null) {
			LogWawa.i("当前游戏状态:" + mGameManager.getGameContext().getGameStatus());
			if (mGameManager.getGameContext().getMAJIANGGameStartData() != null)
				LogWawa.i("出牌:庄家:" +
						mGameManager.getGameContext()
								.getMAJIANGGameStartData().getBankerID() + "   "
						+
						mGameManager.getGameContext()
								.getMAJIANGGameStartData().getFirstPlay());
		}
		// The increment runs on every play message, before any check. So isFirstPlay equals 1 only
		// for the first message after a start or resume.
		isFirstPlay += 1;
		// On the first play, when getPlayerIndex gives seat 0 for the banker and outCard is below
		// 10, the status becomes PLAYING_CARD. Any stored TurnOutInfo is then shown as the opening
		// action list. The existing comment below calls seat 0 the local player.
		if (outCard < 10 && isFirstPlay == 1
				&& mGameManager.getGameContext() != null
				&& mGameManager.getGameContext().getMAJIANGGameStartData() != null) {
			if (mGameManager.getGameContext().getPlayerIndex(
					mGameManager.getGameContext().getMAJIANGGameStartData()
							.getBankerID()) == 0) {
				LogWawa.i("handlePlayMAJIANG通知开局");
				mGameManager.getGameContext().setGameStatus(
						GameStatus.PLAYING_CARD);
				TurnOutInfo turnOutInfo = mGameManager.getGameContext()
						.getTurnOutInfo();
				if (turnOutInfo != null) {
					LogWawa.i("开局有操作:" + turnOutInfo);
					((SCFourGuyMajiangGameManager) GameManager.getInstance())
							.showActionList(turnOutInfo);
				}
			}
		}
		// In the complementary case, a non-local banker, the first play also sets PLAYING_CARD.
		// Together, the two blocks leave the status unchanged only when the local player is banker
		// and outCard is 10 or more. Exceptions here are printed and ignored.
		if (isFirstPlay == 1 && mGameManager.getGameContext() != null
				&& mGameManager.getGameContext().getMAJIANGGameStartData() != null) {
			try {
				int bankId = mGameManager.getGameContext()
						.getMAJIANGGameStartData().getBankerID();
				if (mGameManager.getGameContext().getPlayerIndex(bankId) != 0) {
					// 只有第一次操作非本地玩家的出牌消息才设置状态
					mGameManager.getGameContext().setGameStatus(
							GameStatus.PLAYING_CARD);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// A card value of 0 or below leaves the field unset. A positive byte is wrapped in a
		// one-element array, and the first translated card is taken.
		if (outCard > 0) {
			info.setPlayCard(MAJIANGUtil.TranslateBytes2Mjs(
					new byte[] { outCard }).get(0));
		}
		// The drawn card is read only now. The status logic above reads nothing, so the stream
		// order is outCard then doorCard.
		doorCard = reader.readByte();
		LogWawa.i("handlePlayMAJIANG 摸牌:" + doorCard);
		if (doorCard > 0) {
			info.setDoorCard(MAJIANGUtil.TranslateBytes2Mjs(
					new byte[] { doorCard }).get(0));
		}
		// Five length-prefixed byte arrays follow: flowers, action codes (kept as raw bytes),
		// add-gang cards, concealed-gang cards and ting cards.
		info.setFlowers(MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
		info.setActions(reader.readBytes());
		info.setAddGangCards(MAJIANGUtil.TranslateBytes2Mjs(reader
				.readBytes()));
		info.setAnGangCards(MAJIANGUtil.TranslateBytes2Mjs(reader
				.readBytes()));
		info.setTingCards(MAJIANGUtil.TranslateBytes2Mjs(reader
				.readBytes()));
		info.setRemainCount(reader.readByte());
		info.setRepeat(reader.readByte());
		info.setFan(reader.readInt());
		// Read as a short, this count decides how many gang pairs follow. Each pair is two bytes,
		// a gang id and a card, so a count of 2 consumes 4 bytes.
		int action_ws_gangSize = reader.readShort();
		LogWawa.i("gang_count=" + action_ws_gangSize);

		MAJIANGGameContext.GangPair[] action_ws_gangs = new MAJIANGGameContext.GangPair[action_ws_gangSize];
		for (int i = 0; i < action_ws_gangSize; i++) {
			action_ws_gangs[i] = new MAJIANGGameContext.GangPair();
			action_ws_gangs[i].gangId = reader.readByte();
			action_ws_gangs[i].majiang = MAJIANGUtil.TranslateBytes2Mjs(
					new byte[] { reader.readByte() }).get(0);
		}
		info.setAction_ws_gangs(action_ws_gangs);
		// 自模胡牌，可以胡牌的标志位
		info.setCanHu(reader.readByte() == 1 ? true : false);

		// 处理虚拟摸牌
		byte virsualDoor = reader.readByte();
		// The virtual draw follows the same rule as the drawn card: it is set only when the byte
		// is positive.
		if (virsualDoor > 0) {
			info.setVirsualDoorCard(MAJIANGUtil.TranslateBytes2Mjs(
					new byte[] { virsualDoor }).get(0));
		}
		// The play id comes after all content fields, so the whole message has already been read
		// when it is checked.
		int id = reader.readInt();

		/*******************************
		 * 测试代码时间差
		 */
		long clientSendMsgTime = reader.readLong();
		long serviceSendMsgTime = reader.readLong();
		LogWawa.i("zhouss:test time playCard sc time="
				+ WaWaSystem.getTimeFormat(System.currentTimeMillis())
				+ " ,Differ="
				+ (System.currentTimeMillis() - serviceSendMsgTime));
		LogWawa.i("zhouss:test time playCard sc 通道ID="
				+ AbstractCommunication.channelID + "," + "对局ID=" + id
				+ ",content内容：id=" + id + ",currUid=" + info.getCurrUid()
				+ ",nextUid=" + info.getNextUid() + ",playCard="
				+ info.getPlayCard() + ",doorCard=" + doorCard + ","
				+ "Flowers=" + info.getFlowers() + "," + "actions="
				+ info.getActions() + "," + "addGangCards="
				+ info.getAddGangCards() + ",anGangCards="
				+ info.getAnGangCards() + "," + "tingCards="
				+ info.getTingCards() + "," + "remainCount="
				+ info.getRemainCount() + "," + "repeat=" + info.getRepeat()
				+ "," + "fan=" + info.getFan() + ",gang_count="
				+ action_ws_gangSize + "," + "canHu=" + info.isCanHu() + ","
				+ "clientSendMsgTime=" + clientSendMsgTime + ","
				+ "serviceSendMsgTime=" + serviceSendMsgTime);
		// On a mismatch the parsed info is dropped. isFirstPlay and any status change made above
		// remain in place.
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("handlePlayMAJIANG不是同一对局" + "当前对局="
					+ mGameManager.getGameContext().getGamePlayId() + "对局消息="
					+ id);
			return;
		}
		LogWawa.i("-------------------sw  " + info.toString());
		// First play with a local banker: the play card and drawn card are replaced by those in
		// the context's stored TurnOutInfo, if there is one, before the action list is shown. All
		// other messages go to handleTurnOut.
		if (isFirstPlay == 1
				&& mGameManager.getGameContext().getPlayerIndex(mGameManager.getGameContext().getMAJIANGGameStartData().getBankerID()) == 0) {
			TurnOutInfo temp = mGameManager.getGameContext().getTurnOutInfo();
			if (temp != null) {
				info.setPlayCard(temp.getPlayCard());
				info.setDoorCard(temp.getDoorCard());
			}
			LogWawa.i("~~~~~~~~~~~四川麻将第一次操作::" + info);
			((SCFourGuyMajiangGameManager) GameManager.getInstance())
					.showActionList(info);
		} else {
			((MAJIANGGameManager) GameManager.getInstance())
					.handleTurnOut(info);
		}
	}

	/**
	 * 总结算消息
	 * 
	 * @param reader
	 */
	private void handleCommonGameOver(BytesReader reader) {
		// Fills the context's GameOverCommonData in place, then saves it to the game record.
		// Per-player arrays are indexed by the seat that getPlayerIndex returns, not by wire
		// order. Nothing after the play id is read unless that id matches the current game.
		GameOverCommonData gameOverCommonData = mGameManager.getGameContext()
				.getGameOverCommonData();
		MAJIANGGameContext gameContext = mGameManager.getGameContext();
		int gameId = reader.readInt();
		gameOverCommonData.setGameId(gameId);// 游戏ID
		int gamePlayID = reader.readInt();// 对局ID
		MAJIANGGameContext game = mGameManager.getGameContext();
		if (game.getGamePlayId() == gamePlayID) {
			// More than four players ends the method before initData is called, and the rest of
			// the message is left unread.
			int playerCount = reader.readUnsignedShort();
			System.out.println("handleCommGameOver execute playerCount="
					+ playerCount);
			if (playerCount > 4) {
				return;
			}
			gameOverCommonData.initData(playerCount);
			// All arrays have four slots, one per seat. A seat nobody maps to keeps zero or null.
			int[] curUserIds = new int[4];
			int[] goverCurUserID = new int[4];
			int[] goverUserID = new int[4]; // 玩家ID

			int[] goverFortune = new int[4]; // 该局内的金币
			int[] goverScore = new int[4]; // 该局内的点数
			int[] goverTFortune = new int[4]; // 该局后的总金币
			int[] goverTScore = new int[4]; // 该局后的总点数
			int[] goverChip = new int[4]; // 该局内的筹码
			int[] goverTChip = new int[4]; // 该局后的总筹码
			int[] goverPoint = new int[4]; // 该局内的积分
			int[] goverTPoint = new int[4]; // 该局后的积分
			int[] goverPointLevel = new int[4]; // 积分等级
			String[] goverMagic = new String[4]; // 道具
			int[] goverWinFlag = new int[4]; // 输赢标志

			// Each entry starts with a user id. Its eleven value fields are read only when that id
			// maps to a seat of 0 or more.
			for (int i = 0; i < playerCount; i++) {
				goverCurUserID[i] = reader.readInt();
				int pos;
				curUserIds[i] = goverCurUserID[i];
				pos = game.getPlayerIndex(goverCurUserID[i]);
				System.out.println("handleCommGameOver execute pos=" + pos);
				if (pos >= 0) {
					goverUserID[pos] = goverCurUserID[i];
					// Values for this round use += on zero-filled arrays, while totals use plain
					// assignment. If a seat appeared twice, its round deltas would add up and its
					// totals would keep the last value.
					goverFortune[pos] += reader.readInt();
					goverTFortune[pos] = reader.readInt();
					goverScore[pos] += reader.readInt();
					goverTScore[pos] = reader.readInt();
					goverChip[pos] += reader.readInt();
					goverTChip[pos] = reader.readInt();
					goverPoint[pos] += reader.readInt();
					goverTPoint[pos] = reader.readInt();
					goverPointLevel[pos] = reader.readUnsignedShort();
					goverMagic[pos] = reader.readUTF();
					goverWinFlag[pos] = reader.readUnsignedShort();
				}
			}
			gameOverCommonData.setGoverUserID(goverUserID);
			gameOverCommonData.setGoverFortune(goverFortune);
			gameOverCommonData.setGoverTFortune(goverTFortune);
			gameOverCommonData.setGoverChip(goverChip);
			gameOverCommonData.setGoverScore(goverScore);
			gameOverCommonData.setGoverTScore(goverTScore);
			gameOverCommonData.setGoverTChip(goverTChip);
			gameOverCommonData.setGoverPoint(goverPoint);
			gameOverCommonData.setGoverTPoint(goverTPoint);
			gameOverCommonData.setGoverPointLevel(goverPointLevel);
			gameOverCommonData.setGoverMagic(goverMagic);
			gameOverCommonData.setGoverWinFlag(goverWinFlag);
			
			// The bean cost comes after the player block. A non-zero cost is copied into the room
			// data's beanTax; zero leaves the previous beanTax unchanged.
			gameOverCommonData.setBeanCost(reader.readInt());
			if(gameOverCommonData.getBeanCost() != 0)
			{
				GameManager.mainActivity.getRoomData().beanTax = gameOverCommonData.getBeanCost();
			}
			LogWawa.d("BeanCost = " + gameOverCommonData.getBeanCost());
			
			// This array is sized by playerCount but indexed by seat, and the bounds check throws
			// away any seat outside it. For example, with playerCount 3, seat 3 is read but
			// discarded. The value is always read, so the stream keeps moving in step.
			int[] oriFortune = new int[playerCount]; // 原银子
			for (int i = 0; i < playerCount; i++) {
				int pos = game.getPlayerIndex(curUserIds[i]);
				int fortune = reader.readInt();
				if (pos >= 0 && pos < oriFortune.length) {
					oriFortune[pos] = fortune;
				}
			}

			for (int i = 0; i < playerCount; i++) {
				LogWawa.i("通用结算信息:" + i + " goverUserID = " + goverUserID[i]
						+ " goverPointLevel = " + goverPointLevel[i]
						+ " goverMagic = " + goverMagic[i] + " goverWinFlag = "
						+ goverWinFlag[i] + " goverFortune = "
						+ goverFortune[i] + " goverTFortune = "
						+ goverTFortune[i] + " goverScore = " + goverScore[i]
						+ " goverTScore = " + goverTScore[i] + " goverChip = "
						+ goverChip[i] + " goverTChip = " + goverTChip[i]
						+ " goverPoint = " + goverPoint[i] + " goverTPoint = "
						+ goverTPoint[i] + ";OriFortune=" + oriFortune[i]);
			}

			// The silver section has its own count, limited to four. Entry i is looked up with
			// goverCurUserID[i], so it is matched to the i-th player of the first block. Both
			// strings are read before the seat check, which keeps the stream moving.
			int majiangPlayerCount = reader.readUnsignedShort();
			if (majiangPlayerCount > goverCurUserID.length) {
				return;
			}
			gameOverCommonData.initSilverData(majiangPlayerCount);
			String[] goverFortune_silver = new String[4]; // 该局内的金币(银子)
			String[] goverTFortune_silver = new String[4]; // 该局后的总金币(银子)
			for (int i = 0; i < majiangPlayerCount; i++) {
				int pos = game.getPlayerIndex(goverCurUserID[i]);
				String fortuneSilver = reader.readUTF();
				String tFortuneSilver = reader.readUTF();
				if (pos >= 0 && pos < goverFortune_silver.length) {
					goverFortune_silver[pos] = fortuneSilver;
					goverTFortune_silver[pos] = tFortuneSilver;
				}
			}
			gameOverCommonData.setGoverFortune_silver(goverFortune_silver);
			gameOverCommonData.setGoverTFortune_silver(goverTFortune_silver);

			// A third string per entry holds the original silver. It is read even when the seat is
			// out of range, and then skipped.
			String[] goveroriFortune_silver = new String[4]; // 原银子
			for (int i = 0; i < majiangPlayerCount; i++) {
				int pos = game.getPlayerIndex(goverCurUserID[i]);
				String oriFortuneSilver = reader.readUTF();
				if (pos < 0 || pos >= goveroriFortune_silver.length) {
					continue;
				}
				goveroriFortune_silver[pos] = oriFortuneSilver;
				LogWawa.i("通用结算信zhouss:goverFortune_silver[pos]="
						+ goverFortune_silver[pos]
						+ " ,goverTFortune_silver[pos]"
						+ goverTFortune_silver[pos]
						+ " ,goveroriFortune_silver[pos]="
						+ goveroriFortune_silver[pos]);
			}
			gameOverCommonData.setGoveroriFortune_silver(goveroriFortune_silver);

			// sysUser is created on demand, because both the log and the zoneWinType branches
			// below read or write it.
			if (WaWaSystem.sysUser == null) {
				WaWaSystem.sysUser = new Component(WaWaSystem.getActivity());
			}
			LogWawa.i(WaWaSystem.sysUser.getObjectValue( // 银子数据
					58));
			/**
			 * 标题单位显示
			 */
			// 单位初始化 银子 绿豆 积分都是为null，不需要显示
			String gOverFortuneUnit = null;
			// Only one fortune unit is chosen, in this order: silver, then score, then chip. The
			// first category with a change wins. Silver uses a different string when zoneWinType
			// is 5 or 6. If nothing changed, the unit stays null.
			if (gameOverCommonData.checkChangeSilver(goverFortune_silver)) {
				if (GameManager.mainActivity.getRoomData().zoneWinType == 5
						|| GameManager.mainActivity.getRoomData().zoneWinType == 6) {
					gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(),
							R.string.hall_liminaiton_end_yinzi);
				} else {
					gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(),
							R.string.ID_GOverStatistics_010);
				}
			} else if (gameOverCommonData.checkChange(goverScore)) // 点数
			{
				gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(),
						R.string.ID_GOverStatistics_09);
			} else if (gameOverCommonData.checkChange(goverChip)) // 筹码
			{
				gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(),
						R.string.ID_GOverStatistics_03);
			}

			String gOverJifenUnit = null;
			// The points unit is chosen separately from the fortune unit, so both can be set at
			// once.
			if (gameOverCommonData.checkChange(goverPoint)) // 积分
			{
				gOverJifenUnit = Locale.get(WaWaSystem.getActivity(),
						R.string.ID_GOverStatistics_02);
			}
			gameOverCommonData.setgOverFortuneUnit(gOverFortuneUnit);
			gameOverCommonData.setgOverJifenUnit(gOverJifenUnit);

			/*
			 * 打印log
			 */
			gameOverCommonData.hasRead = true;
			// With the reader fully consumed, printAfterRead(0) is called. The balance updates
			// come only after that.
			reader.printAfterRead(0);

			LogWawa.i(GameManager.mainActivity.getRoomData().zoneWinType);
			// Seat 0's new total, plus the treasure account, is written back to sysUser.
			// zoneWinType 2 uses int key 49. Type 5 uses object key 58 with the int total. Type 6
			// parses seat 0's silver total string (null counts as "0") as a long, then copies the
			// result into player 0's cash and zeroes the treasure account.
			if (GameManager.mainActivity.getRoomData().zoneWinType == 2) {
				WaWaSystem.sysUser
						.setIntValue(
								49,
								goverTFortune[0]
										+ GameManager.getInstance()
												.getGameContext()
												.getTreasureAccount());
			} else if (GameManager.mainActivity.getRoomData().zoneWinType == 5) {
				WaWaSystem.sysUser
						.setObjectValue(
								58,
								goverTFortune[0]
										+ GameManager.getInstance()
												.getGameContext()
												.getTreasureAccount());
			} else if (GameManager.mainActivity.getRoomData().zoneWinType == 6) {
				LogWawa.i("Integer.parseInt(awardData1)"
						+ GameManager.getInstance().getGameContext()
								.getTreasureAccount());
				WaWaSystem.sysUser
						.setObjectValue(
								58,
								Long.parseLong(
										goverTFortune_silver[0] == null ? "0"
												: goverTFortune_silver[0])
										+ GameManager.getInstance()
												.getGameContext()
												.getTreasureAccount());
				GameManager.getInstance().getGameContext().getPlayers()[0]
						.setCash(WaWaSystem.sysUser.getObjectValue(
								58).toString());
				GameManager.getInstance().getGameContext()
						.setTreasureAccount(0);
			}
			// The filled data is stored back in the context and saved to the record before the
			// delayed game-over check is scheduled.
			gameContext.setGameOverCommonData(gameOverCommonData);

			SCMajiangGameDataRecord.getInstance().saveGameCommonData(
					gameOverCommonData);

			LogWawa.i(WaWaSystem.sysUser.getObjectValue( // 银子数据
					58));
			handleIsGameOver();
		}
	}
	
	/**
	 * Posts a check of isGameOver on the activity's handler, to run 1500 ms later.
	 */
	private void handleIsGameOver() {
		mMainActivity.mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (SCMajiangGeneralManager.getInstance().isGameOver) {
				}
			}
		}, 1500);
	}

	@Override
	public GameStartData executeGameStart(int msgType, BytesReader reader) {
		SCMajiangGameStartData gsd = new SCMajiangGameStartData();

		gsd.setGamePlayID(reader.readInt());
		LogWawa.deleteLog(gsd.getGamePlayID());

		gsd.setFirstPlay(reader.readInt());
		gsd.setBankerID(reader.readInt());
		gsd.setPlayTimeOut(reader.readUnsignedShort());
		LogWawa.i("gsd.timeout:" + gsd.getPlayTimeOut());
		gsd.setCard(reader.readBytes());
		gsd.setFlower(reader.readBytes());
		gsd.setActions(reader.readBytes());
		gsd.setAnGangCards(reader.readBytes());
		gsd.setAddGangCards(reader.readBytes());
		gsd.setTingCard(reader.readBytes());
		gsd.setPoolCard(reader.readBytes());
		gsd.setCountZhuang(reader.readUnsignedShort());
		gsd.setPlayType(reader.readUnsignedShort());
		gsd.setRemainCard(reader.readByte());
		gsd.setLaiZi(reader.readByte());
		gsd.setCricleWind(reader.read());
		gsd.setDoorWind(reader.read());
		gsd.setData(reader.readUTF());
		// playerCount sizes every per-player array, and all of them are filled in wire order, not
		// by seat.
		gsd.setPlayerCount(reader.read());
		int[] userID = new int[gsd.getPlayerCount()];

		int[] gender = new int[gsd.getPlayerCount()]; // 性别
		int[] icon = new int[gsd.getPlayerCount()]; // 玩家头像
		int[] grade = new int[gsd.getPlayerCount()]; // 玩家等级
		int[] cash = new int[gsd.getPlayerCount()]; // 玩家银子
		int[] vip = new int[gsd.getPlayerCount()]; // 玩家VIP标志
		int[] propDoublePower = new int[gsd.getPlayerCount()]; // 双击powerID
		int[] doorWinds = new int[gsd.getPlayerCount()];

		int[] isHuFlag = new int[gsd.getPlayerCount()];

		int[] jiFenLevel = new int[gsd.getPlayerCount()]; // 积分等级
		byte[][] openCard = new byte[gsd.getPlayerCount()][];

		byte[][] openCardType = new byte[gsd.getPlayerCount()][];
		String[] nickName = new String[gsd.getPlayerCount()]; // 玩家名
		String[] region = new String[gsd.getPlayerCount()]; // 游戏地区
		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			userID[i] = reader.readInt();
			nickName[i] = reader.readUTF();
			gender[i] = reader.read();
			icon[i] = reader.readInt();
			grade[i] = reader.readUnsignedShort();
			vip[i] = reader.read();

			cash[i] = reader.readInt();
			LogWawa.i("------gsd.userID[j]=" + userID[i] + " gsd.cash[j]="
					+ cash[i]);

			// Only the entry whose id matches the context's own user id updates the cached cash.
			if (userID[i] == mGameManager.getGameContext().getSelfUserId()) {
				WaWaSystem.sysUser.setObjectValue(
						58, cash[i]);
			}
			openCard[i] = reader.readBytes();
			openCardType[i] = reader.readBytes();
			propDoublePower[i] = reader.read();// 双击powerID
			doorWinds[i] = reader.read();
			region[i] = WaWaSystem.getRegionName(reader.readInt());
			isHuFlag[i] = reader.read();
			jiFenLevel[i] = reader.readUnsignedShort();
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
		gsd.setCountTask(reader.readUnsignedShort());

		String[] taskTitle = new String[gsd.getCountTask()];
		String[] taskContent = new String[gsd.getCountTask()];
		String[] taskDes = new String[gsd.getCountTask()];

		for (int i = 0; i < gsd.getCountTask(); i++) {
			taskTitle[i] = reader.readUTF();
			taskContent[i] = reader.readUTF();
			taskDes[i] = reader.readUTF();
		}

		gsd.setTaskTitle(taskTitle);
		gsd.setTaskContent(taskContent);
		gsd.setTaskDes(taskDes);
		// Fortune base and zone multiplier sit in a try block. A read failure is printed, and
		// parsing goes on with whatever the reader offers next.
		try {
			gsd.setFortuneBase(reader.readUnsignedShort());
			gsd.setZoneMulti(reader.readUnsignedShort());
			System.out.println(" gsd.gStart_FortuneBase = "
					+ gsd.getFortuneBase() + " gsd.gStart_zoneMulti = "
					+ gsd.getZoneMulti());
		} catch (Exception e) {
			System.out
					.println("server no supply gsd.gStart_FortuneBase!");

		}
		int[] magicStartShow = new int[gsd.getPlayerCount()]; // 显示道具
		// One byte is skipped before the per-player display-prop bytes. A failed read leaves that
		// player's slot at 0.
		reader.skip(1);
		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			try {
				magicStartShow[i] = reader.read(); // 显示道具
				System.out.println(gsd.getUserID()[i]
						+ " executeGameStart gsd.gStart_vsAniProp = "
						+ magicStartShow[i]);
			} catch (Exception e) {
			}
		}
		gsd.setMagicStartShow(magicStartShow);
		gsd.setTaskEachNumAward(reader.readUnsignedShort());
		gsd.setCurrentNum4Award(reader.readUnsignedShort());
		gsd.setTaskNum4Award(0);
		// The award target becomes the smallest multiple of the per-table task count that is not
		// below the current count. For example, each 3 and current 7 step through 0, 3, 6 and 9,
		// so the target is 9. With each 0, the target stays 0.
		while (gsd.getTaskEachNumAward() > 0
				&& gsd.getTaskNum4Award() < gsd.getCurrentNum4Award()) {
			gsd.setTaskNum4Award(gsd.getTaskNum4Award() + gsd.getTaskEachNumAward());
		}

		// This count sizes every later per-kind section: image ids with card lists, online types,
		// silver and member flags. The image names are read and then discarded.
		int count = reader.readByte();// 花色种类

		for (int i = 0; i < count; i++) {
			reader.readUTF();// 花色的图片名称
		}
		// 麻将
		gsd.setTotalFan(reader.readInt());
		LogWawa.i("gsd.fan:" + gsd.getTotalFan());
		int[] hallImageId = new int[count];
		List<List<MAJIANG>> otherFlower = new ArrayList<List<MAJIANG>>();
		for (int i = 0; i < count; i++) {
			hallImageId[i] = reader.readInt();
			LogWawa.i("gsd.hallImageId:" + hallImageId[i]);
			byte[] majiangs = reader.readBytes();
			otherFlower.add(MAJIANGUtil.TranslateBytes2Mjs(majiangs));
			if (majiangs != null) {
				for (int j = 0; j < count; j++) {
					System.out.print("麻将," + Arrays.toString(majiangs));
				}
			}
			System.out.println();
		}

		gsd.setHallImageId(hallImageId);
		gsd.setOtherFlower(otherFlower);

		String[] onlineType = new String[count];
		String[] silver = null;
		LogWawa.i("##other flower:" + otherFlower);
		for (int i = 0; i < count; i++) {
			onlineType[i] = reader.readUTF();
			LogWawa.i("##gsd.inlineType[i]:" + onlineType[i]);
		}
		silver = new String[count];

		for (int i = 0; i < count; i++) {
			silver[i] = reader.readUTF();// 银子数量
			LogWawa.i("##gsd.silver[i]:" + silver[i]);
		}
		gsd.setOnlineType(onlineType);
		gsd.setSilver(silver);
		// These stay empty, and the doubling array stays all zeros, because the start layout has
		// no such fields.
		byte[] haogang_actions = new byte[0];
		byte[] haogang_majiangs = new byte[0];
		//加倍
		byte[] jiabei_times = new byte[count];
		//银子状态
		byte[] isMember = new byte[count];
		for (int i = 0; i < count; i++) {
			isMember[i] = reader.readByte();
			LogWawa.i("##gsd.isMember[i]:" + isMember[i]);
		}
		gsd.setHaogang_actions(haogang_actions);
		gsd.setHaogang_majiangs(haogang_majiangs);
		gsd.setJiabei_times(jiabei_times);
		gsd.setIsMember(isMember);
		
		// The virtual draw card is the last byte of the start layout.
		gsd.setVirsualDoorCard(reader.readByte());
		LogWawa.i("##gsd.virsualDoorCard:" + gsd.getVirsualDoorCard());

		reader.printAfterRead(msgType);
		return gsd;
	}

	/**
	 * 恢复续局
	 */
	public GameStartData executeGameResume(int msgType, BytesReader reader) {
		GameManager.isResuming = true; // 正在续局
		GameManager.getInstance().getGameContext().setResumeShowHu(true);
		// new Handler() binds to the calling thread's Looper. The flag is cleared on that thread
		// after 1.5 s.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				GameManager.getInstance().getGameContext()
						.setResumeShowHu(false);
			}
		}, 1500);

		SCMajiangGameStartData gsd = new SCMajiangGameStartData();

		gsd.setResume(true);
		gsd.setGamePlayID(reader.readInt());
		LogWawa.deleteLog(gsd.getGamePlayID());

		gsd.setFirstPlay(reader.readInt());
		gsd.setBankerID(reader.readInt());
		gsd.setPlayTimeOut(reader.readUnsignedShort());
		LogWawa.i("gsd.timeout:" + gsd.getPlayTimeOut());
		gsd.setCard(reader.readBytes());
		gsd.setFlower(reader.readBytes());
		gsd.setActions(reader.readBytes());
		gsd.setAnGangCards(reader.readBytes());
		gsd.setAddGangCards(reader.readBytes());

		gsd.setTingCard(reader.readBytes());

		gsd.setPoolCard(reader.readBytes());
		gsd.setCountZhuang(reader.readUnsignedShort());
		gsd.setPlayType(reader.readUnsignedShort());
		gsd.setRemainCard(reader.readByte());
		gsd.setLaiZi(reader.readByte());
		gsd.setCricleWind(reader.read());
		gsd.setDoorWind(reader.read());
		gsd.setData(reader.readUTF());
		gsd.setPlayerCount(reader.read());
		int[] userID = new int[gsd.getPlayerCount()];

		int[] gender = new int[gsd.getPlayerCount()]; // 性别
		int[] icon = new int[gsd.getPlayerCount()]; // 玩家头像
		int[] grade = new int[gsd.getPlayerCount()]; // 玩家等级
		int[] cash = new int[gsd.getPlayerCount()]; // 玩家银子
		int[] vip = new int[gsd.getPlayerCount()]; // 玩家VIP标志
		int[] propDoublePower = new int[gsd.getPlayerCount()]; // 双击powerID
		int[] doorWinds = new int[gsd.getPlayerCount()];

		int[] isHuFlag = new int[gsd.getPlayerCount()];

		int[] jiFenLevel = new int[gsd.getPlayerCount()]; // 积分等级
		byte[][] openCard = new byte[gsd.getPlayerCount()][];

		byte[][] openCardType = new byte[gsd.getPlayerCount()][];
		String[] nickName = new String[gsd.getPlayerCount()]; // 玩家名
		String[] region = new String[gsd.getPlayerCount()]; // 游戏地区
		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			userID[i] = reader.readInt();// 玩家ID
			nickName[i] = reader.readUTF();// 玩家名称
			gender[i] = reader.read();// 性别
			icon[i] = reader.readInt();// 头像ID
			grade[i] = reader.readUnsignedShort();// 等级
			vip[i] = reader.read();// VIP标志

			cash[i] = reader.readInt();// 现金
			openCard[i] = reader.readBytes();
			openCardType[i] = reader.readBytes();
			propDoublePower[i] = reader.read();// 双击powerID
			doorWinds[i] = reader.read();
			region[i] = WaWaSystem.getRegionName(reader.readInt());
			isHuFlag[i] = reader.read();
			jiFenLevel[i] = reader.readUnsignedShort();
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
		gsd.setCountTask(reader.readUnsignedShort()); // 任务数

		String[] taskTitle = new String[gsd.getCountTask()];
		String[] taskContent = new String[gsd.getCountTask()];
		String[] taskDes = new String[gsd.getCountTask()];

		for (int i = 0; i < gsd.getCountTask(); i++) {
			taskTitle[i] = reader.readUTF();
			taskContent[i] = reader.readUTF();
			taskDes[i] = reader.readUTF();
		}

		gsd.setTaskTitle(taskTitle);
		gsd.setTaskContent(taskContent);
		gsd.setTaskDes(taskDes);
		try {
			gsd.setFortuneBase(reader.readUnsignedShort());
			gsd.setZoneMulti(reader.readUnsignedShort());
			System.out.println(" gsd.gStart_FortuneBase = "
					+ gsd.getFortuneBase() + " gsd.gStart_zoneMulti = "
					+ gsd.getZoneMulti());
		} catch (Exception e) {
			System.out
					.println("server no supply gsd.gStart_FortuneBase!");

		}
		int[] magicStartShow = new int[gsd.getPlayerCount()]; // 显示道具
		reader.skip(1);
		for (int i = 0; i < gsd.getPlayerCount(); i++) {
			try {
				magicStartShow[i] = reader.read(); // 显示道具
				System.out.println(gsd.getUserID()[i]
						+ " executeGameStart gsd.gStart_vsAniProp = "
						+ magicStartShow[i]);
			} catch (Exception e) {
			}
		}
		gsd.setMagicStartShow(magicStartShow);
		gsd.setTaskEachNumAward(reader.readUnsignedShort()); // 每桌任务局数
		gsd.setCurrentNum4Award(reader.readUnsignedShort()); // 当前桌任务计数
		gsd.setTaskNum4Award(0);
		while (gsd.getTaskEachNumAward() > 0
				&& gsd.getTaskNum4Award() < gsd.getCurrentNum4Award()) {
			gsd.setTaskNum4Award(gsd.getTaskNum4Award() + gsd.getTaskEachNumAward());
		}

		int count = reader.readByte();// 花色种类

		for (int i = 0; i < count; i++) {
			reader.readUTF();// 花色的图片名称
		}
		// 麻将
		gsd.setTotalFan(reader.readInt());
		LogWawa.i("gsd.fan:" + gsd.getTotalFan());
		int[] hallImageId = new int[count];

		List<List<MAJIANG>> otherFlower = new ArrayList<List<MAJIANG>>();

		for (int i = 0; i < count; i++) {
			hallImageId[i] = reader.readInt();
			LogWawa.i("gsd.hallImageId:" + hallImageId[i]);
			byte[] majiangs = reader.readBytes();
			otherFlower.add(MAJIANGUtil.TranslateBytes2Mjs(majiangs));
			if (majiangs != null) {
				for (int j = 0; j < count; j++) {
					System.out.print("," + majiangs);
				}
			}
			System.out.println();
		}

		gsd.setHallImageId(hallImageId);
		gsd.setOtherFlower(otherFlower);

		String[] onlineType = new String[count];
		LogWawa.i("##other flower:" + otherFlower);
		for (int i = 0; i < count; i++) {
			onlineType[i] = reader.readUTF();
			LogWawa.i("##gsd.inlineType[i]:" + onlineType[i]);
		}
		gsd.setOnlineType(onlineType);

		// =============================================

		byte[] bs = new byte[count];
		// If a haogang array comes back null, it is replaced with an empty one, so later code
		// always gets an array.
		byte[] haogang_actions = reader.readBytes();
		if (haogang_actions == null) {
			haogang_actions = new byte[0];
		}
		LogWawa.i("gsd.haogang_actions:" + Arrays.toString(haogang_actions));

		byte[] haogang_majiangs = reader.readBytes();
		if (haogang_majiangs == null) {
			haogang_majiangs = new byte[0];
		}
		LogWawa.i("gsd.haogang_majiangs:" + Arrays.toString(haogang_majiangs));

		// Unlike the start layout, resume carries one doubling byte per flower kind, placed before
		// the silver strings.
		byte[] jiabei_times = new byte[count];
		for (int i = 0; i < count; i++) {
			jiabei_times[i] = reader.readByte();
			LogWawa.i("gsd.jiabei_times[i]" + jiabei_times[i]);
		}
		gsd.setHaogang_actions(haogang_actions);
		gsd.setHaogang_majiangs(haogang_majiangs);
		gsd.setJiabei_times(jiabei_times);
		
		String[] silver = new String[count];
		for (int i = 0; i < count; i++) {
			silver[i] = reader.readUTF();// 银子数量
			LogWawa.i("##gsd.silver[i]:" + silver[i]);
		}
		gsd.setSilver(silver);
		
		byte[] isMember = new byte[count];
		for (int i = 0; i < count; i++) {
			isMember[i] = reader.readByte();
			LogWawa.i("##gsd.isMember[i]:" + isMember[i]);
		}
		gsd.setIsMember(isMember);

		// =============================================

		reader.readByte();
		// Only a positive base fan is pushed to the room info, and only when a room info exists.
		gsd.setBaseFan(reader.readInt());
		LogWawa.i("gsd.baseFan=" + gsd.getBaseFan());
		if (gsd.getBaseFan() > 0 && WaWaSystem.gameRoomInfo != null) {
			WaWaSystem.gameRoomInfo.setMJBase(gsd.getBaseFan());
		}

		gsd.setResumeActionCard(reader.readByte());
		LogWawa.i("gsd.resumeActionCard:" + gsd.getResumeActionCard());

		// The log dump happens before the tail; the tail is read afterwards.
		reader.printAfterRead(msgType);
		LogWawa.i("恢复续局:" + gsd.toString());
		// Any exception while reading the tail is printed. The same gsd is then returned, with
		// every field set before the failure.
		try {
			int[] lack = new int[4];
			byte[][] disCards = new byte[count][];
			for (int i = 0; i < count; i++) {
				lack[i] = reader.readByte();
				disCards[i] = reader.readBytes();
				LogWawa.i("出牌玩家座位号:"+i+"玩家出牌:"+Arrays.toString(disCards[i]));
			}
			gsd.setUserOutCards(disCards);
			gsd.setLackCards(lack);
			if (SCMajiangGeneralManager.getInstance()
					.getFixLackManager() != null) {
				SCMajiangGeneralManager.getInstance().getFixLackManager()
						.showFixLack(lack);
			}
			
			// selfRemoteSite is the wire index of the local user, or 0 if no entry matches. A wire
			// index k becomes the local seat (k - selfRemoteSite + 4) % 4. For example, with self
			// at 2, wire index 1 gives (1 - 2 + 4) % 4 = 3.
			int selfRemoteSite = 0;
			for (int i = 0; i < gsd.getPlayerCount(); i++) {
				Logs.d("ResumeActionRecords", "executeGameResume SelfUserId = "
						+ GameManager.getInstance().getGameContext().getSelfUserId()
						+ ", gsd[" + i + "] uid = " + gsd.getUserID()[i]);
				
				if (GameManager.getInstance().getGameContext().getSelfUserId() ==
						gsd.getUserID()[i]) {
					selfRemoteSite = i;
					break;
				}
			}
			Logs.d("ResumeActionRecords", "executeGameResume selfRemoteSite = " + selfRemoteSite);
			
			List<SCMajiangGameDataRecord.GameOverActionRecord> actionRecordList = new ArrayList<SCMajiangGameDataRecord.GameOverActionRecord>();
			
			// Each hu entry holds a header, its fan name and score pairs, totals, and then
			// balanceCount action records.
			int huCount = reader.readByte();
			Logs.d("ResumeActionRecords", "executeGameResume huCount = " + huCount);
			
			for (int i = 0; i < huCount; i++) {
				int huUserId = reader.readInt();
				int huType = reader.readByte();
				int tFan = reader.readInt(); // 番
				int tScore = reader.readInt(); // 点数
				byte huCard = reader.readByte(); // 胡牌
				int policyCount = reader.readByte(); // 策略数量(番数具体的枚举)
				String[] fanNames = new String[policyCount]; // 番名称
				int[] fanScores = new int[policyCount]; // 番积分
				for (int j = 0; j < policyCount; j++) {
					fanNames[j] = reader.readUTF();
					fanScores[j] = reader.readInt();
				}
				int power = reader.readInt();
				int point = reader.readInt();
				long gameCash = reader.readLong();
				int balanceCount = reader.readByte();
				// The hu card is stored at the wire index of the matching user, not at the rotated
				// seat.
				for (int j = 0; j < gsd.getPlayerCount(); j++) {
					if (huUserId == gsd.getUserID()[j]) {
						gsd.setHuCard(j, huCard);
					}
				}

				Logs.d("ResumeActionRecords", "executeGameResume huInfo i = "
						+ i + ", huUserId = " + huUserId + ", huType = " + huType
						+ "tFan = " + tFan + ", tScore = " + tScore
						+ ", huCard = " + huCard + ", fanNames = "
						+ Arrays.toString(fanNames) + ", fanScores = "
						+ Arrays.toString(fanScores) + ", power = " + power
						+ ", point = " + point + ", gameCash = " + gameCash
						+ ", balanceCount = " + balanceCount);
				
				for (int j = 0; j < balanceCount; j++) {
					SCMajiangGameDataRecord.GameOverActionRecord actionRecord = new SCMajiangGameDataRecord.GameOverActionRecord();
					
					actionRecord.actionUserId = huUserId;
					for (int k = 0; k < gsd.getPlayerCount(); k++) {
						if (huUserId == gsd.getUserID()[k]) {
							// If huUserId matches no player, actionUserSite keeps the record's
							// default value.
							actionRecord.actionUserSite =
									(k - selfRemoteSite + 4) % 4;
						}
					}
					
					int actionType = reader.readByte();
					int actionFan = reader.readInt();
					int balance = reader.readInt();
					
					actionRecord.actionType = actionType;
					actionRecord.actionFan = actionFan;
					actionRecord.balance = balance;
					actionRecord.realBalances[actionRecord.actionUserSite] = balance;
					// For each affected player, a realBalance int is read only when the id matches
					// a player. Their real and pay balances go into the rotated seat.
					int byActionCount = reader.readByte();
					for (int k = 0; k < byActionCount; k++) {
						int byActionUserId = reader.readInt();
						for (int l = 0; l < gsd.getPlayerCount(); l++) {
							if (byActionUserId == gsd.getUserID()[l]) {
								int byActionUserSite =
										(l - selfRemoteSite + 4) % 4;
								actionRecord.byActionUserIds[byActionUserSite] = byActionUserId;
								actionRecord.byActionUserSite[byActionUserSite] = 0;
								int realBalance = reader.readInt();
								Logs.d("ResumeActionRecords", "executeGameResume byActionUserSite =  " +
										byActionUserSite + ", realBalance = " + realBalance);
								actionRecord.realBalances[byActionUserSite] = realBalance;
								
								RoomData roomData = GameManager.mainActivity.getRoomData();
								// For action types other than 3 and 9, a payer owes base ×
								// getMultiple(fan). Types 3 and 9 add one more base. For example,
								// with base 10 and a multiple of 4, the payer gets -40 or -50, and
								// the actor gains +40 or +50 from each payer.
								if (actionType != 3 && actionType != 9) {
									actionRecord.payBalances[byActionUserSite] = -(roomData.getBaseFanCost() *
											SCFourGuyGameActivity.getMultiple(actionFan));
								} else {
									actionRecord.payBalances[byActionUserSite] = -(roomData.getBaseFanCost() *
											SCFourGuyGameActivity.getMultiple(actionFan) + roomData.getBaseFanCost());
								}
								actionRecord.payBalances[actionRecord.actionUserSite] += -actionRecord.payBalances[byActionUserSite];
							}
						}
					}
					
					// Only hu-type records carry the hu entry's fan names and scores. Every other
					// record gets empty arrays.
					if (actionRecord.isHuType()) {
						actionRecord.fanNames = fanNames;
						actionRecord.fanScores = fanScores;
					} else {
						actionRecord.fanNames = new String[0];
						actionRecord.fanScores = new int[0];
					}
					
					Logs.d("ResumeActionRecords", "executeGameResume addActionRecord" +
							" j = " + j + ", " + actionRecord.toString());
					actionRecordList.add(actionRecord);
				}
			}
			
			// 金币税收
			int[] cashTax = new int[4];
			// Each player's tax comes after one skipped byte. It is stored by wire index, in a
			// four-slot array.
			for (int i = 0; i < gsd.getPlayerCount(); i++) {
				reader.readByte();
				cashTax[i] = reader.readInt();
			}
			gsd.setBeanTax(cashTax);
			
			gsd.setGameOverActionRecordList(actionRecordList);
			return gsd;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gsd;
	}

	@Override
	public void excuteActionResult(BytesReader reader) {
		LogWawa.i("f:1:4吃、碰、杠、和操作");
		int id = reader.readInt();
		if (id != mGameManager.getGameContext().getGamePlayId()) {
			LogWawa.i("excuteActionResult吃、碰、杠、和 不是同一对局  "+"当前对局="
					+ mGameManager.getGameContext().getGamePlayId() + "对局消息="
					+ id);
			return;
		}
		MAJIANGActionListMananger.ActionResult result = new MAJIANGActionListMananger.ActionResult();
		result.uid = reader.readInt();
		result.action = reader.readByte();
		result.result = reader.readByte();
		byte card = reader.readByte();
		// 定缺
		if (result.action == 22) {
			LogWawa.i("处理定缺");//四川麻将单独处理
			((SCFourGuyMajiangGameManager)mGameManager).handleFixLack(result.uid,card);
			return;
		}
		// actionCard is set only when the translation gives a non-empty list.
		List<MAJIANG> cavas = MAJIANGUtil.TranslateBytes2Mjs(new byte[] { card });
		if (cavas != null && cavas.size() != 0) {
			result.actionCard = cavas.get(0);
		}

		result.cbCards = (MAJIANGUtil.TranslateBytes2Mjs(reader.readBytes()));
		byte isNew = reader.readByte();
		// The id of the player who was acted on is read after the isNew byte, which only the log
		// uses.
		int mBeuserID = reader.readInt();

		/*******************************
		 * 测试代码时间差
		 */
		long cilentSendMsgTime = reader.readLong();
		long serviceSendMsgTime = reader.readLong();
		LogWawa.i("zhouss:test time 吃、碰、杠 sc time="
				+ WaWaSystem.getTimeFormat(System.currentTimeMillis())
				+ " ,Differ="
				+ (System.currentTimeMillis() - serviceSendMsgTime));
		LogWawa.i("zhouss:test time 吃、碰、杠 sc 通道ID="
				+ AbstractCommunication.channelID + "," + "对局ID=" + id
				+ ",content内容：id=" + id + ",uid=" + result.uid + ",action="
				+ result.action + ",result=" + result.result + ",card=" + card
				+ ",cbCards=" + result.cbCards + "," + "isNew=" + isNew + ","
				+ "mBeuserID=" + mBeuserID + " ,clientSendMsgTime="
				+ cilentSendMsgTime + " ,serviceSendMsgTime="
				+ serviceSendMsgTime);
		result.mBuserID = mBeuserID;
		LogWawa.i("查看操作=" + MAJIANGAnalyze.getActions());
		LogWawa.i("收到吃碰操作:" + result.toString() + "   被杠玩家:"
				+ result.mBuserID);
		mGameManager.handleActionResult(result);
	}

	@Override
	protected synchronized void handleGameOver(BytesReader reader) {
		SCMajiangGameOverData gameOverData = new SCMajiangGameOverData();
		gameOverData.setWintype(reader.readByte());
		gameOverData.setCount(reader.readByte());
		LogWawa.i("打印四川麻将~~  handleGameOver胡牌wintype:"
				+ gameOverData.getWintype() + "   玩家个数:"
				+ gameOverData.getCount());
		// Four slots, indexed by seat. A seat with no entry stays null.
		GameOverData.PlayerGameInfo[] infos = new GameOverData.PlayerGameInfo[4];
		boolean isSelfHu = false;
		for (int i = 0; i < gameOverData.getCount(); i++) {
			GameOverData.PlayerGameInfo item = new GameOverData.PlayerGameInfo();
			item.setUserid(reader.readInt());// 玩家

			SCMajiangGeneralManager.getInstance();
			LogWawa.i("打印四川麻将~~  handleGameOver胡牌userid="
					+ item.getUserid());

			item.setResult(reader.readByte());// 结果
			SCMajiangGeneralManager.getInstance();
			LogWawa.i("打印四川麻将~~  handleGameOver胡牌result=" + item.getResult());
			// 剩下的牌
			item.setCloseCards(MAJIANGUtil.TranslateBytes2Mjs(reader
					.readBytes()));
			SCMajiangGeneralManager.getInstance();
			LogWawa.i("打印四川麻将~~  handleGameOver胡牌item.closeCards="
					+ item.getCloseCards());

			// 花牌
			item.setFlowerCards(MAJIANGUtil.TranslateBytes2Mjs(reader
					.readBytes()));
			LogWawa.i("item.flowerCards" + item.getFlowerCards());

			// 最后手牌
			item.setLastCard((MAJIANGUtil.TranslateBytes2Mjs(
					new byte[] { reader.readByte() }).get(0)));
			LogWawa.i("item.LastCard" + item.getLastCard());

			// 三门风
			item.setIs3Color(reader.readByte() == 1 ? true : false);
			// 是否查无叫
			item.setNoTing(reader.readByte() == 1 ? true : false);

			// 番型
			item.setPolicyCount(reader.readUnsignedShort());
			// An unsigned-short count gives the number of fan name and score pairs that follow.
			String[] FanName = new String[item.getPolicyCount()];
			int[] FanScore = new int[item.getPolicyCount()];
			for (int i1 = 0; i1 < item.getPolicyCount(); i1++) {
				FanName[i1] = reader.readUTF();
				FanScore[i1] = reader.readInt();
			}
			item.setFanName(FanName);
			item.setFanScore(FanScore);
			LogWawa.i("结算番型:" + Arrays.toString(FanName) + "   score="
					+ Arrays.toString(FanScore));

			// 番
			item.settFan(reader.readInt());
			// 点数
			item.settScore(reader.readInt());
			item.settMutil(reader.readInt());

			// 昵称
			item.setNickName(reader.readUTF());
			// 头像
			item.setIconId(reader.readInt());

			item.setGameLevelName(reader.readUTF());
			LogWawa.i("item.gameLevelName:" + item.getGameLevelName());

			item.setDescGang(reader.readUTF());
			LogWawa.i("item.descGang:" + item.getDescGang());

			// 杠的次数
			item.setGang(reader.readByte());
			LogWawa.i("item.gang" + item.getGang());
			// 加杠的次数
			item.setAddGang(reader.readByte());
			LogWawa.i("item.addGang:" + item.getAddGang());
			// 暗杠的次数
			item.setAnGang(reader.readByte());
			// The seat is looked up only after every field of this player has been read.
			int pos = mGameManager.getGameContext().getPlayerIndex(
					item.getUserid());
			LogWawa.i("handleGameOver   pos:" + pos);
			if (pos < 0) {
				return;
			}
			infos[pos] = item;
			LogWawa.i("打印四川麻将~~  handleGameOver玩家" + item.getUserid() + "结算数据="
					+ item.toString());

			// isSelfHu is set only when the local user's result byte equals 1.
			if (item.getUserid() == mGameManager.getGameContext()
					.getSelfUserId() && item.getResult() == 1) {
				isSelfHu = true;
			}
		}
		gameOverData.setInfos(infos);
		// 释读任务
		gameOverData.setCountTask(reader.readUnsignedShort());
		String[] taskTitle = new String[gameOverData.getCountTask()];
		String[] task = new String[gameOverData.getCountTask()];
		for (int i = 0; i < gameOverData.getCountTask(); i++) {
			taskTitle[i] = reader.readUTF();
			task[i] = reader.readUTF();
		}
		gameOverData.setTaskTitle(taskTitle);
		gameOverData.setTask(task);
		// 牌局次数(总桌数和本桌数)
		gameOverData.setAllPlayCount(reader.readUnsignedShort());
		gameOverData.setNeededPlayCount(reader.readUnsignedShort());

		// 积分(这里没用)
		for (int i = 0; i < gameOverData.getCount(); i++) {
			// One int per player is consumed and ignored.
			reader.readInt();
		}

		int gameID = reader.readInt();
		// Everything after the game id is read only when it matches the current play id.
		if (gameID == mGameManager.getGameContext().getGamePlayId()) {
			boolean isOver = reader.readByte() == 1;
			SCMajiangGeneralManager.getInstance().isGameOver = isOver;
			LogWawa.i("打印四川麻将~~  handleGameOver游戏结束:"
					+ SCMajiangGeneralManager.getInstance().isGameOver);
			// The activity's endGame runs only when the over byte equals 1. The flag is stored
			// either way.
			if (isOver) {
				mMainActivity.endGame();
			}
			gameOverData.isGameOver = isOver;
			
			List<SCMajiangGameDataRecord.GameOverActionRecord> actionRecordList =
					new ArrayList<SCMajiangGameDataRecord.GameOverActionRecord>();
			
			// Payment records come in groups per user. Each group holds its own count of records.
			int paymentNum = reader.readByte();
			LogWawa.i("handleGameOver actionRecordList = " +
					Integer.toHexString(actionRecordList.hashCode()) +
					", paymenNum = " + paymentNum);
			
			for (int i = 0; i < paymentNum; i++) {
				int userId = reader.readInt();
				int userPaymentNum = reader.readByte();
				
				LogWawa.i("handleGameOver i = " + i + ", userId = " + userId +
						"userPaymentNum = " + userPaymentNum);
				
				for (int j = 0; j < userPaymentNum; j++) {
					SCMajiangGameDataRecord.GameOverActionRecord actionRecord = new SCMajiangGameDataRecord.GameOverActionRecord();
					actionRecord.setActionUserId(userId);
					
					int actionType = reader.readByte();
					int actionFan = reader.readInt();
					int balance = reader.readInt();
					
					actionRecord.actionType = actionType;
					actionRecord.actionFan = actionFan;
					actionRecord.balance = balance;
					actionRecord.realBalances[actionRecord.actionUserSite] = balance;
					int byActionCount = reader.readByte();
					int[] byActionUserIds = new int[byActionCount];
					for (int k = 0; k < byActionCount; k++) {
						byActionUserIds[k] = reader.readInt();
						actionRecord.setByActionUserId(byActionUserIds[k]);
						
						// Here the seat comes from the context's getPlayerIndex, not from the
						// rotation used in resume. realBalance is read before the bounds check, so
						// the stream moves on even when the seat is skipped.
						int site = GameManager.getInstance().getGameContext().
								getPlayerIndex(byActionUserIds[k]);
						int realBalance = reader.readInt();
						if (site < 0 || site >= actionRecord.realBalances.length
								|| site >= actionRecord.payBalances.length) {
							continue;
						}
						actionRecord.realBalances[site] = realBalance;
						RoomData roomData = GameManager.mainActivity.getRoomData();
						// The pay rule matches the resume path: base × getMultiple(fan), plus one
						// extra base for types 3 and 9. Each payer's amount is credited to the
						// actor's seat.
						if (actionType != 3 && actionType != 9) {
							actionRecord.payBalances[site] = -(roomData.getBaseFanCost() *
									SCFourGuyGameActivity.getMultiple(actionFan));
						} else {
							actionRecord.payBalances[site] = -(roomData.getBaseFanCost() *
									SCFourGuyGameActivity.getMultiple(actionFan) + roomData.getBaseFanCost());
						}
						actionRecord.payBalances[actionRecord.actionUserSite] += -actionRecord.payBalances[site];
					}
					
					String[] fanNames;
					int[] fanScores;
					
					// Hu-type records, and type 6, copy the actor's fan names and scores element
					// by element from the parsed player info. All others get empty arrays.
					if (actionRecord.isHuType() || actionRecord.actionType == 6) {
						int policyCount = infos[actionRecord.actionUserSite].getPolicyCount();
						fanNames = new String[policyCount];
						fanScores = new int[policyCount];
						for (int n = 0; n < policyCount; n++) {
							fanNames[n] = infos[actionRecord.actionUserSite].getFanName()[n];
							fanScores[n] = infos[actionRecord.actionUserSite].getFanScore()[n];
						}
					} else {
						fanNames = new String[0];
						fanScores = new int[0];
					}
					
					actionRecord.fanNames = fanNames;
					actionRecord.fanScores = fanScores;
					
					LogWawa.i("handleGameOver addActionRecord j = " + j +
							", " + actionRecord.toString());
					actionRecordList.add(actionRecord);
					
				}
			}
			
			gameOverData.setGameOverActionRecordList(actionRecordList);
			
			LogWawa.i("handleGameOver=" + gameOverData);
			// The record is stored before the manager processes the data with isSelfHu and a true
			// flag.
			SCMajiangGameDataRecord.getInstance().setGamingOverData(
					gameOverData);
			((SCFourGuyMajiangGameManager) mGameManager).handleGameOverData(
					gameOverData, isSelfHu, true);
		}
	}
}
