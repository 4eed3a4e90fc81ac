/*
 * Shows magic emoji animations over the table, each with a pulsing caption, and moves them between
 * two numberings: their position in the picture list and the id sent over the network. The
 * constructor fills the path list, the position-to-id map, and the caption text and colour arrays,
 * so an instance must exist before the static arrays are read. sendFaceAnim sends a position's id
 * to the server and shows it locally. Incoming ids go through showMagic(site, netIndex), which
 * maps the id back to a position and plays the picture at the sender's head. A background thread
 * later removes both display objects.
 */
package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseIntArray;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LBitmapUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.util.Logs;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.ArrayList;
import java.util.List;

import tw.com.dravonex.R;

/**
 * 魔法表情的管理类
 */
public class MagicManager {

    ChildObject chooseObject;

    /**
     * 显示魔法盒的缓存
     */
    final List<ChildObject> childBoxs = new ArrayList<ChildObject>();

    protected BaseGameActivity mActivity;
    protected Context mContext;

    public static String[] magicPaths;

    public static String[] margic_face_tips;

    public static int[] margic_face_colors;

    public MagicManager(BaseGameActivity activity) {
        mActivity = activity;
        mContext = activity.getBaseContext();
        // magicIndexs is declared below this constructor, but field initializers run before the
        // constructor body, so the map already exists when it is filled below.
        initMagicRes();

        /*
         * 根据贴图的顺序 对应设置一个网络index值
         */
        magicIndexs.put(11, 1004);
        // Keys are positions in magicPaths, so 0 to 11 must stay in step with the twelve paths
        // built in initMagicRes and with the caption and colour resource arrays. Each value must
        // be distinct, because getMagicLogicIndex returns the first key whose value matches.
        magicIndexs.put(8, 654);
        magicIndexs.put(5, 65);
        magicIndexs.put(0, 1000);
        magicIndexs.put(1, 651);
        magicIndexs.put(2, 1001);
        magicIndexs.put(3, 1005);
        magicIndexs.put(4, 655);
        magicIndexs.put(6, 1002);
        magicIndexs.put(7, 656);
        magicIndexs.put(9, 0);
        magicIndexs.put(10, 1003);

        margic_face_tips = activity.getResources().getStringArray(R.array.array_face_names);

        margic_face_colors = activity.getResources().getIntArray(R.array.array_face_color);
    }

    /**
     * 初始化表情资源
     */
    protected void initMagicRes() {
        // Static and rebuilt by each new instance; the order here sets logic index 0 to 11, which
        // the constructor's map and the resource arrays index by.
        magicPaths = new String[]{BitmapPaths.game_face_baohan,
                BitmapPaths.game_face_bishi,
                BitmapPaths.game_face_bugeili,
                BitmapPaths.game_face_daku,
                BitmapPaths.game_face_deyi,
                BitmapPaths.game_face_fennu,
                BitmapPaths.game_face_gandong,
                BitmapPaths.game_face_jiong,
                BitmapPaths.game_face_kaixin,
                BitmapPaths.game_face_shayan,
                BitmapPaths.game_face_shuizhaole,
                BitmapPaths.game_face_tixing,};
        Logs.d("SCMagicTest", "init magic lord type = " + RoomData.lordType);
    }

    private final SparseIntArray magicIndexs = new SparseIntArray();

    public void showMagic(int site, int netIndex) {
        LogWawa.i("netIndex:" + netIndex);
        int logicId = getMagicLogicIndex(netIndex);
        LogWawa.i("logicId:" + logicId);

        // An id with no entry yields -1 and is ignored; the upper check also guards the caption
        // and colour arrays, which share the same index.
        if (logicId < 0 || logicId > magicPaths.length - 1) return;
        showMagic(site, magicPaths[logicId], margic_face_tips[logicId], margic_face_colors[logicId]);
    }

