package com.obreno.wawapak.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * 手机通用工具: big-endian number/byte conversions as the wire carries them, hex dumps, array and
 * string helpers, and record stores ("RMS") kept as private files. split is inherited.
 */
public class MobileUtil extends com.obreno.hk.util.MobileUtil
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();
	private static final String ASCII = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	public static byte[] intToBytes2(int n)
	{
		return new byte[] { (byte) (n >> 8), (byte) n };
	}

	public static byte[] intToBytes4(int n)
	{
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	public static byte[] longToBytes(long n)
	{
		byte[] b = new byte[8];
		for (int i = 7; i >= 0; i--)
		{
			b[i] = (byte) n;
			n >>= 8;
		}
		return b;
	}

	/** Unsigned. */
	public static int bytes2ToInt(byte[] b)
	{
		return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
	}

	public static short bytes2ToShort(byte[] b)
	{
		return (short) bytes2ToInt(b);
	}

	/** Unsigned 24 bits (message types). */
	public static int bytes3ToInt(byte[] b)
	{
		return ((b[0] & 0xFF) << 16) | ((b[1] & 0xFF) << 8) | (b[2] & 0xFF);
	}

	public static int bytes4ToInt(byte[] b)
	{
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static long bytesToLong(byte[] b)
	{
		long n = 0;
		for (int i = 0; i < 8; i++)
		{
			n = (n << 8) | (b[i] & 0xFF);
		}
		return n;
	}

	public static byte[] copyOf(byte[] b, int length)
	{
		return Arrays.copyOf(b, length);
	}

	public static byte[] copyOfRange(byte[] b, int from, int to)
	{
		return Arrays.copyOfRange(b, from, to);
	}

	/** "0A:1B:..." of all the bytes, "null" for none. */
	public static String byte2hex(byte[] b)
	{
		if (b == null)
		{
			return "null";
		}
		StringBuilder sb = new StringBuilder(b.length * 3);
		for (int i = 0; i < b.length; i++)
		{
			if (i > 0)
			{
				sb.append(':');
			}
			sb.append(HEX[(b[i] >> 4) & 0xF]).append(HEX[b[i] & 0xF]);
		}
		return sb.toString();
	}

	/** As byte2hex, of the first 2 KB at most. */
	public static String byte2hexMax2K(byte[] b)
	{
		if (b != null && b.length > 2048)
		{
			return byte2hex(copyOf(b, 2048)) + "...(" + b.length + ")";
		}
		return byte2hex(b);
	}

	/** The index of the value in the array, -1 when absent. */
	public static int findIndexInArray(int value, int[] array)
	{
		for (int i = 0; array != null && i < array.length; i++)
		{
			if (array[i] == value)
			{
				return i;
			}
		}
		return -1;
	}

	public static int findStringInArray(String value, String[] array)
	{
		for (int i = 0; array != null && i < array.length; i++)
		{
			if (array[i] != null && array[i].equals(value))
			{
				return i;
			}
		}
		return -1;
	}

	/** Days from the first date to the second, both "yyyy-MM-dd"; 0 when one can not be read. */
	public static int getDifferDays(String from, String to)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			long ms = sdf.parse(to).getTime() - sdf.parse(from).getTime();
			return (int) Math.round(ms / 86400000.0);
		} catch (ParseException e)
		{
			return 0;
		} catch (NullPointerException e)
		{
			return 0;
		}
	}

	/** Random letters and digits. */
	public static String randomAsciiString(int length)
	{
		char[] c = new char[length];
		for (int i = 0; i < length; i++)
		{
			c[i] = ASCII.charAt(random.nextInt(ASCII.length()));
		}
		return new String(c);
	}

	/** Every occurrence of the text (not a pattern) replaced. */
	public static String replaceAll(String source, String from, String to)
	{
		if (source == null || from == null || from.length() == 0)
		{
			return source;
		}
		return source.replace(from, to == null ? "" : to);
	}

	public static void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	private static String rmsFile(String name)
	{
		return "rms_" + name;
	}

	/** The records of the store, null when there is none. */
	public byte[][] loadDataFromRms(Context context, String name)
	{
		DataInputStream in = null;
		try
		{
			in = new DataInputStream(context.openFileInput(rmsFile(name)));
			byte[][] records = new byte[in.readUnsignedShort()][];
			for (int i = 0; i < records.length; i++)
			{
				records[i] = new byte[in.readInt()];
				in.readFully(records[i]);
			}
			return records;
		} catch (FileNotFoundException e)
		{
			return null;
		} catch (IOException e)
		{
			return null;
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
				}
			}
		}
	}

	/** Replaces the records of the store. */
	public void saveDataToRms(Context context, String name, byte[]... records)
	{
		DataOutputStream out = null;
		try
		{
			out = new DataOutputStream(context.openFileOutput(rmsFile(name), Context.MODE_PRIVATE));
			out.writeShort(records.length);
			for (byte[] r : records)
			{
				out.writeInt(r.length);
				out.write(r);
			}
		} catch (IOException e)
		{
			System.out.println("saveDataToRms " + name + ":" + e);
		} finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException e)
				{
				}
			}
		}
	}
}
