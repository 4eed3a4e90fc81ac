/*
 * Turns seat indexes, numeric action codes and settlement records of a four-seat game into display
 * strings and BalanceDetailsAdapter.Balances rows. getSiteString and the two action-label lookups
 * supply the text. The two getBalances overloads combine that text with balances and fan counts
 * into one row per seat, or return null when a seat took no part. Seat 0 gets detailed text naming
 * the other seats, while other seats get a plain label. getFanxinStampPath separately maps a fan
 * name to a stamp image path.
 */
package com.obreno.wawapak.util;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.fourguy.sc.SCFourGuyGameActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.window.BalanceDetailsAdapter;

import java.util.HashMap;

import tw.com.dravonex.R;

public class DisplayHelper {

	public static final String TAG = "DisplayHelper";

	/**
	 * Seats are positions 0 to 3 relative to the local player at 0. Any other value returns an
	 * error text instead of throwing; for example, 5 gives the invalid-seat message followed by 5.
	 */
	public static String getSiteString(int site) {
		if (site >= 4 || site < 0) {
			return "无效座位:" + site;
		}
		String[] siteString = { "我", "下家", MyApplication.app.getString(R.string.txt_global_duijia), "上家" };
		return siteString[site];
	}

	/**
	 * Each of the codes 1 to 9 maps to one label, taken from string resources or from literals.
	 * Any other code yields a fallback text containing the code rather than failing.
	 */
	public static String getGameOverActionString(int actionType) {
		String actionString = "";
		switch (actionType) {
		case 3:
			actionString = MyApplication.app.getString(R.string.txt_global_gangshangkaihua);
			break;
		case 1:
			actionString = MyApplication.app.getString(R.string.txt_global_guafeng);
			break;
		case 2:
			actionString = "下雨";
			break;
		case 6:
			actionString = "查大叫";
			break;
		case 5:
			actionString = MyApplication.app.getString(R.string.txt_global_chahuazhu2);
			break;
		case 8:
			actionString = "胡";
			break;
		case 9:
			actionString = "自摸";
			break;
		case 7:
			actionString = MyApplication.app.getString(R.string.txt_global_tui_guafeng);
			break;
		case 4:
			actionString = MyApplication.app.getString(R.string.txt_global_call_transfer);
			break;
		default:
			actionString = "未知胡牌类型actionType = " + actionType;
			break;
		}
		return actionString;
	}

	/**
	 * Gang codes 3 and 4 share the label of game-over code 1, and code 5 shares the literal of
	 * game-over code 2, so the two tables must stay consistent.
	 */
	public static String getGangActionString(int actionType) {
		String actionString = "";
		switch (actionType) {
		case 3:
		case 4:
			actionString = MyApplication.app.getString(R.string.txt_global_guafeng);
			break;
		case 5:
			actionString = "下雨";
			break;
		default:
			actionString = "未知杠牌类型actionType = " + actionType;
			break;
		}
		return actionString;
	}

	/**
	 * Builds the row for one seat from a gang record. It returns null for seats outside 0 to 3 and
	 * for seats that neither acted nor were affected, so callers should skip null rows. gangRecord
	 * must be non-null and its arrays need at least four entries.
	 */
	public static BalanceDetailsAdapter.Balances getBalances(int site, SCMajiangGameDataRecord.SCMJGangDataRecord gangRecord) {
		Logs.d(TAG, "getBalances site = " + site + ", gangRecord = " + gangRecord);
		if (site >= 4 || site < 0) {
			return null;
		}
		BalanceDetailsAdapter.Balances balances = new BalanceDetailsAdapter.Balances();
		String action = "";
		String fan = gangRecord.mFanNum + "番";
		int balance = 0;
		String balanceStr = "";
		if (gangRecord.mSite_action == site) {// 杠牌的是我
			action = action + getGangActionString(gangRecord.mType_action);
			action += "(";
			int byActionCount = 0;
			// A non-negative mBeGangSite entry marks an affected seat, and the acting seat is left
			// out. Example: acting seat 0 with entries -1, 0, -1, 0 lists seats 1 and 3, joined by
			// the enumeration comma.
			for (int i = 0; i < 4; i++) {
				if (gangRecord.mBeGangSite[i] >= 0 && i != site) {
					byActionCount++;
					if (byActionCount > 1) {
						action = action + "、" + DisplayHelper.getSiteString(i);
					} else {
						action = action + DisplayHelper.getSiteString(i);
					}
				}
			}
			balance = gangRecord.realBalances[site];
			// Only a positive paid amount gets a plus-prefixed string; otherwise balanceStr stays
			// empty while balance still carries the real amount.
			if (gangRecord.payBalances[site] > 0) {
				balanceStr = "+" + GameHelp.getNumFormatmillion(balance);
			}
			action += ")";
			// 只有自己的座位显示详细的被杠方
			if(site != 0)
				action = getGangActionString(gangRecord.mType_action);
		} else {// 被别人杠
			// A seat with a negative entry was not affected, so it gets no row.
			if (gangRecord.mBeGangSite[site] >= 0) {
				action = action + "被" + getSiteString(gangRecord.mSite_action) + getGangActionString(gangRecord.mType_action);
				balance = gangRecord.realBalances[site];
				// A zero amount gets an explicit minus sign; a nonzero amount is shown exactly as
				// formatted, with no prefix added here.
				if (gangRecord.realBalances[site] == 0)
					balanceStr = "-" + GameHelp.getNumFormatmillion(gangRecord.realBalances[site]);
				else
					balanceStr = "" + GameHelp.getNumFormatmillion(gangRecord.realBalances[site]);
				if(site != 0)
					action = getGangActionString(gangRecord.mType_action);
			} else {
				return null;
			}
		}
		balances.action = action;
		balances.fan = fan;
		balances.balanceStr = balanceStr;
		balances.balance = balance;
		return balances;
	}

