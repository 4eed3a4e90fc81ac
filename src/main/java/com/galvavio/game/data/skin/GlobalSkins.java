/*
 * Provides the process-wide skin cache as a single, lazily created instance. Its constructor lists
 * every image to preload and immediately starts the background load inherited from
 * BaseGlobalSkins. Most entries are BitmapPaths fields whose values are read once, here, so a
 * later change of BitmapPaths.SIZE does not alter what this instance loads; a few entries are
 * fixed asset strings under images/. Split sheets are listed separately with their row, column and
 * scale values, and the base class's getOneBitmap and getSeveralBitmaps serve the results.
 */
package com.galvavio.game.data.skin;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.util.LogWawa;

/**
 * @description 本静态类不要被外部代码初始化，即不要使用new关键子进行初始化！
 */
public class GlobalSkins extends BaseGlobalSkins{
	
	/**
	 * Created on the first getInstance call; nothing here clears it.
	 */
	protected static GlobalSkins instance = null;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private GlobalSkins(Context context){
		super(context);
		
		// prepare() must run before init(): init starts the thread that walks SinglePaths and
		// params, and prepare is what fills them in.
		prepare();
		init();
	}
	
	/**
	 * The context matters only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static GlobalSkins getInstance(Context context){
		if(instance==null)
			instance = new GlobalSkins(context);
		return instance;
	}
	
	/**
	 * Stores an already built bitmap under a String key, replacing any entry with that key.
	 * getOneBitmap then serves it, and recycleAllBitmaps recycles it along with the rest.
	 */
	public void registerBitmap(String id, Bitmap bitmap){
		SingleBitmaps.put(id, bitmap);
	}
	
