package com.obreno.wawapak.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * HTTP连接工具: opens and sends HttpRequests, through the CMWAP proxy when isProxy is set.
 */
public class ConnectorHelper
{
	/** 经CMWAP代理 (10.0.0.172:80) 联网 */
	public static boolean isProxy = false;
	/** 所有地址都已重试过 */
	public static boolean isAllRetry = false;
	/** 最后一次请求的地址 */
	public static String lastServer = null;

	private static final int TIMEOUT = 15000;

	public static boolean isNetworkCMWAPAvailable(String apn)
	{
		return APNMatchTools.isNetworkCMWAPAvailable(apn);
	}

	/** Opens the connection and writes the request's body; the caller reads the answer. */
	public static HttpURLConnection openHttpConnection(HttpRequest req) throws IOException
	{
		lastServer = req.url;
		URL url = new URL(req.url);
		HttpURLConnection con = (HttpURLConnection) (isProxy ? url.openConnection(new Proxy(Proxy.Type.HTTP,
				new InetSocketAddress("10.0.0.172", 80))) : url.openConnection());
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		con.setInstanceFollowRedirects(req.toLocation);
		con.setRequestMethod(req.method);
		for (Map.Entry<String, String> h : req.headers.entrySet())
		{
			con.setRequestProperty(h.getKey(), h.getValue());
		}
		if (req.body != null && req.body.length > 0)
		{
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(req.body);
			out.flush();
			out.close();
		}
		return con;
	}

	/** Sends the request and returns the answer's body; an answer other than 2xx is an IOException. */
	public static byte[] sendHttpRequest(HttpRequest req) throws IOException
	{
		HttpURLConnection con = openHttpConnection(req);
		try
		{
			int code = con.getResponseCode();
			if (code < 200 || code >= 300)
			{
				throw new IOException("HTTP " + code + " " + req.url);
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally
		{
			con.disconnect();
		}
	}
}