	/**
	 * Builds the same kind of row from a win or settlement record. fanNames and fanScores must be
	 * parallel, because fanScores is read at the same index, and the seat arrays need four
	 * entries.
	 */
	public static BalanceDetailsAdapter.Balances getBalances(int site, SCMajiangGameDataRecord.GameOverActionRecord actionRecord) {
		Logs.d(TAG, "getBalances site = " + site + ", actionRecord = " + actionRecord);
		if (site >= 4 || site < 0) {
			return null;
		}
		BalanceDetailsAdapter.Balances balances = new BalanceDetailsAdapter.Balances();
		String action = "";
		String fan = "";
		int balance = 0;
		String balanceStr = "";
		if (actionRecord.fanNames != null) {
			if (actionRecord.fanNames.length > 0) {
				// Entries are joined two per line: index 0 starts the text, odd indexes follow a
				// fullwidth comma, and even indexes from 2 start a new line. Example: names A, B,
				// C with scores 2, 1, 3 give "A2番，B1番", a newline, then "C3番".
				for (int i = 0; i < actionRecord.fanNames.length; i++) {
					if (i < 1) {
						fan += actionRecord.fanNames[i] + actionRecord.fanScores[i] + "番";
					} else {
						if (i % 2 == 0) {
							fan += "\n" + actionRecord.fanNames[i] + actionRecord.fanScores[i] + "番";
						} else
							fan += "，" + actionRecord.fanNames[i] + actionRecord.fanScores[i] + "番";
					}
				}
			} else
				fan = actionRecord.actionFan + "番";
		} else {
			// When fan names are null or empty, the fan text falls back to the single total
			// actionFan.
			fan = actionRecord.actionFan + "番";
		}
		if (actionRecord.actionUserSite == site) {// 动作的是我
			// The acting seat takes its amount from the record's balance field rather than
			// realBalances, and its string always gets a plus prefix.
			balanceStr = "+" + GameHelp.getNumFormatmillion(actionRecord.balance);
			balance = actionRecord.balance;
			String byActionString = "";
			int byActionCount = 0;
			for (int i = 0; i < 4; i++) {
				if (actionRecord.byActionUserSite[i] >= 0 && i != site) {
					byActionCount++;
					if (byActionCount > 1) {
						byActionString = byActionString + "、" + DisplayHelper.getSiteString(i);
					} else {
						byActionString = byActionString + DisplayHelper.getSiteString(i);
					}
				}
			}
			switch (actionRecord.actionType) {
			case 3:
			case 5:
			case 4:
			case 1:
			case 7:
			case 2:
			case 6:
				action = getGameOverActionString(actionRecord.actionType);
				action = action + "(" + byActionString + ")";
				break;
			case 9:
				action = "自摸";
				// A self-draw against three or more other seats uses the three-payer suffix
				// instead of naming each seat.
				if (byActionCount >= 3) {
					action = action + "三家";
				} else {
					action = action + "(" + byActionString + ")";
				}
				break;
			case 8:
				action = "胡";
				// Type 8 appends the seat names directly, without parentheses.
				action = action + byActionString;
				break;
			default:
				action = "未知胡牌类型actionType = " + actionRecord.actionType + byActionString;
				break;
			}
			// Seats other than 0 lose the seat list and show only the plain label.
			if(site != 0)
				action = getGameOverActionString(actionRecord.actionType);
		} else {// 别人和我
			// Only seats marked non-negative in byActionUserSite get a row; every other seat
			// returns null.
			if (actionRecord.byActionUserSite[site] >= 0) {
				if (actionRecord.realBalances[site] == 0)
					balanceStr = "-" + GameHelp.getNumFormatmillion(actionRecord.realBalances[site]);
				else
					balanceStr = "" + GameHelp.getNumFormatmillion(actionRecord.realBalances[site]);
				balance = actionRecord.realBalances[site];
				switch (actionRecord.actionType) {
				case 3:
				case 9:
					action = getSiteString(actionRecord.actionUserSite) + getGameOverActionString(actionRecord.actionType);
					break;
				case 5:
				case 2:
				case 6:
				case 1:
					action = "被" + getSiteString(actionRecord.actionUserSite) + getGameOverActionString(actionRecord.actionType);
					break;
				case 7:
				case 4:
					action = getGameOverActionString(actionRecord.actionType) + "(" + getSiteString(actionRecord.actionUserSite) + ")";
					break;
				case 8:
					action = MyApplication.app.getString(R.string.txt_global_fangpao_gei) + getSiteString(actionRecord.actionUserSite);
					break;
				default:
					action = "未知胡牌类型actionType = " + actionRecord.actionType;
					break;
				}
				// For seats other than 0 the text is replaced: type 8 by a fixed literal, type 9
				// by the passive prefix plus its label, and every other type by its plain label.
				if (site!=0) {
					switch (actionRecord.actionType) {
					case 8:
						action = "放炮";
						break;
					case 9:
						action = "被" + getGameOverActionString(actionRecord.actionType);
						break;
					default:
						action = getGameOverActionString(actionRecord.actionType);
						break;
					}
				} 
				// The log message is built before Logs.d is called, so GameManager.mainActivity
				// and its room data must be available whenever this branch runs.
				Logs.d(TAG, "被 balance = " + balanceStr + ", baseFanCost = " + GameManager.mainActivity.getRoomData().getBaseFanCost()
						+ ", multiple = " + SCFourGuyGameActivity.getMultiple(actionRecord.actionFan));
			} else {
				return null;
			}
		}
		balances.action = action;
		balances.fan = fan;
		balances.balance = balance;
		balances.balanceStr = balanceStr;
		return balances;
	}
	
