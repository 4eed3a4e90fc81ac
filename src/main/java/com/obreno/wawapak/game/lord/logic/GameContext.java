/*
 * Holds the shared state of one card-game table: status, seats, played cards, multiplier, base
 * score, auto-play flags, task counters and game-over data. The game manager and UI read and write
 * it through plain getters and setters. Seat index 0 is the local player and seats 1 and 2 are its
 * neighbours, and several fields use the sentinel NULL (-1) for "unset". The constructor calls
 * initData, which returns the core fields to their start values and can be called again to reset
 * between games. players, turnedPoker and hadReportRemainPoker must be assigned before most seat
 * accessors are used, since those index them directly.
 */
package com.obreno.wawapak.game.lord.logic;

import android.graphics.Bitmap;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.gameover.GuanDanGameOverCommonData;
import com.obreno.wawapak.game.lord.gameover.ShuangKouGameOverCommonData;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.model.PokerHand;
import com.obreno.wawapak.game.lord.util.MainScrollNumberUtil;
import com.obreno.wawapak.game.lord.window.WindowObservable;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.dravonex.R;

//游戏上下文类
public abstract class GameContext {
    /**
     * Null until initGameStartData is called; getGamePlayId, getPlayTimeOut and getTaskNum4Award
     * read it without a check, while getPlayerCount falls back to 3.
     */
    private GameStartData gameStartData = null;//游戏启动初始化数据
    // 游戏状态
    private GameStatus gameStatus;
    // 游戏结果
    private GameOverCommonData gameOverCommonData;
    // 倍率更新
    private MainScrollNumberUtil scrollNumberUtil;
    //等级头像
    private Bitmap userLevelImg;

    /**
     * Created once with the context and never replaced by initData, so its observers survive a
     * reset.
     */
    private WindowObservable windowObservable = new WindowObservable();//对话框，场景，动画之间的中介,消息分发者

    public WindowObservable getWindowObservable() {
        return windowObservable;
    }

    protected int fortuneBase;
    /**
     * Cache of fortuneBase split into decimal digits; null means it must be rebuilt, which
     * getFortuneBases does on demand.
     */
    private int[] fortuneBases;
    /**
     * Every card played this game, appended to by addHadTurnedPoker; initData swaps in a new empty
     * list.
     */
    protected List<Poker> hadTurnedPokers;
    /**
     * Sentinel for "no seat / no value": the seat fields below start at it, and getPlayerIndex
     * returns it when nothing matches.
     */
    public static final int NULL = -1;//代表无效数据

    private boolean isFortune = false;
    private boolean isFortuneLie = false;
    private boolean isCanclePrompt = false;

    public boolean isFortune() {
        return isFortune;
    }

    public void setFortune(boolean fortune) {
        isFortune = fortune;
    }

    public boolean isFortuneLie() {
        return isFortuneLie;
    }

    public void setFortuneLie(boolean fortuneLie) {
        isFortuneLie = fortuneLie;
    }

    public boolean isCanclePrompt() {
        return isCanclePrompt;
    }

    public void setCanclePrompt(boolean isCanclePrompt) {
        this.isCanclePrompt = isCanclePrompt;
    }


    public Bitmap getUserLevelImg() {
        return userLevelImg;
    }

    public void setUserLevelImg(Bitmap userLevelImg) {
        this.userLevelImg = userLevelImg;
    }

    public MainScrollNumberUtil getScrollNumberUtil() {
        // Re-fetches the singleton on every call and keeps it in the field, so initData can
        // destroy it only if this getter has run at least once.
        scrollNumberUtil = MainScrollNumberUtil.getInstance();
        return scrollNumberUtil;
    }

    public GameContext() {
        // Runs before any subclass field initializers, so an override of initData cannot rely on
        // subclass fields being set yet.
        initData();
    }

    //提示出牌用的
    PokerHand prepareToTurn;

    /**
     * The hand picked for the play prompt; initData does not clear it.
     */
    public void setPrepareToTurnOut(PokerHand choose) {
        this.prepareToTurn = choose;
    }

    public PokerHand getPrepareToTurnOut() {
        return prepareToTurn;
    }


    private int firstPlayer = NULL;//第一个叫牌/叫地主的玩家索引号
    private int turnOrder = NULL;//打牌的顺序流水号
    private int lordSite = NULL;//地主位置 0,1,2
    private int siteTransfer = NULL;//座位转换

