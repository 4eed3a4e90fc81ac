/*
 * Turns server byte streams into ChargeMenu objects and display text, and sends a chosen charge
 * item to its dialog, activity or billing path. A ChargeMenu keeps one parallel array per field,
 * indexed by item. chargeMenuBuilder copies one index of a full menu into a one-item menu, and
 * several handlers and chargeConfim then read index 0 of such a menu. clickType 16 or 12 selects
 * which currency strings and balances are shown. Several methods write static fields of
 * ChargeCenterActivity and ChargeManager, which those classes share, and all UI work goes through
 * the activity that WaWaSystem.getActivity returns.
 */
package com.obreno.wawapak.ChargeUtil;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCardActivity;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.activity.FastChargeDialog;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.TWBillingInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;

import tw.com.dravonex.R;

public class ChargeMenuUtil {

	/**
	 * Must be assigned before handleGoogleMessage runs where the TWBilling platform is present,
	 * since that path calls it with no null check.
	 */
	public static TWBillingInterface myTWBillingInterface;

	/**
	 * Read once, when this class is first initialized, so a later reassignment of
	 * ChargeCenterActivity.menu is not seen through this field.
	 */
	static ChargeMenu menu = ChargeCenterActivity.menu;

	/**
	 * Builds a one-item menu from entry position of menu and keeps the parent ID, so later
	 * handlers can read index 0. position must be a valid index into the source arrays. isParent
	 * and title are not copied.
	 */
	public static ChargeMenu chargeMenuBuilder(ChargeMenu menu, int position) {

		ChargeMenu tempChargeMenu = new ChargeMenu(menu.itemIDParent, 1);

		tempChargeMenu.sendTo[0] = menu.sendTo[position];
		tempChargeMenu.desc[0] = menu.desc[position];
		tempChargeMenu.flag[0] = menu.flag[position];
		tempChargeMenu.loopTimes[0] = menu.loopTimes[position];
		tempChargeMenu.wapURL[0] = menu.wapURL[position];
		tempChargeMenu.itemIDParent = menu.itemIDParent;
		tempChargeMenu.itemID[0] = menu.itemID[position];
		tempChargeMenu.command[0] = menu.command[position];
		tempChargeMenu.desc[0] = menu.desc[position];
		tempChargeMenu.tips[0] = menu.tips[position];
		tempChargeMenu.itemID[0] = menu.itemID[position];
		tempChargeMenu.name[0] = menu.name[position];
		tempChargeMenu.icon[0] = menu.icon[position];
		tempChargeMenu.hot[0] = menu.hot[position];
		tempChargeMenu.cashType[0] = menu.cashType[position];
		tempChargeMenu.chargeType[0] = menu.chargeType[position];
		tempChargeMenu.toUser[0] = menu.toUser[position];
		tempChargeMenu.chargeCmd[0] = menu.chargeCmd[position];
		tempChargeMenu.menuData[0] = menu.menuData[position];
		tempChargeMenu.menuFlag[0] = menu.menuFlag[position];
		tempChargeMenu.money[0] = menu.money[position];
		tempChargeMenu.sp[0] = menu.sp[position];
		tempChargeMenu.spServiceId[0] = menu.spServiceId[position];
		tempChargeMenu.cash[0] = menu.cash[position];
		tempChargeMenu.donateCash[0] = menu.donateCash[position];
		tempChargeMenu.menuKey[0] = menu.menuKey[position];
		tempChargeMenu.description1[0] = menu.description1[position];
		tempChargeMenu.description2[0] = menu.description2[position];
		tempChargeMenu.description3[0] = menu.description3[position];
		tempChargeMenu.type[0] = menu.type[position];
		tempChargeMenu.flag[0] = menu.flag[position];
		tempChargeMenu.sendTo[0] = menu.sendTo[position];
		tempChargeMenu.command[0] = menu.command[position];
		tempChargeMenu.spServiceID[0] = menu.spServiceID[position];
		tempChargeMenu.confim[0] = menu.confim[position];
		tempChargeMenu.smsType[0] = menu.smsType[position];
		tempChargeMenu.smsOrder[0] = menu.smsOrder[position];

		return tempChargeMenu;
	}

