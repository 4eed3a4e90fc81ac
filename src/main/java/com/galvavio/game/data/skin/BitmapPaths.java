/*
 * Holds the asset paths of the game's bitmaps as public static strings that other code reads
 * directly. ROOT, REGION and SIZE are the inputs: the directory prefixes GAME_LIST and FACE_LIST
 * are built from them, and update() then composes each image field as ROOT plus a prefix plus a
 * fixed file name. Callers set REGION, SIZE or ROOT first and then call update(), because no field
 * recomputes itself when an input changes. Once its own fields are filled, update() calls
 * TWBitmapPaths.update() when WaWaSystem.isOverSea() returns true.
 */
package com.galvavio.game.data.skin;

import com.obreno.wawapak.scene.WaWaSystem;

public class BitmapPaths {

    /**
     * Leading directory of each path that update() composes. It is placed in front of the prefix
     * rather than stored inside GAME_LIST or FACE_LIST, so a new ROOT takes effect at the next
     * update() without the prefixes having to change.
     */
    public static String ROOT = "images/";
    /**
     * Placed between "game_" and "/lord/" in GAME_LIST, and between "game_" and "/face/mantou/"
     * when update() rebuilds FACE_LIST; with "cn" the board prefix starts "game_cn/lord/".
     * Assigning it alone changes no path until update() runs.
     */
    public static String REGION = "cn";
    /**
     * Last directory level of GAME_LIST only. A different SIZE changes the paths built on
     * GAME_LIST but not those built on FACE_LIST, FACE_SC_LIST or the NULL path.
     */
    public static String SIZE = "sw240";

    /**
     * Evaluated once at class initialization, giving "game_cn/lord/sw240/". Java runs static
     * initializers in textual order, so REGION and SIZE must stay declared above this line;
     * otherwise the concatenation would read null and yield "game_null/lord/null/". update()
     * recomputes it from the current values.
     */
    public static String GAME_LIST = "game_" + REGION + "/lord/" + SIZE + "/";
    /**
     * Starts as a literal equal to what update() builds when REGION is "cn". update() replaces it
     * with "game_" + REGION + "/face/mantou/", so after a REGION change the two differ; a REGION
     * of "en" would give "game_en/face/mantou/".
     */
    public static String FACE_LIST = "game_cn/face/mantou/";
    /**
     * update() never reassigns this prefix, unlike the other two, so the paths built on it keep
     * the "game_cn" directory whatever REGION holds.
     */
    public static String FACE_SC_LIST = "game_cn/face/panda/";



    /**
     * update() sets it to ROOT + "null.png", which is "images/null.png" with the default ROOT.
     * Neither prefix is included, so REGION and SIZE have no effect on it.
     */
    public static String NULL;

    /**
     * Each image field from here on gets its value in update() as ROOT + prefix + file name; with
     * the defaults this one becomes "images/game_cn/lord/sw240/game_bg_bottom_poker.png". Adding
     * an image takes both a declaration here and an assignment in update().
     */
    public static String game_bg_bottom_poker;
    public static String game_bg_cut;
    public static String game_bg_robot;
    /**
     * update() points this at a .jpg file, as it does for game_bg_wushuang, game_bg_duola and
     * game_sc_bg_table_fourguy; the other assignments in update() use .png, so code handling these
     * paths cannot assume a single extension.
     */
    public static String game_bg_table_jingdian;

    public static String game_bg_wushuang;

    public static String game_bg_tuoguan;
    public static String game_bg_scoreboard_1;
    public static String game_bg_scoreboard_2;
    public static String game_bg_lost;
    public static String game_bg_play_btn;

    public static String game_bg_white_particle;
    public static String game_bg_flower_1;
    public static String game_bg_flower_2;
    public static String game_bg_leaf;
    public static String game_bg_grass;
    public static String game_bg_rainbow;
    public static String game_bg_remainder_poker;
    public static String game_bg_bubble;
    public static String game_bg_contiune_head;
    public static String game_bg_head_boy;
    public static String game_bg_treasure_frame;
    /**
     * Fields with the gd_ prefix are built on the same GAME_LIST directory as the game_ fields;
     * the prefix does not select a different folder.
     */
    public static String gd_bg_scoreboard;
    public static String game_icon_task;
    public static String game_bg_menu_bg_2;


    public static String game_icon_nospeak;
    public static String game_bg_duola;
    public static String game_bg_waiting_blink;
    public static String game_bg_jiabei;
    public static String game_bg_hua;
    public static String game_bg_time;
    public static String game_number;
    public static String game_bg_fire1;
    public static String game_bg_fire2;
    public static String game_bg_fire3;
    public static String game_bg_jiabei_1;
    public static String game_bg_battery;


    // animation
    public  static String game_anim_chicken_2;
    /**
     * Animation fields hold only a file path, like the static images. Nothing in this class
     * records frame counts, sizes or timing for them.
     */
    public  static String game_anim_duck_1;
    public  static String game_anim_duck_2;
    public  static String game_anim_dust;
    public  static String game_anim_pig_1;
    public  static String game_anim_pig_2;
    public  static String game_anim_pig_3;
    public  static String game_anim_shadow;
    public  static String game_anim_butterfly;
    public  static String game_list_anim_dog;
    public  static String game_list_anim_plane_1;
    public  static String game_list_anim_plane_2;
    public  static String game_list_majiang;
    public  static String game_list_majiang_back;
    /**
     * Each numbered frame field is assigned the file with the same numeric suffix, from _0 to _3.
     * A new frame needs its own field and its own line in update().
     */
    public  static String game_list_majiang_frame_0;
    public  static String game_list_majiang_frame_1;
    public  static String game_list_majiang_frame_2;
    public  static String game_list_majiang_frame_3;

