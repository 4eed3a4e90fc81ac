package com.obreno.wawapak.member;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 会员管理: whether the player is a member and the days of membership left, as the server's user
 * info gives them; applying asks the server for the membership charge, buying charges its menu.
 */
public class MemberManager
{
	private static boolean member;
	private static int memberPeriod;

	public static boolean isMember()
	{
		return member;
	}

	public static void setMemberIdentity(boolean isMember)
	{
		member = isMember;
	}

	/** Days of membership left. */
	public static int getMemberPeriod()
	{
		return memberPeriod;
	}

	public static void setMemberPeriod(int days)
	{
		memberPeriod = days;
	}

	/** Only a player who is not a member can buy membership. */
	public static boolean canBuyMember()
	{
		return !member;
	}

	/** Asks the server for the membership charge menu. */
	public static void applyForMember()
	{
		AllMessage.requestApplyMember();
	}

	/** Charges the membership menu the server sent. */
	public static void buyMember(ChargeMenu menu)
	{
		menu.isApplyMember = true;
		WaWaSystem.chargeDirect(menu, 0);
	}
}
