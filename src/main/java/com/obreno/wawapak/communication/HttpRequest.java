/*
 * Holds one request for ConnectorHelper. The fields are package-private, so classes in this
 * package read them directly.
 */
package com.obreno.wawapak.communication;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 一次HTTP请求: address, method, body and headers; ConnectorHelper sends it.
 */
public class HttpRequest
{
	final String url;
	final String method;
	final byte[] body;
	final Hashtable<String, String> headers = new Hashtable<String, String>();
	/** follow a redirect ("Location") to its target */
	boolean toLocation;

	public HttpRequest(String url, Object method, byte[] body, Hashtable headers)
	{
		this.url = url;
		// A null method is picked from the body; for example, a null method with a 10-byte body
		// gives POST. The headers are copied into this object's own table, with keys turned to
		// strings by toString and values by String.valueOf.
		this.method = method == null ? (body == null ? "GET" : "POST") : method.toString();
		this.body = body;
		if (headers != null)
		{
			for (Enumeration e = headers.keys(); e.hasMoreElements();)
			{
				Object k = e.nextElement();
				this.headers.put(k.toString(), String.valueOf(headers.get(k)));
			}
		}
	}

	public void setRequestProperty(String key, String value)
	{
		headers.put(key, value);
	}

	public void setToLocation(boolean toLocation)
	{
		this.toLocation = toLocation;
	}
}
