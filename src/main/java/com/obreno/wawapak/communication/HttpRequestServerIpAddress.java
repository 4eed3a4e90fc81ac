package com.obreno.wawapak.communication;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.Hashtable;

/**
 * 通过HTTP获取游戏服务器地址: asks the HTTP server of the settings (WaWaSystem.SERVER_HTTP) at
 * "/serverip" for the game server's "host:port".
 */
public class HttpRequestServerIpAddress
{
	public static final String PATH = "/serverip";

	/** The new "host:port", null when none is had. */
	public static String getServerIPByHttp()
	{
		if (WaWaSystem.SERVER_HTTP == null || WaWaSystem.SERVER_HTTP.length() == 0)
		{
			return null;
		}
		try
		{
			byte[] data = ConnectorHelper.sendHttpRequest(new HttpRequest(WaWaSystem.SERVER_HTTP + PATH, "GET", null,
					new Hashtable()));
			String ip = new String(data, "UTF-8").trim();
			return ip.matches("[^\\s:/]+:[0-9]+") ? ip : null;
		} catch (Exception e)
		{
			LogWawa.i("getServerIPByHttp:" + e);
			return null;
		}
	}
}
