package com.obreno.wawapak.item;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 笑话中心: the jokes shown while a table loads, one a line in the asset "jokers.txt"; none when
 * the asset is absent.
 */
public class JokerCenter
{
	public static final String ASSET = "jokers.txt";
	private final Context context;

	public JokerCenter(Context context)
	{
		this.context = context;
	}

	public String[] getJokers()
	{
		List<String> jokers = new ArrayList<String>();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"));
			for (String line; (line = in.readLine()) != null;)
			{
				if (line.trim().length() > 0)
				{
					jokers.add(line.trim());
				}
			}
			in.close();
		} catch (IOException e)
		{
			// no jokes
		}
		return jokers.toArray(new String[jokers.size()]);
	}
}
