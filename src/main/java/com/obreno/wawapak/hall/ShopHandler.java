package com.obreno.wawapak.hall;

import android.os.HandlerWawa;
import android.os.Message;
import android.util.Log;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's talk with the server, for ShopActivity: asks for the items of each section a page at a
 * time, fills the activity's data maps from the replies, asks for the item images, sends purchases
 * and shows their results.
 *
 * Messages (the store's ids around equipBuyRes 0x110404 and RespStoreEquipment 0x110402):
 * <ul>
 * <li>0x110401 item page request: u8 storeType, u8 subType, i32 userId, i32 start (1-based),
 * u16 count.</li>
 * <li>0x110402 item page (AllMessage.RespStoreEquipment): u8 storeType, u8 subType, i32 start,
 * u16 total, u16 n, n x (i32 itemId, utf name, utf describe, utf introduce, utf consumeCode,
 * i16 duration, utf timeUnit, i32 price, i32 vipPrice).</li>
 * <li>0x110403 buy (GameHelp.sendBuyEquipment), answered by 0x110404 equipBuyRes: u8 storeType,
 * i32 itemId, u8 action, u8 result (0 = bought), i32 price, i32 cash left, utf description,
 * i32 expire, i32.</li>
 * </ul>
 * Item images are head-type (2) images for portraits and type 3 for props, asked through
 * RemoteImage; each one that comes is announced as AllMessage.receiveRemoteImage.
 */
public class ShopHandler {

	private static final String TAG = "ShopHandler";

	public static final int REQ_STORE_EQUIPMENT = 0x110401;

	/** Store types of the title tabs: props, VIP (GameHelp.EQUIP_STORETYPE_VIP) and portraits. */
	public static final int STORE_PROPERTY = 1;
	public static final int STORE_VIP = GameHelp.EQUIP_STORETYPE_VIP;
	public static final int STORE_PORTRAIT = 3;

	public static final int IMAGE_TYPE_HEAD = 2;
	public static final int IMAGE_TYPE_EQUIP = 3;

	/** The action byte of a purchase in sendBuyEquipment (3 cancels a VIP, GameHelp.GETEQUIP_Countermand). */
	public static final int ACTION_BUY = 1;

	private final HandlerWawa mHandler;
	private final ShopActivity mShop;

	/** Item ids whose purchase is on its way, with the title tab it was bought from. */
	private final Map<Integer, Integer> pendingBuys = new HashMap<Integer, Integer>();

	/**
	 * Built on a worker thread by ShopActivity; asks for the first page of every section, as the
	 * grids start with that page counted as requested.
	 */
	public ShopHandler(HandlerWawa handler, ShopActivity shop) {
		mHandler = handler;
		mShop = shop;
		int pageStart = 1;
		loadDatas(ShopActivity.TAB_PROPERTY, 0, pageStart);
		for (int sub = ShopActivity.SUB_TAB_MALE; sub <= ShopActivity.SUB_TAB_OTHER; sub++) {
			loadDatas(ShopActivity.TAB_PORTRAIT, sub, pageStart);
		}
		if (WaWaSystem.getRegion().equals("hk")) {
			loadDatas(ShopActivity.TAB_VIP, 0, pageStart);
		}
	}

	private static int storeType(int titleTab) {
		switch (titleTab) {
		case ShopActivity.TAB_PORTRAIT:
			return STORE_PORTRAIT;
		case ShopActivity.TAB_VIP:
			return STORE_VIP;
		default:
			return STORE_PROPERTY;
		}
	}

	private static int titleTab(int storeType) {
		switch (storeType) {
		case STORE_PORTRAIT:
			return ShopActivity.TAB_PORTRAIT;
		case STORE_VIP:
			return ShopActivity.TAB_VIP;
		default:
			return ShopActivity.TAB_PROPERTY;
		}
	}

	private static int sectionKey(int titleTab, int subTab) {
		return titleTab * 100 + (titleTab == ShopActivity.TAB_PORTRAIT ? subTab : 0);
	}

	/** Asks for ShopActivity.maxItemsCount items of a section, starting at the 1-based start. */
	public void loadDatas(int titleTab, int subTab, int start) {
		Log.i(TAG, "load tab=" + titleTab + " sub=" + subTab + " start=" + start);
		synchronized (mShop.finishLoadedMap) {
			mShop.finishLoadedMap.put(sectionKey(titleTab, subTab), ShopActivity.STATE_REQUESTED);
		}
		BytesWriter writer = new BytesWriter();
		writer.write(new byte[] {0x11, 0x04, 0x01});
		writer.writeByte(storeType(titleTab));
		writer.writeByte(titleTab == ShopActivity.TAB_PORTRAIT ? subTab : 0);
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeInt(start);
		writer.writeShort(ShopActivity.maxItemsCount);
		AllMessage.send(writer.toByteArray());
	}

	/** Buys the item of the dialog at the price the player's VIP level pays. */
	public void sendPurchaseRequest(Map<Integer, Object> dataMap) {
		int id = (Integer) dataMap.get(ShopActivity.ITEM_ID);
		int storeType = (Integer) dataMap.get(ShopActivity.STORE_TYPE);
		String price = (String) (mShop.getVipLevel() == 1 ? dataMap.get(ShopActivity.PRICE_VIP_NUMBER)
				: dataMap.get(ShopActivity.PRICE_NUMBER));
		pendingBuys.put(id, titleTab(storeType));
		GameHelp.sendBuyEquipment(storeType, id, Integer.parseInt(price), ACTION_BUY,
				WaWaSystem.sysUser.getIntValue(0), 1, (String) dataMap.get(ShopActivity.ITEM_COSUME_CODE));
	}

	/** The shop's messages; everything else goes on to the system as any screen's would. */
	public boolean execute(Message msg) {
		BytesReader reader = (BytesReader) msg.obj;
		switch (msg.what) {
		case AllMessage.RespStoreEquipment:
			reader.reset();
			handleItems(reader);
			return true;
		case AllMessage.equipBuyRes:
			reader.reset();
			handleBuyResult(reader);
			return true;
		case AllMessage.receiveRemoteImage:
			int[] ids = msg.getData().getIntArray("ImageIds");
			mShop.updateItemImages(ids);
			mShop.updateAdapter();
			return true;
		default:
			if (reader == null) {
				return false;
			}
			reader.reset();
			return WaWaSystem.execute(msg.what, reader);
		}
	}

	private void handleItems(BytesReader reader) {
		int storeType = reader.read();
		int subTab = reader.read();
		int start = reader.readInt();
		int total = reader.readUnsignedShort();
		int n = reader.readUnsignedShort();
		int tab = titleTab(storeType);
		int key = sectionKey(tab, subTab);
		boolean portrait = tab == ShopActivity.TAB_PORTRAIT;
		List<Integer> ids = mShop.getIdMap().get(key);
		if (ids == null) {
			ids = new ArrayList<Integer>();
			mShop.getIdMap().put(key, ids);
		}
		for (int i = 0; i < n; i++) {
			Map<Integer, Object> item = new HashMap<Integer, Object>();
			int id = reader.readInt();
			item.put(ShopActivity.ITEM_ID, id);
			item.put(ShopActivity.STORE_TYPE, storeType);
			item.put(ShopActivity.ITEM_NAME, reader.readUTF());
			item.put(ShopActivity.ITEM_DESCRIBE, reader.readUTF());
			item.put(ShopActivity.ITEM_INTRODUCE, reader.readUTF());
			item.put(ShopActivity.ITEM_COSUME_CODE, reader.readUTF());
			int duration = reader.readShort();
			String unit = reader.readUTF();
			item.put(ShopActivity.ITEM_TIME_UNIT, unit);
			item.put(ShopActivity.DEAD_TIME, duration > 0 ? duration + (unit == null ? "" : unit) : "");
			item.put(ShopActivity.PRICE_NUMBER, String.valueOf(reader.readInt()));
			item.put(ShopActivity.PRICE_VIP_NUMBER, String.valueOf(reader.readInt()));
			mShop.getAllDatas().put(id, item);
			if (!ids.contains(id)) {
				ids.add(id);
			}
			// Item icons of props and VIP goods come in the large ("VIP") size; portraits in the
			// shop's head size.
			ShopActivity.isVIP.put(id, !portrait);
			mShop.isVIPSize = !portrait;
			RemoteImage.sendImageRequest(portrait ? IMAGE_TYPE_HEAD : IMAGE_TYPE_EQUIP, id, mShop.getImageSize());
		}
		synchronized (mShop.finishLoadedMap) {
			mShop.finishLoadedMap.put(key, start - 1 + n >= total || n == 0 ? ShopActivity.STATE_RECEIVED
					: ShopActivity.STATE_EMPTY);
		}
		Log.i(TAG, "items tab=" + tab + " sub=" + subTab + " got " + n + " of " + total);
		WaWaSystem.ignoreWait();
		if (tab == mShop.currentTitleTab && (!portrait || subTab == mShop.currentSubTab)) {
			mShop.flashItemImages();
		}
	}

	private void handleBuyResult(BytesReader reader) {
		reader.read();
		int id = reader.readInt();
		int action = reader.read();
		int result = reader.read();
		int price = reader.readInt();
		int cashLeft = reader.readInt();
		String des = reader.readUTF();
		reader.reset();
		// keeps the player's cash and asks for the refreshed profile, as in any screen
		AllMessage.handleEquipBuyRes(mShop, reader);
		WaWaSystem.ignoreWait();
		Integer tab = pendingBuys.remove(id);
		if (action == ACTION_BUY && result == 0) {
			int titleTab = tab == null ? mShop.currentTitleTab : tab;
			if (titleTab == ShopActivity.TAB_PORTRAIT) {
				mShop.updateUserPortrait(id);
			}
			mShop.showPurchaseSucess(titleTab, id, price, cashLeft);
		} else if (des != null && des.length() > 0) {
			GameHelp.basicDialog(mShop, des);
		}
	}
}