	/**
	 * Reads this wire order: parent ID int, then item count unsigned short, then each item's
	 * fields in the order below. After that come one confim byte per item and then one
	 * smsType/smsOrder pair per item. The three loops must keep this order because the reader is
	 * sequential.
	 */
	public static ChargeMenu inflateChargeMenu(BytesReader reader) {
		int i;
		int x = reader.readInt();
		System.out.println("parentItemID=" + x);
		int count = reader.readUnsignedShort();
		System.out.println("count=" + count);
		ChargeMenu tempMenu = new ChargeMenu(x, count);
		for (i = 0; i < tempMenu.count; i++) {
			System.out.println("*******充值菜单项" + i + "*******");
			tempMenu.itemID[i] = reader.readInt();
			System.out.println("itemID=" + tempMenu.itemID[i]);
			tempMenu.name[i] = reader.readUTF();
			System.out.println("name=" + tempMenu.name[i]);
			tempMenu.icon[i] = reader.readBytes();
			System.out.println("icon=" + tempMenu.icon[i]);
			tempMenu.hot[i] = reader.readByte();
			System.out.println("hot=" + tempMenu.hot[i]);
			tempMenu.cashType[i] = reader.readByte();
			System.out.println("cashType=" + tempMenu.cashType[i]);
			tempMenu.chargeType[i] = reader.readByte();
			System.out.println("chargeType=" + tempMenu.chargeType[i]);
			tempMenu.toUser[i] = reader.readByte();
			System.out.println("toUser=" + tempMenu.toUser[i]);
			tempMenu.chargeCmd[i] = reader.readUTF();
			System.out.println("chargeCmd=" + tempMenu.chargeCmd[i]);
			tempMenu.menuData[i] = reader.readUTF();
			System.out.println("menuData=" + tempMenu.menuData[i]);
			tempMenu.menuFlag[i] = reader.readInt();
			System.out.println("menuFlag=" + tempMenu.menuFlag[i]);
			tempMenu.money[i] = reader.readInt();
			System.out.println("money=" + tempMenu.money[i]);
			tempMenu.sp[i] = reader.readInt();
			System.out.println("sp=" + tempMenu.sp[i]);
			tempMenu.spServiceId[i] = reader.readInt();
			System.out.println("spServiceId=" + tempMenu.spServiceId[i]);
			tempMenu.cash[i] = reader.readInt();
			System.out.println("cash=" + tempMenu.cash[i]);
			tempMenu.donateCash[i] = reader.readInt();
			System.out.println("donateCash=" + tempMenu.donateCash[i]);
			tempMenu.menuKey[i] = reader.readUTF();
			System.out.println("menuKey=" + tempMenu.menuKey[i]);
			tempMenu.description1[i] = reader.readUTF();
			System.out.println("description1=" + tempMenu.description1[i]);
			tempMenu.description2[i] = reader.readUTF();
			System.out.println("description2=" + tempMenu.description2[i]);
			tempMenu.description3[i] = reader.readUTF();
			System.out.println("description3=" + tempMenu.description3[i]);
			// type and flag are not read from the stream. They copy cashType and chargeType, so
			// the branches below test the charge type.
			tempMenu.type[i] = tempMenu.cashType[i];
			System.out.println("type=" + tempMenu.type[i]);
			tempMenu.flag[i] = tempMenu.chargeType[i];
			System.out.println("flag=" + tempMenu.flag[i]);

			// chargeCmd holds a target and a command separated by a comma. In this branch the
			// split is at the first comma, so "1234,A,B" gives sendTo "1234" and command "A,B",
			// and a string with no comma goes entirely into command.
			if (tempMenu.flag[i] == 11) {
				if (tempMenu.chargeType[i] != 4) {
					String[] paramsArr = tempMenu.chargeCmd[i].split(",");

					if (paramsArr.length >= 2) {
						int index = tempMenu.chargeCmd[i].indexOf(",");
						tempMenu.sendTo[i] = tempMenu.chargeCmd[i]
								.substring(0, index);
						tempMenu.command[i] = tempMenu.chargeCmd[i]
								.substring(index + 1);
					} else {
						tempMenu.command[i] = tempMenu.chargeCmd[i];
					}
				} else {
					tempMenu.sendTo[i] = tempMenu.chargeCmd[i];
				}
			} else {
				// For charge type 3 or a null chargeCmd, sendTo and command stay unset.
				if (tempMenu.chargeType[i] == 3
						|| tempMenu.chargeCmd[i] == null) {
				} else {
					if (tempMenu.chargeType[i] != 4) {
						String[] paramsArr = tempMenu.chargeCmd[i].split(",");
						// This branch needs exactly two parts: "1234,ABC" gives sendTo "1234" and
						// command "ABC", but "1234,A,B" is kept whole as command. For type 4 the
						// whole string becomes sendTo.
						if (paramsArr.length == 2) {
							tempMenu.sendTo[i] = tempMenu.chargeCmd[i].split(",")[0];
							tempMenu.command[i] = tempMenu.chargeCmd[i].split(",")[1];
						} else {
							tempMenu.command[i] = tempMenu.chargeCmd[i];
						}
					} else {
						tempMenu.sendTo[i] = tempMenu.chargeCmd[i];
					}
				}
			}
			System.out.println("sendTo=" + tempMenu.sendTo[i]);
			System.out.println("command=" + tempMenu.command[i]);

			// Joins the two ints with a comma, so sp 8241 and spServiceId 5 give "8241,5".
			tempMenu.spServiceID[i] = tempMenu.sp[i] + ","
					+ tempMenu.spServiceId[i];
			System.out.println("spServiceID=" + tempMenu.spServiceID[i]);
			// tips and desc are taken from description1 and description2 rather than read
			// separately.
			tempMenu.tips[i] = tempMenu.description1[i];
			System.out.println("tips=" + tempMenu.tips[i]);
			tempMenu.desc[i] = tempMenu.description2[i];
			System.out.println("desc=" + tempMenu.desc[i]);
		}

		for (i = 0; i < tempMenu.count; i++) {
			tempMenu.confim[i] = reader.readByte();
			System.out.println("confim=" + tempMenu.confim[i]);
		}

		for (i = 0; i < tempMenu.count; i++) {
			tempMenu.smsType[i] = reader.readUnsignedShort();
			System.out.println("smsType=" + tempMenu.smsType[i]);
			tempMenu.smsOrder[i] = reader.readUTF();
			System.out.println("smsOrder=" + tempMenu.smsOrder[i]);
		}

		return tempMenu;
	}

