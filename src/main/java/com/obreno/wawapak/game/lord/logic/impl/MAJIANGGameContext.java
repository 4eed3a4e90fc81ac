/*
 * Builds and holds the client-side state of one mahjong game for the local player.
 * initGameStartData must run first: it stores the start data, turns the server's parallel per-seat
 * arrays into Player objects rotated so the local player sits at index 0, and creates the empty
 * discard lists, open-meld slots and task list. The remaining accessors read or update that state
 * during play, such as the discards per server seat, the last action result, the ting list, the
 * game-over data and the auto-discard flag. Several task and timeout getters rewrite values in the
 * stored GameStartData as they read them, so each rewrite lasts for the rest of the game.
 */
package com.obreno.wawapak.game.lord.logic.impl;

import com.galvavio.game.main.manager.MAJIANGActionListMananger;
import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.item.TingItem;
import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.suit.MAJIANGUtil;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.data.TurnOutInfo;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏开局数据整理类
 *
 */
public class MAJIANGGameContext extends GameContext {

    /**
     * Local seat indexes, counted around the table from the local player, who is always index 0
     * after initGameStartData.
     */
    public static final int MYPLAYER = 0;
    public static final int RIGHTPLAYER = 1;
    public static final int FACEPLAYER = 2;
    public static final int LEFTPLAYER = 3;

    protected List<MAJIANG> majiangs;
    protected List<MAJIANG> flowers;

    /**
     * Opponent tiles as a single list set by callers, kept apart from the local hand in majiangs.
     */
    private List<MAJIANG> EnemyMajiangs;
    private TurnOutInfo turnOutInfo;
    private GameOverData _MAJIANGGameOverData;
    private GameStartData gameStartData;
    /**
     * One slot per seat, sized to the player count in initGameStartData; each slot stays null
     * until setLayedDownMjs fills it.
     */
    private List<List<MAJIANG>>[] LayedDownMjs;
    private MAJIANGActionListMananger.ActionResult actionResult;
    /**
     * Starts as true, so hasAutoTurnedOut reports true until a caller clears it.
     */
    private boolean hasAutoTurnedOut = true;
    /** 听牌 */
    private List<TingItem> lastTings;

    // 各服务器座位的出牌列表
    protected Map<Integer, List<MAJIANG>> TurnOutMj;

    private int bankerId;
    private int baseGangScore;
    private String scoreUnit;

    public List<MAJIANG> getSelfMjs() {
        return majiangs;
    }

    public void setMjs(List<MAJIANG> majiangs) {
        this.majiangs = majiangs;
    }

    public void setFlowers(List<MAJIANG> flowers) {
        this.flowers = flowers;
    }

    public List<MAJIANG> getFlowers() {
        return this.flowers;
    }

    public void setTurnOutInfo(TurnOutInfo turnOutInfo) {
        this.turnOutInfo = turnOutInfo;
        if (turnOutInfo != null) {
            LogWawa.i("查看听牌:" + turnOutInfo.toString());
        }
    }

    public TurnOutInfo getTurnOutInfo() {
        return turnOutInfo;
    }

    /**
     * Reads through turnOutInfo, so setTurnOutInfo must have stored a non-null value first or this
     * throws NullPointerException.
     */
    public MAJIANG getVirsualDoorCard() {
        return this.turnOutInfo.getVirsualDoorCard();
    }

    public void setBanker(int bank) {
        this.bankerId = bank;
    }

    public int getBanker() {
        return this.bankerId;
    }

    public void setBaseGangScore(int score) {
        this.baseGangScore = score;
    }

    public int getBaseGangScore() {
        return this.baseGangScore;
    }

    public void setScoreUnit(String unit) {
        this.scoreUnit = unit;
    }

    public String getScoreUnit() {
        return this.scoreUnit;
    }

    @Override
    public boolean isPlayPokerOver() {
        return false;
    }

