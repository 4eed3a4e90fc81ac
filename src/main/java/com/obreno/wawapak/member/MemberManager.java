package com.obreno.wawapak.member;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.ChargeUtil.ChargeMenuUtil;
import com.obreno.wawapak.scene.ChargeMenu;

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

	/** Charges the membership menu the server sent, as the charge centre charges a package. */
	public static void buyMember(ChargeMenu menu)
	{
		menu.isApplyMember = true;
		ChargeMenuUtil.chargeConfim(menu, null);
	}
}