	/**
	 * Reads a charge result: four skipped bytes, a result byte and an order string. A result of 0
	 * returns the failure text. Any other value splits the order on "_" and interleaves its first
	 * six fields with their labels, so fewer than six fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String inflateShenZhouXingString(BytesReader reader) {
		reader.skip(4);
		int result = reader.readByte();
		String smsOrder = reader.readUTF();
		String string;
		if (result == 0) {
			string = WaWaSystem.getActivity().getResources()
					.getString(R.string.charge_fail);
		} else {
			System.out.println(smsOrder);
			String smsArray[] = smsOrder.split("_");
			String tips = WaWaSystem
					.getActivity()
					.getResources()
					.getString(R.string.charge_success);
			String commodity_no = GameHelp
					.getString(R.string.txt_global_commodity_no);
			String order_no = GameHelp.getString(R.string.txt_global_order_no);
			String chongzhi_no = GameHelp
					.getString(R.string.txt_global_chongzhi_no);
			String chongzhi_pwd = GameHelp
					.getString(R.string.txt_global_chongzhi_pwd);
			String commodity_money = GameHelp
					.getString(R.string.txt_global_commodity_money);
			String chongzhi_denomination = GameHelp
					.getString(R.string.txt_global_chongzhi_denomination);
			string = tips + " " + commodity_no + smsArray[0] + order_no
					+ smsArray[1] + chongzhi_no + smsArray[2] + chongzhi_pwd
					+ smsArray[3] + commodity_money + smsArray[4]
					+ chongzhi_denomination + smsArray[5];
		}
		return string;
	}

	/**
	 * Reads the older menu format: parent ID, one skipped byte, three blocks skipped by their
	 * unsigned-short lengths, then the item count. When the parent ID equals clickType the arrays
	 * get one extra slot that is not read. For example, count 3 gives arrays of 4, and index 3
	 * stays null or zero.
	 */
	public static ChargeMenu inflateOldChargeMenu(BytesReader reader,
			int clickType) {
		int itemIDParent = reader.readInt();

		reader.skip(1);

		int x = reader.readUnsignedShort();
		reader.skip(x);

		x = reader.readUnsignedShort();
		reader.skip(x);

		x = reader.readUnsignedShort();
		reader.skip(x);
		int count = reader.readUnsignedShort();
		System.out.println("smsInfoMsg count=" + count + ",itemIDParent="
				+ itemIDParent);
		if (itemIDParent == clickType) {
			count += 1;
		}
		ChargeMenu rootMenu = new ChargeMenu(itemIDParent, count);
		// The arrays below are reallocated to the final count; tips is not reallocated here.
		rootMenu.itemIDParent = itemIDParent;
		rootMenu.count = count;
		rootMenu.itemID = new int[count];
		rootMenu.name = new String[count];
		rootMenu.isParent = new boolean[count];
		rootMenu.flag = new int[count];
		rootMenu.sendTo = new String[count];
		rootMenu.wapURL = new String[count];
		rootMenu.command = new String[count];
		rootMenu.spServiceID = new String[count];
		rootMenu.loopTimes = new int[count];
		rootMenu.desc = new String[count];
		int i = 0;
		int max = rootMenu.count;
		if (itemIDParent == clickType) {
			max = rootMenu.count - 1;
		}
		for (; i < max; ++i) {
			rootMenu.sendTo[i] = reader.readUTF();
			rootMenu.command[i] = reader.readUTF();
			rootMenu.desc[i] = reader.readUTF();
			rootMenu.itemID[i] = reader.readInt();
			rootMenu.name[i] = reader.readUTF();
			rootMenu.isParent[i] = reader.readBoolean();
			rootMenu.flag[i] = reader.read();
			rootMenu.wapURL[i] = reader.readUTF();
			rootMenu.spServiceID[i] = reader.readUTF();
			rootMenu.loopTimes[i] = reader.readUnsignedShort();
			System.out.println("itemID[" + i + "]=" + rootMenu.itemID[i]
					+ ",name[" + i + "]=" + rootMenu.name[i]);
			System.out.println("isParent[" + i + "]=" + rootMenu.isParent[i]
					+ ",flag[" + i + "]=" + rootMenu.flag[i]);
			System.out.println("sendTo[" + i + "]=" + rootMenu.sendTo[i]
					+ ",wapURL[" + i + "]=" + rootMenu.wapURL[i]);
			System.out.println("cmd[" + i + "]=" + rootMenu.command[i]
					+ ",spServiceID[" + i + "]=" + rootMenu.spServiceID[i]);
			System.out.println("loopTimes[" + i + "]=" + rootMenu.loopTimes[i]
					+ ",desc[" + i + "]=" + rootMenu.desc[i]);
		}
		// Tips arrive in a second pass after all items, one string for each item read above.
		for (i = 0; i < max; i++) {
			rootMenu.tips[i] = reader.readUTF();
			System.out.println("tips[" + i + "]=" + rootMenu.tips[i]);
		}

		return rootMenu;
	}