    /****
     * 设置游戏初始化参数
     *
     * @param gameStartData
     */
    @Override
    @SuppressWarnings("unchecked")
    public void initGameStartData(GameStartData gameStartData) {

        super.initGameStartData(gameStartData);

        // Kept so the task, timeout, play-id and resume getters below can read it; the fallbacks
        // in getGamePlayId, getPlayerCount and isGameResume cover the time before this call.
        this.gameStartData = gameStartData;
        setReceivedCard(false);
        // Built as a raw array because Java cannot create arrays of a generic type, which is why
        // the unchecked warning is suppressed.
        LayedDownMjs = new List[gameStartData.getPlayerCount()];

        /**设置玩家的手牌*/
        this.setMjs(MAJIANGUtil.TranslateBytes2Mjs(gameStartData.getCard()));
        /**设置花牌*/
        this.setFlowers(MAJIANGUtil.TranslateBytes2Mjs(gameStartData.getFlower()));

        int playerCount = gameStartData.getPlayerCount();
        players = new Player[playerCount];
        TurnOutMj = new HashMap<Integer, List<MAJIANG>>();
        // Stays 0 when no entry in the user-id array matches the local user, and the rotation
        // below then treats server seat 0 as local.
        int myServerSite = 0;
        for (int i = 0; i < gameStartData.getPlayerCount(); i++) {
            if (this.getSelfUserId() == gameStartData.getUserID()[i]) {
                myServerSite = i;
                break;
            }
        }
        // 以自己为0号位，将服务器座位换算成本地座位
        for (int i = 0; i < gameStartData.getPlayerCount(); i++) {
            int dis = 0;
            // Adding playerCount keeps the left operand non-negative, since Java's % keeps the sign
            // of the dividend. Example with four players and own server seat 2: seat 3 gives 1,
            // seat 0 gives 2, seat 1 gives 3.
            dis = (i - myServerSite + playerCount) % playerCount;
            if (gameStartData.getPlayerCount() == 2) {
                dis = (i - myServerSite + 2) % 2;

            }
            players[dis] = new Player();
            players[dis].setId(gameStartData.getUserID()[i]);
            players[dis].setNickName(gameStartData.getNickName()[i]);
            players[dis].setGender(gameStartData.getGender()[i]);
            players[dis].setHeadImgId(gameStartData.getIcon()[i]);
            players[dis].setGrade(gameStartData.getGrade()[i]);
            players[dis].setVip(gameStartData.getVip()[i]);
            players[dis].setCash(gameStartData.getSilver()[i]);
            // A server value of 0 marks a member.
            players[dis].setIsMember(gameStartData.getIsMember()[i] == 0);
            players[dis].setActOpenMjs(MAJIANGUtil.TranslateBytes2Mjs(gameStartData.getOpenCard()[i]));
            players[dis].setActOpenMjsTypes(gameStartData.getOpenCardType()[i]);
            players[dis].setServerSite(i);
            players[dis].setIsHu(false);
            players[dis].setCash(gameStartData.getSilver()[i]);
            players[dis].setMultiple(gameStartData.getJiabei_times()[i]);
            players[dis].setDoublePowerProp(gameStartData.getPropDoublePower()[i]);
            players[dis].setDoorWind(gameStartData.getDoorWinds()[i]);
            players[dis].setRegion(gameStartData.getRegion()[i]);
            players[dis].setJiFenLevel(gameStartData.getJiFenLevel()[i]);
            players[dis].setMagicStartShow(gameStartData.getMagicStartShow()[i]);
            players[dis].setMAJIANGPlayFlag(gameStartData.getIsHuFlag()[i]);
            // Gender values above zero map to role gender minus one, so gender 2 gives role 1;
            // zero or negative gives role 0.
            if (gameStartData.getGender()[i] > 0) {
                players[dis].setRole(gameStartData.getGender()[i] - 1);
            } else {
                players[dis].setRole(0);
            }
            players[dis].setOnlineType(gameStartData.getOnlineType()[i]);

            // The local player's flower count comes from the length of its own flower byte array.
            // Other players' counts come from the size of the list at their server seat in the
            // other-flowers data. A null entry leaves the count at its default.
            if (players[dis].getId() == this.getSelfUserId()) {
                if (gameStartData.getFlower() != null) {
                    players[dis].setFlowerCount(gameStartData.getFlower().length);
                }
            } else {
                if (gameStartData.getOtherFlower().get(i) != null) {
                    players[dis].setFlowerCount(((List<?>) gameStartData.getOtherFlower().get(i)).size());
                }
            }

            // 出牌列表
            TurnOutMj.put(i, new ArrayList<MAJIANG>());

            // 游戏开始同步自己的银子
            if (gameStartData.getUserID()[i] == this.getSelfUserId()) {
                // The value is read straight back and logged, so the log shows what the system
                // user actually holds after the write.
                WaWaSystem.sysUser.setObjectValue(58, gameStartData.getSilver()[i]);
                LogWawa.i(" 开局 我的银子:" + WaWaSystem.sysUser.getObjectValue(58));
            }

        }
        // Rebuilt on every start from the parallel title, content and description arrays, reading
        // the first getCountTask entries of each.
        tasks = new ArrayList<Task>();
        for (int i = 0; i < gameStartData.getCountTask(); i++) {
            tasks.add(new Task(gameStartData.getTaskTitle()[i], gameStartData.getTaskContent()[i],
                    gameStartData.getTaskDes()[i]));
        }

    }

