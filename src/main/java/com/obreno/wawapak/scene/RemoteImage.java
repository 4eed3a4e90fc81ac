package com.obreno.wawapak.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.util.BytesReader;

import java.util.Hashtable;

/**
 * 远程图片: images (heads, level and honour icons) asked of the server by id and size, kept by
 * "size-id". The reply, 0x010107, is: u8 type, u8 size, i32 image id, bytes image (PNG/JPEG).
 * Each image received is announced to the current screen as message 0xFF0001 whose data holds
 * the int array "ImageIds".
 */
public class RemoteImage
{
	private static final Hashtable<String, Bitmap> images = new Hashtable<String, Bitmap>();

	private static String key(String id, int size)
	{
		return size + "-" + id;
	}

	/** The cached image, null while it has not come. */
	public static Bitmap getRemoteImage(String id, int size)
	{
		if (id == null)
		{
			return null;
		}
		Bitmap b = images.get(key(id, size));
		if (b != null && b.isRecycled())
		{
			images.remove(key(id, size));
			return null;
		}
		return b;
	}

	/** Keeps an image under the key "size-id". */
	public static void putRemoteImage(String key, Bitmap bitmap)
	{
		if (key != null && bitmap != null)
		{
			images.put(key, bitmap);
		}
	}

	public static void removeRemoteImage(String id, int size)
	{
		images.remove(key(id, size));
	}

	/** Asks for the image of the id (a head id or a user id) in the given size. */
	public static void sendImageRequest(int type, int id, int size)
	{
		sendImageRequest(type, id, String.valueOf(id), 0, 0, size);
	}

	/**
	 * Asks for an image; objectID names it to the server, param1/param2 qualify it (game and play
	 * type for level icons, module and honour id for honours).
	 */
	public static void sendImageRequest(int type, int id, String objectID, int param1, int param2, int size)
	{
		if (getRemoteImage(String.valueOf(id), size) != null)
		{
			return;
		}
		AllMessage.sendRequestMedia(type, size, WaWaSystem.sysUser.getIntValue(0), objectID, param1, param2);
	}

	public static void handleRemoteImage(int msgType, BytesReader reader)
	{
		reader.read();// type
		int size = reader.read();
		int id = reader.readInt();
		byte[] data = reader.readBytes();
		if (data == null)
		{
			return;
		}
		Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (b == null)
		{
			LogWawa.e("remote image " + id + " can not be decoded");
			return;
		}
		putRemoteImage(key(String.valueOf(id), size), b);
		if (WaWaSystem.mainhandler != null)
		{
			Message msg = WaWaSystem.mainhandler.obtainMessage();
			msg.what = AllMessage.receiveRemoteImage;
			Bundle bundle = new Bundle();
			bundle.putIntArray("ImageIds", new int[] { id });
			msg.setData(bundle);
			WaWaSystem.mainhandler.sendMessage(msg);
		}
	}
}