	/**
	 * Reads a charge history: user ID, a count of money/date string pairs, then a count of
	 * int/order-ID pairs. The order IDs are read only to advance the stream. With zero records the
	 * no-record text is returned before the second list is read.
	 */
	public static String inflateChargeQueryString(BytesReader reader,
			int clickType) {
		int userId = reader.readInt();
		System.out.println("userId=" + userId);
		int i;
		String tipsString = "";
		int count = reader.readUnsignedShort();
		if (count == 0) {
			tipsString = GameHelp
					.getString(R.string.txt_global_chongzhi_no_record);

		} else {
			// clickType 16 starts the text with a newline and 12 with the list header; any other
			// value starts empty.
			if (clickType == 16) {
				tipsString += "\n";
			} else if (clickType == 12) {
				tipsString += GameHelp.getString(R.string.txt_charge_list);
			}
			String[] date = new String[count];
			String[] money = new String[count];
			for (i = 0; i < count; i++) {
				money[i] = reader.readUTF();
				System.out.println("money=" + money);
				date[i] = reader.readUTF();
				System.out.println("date=" + date);
			}

			int translog = reader.readUnsignedShort();
			int[] bearOrCash = new int[translog];
			for (i = 0; i < translog; i++) {
				bearOrCash[i] = reader.readInt();
				System.out.println("bearOrCash=" + bearOrCash[i]);
				String orderID = reader.readUTF();
				System.out.println("orderID=" + orderID);
			}
			// When the two lists differ in length, the whole text, header included, becomes an
			// empty string.
			if (count != translog) {
				tipsString = "";

			} else {
				for (i = 0; i < count; i++) {
					String str_money = GameHelp
							.getString(R.string.txt_global_chongzhi_money);
					String str_yinzi = GameHelp
							.getString(R.string.txt_global_chongzhi_yinzi);
					String str_chongzhi = GameHelp
							.getString(R.string.txt_global_chongzhi);

					// Each record adds date, money label and money, then the amount with a suffix
					// for 16 or 12; for any other clickType the records are joined with no
					// newline. For example, clickType 16, date "d", money "30" and amount 300 give
					// "d" + label + "30" + yinzi label + "300\n".
					tipsString += date[i] + str_money + money[i];
					if (clickType == 16) {
						tipsString += str_yinzi + bearOrCash[i] + "\n";
					} else if (clickType == 12) {
						tipsString += str_chongzhi + GameHelp.getString(R.string.hall_limination_end_wabi) + ":" + bearOrCash[i] + "\n";
					}
				}
			}
		}
		return tipsString;
	}