    /**
     * Drops a null tile, and drops the tile for a seat that has no list, logging each case instead
     * of throwing.
     */
    public void addTurnOut(int site, MAJIANG majiang) {

        if (majiang == null) {
            LogWawa.i("出牌为空");
            return;
        }

        if (TurnOutMj.get(site) == null) {
            LogWawa.i("出牌列表为空" + "   座位:" + site);
            return;
        }

        TurnOutMj.get(site).add(majiang);

    }

    public List<MAJIANG> getTurnOuts(int site) {
        return TurnOutMj.get(site);
    }

    /**
     * Needs at least one recorded discard for the site. An empty list makes get(-1) throw
     * IndexOutOfBoundsException, and an unknown site throws NullPointerException.
     */
    public MAJIANG getLastTurnOut(int site) {
        return TurnOutMj.get(site).get(TurnOutMj.get(site).size() - 1);
    }

    /**
     * 获取当前达成的任务额 会员的任务区间为10
     *
     * @return
     */
    @Override
    public int getTaskNum4Award() {
        // For members this switches the interval to 10 and rounds the stored award target up to
        // the next multiple of it. Example: 23 plays gives 23 / 10 = 2 with remainder 3, so the
        // count becomes 3 and the target 30. 20 plays stays at 20. Because the interval is written
        // back, later calls skip this block.
        if (MemberManager.isMember() && this.gameStartData.getTaskEachNumAward() != 10) {
            System.out.println("is member here now");
            this.gameStartData.setTaskEachNumAward(10);
            int f_count = this.gameStartData.getCurrentNum4Award() / this.gameStartData.getTaskEachNumAward();
            int f_remain = this.gameStartData.getCurrentNum4Award() % this.gameStartData.getTaskEachNumAward();
            if (f_remain > 0) f_count++;
            this.gameStartData.setTaskNum4Award(this.gameStartData.getTaskEachNumAward() * f_count);
        }

        return this.gameStartData.getTaskNum4Award();
    }

    @Override
    public int getTaskEachNumAward() {
        return this.gameStartData.getTaskEachNumAward();
    }

    /**
     * 当前参与次数
     *
     * @return
     */
    @Override
    public int getPlayedNum4Award() {
        return this.gameStartData.getCurrentNum4Award();
    }