    /**
     * 播放贴图动画
     *
     * @param site   谁丢的表情 site
     * @param path   表情的资源
     * @param t      表情名称 文本显示
     * @param tColor 表情名称颜色
     */
    protected void showMagic(final int site, String path, String t, int tColor) {
        LogWawa.i("site:" + site + " paths:" + path + " t:" + t);
        final AnimationSingleChild child = new AnimationSingleChild(mContext);

        Bitmap b = LBitmapUtil.decodeBitmapFromAssets(mContext, path);

        child.addBackground(b, true);

        // The factor 1.0 forces floating-point division. A 300x100 sheet gives 3.0 and is cut into
        // three frames; a 200x100 sheet gives 2.0 and is cut into two.
        if (1.0 * b.getWidth() / b.getHeight() > 2.16) {
            //宽高比大于2.16时，按1行3列
            child.setRowAndCol(1, 3);
            child.setPlayBoundary(0, 3, 0, 0);
        } else {
            child.setRowAndCol(1, 2);
            child.setPlayBoundary(0, 2, 0, 0);
        }

        Point p = new Point();

        // Each case centres the picture on a fixed share of the screen: for site 0 on an 800-wide
        // screen with a 100-wide child, x = 400 - 50 = 350. Any other site leaves the point at (0,
        // 0).
        switch (site) {
            case 0:
                p.x = (int) (BaseGameActivity.screenWidth * 0.5 - child.getWidth() / 2);
                p.y = (int) (BaseGameActivity.screenHeight * 0.65 - child.getHeigth() / 2);
                break;
            case 1:
                p.x = (int) (BaseGameActivity.screenWidth * 0.5 - child.getWidth() / 2);
                p.y = (int) (BaseGameActivity.screenHeight * 0.3 - child.getHeigth() / 2);
                break;
            case 2:
                p.x = (int) (BaseGameActivity.screenWidth * 0.25 - child.getWidth() / 2);
                p.y = (int) (BaseGameActivity.screenHeight * 0.5 - child.getHeigth() / 2);
                break;
            default:
                break;
        }

        // When a head exists for the site, its position replaces the screen-share point computed
        // above.
        if (GameManager.mainActivity.mManManager != null && GameManager.mainActivity.mManManager.getMan(site) != null) {
            p = GameManager.mainActivity.mManManager.getMan(site).getPosition();
        }

        child.setPosition(p.x, p.y);

        child.scale(0.7f, 0.7f);

        mActivity.addOneDialogChild(child);

        child.start();

        final SimpleTextChild textChild = new SimpleTextChild(mContext);
        textChild.setText(t);
        textChild.getPaint().setColor(tColor);
        textChild.setBorder(2, android.graphics.Color.BLACK);
        textChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
        textChild.getPaint().setTextSize(20 * BaseGameActivity.getScaleYBase480());
        textChild.scale(0.8f, 0.8f);

        int marginY = (int) (15 * BaseGameActivity.getScaleYBase480());

        // Centres the caption horizontally under the picture, a scaled 15 units below its bottom
        // edge.
        textChild.setPosition(child.getPosition().x + child.getWidth() / 2 - textChild.getWidth() / 2,
                child.getPosition().y + marginY + child.getHeigth());

        mActivity.addOneDialogChild(textChild);

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    // Twenty 100 ms steps run about two seconds, switching the caption between 22
                    // and 20 scaled units on even and odd steps. Both objects are removed only
                    // after that. If the thread is interrupted, it skips the removal.
                    for (int i = 0; i < 20; i++) {
                        Thread.sleep(100);
                        if (i % 2 == 0)
                            textChild.getPaint().setTextSize(22 * BaseGameActivity.getScaleYBase480());
                        else
                            textChild.getPaint().setTextSize(20 * BaseGameActivity.getScaleYBase480());
                    }
                    mActivity.removeOneDialogChild(child);
                    mActivity.removeOneDialogChild(textChild);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * SparseIntArray returns 0 for a missing key, and getMagicLogicIndex maps the id 0 back to
     * position 9.
     */
    private int getMagicNetIndex(int logicIndex) {
        return magicIndexs.get(logicIndex);
    }

    private int getMagicLogicIndex(int netIndex) {
        // Linear reverse lookup over the twelve entries; the map is keyed by position, not by id.
        for (int i = 0; i < magicIndexs.size(); i++) {
            if (magicIndexs.valueAt(i) == netIndex) return magicIndexs.keyAt(i);
        }

        return -1;
    }

    /**
     * 发送表情的动画到服务器
     *
     * @param index 表情资源索引 对应的是 表情资源的 index
     */
    public void sendFaceAnim(int index) {
        int magicId = getMagicNetIndex(index);
        GameManager.getInstance().sendPropRequest(magicId);
        // Site 0 is the local seat, so the sender sees its own emoji at once without waiting for
        // the server to echo it back.
        showMagic(0, magicId);
    }

    /**
     * 表情对象在清理
     */
    public void clearDialog() {
        LogWawa.i();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Removes, off the calling thread, whatever objects childBoxs holds at that
                // moment.
                for (ChildObject childObject : childBoxs) {
                    mActivity.removeOneDialogChild(childObject);
                }
            }
        }).start();
    }
}