	public static void handleHK_THREEMessage(ChargeMenu tempChargeMenu,
			int clickType) {

		// The recipient is set to the current user, read from int value 0 of sysUser.
		ChargeCenterActivity.toUserID = WaWaSystem.sysUser.getIntValue(0) + "";
		String tips = Locale.get(WaWaSystem.getActivity(),
				R.string.charge_double_confirm);
		// Fills the "type" and "balance" placeholders of the double-confirm text, then opens
		// dialog 333 with the menu. clickType 16 uses the yinzi label and object value 58; any
		// other value uses the wabi label and int value 49.
		if (clickType == 16) {
			tips = tips.replace(
					"type",
					Locale.get(WaWaSystem.getActivity(),
							R.string.hall_liminaiton_end_yinzi));
			tips = tips.replace(
					"balance",
					String.valueOf(WaWaSystem.sysUser.getObjectValue(58)));

		} else {
			tips = tips.replace(
					"type",
					Locale.get(WaWaSystem.getActivity(),
							R.string.charge_wabi_tips1));
			tips = tips.replace(
					"balance",
					String.valueOf(WaWaSystem.sysUser.getIntValue(49)));

		}

		GameHelp.matchDialog(WaWaSystem.getActivity(), 333, tips,
				tempChargeMenu, 26);
	}