    /**
     * 获取游戏玩法ID
     *
     * @return
     */
    @Override
    public int getGamePlayId() {
        // Returns 0 before any start data has been stored.
        return this.gameStartData == null ? 0 : this.gameStartData.getGamePlayID();
    }

    /**
     * 获取当前房间的游戏ID
     *
     * @return
     */
    @Override
    public int getGameId() {
        // Taken from the main activity's room data, not from the start data, so it does not depend
        // on initGameStartData.
        return GameManager.mainActivity.getRoomData().gameId;
    }

    /**
     * 获取当前游戏人数
     *
     * @return
     */
    @Override
    public int getPlayerCount() {
        // Falls back to 2 players before any start data has been stored.
        return this.gameStartData == null ? 2 : this.gameStartData.getPlayerCount();
    }

    /**
     * 获取出牌超时时间，不小于50时改为35
     *
     * @return
     */
    @Override
    public int getPlayTimeOut() {
        // The new value is written back into the start data, so a timeout of 60 is read as 35 from
        // then on, while 49 is left as it is.
        if (this.gameStartData.getPlayTimeOut() >= 50)
            this.gameStartData.setPlayTimeOut(35);
        return this.gameStartData.getPlayTimeOut();
    }

    public void setActionResult(MAJIANGActionListMananger.ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public MAJIANGActionListMananger.ActionResult getActionResult() {
        return this.actionResult;
    }

    public void setEnemyMajiangs(List<MAJIANG> majiangs) {
        EnemyMajiangs = majiangs;
    }

    public List<MAJIANG> getEnemyMajiangs() {
        return EnemyMajiangs;
    }

    public void setGameOverData(GameOverData god) {
        _MAJIANGGameOverData = god;
    }

    public GameOverData getGameOverData() {
        return _MAJIANGGameOverData;
    }

    public void setLayedDownMjs(int site, List<List<MAJIANG>> majianglist) {
        // The site must lie between 0 and the player count minus one. Before initGameStartData the
        // array is null and this throws.
        LayedDownMjs[site] = majianglist;
    }

    public List<List<MAJIANG>> getLayedDownMjs(int site) {
        return LayedDownMjs[site];
    }

    public GameStartData getMAJIANGGameStartData() {
        return this.gameStartData;
    }

    @Override
    public boolean isGameResume() {
        // Without start data this logs an error and reports a fresh game rather than a resumed
        // one.
        if (gameStartData != null) {
            return gameStartData.isResume();
        } else {
            LogWawa.e("--------------------------no game start data!---------------------");
            return false;
        }
    }

    /**
     * 设置是否已经自动出牌
     *
     * @param b
     */
    public void setHasAutoTurnedOut(boolean b) {
        this.hasAutoTurnedOut = b;
    }

    /**
     * 是否自动出牌过的
     *
     * @return
     */
    public boolean hasAutoTurnedOut() {
        return hasAutoTurnedOut;
    }


    /**
     * 自己的当前听牌
     */
    public void setLastTings(List<TingItem> list) {
        this.lastTings = list;
    }

    /**
     * 获取自己的当前听牌
     */
    public List<TingItem> getLastTings() {
        return this.lastTings;
    }

    /**
     * Plain holder for one mission entry; toString adds every field after the default object
     * string for logging.
     */
    public static class GameMissionData {
        public int type;
        public int mutiple;
        public int number;
        public byte card;
        public String desc;
        public int userId;

        @Override
        public String toString() {
            return super.toString() + ";GameMissionData:" + "type=" + type + ";mutiple=" + mutiple + ";number=" + number + ";card=" + card + ";desc=" + desc + ";userId=" + userId;
        }
    }

    /**
     * Pairs a gang identifier byte with its tile; toString is for logging.
     */
    public static class GangPair {
        public byte gangId;
        public MAJIANG majiang;

        @Override
        public String toString() {
            return "gangId:" + gangId + " majiang:" + majiang;
        }
    }




}