	/**
	 * Returns the stamp image path for an exact fan name match, or null when the name has no
	 * stamp; the map is rebuilt on every call.
	 */
	public static String getFanxinStampPath(String fanName){
		HashMap<String, String> fxStampsMap = new HashMap<String, String>();
		fxStampsMap.put("杠上花", BitmapPaths.game_sc_stamp_gskh);
		fxStampsMap.put("青龙七对", BitmapPaths.game_sc_stamp_qlqd);
		fxStampsMap.put("天胡", BitmapPaths.game_sc_stamp_tianhu);
		fxStampsMap.put("地胡", BitmapPaths.game_sc_stamp_dihu);
		fxStampsMap.put("对对胡", BitmapPaths.game_sc_stamp_duidui);
		fxStampsMap.put("带幺九", BitmapPaths.game_sc_stamp_dyj);
		fxStampsMap.put("海底捞月", BitmapPaths.game_sc_stamp_hdly);
		fxStampsMap.put("金钩钩", BitmapPaths.game_sc_stamp_jgg);
		fxStampsMap.put("将对", BitmapPaths.game_sc_stamp_jiangdui);
		fxStampsMap.put("绝张", BitmapPaths.game_sc_stamp_jz);
		fxStampsMap.put("龙七对", BitmapPaths.game_sc_stamp_lqd);
		fxStampsMap.put("七对", BitmapPaths.game_sc_stamp_qidui);
		fxStampsMap.put("清对", BitmapPaths.game_sc_stamp_qingdui);
		fxStampsMap.put("清七对", BitmapPaths.game_sc_stamp_qingqidui);
		fxStampsMap.put("清幺九", BitmapPaths.game_sc_stamp_qyj);
		fxStampsMap.put("清一色", BitmapPaths.game_sc_stamp_qys);
		
		return fxStampsMap.get(fanName);
	}
}
