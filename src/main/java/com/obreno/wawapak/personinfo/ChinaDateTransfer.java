/*
 * Turns a Gregorian date into a lunar date by counting days from 1900-01-31, which is lunar day 1
 * of month 1 in 1900. It subtracts whole lunar years and then months, using lengths read from bits
 * of the per-year table. Every helper indexes the table by year minus 1900.
 */
package com.obreno.wawapak.personinfo;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历换算: the Chinese (lunar) date of a day from 1900 to 2049, from the usual table of lunar
 * years (bits: leap month, month lengths).
 */
public class ChinaDateTransfer
{
	private static final long[] LUNAR_INFO = new long[] { 0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950,
			0x16554, 0x056a0, 0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0,
			0x0ada2, 0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570,
			0x052f2, 0x04970, 0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7,
			0x0c950, 0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6,
			0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5,
			0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6, 0x095b0, 0x049b0, 0x0a974,
			0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3,
			0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552,
			0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0,
			0x0a5b0, 0x15176, 0x052b0, 0x0a930, 0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0,
			0x0d260, 0x0ea65, 0x0d530, 0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250,
			0x0d520, 0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20,
			0x0ada0 };

	private static int yearDays(int y)
	{
		int sum = 348;
		// Tests twelve mask bits, from 0x8000 down to 0x10, one per month. Each set bit adds a
		// 30th day to a 29-day base, since 348 = 12 × 29.
		for (long i = 0x8000; i > 0x8; i >>= 1)
		{
			sum += (LUNAR_INFO[y - 1900] & i) != 0 ? 1 : 0;
		}
		return sum + leapDays(y);
	}

	private static int leapMonth(int y)
	{
		return (int) (LUNAR_INFO[y - 1900] & 0xf);
	}

	private static int leapDays(int y)
	{
		if (leapMonth(y) != 0)
		{
			// Bit 0x10000 sets the leap month's length.
			return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
		}
		return 0;
	}

	private static int monthDays(int y, int m)
	{
		// Month m is tested at 0x10000 >> m, so month 1 uses 0x8000 and month 12 uses 0x10, the
		// same bits yearDays counts.
		return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	/**
	 * The lunar date of the day: {year, month, day, 1 if the month is a leap month else 0}.
	 * Days before 1900-01-31 or after 2049 give {year, month, day, 0} of the input.
	 */
	public static long[] calElement(int year, int month, int day)
	{
		GregorianCalendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		base.clear();
		base.set(1900, Calendar.JANUARY, 31);
		GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(year, month - 1, day);
		// Both calendars are in UTC and cleared to midnight, so the difference is whole days; for
		// example, 1900-02-01 gives offset 1.
		long offset = (date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L;
		if (offset < 0 || year > 2049)
		{
			return new long[] { year, month, day, 0 };
		}
		int y = 1900;
		int days = 0;
		// y moves past each year it subtracts, and the 2050 bound keeps the table index in range.
		for (; y < 2050 && offset > 0; y++)
		{
			days = yearDays(y);
			offset -= days;
		}
		// The date falls inside the last year subtracted, so its days are added back and y steps
		// back to it; an offset of exactly 0 instead means day 1 of y.
		if (offset < 0)
		{
			offset += days;
			y--;
		}
		int leap = leapMonth(y);
		boolean isLeap = false;
		int m = 1;
		for (; m < 13 && offset > 0; m++)
		{
			// When the loop reaches the month after the leap month, m steps back and the leap
			// month is counted under the same number, before the ordinary month that follows.
			if (leap > 0 && m == leap + 1 && !isLeap)
			{
				--m;
				isLeap = true;
				days = leapDays(y);
			}
			else
			{
				days = monthDays(y, m);
			}
			if (isLeap && m == leap + 1)
			{
				isLeap = false;
			}
			offset -= days;
		}
		// Days ran out exactly at the leap boundary: after the leap month, the day opens ordinary
		// month leap + 1; after ordinary month leap, it opens the leap month, numbered leap.
		if (offset == 0 && leap > 0 && m == leap + 1)
		{
			if (isLeap)
			{
				isLeap = false;
			}
			else
			{
				isLeap = true;
				--m;
			}
		}
		// The last month subtracted was too many, so its days are added back and m steps back,
		// leaving offset as the days into month m.
		if (offset < 0)
		{
			offset += days;
			--m;
		}
		return new long[] { y, m, offset + 1, isLeap ? 1 : 0 };
	}
}
