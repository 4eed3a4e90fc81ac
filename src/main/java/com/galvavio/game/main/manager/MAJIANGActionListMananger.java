/*
 * Builds the on-screen mahjong action buttons offered to the local player (seat 0), plus one pass
 * or double button, and turns a click on them into an ActionResult sent through ActionManager.
 * showActionList copies the actions and queues showWushuang. showWushuang removes the old buttons,
 * creates the pass/double button, maps each Action to a new button, lays the buttons out in lines
 * stacked upward, and finally places the pass/double button after the first line. Every child on
 * screen is tracked in childs under LOCK, and clear queues their removal together with any hint
 * callbacks collected in mHintCallbacks. The pass/double button and the action map must exist
 * before getFirstActionPosition runs, because it reads their widths and sets the per-line counts
 * that the layout and the pass button placement depend on.
 */
package com.galvavio.game.main.manager;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.child.HuPaiTipsChild;
import com.galvavio.game.main.child.MAJIANGActionChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.test.BasePokerActivity;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.data.RoomData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;
import com.obreno.wawapak.game.lord.fourguy.sc.child.SCMajiangActionChild;
import com.obreno.wawapak.game.lord.fourguy.taiwan.TWMajiangGeneralManager;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.impl.ActionManager;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameContext;
import com.obreno.wawapak.game.lord.logic.impl.MAJIANGGameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.newplayerguide.NewPlayerFirstGameCheck;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import tw.com.dravonex.R;

/**
 * Listens to clicks on every button it creates; childClickUp dispatches on the clicked child's
 * class or tag.
 */
public class MAJIANGActionListMananger extends AbstractManager implements WClickUpListener {

    public MAJIANGActionListMananger(BasePokerActivity activity) {
        super(activity);
    }

    /**
     * Boxed Integer used only as a monitor; it guards childs and oldChilds, which are touched by
     * queued tasks as well as by click handling.
     */
    protected Integer LOCK = 1;
    /**
     * Fresh copy of the list given to showActionList; list order is button order, and element 0 is
     * what handleGuoAction reports as the declined action.
     */
    protected List<Action> actions;
    protected List<ChildObject> childs = new ArrayList<ChildObject>();
    protected List<ChildObject> oldChilds = new ArrayList<ChildObject>();
    /**
     * Set true by showWushuang each time buttons are built and false by the first accepted click,
     * so each shown list accepts only one click.
     */
    protected boolean clickable = true;
    /**
     * 与界面有关的对外点击触发，处理提示消息
     */
    private  List<AnimalManager.OnHintCallback> mHintCallbacks = Collections.synchronizedList(new ArrayList<AnimalManager.OnHintCallback>());

    /**
     * Both gaps are rescaled from the 800-wide base X scale on every showActionList; SPACE_X
     * separates buttons in a line, SPACE_Y is how far each following line moves up. With scale 1.5
     * they are 30 and 120 pixels.
     */
    private static int SPACE_X;
    private static int SPACE_Y;

    /**
     * Written by getFirstActionPosition; actions past the sum of both counts fall onto a third
     * line.
     */
    protected int mFisrtLineActionCount = 0;
    protected int mSecondLineActionCount = 0;
    /**
     * Action does not override equals or hashCode, so this map is keyed by object identity; it is
     * rebuilt with new buttons by initActionChildMap on every layout.
     */
    protected HashMap<Action, ChildObject> mActionMap = new HashMap<Action, ChildObject>();
    protected HashMap<ChildObject, Point> mActionPointMap = new HashMap<ChildObject, Point>();

    protected static final String TAG_TING ="ting";
    protected static final String TAG_GUO ="guo";
    protected static final String TAG_JIABEI ="jiabei";

    /**
     * Built by createGuoOrJiabeiChild before layout; its width is reserved at the start of the
     * first line and it is finally placed after that line's last action.
     */
    protected ChildObject mGuoOrJiabeiChild;
    /**
     * A click on the same child object as the previous accepted click clears the buttons but sends
     * nothing.
     */
    private ChildObject lastClickChild;

    /**
     * 0 when no hu action is offered, otherwise 7 or 8; when both ids are present 8 wins because
     * checkContainsHu tests it second.
     */
    protected byte HU_ID = 0;

    /**
     * Created by addHuPaiTips and removed from the dialog layer by clear.
     */
    TouchBox touchBox = null;