    /**
     * Not assigned by initData, so it keeps the previous game's value until setLaizi is called
     * again.
     */
    private int laizi;


    private boolean isSelfChoosing = false;
    private boolean selfCanTurnOut = false;//自己是否可以操作弹出操作框

    protected Player[] players;//玩家
    protected List<Poker>[] turnedPoker;//记录已经出的牌List,某个玩家没有出牌就是为null或者是长度为0的List
    protected boolean[] pokerPop;//自己的牌是否被选中弹起
    protected List<Task> tasks;

    // 总倍数
    private volatile int totalMultiple;

    private boolean isResumeShowHu = false;

    /**
     * Resets status, seat indices, the multiplier (to 1), the base score (to 1) and the turn flags
     * for a new game, and destroys the scroll-number helper if it was fetched. Fields it never
     * assigns, such as turnedPoker, pokerPop, laizi, tasks, forbidSpeadMark, treasure_account and
     * the leave/continue flags, keep their values across the reset.
     */
    public void initData() {
        LogWawa.i();
        gameStatus = GameStatus.NOT_START;
        gameOverCommonData = null;

        subsStatusWait = false;
        firstPlayer = NULL;
        turnOrder = NULL;
        lordSite = NULL;
        siteTransfer = NULL;

        fortuneBase = 1;
        // Cleared together with fortuneBase so getFortuneBases rebuilds its digits for the new
        // base.
        fortuneBases = null;

        isSelfChoosing = false;
        selfCanTurnOut = false;

        enableClockTime = 0;

        players = null;

        totalMultiple = 1;

        if (scrollNumberUtil != null) {
            scrollNumberUtil.destory();
        }
        isFortune = false;
        isFortuneLie = false;

        hadTurnedPokers = new ArrayList<Poker>();
        isNoPokerCanTurnOut = false;
        userLevelImg = null;
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
    }

    public void initGameStartData(GameStartData gameStartData) {
        this.gameStartData = gameStartData;
    }

    public void setTotalMultiple(int total) {
        totalMultiple = total;
    }

    public int getTotalMultiple() {
        return totalMultiple;
    }

    public boolean isResumeShowHu() {
        return isResumeShowHu;
    }

    public void setResumeShowHu(boolean isResumeShowHu) {
        this.isResumeShowHu = isResumeShowHu;
    }

    // 底分按位拆分成数字
    public int[] getFortuneBases() {
        // Built on the first call after a base change: 250 becomes the text "250", then the digits
        // {2, 5, 0}. Later calls return the same shared array until setFortuneBase clears it.
        if (fortuneBases == null) {
            char[] fortunes = new String(fortuneBase + "").trim().toCharArray();
            fortuneBases = new int[fortunes.length];
            for (int i = 0; i < fortunes.length; i++) {
                fortuneBases[i] = Integer.parseInt(fortunes[i] + "");
            }
        }
        return fortuneBases;
    }

    public void setFortuneBase(int base) {
        fortuneBase = base;
        // Drops the digit cache so that the next getFortuneBases call matches the new base.
        fortuneBases = null;
    }

    public int getFortuneBase() {
        return fortuneBase;
    }

    //得到地主位置
    public int getLordSite() {
        return lordSite;
    }

    //得到第一个玩家位置
    public int getFirstPlayer() {
        return firstPlayer;
    }

    public void setFirstPlayer(int firstPlayer) {
        this.firstPlayer = firstPlayer;
    }


    public Player[] getPlayers() {
        return players;
    }

    public String getPlayerName(int site) {
        return players[site].getNickName();
    }
    public int getPlayerVip(int site) {
        return players[site].getVip();
    }

    public int getSiteTransfer() {
        return siteTransfer;
    }

    public void setSiteTransfer(int siteTransfer) {
        this.siteTransfer = siteTransfer;
    }

    public boolean isSelfChoosing() {
        return isSelfChoosing;
    }

    public void setIsSelfChoosing(boolean isMyChoosing) {
        this.isSelfChoosing = isMyChoosing;
    }