	// 短信充值处理
	public static void handleSMSMessage(ChargeMenu tempChargeMenu) {
		// When handleChargeItem returns true, a confirm dialog is shown. IMSI "01" gets the retry
		// text under id 666; otherwise description3, if present, replaces tips under id 34. A
		// false result opens the fast-charge dialog titled for SMS charging.
		if (WaWaSystem.handleChargeItem(tempChargeMenu)) {
			String tips = tempChargeMenu.tips[0];
			String IMSI = APNMatchTools.getIMSI();
			if (IMSI.equals("01")) {
				GameHelp.matchDialog(WaWaSystem.getActivity(), 666,
						Locale.get(WaWaSystem.getActivity(),
								R.string.txt_charge_again_tips), tempChargeMenu);
			} else {
				if (tempChargeMenu.description3[0] != null) {
					tips = tempChargeMenu.description3[0];
				}
				GameHelp.matchDialog(WaWaSystem.getActivity(), 34, tips,
						tempChargeMenu);
			}
		} else {
			tempChargeMenu.title = GameHelp
					.getString(R.string.txt_global_duanxin_chongzhi);
			LogWawa.i("xxxx11111");
			new FastChargeDialog(WaWaSystem.getActivity(),
					tempChargeMenu.tips[0], tempChargeMenu).show();
		}
	}

	/**
	 * Starts ChargeCardActivity with the menu as the "chargeMenu" extra. The title prefix depends
	 * on which carrier name the first entry of ChargeCenterActivity.menu starts with, tested in
	 * order, with the generic card text as fallback. clickType values other than 16 and 12 leave
	 * title unchanged.
	 */
	public static void handleChargeCardMessage(ChargeMenu tempChargeMenu,
			int clickType) {
		Intent intent = new Intent();
		intent.putExtra("chargeMenu", tempChargeMenu);
		intent.setClass(WaWaSystem.getActivity(), ChargeCardActivity.class);
		String startWitch = null;

		String yidong = WaWaSystem.getActivity().getString(
				R.string.txt_global_yidong);
		String liantong = WaWaSystem.getActivity().getString(
				R.string.txt_global_liantong);
		String dianxin = WaWaSystem.getActivity().getString(
				R.string.txt_global_dianxin);
		String junwang = WaWaSystem.getActivity().getString(
				R.string.txt_global_junwang);
		if (ChargeCenterActivity.menu.name[0].startsWith(yidong)) {
			startWitch = GameHelp.getString(R.string.txt_global_yidong_huafei);
		} else if (ChargeCenterActivity.menu.name[0].startsWith(liantong)) {
			startWitch = GameHelp.getString(R.string.txt_global_liantong_huafei);
		} else if (ChargeCenterActivity.menu.name[0].startsWith(dianxin)) {
			startWitch = GameHelp.getString(R.string.txt_global_dianxin_huafei);
		} else if (ChargeCenterActivity.menu.name[0].startsWith(junwang)) {
			startWitch = GameHelp.getString(R.string.txt_global_junwang_card);
		} else {
			startWitch = GameHelp.getString(R.string.txt_global_huafei_card);
		}
		Log.i("startWitch=", startWitch);

		if (clickType == 16) {
			tempChargeMenu.title = startWitch
					+ GameHelp.getString(R.string.txt_global_yinzi_chongzhi);
		} else if (clickType == 12) {
			tempChargeMenu.title = startWitch
					+ GameHelp.getString(R.string.hall_limination_end_wabi)
					+ GameHelp.getString(R.string.btn_charge_text);
		}
		WaWaSystem.getActivity().startActivity(intent);
		// push_down_in is the enter animation, and 0 means no exit animation.
		WaWaSystem.getActivity().overridePendingTransition(
				R.anim.push_down_in, 0);
	}

	public static void handleSMSIIMessage(View view, final int flag) {
		// Only disables the view; flag is not read.
		view.setEnabled(false);
	}

	public static void handleOpenWapExplorerMessage(ChargeMenu menu) {
		// Uses the entry at currSelect, passing sendTo as the address and name as the title.
		WaWaSystem.openWapExplorer(menu.sendTo[menu.currSelect],
				menu.name[menu.currSelect]);

	}

