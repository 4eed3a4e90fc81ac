package com.obreno.wawapakGOOGLEMJ;

public final class R {

	public static final class styleable {
		public static final int[] AdsAttrs = { 2130771968, 2130771969 };

		public static final int[] MapAttrs = { 2130771970,
				2130771971, 2130771972, 2130771973,
				2130771974, 2130771975,
				2130771976, 2130771977, 2130771978,
				2130771979, 2130771980,
				2130771981, 2130771982,
				2130771983 };

		public static final int[] PercentageLayout = { 2130771987,
				2130771988, 2130771989, 2130771990,
				2130771991, 2130771992, 2130771993,
				2130771994, 2130771995 };

		public static final int[] StrokeTextView = { 2130771984,
				2130771985, 2130771986 };

		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adUnitId = 1;

		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;

		public static final int PercentageLayout_base_width = 2;
		public static final int PercentageLayout_base_height = 3;
		public static final int PercentageLayout_des_width = 4;
		public static final int PercentageLayout_des_height = 5;
		public static final int PercentageLayout_constraitRatio = 6;
		public static final int PercentageLayout_resizeByHeight = 7;
		public static final int PercentageLayout_scaleItSelf = 8;
		public static final int PercentageLayout_strenchImage = 0;
		public static final int PercentageLayout_strenchTextsize = 1;
		public static final int StrokeTextView_enableStroke = 1;
		public static final int StrokeTextView_strokeColor = 0;
		public static final int StrokeTextView_strokeWidth = 2;
	}

	public static final class xml {
		public static final int wawa_widget = 2131034112;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131427328;

		public static final int AppTheme = 2131427329;

		public static final int Dialog_Fullscreen_BackgroundDim=2131427332;

		public static final int efun_transparentDialog = 2131427330;

		public static final int Dialog_Fullscreen=2131427331;
		public static final int Dialog_NoTitle=2131427333;

		public static final int DialogAnimation = 2131427334;

		public static final int animFromLeftBottom = 2131427335;

		public final static int WindowIsTranslucent = 2131427336;

		public static final int DlganimBottomUp = 2131427337;

		public static final int PersoninfoItemText = 2131427338;
		public static final int type_textview_des_other = 2131427339;

	}

	public static final class string {
		public static final int dravoNex_center_code=2131165187;
		public static final int URL_FEE=2131165287;
		public static final int AppID=2131165288;

		public static final int GroupCode=2131165289;

		public static final int Ensure=2131165896;
		public static final int CMSDKHE=2131165329;
		public static final int DKHall_app_id=2131165328;

		public final static int Location=2131165318;
		public final static int LocSDK=2131165319;

		public static final int ID_ChargeScene_1=2131165526;

		public static final int ID_ChargeTask_0=2131165527;
		public static final int ID_ChargeTask_2=2131165532;
		public static final int ID_ChargeTask_3=2131165533;
		public static final int ID_ChargeTask_4=2131165534;
		public static final int ID_ChargeTask_5=2131165535;
		public static final int ID_ChargeTask_7=2131165536;
		public static final int ID_ChargeTask_8=2131165537;
		public static final int ID_ChargeTask_9=2131165538;
		public static final int ID_ChargeTask_10=2131165528;
		public static final int ID_ChargeTask_12=2131165529;
		public static final int ID_ChargeTask_17=2131165530;
		public static final int ID_ChargeTask_19=2131165531;
		public static final int ID_ConnectorHelper_3=2131165523;
		public static final int ID_ConnectorHelper_4=2131165524;
		public static final int ID_ConnectorHelper_5=2131165525;

		public static final int ID_WaWaSystem_2=2131165558;
		public static final int ID_AllMessage_0=2131165539;
		public static final int ID_AllMessage_01=2131165544;
		public static final int ID_AllMessage_02=2131165545;

		public static final int ID_GameMenu_26=2131165540;
		public static final int ID_GameMenu_27=2131165541;
		public static final int WaYuan_SheQu=2131165543;

		public static final int ID_CMCCInterface_012=2131165548;
		public static final int ID_CMCCInterface_013=2131165549;
		public static final int ID_CMCCInterface_017=2131165550;


