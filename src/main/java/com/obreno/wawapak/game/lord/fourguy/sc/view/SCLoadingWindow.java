/*
 * Shows a full-screen loading overlay made of a looping panda frame animation, a background picked
 * by region and RoomData.lordType, a rotating tip line, and a matching message whose dots cycle.
 * The constructor builds the drawables and tip list and inflates the view. show adds the view and
 * starts two threads: this run loop posts a new tip every 10 s, and a second loop has the handler
 * advance the dots every 500 ms. Both loops run while isLoading is true. dismiss clears that flag,
 * removes the view and recycles the image cache. Static counters keep a per-game-type count of
 * preset tips shown, which carries over to later windows.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.util.ImageCache;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.JokerCenter;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

public class SCLoadingWindow implements Runnable {

    protected BaseGameActivity activity;
    protected View loading;
    protected TextView tv;
    TextView tv_txt_joker;
    ImageView iv_panda;
    private AnimationDrawable panDrawable;
    private Drawable[] pandaDrawables;
    private Drawable loadBamboDrawable;
    private String[] jokers;
    private boolean isBackBmpNull;

    private String[] mGameTips;
    private int mGameTipsDisplayCount;
    private List<String> mLoadingTips = new ArrayList<String>();
    /**
     * Being static, these counts survive across windows, so once a game type has shown 10 preset
     * tips, later windows pick from the combined list.
     */
    private static int sTwoGameTipsDisplayCount;
    private static int sTaiwanGameTipsDisplayCount;
    private static int sSCGameTipsDisplayCount;
    protected boolean isLoading;
	protected ImageCache mImageCache;

    public SCLoadingWindow(BaseGameActivity activity) {
        this.activity = activity;
        mImageCache = ImageCache.create(activity.getBaseContext());
        jokers = new JokerCenter(activity.getBaseContext()).getJokers();

        //熊猫加载的动画
        panDrawable = new AnimationDrawable();
        pandaDrawables = mImageCache.getDrawables(R.drawable.game_loading_panda, 6, 1, 1.0f, true);
        for (int i = 0; i < pandaDrawables.length; i++) {
            // Each panda frame is shown for 100 ms.
            panDrawable.addFrame(pandaDrawables[i], 100);
        }
        panDrawable.setOneShot(false);

        // 设置加载图片
        if (WaWaSystem.isOverSea()) {
            loadBamboDrawable = mImageCache.getDrawable(R.drawable.game_loading_bg_tw);
        } else if (RoomData.lordType == 31) {
            // 台湾麻将给加载的时候使用的是台湾麻将，不和2人麻将的一样
            loadBamboDrawable = mImageCache.getDrawable(R.drawable.game_loading_bg_tw);
        } else if (RoomData.lordType == 71) {
            loadBamboDrawable = mImageCache.getDrawable(R.drawable.game_loading_bg_tw);
        } else {
            //加载竹子背景
            loadBamboDrawable = mImageCache.getDrawable(R.drawable.game_loading_bg_er);

        }
        // 设置笑话
        if (RoomData.lordType == 71) {
            mGameTips = activity.getResources().getStringArray(R.array.game_tips_sc);
            mGameTipsDisplayCount = sSCGameTipsDisplayCount;
        } else if(RoomData.lordType == 4 || RoomData.lordType == 1){
            mGameTips = activity.getResources().getStringArray(R.array.game_tips_wushuang);
            mGameTipsDisplayCount = sTwoGameTipsDisplayCount;
        } else if (RoomData.lordType == 31) {
            //加载台湾麻将的笑话
            mGameTips = activity.getResources().getStringArray(R.array.game_tips_taiwan);
            mGameTipsDisplayCount = sTaiwanGameTipsDisplayCount;
        }
        // The combined list holds the game tips followed by the jokes; the preset tips alone are
        // used until the count reaches 10.
        for (int i = 0; i < mGameTips.length; i++) {
            mLoadingTips.add(mGameTips[i]);
        }
        for (int i = 0; i < jokers.length; i++) {
            mLoadingTips.add(jokers[i]);
        }
        initView();
    }

    /**
     * Clearing isLoading stops both loops, but only after their current sleep ends, which for the
     * tip thread can be up to 10 s.
     */
    public void dismiss() {
        isLoading = false;
        activity.removeView(loading);
		mImageCache.recycle();
    }

    public void show() {
        isLoading = true;
        // Runs this object's run method, the tip loop.
        new Thread(this).start();
        if (loading != null) {
			// Uses the static hall background unless setBackGroundNull was called, in which case
			// it uses black at 0x99 alpha.
			if (!isBackBmpNull) {
                loading.setBackgroundDrawable(HallActivity.getStaticBackground());
			} else {
                loading.setBackgroundColor(0x99000000);
			}
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            activity.addView(loading, layoutParams);
        }
        // The dot loop: every 500 ms it sends an empty message so the handler updates the dots.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isLoading) {
                    try {
                        Thread.sleep(500);
					} catch (InterruptedException e) {
                        e.printStackTrace();
					}
                    mHandler.sendEmptyMessage(0);
				}
			}
        }).start();
    }

    private void initView(){
        // Inflated with no parent; show supplies fill-parent layout params when it adds the view.
        loading = activity.getLayoutInflater().inflate(R.layout.loading_sc, null);
        tv_txt_joker = (TextView) loading.findViewById(R.id.tv_sc_loading_joker);
        if (RoomData.lordType == 31) {
            tv_txt_joker.setTextColor(0xffffffff);
        } else if (RoomData.lordType == 71) {
            tv_txt_joker.setTextColor(0xffffeded);
        } else {
            tv_txt_joker.setTextColor(0xff73e0df);
        }
        // Comes after the lordType colors, so white overrides them for overseas builds.
        if (WaWaSystem.isOverSea()) {
            tv_txt_joker.setTextColor(0xffffffff);
        }

        tv = (TextView) loading.findViewById(R.id.tv_sc_loading_txt);
        loading.findViewById(R.id.loading_sc_mid).setBackgroundDrawable(loadBamboDrawable);

        iv_panda = (ImageView) loading.findViewById(R.id.loading_sc_iv_panda);
        iv_panda.setBackgroundDrawable(panDrawable);
        panDrawable.start();
    }


    /**
     * 多线程更新笑话的文字
     */
    @Override
    public void run() {
        while (isLoading) {
            try {
                // Posting to the handler runs the text change on the handler's thread, the one
                // that built this window, rather than on this worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: if sSCGameTipsDisplayCount was 9 when the window was built, one
                        // more preset tip is shown, the count reaches 10, and later tips come from
                        // the combined list.
                        if (mGameTipsDisplayCount < 10) {
                            //显示系统预置的笑话
                            int tilesIndex = (int) (Math.random() * mGameTips.length);
                            tv_txt_joker.setText(mGameTips[tilesIndex]);
                            if (RoomData.lordType == 71) {
                                sSCGameTipsDisplayCount++;
                            } else if (RoomData.lordType == 4 || RoomData.lordType == 1) {
                                sTwoGameTipsDisplayCount++;
                            } else if (RoomData.lordType == 31) {
                                sTaiwanGameTipsDisplayCount++;
                            }
                            mGameTipsDisplayCount++;
                        } else {
                            // else的时候就要显示真正的笑话了
                            int tilesIndex = (int) (Math.random() * mLoadingTips.size());
                            tv_txt_joker.setText(mLoadingTips.get(tilesIndex));
                        }
                    }
                });
                // The first tip is shown at once, then a new one every 10 s.
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    Handler mHandler = new Handler() {
        // Counts 1, 2, 3 and then resets, so the message shows one, two and three dots in turn,
        // repeating every 1.5 s.
        int tvmax = 0;

        @Override
        public void handleMessage(Message msg) {
            String str = WaWaSystem.getActivity().getString(R.string.txt_match_tip);
            tvmax++;
            if (tvmax == 1) {
                tv.setText(str + ".");
            } else if (tvmax == 2) {
                tv.setText(str + "..");
            } else if (tvmax == 3) {
                tv.setText(str + "...");
                tvmax = 0;
            }
        }
    };

    /**
     * Also clears any background already set, and makes later show calls use the translucent
     * color.
     */
    public void setBackGroundNull() {
        isBackBmpNull = true;
        if (loading != null) {
            loading.setBackgroundDrawable(null);
        }
    }
    /**
     * Recycles the image cache without removing the view or stopping the loops.
     */
    public void onActvitiyDestroy() {
		mImageCache.recycle();
    }

}
