/*
 * Runs a shop screen with three title pages of item grids. The portrait page holds four sub-tab
 * grids in its own flipper, and the fourth of those shows a single fixed welfare entry. Static
 * views are built on creation; after a short delay a ShopHandler is created and the rest of setup
 * is queued on mHandler, so shopHandler stays null until that block runs. Item data sits in
 * allDatas keyed by item id, while idMap, finishLoadedMap and flashMap use the key title tab × 100
 * + sub tab. The handler fills these and calls flashItemImages and updateAdapter to redraw, and
 * tapped items open purchase dialogs that send requests through shopHandler.
 */
package com.obreno.wawapak.hall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.font.BitmapFont;
import com.obreno.wawapak.font.FontPainter;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.game.lord.util.RemoteImageUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.SfmLoader;
import com.obreno.wawapak.item.billingV3.GooglePlayBilling;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tw.com.dravonex.R;

public class ShopActivity extends GameActivity{

    /**
     * Values stored per grid key in finishLoadedMap. Grids start at STATE_EMPTY, and resetLoadFlag
     * treats only STATE_RECEIVED as "nothing more to page in"; STATE_REQUESTED is never read in
     * this class.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_REQUESTED = 1;
    public static final int STATE_RECEIVED = 2;

    /**
     * Portrait sub-tab indices, which are also indices into allGrids[TAB_PORTRAIT], the sub-tab
     * buttons and tabsLayout. Index 3, the welfare tab, has no constant and is tested as the
     * literal 3 throughout.
     */
    public static final int SUB_TAB_MALE = 0;
    public static final int SUB_TAB_FEMALE = 1;
    public static final int SUB_TAB_OTHER = 2;

    /**
     * Title tab indices shared by mainTabs, pages, allGrids and colNumbers, and used as the
     * hundreds part of every grid key, so TAB_PORTRAIT with sub tab 2 gives key 102.
     */
    public static final int TAB_PROPERTY = 0;
    public static final int TAB_PORTRAIT = 1;
    public static final int TAB_VIP = 2;

    //数据点
    private static int count = 0;
    /**
     * Each key takes the next value of count, so declaration order fixes the numbers: ITEM_ID is
     * 0, ITEM_IMAGE is 2 and ITEM_MARK is 12. Static initialisers run in textual order, so count
     * must stay declared above these lines.
     */
    public static final int ITEM_ID = count++;
    public static final int STORE_TYPE = count++;
    public static final int ITEM_IMAGE = count++;
    public static final int ITEM_NAME = count++;
    public static final int ITEM_DESCRIBE = count++;
    public static final int ITEM_INTRODUCE = count++;
    public static final int ITEM_COSUME_CODE = count++;
    public static final int ITEM_TIME_UNIT = count++;
    public static final int DEAD_TIME = count++;
    public static final int PRICE_ICON = count++;
    public static final int PRICE_NUMBER = count++;
    public static final int PRICE_VIP_NUMBER = count++;
    public static final int ITEM_MARK = count++;

    /**
     * Items fetched per page load. Divided by the column count it gives rows per request, e.g. 12
     * / 4 columns = 3 rows, or 12 / 3 = 4 rows.
     */
    public static int maxItemsCount = 12;

    /**
     * Returned as-is by getDiscount. As a multiplier, 0.8 × 1000 gives 800.
     */
    private static final float goldenVipDiscount = 0.8f;

    public static final boolean debug = false;

    private Drawable priceBg;
    private Drawable item_bg;
    private Drawable introcuce_bg;
    private Drawable imgClose;
    private Drawable imgItemBg;
    Drawable brwPropertyBg;
    private Bitmap bmpMarkNew;
    private Bitmap bmpMarkHot;
    private BitmapDrawable defaultImage;
    /**
     * Sheets sliced in initDrawable. mBg[0] is the selected sub-tab background and mBg[1] the
     * unselected one, mSrc supplies the sub-tab button faces, and mDiaozhui feeds setDiaozhui.
     */
    private Drawable[] mSrc;
    private Drawable[] mBg;
    private Drawable[] mDiaozhui;
    private Drawable mCMSDKHeTitle;
    private Drawable mCMSDKHeDrawable;
    /**
     * currentSubTab is kept when the title tab changes. The item click handler checks
     * currentSubTab == 3 without looking at the title tab.
     */
    public int currentTitleTab;
    public int currentSubTab;
    private ViewFlipper mainFlipper;
    private ImageView[] mainTabs;
    private View[] pages;

    private Animation enterFromLeft;
    private Animation leaveToLeft;
    private Animation enterFromRight;
    private Animation leaveToRight;
    private Animation rotate180;

    /**
     * allDatas maps item id to a data map keyed by the ITEM_* constants. Readers cast ITEM_IMAGE
     * and ITEM_MARK to Drawable and name, prices and dead time to String. idMap maps a grid key to
     * its ids in display order, where list index equals grid position. flashMap marks keys already
     * handled by flashItemImages.
     */
    private Map<Integer, Map<Integer, Object>> allDatas = new HashMap<Integer, Map<Integer, Object>>();
    private Map<Integer, List<Integer>> idMap = new HashMap<Integer, List<Integer>>();
    private Map<Integer, Boolean> flashMap = new HashMap<Integer, Boolean>();

    /**
     * Static map from item id to its VIP flag, shared by every instance. resetItemImages reads it
     * for each id still missing an image to pick the image size level.
     */
    public static HashMap<Integer, Boolean> isVIP =new HashMap<Integer, Boolean>();
    //列数配置
    private static int[] colNumbers = new int[]{
        3, 4, 3
    };
    /**
     * Indexed as [title tab][sub tab]: one grid each for property and VIP, four for portrait. Each
     * grid's tag holds its SfmLoader.
     */
    private GridView[][] allGrids;
    private ShopHandler shopHandler;
    protected String TAG = "ShopActivity";

    LinearLayout[] tabsLayout;

    /**
     * isVIPSize is rewritten per id inside resetItemImages just before getImageSize reads it, so
     * checkImage sees whatever the last processed id left. hasVIP only ever becomes true here and
     * gates the purchase dialog on non-portrait tabs.
     */
    public boolean isVIPSize = false;
    public boolean hasVIP = false;
    public boolean imageUpdating = false;
    private int vipLevel = 0;
    private int cash = 0;
    /**
     * Stays 9 until initStrings replaces it with the shop_image_size resource; getImageSize
     * subtracts from it on small screens.
     */
    private int baseImageSize = 9;

    /**
     * finishLoadedMap is keyed by full grid key. lastIndexMap is keyed by sub tab alone and counts
     * rows already requested for that grid.
     */
    public Map<Integer, Integer> finishLoadedMap = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> lastIndexMap = new HashMap<Integer, Integer>();
    private View btns_subTabs;
    private View blockView;

