package com.obreno.wawapak.DKHall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON解析: a JSON object as a Map, its arrays as Lists and its objects as Maps, all the way down;
 * text that is not a JSON object gives an empty map.
 */
public class CommonJSONParser
{
	public Map<String, Object> parse(String json)
	{
		try
		{
			return toMap(new JSONObject(json));
		} catch (JSONException e)
		{
			return new HashMap<String, Object>();
		}
	}

	private Map<String, Object> toMap(JSONObject o) throws JSONException
	{
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = o.keys(); keys.hasNext();)
		{
			String key = keys.next();
			map.put(key, toValue(o.get(key)));
		}
		return map;
	}

	private Object toValue(Object v) throws JSONException
	{
		if (v instanceof JSONObject)
		{
			return toMap((JSONObject) v);
		}
		if (v instanceof JSONArray)
		{
			JSONArray a = (JSONArray) v;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < a.length(); i++)
			{
				list.add(toValue(a.get(i)));
			}
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}
}