	public static void handleGoogleMessage(ChargeMenu tempChargeMenu,
			int clickType) {
		// Checks run in order. TWBilling goes to its billing interface. Otherwise
		// ChargeCenterActivity.support, the 91sdk platform or an sp accepted by belongSP leads to
		// the fast-charge dialog, and anything else shows the unsupported-billing message.
		ChargeCenterActivity.flag = tempChargeMenu.flag[0];
		if (WaWaSystem.hasPlatform("TWBilling")) {
			myTWBillingInterface.handleTWCharge(WaWaSystem.getActivity(),
					tempChargeMenu);
		} else if (ChargeCenterActivity.support
				|| WaWaSystem.hasPlatform("91sdk")
				|| belongSP(tempChargeMenu.sp[0])) {
			// Integer division, so a money of 650 stores 6. These static fields carry the chosen
			// item to ChargeCenterActivity.
			ChargeCenterActivity.money = tempChargeMenu.money[0] / 100;
			ChargeCenterActivity.sp = tempChargeMenu.sp[0];
			ChargeCenterActivity.spServiceId = String
					.valueOf(tempChargeMenu.spServiceId[0]);
			ChargeCenterActivity.cash = tempChargeMenu.cash[0];
			String tips = Locale.get(WaWaSystem.getActivity(),
					R.string.charge_double_confirm);
			if (clickType == 16) {
				tips = tips.replace(
						"type",
						Locale.get(WaWaSystem.getActivity(),
								R.string.hall_liminaiton_end_yinzi));
				tips.replace(
						"balance",
						String.valueOf(WaWaSystem.sysUser.getObjectValue(58)));

			} else {
				tips = tips.replace(
						"type",
						Locale.get(WaWaSystem.getActivity(),
								R.string.charge_wabi_tips1));
				tips.replace(
						"balance",
						String.valueOf(WaWaSystem.sysUser.getIntValue(49)));

			}
			LogWawa.i("xxxxx33333");

			new FastChargeDialog(WaWaSystem.getActivity(),
					tempChargeMenu.tips[0], tempChargeMenu).show();
		} else {
			GameHelp.basicDialog(WaWaSystem.getActivity(), WaWaSystem
					.getActivity().getString(R.string.billing_not_supported_message));
		}
	}

	/**
	 * Only sp values 8241 and 8239 return true.
	 */
	private static boolean belongSP(int sp) {
		switch (sp) {
		case 8241:
		case 8239:
			return true;
		}
		return false;
	}

	/**
	 * Chooses dialogs the same way as handleSMSMessage, except the fast-charge dialog keeps the
	 * menu's existing title.
	 */
	public static void handleCMCC2Message(ChargeMenu tempChargeMenu) {
		if (WaWaSystem.handleChargeItem(tempChargeMenu)) {
			String tips = tempChargeMenu.tips[0];
			String IMSI = APNMatchTools.getIMSI();
			if (IMSI.equals("01")) {
				GameHelp.matchDialog(WaWaSystem.getActivity(), 666,
						Locale.get(WaWaSystem.getActivity(),
								R.string.txt_charge_again_tips), tempChargeMenu);
			} else {
				if (tempChargeMenu.description3[0] != null) {
					tips = tempChargeMenu.description3[0];
				}
				GameHelp.matchDialog(WaWaSystem.getActivity(), 34, tips,
						tempChargeMenu);
			}
		} else {
			new FastChargeDialog(WaWaSystem.getActivity(),
					tempChargeMenu.tips[0], tempChargeMenu).show();
			LogWawa.i("xxxxxx2222");
		}
	}