    /**
     * Builds views that need no server data first. The worker thread then sleeps, creates the
     * handler and posts the remaining setup to mHandler. Anything that dereferences shopHandler,
     * such as execute or onLoadData, relies on that posted block having run.
     */
    @Override
    public void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        setContentView(R.layout.shop_main);
        WaWaSystem.showWait(this, null, null);
        initStaticBitmap();
        initDrawable();
        initTitleTabs();
        initSubTabs();
        initBackground();
        initBottomBg();

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // An interrupt is only logged, and the handler is still created afterwards.
                    Thread.sleep(300);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                shopHandler = new ShopHandler(mHandler, ShopActivity.this);
                mHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Order matters here. initGlobalDatas sets vipLevel before any grid view
                        // is styled, and initLayout needs initBlockView because flashItemImages
                        // and onLoadData toggle blockView. endBlock then lifts the overlay.
                        initGlobalDatas();
                        initSystemButtons();
                        initBlockView();
                        initLayout();
                        setDiaozhui();
                        endBlock();
                    }

                });
            }
        }).start();
    }
    /**
     * Puts the fifth image of the mDiaozhui sheet on the pendant view. It must run after
     * initDrawable has filled the array.
     */
    private void setDiaozhui()
    {
        ImageView vDiao = (ImageView)findViewById(R.id.diao_zhui);
        vDiao.setBackgroundDrawable(mDiaozhui[4]);
    }
    private void initDrawable()
    {
        mBg = mImageCache.getDrawables(R.drawable.charge_btn_bg, 1,2,1.0f, true);
        mSrc = mImageCache.getDrawables(R.drawable.btn_txt, 13, 1,1.0f,true);
        mDiaozhui = mImageCache.getDrawables(R.drawable.chongzhi, 1, 6, 1.0f, true);
        mCMSDKHeTitle = mImageCache.getDrawable(R.drawable.cmsdk_gift_title); 
        mCMSDKHeDrawable = mImageCache.getDrawable(R.drawable.cmsdk_gift);
    }
    private void initLayout()
    {
        initGrids();
        initPersonalInfo();
        initAnimation();
        initStrings();
        hkSettings();
    }

    private void initStrings()
    {
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer.
        // This runs after initGrids, so nothing earlier in setup sees the new value.
        baseImageSize = Integer.parseInt(this.getString(R.string.shop_image_size));
    }
    /**
     * Returning true consumes every touch. While startBlock keeps this view visible and in front,
     * the grids and buttons underneath receive nothing.
     */
    private void initBlockView()
    {
        blockView = findViewById(R.id.view_shop_block);
        blockView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                LogWawa.i(" on block view touch."
                        +"Action="+event.getAction());
                return true;
            }
        });
    }

    private void initAnimation()
    {
        enterFromLeft = AnimationUtils.loadAnimation(this, R.anim.push_enter_from_left);
        leaveToLeft = AnimationUtils.loadAnimation(this, R.anim.push_leave_to_left);
        enterFromRight = AnimationUtils.loadAnimation(this, R.anim.push_enter_from_right);
        leaveToRight = AnimationUtils.loadAnimation(this, R.anim.push_leave_to_right);
        rotate180 = AnimationUtils.loadAnimation(this, R.anim.rotate180);
    }

    /**
     * Uses the first of the four using_button bitmaps, scaled by 1.05, as the return button
     * background. It also stores btns_subTabs, which tabChange shows or hides.
     */
    private void initBackground()
    {
        Bitmap[] usingSrc;
        BitmapDrawable[] backGroundSrc;
        usingSrc = mImageCache.getBitmaps(R.drawable.using_button, 1, 4, 1.05f, true);
        backGroundSrc=new BitmapDrawable[1];
        backGroundSrc[0]=new BitmapDrawable(getResources(),usingSrc[0]);
        findViewById(R.id.btn_shop_return).setBackgroundDrawable(backGroundSrc[0]);
        findViewById(R.id.flipper_shop_main).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.frame_hall));
        findViewById(R.id.head_arrowImageView).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.arrow));
        btns_subTabs = findViewById(R.id.layout_shop_sub_tabs);
    }

    private void initStaticBitmap()
    {
        priceBg = mImageCache.getDrawable(R.drawable.head_item_price_bg);
        Resources res = this.getResources();
        if(bmpMarkNew == null) 
        {
            
        }
        if(bmpMarkHot == null)
        {
            
        }
        // defaultImage is loaded once and is the placeholder shown in every cell until a remote
        // image arrives; the cast requires a bitmap drawable.
        if(defaultImage == null)
        {
            defaultImage = (BitmapDrawable)mImageCache.getDrawable(R.drawable.achievement_loading);
        }
        imgClose = mImageCache.getDrawable(R.drawable.btn_close);
    }

    /**
     * Renders each title caption into a bitmap, tags each tab with its index, and opens the
     * portrait page. The caption text height is derived from the screen height.
     */
    private void initTitleTabs()
    {
        findViewById(R.id.bg_content).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.rank_bg_new));
        mainFlipper = (ViewFlipper)findViewById(R.id.flipper_shop_main);

        String title_tab[] =
        { getString(R.string.shop_tab_a), getString(R.string.shop_tab_b),
                getString(R.string.shop_tab_c) };
        mainTabs = new ImageButton[]
        { (ImageButton)findViewById(R.id.btn_shop_property_tab),
                (ImageButton)findViewById(R.id.btn_shop_portrait_tab),
                (ImageButton)findViewById(R.id.btn_shop_vip_tab) };
        // Integer division happens before widening, so a 480-pixel height gives 32.0, and the
        // border below becomes (int)(32 / 6.0) = 5 pixels.
        float textHeight = getScreenHeight() / 15;
        View.OnClickListener clickListener = new ListenerUtil.OnClickListener()
        {
            @Override
            public void onClickSingle(View v)
            {
                int index = (Integer)v.getTag();
                if (index != currentTitleTab)
                {
                    SoundManager.play("sound/common/hall_tab_change.ogg");
                    tabChange(index);
                }
            }
        };
        for (int i = 0; i < mainTabs.length; i++)
        {
            // The listener reads this tag back as the tab index and ignores taps on the tab
            // already selected.
            mainTabs[i].setTag(new Integer(i));
            mainTabs[i].setImageBitmap(new BitmapFont(title_tab[i],
                    textHeight).setColor(0xFFFFFFFF).setFont(
                    WawaTypeface.getPosterTypeface(this)).disableBold()
                            .setBorder((int)(textHeight / 6.0f), 0xFF000000)
                            .getBitmap());
            mainTabs[i].setOnClickListener(clickListener);
        }
        pages = new View[]
        { findViewById(R.id.layout_shop_page_1),
                findViewById(R.id.layout_shop_page_2),
                findViewById(R.id.layout_shop_page_3) };
        // Tab 1 takes the very same params object as tab 0, so later changes to one apply to both.
        mainTabs[1].setLayoutParams(mainTabs[0].getLayoutParams());

        // All three title tabs start hidden, and hkSettings later reveals only the VIP tab for
        // region "hk". tabChange(1) works because currentTitleTab starts at 0. At this point
        // allGrids is null and btns_subTabs is unassigned, so resetLoadFlag and setVisibility do
        // nothing and flashItemImages finds no ids.
        mainTabs[0].setVisibility(View.INVISIBLE);
        mainTabs[2].setVisibility(View.INVISIBLE); 
        mainTabs[1].setVisibility(View.INVISIBLE); 
        tabChange(1);
    }
    /**
     * Sets up the four portrait sub-tab buttons and their container layouts, indexed like the
     * SUB_TAB constants plus 3 for welfare.
     */
    private void initSubTabs()
    {
        Button[] tabs = new Button[]
        { (Button)findViewById(R.id.btn_shop_male_tab),
                (Button)findViewById(R.id.btn_shop_female_tab),
                (Button)findViewById(R.id.btn_shop_other_tab), 
                (Button)findViewById(R.id.btn_shop_he_tab)};

        tabsLayout = new LinearLayout[]
                { (LinearLayout)findViewById(R.id.btn_shop_male_tab_layout),
                        (LinearLayout)findViewById(R.id.btn_shop_female_tab_layout),
                        (LinearLayout)findViewById(R.id.btn_shop_other_tab_layout),
                        (LinearLayout)findViewById(R.id.btn_shop_he_tab_layout)};
        
        // Hides the welfare tab when the CMSDKHE string is exactly "false" or
        // WaWaSystem.wealSwitch is off. Its button still gets the listener below.
        if (getString(R.string.CMSDKHE).equals("false") || ! WaWaSystem.wealSwitch)
        {
            tabsLayout[3].setVisibility(View.GONE);
        }

        View.OnClickListener clickListener = new ListenerUtil.OnClickListener()
        {
            @Override
            public void onClickSingle(View v)
            {
                int index = (Integer)v.getTag();
                Log.i(TAG, "Sub tab click "+index);
                if (index != currentSubTab)
                {
                    SoundManager.play("sound/common/hall_tab_change.ogg");
                    // The listener captures the local tabs array so subTabChange can read each
                    // button's tag when highlighting.
                    subTabChange(index, tabs);
                }
            }
        };

        tabs[0].setBackgroundDrawable(mSrc[10]);
        tabs[1].setBackgroundDrawable(mSrc[9]);
        tabs[2].setBackgroundDrawable(mSrc[11]);
        tabs[3].setBackgroundDrawable(mCMSDKHeTitle);
        // Sub tab 0 starts with the selected background, matching the initial currentSubTab of 0.
        tabsLayout[0].setBackgroundDrawable(mBg[0]);
        tabsLayout[1].setBackgroundDrawable(mBg[1]);
        tabsLayout[2].setBackgroundDrawable(mBg[1]);
        tabsLayout[3].setBackgroundDrawable(mBg[1]);

        tabs[0].setTag(new Integer(0));
        tabs[0].setOnClickListener(clickListener);
        for (int i = 1; i < tabs.length; i++)
        {
            tabs[i].setTag(new Integer(i));
            tabs[i].setOnClickListener(clickListener);
        }
    }

    /**
     * Narrow screens get one column fewer per tab. For example, 800×480 gives a ratio of 1.67 and
     * keeps {3, 4, 3], while 1024×768 gives 1.33 and switches to {2, 3, 2}.
     */
    private void initGrids()
    {
        float ratio = (float)getScreenWidth() / (float)getScreenHeight();
        if(ratio < 1.6f)
        {
            colNumbers = new int[]{2, 3, 2};
        }
        allGrids = new GridView[][]{
                {(GridView)findViewById(R.id.grid_shop_property)},
                {(GridView)findViewById(R.id.grid_shop_portraitA),
                 (GridView)findViewById(R.id.grid_shop_portraitB),
                 (GridView)findViewById(R.id.grid_shop_portraitC),
                 (GridView)findViewById(R.id.grid_shop_portraitD),},
                {(GridView)findViewById(R.id.grid_shop_vip)}
        };
        // Computed from currentTitleTab, which is already 1 after initTitleTabs. So every grid
        // starts at 12 / 4 = 3 rows, or 12 / 3 = 4 on narrow screens.
        int lastRequestIndex = maxItemsCount / colNumbers[currentTitleTab];
        View footer = findViewById(R.id.include_shop_footer);
        for(int i = 0;i < allGrids.length;i++)
        {
            GridView[] grids = allGrids[i];
            for(int j = 0;j < grids.length ;j++)
            {
                GridView grid = grids[j];
                // Each grid gets its own adapter bound to its title tab. A portrait grid's adapter
                // keeps sub tab 0 until subTabChange first selects that grid.
                grid.setAdapter(new ItemAdapter(i));
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // All loaders share one footer view. Scrolling to the end calls onLoadData, which
                // always loads for the current tabs rather than for this particular grid.
                SfmLoader loader = new SfmLoader(this, footer, grid);
                loader.setOnLoadDataListener(new SfmLoader.OnLoadDataListener()
                {
                    @Override
                    public void onLoadData()
                    {
                        ShopActivity.this.onLoadData();
                    }
                });
                grid.setTag(loader);
                if(grid instanceof GridView)
                {
                    grid.setNumColumns(colNumbers[i]);
                }
                // Keys come out as 0 for property, 100–103 for portrait and 200 for VIP. The
                // non-portrait grids write lastIndexMap key 0, the same slot as portrait sub tab
                // 0, with the same starting value.
                int key = i * 100;
                if(i == 1)
                {
                    finishLoadedMap.put(key + j, STATE_EMPTY);
                    lastIndexMap .put(j,lastRequestIndex);
                } else
                {
                    finishLoadedMap.put(key, STATE_EMPTY);
                    lastIndexMap.put(0, lastRequestIndex);
                }
            }
        }
    }
    /**
     * Raises the touch block, then advances the row counter for the current sub tab and asks the
     * handler for the next page. The block is lifted by flashItemImages once ids arrive.
     */
    private void onLoadData()
    {
        startBlock();
        AsyncTask<Integer, Integer, Integer> load = new AsyncTask<Integer, Integer, Integer>()
        {
            @Override
            protected Integer doInBackground(Integer... params)
            {
                int lastRequestIndex = lastIndexMap.get(currentSubTab);
                int lastIndex = lastRequestIndex;
                // Worked example with 4 columns and 3 rows already requested: the request starts
                // at item 4 × 3 + 1 = 13 (1-based), and the counter becomes 6, so the next load
                // starts at 25.
                lastRequestIndex += maxItemsCount / colNumbers[currentTitleTab];
                lastIndexMap.put(currentSubTab, lastRequestIndex);
                shopHandler.loadDatas(currentTitleTab, currentSubTab,colNumbers[currentTitleTab] * lastIndex + 1);
                return 0;
            }
            @Override
            protected void onPostExecute(Integer result)
            {
            }
        };
        load.execute(0);
    }
    /**
     * The log prints the previous cash value, because the balance is re-read from the user record
     * after it. getNumFormatmillion formats the displayed text.
     */
    public void initPersonalInfo()
    {
        LogWawa.i("WaWaSystem.getActivity=1111111111111111"+" cash="+cash);
        cash = WaWaSystem.sysUser.getIntValue(49);
        ((TextView) findViewById(R.id.txt_shop_money_type)).setText(GameHelp.getNumFormatmillion(cash));
    }
    /**
     * Registers this activity and mHandler in WaWaSystem. It also takes a one-time snapshot of
     * vipLevel and cash, which price colouring and price choice use for the rest of the session.
     */
    private void initGlobalDatas()
    {
        WaWaSystem.setActivity(this);
        WaWaSystem.mainhandler = mHandler;
        mContext = this;
        vipLevel = WaWaSystem.sysUser.getIntValue(33);
        cash = WaWaSystem.sysUser.getIntValue(49);

    }

    private void initSystemButtons()
    {
        findViewById(R.id.btn_shop_charge).setOnClickListener(new ListenerUtil.OnClickListener()
        {
            @Override
            public void onClickSingle(View v)
            {
                // The flag makes _onResume refresh the balance once the charge screen returns.
                isInChargeCenter = true;
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                GameHelp.showCharge();
            }
        });
        findViewById(R.id.btn_shop_return).setOnClickListener(
                new ListenerUtil.OnClickListener()
                {
                    public void onClickSingle(View v)
                    {
                        ChangeImageButtonStyle.setButtonStateChangeListener2(v);
                        SoundManager.play("sound/common/main_menu_btn_click.ogg");
                        // overridePendingTransition must follow finish so the exit animation
                        // replaces the default one.
                        ShopActivity.this.finish();
                        overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
                    }
                });
    }

    /**
     * Builds a cell for the property and VIP grids, including the dead-time field that portrait
     * cells lack. It stores a ViewHost in the tag for reuse by ItemAdapter.
     */
    private View buildItemView(int position, int tabIndex)
    {
        View view = getLayoutInflater().inflate(R.layout.shop_property_item, null);
        ViewHost host = new ViewHost();
        host.itemImage = (ImageView) view.findViewById(R.id.img_shop_property_item);
        host.itemName = (TextView) view.findViewById(R.id.txt_shop_item_name);
        host.priceIcon = (TextView) view.findViewById(R.id.img_shop_money_mark);
        host.priceNumber = (TextView) view.findViewById(R.id.txt_shop_money_number);
        host.deadTime = (TextView) view.findViewById(R.id.txt_shop_deadtime);
        host.itemMark = (ImageView) view.findViewById(R.id.img_shop_item_mark);
        view.findViewById(R.id.shop_item_price_bar).setBackgroundDrawable(
                mImageCache.getDrawable(R.drawable.head_item_price_bg));
        setDefaultStyle(host);
        View icon_layout=view.findViewById(R.id.layout_shop_icon_container);
        FontPainter.setIndent(host.itemName.getPaint(), indentColor);
        FontPainter.setIndent(host.deadTime.getPaint(), indentColor);
        view.setBackgroundDrawable(brwPropertyBg);
        host.itemImage.setBackgroundDrawable(imgItemBg);
        view.setOnClickListener(itemClickListener);
        view.setTag(host);
        return view;
    }

    /**
     * item_bg is loaded on the first call only and shared as the background of every portrait
     * cell. These cells never set deadTime, so setItemViewDatas must null-check it.
     */
    private View buildPortraitUnit()
    {
        View view = getLayoutInflater().inflate(R.layout.shop_portrait_item, null);
        ViewHost host = new ViewHost();
        host.itemImage = (ImageView) view.findViewById(R.id.img_shop_portrait_item);
        host.itemName = (TextView) view.findViewById(R.id.txt_shop_portrait_name);
        host.priceIcon = (TextView) view.findViewById(R.id.img_shop_item_mark);
        host.priceNumber = (TextView) view.findViewById(R.id.txt_shop_money_number);
        host.itemMark = (ImageView) view.findViewById(R.id.img_shop_mark_icon);
        view.findViewById(R.id.include_shop_item_price_bar).setBackgroundDrawable(priceBg);
        setDefaultStyle(host);
        Resources res = this.getResources();
        if(item_bg == null)
        {
            item_bg = mImageCache.getDrawable(R.drawable.shop_head_bg);
        }
        view.setBackgroundDrawable(item_bg);
        view.setOnClickListener(itemClickListener);
        view.setTag(host);
        return view;
    }

    /**
     * Runs only when a cell is created. The VIP price colour for vipLevel > 0 therefore persists
     * on recycled views, and the placeholder is later replaced per position.
     */
    private void setDefaultStyle(ViewHost host)
    {
        host.itemImage.setImageDrawable(defaultImage);
        if(vipLevel > 0)
        {
            host.priceNumber.setTextColor(this.getResources().getColor(R.color.yellow_vip_price_text));
        }
    }

    private void setItemViewDatas(int position, int tabIndex, ViewHost host, int subTabIndex)
    {
        // Welfare entry: fixed image, text and label. datas is cleared so a recycled cell cannot
        // carry an old item into a purchase dialog; clicks go through the sub tab 3 branch
        // instead.
        if(subTabIndex == 3)
        {
            host.itemImage.setImageDrawable(mCMSDKHeDrawable);
            host.itemName.setText(GameHelp.getString(R.string.txt_global_receive_welfare));
            host.priceNumber.setText("5元");
            host.datas = null;
        } else
        {
            // position is always below getCount for the same key, because both read idMap with tab
            // × 100 + sub tab. If the data map is missing, the cell only logs and keeps whatever a
            // recycled view showed.
            List<Integer> ids = idMap.get(tabIndex * 100 + subTabIndex);
            Integer id = ids.get(position);
            Map<Integer, Object> datas = allDatas.get(id);
            if(datas == null)
            {
                Log.e(TAG, "datas map = null."+"tab="+tabIndex+" subTab="+subTabIndex+" position="+position);
            } else
            {
                Drawable itemDrawable = (Drawable)datas.get(ITEM_IMAGE);
                if(itemDrawable != null)
                {
                    host.itemImage.setImageDrawable(itemDrawable);
                } else
                {
                    host.itemImage.setImageDrawable(defaultImage);
                }
                host.itemMark.setImageDrawable((Drawable)datas.get(ITEM_MARK));
                host.itemName.setText((String)datas.get(ITEM_NAME));
                if(host.deadTime != null)
                {
                    host.deadTime.setText((String)datas.get(DEAD_TIME));
                }
                setPriceBar(position, host, datas);
                host.datas = datas;
            }
        }

    }

    /**
     * Only vipLevel exactly 1 shows the VIP price; level 0 and any level above 1 show the normal
     * price. The resource suffix is appended, so "100" becomes "100" plus that unit. A missing
     * value prints as "null".
     */
    private void setPriceBar(int position, ViewHost host, Map<Integer, Object> datas)
    {
        String priceNumber;
        if(vipLevel == 1)
        {
            priceNumber = (String)datas.get(PRICE_VIP_NUMBER);
        } else
        {
            priceNumber = (String)datas.get(PRICE_NUMBER);
        }
        host.priceNumber.setText(priceNumber +getString(R.string.hall_limination_end_wabi));
    }

    /**
     * Ignores null and only writes when the state actually changes. Hiding uses INVISIBLE, so the
     * view keeps its layout space.
     */
    private void setVisibility(View v, boolean visible)
    {
        if(v != null)
        {
            if(v.getVisibility() != View.VISIBLE && visible)
            {
                v.setVisibility(View.VISIBLE);
            } else if(v.getVisibility() == View.VISIBLE && !visible)
            {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * requestWindowFeature must come before setContentView. The layout params read below exist
     * only after setContentView has attached the view, so the fixed size must follow it. 480 ×
     * 320, or 360 on the VIP tab, are raw pixels with no density scaling.
     */
    private void buildPurchaseDialog(final Map<Integer, Object> dataMap)
    {
        final Dialog dialog = new Dialog(this);
        ImageCache cache = ImageCache.create(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.property_introduce, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x80,0, 0, 0)));
        setDialogContent(dialog, dataMap, view, cache);
        Resources res = getResources();   
        view.getLayoutParams().width = 480;
        if(currentTitleTab == TAB_VIP)
        {
            view.getLayoutParams().height = 360;
        } else
        {
            view.getLayoutParams().height = 320;
        }

        ((TextView) dialog.findViewById(R.id.txt_shop_introduce_content))
            .setMovementMethod(ScrollingMovementMethod.getInstance());
        dialog.findViewById(R.id.btn_shop_introduce_close).setBackgroundDrawable(imgClose);
        // 隐藏VIP价格
        View priceView = dialog.findViewById(R.id.layout_shop_introdece_price);
        View vip_price = priceView.findViewById(R.id.txt_shop_introduce_vip_price);
        vip_price.setVisibility(View.GONE);

        View vip_mark = priceView.findViewById(R.id.img_shop_vip_price_mark);
        vip_mark.setVisibility(View.GONE);

        View vip_number = priceView
                .findViewById(R.id.txt_shop_vip_price_number);
        vip_number.setVisibility(View.GONE);

        View vip_price_bg = priceView.findViewById(R.id.bg_shop_vip_price);
        vip_price_bg.setVisibility(View.GONE);

        dialog.show();
        SoundManager.play("sound/common/open_tipswindow.ogg");
    }

    /**
     * Full-screen dialog for portrait items. setDialogContent finds views through view rather than
     * the dialog, so it can run before setContentView. The private ImageCache is recycled on
     * dismiss, which cancel also triggers.
     */
    private void buildPurchaseDialogForPortrait(final Map<Integer, Object> dataMap)
    {

        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        final ImageCache imageCache = ImageCache.create(this);
        View view = getLayoutInflater().inflate(R.layout.portrait_introduce, null);

        setDialogContent(dialog, dataMap, view, imageCache);
        view.findViewById(R.id.btn_shop_introduce_close).setBackgroundDrawable(imgClose);
        // introcuce_bg is overwritten on every open with a drawable from this dialog's own cache.
        introcuce_bg = imageCache.getDrawable(R.drawable.bg_setting_dialog); 
        view.findViewById(R.id.bg_src)
            .setBackgroundDrawable(introcuce_bg); 
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()  
        {   
            @Override  
            public void onDismiss(DialogInterface dialog)  
            {
                if(imageCache != null)
                {
                    imageCache.recycle();
                }
            }    
        }); 

        TextView titleTip = (TextView) view.findViewById(R.id.txt_shop_tip);
        titleTip.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
        titleTip.setText("提示");
        ((StrokeTextView) view.findViewById(R.id.btn_shop_introduce_buy))
            .setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
        ((StrokeTextView) view.findViewById(R.id.btn_shop_introduce_buy))
            .disableStroke();
        // Still before setContentView below, as the window feature request requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));

        dialog.setContentView(view);

        dialog.show();
        SoundManager.play("sound/common/open_tipswindow.ogg");
    }

    /**
     * Fills name, icon, description and both prices, then wires the buy and close buttons. The
     * ITEM_IMAGE value must be a BitmapDrawable, as resetItemImages stores it. The icon wraps the
     * same bitmap in a new drawable, so the dialog does not share the grid cell's drawable object.
     */
    private void setDialogContent(final Dialog dialog,
            final Map<Integer, Object> dataMap, View view, ImageCache cache)
    {
        Resources res = getResources();
        TextView name = ((TextView) view.findViewById(R.id.txt_shop_introduce_name));
        name.setText((String)dataMap.get(ITEM_NAME));
        FontPainter.setIndent(name.getPaint(), indentColor);
        BitmapDrawable itemImage = (BitmapDrawable)dataMap.get(ITEM_IMAGE);
        ImageView img = (ImageView)view.findViewById(R.id.img_shop_introduce_icon);
        if(itemImage != null)
        {
            img.setImageDrawable(new BitmapDrawable(res,itemImage.getBitmap()));
        } else
        {
            img.setImageDrawable(cache.getDrawable(R.drawable.achievement_loading));
        }
        String content = (String)dataMap.get(ITEM_DESCRIBE);
        if(content != null)
        {
            TextView txt_content = ((TextView) view.findViewById(R.id.txt_shop_introduce_content));
            if(txt_content != null)
            {
                txt_content.setText(GameHelp.getRichString(content));
            }
        }

        String priceEnder = getString(R.string.hall_limination_end_wabi);
        // Both prices are written. buildPurchaseDialog hides the VIP row afterwards, while the
        // portrait dialog leaves it to the layout.
        String priceNumber = (String)dataMap.get(PRICE_NUMBER);
        String priceVipNumber = (String)dataMap.get(PRICE_VIP_NUMBER);
        ((TextView) view.findViewById(R.id.txt_shop_common_price_number)).setText(priceNumber +priceEnder);
        ((TextView) view.findViewById(R.id.txt_shop_vip_price_number)).setText(priceVipNumber +priceEnder);

        TextView btnPurchase = (TextView) view.findViewById(R.id.btn_shop_introduce_buy);
        btnPurchase.setOnClickListener(new ListenerUtil.OnClickListener()
        {
            @Override
            public void onClickSingle(View v)
            {
                SoundManager.play("sound/common/main_menu_btn_click.ogg");
                // Disabling the button stops a second tap from sending a duplicate request before
                // the dialog closes. The wait indicator stays up until the handler reports back.
                v.setEnabled(false);
                shopHandler.sendPurchaseRequest(dataMap);
                dialog.cancel();
                WaWaSystem.showWait(ShopActivity.this, null, null);
            }
        });
        view.findViewById(R.id.btn_shop_introduce_close).setOnClickListener(new ListenerUtil.OnClickListener()
        {
            @Override
            public void onClickSingle(View v)
            {
                SoundManager.play("sound/common/click_close.ogg");
                dialog.dismiss();
            }
        });
    }
    /**
     * 购买成功
     * @param titleTabIndex
     * @param equipmentId
     * @param price
     * @param cashLeft
     */
    public void showPurchaseSucess(int titleTabIndex,int equipmentId,int price,int cashLeft)
    {
        Log.i(TAG, "purchase sucess.");
        // Shows the item bought and the price paid. If equipmentId is not in allDatas, it only
        // logs: no dialog appears and the balance is not refreshed.
        final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        final ImageCache cache = ImageCache.create(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()  
        {  
            @Override  
            public void onDismiss(DialogInterface dialog)  
            {
                if(cache != null)
                {
                    cache.recycle();
                }
            }    
        });  
        final View view = getLayoutInflater().inflate(R.layout.shop_purchase_sucess, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        Map<Integer, Object> map = allDatas.get(equipmentId);
        if(map == null)
        {
            Log.e(TAG, "The equipment "+equipmentId+" not found!");
        } else
        {
            dialog.findViewById(R.id.view_shop_purchase_sucess_background).setBackgroundDrawable(cache.getDrawable(R.drawable.bg_setting_dialog));
            ImageView itemImage = (ImageView)dialog.findViewById(R.id.img_shop_result_icon);
            Drawable image = (Drawable)map.get(ITEM_IMAGE);
            if(image != null)
            {
                itemImage.setImageDrawable(image);
            } else
            {
                // The fallback goes to the background rather than the image, so it sits behind an
                // empty image slot.
                itemImage.setBackgroundDrawable(cache.getDrawable(R.drawable.achievement_loading));
            }
            GameHelp.getRichString(String.format(getString(R.string.shop_purchase_sucess), price, (String)map.get(ITEM_NAME)));
            ((TextView) dialog.findViewById(R.id.txt_shop_result_content)).setText(GameHelp.getRichString(String.format(getString(R.string.shop_purchase_sucess), price, (String)map.get(ITEM_NAME))));

            TextView shopTitle = ((TextView) dialog.findViewById(R.id.txt_buy_shop_tip));
            shopTitle.setTypeface(WawaTypeface.getSquareGBKTypeface(WaWaSystem.getActivity()));
            shopTitle.setText("提示");
            ((StrokeTextView) view.findViewById(R.id.btn_shop_buy_success))
                .setTypeface(WawaTypeface.getSquareGBKTypeface(mContext));
            ((StrokeTextView) view.findViewById(R.id.btn_shop_buy_success))
                .disableStroke();
            dialog.findViewById(R.id.btn_shop_buy_success).setOnClickListener(new ListenerUtil.OnClickListener()
            {
                @Override
                public void onClickSingle(View v)
                {
                    SoundManager.play("sound/common/main_menu_btn_click.ogg");
                    dialog.dismiss();
                }
            });
            dialog.show();

            // initPersonalInfo then re-reads the balance from the user record, and that value is
            // what gets displayed.
            cash = cashLeft;

            initPersonalInfo();
        }
    }

    /**
     * 图像尺寸等级：VIP固定为7，否则根据屏幕高度在基础值上递减
     * @return 尺寸等级
     */
    public int getImageSize()
    {
        int screenHeight;
        int size;
        if(isVIPSize)
        {
            size = 7;
        } else
        {
            // The thresholds are strict. With base 9, heights of 480, 400, 320 and 240 give levels
            // 9, 8, 8 and 7.
            screenHeight = getScreenHeight();
            if(screenHeight > 400)
            {
                size = baseImageSize;
            } else if(screenHeight > 300)
            {
                size = baseImageSize - 1;
            } else
            {
                size = baseImageSize - 2;
            }
        }
        return size;
    }

    private int getScreenWidth()
    {
        return WaWaSystem.screenWidth;
    }

    private int getScreenHeight()
    {
        return WaWaSystem.screenHeight;
    }

    /**
     * Swaps the selected tab look, picks the slide direction from the index order, and flips
     * pages. It then re-syncs the loader flag and redraws images for the new key. Re-selecting the
     * current tab does nothing.
     */
    private void tabChange(int desIndex)
    {
        if(desIndex != currentTitleTab)
        {
            resetZOrders(currentTitleTab, desIndex);
            ViewFlipper flipper = this.mainFlipper;
            int index = flipper.indexOfChild(pages[desIndex]);
            if(desIndex > currentTitleTab)
            {
                flipper.setInAnimation(enterFromRight);
                flipper.setOutAnimation(leaveToLeft);
            } else
            {
                flipper.setInAnimation(enterFromLeft);
                flipper.setOutAnimation(leaveToRight);
            }
            flipper.setDisplayedChild(index);
            currentTitleTab = desIndex;
            // Only the portrait page shows the sub-tab bar. Its page is raised so it draws above
            // the other flipper children.
            if(desIndex == 1)
            {
                findViewById(R.id.layout_shop_page_2).bringToFront();
                setVisibility(btns_subTabs, true);
            } else
            {
                setVisibility(btns_subTabs, false);
            }
            resetLoadFlag();
            flashItemImages();
        }
    }
    /**
     * Uses sub tab 0 for non-portrait tabs. The loader is marked finished only when its key is at
     * STATE_RECEIVED, e.g. key 102 for portrait sub tab 2. It does nothing before initGrids has
     * run.
     */
    private void resetLoadFlag()
    {
        int subTab;
        if(currentTitleTab == 1)
        {
            subTab = currentSubTab;
        } else
        {
            subTab = 0;
        }
        if(allGrids != null)
        {
            GridView grid = allGrids[currentTitleTab][subTab];
            if(grid != null)
            {
                SfmLoader loader = (SfmLoader)grid.getTag();
                if(finishLoadedMap!= null && finishLoadedMap.get((currentTitleTab) * 100 + subTab) !=null)
                {
                    loader.setLoadOver(finishLoadedMap.get((currentTitleTab) * 100 + subTab).equals(STATE_RECEIVED));
                } else
                {
                    loader.setLoadOver(false);
                }
            }
        } 
    }

    /**
     * Assumes tabs and tabsLayout both have four entries in the same order, and highlights only
     * the matching layout.
     */
    private void subTabChange(int desIndex, Button[] tabs)
    {
        for (int i=0; i<tabsLayout.length; i++) 
        {
            int index = (Integer) tabs[i].getTag();
            if (index != desIndex) 
            {
                tabsLayout[i].setBackgroundDrawable(mBg[1]);
            } else 
            {
                tabsLayout[i].setBackgroundDrawable(mBg[0]);
            }
        }

        GridView grids[] = allGrids[1];

        ViewFlipper flipper = (ViewFlipper)this.findViewById(R.id.flipper_shop_portrait);
        int childIndex = flipper.indexOfChild(allGrids[1][desIndex]);
        ItemAdapter adapter = (ItemAdapter)grids[desIndex].getAdapter();
        // The adapter must learn its sub tab before redraw, or getCount and getView would read key
        // 100 instead of this grid's key.
        adapter.subTabIndex = desIndex;
        tabs[desIndex].bringToFront();

        if(desIndex > currentSubTab)
        {
            flipper.setInAnimation(enterFromRight);
            flipper.setOutAnimation(leaveToLeft);
        } else
        {
            flipper.setInAnimation(enterFromLeft);
            flipper.setOutAnimation(leaveToRight);
        }

        // Must be set before flashItemImages, which builds its key from currentSubTab.
        currentSubTab = desIndex;
        flipper.setDisplayedChild(childIndex);
        flashItemImages();
        ((SfmLoader)grids[desIndex].getTag()).setReachBottom(false);
        if(desIndex == 3)
        {
            ((SfmLoader)grids[desIndex].getTag()).setReachBottom(true);
        }
        Log.i(TAG, "sub tab change to "+childIndex);
    }

    /**
     * When the current key has ids, it fetches any missing images, idles the loader, refreshes the
     * adapter, lifts the block and re-syncs the load flag. With no ids it only logs, so an overlay
     * raised by onLoadData stays up and flashMap is left unset.
     */
    public void flashItemImages()
    {
        Log.i("TAG", "dev2:flashItemImages");
        int key;
        if(currentTitleTab == 1)
        {
            key = currentTitleTab * 100 + currentSubTab;
        } else
        {
            key = currentTitleTab * 100;
        }
        Log.i(TAG, "flash item image.Key="+key);
        Boolean alreadyFlash = flashMap.get(key);
        Log.i("TAG", "alreadyFlash="+alreadyFlash);
        List<Integer> list = idMap.get(key);
        if(list == null || list.size() == 0)
        {
            Log.i("TAG", "dev2:key="+key);
            Log.e(TAG, "dev2:There are no ids.");
        } else
        {
            flashMap.put(key, true);
            String idString = "dev2:id=";
            int ids[] = new int[list.size()];
            for(int i = 0;i < ids.length;i++)
            {
                ids[i] =list.get(i);
                idString += ids[i]+" ";
            }
            if(alreadyFlash == null)
            {
                idString += "alreadyFlash=null";
            } else
            {
                idString += "alreadyFlash="+alreadyFlash.equals(true);
            }
            System.out.println(idString);
            resetItemImages(ids);
            GridView grid = allGrids[currentTitleTab][currentTitleTab == 1 ? currentSubTab : 0];
            SfmLoader loader;
            loader = (SfmLoader) grid.getTag();
            loader.idle();
            updateAdapter();
            endBlock();
            resetLoadFlag();
        }
    }

    /**
     * Swaps backgrounds so the checked look moves to the destination tab. Raising the flipper and
     * then the chosen tab draws the selected tab above the page frame and the others behind it.
     */
    private void resetZOrders(int currentTabIndex, int desTabIndex)
    {
        if(currentTabIndex != desTabIndex)
        {
            View[] tabs = this.mainTabs;
            Drawable check = (tabs[currentTabIndex].getBackground());
            Drawable unCheck = tabs[desTabIndex].getBackground();
            tabs[currentTabIndex].setBackgroundDrawable(unCheck);
            tabs[desTabIndex].setBackgroundDrawable(check);
            mainFlipper.bringToFront();
            tabs[desTabIndex].bringToFront();
        }
    }

    /**
     * Every message goes to shopHandler, which must already exist.
     */
    @Override
    public boolean execute(Message msg)
    {
        int what = msg.what;
        return shopHandler.execute(msg);
    }

    /**
     * Property and VIP grids are found by view id; portrait uses allGrids with currentSubTab.
     * Images are not fetched here, so callers pair this with resetItemImages or flashItemImages.
     */
    public void updateAdapter()
    {
        GridView grid;
        switch(currentTitleTab)
        {
            case TAB_PROPERTY:
                grid = (GridView) findViewById(R.id.grid_shop_property);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                break;
            case TAB_PORTRAIT:
                ((BaseAdapter) allGrids[1][currentSubTab].getAdapter()).notifyDataSetChanged();
                break;
            case TAB_VIP:
                grid = (GridView) findViewById(R.id.grid_shop_vip);
                ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Fills missing images for the given ids but does not notify any adapter.
     */
    public void updateItemImages(int[] ids)
    {
        if(ids == null)
        {
            Log.i(TAG, "Image id array = null.");
        } else
        {
            resetItemImages(ids);
        }
    }

    /**
     * Copies a bought portrait's bitmap into RemoteImage under "<size for 2>-<headID>", with
     * headID read from the user record. Nothing is stored if the item has no image yet.
     */
    public  void updateUserPortrait(int equipmentId)
    {
        int headID = WaWaSystem.sysUser.getIntValue(31);
        Map<Integer, Object> map = allDatas.get(equipmentId);
        if(map == null)
        {
            Log.e(TAG, "头像ID "+equipmentId+" 没找到!");
        } else
        {
            BitmapDrawable image = (BitmapDrawable)map.get(ITEM_IMAGE);
            if(image != null)
            {
                RemoteImage.putRemoteImage(RemoteImageUtil.getImageSize(2) + "-" + headID, image.getBitmap());
            }
        }
    }

    /**
     * Fills only images that are still missing; existing ones are kept, and nothing happens while
     * allDatas is empty. Synchronisation keeps the per-id sequence of setting isVIPSize, then
     * calling getImageSize, then fetching from being interleaved by another call. Each fetched
     * bitmap is wrapped and stored in the item's data map.
     */
    private synchronized void resetItemImages(int[] ids)
    {
        Map<Integer, Object> map;
        Object image;

        if(allDatas.size() != 0)
        {
            Log.i(TAG, "dev2:Reset item image.Ids="+Arrays.toString(ids));
            for(int id : ids)
            {
                map = allDatas.get(id);
                if(map != null)
                {
                    image = map.get(ITEM_IMAGE);
                    if(image == null)
                    {
                        Bitmap bmp;
                        Log.i("getImageSize", "id="+id+" isVIP="+isVIP.get(id));
                        if(isVIP.get(id))
                        {
                            isVIPSize = true;
                            hasVIP = true;
                        }
                        else
                        {
                            isVIPSize = false;
                        }
                        bmp = RemoteImage.getRemoteImage(String.valueOf(id),getImageSize());
                        if(bmp != null)
                        {
                            map.put(ITEM_IMAGE, new BitmapDrawable(getResources(),bmp));
                            Log.i(TAG, "Got remote image id="+id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses whatever isVIPSize the last resetItemImages pass left, not this id's own flag.
     */
    public boolean checkImage(int id)
    {
        return RemoteImage.getRemoteImage(String.valueOf(id),getImageSize()) != null;
    }

    private View.OnClickListener itemClickListener = new ListenerUtil.OnClickListener()
    {
        // One timestamp is shared by every cell, so a tap on any item within 1000 ms of the last
        // accepted tap is dropped. For example, a tap at 400 ms is ignored and one at 1200 ms goes
        // through.
        long lastClickTime = 0;
        @Override
        public void onClickSingle(View v)
        {
            if(System.currentTimeMillis() - lastClickTime  < 1000L)
            {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            ViewHost host = (ViewHost)v.getTag();
            if(currentSubTab == 3)
            {
                WaWaSystem.showWait(ShopActivity.this, null, null);
                // Sent as width "X" height, e.g. "800X480".
                String imageSize = getWindow().getWindowManager().getDefaultDisplay().getWidth() + "X" + getWindow().getWindowManager().getDefaultDisplay().getHeight();
                AllMessage.sendRequestMoneyInfo(0, 7, 0, (byte) 1, String.valueOf(imageSize));
            } else if(host.datas != null)
            {
                switch(currentTitleTab)
                {
                    case TAB_PORTRAIT:
                        buildPurchaseDialogForPortrait(host.datas);
                        break;
                    default:
                        // Non-portrait items open only after a VIP item has been seen in
                        // resetItemImages; until then the loading toast is shown.
                        if(hasVIP)
                        {
                            System.out.println("dev2:hasVIP="+hasVIP);
                            buildPurchaseDialog(host.datas);
                        } else
                        {
                            Toast toast = Toast.makeText(ShopActivity.this,GameHelp.getString(R.string.txt_prompt_toast_loading),Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Adapter for one grid. tabIndex is fixed at construction, while subTabIndex is changed by
     * subTabChange; both form the idMap key.
     */
    private class ItemAdapter extends BaseAdapter
    {
        int tabIndex;
        int subTabIndex = 0;
        ItemAdapter(int index)
        {
            tabIndex = index;
        }

        @Override
        public int getCount()
        {
            List<Integer> list = idMap.get(tabIndex*100+subTabIndex);
            // The welfare sub tab always reports exactly one entry. Any other key with no list yet
            // reports zero.
            return subTabIndex == 3 ? 1 : list == null?0:list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // A grid's view type never changes because tabIndex is fixed, so a recycled view
            // always matches the cell layout it is rebound into.
            if(convertView == null)
            {
                Log.i(TAG, "create new view index:"+tabIndex+" subTab:"+subTabIndex+" position:"+position);
                switch(tabIndex)
                {
                    case TAB_PORTRAIT:
                        view = buildPortraitUnit();
                        break;
                    case TAB_PROPERTY:    
                    default:
                        view = buildItemView(position, tabIndex);
                }
            } else
            {
                view = convertView;
            }

            ViewHost host = (ViewHost)view.getTag();
            setItemViewDatas(position, tabIndex, host, subTabIndex);
            return view;
        }
    }

    /**
     * Caches a cell's child views plus the data map last bound to it. A null datas means the cell
     * cannot open a purchase dialog.
     */
    private class ViewHost
    {
        ImageView itemImage;
        TextView itemName;
        TextView deadTime;
        TextView priceNumber;
        TextView priceIcon;
        LinearLayout price;
        Map<Integer, Object> datas;
        ImageView itemMark;
    }

    /**
     * Clears the per-instance maps and recycles the activity's image cache. The static isVIP map
     * is not touched.
     */
    @Override
    public void _onDestroy()
    {
        super._onDestroy();
        allDatas.clear();
        idMap.clear();
        flashMap.clear();
        if(mImageCache!= null)
        {
            mImageCache.recycle();
        }
    }

    public int getVipLevel()
    {
        return vipLevel;
    }

    public  Map<Integer, Map<Integer, Object>> getAllDatas()
    {
        return allDatas;
    }

    public Map<Integer,List<Integer>> getIdMap()
    {
        return idMap;
    }

    public Map<Integer, Boolean> getFlashMap()
    {
        return flashMap;
    }

    public  float getDiscount()
    {
        return goldenVipDiscount;
    }

    /**
     * Semi-transparent white in ARGB, passed to FontPainter.setIndent for item names, dead times
     * and dialog titles.
     */
    private static final int indentColor = 0xAAFFFFFF;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
    }
    public void initBottomBg()
    {
        findViewById(R.id.bottom_bg_left).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_side));
        findViewById(R.id.bottom_magin).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.bottom_magin_bg));
        findViewById(R.id.bottom_bg_bottom).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.hall_bottom_line));
        findViewById(R.id.diaozui_layout).setBackgroundDrawable(mImageCache.getDrawable(R.drawable.diaozhui));
    }

    /**
     * bringToFront is needed because other views may have been raised above the block view since
     * it was last shown.
     */
    public void startBlock()
    {
        blockView.bringToFront();
        GameHelp.setVisiblity(blockView, true);
    }

    public void endBlock()
    {
        GameHelp.setVisiblity(blockView, false);
    }
    
    /**
     * Runs after initTitleTabs has hidden all title tabs. It reveals only the VIP tab, and only
     * when the region is exactly "hk".
     */
    private void hkSettings()
    {
        if (WaWaSystem.getRegion().equals("hk"))
        {
            mainTabs[2].setVisibility(View.VISIBLE);
        }
    }
    private boolean isInChargeCenter = false;
    
    /**
     * Refreshes the balance once after a visit to the charge screen started from the charge
     * button, then clears the flag.
     */
    @Override
    public void _onResume()
    {
        super._onResume();
        
        if (isInChargeCenter)
        {
            initPersonalInfo();
            isInChargeCenter = false;
        }
    }

    /**
     * Result codes are forwarded to Google Play billing only when the platform name contains
     * "Google".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("dev1:now is in ChargeCenter");
        if (WaWaSystem.getPlatform().contains("Google"))
        {
            GooglePlayBilling billing = GooglePlayBilling.getInstance();
            billing.activityResult(requestCode, resultCode, data);
        }
    }
}
