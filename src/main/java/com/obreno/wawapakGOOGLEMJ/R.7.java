package com.obreno.wawapakGOOGLEMJ;

/**
 * 对资源文件进行映射
 * 定义从 xml中读取的信息
 * 
 *
 */
public final class R {
	/** 游戏内部的一些数字类的常量 */
	public static final class dimen {
		public static final int title_bar_height = 0x7f080003;
		public static final int title_bar_txt_front_size = 0x7f080002;
		public static final int screen_height_of_design_portrait = 0x7f080001;
		public static final int screen_height_of_design_landscape = 0x7f080000;
		public static final int inputbox_width = 0x7f080004;
		public static final int inputbox_height = 0x7f080005;
		public static final int inputbox_sideWidth = 0x7f080006;
		public static final int common_btn_width = 0x7f080007;
		public static final int common_btn_height = 0x7f080008;
		public static final int common_btn_sideWidth = 0x7f080009;
		public static final int third_btn_width = 0x7f08000a;
		public static final int third_btn_height = 0x7f08000b;
		public static final int check_btn_width = 0x7f08000c;
		public static final int check_btn_height = 0x7f08000d;
		public static final int label_front_size = 0x7f08000e;
		public static final int activity_horizontal_margin = 0x7f08000f;
		public static final int activity_vertical_margin = 0x7f080010;
		public static final int lord_username_fontSize = 0x7f080011;
		public static final int lord_wadou_txt_fontSize = 0x7f080012;
		public static final int lord_wait_speed_fontSize = 0x7f080013;
		public static final int person_info_fontsize = 0x7f080014;
		public static final int showchat_info_fontsize = 0x7f080015;
		public static final int person_info_strokewidth = 0x7f080016;
		public static final int social_item_left = 0x7f080017;
		public static final int social_item_size = 0x7f080018;
		public static final int social_line_right = 0x7f080019;
		public static final int game_info_textsize = 0x7f08001a;
	}

