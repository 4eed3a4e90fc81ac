/*
 * Shows a room list of treasure progress on three tab pages, built from integer and string list
 * extras in the launching intent. Setup runs in _onCreate: widgets and drawables come first, then,
 * after a 300 ms pause on a worker thread, initDatas, initLayout and initAnimations run on the
 * main thread through mHandler. initDatas fills allDatas with one list of row maps per zone group,
 * and each grid's adapter reads one group from it by a fixed index. Tab clicks call changeTab,
 * which swaps the ViewFlipper child with slide animations. Membership state from MemberManager
 * picks the progress step, the title string and the VIP widgets of each row.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.RedMemberDialog;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

public class TreasureActivity extends GameActivity {

    /**
     * These keys serve twice: with a group number appended they name intent extras read in
     * initDatas, and as they stand they key the per-row maps in allDatas.
     */
    public static final String ZONE_MULTIPLE = "zoneMutiple";
    public static final String ZONE_WIN_TYPE = "zoneWinType";
    public static final String PROGRESS_NUMBER = "bouts";
    public static final String PROGRESS_NO = "PROGRESS_NO";
    public static final String TXT_TITLE = "txtMultiple";
    public static final String TXT_TITLE_NAME = "txt_name";
    public static final String PROCEING = "proceing";
    public static final String GAMEZONEID = "gameZoneID";
    private static final String TAG = "TreasureActivity";
    /**
     * Progress step for members; returnRedMember picks between this and ordinary_progress.
     */
    private static final int vip_progress = 10;
    private static final int ordinary_progress = 20;
    /**
     * Size of the first group's zone ID list, set in initDatas before later groups are appended.
     */
    public static int roomSizeWuShuang;
    /**
     * Zone IDs of all groups in intent order, appended group by group and then sent through
     * getBoxInfo.
     */
    public static ArrayList<Integer> gameZoneIDs;
    public BaseAdapter taiwanAdapter;
    public BaseAdapter wuShuangAdapter;
    public BaseAdapter classicAdapter;
    /**
     * Index i holds the rows of intent group i; getAdapter and setRoomData look rows up as
     * allDatas.get(group).get(position).
     */
    public List<List<Map<String, Object>>> allDatas = new ArrayList<List<Map<String, Object>>>(
            10);
    private long lastClickTime;
    private Spanned introduce;
    private View[] tabs;
    private ImageView[] titleTextViews;
    private ImageView[] titleCursorViews;
    private GridView[] grids;

    /**
     * Also the index of the shown grid and the tag of the selected tab; changeTab updates it.
     */
    private int currentTabIndex = 0;
    private Drawable mSrc[];

    private Drawable[] mBg;

    private Drawable noStartBg;

    private Drawable itemBg;

    private Drawable vipImg;

    private Drawable[] mDiaozhui;

    private Animation enterFromRight;
    private Animation leaveToRight;
    private Animation enterFromLeft;
    private Animation leaveToLeft;

    private ArrayList<Integer> multiples;
    private ArrayList<Integer> bouts;
    private ArrayList<String> names;

    @Override
    public void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.treasure_list);
        // The wait indicator is dismissed by the delayed ignoreWait call below after 1000 ms,
        // independent of when the data setup finishes.
        WaWaSystem.showWait(getApplicationContext(), null, null);
        initDrawable();
        initButtons(this);
        initBottomBg();
        initTabs(this);
        initBackground();
        // The worker thread only sleeps; all view and data work is posted back to the main thread,
        // since views may only be touched there. The grids have no adapters until this posted work
        // runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initDatas();
                        initLayout(TreasureActivity.this);
                        initAnimations();
                        setDiaozhui();
                    }
                });

            }
        }).start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WaWaSystem.ignoreWait();
            }
        }, 1000);

    }

    /**
     * Fills the fixed frame parts of the screen with images from mImageCache.
     */
    public void initBottomBg() {
        findViewById(R.id.bottom_bg_left).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_side));
        findViewById(R.id.bottom_magin)
                .setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bottom_magin_bg));
        findViewById(R.id.bottom_bg_bottom).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_line));
        findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.rank_bg_new));
        findViewById(R.id.diaozui_layout).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.diaozhui));
    }

    /**
     * Shows the first image of the set loaded into mDiaozhui.
     */
    private void setDiaozhui() {
        ImageView vDiao = (ImageView) findViewById(R.id.diao_zhui);
        vDiao.setBackgroundDrawable(mDiaozhui[0]);
    }

    /**
     * mSrc must hold at least 13 drawables because initTabs reads index 12, and mBg at least two:
     * index 0 marks the selected tab and index 1 the others.
     */
    private void initDrawable() {

        noStartBg = mImageCache.getDrawable(R.drawable.mission_no_start);

        itemBg = mImageCache.getDrawable(R.drawable.charge_item_bg);

        vipImg = mImageCache.getDrawable(R.drawable.redcrystal_vip);

        mBg = mImageCache.getDrawables(R.drawable.charge_btn_bg, 1, 2, 1.0f,
                true);

        mSrc = mImageCache.getDrawables(R.drawable.btn_txt, 13, 1, 1.0f, true);

        mDiaozhui = mImageCache.getDrawables(R.drawable.chongzhi, 1, 6, 1.0f,
                true);
    }

    private void initAnimations() {
        enterFromLeft = AnimationUtils.loadAnimation(this,
                R.anim.push_enter_from_left);
        leaveToLeft = AnimationUtils.loadAnimation(this,
                R.anim.push_leave_to_left);
        enterFromRight = AnimationUtils.loadAnimation(this,
                R.anim.push_enter_from_right);
        leaveToRight = AnimationUtils.loadAnimation(this,
                R.anim.push_leave_to_right);

    }

    /**
     * For each group i below the "count" extra, reads the lists keyed by PROGRESS_NUMBER+i,
     * TXT_TITLE+i and GAMEZONEID+i and turns every bout count into a row map. names must be at
     * least as long as bouts, since row j reads names.get(j). A missing bouts list ends the loop
     * early, so later groups are dropped and allDatas stays shorter; with a count of 0 nothing is
     * read and gameZoneIDs keeps its earlier value.
     */
    private void initDatas() {
        Intent it = getIntent();
        int count = it.getIntExtra("count", 0);

        for (int i = 0; i < count; i++) {
            multiples = it.getIntegerArrayListExtra(ZONE_MULTIPLE + i);
            bouts = it.getIntegerArrayListExtra(PROGRESS_NUMBER + i);
            if (bouts == null) {
                break;
            }
            names = it.getStringArrayListExtra(TXT_TITLE + i);
            if (i == 0) {
                // The first group replaces the static list; roomSizeWuShuang counts its IDs before
                // later groups are appended to the same list.
                gameZoneIDs = it.getIntegerArrayListExtra(GAMEZONEID + i);
                roomSizeWuShuang = gameZoneIDs.size();
            } else {
                gameZoneIDs.addAll(it.getIntegerArrayListExtra(GAMEZONEID + i));
            }

            LogWawa.i("get bouts:" + bouts.toString());

            int len = bouts.size();
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(
                    len);
            for (int j = 0; j < len; j++) {
                Map<String, Object> map = new HashMap<String, Object>(len);
                // Stores the name text up to its first slash, as cut by getRoomMultipleText.
                map.put(ZONE_MULTIPLE, getRoomMultipleText(names.get(j)));

                LogWawa.i("names.get(j)******" + String.valueOf(bouts.get(j)));
                String progress = "";
                int proValue = 0;
                // With step s from returnRedMember, ((b - 1) / s + 1) * s is the smallest multiple
                // of s that is at least b. If b is not that multiple, it is the target; if b sits
                // exactly on a multiple, the next one is used, so for b of 0 or more the target
                // stays above b and the percent below 100. For s = 20: b = 25 gives target 40 and
                // 62 percent; b = 40 gives target 60 and 66 percent; b = 0 gives -1 / 20 = 0 in
                // Java, target 20 and 0 percent.
                if (bouts.get(j) != ((bouts.get(j) - 1)
                        / returnRedMember() + 1) * returnRedMember()) {
                    progress = String
                            .format(getString(R.string.treasure_progress),
                                    bouts.get(j),
                                    ((bouts.get(j) - 1) / returnRedMember() + 1)
                                            * returnRedMember());
                    // Float division, then the int cast truncates toward zero, e.g. 62.5 becomes
                    // 62.
                    proValue = (int) (1f * bouts.get(j) / (((bouts.get(j) - 1) / returnRedMember() + 1) * returnRedMember()) * 100);
                } else {
                    progress = String
                            .format(getString(R.string.treasure_progress),
                                    bouts.get(j),
                                    ((bouts.get(j) - 1) / returnRedMember() + 2)
                                            * returnRedMember());
                    proValue = (int) (1f * bouts.get(j) / (((bouts.get(j) - 1) / returnRedMember() + 2) * returnRedMember()) * 100);
                }
                LogWawa.i("\u4efb\u52a1\u8fdb\u5ea622222-------->" + proValue);
                map.put(PROGRESS_NUMBER, progress);
                map.put(PROGRESS_NO, proValue);
                // Members get the treasure_title1 string and others treasure_title, each formatted
                // with the room name.
                if(MemberManager.isMember()) {
                    map.put(TXT_TITLE, String.format(
                            getString(R.string.treasure_title1), names.get(j)));
                } else {
                    map.put(TXT_TITLE, String.format(
                            getString(R.string.treasure_title), names.get(j)));
                }
                map.put(TXT_TITLE_NAME, names.get(j));

                // 1 marks a room with at least one bout; setRoomData shows the progress widgets
                // only for 1.
                map.put(PROCEING, bouts.get(j) > 0 ? 1 : 0);
                list.add(map);
            }
            allDatas.add(list);
        }
        // Sends the collected zone IDs; getBoxInfo sends nothing when the list is null.
        getBoxInfo(gameZoneIDs);

    }

    /**
     * Only delegates to initGrids.
     */
    private void initLayout(Activity context) {
        initGrids(context);

    }

    /**
     * Uses the first image of the set loaded from using_button as the back button background.
     */
    private void initBackground() {
        findViewById(R.id.btn_treasure_back).setBackgroundDrawable(
                new BitmapDrawable(getResources(), mImageCache.getBitmaps(
                        R.drawable.using_button, 1, 4, 1.05f, true)[0]));
    }

    /**
     * Ties each grid to one data group. Overseas, grids A, B and C show groups 2, 1 and 0;
     * otherwise A shows group 0, B group 1, and C gets no adapter. The grid index equals the tab
     * tag, so tab i shows grids[i]. The flipper starts on its first child.
     */
    private void initGrids(Activity context) {
        grids = new GridView[3];
        grids[0] = (GridView) context.findViewById(R.id.grid_treasure_contentA);
        grids[1] = (GridView) context.findViewById(R.id.grid_treasure_contentB);
        grids[2] = (GridView) context.findViewById(R.id.grid_treasure_contentC);
        if (WaWaSystem.isOverSea()) {
            for (int i = 0; i < grids.length; i++) {
                if (i == 0) {
                    taiwanAdapter = getAdapter(context, 2);
                    grids[i].setAdapter(taiwanAdapter);
                }
                if (i == 1) {
                    wuShuangAdapter = getAdapter(context, 1);
                    grids[i].setAdapter(wuShuangAdapter);
                }
                if (i == 2) {
                    classicAdapter = getAdapter(context, 0);
                    grids[i].setAdapter(classicAdapter);
                }
                grids[i].setSelector(new ColorDrawable(0));// transparent selector
            }

        } else {
            for (int i = 0; i < grids.length; i++) {
                if (i == 0) {
                    classicAdapter = getAdapter(context, 0);
                    grids[i].setAdapter(classicAdapter);
                }
                if (i == 1) {
                    wuShuangAdapter = getAdapter(context, 1);
                    grids[i].setAdapter(wuShuangAdapter);
                }

                grids[i].setSelector(new ColorDrawable(0));// transparent selector
            }
        }

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper_treasure);
        flipper.setDisplayedChild(0);
    }

    /**
     * Scales red, green and blue by 0.7 and keeps alpha, e.g. a channel value of 200 becomes 140.
     */
    private ColorFilter getDarkColorFilter() {
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setScale(0.7f, 0.7f, 0.7f, 1.0f);
        return new ColorMatrixColorFilter(cm1);
    }

    @Override
    @Deprecated
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no image cache exists.
        if (mImageCache != null) {
            mImageCache.recycle();
        }
    }

    /**
     * Builds three tabs whose tags 0, 1 and 2 match the grid indexes used by changeTab. Tab C's
     * layout and grid C are made visible here only overseas, the one case where grid C gets an
     * adapter in initGrids.
     */
    private void initTabs(Activity context) {

        if (WaWaSystem.isOverSea()) {
            findViewById(R.id.taiwan_game_cursor_layout).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.grid_treasure_contentC).setVisibility(
                    View.VISIBLE);
        }
        View btn_tabA = findViewById(R.id.wushuang_game_cursor_layout);
        View btn_tabB = findViewById(R.id.classic_game_cursor_layout);
        View btn_tabC = findViewById(R.id.taiwan_game_cursor_layout);
        tabs = new View[]{btn_tabA, btn_tabB, btn_tabC};
        titleTextViews = new ImageView[2];
        titleTextViews[0] = (ImageView) findViewById(R.id.wushuang_game_btn);
        titleTextViews[1] = (ImageView) findViewById(R.id.classic_game_btn);
        titleCursorViews = new ImageView[3];
        titleCursorViews[0] = (ImageView) findViewById(R.id.wushuang_game_cursor);
        titleCursorViews[1] = (ImageView) findViewById(R.id.classic_game_cursor);
        titleCursorViews[2] = (ImageView) findViewById(R.id.taiwan_game_cursor);
        // Each cursor gets its label image from mSrc; overseas the first and third tabs use images
        // 12 and 7, otherwise the first uses 7.
        titleCursorViews[1].setBackgroundDrawable(mSrc[8]);
        if (WaWaSystem.isOverSea()) {
            titleCursorViews[0].setBackgroundDrawable(mSrc[12]);
            titleCursorViews[2].setBackgroundDrawable(mSrc[7]);
        } else {
            titleCursorViews[0].setBackgroundDrawable(mSrc[7]);
        }
        // Tab 0 starts selected, matching the initial currentTabIndex of 0.
        tabs[0].setBackgroundDrawable(mBg[0]);
        tabs[1].setBackgroundDrawable(mBg[1]);
        tabs[2].setBackgroundDrawable(mBg[1]);

        ListenerUtil.OnClickListener tabListener = new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                int index = (Integer) v.getTag();
                // A click on the already selected tab does nothing, so no sound or animation
                // replays.
                if (index != currentTabIndex) {
                    SoundManager.play("sound/common/hall_tab_change.ogg");
                    for (int i = 0; i < 3; i++) {
                        if (i == index) {
                            tabs[i].setBackgroundDrawable(mBg[0]);

                        } else {
                            tabs[i].setBackgroundDrawable(mBg[1]);
                        }
                    }
                    changeTab(v);

                }

            }
        };

        for (int i = 0; i < tabs.length; i++) {

            tabs[i].setOnClickListener(tabListener);
            tabs[i].setTag(i);

        }

    }

    /**
     * Closing plays a sound, finishes and uses the same exit animation as onBackPressed.
     */
    private void initButtons(Activity context) {
        ImageButton vClose = (ImageButton) context
                .findViewById(R.id.btn_treasure_back);
        ChangeImageButtonStyle.setButtonStateChangeListener(vClose);
        vClose.setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                finish();
                overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
            }
        });
    }

    /**
     * index is the data group in allDatas this adapter shows, fixed at creation.
     */
    private BaseAdapter getAdapter(final Activity context, final int index) {
        return new BaseAdapter() {

            @Override
            public int getCount() {
                List<Map<String, Object>> list = null;

                // Returns 0 rows when the group does not exist, for example when initDatas stopped
                // early and allDatas holds fewer groups.
                if (allDatas.size() != 0 && index < allDatas.size()
                        && list == null) {
                    LogWawa.e("---->>try do this" + index);
                    list = allDatas.get(index);
                }

                if (list == null) {
                    Log.e(TAG, "list=null");
                    return 0;
                }
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are read straight from allDatas by position in getView, not through
                // getItem.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Views are built once and reused. Only the fields set in setRoomData and the
                // introduction text follow the position on later binds.
                if (convertView == null) {
                    convertView = buildRoomView(position, index);
                }
                ViewHost host = (ViewHost) convertView.getTag();
                setRoomData(host, position, index);
                // Applies only when the user is neither a member nor able to buy membership; the
                // name used is the row's name cut at its first slash.
                if (!MemberManager.canBuyMember() && !MemberManager.isMember()) {
                    String txtTiltecut = gettxtTiltecut(((String) allDatas
                            .get(index).get(position).get(TXT_TITLE_NAME)));
                    ((TextView) convertView.findViewById(R.id.txt_treasure_text))
                            .setText(GameHelp.getRichString(String.format(
                                    getString(R.string.treasure_introduce1), txtTiltecut)));
                }
                return convertView;
            }

        };
    }

    /**
     * The currentTabIndex parameter is the adapter's data group and shadows the field of the same
     * name. Builds a row view, stores its widgets in a ViewHost set as the view tag, and sets the
     * VIP widgets from the membership state at build time. It also writes the shared introduce
     * field, so the last built row decides what getIntroduceText returns.
     */
    private View buildRoomView(int position, int currentTabIndex) {

        Log.i(TAG, "Build new room view.");
        View convertView = getLayoutInflater().inflate(
                R.layout.treasure_item1, null);

        convertView.setBackgroundDrawable(itemBg);
        ViewHost host = new ViewHost();

        host.txtTilte = (TextView) convertView
                .findViewById(R.id.txt_treasure_title);
        host.proTxt = (TextView) convertView
                .findViewById(R.id.treasure_pro_txt);
        host.proTxt.setTypeface(WawaTypeface
                .getSquareGBKTypeface(mContext));

        // On ASUS the custom typeface is skipped for the title; setRoomData gives it the default
        // bold face instead.
        if (!WaWaSystem.hasPlatform("ASUS")) {
            host.txtTilte.setTypeface(WawaTypeface
                    .getSquareGBKTypeface(mContext));
        }

        host.trePro = (ProgressBar) convertView
                .findViewById(R.id.treasure_progress);

        host.noStart = (ImageView) convertView.findViewById(R.id.trea_result);
        host.noStart.setBackgroundDrawable(noStartBg);
        host.txtProgress = (TextView) convertView
                .findViewById(R.id.txt_treasure_progress);
        host.proceding = (ImageView) convertView.findViewById(R.id.trea_result);
        host.btn_s = (ImageButton) convertView
                .findViewById(R.id.line_treasure_vip);

        host.btn_s.setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.bg_btn_deep_color));
        host.vip_icon = (ImageView) convertView.findViewById(R.id.vip_icon);
        host.vip_icon.setBackgroundDrawable(vipImg);
        // Shrinks the VIP icon to 55 percent of its layout size, e.g. 40 by 40 px becomes 22 by
        // 22.
        int height_icon = host.vip_icon.getLayoutParams().height;
        int width_icon = host.vip_icon.getLayoutParams().width;
        host.vip_icon.getLayoutParams().height = (int) (height_icon * 0.55f);
        host.vip_icon.getLayoutParams().width = (int) (width_icon * 0.55f);

        host.vip_day = (TextView) convertView.findViewById(R.id.vip_day);

        String vip_day_tv = String.format(getResources().getString(
                R.string.treasure_vip_day), MemberManager.getMemberPeriod());

        host.vip_day.setText(vip_day_tv);

        host.tv_bg = (ImageView) convertView.findViewById(R.id.tv_bg_vip);
        int width_vip = host.tv_bg.getLayoutParams().width;

        host.vip = (StrokeTextView) convertView.findViewById(R.id.btn_tv);
        host.vip.setTypeface(WawaTypeface
                .getSquareGBKTypeface(mContext));
        host.vip.setBackgroundDrawable(mImageCache
                .getDrawable(R.drawable.bg_btn_deep_color));
        host.vip.disableStroke();
        host.useBtn = (RelativeLayout) convertView
                .findViewById(R.id.vip_usebtn_layout);

        // All VIP widgets start hidden; the checks below reveal only the ones for the current
        // membership state.
        host.btn_s.setVisibility(View.GONE);
        host.vip.setVisibility(View.GONE);
        host.vip_day.setVisibility(View.GONE);
        host.vip_icon.setVisibility(View.GONE);
        host.useBtn.setVisibility(View.GONE);

        // Members see the membership days and icon; others see the VIP text button.
        if (MemberManager.isMember()) {
            host.btn_s.setVisibility(View.GONE);
            host.vip.setVisibility(View.GONE);
            // Narrows the background by 10 px from its layout width.
            host.tv_bg.getLayoutParams().width = width_vip - 10;
            host.vip_day.setVisibility(View.VISIBLE);
            host.vip_icon.setVisibility(View.VISIBLE);

            introduce = GameHelp
                    .getRichString(getString(R.string.treasure_introduce));

        } else {
            host.btn_s.setVisibility(View.GONE);
            host.vip.setVisibility(View.VISIBLE);
            host.vip_day.setVisibility(View.GONE);
            host.vip_icon.setVisibility(View.GONE);
        }

        // The intro text is settled here: treasure_introduce1 with the room name when membership
        // is neither held nor purchasable, otherwise treasure_introduce.
        if (!MemberManager.canBuyMember() && !MemberManager.isMember()) {
            host.useBtn.setVisibility(View.GONE);
            host.tv_bg.getLayoutParams().width = width_vip - 10;
            String txtTiltecut = gettxtTiltecut(((String) allDatas
                    .get(currentTabIndex).get(position).get(TXT_TITLE_NAME)));
            introduce = GameHelp.getRichString(String.format(
                    getString(R.string.treasure_introduce1), txtTiltecut));
        } else {
            host.useBtn.setVisibility(View.VISIBLE);
            introduce = GameHelp
                    .getRichString(getString(R.string.treasure_introduce));
        }
        host.vip_icon.setOnClickListener(new ListenerUtil.OnClickListener() {

            @Override
            public void onClickSingle(View v) {
                // lastClickTime is shared by both VIP listeners across all rows, so any VIP tap
                // blocks the others for 2000 ms.
                if (System.currentTimeMillis() - lastClickTime >= 2000) {
                    lastClickTime = System.currentTimeMillis();
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                ChangeImageButtonStyle.setButtonStateChangeListener2(v);
                // When membership can't be bought the dialog is shown instead of sending an
                // application.
                if (!MemberManager.canBuyMember()) {
                    new RedMemberDialog(mContext).show();
                } else {
                    WaWaSystem.showWait(mContext, null, null);
                    MemberManager.applyForMember();
                }
            }
            }
        });
        host.vip.setOnClickListener(new ListenerUtil.OnClickListener() {
            @Override
            public void onClickSingle(View v) {
                // Same 2000 ms gate as the icon, but this button always applies for membership.
                if (System.currentTimeMillis() - lastClickTime >= 2000) {
                    lastClickTime = System.currentTimeMillis();
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                ChangeImageButtonStyle.setButtonStateChangeListener2(v);
                WaWaSystem.showWait(mContext, null, null);
                MemberManager.applyForMember();
            }
            }
        });
        System.out.println(getIntroduceText());
        ((TextView) convertView.findViewById(R.id.txt_treasure_text))
                .setText(getIntroduceText());
        // getView reads the ViewHost back from this tag.
        convertView.setTag(host);
        return convertView;
    }

    /**
     * Binds one row: progress text, title up to its first slash, bar value and which widgets show.
     * The currentTabIndex parameter is the data group, not the field.
     */
    private void setRoomData(ViewHost host, int position, int currentTabIndex) {
        Map<String, Object> map = allDatas.get(currentTabIndex).get(position);
        host.txtProgress.setText(GameHelp.getRichString((String) map
                .get(PROGRESS_NUMBER)));
        getroomText(((String) map
                .get(ZONE_MULTIPLE)));

        // TXT_TITLE holds the already formatted title, so the slash cut applies to the formatted
        // text.
        String txtTiltecut = gettxtTiltecut(((String) map.get(TXT_TITLE)));
        host.txtTilte.setText(txtTiltecut);
        if (WaWaSystem.hasPlatform("ASUS")) {
            host.txtTilte.setTypeface(Typeface.DEFAULT_BOLD, 0);
        }
        int pro = (Integer) map.get(PROGRESS_NO);
        LogWawa.i("\u4efb\u52a1\u8fdb\u5ea63333-------->" + pro);
        host.trePro.setProgress(pro);
        // Rooms with no bouts show the trea_result image and hide the bar and both progress texts;
        // others do the reverse.
        if ((Integer) map.get(PROCEING) == 0) {
            host.proceding.setVisibility(View.VISIBLE);
            host.trePro.setVisibility(View.INVISIBLE);
            host.proTxt.setVisibility(View.INVISIBLE);
            host.txtProgress.setVisibility(View.INVISIBLE);
        } else {
            host.proceding.setVisibility(View.INVISIBLE);
            host.trePro.setVisibility(View.VISIBLE);
            host.proTxt.setVisibility(View.VISIBLE);
            host.txtProgress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the text before the first slash, e.g. "abc/def" gives "abc", or the whole text when
     * there is no slash.
     */
    private String getRoomMultipleText(String multiple) {
        if (multiple.contains("/"))
            return multiple.substring(0, multiple.indexOf("/"));
        else
            return multiple;
    }

    /**
     * Refreshes the target grid's adapter, then flips to it. Moving to a higher tab index slides
     * the new page in from the right and the old one out to the left; a lower index does the
     * opposite. The child is found with indexOfChild, so the grid's position in the flipper need
     * not equal the tab index.
     */
    private void changeTab(View v) {

        int oldTabIndex = currentTabIndex;

        currentTabIndex = (Integer) v.getTag();

        LogWawa.e("--------->>" + oldTabIndex);

        LogWawa.e("--------->>" + (Integer) v.getTag());

        boolean toLeft = (currentTabIndex > oldTabIndex);

        ((BaseAdapter) grids[currentTabIndex].getAdapter())
                .notifyDataSetChanged();

        ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper_treasure);

        flipper.setInAnimation(toLeft ? enterFromRight : enterFromLeft);

        flipper.setOutAnimation(toLeft ? leaveToLeft : leaveToRight);

        int childIndex = flipper.indexOfChild(grids[currentTabIndex]);

        flipper.setDisplayedChild(childIndex);
    }

    /**
     * Returns the text last set by buildRoomView, or null before any row was built.
     */
    private Spanned getIntroduceText() {

        return introduce;

    }

    @Override
    public void _onDestroy() {
        super._onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
    }

    /**
     * One twelfth of the screen height, e.g. 720 gives 60.
     */
    private int getMultipleTextHeight() {
        return (int) (getScreenHeight() / 12.0f);
    }

    /**
     * Names longer than 5 characters become their first 5, a line break and their last character,
     * e.g. "ABCDEFG" gives "ABCDE", newline, "G"; shorter names come back unchanged.
     */
    private String getroomText(String roomname) {
        String s = "";
        if (roomname.length() > 5) {
            String room_firstname = roomname.substring(0, 5);
            String room_lastname = roomname.substring(roomname.length() - 1);
            s = room_firstname + "\n" + room_lastname;
        } else {
            s = roomname;
        }
        return s;

    }

    /**
     * Returns the part before the first slash, or the whole text without one; a leading slash
     * gives an empty string, and a null argument throws a NullPointerException.
     */
    private String gettxtTiltecut(String Tiltecut) {
        String s = "";
        String tt = new String(Tiltecut);
        String[] ts = tt.split("/");
        s = ts[0];

        return s;

    }

    private int getScreenHeight() {
        return WaWaSystem.screenHeight;
    }

    /**
     * Holds one row's widgets so setRoomData can rebind a reused view through the tag.
     */
    class ViewHost {
        ImageView noStart;
        ImageView proceding;
        TextView txtProgress;
        ProgressBar trePro;
        public ImageView tv_bg;
        TextView txtTilte;
        TextView proTxt;
        ImageButton btn_s;
        public StrokeTextView vip;
        ImageButton vip_btns;
        public ImageView vip_icon;
        public RelativeLayout vip_icon_layout;
        public TextView vip_day;
        public RelativeLayout useBtn;
        public RelativeLayout room_bg;
    }

    /**
     * Ratio of screen height to 480, e.g. 720 gives 1.5.
     */
    public float getHeightScale() {
        return getScreenHeight() / 480f;
    }

    /**
     * Ratio of screen width to 854, e.g. 1708 gives 2.0.
     */
    public float getWidthScale() {
        return WaWaSystem.screenWidth / 854f;
    }

    /**
     * Step between progress targets used in initDatas: 10 bouts for members, 20 otherwise.
     */
    private int returnRedMember() {
        return MemberManager.isMember() ? vip_progress : ordinary_progress;
    }

    // Requests the treasure box data for the given game zones
    public void getBoxInfo(ArrayList<Integer> gameZoneIDs) {
        // A null list sends nothing.
        if (gameZoneIDs != null) {
            // The game ID is the first comma-separated part of the game_id string resource; a part
            // that is not an integer makes parseInt throw NumberFormatException.
            int gameId = Integer.parseInt(MyApplication.app.getString(R.string.game_id).split(",")[0]);
            AllMessage.sendRequestGameData(gameId, gameZoneIDs);
            System.out.println("kai:=====\u53d1\u9001\u5b9d\u7bb1\u6570\u76ee\u6d88\u606f==gameZoneIDs");
        }
    }
}