    // dou di zhu
    public static String gd_anim_crap_1; //螃蟹
    public static String gd_anim_crap_2; //螃蟹
    public static String gd_anim_fish_1; //金鱼
    public static String gd_anim_fish_2; //绿底
    public static String gd_anim_fish_3; //蓝底
    public static String gd_anim_octopus_1; //带星星
    public static String gd_anim_octopus_2; //不带星星
    public static String gd_anim_star_1; //黄星星
    public static String gd_anim_star_2; //蓝星星
    public static String gd_anim_shark; // 鲨鱼
    public static String gd_anim_ship; // 船
    public static String gd_list_boat; // 船队
    public static String gd_anim_steel; // 铁
    public static String gd_anim_steel_blink; // 闪光
    public static String gd_anim_steel_flaw; // 缺陷
    public static String gd_list_biggun_fire; // 大炮火
    public static String gd_list_biggun; // 大炮

    /**
     * Icon fields are built on GAME_LIST, so they change along with both REGION and SIZE; with the
     * defaults game_icon_chat is "images/game_cn/lord/sw240/game_icon_chat.png".
     */
    public static String game_icon_bottom_poker;
    public static String game_icon_chat;
    public static String game_icon_menu;
    public static String game_icon_prop;
    public static String game_icon_send_chat;
    public static String game_icon_fanxin;
    public static String game_icon_ting;
    public static String game_icon_ting_1;
    public static String game_icon_zhuang;
    public static String game_icon_zhuang_blue;
    public static String game_icon_treasure;
    public static String game_icon_treasure_blue;
    public static String game_icon_hand;

    public static String game_list_menu;
    public static String game_list_role;
    /**
     * Declared once but assigned twice in update(), both times to the same string, so the order of
     * those two assignments makes no difference to its value.
     */
    public static String game_list_win;
    public static String game_list_hopper;
    public static String game_list_lord;
    public static String game_list_farmer;
    public static String game_list_head_farmer;
    public static String game_list_head_lord;
    public static String game_list_king_small;
    public static String game_list_king_big;
    public static String game_list_lightning;
    public static String game_list_bomb;
    public static String game_list_box;
    public static String game_list_laizi_box;
    public static String gd_list_man_1; // 摩根船长
    public static String gd_list_man_2; // 大副
    public static String gd_list_man_3; // 贴身水手
    public static String game_list_happy_farmer_0;
    public static String game_list_happy_farmer_1;
    public static String game_list_happy_lord;
    public static String game_list_sorrow_farmer_0;
    public static String game_list_sorrow_lord;
    public static String game_list_wifi;
    public static String game_list_signal;




    /**
     * Text images share GAME_LIST with the icons and backgrounds, so they follow SIZE too;
     * game_text_act resolves to "images/game_cn/lord/sw240/game_text_act.png" by default.
     */
    public static String game_text_act;
    public static String game_text_result;
    public static String game_text_duiju;
    public static String game_text_number_clock_red;
    public static String game_text_scoreboard;
    public static String game_text_num_result_tally;
    public static String game_text_lost;
    public static String game_text_win;
    public static String game_text_spring;
    public static String game_text_wadou;
    public static String game_text_wabi;
    public static String game_text_huikan;
    public static String game_text_liandui;
    public static String game_text_3x2;
    public static String game_text_3x1;
    public static String game_text_4x2;
    public static String game_text_bomb;
    public static String game_text_plane;
    public static String game_text_laizi;
    public static String game_text_num_laizi;

    public static String gd_text_act; // 行动
    public static String gd_text_num_pokercount; // 剩牌
    public static String gd_text_score; // 累计
    public static String gd_text_win; // 胜利
    public static String gd_text_lost; // 失败

    /**
     * Also built on GAME_LIST despite sitting among the text fields; only the file name
     * "gd_bg_shadow_2.png" sets it apart.
     */
    public static String gd_bg_shadow_2;




    /**
     * Numeric-text images are ordinary path strings here; which digits or values they show is
     * decided by the code that loads them, not by this class.
     */
    public static String game_text_num_lost;
    public static String game_text_num_win;
    public static String game_text_num_win_big;
    public static String game_text_treasure_congradulation;
    public static String game_text_treasure_encourage;
    public static String game_text_num_charge;
    public static String game_text_num_time;
    public static String game_text_no_wadow_other; // 不能挖别
    public static String game_text_no_wadow_self; // 不能挖自己

    /**
     * These face fields are the only ones update() builds on FACE_LIST, so they follow REGION but
     * ignore SIZE.
     */
    public static String game_face_baohan;
    public static String game_face_bishi;
    public static String game_face_bishi_2;
    public static String game_face_bugeili;
    public static String game_face_daku;
    public static String game_face_deyi;
    public static String game_face_fennu;
    public static String game_face_gandong;
    public static String game_face_jiong;
    public static String game_face_kaixin;
    public static String game_face_shayan;
    public static String game_face_shuizhaole;
    public static String game_face_tixing;



    /**
     * Separated from the other list fields only by layout; update() builds it on GAME_LIST exactly
     * like its neighbours.
     */
    public static String game_list_buhua;




    /**
     * Each of these list fields maps to a file whose name is the field name plus ".png" under
     * GAME_LIST, so a field renamed without its assignment in update() keeps the old file.
     */
    public static String game_list_dice;
    public static String game_list_chi;
    public static String game_list_fangpao_1;
    public static String game_list_fangpao;
    public static String game_list_yipao_sanxiang;
    public static String game_list_gang;
    public static String game_list_haogang;
    public static String game_list_hu;
    public static String game_list_liuju;
    public static String game_list_lost;
    public static String game_list_peng;
    public static String game_list_ting;
    public static String game_list_zimo;
    public static String game_list_jiabei;


    public static String game_text_jiabei;



    /**
     * Title images follow the same rule: field name plus ".png" in GAME_LIST, e.g.
     * "images/game_cn/lord/sw240/game_text_title_hu.png" with the defaults.
     */
    public static String game_text_title_buhua;
    public static String game_text_title_chi;
    public static String game_text_title_fangpao;
    public static String game_text_title_gang;
    public static String game_text_title_hu;
    public static String game_text_title_liuju;
    public static String game_text_title_lost;
    public static String game_text_title_peng;
    public static String game_text_title_qxtg;
    public static String game_text_title_ting;
    public static String game_text_title_win;
    public static String game_text_title_zimo;
    public static String game_nick_name_bg;