		public static final int ID_WaWaSystem_11=2131165559;
		public static final int ID_WaWaSystem_34=2131165560;
		public static final int ID_WaWaSystem_40=2131165561;
		public static final int ID_SystemManager_0=2131165562;
		public static final int ID_HttpCommunication_00=2131165563;
		public static final int ID_GOverStatistics_02=2131165565;
		public static final int ID_GOverStatistics_09=2131165567;
		public static final int ID_PlayerCard_16=2131165568;
		public static final int ID_PlayerCard_17=2131165569;
		public static final int ID_PlayerCard_18=2131165570;
		public static final int ID_PlayerCard_19=2131165571;
		public static final int ID_PlayerCard_20=2131165572;
		public static final int ID_PlayerCard_21=2131165573;
		public static final int ID_PlayerCard_22=2131165574;
		public static final int ID_PlayerCard_3=2131165575;
		public static final int ID_PlayerCard_4=2131165576;
		public static final int ID_PlayerCard_30_wabi=2131165577;
		public static final int ID_PlayerCard_31_wadou=2131165578;
		public static final int ID_PlayerCard_34_network=2131165579;
		public static final int ID_PlayerCard_35_fanshu=2131165580;
		public static final int ID_PlayerCard_fanxin=2131165581;
		public static final int ID_PlayerCard_game_record=2131165582;
		public static final int ID_Operate_Click=2131165583;
		public static final int ID_Operate_Move=2131165584;
		public static final int ID_LordLayout_009=2131165585;
		public static final int ID_Update_Hint=2131165586;

		public static final int ID_GOverStatistics_03=2131165566;

		public static final int help_dialog_btn_about_us = 2131165598;
		public static final int help_dialog_btn_game_introduce = 2131165595;
		public static final int help_dialog_btn_operate_notice = 2131165596;
		public static final int help_dialog_btn_new_player = 2131165597;
		public static final int help_dialog_btn_declaration = 2131165599;

		public static final int content_about1 = 2131165587;
		public static final int content_about2 = 2131165588;
		public static final int content_about3 = 2131165589;
		public static final int content_about4 = 2131165590;
		public static final int content_about5 = 2131165591;
		public static final int content_about6 = 2131165592;
		public static final int feecenter_fullfee_message_AllFail = 2131165593;
		public static final int feecenter_fullfee_message2_success = 2131165594;

		public static final int content_intro_Help = 2131165600;
		public static final int content_agree_Help = 2131165601;
		public static final int content_agree_Help_CTOL = 2131165602;
		public static final int content_newPlayer_Help_1 = 2131165603;
		public static final int content_newPlayer_Help_1_content = 2131165607;
		public static final int content_newPlayer_Help_2 = 2131165604;
		public static final int content_newPlayer_Help_2_content = 2131165608;
		public static final int content_newPlayer_Help_3 = 2131165605;
		public static final int content_newPlayer_Help_3_content = 2131165609;
		public static final int content_newPlayer_Help_4 = 2131165606;
		public static final int content_newPlayer_Help_4_content = 2131165610;
		public static final int content_newPlayer_firstLoging_Title = 2131165611;

		public static final int _chenghao_text = 2131165695;
		public static final int _nickname_text = 2131165693;
		public static final int _yinzi_text = 2131165694;
		public static final int _network_text = 2131165696;
		public static final int _network_text_tw = 2131165697;
		public static final int _region_text = 2131165698;
		public static final int _game_record_text = 2131165699;
		public static final int _max_fan_text = 2131165700;
		public static final int _max_fan_text_tw = 2131165722;

		public static final int content_net_errorSession = 2131165506;

		public static final int ID_GameMenu_26_SC = 2131165718;

		public static final int _max_fan_text_sc = 2131166393;

