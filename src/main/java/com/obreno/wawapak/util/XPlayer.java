/*
 * Holds only int constants: ids for player fields, grouped in blocks, followed by two size values.
 * No two ids share a value, yet several pairs with similar names (tong name, city, province, phone
 * binding) have different ids, so pick a constant by its exact name.
 */
package com.obreno.wawapak.util;

/**
 * Integer ids for player fields. The ids fall in the ranges 0–16, 30–56 and 58–82, with gaps at
 * 17–29, 57 and 70–71.
 */
public class XPlayer {

	public static final int KEY_UserID_Int = 0;
	public static final int KEY_NickName_Obj = 1;
	public static final int KEY_Sign_Obj = 2;
	public static final int KEY_TeamName_Obj = 3;
	public static final int KEY_TongName_Obj = 4;
	public static final int KEY_ImgFile_Obj = 5;
	public static final int KEY_ModuleName_Obj = 6;
	public static final int KEY_Password_Obj = 7;
	public static final int KEY_PetName_Obj = 8;
	public static final int KEY_MobileNumber_Obj = 9;
	public static final int KEY_HK_MDN_Obj = 10;
	public static final int KEY_WorldName_Obj = 11;
	public static final int KEY_Birthday_Obj = 12;
	public static final int KEY_City_Obj = 13;
	public static final int KEY_Province_Obj = 14;
	public static final int KEY_BindPhone_Obj = 15;
	public static final int KEY_IMEI_Obj = 16;

	/**
	 * This block starts at 30 rather than continuing from 17, so the count of ids here is not the
	 * same as the value of the last one.
	 */
	public static final int KEY_Sex_Int = 30;
	public static final int KEY_HeadID_Int = 31;
	public static final int KEY_Level_Int = 32;
	public static final int KEY_Vip_Int = 33;
	public static final int KEY_OnLineState_Int = 34;
	public static final int KEY_TeamLevel_Int = 35;
	public static final int KEY_CoupleID_Int = 36;
	public static final int KEY_PetID_Int = 37;
	public static final int KEY_ModuleID_Int = 38;
	public static final int KEY_NEXTGradePower_Int = 39;
	public static final int KEY_NEXTGradeEXP_Int = 40;
	public static final int KEY_TongLeaderFlag_Int = 41;
	public static final int KEY_TeamLeaderFlag_Int = 42;
	public static final int KEY_GameNoSpeak_Int = 43;
	public static final int KEY_WorldNoSpeak_Int = 44;
	public static final int KEY_City_Int = 45;
	public static final int KEY_Province_Int = 46;
	public static final int KEY_FightPower_Int = 47;
	public static final int KEY_Exp_Int = 48;
	public static final int KEY_Cash_Int = 49;
	public static final int KEY_Charm_Int = 50;
	public static final int KEY_TeamID_Int = 51;
	public static final int KEY_TongID_Int = 52;
	public static final int KEY_LoverID_Int = 53;
	public static final int KEY_GroupID_Int = 54;
	public static final int KEY_WorldID_Int = 55;
	public static final int KEY_ExpGame_lord_Int = 56;

	/**
	 * From here on, ids are not declared in numeric order: 60 and 62 appear further down, so scan
	 * the whole class before taking a free value.
	 */
	public static final int KEY_Bean_Int = 58;
	public static final int KEY_HK_OP_Obj = 59;
	public static final int KEY_GAMELEVELNAME_OBJ = 61;


	public static final int KEY_WINGAME_INT = 63;
	public static final int KEY_WINPERCENT_INT = 64;
	public static final int KEY_ESCAPE_INT = 65;
	public static final int KEY_TERMINATE_INT = 66;

	/**
	 * Declared after 66, although its value 60 falls between 59 and 61.
	 */
	public static final int KEY_GAMEPOINT_INT = 60;

	/**
	 * A different id from KEY_TongName_Obj (4), even though the two names differ only in case.
	 */
	public static final int KEY_LOVERNAME_OBJ = 67;
	public static final int KEY_TONGNAME_OBJ = 68;
	public static final int KEY_SLIVER_Int = 69;

	/**
	 * Fills the slot between 61 and 63.
	 */
	public static final int KEY_ALLGAME_INT = 62;
	
	/**
	 * Follows 69 directly in the source, leaving 70 and 71 unassigned.
	 */
	public static final int KEY_SWITCH_FOR_CHANGEWADOU = 72;

	public static final int KEY_DuoKu_ID_OBJ = 73;
	public static final int KEY_DuoKu_Password_Obj = 74;
	
	
	public static final int KEY_MACADDRESS_OBJ = 75;
	public static final int KEY_DKHALL_NICK_NAME_OBJ = 76;
	public static final int KEY_GAMEMAXFAN_INT = 77;
	public static final int KEY_GAMEMAXFAN_CARDS_BYTES = 78;

	public static final int KEY_LOSE_INT = 79;

	public static final int KEY_TIE_INT = 80;
	
	public static final int KEY_EMAIL_STATE = 81;
	
	/**
	 * Separate from KEY_BindPhone_Obj, which is 15.
	 */
	public static final int KEY_BIND_PHONE = 82;
	

	/**
	 * Holds a size rather than a field id, so it is not part of the id numbering.
	 */
	public static final int SystemUserIntSize = 28;
	/**
	 * Private, so readable only inside XPlayer; its value equals the first id of the 30–56 block.
	 */
	private static final int USER_DEFINE_SIZE = 30;
}