    /**
     * Does nothing while seat 0 is substituted. An empty list returns before anything is queued,
     * so buttons already on screen stay; otherwise the layout itself runs later on the job queue.
     */
    public void showActionList(List<Action> acs) {
        LogWawa.i(acs);
        if(!GameManager.getInstance().getGameContext().isSubstituted(0)){
            init();
            actions = new ArrayList<Action>();
            actions.addAll(acs);
            if (actions==null||actions.size()==0){
                return;
            }
            postRun(new JobQueue.Task() {
                @Override
                public void run() {
                    LogWawa.i("showWushuang bbb");
                    showWushuang();
                }
            });
        }
    }


    /**
     * Recomputes the static gaps from the current screen scale; e.g. scale 1.0 gives 20 and 80
     * pixels.
     */
    private void init() {
        SPACE_X = (int)(20 * BaseGameActivity.getScaleXBase800());
        SPACE_Y = (int)(80 * BaseGameActivity.getScaleXBase800());
    }

    /**
     * 显示无双形式
     */
    protected void showWushuang() {
        // Re-enables clicks for the new set of buttons.
        clickable=true;
        boolean containsTING = checkContainsTing();
        boolean containsHU = checkContainsHu();

        // Old buttons are taken off screen before new ones are created, so only one set is tracked
        // in childs at a time.
        removeAllActionChilds();

        int count = actions.size();
        // Example: three actions with ting present give 2, four give 4, one gives 1.
        int posCount = getPosCount(count, containsTING);

        // Must precede the layout because getFirstActionPosition reserves this button's width; it
        // also calls checkContainsHu again, which resets HU_ID to the same value.
        createGuoOrJiabeiChild();
        initActionChildMap();

        // 这之间会重新设置mFisrtLineActionCount和mSecondLineActionCount
        addActionChilds(count, containsHU, containsTING);

        addJiabeiOrGuoChild(count, posCount,containsHU,containsTING);
    }

    /**
     * 是否存在 听
     */
    protected boolean checkContainsTing(){
        // Each link is null-checked, so a missing context or turn-out info yields false instead of
        // throwing.
        return (GameManager.getInstance().getGameContext() != null)
                && ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo() != null
                && ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().isContainTing();
    }

    /**
     * 是否存在 胡
     */
    protected boolean checkContainsHu(){
        // Reset on every call so a previous list's hu id never leaks into the next one.
        boolean containsHU = false;
        HU_ID = 0;
        if (containsAction(actions, 7)) {
            containsHU = true;
            HU_ID = 7;
        }
        if (containsAction(actions, 8)) {
            containsHU = true;
            HU_ID = 8;
        }
        return containsHU;
    }


    /**
     * Removes each tracked child from both the 3D and dialog layers, then forgets them all while
     * holding LOCK.
     */
    protected void removeAllActionChilds(){
        synchronized (LOCK) {
            for (ChildObject child : childs) {
                removeOneChild(child);
            }
            childs.clear();
        }
    }

    //返回值表示重新布局的时候，以多少个位置去布局
    protected int getPosCount(int count, boolean containsTING){
        int posCount = count;
        if(containsTING && count > 1){
            if(count == 4){
                posCount = count;
            } else{
                posCount = count - 1;
            }
        }
        return posCount;
    }