    public boolean isSelfFirstTurnPoker() {
        // True when neither neighbour (seat 2 or seat 1) has any card in its turned list, meaning
        // the local player leads. turnedPoker must already be allocated.
        return (turnedPoker[2] == null || turnedPoker[2].size() == 0) && (turnedPoker[1] == null || turnedPoker[1].size() == 0);
    }

    public boolean isSelfCanTurnOut() {
        LogWawa.w("selfCanTurnOut:" + selfCanTurnOut + "!isSubstituted(0):" + !isSubstituted(0));
        // Needs both the permission flag and seat 0 not being on auto-play; while seat 0 is
        // substituted this returns false whatever the flag says.
        return selfCanTurnOut && !isSubstituted(0);
    }

    public void setSelfCanTurnOut(boolean selfCanTurnOut) {
        this.selfCanTurnOut = selfCanTurnOut;
    }

    /**
     * Linear scan by player id that skips empty seats; it returns NULL (-1) when the array is
     * unset or no seat matches.
     */
    public int getPlayerIndex(int playerId) {
        if (null != players) {
            for (int i = 0; i < players.length; i++) {
                if (null != players[i] && players[i].getId() == playerId) {
                    return i;
                }
            }
        }
        return NULL;
    }

    /**
     * Same scan as getPlayerIndex, but it returns the Player itself, or null when the array is
     * unset or no id matches.
     */
    public Player getPlayerById(int id) {
        if (players == null) {
            return null;
        }
        for (Player player : players) {
            if (player.getId() == id) {
                return player;
            }
        }
        return null;
    }

    public List<Poker> getSelftPokers() {
        return players[0].getPokers();
    }

    public List<Poker> getSelfNext2Pokers() {//自己左手边
        return players[2].getPokers();
    }

    public List<Poker> getSelfNext1Pokers() {//自己的右手边
        return players[1].getPokers();
    }

    public List<Poker> getPlayerPoker(int site) {
        return players[site].getPokers();

    }

    /**
     * 是否已经出完所有牌
     *
     * @return
     */
    public abstract boolean isPlayPokerOver();

    public boolean isSubstituted(int site) {
        // Reports false rather than failing while the seats do not exist yet.
        return players == null ? false : players[site].isSubstituted();
    }

    public int getTurnOrder() {
        return turnOrder;
    }

    public void setSubstituted(int site, boolean isSubstituted) {
        // Does nothing until players is set, so a flag set before seating is not kept.
        if (players != null) {
            players[site].setSubstituted(isSubstituted);
        }

    }

    public boolean isSubsStatusWait() {
        return subsStatusWait;
    }

    public void setSubsStatusWait(boolean subsStatusWait) {
        this.subsStatusWait = subsStatusWait;
    }

    private boolean subsStatusWait = false;

    public void setTurnOrder(int turnOrder) {
        this.turnOrder = turnOrder;
    }

    public boolean[] getPokerPop() {
        return pokerPop;
    }

    public void resetPokerPop() {
        // Sized to the current local hand with every entry false (not raised); it must be called
        // again whenever the hand size changes.
        pokerPop = new boolean[getSelftPokers().size()];
    }

    public List<Poker> getTurnedPoker(int site) {
        return turnedPoker[site];
    }

    /**
     * Needs initGameStartData to have run first.
     */
    public int getGamePlayId() {
        return gameStartData.getGamePlayID();
    }

    public int getGameId() {
        // Reads the room through the static activity held by GameManager, so that activity must
        // already be set.
        return GameManager.mainActivity.getRoomData().gameId;
    }

    public int getSelfUserId() {
        return WaWaSystem.sysUser.getIntValue(0);
    }

    public int getPlayerCount() {//默认三人
        // Falls back to three seats when no start data has arrived.
        return gameStartData == null ? 3 : gameStartData.getPlayerCount();
    }

    public int getPlayTimeOut() {
        // A timeout of 50 or more is rewritten to 35 in the start data itself. For example, 60
        // becomes 35 and stays 35 on later calls, while 40 is returned unchanged.
        if (gameStartData.getPlayTimeOut() >= 50) {
            gameStartData.setPlayTimeOut(35);
        }
        return gameStartData.getPlayTimeOut();
    }

    //计时起始时间
    private long enableClockTime = 0L;

    // 获得起始时间
    public long getEnableClockTime() {
        return enableClockTime;
    }

    // 设置起始时间
    public void setEnableClockTime(long time) {
        enableClockTime = time;
    }