	public void prepare() {

		// Logs the scale factor that the first nine split sheets below receive as their multiple.
		LogWawa.i("BaseGameActivity.getScaleYBase480():" + BaseGameActivity.getScaleYBase480());
		
		// Entries load in list order. Duplicates are harmless: game_list_win appears twice, and
		// the second pass finds the cached bitmap, so it is not decoded again. game_icon_flowers
		// and game_list_majiang_back also appear in the split list below; because the two maps are
		// separate, each is stored both whole and split.
		Object[] SinglePaths = new Object[]{
				/*背景图*/
				"images/snow.png", // 雪花图像（冬天的）
				"images/bubble.png", // 气泡图像（夏天的）
				
				/*游戏资源图--单张*/
				"images/pix_blue.png",  // 背景图1
				"images/pix_witer.png", // 背景图2
				
				BitmapPaths.NULL,
				BitmapPaths.game_icon_menu, // 游戏按钮图片
				BitmapPaths.game_icon_fanxin, // 剩余牌数
				BitmapPaths.game_icon_ting,
				BitmapPaths.game_icon_ting_1,
				BitmapPaths.game_icon_zhuang,
				BitmapPaths.game_icon_treasure,
				BitmapPaths.game_icon_treasure_blue,
				BitmapPaths.game_icon_bottom_poker, // 底牌
				BitmapPaths.game_bg_play_btn, // "可扣留选框"

				// 游戏结束弹出界面背景图
				// 背景图（居中位置）
				BitmapPaths.game_bg_lost, // 背景图（居中位置-地主背景）
				BitmapPaths.game_bg_cut, // 背景图（居中位置-断线背景）
				BitmapPaths.game_bg_white_particle, // 背景图（居中位置-）
				BitmapPaths.game_bg_scoreboard_1,  // 背景图(居中位置-积分板上部分)
				BitmapPaths.game_bg_scoreboard_2, // 背景图(居中位置-积分板下部分)
				BitmapPaths.game_bg_grass, // 背景图(居中位置-壁纸-积分板下部分)
				BitmapPaths.game_bg_rainbow, // 背景图(宝箱领取提示界面)
				BitmapPaths.game_bg_remainder_poker, // 背景图（剩余牌数）
				BitmapPaths.game_bg_bubble, // 背景图（泡泡）
				BitmapPaths.game_bg_tuoguan,// 背景图(托管界面)
				BitmapPaths.game_bg_bottom_poker,// 背景图(底牌界面)
				// 游戏基本皮肤（服务器设置类）
				BitmapPaths.gd_bg_scoreboard, // 极速斗地主积分榜背景

				// 背景图（居中位置-壁纸-阴影）
				BitmapPaths.gd_bg_shadow_2,

				// 通用小图标
				BitmapPaths.game_icon_task, // 任务，按钮
				BitmapPaths.game_bg_menu_bg_2,  // 菜单项背景条

				// 语音图片icon
				BitmapPaths.game_icon_nospeak, // 语音列表,禁音

				/*游戏资源图--动画*/
				// 背景(鸡,鸭,猪动画)
				BitmapPaths.game_anim_chicken_2,
				BitmapPaths.game_anim_duck_1, BitmapPaths.game_anim_duck_2,
				BitmapPaths.game_anim_pig_1, BitmapPaths.game_anim_pig_2,
				BitmapPaths.game_anim_pig_3, BitmapPaths.game_anim_shadow,

				// 极速斗地主 底分
				BitmapPaths.game_bg_duola, BitmapPaths.game_bg_jiabei,
				BitmapPaths.game_bg_hua,
				BitmapPaths.game_bg_waiting_blink, // 等待闪耀光芒按钮
				BitmapPaths.game_bg_time, BitmapPaths.game_bg_battery,
				BitmapPaths.game_icon_chat,

				// 大鱼 动画
				BitmapPaths.gd_anim_crap_1, BitmapPaths.gd_anim_crap_2,
				BitmapPaths.gd_anim_fish_1, BitmapPaths.gd_anim_fish_2,
				BitmapPaths.gd_anim_fish_3, BitmapPaths.gd_anim_octopus_1,
				BitmapPaths.gd_anim_octopus_2, BitmapPaths.gd_anim_star_1,
				BitmapPaths.gd_anim_star_2, BitmapPaths.gd_anim_shark,
				BitmapPaths.gd_anim_ship,

				// 大鱼游戏提示图片
				BitmapPaths.gd_anim_steel, // 钢板
				BitmapPaths.gd_anim_steel_blink, BitmapPaths.gd_anim_steel_flaw,
				BitmapPaths.gd_list_biggun_fire, // 大炮
				BitmapPaths.gd_list_biggun,

				// 号码 时间
				BitmapPaths.game_text_num_time,

				// ///////////////////////////////////////////////////////////////////////////////
				// 斗地主资源
				// 倍数
				BitmapPaths.game_list_win,
				BitmapPaths.game_list_hopper,
				BitmapPaths.game_list_lord,
				BitmapPaths.game_list_farmer,

				// 左上角按钮
				BitmapPaths.game_list_head_farmer,
				BitmapPaths.game_list_head_lord,

				// 背景
				BitmapPaths.game_bg_flower_1,
				BitmapPaths.game_bg_flower_2,

				// 游戏中动画
				BitmapPaths.game_anim_butterfly,
				BitmapPaths.game_list_anim_dog, BitmapPaths.game_list_anim_plane_1,
				BitmapPaths.game_list_anim_plane_2, BitmapPaths.game_list_bomb,
				BitmapPaths.game_list_lightning,

				// 宝箱
				BitmapPaths.game_list_box,
				BitmapPaths.game_list_laizi_box,

				// 场景男人
				BitmapPaths.gd_list_man_1,
				BitmapPaths.gd_list_man_2, BitmapPaths.gd_list_man_3,

				// 农民-地主
				BitmapPaths.game_list_happy_farmer_0,
				BitmapPaths.game_list_happy_farmer_1,
				BitmapPaths.game_list_happy_lord,
				BitmapPaths.game_list_sorrow_farmer_0, // 移除头像，里面剩下数字0
				BitmapPaths.game_list_sorrow_lord, BitmapPaths.game_number,

				// /////////////////////////////////////////////////////////
				// 欢乐麻将资源
				BitmapPaths.game_list_majiang_back,
				BitmapPaths.game_list_majiang_frame_0, // 游戏中扑克背景
				BitmapPaths.game_list_majiang_frame_3, // 结算界面扑克背景
				BitmapPaths.game_list_wifi,
				BitmapPaths.game_list_signal,
				

				BitmapPaths.game_text_result, BitmapPaths.game_text_duiju,
				BitmapPaths.game_text_spring, BitmapPaths.game_text_wabi,
				BitmapPaths.game_text_wadou, BitmapPaths.game_text_huikan,
				BitmapPaths.game_text_lost, BitmapPaths.game_text_win,
				BitmapPaths.game_text_num_laizi,
				BitmapPaths.game_text_num_result_tally,

				// //////////////////////////////////////////////////////////////
				// 极速斗地主资源
				BitmapPaths.gd_text_num_pokercount, BitmapPaths.gd_text_lost,
				BitmapPaths.gd_text_win, BitmapPaths.game_text_num_lost,
				BitmapPaths.game_text_num_win, BitmapPaths.game_text_num_win_big,

				// 宝箱
				BitmapPaths.game_text_treasure_congradulation,
				BitmapPaths.game_text_treasure_encourage,

				// 大小图标
				BitmapPaths.game_list_buhua, BitmapPaths.game_list_win,
				BitmapPaths.game_list_zimo,
				BitmapPaths.game_list_jiabei, // 标准案桌上胜利标识
				BitmapPaths.game_text_jiabei, // 标准案桌

				// 标题
				BitmapPaths.game_text_title_buhua,
				BitmapPaths.game_text_title_chi,
				BitmapPaths.game_text_title_fangpao,
				BitmapPaths.game_text_title_gang,
				BitmapPaths.game_text_title_hu,
				BitmapPaths.game_text_title_liuju,
				BitmapPaths.game_text_title_lost,
				BitmapPaths.game_text_title_peng,
				BitmapPaths.game_text_title_qxtg,
				BitmapPaths.game_text_title_ting,
				BitmapPaths.game_text_title_win,
				BitmapPaths.game_text_title_zimo,

				// 结果
				BitmapPaths.game_text_no_wadow_other, // 对方
				BitmapPaths.game_text_no_wadow_self, // 自己

				// //////////////////////////////////////////////////////

				BitmapPaths.game_nick_name_bg,

				BitmapPaths.game_icon_mission_complete,

				BitmapPaths.game_bg_poker_turn, // 翻底牌闪耀
				BitmapPaths.game_bg_poker_turn_wushuang,

				// 奖励
				BitmapPaths.game_text_flower_num,
				BitmapPaths.game_icon_flowers,
				BitmapPaths.game_text_fan_num,
				BitmapPaths.game_bg_hupai_tips // 放在文件末尾吧！以后的图片文件都放到末尾位置！

		};

		/*
		 * Object resourcePath, int count, int col, float multiple
		 */
		BitmapSplitParam params[] = {
				new BitmapSplitParam(BitmapPaths.game_icon_flowers, 1, 3,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_list_majiang_back, 1, 2,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_gang_flower_flower, 9,
						1, BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_anim_hu, 6, 1,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_anim_fangpao, 8, 1,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_anim_zimo, 8, 1,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_list_xiayu, 7, 1,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_list_guafeng, 7, 1,
						BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_sc_list_yipaoduoxiang, 5,
						1, BaseGameActivity.getScaleYBase480()),

				new BitmapSplitParam(BitmapPaths.game_list_clock_green, 3, 3, 1.0f),
				new BitmapSplitParam(BitmapPaths.game_list_clock_blue, 3, 3, 1.0f),
				new BitmapSplitParam(BitmapPaths.game_list_clock_green_two, 3, 3, 1.0f),
				
				new BitmapSplitParam(BitmapPaths.game_sc_list_room_name_blue, 2, 2, 1.0f),
				new BitmapSplitParam(BitmapPaths.game_sc_list_room_name, 2, 2, 1.0f)
		};
		
		// This only stores the arrays; loading starts when the constructor calls init(). The first
		// nine sheets pass getScaleYBase480() as their multiple, while the last five (the three
		// clocks and the two room names) pass 1.0f.
		setSinglePaths(SinglePaths);
		setSeveralParams(params);
	}

}