	/** 所有的颜色 */
	public static final class color {
		public static final int bg = 0x7f0a0000;
		public static final int common_signin_btn_dark_text_default = 0x7f0a0001;
		public static final int common_signin_btn_dark_text_pressed = 0x7f0a0002;
		public static final int common_signin_btn_dark_text_disabled = 0x7f0a0003;
		public static final int common_signin_btn_dark_text_focused = 0x7f0a0004;
		public static final int common_signin_btn_light_text_default = 0x7f0a0005;
		public static final int common_signin_btn_light_text_pressed = 0x7f0a0006;
		public static final int common_signin_btn_light_text_disabled = 0x7f0a0007;
		public static final int common_signin_btn_light_text_focused = 0x7f0a0008;
		public static final int common_action_bar_splitter = 0x7f0a000a;
		public static final int common_signin_btn_default_background = 0x7f0a0009;
		public static final int transparent = 0x7f0a000b;
		public static final int white = 0x7f0a000d;
		public static final int black = 0x7f0a000c;
		public static final int title = 0x7f0a000e;
		public static final int transparentBlue = 0x7f0a000f;
		public static final int brown = 0x7f0a0010;
		public static final int blue = 0x7f0a0011;
		public static final int gray = 0x7f0a0013;
		public static final int orange = 0x7f0a0012;
		public static final int red = 0x7f0a0014;
		public static final int yellow = 0x7f0a0015;
		public static final int green = 0x7f0a0016;
		public static final int deep_brown = 0x7f0a0017;
		public static final int wait_match_bg = 0x7f0a0018;
		public static final int wadou_txt = 0x7f0a0019;
		public static final int gold = 0x7f0a001a;
		public static final int silver = 0x7f0a001b;
		public static final int copper = 0x7f0a001c;
		public static final int gold_gameover = 0x7f0a001d;
		public static final int silver_gameover = 0x7f0a001e;
		public static final int copper_gameover = 0x7f0a001f;
		public static final int lookback_txt = 0x7f0a0021;
		public static final int personinfo_textitem_color = 0x7f0a0020;
		public static final int deep_yellow = 0x7f0a0022;
		public static final int personinfo_text_color = 0x7f0a0023;
		public static final int personinfo_text_title_color = 0x7f0a0024;
		public static final int personinfo_item_text_color = 0x7f0a0036;
		public static final int personinfo_title_choose_color = 0x7f0a0037;
		public static final int personinfo_title_unChoose_color = 0x7f0a0038;
		public static final int btn_txt_color = 0x7f0a0039;
		public static final int btn_txt_shadow_color = 0x7f0a003a;
		public static final int pink_dialog_text = 0x7f0a003c;
		public static final int blue_dialog_text = 0x7f0a003e;
		public static final int yellow_dialog_text = 0x7f0a003d;
		public static final int yellow_dialog_title = 0x7f0a003f;
		public static final int brown_dialog_title = 0x7f0a0040;
		public static final int pink_gender_text = 0x7f0a0044;
		public static final int blue_gender_text = 0x7f0a0043;
		public static final int yellow_dialog_title_border = 0x7f0a0041;
		public static final int yellow_dialog_checkbox_title = 0x7f0a0042;
		public static final int red_dialog_text_border = 0x7f0a0045;
		public static final int green_dialog_text = 0x7f0a0046;
		public static final int lightbrown_dialog_text = 0x7f0a0047;
		public static final int brown_dialog_title_border = 0x7f0a0048;
		public static final int darkbrown_dialog_text = 0x7f0a004a;
		public static final int orange_dialog_text = 0x7f0a004b;
		public static final int yellow_vip_price_text = 0x7f0a0049;
		public static final int brown_dialog_buttons_text = 0x7f0a003b;
		public static final int yellow_multiple_color = 0x7f0a004d;
		public static final int orange_multiple_border = 0x7f0a004e;
		public static final int green_multiple_border = 0x7f0a004f;
		public static final int blue_dialog_border = 0x7f0a004c;
		public static final int silver_rank = 0x7f0a0050;
		public static final int red_rank_text = 0x7f0a0051;
		public static final int blue_over_text = 0x7f0a0056;
		public static final int green_rank_text = 0x7f0a0052;
		public static final int brown_rank_text = 0x7f0a0054;
		public static final int yellow_rank_text = 0x7f0a0053;
		public static final int pink_rank_text = 0x7f0a0055;
		public static final int pink_vip_gold = 0x7f0a0057;
		public static final int green_vip_silver = 0x7f0a0058;
		public static final int brown_vip_copper = 0x7f0a0059;
		public static final int gray_over_text = 0x7f0a005c;
		public static final int purple_dialog_text = 0x7f0a005b;
		public static final int lightbrown_rank_background = 0x7f0a005a;
		public static final int yellow_rank_selected = 0x7f0a005d;
		public static final int rank_first_nickname_color = 0x7f0a005e;
		public static final int rank_second_nickname_color = 0x7f0a0060;
		public static final int rank_third_nickname_color = 0x7f0a005f;
		public static final int rank_nomal_color = 0x7f0a0061;
		public static final int common_signin_btn_text_dark = 0x7f0a0062;
		public static final int common_signin_btn_text_light = 0x7f0a0063;
		public static final int user_name_vip_gold = 0x7f0a0025;
		public static final int user_name_vip_Ag = 0x7f0a0026;
		public static final int user_name_vip_Cu = 0x7f0a0027;
		public static final int lord_name_red = 0x7f0a0028;
		public static final int lord_name_purple = 0x7f0a0029;
		public static final int lord_name_blue = 0x7f0a002a;
		public static final int lord_name_green = 0x7f0a002b;
		public static final int zone_name_wabi = 0x7f0a002d;
		public static final int zone_name_wadou = 0x7f0a002e;
		public static final int game_people = 0x7f0a002c;
		public static final int AppBackgroundColor = 0x7f0a002f;
		public static final int TextColorBlack = 0x7f0a0030;
		public static final int TextColorWhite = 0x7f0a0031;
		public static final int TextColorBlue = 0x7f0a0032;
		public static final int TextColorGray = 0x7f0a0033;
		public static final int TextColorRed = 0x7f0a0034;
		public static final int BgColor = 0x7f0a0035;
	}