    /**
     * Stays null in this class; it needs one slot per seat before hadReportRemainPoker or
     * markHadReportRemainPoker runs, as both index it directly.
     */
    protected boolean[] hadReportRemainPoker = null;

    public boolean hadReportRemainPoker(int site) {
        return hadReportRemainPoker[site];
    }

    public void markHadReportRemainPoker(int site) {
        hadReportRemainPoker[site] = true;
    }

    // 要完成任务的数量
    public int getTaskNum4Award() {
        // 判断是否是会员
        if (MemberManager.isMember()) {
            // For members, the per-task count is forced to 10 once, and the target is rounded up
            // to the next multiple of 10. For example, 23 games played gives 23/10 = 2 remainder
            // 3, so the count becomes 3 and the target 30; exactly 20 played gives a target of 20.
            // Later calls see 10 and skip this block.
            if (gameStartData.getTaskEachNumAward() != 10) {
                // 任务为玩满10局获得奖励
                gameStartData.setTaskEachNumAward(10);
                int f_count = getPlayedNum4Award() / gameStartData.getTaskEachNumAward();
                int f_remain = getPlayedNum4Award() % gameStartData.getTaskEachNumAward();
                if (f_remain > 0) {
                    f_count = f_count + 1;
                }

                // 当前任务完成目标数量
                gameStartData.setCurrentNum4Award(gameStartData.getTaskEachNumAward() * f_count);
            }
        }

        // Returns the number of games played, not the target, whichever branch ran; in this class
        // that number is 0.
        return getPlayedNum4Award();
    }

    public int getTaskEachNumAward() {
        // Default of 0 here; getTaskString caps whatever this returns at 20.
        return 0;
    }

    // 获得已经玩得局数
    public int getPlayedNum4Award() {
        return 0;
    }

    //游戏结算公共数据
    public synchronized GameOverCommonData getGameOverCommonData() {
        // Created once per game from the room's lordType: 99 and 98 get their own subclasses,
        // everything else gets the common type. initData sets it back to null. Synchronized: the
        // Sichuan table's in-hand win thread asks for it while the main thread reads 0x060117.
        if (gameOverCommonData == null) {
            if (GameManager.mainActivity.getRoomData().lordType == 99) {
                gameOverCommonData = new ShuangKouGameOverCommonData();
            } else if (GameManager.mainActivity.getRoomData().lordType == 98) {
                gameOverCommonData = new GuanDanGameOverCommonData();
            } else {
                gameOverCommonData = new GameOverCommonData();
            }
        }
        return gameOverCommonData;
    }

    /**
     * 设置游戏结算公共数据
     */
    public void setGameOverCommonData(GameOverCommonData gameOverCommonData) {
        this.gameOverCommonData = gameOverCommonData;
    }

    public void addHadTurnedPoker(List<Poker> pokers) {
        hadTurnedPokers.addAll(pokers);
    }

    public List<Poker> getHadTurnedPokers() {
        // Sorts the stored list in place with the descending comparator, then reverses it to
        // ascending order. The caller gets the live list, so any change to it alters the stored
        // history.
        Collections.sort(hadTurnedPokers, new Poker.DescPokerComparator());
        Collections.reverse(hadTurnedPokers);
        return hadTurnedPokers;
    }

    //房间禁止名牌标志
    protected boolean[] forbidSpeadMark = new boolean[4];

    public boolean getForbidSpeadMark(int site) {
        // Four slots indexed by seat; a site of 4 or more throws.
        return forbidSpeadMark[site];
    }

    public void setForbidSpeadMark(int site, boolean flag) {
        forbidSpeadMark[site] = flag;
    }

    /**
     * Static, so it is shared by every context and not reset by initData; the instance field
     * continueGame is a separate flag.
     */
    public static boolean isContinueGame = false;//判断是否点击了在来一局

    /**
     * Static flag that initData does not touch.
     */
    public static boolean GetTreasure = false;

    public GameStartData getGameStartData() {
        return gameStartData;
    }

    public boolean isNoPokerCanTurnOut() {
        return isNoPokerCanTurnOut;
    }

    public void setIsNoPokerCanTurnOut(boolean isCanNotPokerTurnOut) {
        this.isNoPokerCanTurnOut = isCanNotPokerTurnOut;
    }