	/**
	 * For each newline-separated part, adds its length divided by 8, plus one unless the length is
	 * a multiple of 20. For example, "abcdefghij" gives 10/8 = 1, plus 1, for 2. A null tips
	 * returns 0.
	 */
	public static int caculateLine(String tips) {
		int line = 0;
		if (tips != null) {
			String[] temp = tips.split("\n");
			if (temp == null || temp.length == 0) {
				line = tips.length() / 8;
				line += (tips.length() % 20 == 0) ? 0 : 1;
			} else {
				for (int j = 0; j < temp.length; j++) {
					line += temp[j].length() / 8;
					line += (temp[j].length() % 20 == 0) ? 0 : 1;
				}
			}
		}
		return line;
	}

	/**
	 * Dispatches on flag[0]. 12 picks among the ND91, TCL bank and googleCharge paths, 3 charges a
	 * card using the bundle, 4 takes the hk_three path, and any other flag goes to Party3Util.
	 * Only 12, 3 and 4 set showWaitContinueDialog.
	 */
	public static void chargeConfim(ChargeMenu menu, Bundle bundle) {

		LogWawa.i("zhouss:flag=" + menu.flag[0]);
		if (menu.flag[0] == 12) {
			if (WaWaSystem.hasPlatform(Party3Util.NAME_ND91)) {
				WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
				ChargeCenterActivity.nd91Menu = menu;
				int type ;
				// clickType 12 sends type 0 and any other value sends 2. money is passed both
				// divided by 100 and as the raw value.
				if (ChargeCenterActivity.clickType == 12) {
					type = 0;
				} else {
					type = 2;
				}

				AllMessage.sendRequestRequestLXMoney(0, menu.money[0] / 100,
						menu.sp[0], String.valueOf(menu.spServiceId[0]), type,
						0, null, null, menu.money[0]);
			}else if (WaWaSystem.hasPlatform(Party3Util.NAME_TCLBANK)
					&& menu.sp[0] == 8239) {
				// The TCL bank path needs sp 8239 as well as the platform, and it also passes 6
				// and desc[0].
				int type;
				if (ChargeCenterActivity.clickType == 12) {
					type = 0;
				} else {
					type = 2;
				}
				WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
				AllMessage.sendRequestRequestLXMoney(0, menu.money[0] / 100,
						menu.sp[0], String.valueOf(menu.spServiceId[0]), type,
						6, menu.desc[0], null, menu.money[0]);
			} else {
				ChargeManager.googleCharge(menu, WaWaSystem.getActivity());
			}

			ChargeManager.showWaitContinueDialog = true;
		} else if (menu.flag[0] == 3) {

			ChargeManager.cardCharge(bundle, menu);
			ChargeManager.showWaitContinueDialog = true;
		} else if (menu.flag[0] == 4) {
			ChargeManager.hk_threeCharge(menu, WaWaSystem.getActivity());
			ChargeManager.showWaitContinueDialog = true;
		} else {

			LogWawa.i("zhouss:handleCharge");
			Party3Util.handleCharge(WaWaSystem.getActivity(), menu.flag[0],
					menu);
		}
	}

	/**
	 * Like handleChargeCardMessage, but adds flag as "flag_charge" and titles the screen "MyCard"
	 * plus the currency text for clickType 16 or 12.
	 */
	public static void handleChargeMyCardMessage(ChargeMenu tempChargeMenu,
			int clickType, int flag) {
		Intent intent = new Intent();
		intent.putExtra("chargeMenu", tempChargeMenu);
		intent.putExtra("flag_charge", flag);

		intent.setClass(WaWaSystem.getActivity(), ChargeCardActivity.class);

		if (clickType == 16) {
			tempChargeMenu.title = "MyCard"
					+ WaWaSystem.getActivity().getString(
							R.string.charge_wadou_btn);
		} else if (clickType == 12) {
			tempChargeMenu.title = "MyCard"
					+ WaWaSystem.getActivity().getResources()
							.getString(R.string.hall_limination_end_wabi)
					+ WaWaSystem.getActivity().getString(R.string.btn_charge_text);
		}
		WaWaSystem.getActivity().startActivity(intent);
		WaWaSystem.getActivity().overridePendingTransition(R.anim.push_down_in,
				0);
	}
}