	/** 各个attr的id信息 */
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adUnitId = 0x7f010001;
		public static final int cameraBearing = 0x7f010003;
		public static final int cameraTargetLat = 0x7f010004;
		public static final int cameraTargetLng = 0x7f010005;
		public static final int cameraTilt = 0x7f010006;
		public static final int cameraZoom = 0x7f010007;
		public static final int mapType = 0x7f010002;
		public static final int uiCompass = 0x7f010008;
		public static final int uiRotateGestures = 0x7f010009;
		public static final int uiScrollGestures = 0x7f01000a;
		public static final int uiTiltGestures = 0x7f01000b;
		public static final int uiZoomControls = 0x7f01000c;
		public static final int uiZoomGestures = 0x7f01000d;
		public static final int useViewLifecycle = 0x7f01000e;
		public static final int zOrderOnTop = 0x7f01000f;
		/** 描边的颜色 */
		public static final int strokeColor = 0x7f010010;
		/** 是否要描边 */
		public static final int enableStroke = 0x7f010011;
		/** 描边的宽度 */
		public static final int strokeWidth = 0x7f010012;
		/** 拉伸图片本身 */
		public static final int strenchImage = 0x7f010013;
		/** 拉伸的文字字体 */
		public static final int strenchTextsize = 0x7f010014;
		/** 基准宽度 */
		public static final int base_width = 0x7f010015;
		/** 基准高度 */
		public static final int base_height = 0x7f010016;
		/** 需要设置的宽度 */
		public static final int des_width = 0x7f010017;
		/** 需要设置的高度 */
		public static final int des_height = 0x7f010018;
		/** 约束比例 */
		public static final int constraitRatio = 0x7f010019;
		/** 是否通过高度计算比例 */
		public static final int resizeByHeight = 0x7f01001a;
		/** 是否缩放自身 */
		public static final int scaleItSelf = 0x7f01001b;
	}

	/** res中的array的资源信息 */
	public static final class array {
		public static final int action_button_over = 0x7f0d0009;
		/** 聊天内容 */
		public static final int array_chats = 0x7f0d0000;
		/** 四字聊天内容 */
		public static final int array_chats_fourguy = 0x7f0d0001;
		public static final int array_chats_fourguy_tw = 0x7f0d0002;// 台湾版
		public static final int margic_face = 0x7f0d0003;
		/** 游戏提示内容 */
		public static final int game_tips_sc = 0x7f0d0004;
		/** 无双的提示内容 */
		public static final int game_tips_wushuang = 0x7f0d0005;
		/** 台湾版提示 */
		public static final int game_tips_taiwan = 0x7f0d0006;
		/** 设置的内容 */
		public static final int array_setting = 0x7f0d0007;
		public static final int array_seekbar = 0x7f0d0008;
		/** 个人游戏信息 */
		public static final int array_person_game_info = 0x7f0d000a;
		/** 自己的基本信息 */
		public static final int array_person_base_info_self = 0x7f0d000b;
		/** 他人的基本信息 */
		public static final int array_person_base_info_other = 0x7f0d000c;
		/** 表情的名称 */
		public static final int array_face_names = 0x7f0d000d;
		/** 表情符号的颜色 */
		public static final int array_face_color = 0x7f0d000e;
	}

	/** 动画 */
	public static final class anim {
		public static final int admob_push_down_in = 0x7f040000;
		public static final int admob_push_up_out = 0x7f040001;
		public static final int cycle_7 = 0x7f040002;
		public static final int dialog_push_down = 0x7f040003;
		public static final int efun_cycle = 0x7f040004;
		public static final int efun_shake = 0x7f040005;
		public static final int enter_from_left_bottom = 0x7f040006;
		public static final int enter_from_right_top = 0x7f040007;
		public static final int fade = 0x7f040008;
		public static final int fragment_enter_back = 0x7f040009;
		public static final int fragment_enter_go = 0x7f04000a;
		public static final int fragment_exit_back = 0x7f04000b;
		public static final int fragment_exit_go = 0x7f04000c;
		public static final int hall_menu_push_enter_from_right = 0x7f04000d;
		public static final int hall_menu_push_leave_to_right = 0x7f04000e;
		public static final int leave_to_left_bottom = 0x7f04000f;
		public static final int leave_to_left_top = 0x7f040010;
		public static final int no_change = 0x7f040011;
		public static final int push_down = 0x7f040012;
		public static final int push_down1 = 0x7f040013;
		public static final int push_down_in = 0x7f040014;
		public static final int push_down_out = 0x7f040015;
		public static final int push_enter_from_left = 0x7f040016;
		public static final int push_enter_from_right = 0x7f040017;
		public static final int push_leave_to_left = 0x7f040018;
		public static final int push_leave_to_right = 0x7f040019;
		public static final int push_up = 0x7f04001a;
		public static final int push_up1 = 0x7f04001b;
		public static final int push_up_in = 0x7f04001c;
		public static final int push_up_out = 0x7f04001d;
		// 旋转180度
		public static final int rotate180 = 0x7f04001e;
		public static final int scale_enter_from_left_bottom = 0x7f04001f;
		public static final int scale_enter_from_left_top = 0x7f040020;
		public static final int scale_enter_from_right = 0x7f040021;
		public static final int scale_enter_from_right_bottom = 0x7f040022;
		public static final int scale_leave_to_left_bottom = 0x7f040023;
		public static final int scale_leave_to_left_top = 0x7f040024;
		public static final int scale_leave_to_right = 0x7f040025;
		public static final int scale_leave_to_right_bottom = 0x7f040026;
		public static final int shadow_scale = 0x7f040027;
		public static final int shake = 0x7f040028;
	}
}