    /**
     * First decides whether to show the hu tips dialog from the highest fan, then places every
     * action button line by line, advancing a shared Point cursor.
     */
    protected void addActionChilds(int count,boolean containsHu,boolean containsTing) {

        LogWawa.i("zhouss:containsHu :count=" + count + "  操作按钮个数:" + count + "   是否有胡:" + containsHu + "   是否可听:" + containsTing);
        if (count <= 0) {
            return;
        }

        LogWawa.i("zhouss:containsHU=" + containsHu + " ,isGameResume" + GameManager.getInstance().getGameContext().isGameResume() + " ,gameStatus="
                + GameManager.getInstance().getGameContext().getGameStatus());
        // Skipped when the context reports that the hu tips were already shown on game resume.
        if(containsHu && !GameManager.getInstance().getGameContext().isResumeShowHu()){
            // 显示胡牌提示
            int maxFan = 0;
            // maxFan starts at 0 and takes the largest fan across all offered actions, not only
            // the hu ones.
            for(int i = 0; i < count; i++){
                int fan =  actions.get(i).fan;
                if(fan > maxFan){
                    maxFan = fan;
                }
            }

            //查看玩家是否有加倍
            Player self = GameManager.getInstance().getGameContext().getPlayers()[0];
            // A multiple m scales by 2^m; e.g. fan 3 with multiple 2 becomes 12, and a completed
            // mission then multiplies that again by the mission multiple.
            if (self.getMultiple() > 0) {
                maxFan = maxFan * ((int) Math.pow(2, self.getMultiple()));
            }

            if(self.getMissionComplete()){
                maxFan *= self.getMissionMultiple();
            }

            LogWawa.i("听胡牌番数:" + maxFan);

            // For room type 31 the value is raised further: by 1 when action 8 is offered and the
            // local player is not the banker, and by twice the remaining count plus one; remaining
            // 3 adds 7.
            if(RoomData.lordType == 31){
                if (MAJIANGActionListMananger.this.containsAction(actions, 8)
                        && GameManager.getInstance().getGameContext().getGameStartData().getBankerID() != GameManager.getInstance().getGameContext().getSelfUserId() ) {
                    maxFan++;
                }
                //有剩余牌
                if(TWMajiangGeneralManager.getInstance().getRemainingCount() > 0){
                    maxFan += (TWMajiangGeneralManager.getInstance().getRemainingCount() * 2) + 1;
                    LogWawa.i("台湾听胡牌番数:" + maxFan);
                }
            }

            // The tips dialog appears only when the adjusted fan reaches the room's mahjong base.
            if (maxFan >= WaWaSystem.gameRoomInfo.getMJBase()) {
                addHuPaiTips(count,maxFan);
            }
        }


        if (count > 0) { // 有操作
            // 先计算出位置，确定第一个操作的位置
            Point fistPoint = getFirstActionPosition();
            Point curPoint = new Point(fistPoint);

            LogWawa.i("getFirstActionPosition haha----" + mFisrtLineActionCount + ", " + mSecondLineActionCount);

            for (int i = 0; i < count; i++) {
                Action action = actions.get(i);
                ChildObject child = mActionMap.get(action);

                // At the start of each new line x returns to the first line's start and y moves up
                // by SPACE_Y. With counts 3 and 2, indices 0 to 2 sit at y, 3 and 4 at y minus
                // SPACE_Y, and any further ones one more step up.
                if (i == mFisrtLineActionCount) {
                    curPoint.set(fistPoint.x, curPoint.y - SPACE_Y);
                    LogWawa.i("addActionChilds 2222 set first");
                }
                if (i == mFisrtLineActionCount + mSecondLineActionCount) {
                    curPoint.set(fistPoint.x, curPoint.y - SPACE_Y);
                    LogWawa.i("addActionChilds 2222 set first");
                }

                // Id 6 was given a ClipChild by initActionChildMap, so it must not go to
                // addOtherNoTingChild, which casts to MAJIANGActionChild.
                if (actions.get(i).actionId == 6) {
                    addTingChild(child, curPoint);
                } else {
                    addOtherNoTingChild(child, curPoint);
                }

                LogWawa.i("getFirstActionPosition action ----" + curPoint);
            }
        }
    }

    /**
     * 显示胡牌提示
     *
     * @param count
     */
    public void addHuPaiTips(int count,int maxFan ){
        touchBox =  new TouchBox(mContext);

        touchBox.setVisible(true);
        touchBox.setLayerIndex(200);
        boolean canJiaBei = false;
        GameManager.mainActivity.getRoomData();
        if (RoomData.lordType == 4) {
            canJiaBei = GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei();
        }
        HuPaiTipsChild cd  = new HuPaiTipsChild(
                mContext,
                WaWaSystem.gameRoomInfo.fortuneBase,
                maxFan,
                canJiaBei, HU_ID);

        // With more than three actions the dialog is raised by 50 base-480 pixels so it clears the
        // button lines; at scale 1 that is 50 pixels above center.
        float actionHeight = 0f;
        if(actions.size() > 3){
            actionHeight = 50f * BaseGameActivity.getScaleYBase480();
        }

        cd.setPosition((BaseGameActivity.screenWidth - cd.getWidth()) / 2,
                (BaseGameActivity.screenHeight - cd.getHeigth()) / 2 - actionHeight);

        // Tracked in childs so clear removes it together with the buttons.
        addOneDialogChild(cd);
        synchronized (LOCK) {
            childs.add(cd);
        }
    }

