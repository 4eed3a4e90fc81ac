package com.obreno.wawapak.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.galvavio.game.util.LogWawa;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片存储: pictures (notice titles) downloaded into a cache folder on the SD card.
 */
public class SavePictureUtil
{
	/** 缓存目录, under the SD card's root */
	public static final String CACHE = "/wawa/cache";

	/** The SD card's root, null when no card is mounted. */
	public static String getSDPath()
	{
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** The picture of the file, null when there is none. */
	public static Bitmap getSdCardImg(String path)
	{
		if (path == null || !new File(path).isFile())
		{
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** Downloads the picture at the address into the cache folder under the name. */
	public static void savePic(String url, String fileName)
	{
		String sd = getSDPath();
		if (sd == null || url == null)
		{
			return;
		}
		File dir = new File(sd + CACHE);
		dir.mkdirs();
		File file = new File(dir, fileName);
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			in = con.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			con.disconnect();
		} catch (Exception e)
		{
			LogWawa.e("savePic " + url + ":" + e);
			file.delete();
		} finally
		{
			closeQuietly(out);
			closeQuietly(in);
			if (con != null)
			{
				con.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			} catch (IOException e)
			{
			}
		}
	}

	/** The names of the files in the folder, null when it does not exist. */
	public static String[] getFileName(String dirPath)
	{
		File dir = new File(dirPath);
		return dir.isDirectory() ? dir.list() : null;
	}

	public static void deleteFile(String path)
	{
		new File(path).delete();
	}
}