    // mission
    public static String game_icon_mission_complete;
    /**
     * Mission-group fields are assigned in update() with a BitmapPaths. qualifier; that writes the
     * same static field as an unqualified assignment would.
     */
    public static String game_bg_poker_turn;
    public static String game_bg_poker_turn_wushuang;
    public static String game_text_flower_num;
    public static String game_icon_flowers;
    public static String game_text_fan_num;
    public static String game_list_action_mission;
    public static String game_list_action_mission_double;
    public static String game_list_action_mission_any_poker;
    public static String game_bg_hupai_tips;

    // sc face
    public static String game_face_sc_yy;
    /**
     * With the default ROOT these resolve to "images/game_cn/face/panda/" plus the file name, e.g.
     * "images/game_cn/face/panda/game_face_sc_ku.png".
     */
    public static String game_face_sc_bishi;
    public static String game_face_sc_bizhui;
    public static String game_face_sc_daxiao;
    public static String game_face_sc_koubi;
    public static String game_face_sc_ku;
    public static String game_face_sc_leiyan;
    public static String game_face_sc_liuhan;
    public static String game_face_sc_pengzi;
    public static String game_face_sc_shengqi;
    public static String game_face_sc_shuijiao;
    public static String game_face_sc_wuyu;


    /**
     * Declared as a pair; update() builds both from one base file name and adds "_big" for the
     * second.
     */
    public static  String game_sc_lack;
    public static  String game_sc_lack_big;

    /**
     * Three separate clock files; game_list_clock_green_two is its own file in GAME_LIST and is
     * not derived from game_list_clock_green.
     */
    public static  String game_list_clock_green;
    public static  String game_list_clock_blue;
    public static  String game_list_clock_green_two;
    public static  String game_sc_bg_table_fourguy;

    public static  String game_sc_list_action_text;
    public static  String game_list_action_chi;

    /**
     * A separate file from game_bg_robot, even though the two field names are close; update()
     * gives each its own file name.
     */
    public static  String game_robot_majiang_rall;


    /**
     * Three separate background files built the same way, so all three move to a new directory
     * together whenever REGION or SIZE changes and update() runs.
     */
    public static  String game_bg_remain_cards;
    public static  String game_bg_remain_cards_blue;
    public static  String game_bg_remain_cards_green;

    public static  String game_sc_list_guafeng;
    public static  String game_sc_action_guafeng;
    public static  String game_sc_list_xiayu;
    public static  String game_sc_action_xiayu;
    public static  String game_sc_list_yipaoduoxiang;
    public static  String game_sc_fangdajing;

    /**
     * Each stamp field's file name is the field name plus ".png" under GAME_LIST.
     */
    public static  String game_sc_stamp_gskh;
    public static  String game_sc_stamp_qlqd;
    public static  String game_sc_stamp_tianhu;
    public static  String game_sc_stamp_dihu;
    public static  String game_sc_stamp_duidui;
    public static  String game_sc_stamp_dyj;
    public static  String game_sc_stamp_hdly;
    public static  String game_sc_stamp_jgg;
    public static  String game_sc_stamp_jiangdui;
    public static  String game_sc_stamp_jz;
    public static  String game_sc_stamp_lqd;
    public static  String game_sc_stamp_qidui;
    public static  String game_sc_stamp_qingdui;
    public static  String game_sc_stamp_qingqidui;
    public static  String game_sc_stamp_qyj;
    public static  String game_sc_stamp_qys;
    public static  String game_sc_gang_flower_text;
    public static  String game_sc_gang_flower_light;
    public static  String game_sc_gang_flower_flower;
    public static  String game_sc_huazhu;
    public static  String game_sc_dajiao;
    public static  String game_sc_anim_hu;
    public static  String game_sc_anim_fangpao;
    public static  String game_sc_anim_zimo;
    public static  String game_sc_lasfour_tip;
    public static  String game_sc_bg_balance_icon;

    public static  String game_bg_chat_icon;

    /**
     * update() gives this field a file name that does not match the field name, so the asset has
     * to be looked up through the assignment, not the field.
     */
    public static  String game_text_icon_info;
    public static  String game_bg_mission_line;

    public static  String game_list_action_mission_nums;

    /**
     * game_sc_huanzhuo and game_normal_huanzhuo are assigned different files, so switching one for
     * the other changes which image is loaded.
     */
    public static  String game_sc_huanzhuo;
    public static  String game_sc_tip_panda;

    public static  String game_sc_list_room_name;
    public static String game_wushuang_list_room_name;
    public static  String game_sc_list_room_name_blue;
    public static  String game_sc_bg_poker_turn;
    public static  String game_normal_huanzhuo;

    public static  String game_text_win_wan_yi;
    public static  String game_text_lost_wan_yi;
    public static  String game_text_win_point;
    public static  String game_text_lost_point;
    public static  String game_text_ting_new;

    public static  String game_bg_ting_talk;

    public static  String game_list_exit_start;

    /**
     * Four separate icon files under GAME_LIST; the _blue field reads its own file rather than a
     * tinted copy of game_play_icon_ws.
     */
    public static  String game_play_icon_sc;
    public static  String game_play_icon_ws;
    public static  String game_play_icon_tw;
    public static  String game_play_icon_ws_blue;


    /**
     * Built on GAME_LIST like game_bg_robot and game_robot_majiang_rall, but read from its own
     * file, game_head_robot.png.
     */
    public static  String game_head_robot;

    /**
     * The _blue field points to a separate file; this class only supplies both paths, and choosing
     * between them happens where they are read.
     */
    public static  String game_bg_time_battery;
    public static  String game_bg_time_battery_blue;

