/*
 * Shows a user's achievements as a two-tab grid (earned and all), with count labels and a detail
 * dialog that has an animated progress bar. Data arrives through execute(Message): message 65831
 * carries the honor list, which is parsed, stripped of a fixed set of excluded ids and counted for
 * earned entries, and then drives image requests, tab and adapter setup, and a saved earned count.
 * Message 16711681 only refreshes the grid when remote icons arrive. The adapter and the dialog
 * both read the filtered parallel lists and the shared count field, so execute must run before any
 * grid click or dialog.
 */
package com.obreno.wawapak.personinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.FontUtil;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.SfmViewFlipper;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;
import com.obreno.wawapak.util.BytesReader;

import java.util.ArrayList;
import java.util.Arrays;

import tw.com.dravonex.R;

/**
 * Serves as the click handler for both tabs, but setListener registers mListener, which forwards
 * each click to onClick.
 */
public class AchievementInfo implements View.OnClickListener {
    private GameActivity mActivity;
    /**
     * Static, so every instance shares it; showAchievementDialog overwrites it with the icon of
     * the honor being shown.
     */
    private static Bitmap bitmap;
    private StrokeTextView mAchTxt;
    private View mView;
    private StrokeTextView latestHonorView, allHonorView, latestNum, allNum;
    /**
     * Tab backgrounds: index 0 goes to whichever tab is selected and index 1 to the other, as the
     * statePosition arithmetic below shows.
     */
    private Drawable[] mCheckedImg;
    private Drawable dialogBg;
    private Bitmap loadingBmp, noneBmp;
    /**
     * Text shaders for the selected and unselected tab labels; the unselected one uses the same
     * color at both ends, so it paints a flat color.
     */
    private Shader mCheckedBg, mUnCheckedBg;
    private int statePosition = 0;// 1表示最近，2表示全部
    private ImageFactory imageFactory;
    private GridView mGridView;
    private Animation enterFromLeft;
    private Animation leaveToLeft;
    private Animation enterFromRight;
    private Animation leaveToRight;

    /**
     * Per-honor progress targets, read in message order after the honor list;
     * showAchievementDialog pairs index i with honorId[i].
     */
    private int[] achieveData;
    /**
     * Targets of the kept honors, filled by showAchievementDialog and cleared only in execute.
     */
    private ArrayList<Integer> majiangAchieveData;
    /**
     * Raw completed-progress value set through setData; it is parsed as a decimal integer when a
     * dialog opens.
     */
    private String data;
    private int[] btnIds = {R.id.achievement_textView_latest,
            R.id.achievement_textView_all};

    private TextView txt_none_achievement;
    private ImageView img_none_achievement;
    private PersonInfoActivity personInfoActivity;

    /**
     * Order matters: views must be found before backgrounds and shaders are applied. The lists
     * start empty, so getView or clicks before the first message see zero entries instead of null.
     * The activity is cast to GameActivity, and personInfoActivity, which setItemBackGround reads,
     * is set only when the activity is also a PersonInfoActivity.
     */
    public AchievementInfo(Activity mActivity) {
        LogWawa.i("=== create achievement");
        majiangHonorId = new ArrayList<Integer>();
        majiangFlag = new ArrayList<Integer>();
        majiangHonorName = new ArrayList<String>();
        majiangHonorDes = new ArrayList<String>();
        this.mActivity = (GameActivity) mActivity;
        if (mActivity instanceof PersonInfoActivity) {
            personInfoActivity = (PersonInfoActivity) mActivity;
        }
        imageFactory = ImageFactory.getInstance();
        findViews();

        initBackground();

        setItemBackGround();

        initAnimation(WaWaSystem.getActivity());

        setListener();
    }

