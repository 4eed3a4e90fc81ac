package com.obreno.wawapak.personinfo;

import java.util.Calendar;

/**
 * 日期换算: age from a birthday, the zodiac animal of a Chinese year, the star sign of a day.
 */
public class DateTransfer
{
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** the first day of the next sign in each month */
	private static final int[] STAR_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** Full years since the birthday, 0 for a day to come. */
	public static Integer age(int year, int month, int day)
	{
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int m = now.get(Calendar.MONTH) + 1;
		if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day))
		{
			age--;
		}
		return Math.max(0, age);
	}

	/** The zodiac animal of the Chinese year (1900 = rat). */
	public static String sxiao(int chineseYear)
	{
		return ANIMALS[((chineseYear - 1900) % 12 + 12) % 12];
	}

	public static String star(int month, int day)
	{
		if (month < 1 || month > 12)
		{
			return "";
		}
		return day < STAR_DAYS[month - 1] ? STARS[month - 1] : STARS[month];
	}
}