    // Rebuilds every path from the current REGION and SIZE; paths stay null until this runs
    public static void update() {

        // Rebuilt before any field assignment because each later line that uses GAME_LIST reads
        // it; moved below them, those fields would keep the prefix from the previous REGION and
        // SIZE. With the defaults this gives "game_cn/lord/sw240/".
        BitmapPaths.GAME_LIST = "game_" +REGION + "/lord/" + SIZE +"/";
        // Rebuilt here, before the face fields further down, so they see the new REGION.
        // FACE_SC_LIST has no matching line, so it keeps whatever value it already holds.
        BitmapPaths.FACE_LIST = "game_"+ REGION + "/face/mantou/";
        // common

        NULL = ROOT + "null.png";

        // Three pieces are joined with no separator added, so ROOT and the prefix must each end in
        // "/": "images/" + "game_cn/lord/sw240/" + "game_bg_bottom_poker.png".
        game_bg_bottom_poker = ROOT + GAME_LIST + "game_bg_bottom_poker.png";
        game_bg_cut = ROOT + GAME_LIST + "game_bg_cut.png";
        // Reads game_majiang_robot.png; the file name is written out here and is not derived from
        // the field name.
        game_bg_robot = ROOT + GAME_LIST + "game_majiang_robot.png";
        // One of the four .jpg assignments in this method; an asset saved as .png under the same
        // name would not be found through this path.
        game_bg_table_jingdian = ROOT + GAME_LIST + "game_bg_table_jingdian.jpg";

        game_bg_wushuang = ROOT + GAME_LIST + "game_bg_wushuang.jpg";

        game_bg_tuoguan = ROOT + GAME_LIST + "game_bg_tuoguan.png";
        game_bg_scoreboard_1 = ROOT + GAME_LIST + "game_bg_scoreboard_1.png";
        game_bg_scoreboard_2 = ROOT + GAME_LIST + "game_bg_scoreboard_2.png";
        game_bg_lost = ROOT + GAME_LIST + "game_bg_lost.png";
        game_bg_play_btn = ROOT + GAME_LIST + "game_bg_play_btn.png";

        game_bg_white_particle = ROOT + GAME_LIST + "game_bg_white_particle.png";
        game_bg_flower_1 = ROOT + GAME_LIST + "game_bg_flower_1.png";
        game_bg_flower_2 = ROOT + GAME_LIST + "game_bg_flower_2.png";
        game_bg_leaf = ROOT + GAME_LIST + "game_bg_leaf.png";
        game_bg_grass = ROOT + GAME_LIST + "game_bg_grass.png";
        game_bg_rainbow = ROOT + GAME_LIST + "game_bg_rainbow.png";
        game_bg_remainder_poker = ROOT + GAME_LIST + "game_bg_remainder_poker.png";
        game_bg_bubble = ROOT + GAME_LIST + "game_bg_bubble.png";
        game_bg_contiune_head = ROOT + GAME_LIST + "game_bg_contiune_head.png";
        game_bg_head_boy = ROOT + GAME_LIST + "game_bg_head_boy.png";
        game_bg_treasure_frame = ROOT + GAME_LIST + "game_bg_treasure_frame.png";
        gd_bg_scoreboard = ROOT + GAME_LIST + "gd_bg_scoreboard.png";
        game_icon_task = ROOT + GAME_LIST + "game_icon_task.png";
        game_bg_menu_bg_2 = ROOT + GAME_LIST + "game_bg_menu_bg_2.png";


        game_icon_nospeak = ROOT + GAME_LIST + "game_icon_nospeak.png";
        // Another .jpg background; replacing the asset means keeping the .jpg extension or
        // changing this string along with it.
        game_bg_duola = ROOT + GAME_LIST + "game_bg_duola.jpg";
        game_bg_waiting_blink = ROOT + GAME_LIST + "game_bg_waiting_blink.png";
        game_bg_jiabei = ROOT + GAME_LIST + "game_bg_jiabei.png";
        game_bg_hua = ROOT + GAME_LIST + "game_bg_hua.png";
        game_bg_time = ROOT + GAME_LIST + "game_bg_time.png";
        game_number = ROOT + GAME_LIST + "game_number.png";
        game_bg_fire1 = ROOT + GAME_LIST + "game_bg_fire1.png";
        game_bg_fire2 = ROOT + GAME_LIST + "game_bg_fire2.png";
        game_bg_fire3 = ROOT + GAME_LIST + "game_bg_fire3.png";
        game_bg_jiabei_1 = ROOT + GAME_LIST + "game_bg_jiabei_1.png";
        game_bg_battery = ROOT + GAME_LIST + "game_bg_battery.png";


        // animation
        game_anim_chicken_2 = ROOT + GAME_LIST + "game_anim_chicken_2.png";
        game_anim_duck_1 = ROOT + GAME_LIST + "game_anim_duck_1.png";
        game_anim_duck_2 = ROOT + GAME_LIST + "game_anim_duck_2.png";
        game_anim_dust = ROOT + GAME_LIST + "game_anim_dust.png";
        game_anim_pig_1 = ROOT + GAME_LIST + "game_anim_pig_1.png";
        game_anim_pig_2 = ROOT + GAME_LIST + "game_anim_pig_2.png";
        game_anim_pig_3 = ROOT + GAME_LIST + "game_anim_pig_3.png";
        game_anim_shadow = ROOT + GAME_LIST + "game_anim_shadow.png";
        game_anim_butterfly = ROOT + GAME_LIST + "game_anim_butterfly.png";
        game_list_anim_dog = ROOT + GAME_LIST + "game_list_anim_dog.png";
        game_list_anim_plane_1 = ROOT + GAME_LIST + "game_list_anim_plane_1.png";
        game_list_anim_plane_2 = ROOT + GAME_LIST + "game_list_anim_plane_2.png";
        game_list_majiang = ROOT + GAME_LIST + "game_list_majiang.png";
        game_list_majiang_back = ROOT + GAME_LIST + "game_list_majiang_back.png";
        game_list_majiang_frame_0 = ROOT + GAME_LIST + "game_list_majiang_frame_0.png";
        game_list_majiang_frame_1 = ROOT + GAME_LIST + "game_list_majiang_frame_1.png";
        game_list_majiang_frame_2 = ROOT + GAME_LIST + "game_list_majiang_frame_2.png";
        game_list_majiang_frame_3 = ROOT + GAME_LIST + "game_list_majiang_frame_3.png";


        // dou di zhu
        gd_anim_crap_1 = ROOT + GAME_LIST + "gd_anim_crap_1.png"; //螃蟹
        gd_anim_crap_2 = ROOT + GAME_LIST + "gd_anim_crap_2.png"; //螃蟹
        gd_anim_fish_1 = ROOT + GAME_LIST + "gd_anim_fish_1.png"; //金鱼
        gd_anim_fish_2 = ROOT + GAME_LIST + "gd_anim_fish_2.png"; //绿底
        gd_anim_fish_3 = ROOT + GAME_LIST + "gd_anim_fish_3.png"; //蓝底
        gd_anim_octopus_1 = ROOT + GAME_LIST + "gd_anim_octopus_1.png"; //带星星
        gd_anim_octopus_2 = ROOT + GAME_LIST + "gd_anim_octopus_2.png"; //不带星星
        gd_anim_star_1 = ROOT + GAME_LIST + "gd_anim_star_1.png"; //黄星星
        gd_anim_star_2 = ROOT + GAME_LIST + "gd_anim_star_2.png"; //蓝星星
        gd_anim_shark = ROOT + GAME_LIST + "gd_anim_shark.png"; // 鲨鱼
        gd_anim_ship = ROOT + GAME_LIST + "gd_anim_ship.png"; // 船
        gd_list_boat = ROOT + GAME_LIST + "gd_list_boat.png"; // 船队
        gd_anim_steel = ROOT + GAME_LIST + "gd_anim_steel.png"; // 铁
        gd_anim_steel_blink = ROOT + GAME_LIST + "gd_anim_steel_blink.png"; // 闪光
        gd_anim_steel_flaw = ROOT + GAME_LIST + "gd_anim_steel_flaw.png"; // 缺陷
        gd_list_biggun_fire = ROOT + GAME_LIST + "gd_list_biggun_fire.png"; // 大炮火
        gd_list_biggun = ROOT + GAME_LIST + "gd_list_biggun.png"; // 大炮

        // Icons resolve against the GAME_LIST just rebuilt at the top of this method, so they
        // reflect the REGION and SIZE current at the time of this call.
        game_icon_bottom_poker = ROOT + GAME_LIST + "game_icon_bottom_poker.png";
        game_icon_chat = ROOT + GAME_LIST + "game_icon_chat.png";
        game_icon_menu = ROOT + GAME_LIST + "game_icon_menu.png";
        game_icon_prop = ROOT + GAME_LIST + "game_icon_prop.png";
        game_icon_send_chat = ROOT + GAME_LIST + "game_icon_send_chat.png";
        game_icon_fanxin = ROOT + GAME_LIST + "game_icon_fanxin.png";
        game_icon_ting = ROOT + GAME_LIST + "game_icon_ting.png";
        game_icon_ting_1 = ROOT + GAME_LIST + "game_icon_ting_1.png";
        game_icon_zhuang = ROOT + GAME_LIST + "game_icon_zhuang.png";
        game_icon_zhuang_blue = ROOT + GAME_LIST + "game_icon_zhuang_blue.png";
        game_icon_treasure = ROOT + GAME_LIST + "game_icon_treasure.png";
        game_icon_treasure_blue = ROOT + GAME_LIST + "game_icon_treasure_blue.png";
        game_icon_hand = ROOT + GAME_LIST + "game_icon_hand.png";

        game_list_menu = ROOT + GAME_LIST + "game_list_menu.png";
        game_list_role = ROOT + GAME_LIST + "game_list_role.png";
        game_list_win = ROOT + GAME_LIST + "game_list_win.png";
        game_list_hopper = ROOT + GAME_LIST + "game_list_hopper.png";
        game_list_lord = ROOT + GAME_LIST + "game_list_lord.png";
        game_list_farmer = ROOT + GAME_LIST + "game_list_farmer.png";
        game_list_head_farmer = ROOT + GAME_LIST + "game_list_head_farmer.png";
        game_list_head_lord = ROOT + GAME_LIST + "game_list_head_lord.png";
        game_list_king_small = ROOT + GAME_LIST + "game_list_king_small.png";
        game_list_king_big = ROOT + GAME_LIST + "game_list_king_big.png";
        game_list_lightning = ROOT + GAME_LIST + "game_list_lightning.png";
        game_list_bomb = ROOT + GAME_LIST + "game_list_bomb.png";
        game_list_box = ROOT + GAME_LIST + "game_list_box.png";
        game_list_laizi_box = ROOT + GAME_LIST + "game_list_laizi_box.png";
        gd_list_man_1 = ROOT + GAME_LIST + "gd_list_man_1.png"; // 摩根船长
        gd_list_man_2 = ROOT + GAME_LIST + "gd_list_man_2.png"; // 大副
        gd_list_man_3 = ROOT + GAME_LIST + "gd_list_man_3.png"; // 贴身水手
        game_list_happy_farmer_0 = ROOT + GAME_LIST + "game_list_happy_farmer_0.png";
        game_list_happy_farmer_1 = ROOT + GAME_LIST + "game_list_happy_farmer_1.png";
        game_list_happy_lord = ROOT + GAME_LIST + "game_list_happy_lord.png";
        game_list_sorrow_farmer_0 = ROOT + GAME_LIST + "game_list_sorrow_farmer_0.png";
        game_list_sorrow_lord = ROOT + GAME_LIST + "game_list_sorrow_lord.png";
        game_list_wifi = ROOT + GAME_LIST + "game_list_wifi.png";
        game_list_signal = ROOT + GAME_LIST + "game_list_signal.png";




        // With the defaults, game_text_act becomes "images/game_cn/lord/sw240/game_text_act.png";
        // the other text fields differ only in the final file name.
        game_text_act = ROOT + GAME_LIST + "game_text_act.png";
        game_text_result = ROOT + GAME_LIST + "game_text_result.png";
        game_text_duiju = ROOT + GAME_LIST + "game_text_duiju.png";
        game_text_number_clock_red = ROOT + GAME_LIST + "game_text_number_clock_red.png";
        game_text_scoreboard = ROOT + GAME_LIST + "game_text_scoreboard.png";
        game_text_num_result_tally = ROOT + GAME_LIST + "game_text_num_result_tally.png";
        game_text_lost = ROOT + GAME_LIST + "game_text_lost.png";
        game_text_win = ROOT + GAME_LIST + "game_text_win.png";
        game_text_spring = ROOT + GAME_LIST + "game_text_spring.png";
        game_text_wadou = ROOT + GAME_LIST + "game_text_wadou.png";
        game_text_wabi = ROOT + GAME_LIST + "game_text_wabi.png";
        game_text_huikan = ROOT + GAME_LIST + "game_text_huikan.png";
        game_text_liandui = ROOT + GAME_LIST + "game_text_liandui.png";
        game_text_3x2 = ROOT + GAME_LIST + "game_text_3x2.png";
        game_text_3x1 = ROOT + GAME_LIST + "game_text_3x1.png";
        game_text_4x2 = ROOT + GAME_LIST + "game_text_4x2.png";
        game_text_bomb = ROOT + GAME_LIST + "game_text_bomb.png";
        game_text_plane = ROOT + GAME_LIST + "game_text_plane.png";
        game_text_laizi = ROOT + GAME_LIST + "game_text_laizi.png";
        game_text_num_laizi = ROOT + GAME_LIST + "game_text_num_laizi.png";

        gd_text_act = ROOT + GAME_LIST + "gd_text_act.png"; // 行动
        gd_text_num_pokercount = ROOT + GAME_LIST + "gd_text_num_pokercount.png"; // 剩牌
        gd_text_score = ROOT + GAME_LIST + "gd_text_score.png"; // 累计
        gd_text_win = ROOT + GAME_LIST + "gd_text_win.png"; // 胜利
        gd_text_lost = ROOT + GAME_LIST + "gd_text_lost.png"; // 失败

        gd_bg_shadow_2 = ROOT + GAME_LIST + "gd_bg_shadow_2.png";




        // Same ROOT + GAME_LIST construction; any REGION or SIZE change made after this call
        // reaches these fields only at the next update().
        game_text_num_lost = ROOT + GAME_LIST + "game_text_num_lost.png";
        game_text_num_win = ROOT + GAME_LIST + "game_text_num_win.png";
        game_text_num_win_big = ROOT + GAME_LIST + "game_text_num_win_big.png";
        game_text_treasure_congradulation = ROOT + GAME_LIST + "game_text_treasure_congradulation.png";
        game_text_treasure_encourage = ROOT + GAME_LIST + "game_text_treasure_encourage.png";
        game_text_num_charge = ROOT + GAME_LIST + "game_text_num_charge.png";
        game_text_num_time = ROOT + GAME_LIST + "game_text_num_time.png";
        game_text_no_wadow_other = ROOT + GAME_LIST + "game_text_no_wadow_other.png"; // 不能挖别
        game_text_no_wadow_self = ROOT + GAME_LIST + "game_text_no_wadow_self.png"; // 不能挖自己

        // Built on FACE_LIST, which was rebuilt from REGION at the top of this method; with REGION
        // "cn" the first becomes "images/game_cn/face/mantou/game_face_baohan.png".
        game_face_baohan = ROOT + FACE_LIST + "game_face_baohan.png";
        game_face_bishi = ROOT + FACE_LIST + "game_face_bishi.png";
        game_face_bishi_2 = ROOT + FACE_LIST + "game_face_bishi_2.png";
        game_face_bugeili = ROOT + FACE_LIST + "game_face_bugeili.png";
        game_face_daku = ROOT + FACE_LIST + "game_face_daku.png";
        game_face_deyi = ROOT + FACE_LIST + "game_face_deyi.png";
        game_face_fennu = ROOT + FACE_LIST + "game_face_fennu.png";
        game_face_gandong = ROOT + FACE_LIST + "game_face_gandong.png";
        game_face_jiong = ROOT + FACE_LIST + "game_face_jiong.png";
        game_face_kaixin = ROOT + FACE_LIST + "game_face_kaixin.png";
        game_face_shayan = ROOT + FACE_LIST + "game_face_shayan.png";
        game_face_shuizhaole = ROOT + FACE_LIST + "game_face_shuizhaole.png";
        game_face_tixing = ROOT + FACE_LIST + "game_face_tixing.png";



        game_list_buhua = ROOT + GAME_LIST + "game_list_buhua.png";




        // Each list path here repeats its field name as the file name plus ".png" under GAME_LIST.
        game_list_dice = ROOT + GAME_LIST + "game_list_dice.png";
        game_list_chi = ROOT + GAME_LIST + "game_list_chi.png";
        game_list_fangpao_1 = ROOT + GAME_LIST + "game_list_fangpao_1.png";
        game_list_fangpao = ROOT + GAME_LIST + "game_list_fangpao.png";
        game_list_yipao_sanxiang = ROOT + GAME_LIST + "game_list_yipao_sanxiang.png";
        game_list_gang = ROOT + GAME_LIST + "game_list_gang.png";
        game_list_haogang = ROOT + GAME_LIST + "game_list_haogang.png";
        game_list_hu = ROOT + GAME_LIST + "game_list_hu.png";
        game_list_liuju = ROOT + GAME_LIST + "game_list_liuju.png";
        game_list_lost = ROOT + GAME_LIST + "game_list_lost.png";
        game_list_peng = ROOT + GAME_LIST + "game_list_peng.png";
        game_list_ting = ROOT + GAME_LIST + "game_list_ting.png";
        // Second assignment of game_list_win; it produces the same string as the first one, so the
        // field's value does not change here.
        game_list_win = ROOT + GAME_LIST + "game_list_win.png";
        game_list_zimo = ROOT + GAME_LIST + "game_list_zimo.png";
        game_list_jiabei = ROOT + GAME_LIST + "game_list_jiabei.png";


        game_text_jiabei = ROOT + GAME_LIST + "game_text_jiabei.png";



        // Each title path uses the field name as the file name, e.g. game_text_title_zimo resolves
        // to "images/game_cn/lord/sw240/game_text_title_zimo.png" by default.
        game_text_title_buhua = ROOT + GAME_LIST + "game_text_title_buhua.png";
        game_text_title_chi = ROOT + GAME_LIST + "game_text_title_chi.png";
        game_text_title_fangpao = ROOT + GAME_LIST + "game_text_title_fangpao.png";
        game_text_title_gang = ROOT + GAME_LIST + "game_text_title_gang.png";
        game_text_title_hu = ROOT + GAME_LIST + "game_text_title_hu.png";
        game_text_title_liuju = ROOT + GAME_LIST + "game_text_title_liuju.png";
        game_text_title_lost = ROOT + GAME_LIST + "game_text_title_lost.png";
        game_text_title_peng = ROOT + GAME_LIST + "game_text_title_peng.png";
        game_text_title_qxtg = ROOT + GAME_LIST + "game_text_title_qxtg.png";
        game_text_title_ting = ROOT + GAME_LIST + "game_text_title_ting.png";
        game_text_title_win = ROOT + GAME_LIST + "game_text_title_win.png";
        game_text_title_zimo = ROOT + GAME_LIST + "game_text_title_zimo.png";
        game_nick_name_bg = ROOT + GAME_LIST + "game_nick_name_bg.png";

        // mission
        BitmapPaths.game_icon_mission_complete = ROOT + GAME_LIST + "game_mission_complete.png";
        // Reads game_mission_complete.png, a file name that drops the "icon" part of the field
        // name.
        BitmapPaths.game_bg_poker_turn = ROOT + GAME_LIST + "game_bg_poker_turn.png";
        BitmapPaths.game_bg_poker_turn_wushuang = ROOT + GAME_LIST + "game_bg_poker_turn_wushang.png";
        BitmapPaths.game_text_flower_num = ROOT + GAME_LIST + "game_text_flower_num.png";
        BitmapPaths.game_icon_flowers = ROOT + GAME_LIST + "game_icon_flowers.png";
        BitmapPaths.game_text_fan_num = ROOT + GAME_LIST + "game_text_fan_num.png";
        BitmapPaths.game_list_action_mission = ROOT + GAME_LIST + "game_list_action_mission.png";
        BitmapPaths.game_list_action_mission_double = ROOT + GAME_LIST + "game_list_action_mission_double.png";
        BitmapPaths.game_list_action_mission_any_poker = ROOT + GAME_LIST + "game_list_action_mission_any_poker.png";
        BitmapPaths.game_bg_hupai_tips = ROOT + GAME_LIST + "game_bg_hupai_tips.png";

        // FACE_SC_LIST is not rebuilt in this method, so these stay under "game_cn/face/panda/";
        // game_face_sc_yy becomes "images/game_cn/face/panda/game_face_sc_yy.png" even when REGION
        // holds another value.
        game_face_sc_yy = ROOT + FACE_SC_LIST + "game_face_sc_yy.png";
        game_face_sc_bishi = ROOT + FACE_SC_LIST + "game_face_sc_bishi.png";
        game_face_sc_bizhui = ROOT + FACE_SC_LIST + "game_face_sc_bizhui.png";
        game_face_sc_daxiao = ROOT + FACE_SC_LIST + "game_face_sc_daxiao.png";
        game_face_sc_koubi = ROOT + FACE_SC_LIST + "game_face_sc_koubi.png";
        game_face_sc_ku = ROOT + FACE_SC_LIST + "game_face_sc_ku.png";
        game_face_sc_leiyan = ROOT + FACE_SC_LIST + "game_face_sc_leiyan.png";
        game_face_sc_liuhan = ROOT + FACE_SC_LIST + "game_face_sc_liuhan.png";
        game_face_sc_pengzi = ROOT + FACE_SC_LIST + "game_face_sc_pengzi.png";
        game_face_sc_shengqi = ROOT + FACE_SC_LIST + "game_face_sc_shengqi.png";
        game_face_sc_shuijiao = ROOT + FACE_SC_LIST + "game_face_sc_shuijiao.png";
        game_face_sc_wuyu = ROOT + FACE_SC_LIST + "game_face_sc_wuyu.png";




        // File names here begin with "sc_" instead of "game_", so a search of the asset folder by
        // field name will not find them.
        game_sc_lack  = ROOT + GAME_LIST + "sc_tiaotongwang.png";;
        game_sc_lack_big = ROOT + GAME_LIST + "sc_tiaotongwang_big.png";;

        game_list_clock_green = ROOT + GAME_LIST + "game_list_clock_green.png";;
        game_list_clock_blue = ROOT + GAME_LIST + "game_list_clock_blue.png";;
        game_list_clock_green_two = ROOT + GAME_LIST + "game_list_clock_green_two.png";;
        game_sc_bg_table_fourguy = ROOT + GAME_LIST + "game_sc_bg_table_fourguy.jpg";;

        game_sc_list_action_text = ROOT + GAME_LIST + "game_sc_list_action_text.png";;
        game_list_action_chi = ROOT + GAME_LIST + "game_list_action_chi.png";;

        // Reads game_bg_majiang_robot.png, while game_bg_robot reads game_majiang_robot.png; the
        // two fields load different files.
        game_robot_majiang_rall = ROOT + GAME_LIST + "game_bg_majiang_robot.png";;


        game_bg_remain_cards = ROOT + GAME_LIST + "game_bg_remain_cards.png";;
        game_bg_remain_cards_blue = ROOT + GAME_LIST + "game_bg_remain_cards_blue.png";;
        game_bg_remain_cards_green = ROOT + GAME_LIST + "game_bg_remain_cards_green.png";;

        game_sc_list_guafeng = ROOT + GAME_LIST + "game_sc_list_guafeng.png";;
        game_sc_action_guafeng = ROOT + GAME_LIST + "game_sc_action_guafeng.png";;
        game_sc_list_xiayu = ROOT + GAME_LIST + "game_sc_list_xiayu.png";;
        game_sc_action_xiayu = ROOT + GAME_LIST + "game_sc_action_xiayu.png";;
        game_sc_list_yipaoduoxiang = ROOT + GAME_LIST + "game_sc_list_yipaoduoxiang.png";;
        game_sc_fangdajing = ROOT + GAME_LIST + "game_ magnifying_glass.png";;

        // Stamp paths reuse the field name as the file name under GAME_LIST.
        game_sc_stamp_gskh = ROOT + GAME_LIST + "game_sc_stamp_gskh.png";;
        game_sc_stamp_qlqd = ROOT + GAME_LIST + "game_sc_stamp_qlqd.png";;
        game_sc_stamp_tianhu = ROOT + GAME_LIST + "game_sc_stamp_tianhu.png";;
        game_sc_stamp_dihu = ROOT + GAME_LIST + "game_sc_stamp_dihu.png";;
        game_sc_stamp_duidui = ROOT + GAME_LIST + "game_sc_stamp_duidui.png";;
        game_sc_stamp_dyj = ROOT + GAME_LIST + "game_sc_stamp_dyj.png";;
        game_sc_stamp_hdly = ROOT + GAME_LIST + "game_sc_stamp_hdly.png";;
        game_sc_stamp_jgg = ROOT + GAME_LIST + "game_sc_stamp_jgg.png";;
        game_sc_stamp_jiangdui = ROOT + GAME_LIST + "game_sc_stamp_jiangdui.png";;
        game_sc_stamp_jz = ROOT + GAME_LIST + "game_sc_stamp_jz.png";;
        game_sc_stamp_lqd = ROOT + GAME_LIST + "game_sc_stamp_lqd.png";;
        game_sc_stamp_qidui = ROOT + GAME_LIST + "game_sc_stamp_qidui.png";;
        game_sc_stamp_qingdui = ROOT + GAME_LIST + "game_sc_stamp_qingdui.png";;
        game_sc_stamp_qingqidui = ROOT + GAME_LIST + "game_sc_stamp_qingqidui.png";;
        game_sc_stamp_qyj = ROOT + GAME_LIST + "game_sc_stamp_qyj.png";;
        game_sc_stamp_qys = ROOT + GAME_LIST + "game_sc_stamp_qys.png";;
        game_sc_gang_flower_text = ROOT + GAME_LIST + "game_sc_gang_flower_text.png";;
        game_sc_gang_flower_light = ROOT + GAME_LIST + "game_sc_gang_flower_light.png";;
        game_sc_gang_flower_flower = ROOT + GAME_LIST + "game_sc_gang_flower_flower.png";;
        game_sc_huazhu = ROOT + GAME_LIST + "game_sc_huazhu.png";;
        game_sc_dajiao = ROOT + GAME_LIST + "game_sc_dajiao.png";;
        game_sc_anim_hu = ROOT + GAME_LIST + "game_sc_anim_hu.png";;
        game_sc_anim_fangpao = ROOT + GAME_LIST + "game_sc_anim_fangpao.png";;
        game_sc_anim_zimo = ROOT + GAME_LIST + "game_sc_anim_zimo.png";;
        game_sc_lasfour_tip = ROOT + GAME_LIST + "game_sc_lasfour_tip.png";;
        game_sc_bg_balance_icon = ROOT + GAME_LIST + "game_sc_bg_balance_icon.png";;

        game_bg_chat_icon = ROOT + GAME_LIST + "game_bg_chat_icon.png";;

        // icon_info.png has no "game_" prefix, unlike most file names in this method.
        game_text_icon_info = ROOT + GAME_LIST + "icon_info.png";;
        game_bg_mission_line = ROOT + GAME_LIST + "game_bg_mission_line.png";


        game_list_action_mission_nums = ROOT + GAME_LIST + "game_list_action_mission_nums.png";


        // Reads game_huanzhuo.png, which is not the field name; game_normal_huanzhuo further down
        // reads its own file.
        game_sc_huanzhuo = ROOT + GAME_LIST + "game_huanzhuo.png";;
        game_sc_tip_panda = ROOT + GAME_LIST + "game_sc_tip_panda.png";;

        game_sc_list_room_name = ROOT + GAME_LIST + "game_sc_list_room_name.png";;
        BitmapPaths.game_wushuang_list_room_name = ROOT + GAME_LIST + "game_wushuang_list_room_name.png";;
        game_sc_list_room_name_blue = ROOT + GAME_LIST + "game_sc_list_room_name_blue.png";;
        game_sc_bg_poker_turn = ROOT + GAME_LIST + "game_sc_bg_poker_turn.png";;
        game_normal_huanzhuo = ROOT + GAME_LIST + "game_normal_huanzhuo.png";;

        // The win and lost variants are separate files; each pair follows REGION and SIZE through
        // GAME_LIST.
        game_text_win_wan_yi = ROOT + GAME_LIST + "game_text_win_wan_yi.png";;
        game_text_lost_wan_yi = ROOT + GAME_LIST + "game_text_lost_wan_yi.png";;
        game_text_win_point = ROOT + GAME_LIST + "game_text_win_point.png";;
        game_text_lost_point = ROOT + GAME_LIST + "game_text_lost_point.png";;

        game_text_ting_new = ROOT + GAME_LIST + "game_text_ting_new.png";;

        game_bg_ting_talk = ROOT + GAME_LIST + "game_bg_ting_talk.png";;

        game_list_exit_start = ROOT + GAME_LIST + "game_list_exit_start.png";;
        // Each play icon, including the _blue one, maps to a file named after its field.
        game_play_icon_sc = ROOT + GAME_LIST + "game_play_icon_sc.png";;
        game_play_icon_ws = ROOT + GAME_LIST + "game_play_icon_ws.png";;
        game_play_icon_tw = ROOT + GAME_LIST + "game_play_icon_tw.png";;
        game_play_icon_ws_blue = ROOT + GAME_LIST + "game_play_icon_ws_blue.png";;


        // Built on GAME_LIST like the other robot-named fields, from its own file name.
        game_head_robot = ROOT + GAME_LIST + "game_head_robot.png";;

        game_bg_time_battery = ROOT + GAME_LIST + "game_bg_time_battery.png";;
        game_bg_time_battery_blue = ROOT + GAME_LIST + "game_bg_time_battery_blue.png";;


        // Placed after all the assignments above, so TWBitmapPaths.update() runs with this class
        // already filled in for the current REGION and SIZE. When isOverSea() returns false,
        // nothing more happens and the paths stay exactly as built here.
        if (WaWaSystem.isOverSea()) {
            TWBitmapPaths.update();
        }
    }


}