    /**
     * Raises the selected tab and lowers the other. The tab whose id matches gets a bottom margin
     * of 5 scaled pixels, and every other tab gets -5. On a 720-pixel-high screen the scale is
     * 1.5, so the int cast truncates the margins toward zero, giving 7 and -7.
     */
    private void setmagin(int id) {
        for (int i = 0; i < btnIds.length; i++) {
            if (id == btnIds[i]) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.findViewById(btnIds[i])
                        .getLayoutParams();
                lp.bottomMargin = (int) (5 * getScale());
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.findViewById(btnIds[i])
                        .getLayoutParams();
                lp.bottomMargin = (int) (-5 * getScale());
            }
        }
    }

    /**
     * Ratio of the screen height to a 480-pixel baseline; it scales the pixel margins.
     */
    public float getScale() {
        return WaWaSystem.screenHeight / 480f;
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; getView hands this root to the caller to attach.
        mView = inflater.inflate(R.layout.person_achievement, null);
        latestNum = (StrokeTextView) mView
                .findViewById(R.id.achievement_textView_latestNum);
        allNum = (StrokeTextView) mView
                .findViewById(R.id.achievement_textView_allNum);
        mAchTxt = (StrokeTextView) mView.findViewById(R.id.ach_txt);
        latestHonorView = (StrokeTextView) mView
                .findViewById(R.id.achievement_textView_latest);
        allHonorView = (StrokeTextView) mView
                .findViewById(R.id.achievement_textView_all);
        mGridView = (GridView) mView.findViewById(R.id.achievement_myGridView);
        txt_none_achievement = (TextView) mView
                .findViewById(R.id.txt_none_achievement);
        txt_none_achievement.setTypeface(WawaTypeface
                .getSquareGBKTypeface(mActivity));
        img_none_achievement = (ImageView) mView
                .findViewById(R.id.img_none_achievement);
    }

    private void initBackground() {
        mCheckedBg = FontUtil.getShader(Color.parseColor("#ffefd7"),
                Color.parseColor("#ffb12a"));
        mUnCheckedBg = FontUtil.getShader(Color.parseColor("#570003"),
                Color.parseColor("#570003"));
        mAchTxt.setTypeface(WawaTypeface.getSquareGBKTypeface(mActivity));
    }

    /**
     * Starts with the latest tab styled as selected and the all tab as unselected; setDatas
     * restyles both once data arrives.
     */
    private void setItemBackGround() {
        mView.findViewById(R.id.flipper_achievement_rooms).setBackgroundDrawable(personInfoActivity.listBg);
        latestHonorView.setBackgroundDrawable(mCheckedImg[0]);
        latestHonorView.setTypeface(WawaTypeface.getSquareGBKTypeface(mActivity));
        allHonorView.setBackgroundDrawable(mCheckedImg[1]);
        allHonorView.getPaint().setShader(mUnCheckedBg);
        latestHonorView.getPaint().setShader(mCheckedBg);
        latestHonorView.disableStroke();
        allHonorView.disableStroke();
        allHonorView.setTypeface(WawaTypeface.getSquareGBKTypeface(mActivity));
        img_none_achievement.setBackgroundDrawable(null);
    }

    /**
     * Holds the last preferences handle fetched by saveAchievementNums.
     */
    private SharedPreferences msPreferences;

    /**
     * Stores the count only when userId equals WaWaSystem.sysUser.getIntValue(0). It goes under
     * the key "userHonorCount_" plus that id in the "AchievementNums" file; mode 0 is private
     * mode, and commit writes synchronously. For user 42 with 3 earned honors the entry is
     * userHonorCount_42 = 3.
     */
    private void saveAchievementNums(int num) {
        msPreferences = mActivity.getSharedPreferences("AchievementNums", 0);
        if (userId == WaWaSystem.sysUser.getIntValue(0)) {
            msPreferences.edit().putInt("userHonorCount_" + userId, num)
                    .commit();
        }
    }

    private void setListener() {
        latestHonorView.setOnClickListener(mListener);
        allHonorView.setOnClickListener(mListener);
        // Earned positions (below majiangHonorCount) open the dialog at once, with its progress
        // row hidden. Other positions only send a request through AllMessage.sendRequestInfo.
        // mHandler later opens the dialog for the stored unitPosition with the progress row shown.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                unitPosition = position;
                // With majiangHonorCount 3, positions 0 to 2 take the direct path, and positions 3
                // and up send the request for that honor id.
                if (position > majiangHonorCount - 1) {

                    AllMessage.sendRequestInfo(
                            Integer.parseInt(PersonInfoActivity.userID), 31, PersonInfoActivity.gameID, majiangHonorId.get(position), true);
                }
                if (position <= majiangHonorCount - 1) {
                    showAchievementDialog(position, true);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Margins are re-applied on every tap, but the rest runs only when the tab actually
        // changes, so repeated taps play no sound or animation.
        switch (v.getId()) {
            case R.id.achievement_textView_latest:
                setmagin(v.getId());
                if (statePosition != 1) {
                    statePosition = 1;
                    SoundManager.play("sound/common/hall_tab_change.ogg");
                    // With no earned honors, the grid is hidden and the empty-state text and image
                    // are shown; the adapter is left untouched.
                    if (majiangHonorCount <= 0) {
                        mGridView.setVisibility(View.GONE);
                        txt_none_achievement.setVisibility(View.VISIBLE);
                        img_none_achievement.setVisibility(View.VISIBLE);
                    } else {
                        txt_none_achievement.setVisibility(View.GONE);
                        img_none_achievement.setVisibility(View.GONE);
                        mGridView.requestLayout();
                        // ImageAdapter.getCount reports count, so setting it before
                        // notifyDataSetChanged shrinks the grid to the earned entries.
                        count = majiangHonorCount;
                        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                    }
                    latestHonorView
                            .setBackgroundDrawable(mCheckedImg[statePosition - 1]);
                    allHonorView
                            .setBackgroundDrawable(mCheckedImg[statePosition % 2]);
                    allHonorView.getPaint().setShader(mUnCheckedBg);
                    latestHonorView.getPaint().setShader(mCheckedBg);
                    flipPage(statePosition);
                }
                break;
            case R.id.achievement_textView_all:
                setmagin(v.getId());
                if (statePosition != 2) {
                    // The all tab shows the grid even when the list is empty, and it clears any
                    // empty state left by the other tab.
                    mGridView.setVisibility(View.VISIBLE);
                    txt_none_achievement.setVisibility(View.GONE);
                    img_none_achievement.setVisibility(View.GONE);
                    statePosition = 2;
                    SoundManager.play("sound/common/hall_tab_change.ogg");
                    // With statePosition 2 the indices swap: latest takes mCheckedImg[1] and all
                    // takes mCheckedImg[2 % 2] = mCheckedImg[0].
                    latestHonorView
                            .setBackgroundDrawable(mCheckedImg[statePosition - 1]);
                    allHonorView
                            .setBackgroundDrawable(mCheckedImg[statePosition % 2]);
                    allHonorView.getPaint().setShader(mCheckedBg);
                    latestHonorView.getPaint().setShader(mUnCheckedBg);
                    mGridView.requestLayout();
                    count = majiangHonorId.size();
                    // The adapter is created only in setDatas, so before the first list message
                    // there is none to refresh.
                    if (mGridView.getAdapter() != null) {
                        ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                    }
                    flipPage(statePosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The caller must add this root to a parent; this class never attaches it.
     */
    public View getView() {
        return mView;
    }


    /**
     * These arrays hold the full honor list in message order, parallel by index; the majiang lists
     * hold the same columns after filtering.
     */
    private String[] honorName;
    private String[] honorDes;
    private int allHonorCount;
    private int userHonorCount;
    /**
     * Number of kept honors whose flag is 1; the grid treats positions below it as earned.
     */
    private int majiangHonorCount;
    private int moduleID;
    private int userId;
    private int[] honorId;
    private int[] flag;

    private ArrayList<Integer> majiangHonorId;
    private ArrayList<Integer> majiangFlag;
    private ArrayList<String> majiangHonorName;
    private ArrayList<String> majiangHonorDes;

    /**
     * Returns true only for the two message codes it consumes, so the caller can pass other
     * messages on. Inside this method, the local BytesReader named data hides the String field of
     * the same name.
     */
    public boolean execute(Message msg) {
        boolean result = false;
        int name = msg.what;
        BytesReader data = (BytesReader) msg.obj;
        switch (name) {
            // The reader is sequential, so the reads must stay in this order. The layout is user
            // id and module id as ints, then two unsigned shorts for the user's count and the
            // total honor count. Each honor then has an int id, a byte flag and two UTF strings
            // for name and description. An unsigned-short target count and that many int targets
            // come last.
            case 65831:
                userId = data.readInt();
                moduleID = data.readInt();
                userHonorCount = data.readUnsignedShort();
                allHonorCount = data.readUnsignedShort();
                honorId = new int[allHonorCount];
                flag = new int[allHonorCount];
                honorName = new String[allHonorCount];
                honorDes = new String[allHonorCount];

                // Fresh lists replace the previous ones, so a second message does not append to
                // the first.
                majiangHonorId = new ArrayList<Integer>();
                majiangFlag = new ArrayList<Integer>();
                majiangHonorName = new ArrayList<String>();
                majiangHonorDes = new ArrayList<String>();
                for (int i = 0; i < allHonorCount; i++) {
                    honorId[i] = data.readInt();
                    flag[i] = data.readByte();
                    honorName[i] = data.readUTF();
                    honorDes[i] = data.readUTF();
                    LogWawa.i("honorId[" + i + "]=" + honorId[i] + ";flag[" + i
                            + "]=" + flag[i] + ";honorName[" + i + "]="
                            + honorName[i] + ";honorDes[" + i + "]="
                            + honorDes[i]);
                }


                // Honor ids listed here are dropped from the grids, counts and image requests;
                // every other id is kept in message order.
                int[] filter = new int[]{321112001, 321112002, 321112003, 321122001, 321122002,
                        322112001, 322112002, 322112003, 322122001, 322122002, 300111001, 300111002,
                        300111003, 300111004, 300111005,

                        500111001,
                        500111002,
                        500111003,
                        500111004,
                        500111005,

                        531112002,
                        531112003,
                        531112004,
                        531122001,
                        531122002,

                        532112002,
                        532112003,
                        532112004,
                        532122001,
                        532122002,

                        534112002,
                        534112003,
                        534112004,
                        534122001,
                        534122002,

                        539112002,
                        539112003,
                        539112004,
                        539122001,
                        539122002,
                };
                boolean got = false;
                // got is reset after each match, so each honor is tested on its own. For ids
                // 500111003 and 123 in that order, the first is dropped and the second becomes
                // entry 0 of the kept lists.
                for (int i = 0; i < honorId.length; i++) {
                    for (int j = 0; j < filter.length; j++) {
                        if (filter[j] == honorId[i]) {
                            got = true;
                            break;
                        }
                    }

                    if (got) {
                        got = false;
                    } else {
                        majiangHonorId.add(honorId[i]);
                        majiangFlag.add(flag[i]);
                        majiangHonorName.add(honorName[i]);
                        majiangHonorDes.add(honorDes[i]);
                    }

                }

                // Flags must equal exactly 1 to count as earned. Only kept honors are counted, so
                // the result can differ from userHonorCount in the message.
                majiangHonorCount = 0;
                for (int i = 0; i < majiangFlag.size(); i++) {
                    LogWawa.i("majiangFlag.get(i)" + String.valueOf(majiangFlag.get(i)));
                    if (majiangFlag.get(i) == 1) {
                        majiangHonorCount++;
                    }
                }

                int totalhonorCount = data.readUnsignedShort();
                // Targets are read for the whole unfiltered list; showAchievementDialog later
                // keeps those whose id survived filtering.
                achieveData = new int[totalhonorCount];

                // Emptied here so the dialog's pairing pass starts over for the new list.
                majiangAchieveData = new ArrayList<Integer>();
                for (int i = 0; i < totalhonorCount; i++) {
                    achieveData[i] = data.readInt();
                    LogWawa.i("总成就=" + totalhonorCount + ";目标完成数据=" + achieveData[i]);
                }


                LogWawa.i("成就列表：userId=" + userId + ";moduleID=" + moduleID
                        + ";userHonorCount=" + userHonorCount + ";allHonorCount="
                        + allHonorCount);
                // Image requests go out before the adapter is set; the grid refreshes when message
                // 16711681 arrives. saveAchievementNums runs after parsing so it sees the new
                // userId.
                sendRequestMedia();
                setDatas();
                saveAchievementNums(majiangHonorCount);
                WaWaSystem.ignoreWait();

                result = true;
                break;


            // Remote icons have arrived; rebinding the grid lets getView fetch them from
            // RemoteImage. The ids are only logged.
            case 16711681:
                Bundle bundle = msg.getData();
                int[] remote_ids = bundle.getIntArray("ImageIds");
                if (mGridView.getAdapter() != null) {
                    ((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
                }
                LogWawa.i("成就图片返回Remote image ids=" + Arrays.toString(remote_ids));
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Requests icons only for indices below majiangHonorCount, since getView shows noneBmp for the
     * rest. A failing request is logged, and the loop moves on to the next index.
     */
    private void sendRequestMedia() {
        LogWawa.i();
        for (int i = 0; i < majiangHonorCount; i++) {

            try {
                RemoteImage.sendImageRequest(
                        12,
                        majiangHonorId.get(i),
                        "0",
                        moduleID,
                        majiangHonorId.get(i),
                        5
                );

            } catch (Exception e) {
                LogWawa.e("erro==honorId null");
            }
        }

    }

    /**
     * The first block styles the latest tab as selected. The branch then picks the opening tab
     * from the earned count: with earned honors the latest tab shows them, otherwise the all tab
     * shows the full kept list. Both paths install a new adapter, replacing any earlier one.
     */
    private void setDatas() {
        latestHonorView.setBackgroundDrawable(mCheckedImg[0]);
        allHonorView.setBackgroundDrawable(mCheckedImg[1]);
        allHonorView.getPaint().setShader(mUnCheckedBg);
        latestHonorView.getPaint().setShader(mCheckedBg);
        if (majiangHonorCount > 0) {
            statePosition = 1;
            latestHonorView
                    .setBackgroundDrawable(mCheckedImg[statePosition - 1]);
            allHonorView.setBackgroundDrawable(mCheckedImg[statePosition % 2]);
            allHonorView.getPaint().setShader(mUnCheckedBg);
            latestHonorView.getPaint().setShader(mCheckedBg);
            count = majiangHonorCount;
            mGridView.setAdapter(new ImageAdapter(mActivity));
        } else {
            statePosition = 2;
            // statePosition is 2, so all takes mCheckedImg[0] and latest takes mCheckedImg[1], the
            // same pair the all-tab click uses.
            allHonorView.setBackgroundDrawable(mCheckedImg[statePosition - 2]);
            latestHonorView.setBackgroundDrawable(mCheckedImg[statePosition - 1]);
            allHonorView.getPaint().setShader(mCheckedBg);
            latestHonorView.getPaint().setShader(mUnCheckedBg);
            count = majiangHonorId.size();
            mGridView.setVisibility(View.VISIBLE);
            txt_none_achievement.setVisibility(View.GONE);
            img_none_achievement.setVisibility(View.GONE);
            mGridView.setAdapter(new ImageAdapter(mActivity));
        }
        // With 3 earned out of 20 kept honors, the labels read "3" and "/20".
        latestNum.setText("" + majiangHonorCount);
        allNum.setText("/" + majiangHonorId.size());

        // A fully transparent selector, so pressed items show no visible highlight.
        mGridView.setSelector(new ColorDrawable(Color.argb(0, 42, 42, 42)));
    }

    /**
     * Must be a decimal integer string or null; showAchievementDialog converts it with
     * Integer.valueOf and treats null as zero.
     */
    public void setData(String datas) {
        data = datas;

    }

    /**
     * The item count comes from the outer count field, and items index into the kept honor lists;
     * entries at or past majiangHonorCount get noneBmp.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            LogWawa.i(count);
            return count;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder, so findViewById runs only when a row is first
         * inflated. The icon shows loadingBmp until RemoteImage holds the image for that honor id
         * with type 5; message 16711681 rebinds the grid when images arrive.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.achievement_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView
                        .findViewById(R.id.achievement_imageViw_item);
                viewHolder.icon.setAdjustViewBounds(true);
                viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.icon.setPadding(1, 1, 1, 1);
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.achievement_imageViw_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Bitmap bitmap = null;
            try {
                bitmap = RemoteImage.getRemoteImage("" + majiangHonorId.get(position), 5);

            } catch (Exception e) {
                LogWawa.i(e);
            }

            if (bitmap == null) {
                bitmap = loadingBmp;
            }

            // Unearned entries show noneBmp even if their remote image is cached.
            if (position > majiangHonorCount - 1) {

                bitmap = noneBmp;
            }
            if (position <= majiangHonorId.size()) {
                viewHolder.name.setText(majiangHonorName.get(position));
            }

            viewHolder.icon.setImageBitmap(bitmap);

            return convertView;
        }
    }

    /**
     * Caches a row's views in its tag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
    }

    /**
     * flag true hides the progress row and shows the txt_zanwei views; mHandler passes false, so
     * the progress row stays visible. The progress animation counts up from 1 to the value from
     * setData.
     */
    private void showAchievementDialog(int position, boolean flag) {

        // Delayed by 300 ms.
        SoundManager.playDelay("sound/common/open_tipswindow.ogg", 300); // 播放成就条弹出音效

        final Handler handler = new Handler();
        final ProgressInfo progressInfo = new ProgressInfo();

        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.achienvement_dialog, null);

        final Dialog mDialog = new Dialog(mActivity);
        // 不显示标题栏，这个需要在setContentView之前
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        // The transparent window background leaves only the layout's own background, dialogBg,
        // visible.
        mDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        layout.findViewById(R.id.achievement_root).setBackgroundDrawable(dialogBg);

        progressInfo.completeNum = 0;
        if (data != null) {
            progressInfo.completeNum = Integer.valueOf(data);
        }

        // Pairs each target with its honor and keeps those whose id survived filtering, so
        // majiangAchieveData lines up by index with majiangHonorId. Only execute clears the list,
        // so each dialog appends another pass; earlier entries stay in front, and get(position)
        // still reads the first pass.
        for (int i = 0; i < achieveData.length; i++) {
            if (majiangHonorId.contains(honorId[i])) {
                majiangAchieveData.add(achieveData[i]);
            }
        }
        // Target for the clicked honor; it becomes the bar maximum and the denominator in the
        // label.
        final int totalCount = majiangAchieveData.get(position);

        final TextView progressView = (TextView) layout
                .findViewById(R.id.achievement_textView_progress);
        TextView titleView = (TextView) layout
                .findViewById(R.id.achievement_textView_title);
        TextView desView = (TextView) layout
                .findViewById(R.id.achievement_textView_des);
        ImageView iconView = (ImageView) layout.findViewById(R.id.achievement_icon);
        final ProgressBar bar = (ProgressBar) layout
                .findViewById(R.id.achievement_progress);

        titleView.setText(majiangHonorName.get(position));
        desView.setText(majiangHonorDes.get(position));

        // Writes the shared static bitmap field.
        try {
            bitmap = RemoteImage.getRemoteImage("" + majiangHonorId.get(position), 5);
        } catch (Exception e) {
            LogWawa.i(e);
        }


        if (bitmap == null) {
            bitmap = loadingBmp;
        }

        if (position > majiangHonorCount - 1) {
            bitmap = noneBmp;
        }

        // On API level 18 and below the icon gets a blurred shadow via drawImageDropShadow; newer
        // levels show it as is. Build.VERSION.SDK holds the level as a string, so it is parsed
        // first.
        if (Integer.valueOf(Build.VERSION.SDK) <= 18) {
            iconView.setImageBitmap(drawImageDropShadow(bitmap));
        } else {
            iconView.setImageBitmap(bitmap);
        }

        bar.setMax(totalCount);
        // This is float division, so completeNum 0 yields infinity instead of throwing, and the
        // animation only starts when completeNum is non-zero. With a target of 10 and completeNum
        // 5, each tick waits 1000/10/5 = 20 ms.
        final float delayTime = 1000.0f / totalCount / progressInfo.completeNum;

        if (flag) {

            layout.findViewById(R.id.achievement_relative_progress).setVisibility(
                    View.GONE);
            layout.findViewById(R.id.txt_zanwei).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.txt_zanwei_1).setVisibility(View.VISIBLE);
        }

        if (progressInfo.completeNum != 0) {
            // The runnable reschedules itself before updating, so removeCallbacks at the end
            // cancels that pending repeat. For completeNum 3 the label shows 1, 2 and 3 of the
            // target, then stops. count1 is reset to 0 afterwards.
            handler.post(new Runnable() {
                public void run() {

                    handler.postDelayed(this, (long) delayTime);

                    progressInfo.count1++;
                    progressView.setText(String.format(mActivity.getString(
                            R.string.personInfo_progress_text), progressInfo.count1,
                            totalCount));

                    bar.setProgress((int) progressInfo.count1);

                    if (progressInfo.count1 == progressInfo.completeNum) {
                        handler.removeCallbacks(this);
                        progressInfo.count1 = 0;
                    }
                }
            });
        } else {
            // With nothing completed, the label shows zero of the target and the bar stays empty.
            progressView.setText(String.format(
                    mActivity.getString(R.string.personInfo_progress_text), 0,
                    totalCount));
        }

        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.show();

    }

    /**
     * Mutable holder that lets the anonymous runnable read and update progress: completeNum is the
     * goal and count1 the current tick.
     */
    class ProgressInfo {
        public int completeNum;
        public long count1;
    }

    /**
     * Loaded once so flipPage can reuse the same animation objects.
     */
    private void initAnimation(Activity context) {
        enterFromLeft = AnimationUtils.loadAnimation(context,
                R.anim.push_enter_from_left);
        leaveToLeft = AnimationUtils.loadAnimation(context,
                R.anim.push_leave_to_left);
        enterFromRight = AnimationUtils.loadAnimation(context,
                R.anim.push_enter_from_right);
        leaveToRight = AnimationUtils.loadAnimation(context,
                R.anim.push_leave_to_right);

    }

    /**
     * showNext followed by showPrevious leaves the flipper on the child it started on. The net
     * effect is a transition with the animations set just before: left-side ones for the latest
     * tab and right-side ones otherwise.
     */
    private void flipPage(int position) {
        if (position == 1) {
            SfmViewFlipper mFlipper = (SfmViewFlipper) mView
                    .findViewById(R.id.flipper_achievement_rooms);

            mFlipper.setInAnimation(enterFromLeft);
            mFlipper.setOutAnimation(leaveToLeft);
            mFlipper.showNext();
            mFlipper.showPrevious();

        } else {
            SfmViewFlipper mFlipper = (SfmViewFlipper) mView
                    .findViewById(R.id.flipper_achievement_rooms);
            mFlipper.setInAnimation(enterFromRight);
            mFlipper.setOutAnimation(leaveToRight);
            mFlipper.showNext();
            mFlipper.showPrevious();
        }

    }

    /**
     * extractAlpha with a blurring paint returns an alpha-only copy of the shape, softened with a
     * radius of 3. That copy is made mutable as ARGB_8888, and the original is drawn over it at
     * the origin, so the blur spreads out as a shadow. The offset written to offsetXY is not
     * applied. If a step throws, the stack trace is printed, and null is returned when the failure
     * comes before the copy.
     */
    public Bitmap drawImageDropShadow(Bitmap originalBitmap) {

        Bitmap shadowImage32 = null;
        try {

            BlurMaskFilter blurFilter = new BlurMaskFilter(3,
                    BlurMaskFilter.Blur.NORMAL);
            Paint shadowPaint = new Paint();
            shadowPaint.setMaskFilter(blurFilter);

            int[] offsetXY = new int[2];
            Bitmap sBitmap = originalBitmap.extractAlpha(shadowPaint, offsetXY);
            shadowImage32 = sBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas c = new Canvas(shadowImage32);
            c.drawBitmap(originalBitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shadowImage32;
    }

    /**
     * Tab clicks go through ListenerUtil's listener, whose onClickSingle forwards to onClick.
     */
    private ListenerUtil.OnClickListener mListener = new ListenerUtil.OnClickListener() {
        @Override
        public void onClickSingle(View v) {
            AchievementInfo.this.onClick(v);
        }
    };
    /**
     * Number of items the adapter reports; the tab handlers and setDatas set it.
     */
    private int count;
    /**
     * Grid position last clicked; mHandler reads it.
     */
    private int unitPosition;


    /**
     * Bound to the looper of the thread that constructs this object. Any message it receives opens
     * the dialog for the last clicked item with the progress row visible, then calls
     * WaWaSystem.ignoreWait.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogWawa.i();
            showAchievementDialog(unitPosition, false);
            WaWaSystem.ignoreWait();
        }
    };
}