		public static final int charge_wadou_tips = 2131165465;
		public static final int charge_wabi_tips = 2131165466;
		public static final int charge_wabi_tips1 = 2131165467;
		public static final int charge_silver_tips = 2131165468;
		public static final int charge_success = 2131165469;
		public static final int charge_fail = 2131165470;
		public static final int charge_wabi_btn = 2131165472;
		public static final int charge_wadou_btn = 2131165471;
		public static final int change_wabi_to_silver = 2131165473;
		public static final int exchange_wadou = 2131165475;
		public static final int exchange_error = 2131165484;
		public static final int exchange_error_for_0 = 2131165485;
		public static final int exchange_success = 2131165486;
		public static final int charge_for_clear = 2131165497;
		public static final int charge_for_confim = 2131165317;
		public static final int charge_for_alipay = 2131165504;
		public static final int charge_for_alipay_switch = 2131165314;
		public static final int charge_alipay_for_pingtai = 2131165315;
		public static final int charge_alipay_http_address = 2131165316;
		public static final int edit_charge_card_tips = 2131165488;
		public static final int edit_charge_cars_pass = 2131165490;
		public static final int find_password_normal = 2131165661;
		public static final int btn_play_again = 2131165502;
		public static final int btn_to_leave = 2131165501;
		public static final int btn_try_again = 2131165500;
		public static final int btn_cancel_wait = 2131165498;
		public static final int btn_exit = 2131165499;
		public static final int _balance_text = 2131166014;
		public static final int fan_text = 2131165710;
		public static final int fan_text_tw = 2131165719;
		public static final int emotion_text = 2131165691;
		public static final int balance_tips = 2131165690;
		public static final int card_text = 2131165685;
		public static final int _consume_text = 2131166015;
		public static final int error_modify_passwd1 = 2131165644;
		public static final int error_modify_passwd2 = 2131165645;
		public static final int error_modify_passwd3 = 2131165646;
		public static final int error_modify_passwd4 = 2131165647;
		public static final int error_modify_passwd5 = 2131165648;
		public static final int confimPasswd = 2131165643;
		public static final int findpasswd_faile_hint = 2131165649;
		public static final int charge_my_bean_tips = 2131165962;
		public static final int charge_tips = 2131165682;
		public static final int exit_game = 2131165674;
		public static final int continue_tips = 2131165670;
		public static final int billing_not_supported_message = 2131165669;
		public static final int charge_double_confirm = 2131165681;
		public static final int bind_to_phone_number = 2131165785;
		public static final int charge_not_support_tip = 2131165724;

		public static final int bind_phone_error = 2131165881;
		public static final int dialog_title_text = 2131165949;
		public static final int dialog_button_i_can_play = 2131165950;
		public static final int dialog_button_i_am_rookie = 2131165951;
		public static final int common_dialog_btn_sure = 2131165671;
		public static final int common_dialog_btn_cancel = 2131165672;
		public static final int hint_email_address = 2131165204;
		public static final int find_passwd_tip = 2131165872;

		public static final int enter_your_wadou = 2131165956;

		public static final int hint_old_password = 2131165199;
		public static final int hint_password = 2131165198;
		public static final int hint_confirn_password = 2131165201;
		public static final int hint_confirm_new_password = 2131165206;
		public static final int hint_forget_email = 2131165203;
		public static final int hint_cnew_password = 2131165200;
		public static final int hint_new_password = 2131165205;

		public static final int award_tomorrom_tips = 2131165934;
		public static final int applay_for_vip_in_recevie_silver = 2131165937;
		public static final int four_guy_tips = 2131165774;
		public static final int applay_for_vip = 2131165936;
		public static final int apply_red_member_hk = 2131165939;
		public static final int applay_red_member_money_no_hk = 2131165940;
		public static final int applay_red_member = 2131165938;
		public static final int applay_red_member_money_no = 2131165943;
		public static final int applay_red_member_favourable_details_admob = 2131165941;
		public static final int applay_red_member_favourable_details_asus = 2131165942;
		public static final int applay_red_member_favourable_details = 2131165944;
		public static final int game_robot_tips = 2131166381;
		public static final int hk_logon_exception_tips1 = 2131165859;
		public static final int backgroundChangeDayTime = 2131165284;
		public static final int backgroundChangeNightTime = 2131165285;
		public static final int btn_in_game_hk=2131166033;
		public static final int btn_charge_text=2131165952;
		public static final int global_txt_contact_hk=2131166023;
		public static final int global_majiang_bind_email_tv_tip = 2131166038;
		public static final int global_majiang_email_tips_1 = 2131166035;
		public static final int global_majiang_email_tips_2 = 2131166036;
		public static final int global_majiang_email_tips_3 = 2131166037;
		public static final int global_majiang_email_tips_4 = 2131166039;
		public static final int global_majiang_email_tips_5 = 2131166040;
		public static final int global_majiang_email_tips_6 = 2131166041;
		public static final int global_majiang_charge_result_tips1 = 2131166042;
		public static final int global_majiang_charge_result_tips2 = 2131166043;
		public static final int global_majiang_charge_result_tips3 = 2131166044;
		public static final int global_majiang_charge_result_tips4 = 2131166045;
		public static final int global_majiang_charge_result_tips5 = 2131166046;
		public static final int global_majiang_charge_result_tips6 = 2131166047;
		public static final int global_majiang_charge_result_tips7 = 2131166048;
		public static final int global_majiang_charge_result_tips8 = 2131166049;
		public static final int global_majiang_charge_result_tips9 = 2131166050;
		public static final int global_majiang_charge_result_tips10 = 2131166051;
		public static final int global_majiang_charge_result_tips11 = 2131166052;