    private boolean isNoPokerCanTurnOut = false;

    /**
     * 获得癞子值
     *
     * @return
     */
    public int getLaizi() {
        return this.laizi;
    }

    /**
     * 设置癞子值
     *
     * @param laizi
     */
    public void setLaizi(int laizi) {
        this.laizi = laizi;

    }

    public int getMingPaiPlayer() {
        return 0;
    }

    public List<List<Poker>> getChooseLists() {
        return null;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public String getTaskString() {

        MainActivity activity = GameManager.mainActivity;
        int eachTask = getTaskEachNumAward();
        // Caps the count shown to the player at 20.
        if (eachTask > 20) {
            eachTask = 20;
        }
        // Both texts start with the room item name, task_string_0 and the count. Zone win types 5
        // and 6 end with task_string_1, and every other type ends with task_string_1_1.
        String taskString =

                (activity.getRoomData().zoneWinType == 5 || activity.getRoomData().zoneWinType == 6) ?
                        WaWaSystem.gameRoomInfo.getItemName()
                                + activity.getString(R.string.task_string_0)
                                + eachTask
                                + activity.getString(R.string.task_string_1) :
                        WaWaSystem.gameRoomInfo.getItemName()
                                + activity.getString(R.string.task_string_0)
                                + eachTask
                                + activity.getString(R.string.task_string_1_1);
        return taskString;
    }

    public boolean isGameResume() {
        return false;
    }

    public static String getGameTypeName(int lordType) {
        MainActivity activity = GameManager.mainActivity;
        String typeName;
        // Maps room lordType codes 1, 2, 4, 41 and 71 to their localized names; any other code,
        // including 98 and 99, gets the generic game name.
        switch (lordType) {
            case 1:
                typeName = activity.getString(R.string.lord_name_classic_string);
                break;
            case 2:
                typeName = activity.getString(R.string.lord_name_happy_string);
                break;
            case 4:
                typeName = activity.getString(R.string.lord_name_laizi_string);
                break;
            case 41:
                typeName = activity.getString(R.string.lord_name_fourguy_string);
                break;
            case 71:
                typeName = activity.getString(R.string.lord_name_sichuan_string);
                break;
            default:
                typeName = activity.getString(R.string.lord_name_game_string);
                break;
        }
        return typeName;
    }

    private int treasure_account = 0;

    public void setTreasureAccount(int account) {
        this.treasure_account = account;
    }

    public int getTreasureAccount() {
        return this.treasure_account;
    }

    /**
     * 从通过id从服务器端获取的玩家索引值,转换为本地测玩家索引值
     *
     * @param serverSite : 服务器端玩家索引值
     * @return :  转换为本地测玩家索引值
     */
    public int getPlayerSiteByServerId(int serverSite) {
        // Maps the server's seat number to a local seat index by comparing each player's server
        // site, and logs the match. It returns -1 (equal to NULL) when players is unset or no seat
        // matches.
        if (players != null) {
            for (int i = 0; i < players.length; i++) {
                Player p = players[i];
                if (p.getServerSite() == serverSite) {
                    LogWawa.i("玩家座位号:" + i + "   昵称:" + p.getNickName());
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    private boolean isRequestLeaveGame = false;//是否发送了离开信息包

    public boolean isRequestLeaveGame() {
        return isRequestLeaveGame;
    }

    public void setRequestLeaveGame(boolean isRequestLeaveGame) {
        this.isRequestLeaveGame = isRequestLeaveGame;
    }

    private boolean receivedPlayCard = false;//游戏中是否收到出牌包标志

    public boolean hasReceivedCard() {
        return receivedPlayCard;
    }

    public void setReceivedCard(boolean has) {
        this.receivedPlayCard = has;
    }

    private boolean continueGame = false;//是否点击在来一局

    public void setContinueGame(boolean continueGame) {
        this.continueGame = continueGame;
    }

    public boolean isContinueGame() {
        return continueGame;
    }

    /**
     * Plain holder for one task's three display strings, filled by the three-argument constructor
     * or set field by field after the no-argument one.
     */
    public static class Task {
        public String tilte;
        public String content;
        public String des;

        public Task() {


        }

        public Task(String title, String content, String des) {
            super();
            this.tilte = title;
            this.content = content;
            this.des = des;
        }

    }


}
