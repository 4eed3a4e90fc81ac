package com.obreno.wawapak.communication;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 心跳检测: a message sent starts a wait for the server; any message received ends it. A wait
 * longer than TIMEOUT means the link is dead and the connection is made again.
 */
public class HeartConnectCheck
{
	/** 等待应答超时, ms (two heartbeat intervals) */
	public static final long TIMEOUT = 60000;
	/** 正在等待服务器应答 */
	public static boolean check_internet = false;

	private static HeartConnectCheck instance;
	private long waitSince;

	public static synchronized HeartConnectCheck getInstance()
	{
		if (instance == null)
		{
			instance = new HeartConnectCheck();
		}
		return instance;
	}

	public synchronized void sendHeartMsg()
	{
		long now = System.currentTimeMillis();
		if (!check_internet)
		{
			check_internet = true;
			waitSince = now;
		}
		else if (now - waitSince > TIMEOUT)
		{
			LogWawa.i("no answer for " + (now - waitSince) + " ms, reconnect");
			check_internet = false;
			AbstractCommunication c = WaWaSystem.getCommunication();
			if (c != null && c.isConnecting())
			{
				c.reconnect(305, new java.io.IOException("heartbeat timeout"));
			}
		}
	}

	public synchronized void recvHeartMsg()
	{
		check_internet = false;
	}

	/** The server refused the reconnect: no wait goes on. */
	public synchronized void reconnectFail()
	{
		check_internet = false;
	}
}