		public static final int global_read_tips=2131166019;
		public static final int global_majiang_wushuang_tips=2131166397;

		public static final int hall_award_tips1_txt=2131165930;
		public static final int hall_award_tips2_txt=2131165931;
		public static final int hall_award_tips3_txt=2131165932;
		public static final int hall_award_day_txt=2131165933;

		public static final int hall_award_tips1_txt_new=2131166389;
		public static final int hall_award_tips2_txt_new=2131166390;
		public static final int hall_award_day_txt_new=2131166391;

		public static final int btn_apply_box = 2131165623;
		public static final int check_info_04 = 2131165613;

		public static final int btn_sure_confim = 2131165959;

		public static final int global_open_google_play = 2131166001;

		public static final int dravoNexCentralPreferredUrl = 2131165184;
		public static final int dravoNexCentralSpareUrl = 2131165185;
		public static final int dravoNexVersion = 2131165186;
		public static final int ID_CMCCInterface_010 = 2131165546;
		public static final int ID_CMCCInterface_011 = 2131165547;
		public static final int ID_CMCCInterface_03 = 2131165551;
		public static final int ID_CMCCInterface_04 = 2131165552;
		public static final int ID_CMCCInterface_05 = 2131165553;
		public static final int ID_CMCCInterface_06 = 2131165554;
		public static final int ID_CMCCInterface_07 = 2131165555;
		public static final int ID_CMCCInterface_08 = 2131165556;
		public static final int ID_CMCCInterface_09 = 2131165557;
		public static final int ID_GOverStatistics_010 = 2131165564;
		public static final int ID_MainMenu_31 = 2131165542;
		public static final int _max_fan_personinfo_sc = 2131166392;
		public static final int _max_fan_personinfo_tw = 2131166356;
		public static final int apiver = 2131165300;
		public static final int appname = 2131165266;
		public static final int auth_client_needs_enabling_title = 2131165261;
		public static final int auth_client_needs_installation_title = 2131165262;
		public static final int auth_client_needs_update_title = 2131165263;
		public static final int auth_client_play_services_err_notification_msg = 2131165264;
		public static final int auth_client_requested_by_msg = 2131165265;
		public static final int auth_client_using_bad_version_title = 2131165260;
		public static final int balance_text = 2131165689;
		public static final int btn_title_cancel = 2131165234;
		public static final int btn_title_confirm_reset_password = 2131165236;
		public static final int btn_title_login = 2131165225;
		public static final int btn_title_ok = 2131165233;
		public static final int btn_title_register = 2131165231;
		public static final int btn_title_reset_password = 2131165227;
		public static final int btn_title_retrieve_password = 2131165229;
		public static final int can_buy_member_dx = 2131165311;
		public static final int can_buy_member_lt = 2131165313;
		public static final int can_buy_member_yd = 2131165312;
		public static final int can_exchange = 2131165320;
		public static final int charge_alipay_tips = 2131165496;
		public static final int check_btn = 2131165196;
		public static final int check_btn_frame = 2131165195;
		public static final int clienttype = 2131165301;
		public static final int cmcc_address = 2131165308;
		public static final int cmcc_cpserviceId = 2131165309;
		public static final int cmcc_sender = 2131165310;
		public static final int cmhall = 2131165324;
		public static final int cmsdk = 2131165740;
		public static final int common_btn_left = 2131165191;
		public static final int common_btn_right = 2131165192;
		public static final int common_dialog_btn_continue = 2131165673;
		public static final int common_google_play_services_enable_button = 2131165246;
		public static final int common_google_play_services_enable_text = 2131165245;
		public static final int common_google_play_services_enable_title = 2131165244;
		public static final int common_google_play_services_install_button = 2131165243;
		public static final int common_google_play_services_install_text_phone = 2131165241;
		public static final int common_google_play_services_install_text_tablet = 2131165242;
		public static final int common_google_play_services_install_title = 2131165240;
		public static final int common_google_play_services_invalid_account_text = 2131165252;
		public static final int common_google_play_services_invalid_account_title = 2131165251;
		public static final int common_google_play_services_network_error_text = 2131165250;
		public static final int common_google_play_services_network_error_title = 2131165249;
		public static final int common_google_play_services_unknown_issue = 2131165253;
		public static final int common_google_play_services_unsupported_date_text = 2131165256;
		public static final int common_google_play_services_unsupported_text = 2131165255;
		public static final int common_google_play_services_unsupported_title = 2131165254;
		public static final int common_google_play_services_update_button = 2131165257;
		public static final int common_google_play_services_update_text = 2131165248;
		public static final int common_google_play_services_update_title = 2131165247;
		public static final int common_loading_data = 2131165784;
		public static final int common_signin_button_text = 2131165258;
		public static final int common_signin_button_text_long = 2131165259;
		public static final int confirm_install = 2131165895;
		public static final int confirm_install_hint = 2131165894;
		public static final int confirmpasswd_text = 2131165668;
		public static final int connect_info = 2131165662;
		public static final int ctshop_channelId = 2131165739;
		public static final int ctsms_new_switc = 2131165331;
		public static final int defeated_text = 2131165703;
		public static final int exchange_msg = 2131165963;
		public static final int exchange_shuoming = 2131165965;
		public static final int exchange_wadou1 = 2131165476;
		public static final int exchange_wadou_num = 2131165964;
		public static final int exchange_zhuyi = 2131165966;
		public static final int fb_btn = 2131165193;
		public static final int findpass_tips = 2131165679;
		public static final int findpass_tips_google = 2131165680;
		public static final int findpasswd_wifi_hint = 2131165650;
		public static final int game_OP = 2131165293;
		public static final int game_SP = 2131165292;
		public static final int game_color = 2131165307;
		public static final int game_hallid = 2131165302;
		public static final int game_id = 2131165303;
		public static final int game_model = 2131165297;
		public static final int game_name_ch = 2131165305;
		public static final int game_open_box_tips = 2131165624;
		public static final int game_open_box_tips_1 = 2131165625;
		public static final int game_version_code = 2131165304;
		public static final int get_sp = 2131165333;
		public static final int google_btn = 2131165194;
		public static final int haiwai_sp = 2131165335;
		public static final int hall_exit_prompt = 2131165771;
		public static final int hall_liminaiton_end_wadou = 2131165767;
		public static final int hall_liminaiton_end_wan = 2131165769;
		public static final int hall_liminaiton_end_yinzi = 2131165768;
		public static final int hall_limination_end_wabi = 2131165766;
		public static final int hall_limination_none = 2131165770;
		public static final int hall_newer_content = 2131165773;
		public static final int has_duoku_game_btn = 2131165323;
		public static final int has_more_suprise = 2131165322;
		public static final int he_has_been_shutup = 2131165890;
		public static final int hint_account = 2131165197;
		public static final int hint_activation_require = 2131165224;
		public static final int hint_activation_title = 2131165223;
		public static final int hint_big_player_account = 2131165208;
		public static final int hint_big_player_notify = 2131165207;
		public static final int hint_big_player_password = 2131165209;
		public static final int hint_email = 2131165202;
	}

}
