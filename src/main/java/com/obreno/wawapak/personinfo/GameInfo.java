/*
 * Builds a vertical layout with a row of tab labels over one text record, all fed from the
 * activity's mCombatMap. show() rebuilds everything from that map each time it runs: it sorts the
 * keys, makes one clickable label per key and colours the selected one yellow, then prints the
 * selected record. A tab click goes through setViewBg, which stores the index and calls show()
 * again. The selection is an index into the sorted key list, not a play type.
 */
package com.obreno.wawapak.personinfo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.PersonInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个人信息-游戏战绩: the profile's record page, one tab per play type the server sent a record
 * for, named as the hall names it; the selected tab's record is listed below. A message to mHandler shows the records again.
 */
public class GameInfo
{
	/** 选中的标签 */
	public int statePosion = 0;
	/**
	 * The handler is bound to the main looper, so show(), which touches views, runs on the UI
	 * thread whichever thread sends the message; the message's content is ignored.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			show();
		}
	};

	private final PersonInfoActivity activity;
	private final LinearLayout view;
	private final LinearLayout tabs;
	private final TextView record;
	/**
	 * Sorted keys of mCombatMap; tab i shows playTypes.get(i), and statePosion indexes this list.
	 */
	private final List<Integer> playTypes = new ArrayList<Integer>();

	public GameInfo(PersonInfoActivity activity)
	{
		this.activity = activity;
		view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		tabs = new LinearLayout(activity);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		record = new TextView(activity);
		record.setTextColor(Color.WHITE);
		view.addView(tabs);
		view.addView(record);
	}

	public View getView()
	{
		return view;
	}

	/** Selects the tab and shows its record. */
	public void setViewBg(int position)
	{
		statePosion = position;
		show();
	}

	/** The play type's name, as the game's settings pair them (GameHelp.getGameName, getPlayTypeID). */
	private String playTypeName(int playType)
	{
		String[][] names = GameHelp.getGameName(activity);
		String[][] types = GameHelp.getPlayTypeID(activity);
		for (int i = 0; i < types.length; i++)
		{
			// The two tables are walked in parallel, so cell [i][j] of the id table pairs with
			// cell [i][j] of the name table. The inner loop stops at the shorter row, and the id
			// is compared after trimming, e.g. " 3" matches play type 3.
			for (int j = 0; j < types[i].length && j < names[i].length; j++)
			{
				if (types[i][j].trim().equals(String.valueOf(playType)))
				{
					return names[i][j];
				}
			}
		}
		// With no match the number itself is the label, e.g. "7".
		return String.valueOf(playType);
	}

	private void show()
	{
		playTypes.clear();
		playTypes.addAll(activity.mCombatMap.keySet());
		// Sorting keeps the tab order the same between calls, so a stored index keeps pointing at
		// the same play type while the key set is unchanged.
		Collections.sort(playTypes);
		tabs.removeAllViews();
		for (int i = 0; i < playTypes.size(); i++)
		{
			// A final copy of i is needed for the anonymous click listener.
			final int index = i;
			TextView tab = new TextView(activity);
			tab.setText(playTypeName(playTypes.get(i)));
			tab.setPadding(12, 6, 12, 6);
			tab.setTextColor(i == statePosion ? Color.YELLOW : Color.WHITE);
			tab.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					setViewBg(index);
				}
			});
			tabs.addView(tab);
		}
		// This covers an empty map or a map that has shrunk: the record is blanked but statePosion
		// is kept.
		if (statePosion < 0 || statePosion >= playTypes.size())
		{
			record.setText("");
			return;
		}
		MJCombatData d = activity.mCombatMap.get(playTypes.get(statePosion));
		// The record has four lines: level name, level and points; total / wins / ties / losses;
		// the three percentages; the max fan, plus its name when it is not null.
		record.setText(d.levelName + " (" + d.gameLevel + ")  " + d.gamePoint + "\n" + d.allCount + " / "
				+ d.winCount + " / " + d.tieCount + " / " + d.lossCount + "\n" + d.winPercent + "%  "
				+ d.terminate + "%  " + d.escape + "%\n" + d.maxFan + (d.maxFanName == null ? "" : " " + d.maxFanName));
	}
}