    /**
     * 添加自由切换听牌
     *
     * @param child
     * @param point
     */
    protected void addTingChild(ChildObject child, Point point) {
        LogWawa.i();
        child.setPosition(point.x, point.y);
        point.set(point.x + child.getWidth() + SPACE_X, point.y);

        addOneDialogChild(child);
        synchronized (LOCK) {
            childs.add(child);
        }
    }

    /**
     * 添加非听牌的操作按钮
     *
     * @param child
     * @param point
     */
    protected void addOtherNoTingChild(ChildObject child, Point point) {
        final MAJIANGActionChild actionChild = (MAJIANGActionChild) child;
        actionChild.setPosition(point.x, point.y);
        point.set(point.x + child.getWidth() + SPACE_X, point.y);
        addOneDialogChild(actionChild);
        // Copied into finals because the hint runs later on the main handler, after the position
        // is set.
        final int x = actionChild.getPosition().x;
        final int y = actionChild.getPosition().y;
        Action action = actionChild.getAction();
        // Actions 14 and 18 post a new-player hint on the main thread, shown once per guide key
        // and anchored 60 units right of the button; its callback is kept so clear can run it.
        switch (action.actionId) {
            case 14:
            case 18:
                // 第一次出现豪杠时的新手引导提示
                GameManager.mainActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (NewPlayerFirstGameCheck.isShowable("FIRST_SHOW_HAOGANG")) {
                            GameManager.mainActivity.mMAJIANGManager.recordShowNewplayerGuideTips("FIRST_SHOW_HAOGANG", actionChild);
                            mHintCallbacks.add(GameManager.mainActivity.mAnimalManager.showHuHint(WaWaSystem.getActivity().getString(R.string.wushuang_newPlayer_guide_tip4), (int) (x + 60 * BaseGameActivity.getScaleXBase800()), (int) (y + 10 * BaseGameActivity.getScaleYBase480())));
                        }
                    }
                });
                break;
            default:
                break;
        }

        // The matrix writes the same weighted sum of the source red, green and blue into all three
        // colour channels and keeps alpha, so the button is drawn in gray.
        if ((action.actionId == 7 || action.actionId == 8) && !action.canHu) {
            ColorFilter cf = new ColorMatrixColorFilter(new float[]{
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0, 0, 0, 1, 0
            });
            actionChild.setColorFilter(cf);
            actionChild.setGray();
            actionChild.setChildChickUpListener(null);
        } else {
            // Every other action button gets a click listener again, so a child built by
            // createOtherNoTingChild always reaches childClickUp.
            actionChild.setChildChickUpListener(this);
        }

        synchronized (LOCK) {
            childs.add(actionChild);
        }
    }

    /**
     * Places the pass or double button right after the last first-line action, at that button's x
     * plus its width plus SPACE_X and the same y, then settles its tag and frame and shows any
     * double or guide hints.
     */
    protected void addJiabeiOrGuoChild(int count, int postCount,final boolean containsHU,boolean containsTING) {
        LogWawa.i();
        // 先获取中间点
        final ClipChild child = (ClipChild) mGuoOrJiabeiChild;

        //放在第一行最后一个操作的右边
        Action action = actions.get(mFisrtLineActionCount - 1);
        if (action != null) {
            ChildObject actionChild = mActionMap.get(action);
            if (actionChild != null) {
                int x = actionChild.getPosition().x + (actionChild.getWidth() + SPACE_X);
                int y = actionChild.getPosition().y;
                child.setPosition(x, y);
            }
        }

        LogWawa.i("addJiabeiOrGuoChild : guo, " + child.getPosition());

        // Same rule as createGuoOrJiabeiChild: the button is double only when a hu action is
        // offered, seat 0 can double, and the room type is 4; in every other case it is pass.
        if(containsHU && GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei()){
            GameManager.mainActivity.getRoomData();
            if(RoomData.lordType == 4){
                child.setTag(TAG_JIABEI);//加倍

                child.setCurrentBitmapPos(7, 0);
                int x;
                int y;
                // A member already at multiple 9, or a non-member at multiple 2 outside room type
                // 1, gets a double hint placed 90 units left of and 10 units below the button.
                if (GameManager.getInstance().getGameContext().getPlayers()[0].isMember() && GameManager.getInstance().getGameContext().getPlayers()[0].getMultiple() == 9) {
                    x = child.getPosition().x;
                    y = child.getPosition().y;
                    final int x1 = x;
                    final int y1 = y;
                    GameManager.mainActivity.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mHintCallbacks.add(GameManager.mainActivity.mAnimalManager.showJiaBeiHint(GameHelp.getString(R.string.txt_prompt_red_member_double_ten), (int) (x1 - 90 * BaseGameActivity.getScaleXBase800()), (int) (y1 + 10 * BaseGameActivity.getScaleYBase480())));
                        }
                    });
                } else if (!GameManager.getInstance().getGameContext().getPlayers()[0].isMember() && GameManager.getInstance().getGameContext().getPlayers()[0].getMultiple() == 2) {
                    GameManager.mainActivity.getRoomData();
                    if (RoomData.lordType != 1) {
                        x = child.getPosition().x;
                        y = child.getPosition().y;
                        final int x1 = x;
                        final int y1 = y;
                        GameManager.mainActivity.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mHintCallbacks.add(GameManager.mainActivity.mAnimalManager.showJiaBeiHint("非红晶会员只能加倍3次，赶快去申请红晶会员享有加倍10次的特权！", (int) (x1 - 90 * BaseGameActivity.getScaleXBase800()), (int) (y1 + 10 * BaseGameActivity.getScaleYBase480())));
                            }
                        });
                    }
                }

                x = child.getPosition().x;
                y = child.getPosition().y;
                // For each hu action, posts a one-time guide hint keyed by whether that hu is
                // allowed, anchored 60 units right of the double button.
                for (int i = 0; i < count; i++) {
                    LogWawa.i("fuck##:" + actions.get(i).actionId + ";" + !actions.get(i).canHu);
                    if (actions.get(i).actionId == 7 || actions.get(i).actionId == 8) {
                        if (!actions.get(i).canHu) {
                            final int x1 = x;
                            final int y1 = y;
                            GameManager.mainActivity.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (NewPlayerFirstGameCheck.isShowable("FIRST_MUTIPLE_CANNOT_HU")) {
                                        GameManager.mainActivity.mMAJIANGManager.recordShowNewplayerGuideTips("FIRST_MUTIPLE_CANNOT_HU", child);
                                        mHintCallbacks.add(GameManager.mainActivity.mAnimalManager.showHuHint(WaWaSystem.getActivity().getString(R.string.wushuang_newPlayer_guide_tip2), (int) (x1 + 60 * BaseGameActivity.getScaleXBase800()), (int) (y1 + 10 * BaseGameActivity.getScaleYBase480())));
                                    }
                                }
                            });
                        } else {
                            final int x1 = x;
                            final int y1 = y;
                            GameManager.mainActivity.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (NewPlayerFirstGameCheck.isShowable("FIRST_MUTIPLE_CAN_HU")) {
                                        GameManager.mainActivity.mMAJIANGManager.recordShowNewplayerGuideTips("FIRST_MUTIPLE_CAN_HU", child);
                                        mHintCallbacks.add(GameManager.mainActivity.mAnimalManager.showHuHint(WaWaSystem.getActivity().getString(R.string.wushuang_newPlayer_guide_tip3), (int) (x1 + 60 * BaseGameActivity.getScaleXBase800()), (int) (y1 + 10 * BaseGameActivity.getScaleYBase480())));
                                    }
                                }
                            });
                        }
                    }
                }
            }else{
                child.setTag(TAG_GUO);//过
            }
        }else{
            child.setTag(TAG_GUO);//过
        }

        // Same layer as the action buttons so it is drawn above the layer-200 touch box.
        child.setLayerIndex(201);
        child.setChildChickUpListener(this);
        addOneDialogChild(child);
        synchronized (LOCK) {
            childs.add(child);
        }
    }

    /**
     * 是否包含某操作
     *
     * @param actions
     * @param actionId
     * @return
     */
    protected boolean containsAction(List<Action> actions, int actionId) {
        for (Action a : actions) {
            if (a.actionId == actionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * One action offered to the player; fan defaults to 0 and canHu to true unless given by a
     * constructor.
     */
    public static class Action {
        public int actionId = 0;
        public int fan;
        public List<MAJIANG> cbCard;
        public MAJIANG actionCard;
        public boolean canHu = true;

        public Action(int actionId, List<MAJIANG> cbcard, MAJIANG actioncard) {
            this.actionId = actionId;
            this.cbCard = cbcard;
            this.actionCard = actioncard;
        }

        public Action(int actionId, List<MAJIANG> cbcard, MAJIANG actioncard, int fan) {
            this.actionId = actionId;
            this.cbCard = cbcard;
            this.actionCard = actioncard;
            this.fan = fan;
        }

        public Action(int actionId, List<MAJIANG> cbcard, MAJIANG actioncard, int fan, boolean canHu) {
            this.actionId = actionId;
            this.cbCard = cbcard;
            this.actionCard = actioncard;
            this.fan = fan;
            this.canHu = canHu;
        }

        @Override
        public String toString() {
            return "#id:" + actionId + " #majiang:" + actionCard + " #majiangs:" + cbCard + " #fan:" + fan;
        }
    }

    /**
     * Nothing to prepare; all state is built per call to showActionList.
     */
    @Override
    public void initialize() {

    }

    /**
     * Queued teardown: runs every collected hint callback, hands the tracked children to
     * oldChilds, removes the touch box, and removes the old children from screen 200 ms later.
     */
    public void clear() {
        postRun(new JobQueue.Task() {
            @Override
            public void run() {

                //动画移除逻辑
                List<AnimalManager.OnHintCallback> hints;
                // Callbacks run on a snapshot taken under the list's lock, and removeAll drops
                // only that snapshot, so hints added in the meantime are kept.
                synchronized (mHintCallbacks) {
                    hints = new ArrayList<AnimalManager.OnHintCallback>(mHintCallbacks);
                }
                for(AnimalManager.OnHintCallback c:hints){
                    c.handleClick();
                }
                synchronized (LOCK) {
                    // Children move to oldChilds rather than being removed at once; a layout built
                    // during the 200 ms finds childs empty and leaves them to the delayed removal.
                    oldChilds.addAll(childs);
                    childs.clear();
                    mActivity.removeOneDialogChild(touchBox);
                }
                //清空动画列表
                mHintCallbacks.removeAll(hints);

                postDlyRun(new JobQueue.Task() {
                    @Override
                    public void run() {
                        synchronized (LOCK) {
                            for (ChildObject child : oldChilds) {
                                removeOneChild(child);
                            }
                            oldChilds.clear();
                        }
                    }
                }, 200L); // 移除过操作按钮

            }
        });
    }

    @Override
    public void clearOldGame() {

    }

    /**
     * Order matters: the clickable gate, then the substitution check, then clickable is turned off
     * and the buttons are cleared before the same-child check and the dispatch. MAJIANGActionChild
     * is tested first by class; the ClipChild buttons are told apart by tag.
     */
    @Override
    public void childClickUp(ChildObject childObject) {
        if (!clickable) {
            return;
        }

        if (GameManager.getInstance().getGameContext().isSubstituted(0)) {
            //托管中
            LogWawa.i("hasPlayedMajiangAction--------------已经请求托管，动作无效");
            return;
        } else {
            // Recorded only for clicks that get past the substitution check.
            WaWaSystem.hasPlayedMajiangAction = true;
            LogWawa.i("hasPlayedMajiangAction--------------true");
        }
        clickable = false;

        clear();
        if (childObject == lastClickChild) {
            return;
        }

        lastClickChild = childObject;

        LogWawa.i(childObject);

        if (childObject instanceof MAJIANGActionChild) {
            handleMajiangAction(childObject);

        } else if (childObject.getTag().equals(TAG_JIABEI)) {
            handleJiaBeiAction();

        } else if (childObject.getTag().equals(TAG_GUO)) {
            handleGuoAction();
            // Only the pass button plays a click sound.
            SoundManager.play("sound/common/main_menu_btn_click.ogg");

        } else if (childObject.getTag().equals(TAG_TING)) {
            handleChooseTing(childObject.getPosition().x, childObject.getPosition().y);

        }
    }


    /**
     * 发送吃碰杠出操作点
     *
     * @param childObject
     */
    private void handleMajiangAction(ChildObject childObject) {
        LogWawa.i("手动操作吃碰杠");
        MAJIANGActionChild actionChild = (MAJIANGActionChild) childObject;
        ActionResult result = new ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(),
                (byte) actionChild.getAction().actionId, ActionResult.YES, actionChild.getAction().actionCard,
                actionChild.getAction().cbCard);
        ActionManager.sendAction(result);
    }


    /**
     * 发送加倍操作点,如果有的话
     */
    private void handleJiaBeiAction() {
        LogWawa.i("发送加倍消息");
        MAJIANGActionListMananger.Action action = null;

        for (MAJIANGActionListMananger.Action a : actions) {
            if (a.actionId == HU_ID) {
                action = a;
            }
        }
        ActionResult result = new ActionResult(GameManager.getInstance().getGameContext().getSelfUserId(),
                (byte) action.actionId, ActionResult.JIA_BEI, action.actionCard,
                action.cbCard);
        LogWawa.i("发送加倍=" + result);
        ActionManager.sendAction(result);
        if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING && HU_ID == 8 && !MainActivity.isNewPlayerGuide()) {
            MAJIANGGameManager.turnOutAuto(((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo());
        }


    }


    /**
     * 选择过的操作
     */
    private void handleGuoAction() {
        LogWawa.i("发送过消息");
        // 发送过消息
        ActionResult result = new ActionResult();
        result.uid = GameManager.getInstance().getGameContext().getSelfUserId();
        if (actions != null && actions.size() != 0) {
            LogWawa.i("#########");
            result.action = (byte) actions.get(0).actionId;
        } else {
            result.action = 0;
        }
        try {
            result.actionCard = actions.get(0).actionCard;
        } catch (Exception e) {
            e.printStackTrace();
            if (result.action == 1 || result.action == 2 || result.action == 3) {
                result.actionCard = ((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo().getPlayCard();
            }
        }
        result.result = ActionResult.NO;
        ActionManager.sendAction(result);
        if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.TING && HU_ID == 8 && !MainActivity.isNewPlayerGuide()) {
            MAJIANGGameManager.turnOutAuto(((MAJIANGGameContext) GameManager.getInstance().getGameContext()).getTurnOutInfo());
        }
    }



    /**
     * 进入听牌
     *
     * @param x
     * @param y
     */
    protected void handleChooseTing(int x, int y) {
        LogWawa.i();
        postRun(new JobQueue.Task() {
            @Override
            public void run() {
                //选中所有听的牌
                ((MAJIANGGameManager) GameManager.getInstance()).checkTingMjs();
                GameManager.getInstance().getGameContext().setSelfCanTurnOut(true);
                GameManager.getInstance().getGameContext().setGameStatus(GameStatus.PREPARE_TING);
            }
        });
    }


    /**
     * 获取第一个操作的位置
     *
     * @return
     */
    private Point getFirstActionPosition() {
        int firstLineWidth = 0;
        int secondLineWidth = 0;

        // 计算单行行最大操作个数
        // 第一个是加倍或者过按钮
        firstLineWidth += mGuoOrJiabeiChild.getWidth() + SPACE_X;

        mFisrtLineActionCount = 0;
        mSecondLineActionCount = 0;

        int i;
        ChildObject child;

        // 计算第一行
        for (i = 0; i < actions.size(); i++) {
            child = mActionMap.get(actions.get(i));
            if (child != null) {
                int lastFirstLineWidth = firstLineWidth; //保存计算前的长度
                if (i == 0) {
                    firstLineWidth += child.getWidth();
                } else {
                    firstLineWidth += child.getWidth() + SPACE_X;
                }

                LogWawa.i("getFirstActionPosition 0000--child--" + child.getWidth());
                LogWawa.i("getFirstActionPosition 0000----" + firstLineWidth);

                mFisrtLineActionCount = i + 1;

                //判断如果增加了，是否超过了长度
                if (firstLineWidth > (BaseGameActivity.screenWidth * 0.8f)) {
                    firstLineWidth = lastFirstLineWidth;  // 回滚
                    mFisrtLineActionCount = i;
                    LogWawa.i("getFirstActionPosition 1111----" + firstLineWidth + ", " + mFisrtLineActionCount);
                    break;
                }
            }
        }

        // 计算第二行
        for (i = mFisrtLineActionCount; i < actions.size(); i++) {
            child = mActionMap.get(actions.get(i));
            if (child != null) {
                int lastSecondLineWidth = secondLineWidth; //保存计算前的长度
                if (i == mFisrtLineActionCount) {
                    secondLineWidth += child.getWidth();
                } else {
                    secondLineWidth += child.getWidth() + SPACE_X;
                }

                mSecondLineActionCount = i - mFisrtLineActionCount + 1;

                //判断如果增加了，是否超过了长度
                if (secondLineWidth > (BaseGameActivity.screenWidth * 0.8f)) {
                    secondLineWidth = lastSecondLineWidth;  // 回滚
                    mSecondLineActionCount = i - mFisrtLineActionCount;
                    LogWawa.i("getFirstActionPosition 2222----" + secondLineWidth + ", " + mSecondLineActionCount);
                    break;
                }
            }
        }

        // Only the first line's width sets x; y is fixed at 65 percent of the screen height and
        // later lines rise above it.
        int firstX = BaseGameActivity.screenWidth / 2 - firstLineWidth / 2;
        int firstY = (int)(BaseGameActivity.screenHeight * 0.65f);
        LogWawa.i("getFirstActionPosition : " + new Point(firstX, firstY));
        return new Point(firstX, firstY);
    }

    /**
     * 初始化所有按钮
     */
    protected void initActionChildMap() {
        mActionMap.clear();
        mActionPointMap.clear();

        ChildObject child;

        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i).actionId == 6) {
                    child = createTingChild();
                } else {
                    child = createOtherNoTingChild(i);
                }
                mActionMap.put(actions.get(i), child);
            }
        }
    }


    /**
     * 创建听牌按钮
     *
     * @return
     */
    private ChildObject createTingChild() {
        ClipChild ting = new ClipChild(mContext);
        ting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
        ting.setRowAndCol(1, 8);
        ting.setAntialias(true);
        ting.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
        //听牌
        ting.setCurrentBitmapPos(5, 0);
        ting.setTag(TAG_TING);//听
        ting.setLayerIndex(201);
        ting.setChildChickUpListener(this);
        return ting;
    }

    /**
     * 创建非听牌的操作按钮
     *
     * @return
     */
    private ChildObject createOtherNoTingChild(int childIndex) {
        MAJIANGActionChild child = new SCMajiangActionChild(mContext);
        child.setAction(actions.get(childIndex));
        child.setChildChickUpListener(this);
        return child;
    }


    /**
     * 创建过或者加倍按钮
     */
    protected void createGuoOrJiabeiChild() {
        ClipChild child = new ClipChild(mContext);
        child.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_sc_list_action_text));
        child.setRowAndCol(1, 8);
        child.setAntialias(true);
        child.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
        child.setCurrentBitmapPos(3, 0);
        child.setTag(TAG_GUO);//过

        child.setLayerIndex(201);
        child.setChildChickUpListener(this);

        //如果有加倍的话，在这里处理
        if (checkContainsHu() && GameManager.getInstance().getGameContext().getPlayers()[0].canJiabei()) {
            GameManager.mainActivity.getRoomData();
            if (RoomData.lordType == 4) {
                child.setTag(TAG_JIABEI);//加倍
                child.setCurrentBitmapPos(7, 0);
            }
        }

        mGuoOrJiabeiChild = child;
    }

    @Override
    public void addOneChild(ChildObject child) {
        mActivity.add3DChild(child);
    }

    @Override
    public void removeOneChild(ChildObject child) {
        mActivity.remove3DChild(child);
        mActivity.removeOneDialogChild(child);
    }

    /**
     * Reply sent to ActionManager: the local user id, the action id, a result code and the cards
     * involved.
     */
    public static class ActionResult {

        /**
         * Codes used here are NO for pass, YES for taking an action and JIA_BEI for doubling.
         */
        public final static byte NO = 0;
        public final static byte YES = 1;
        public final static byte TING_QUERY = 2;
        public final static byte JIA_BEI = 3;
        public final static byte IGNORE = 127;

        public int uid;
        public byte action;
        public byte result;
        public List<MAJIANG> cbCards;
        public MAJIANG actionCard;

        public int mBuserID;

        public SCMajiangGameDataRecord.SCMJGangDataRecord gangDataRecord;

        public ActionResult() {

        }

        /**
         * The card list is copied into a new list when present; mBuserID and gangDataRecord are
         * not copied.
         */
        public ActionResult(ActionResult source) {
            this.uid = source.uid;
            this.action = source.action;
            this.actionCard = source.actionCard;
            if (source.cbCards != null) {
                cbCards = new ArrayList<MAJIANG>();
                cbCards.addAll(source.cbCards);
            }
            this.result = source.result;
        }

        /**
         * Keeps the caller's card list as given rather than copying it.
         */
        public ActionResult(int id, byte action, byte result, MAJIANG actionCard,
                            List<MAJIANG> cbcard) {
            this.uid = id;
            this.action = action;
            this.actionCard = actionCard;
            cbCards = cbcard;
            this.result = result;
        }

        @Override
        public String toString() {
            return "#uid:" + uid + ",#action:" + action + ",#result:" + result + ",#actionCard:" + actionCard +
                    ",#cbcard:" + cbCards;
        }
    }
}
