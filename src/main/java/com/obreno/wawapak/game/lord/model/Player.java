/*
 * Holds one seat's data for a card or mahjong table: identity, display and profile fields, cash as
 * a string, hand and open melds, and per-game flags such as hu, multiple and mission state. Almost
 * all members are plain accessors filled by the game context at start and by later updates. A few
 * accessors add rules of their own. canJiabei compares the multiple against a limit that depends
 * on membership. getMissionMultiple reports zero until the mission is marked complete. isMember
 * prefers the live membership state for the local player.
 */
package com.obreno.wawapak.game.lord.model;

import com.galvavio.game.util.LogWawa;
import com.galvavio.majiang.model.MAJIANG;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.member.MemberManager;

import java.util.List;

public class Player {

    /**
     * Values for huFlag, set through setMAJIANGPlayFlag from the server's hu flag at game start.
     */
    public static final int MAJIANGPLAY_NORAL = 0;
    public static final int MAJIANGPLAY_TING = 1;//听牌
    public static final int MAJIANGPLAY_HU_SEE = 2;
    public static final int MAJIANGPLAY_HU_LEAVE = 3;

    private int id;
    private String nickName;
    private int gender;
    private int headImgId;
    private int grade;
    private int multiple;
    private boolean isMember;
    private int flowerCount;
    /**
     * Kept as the server's string, not parsed into a number; setCash logs it with the nickname.
     */
    private String cash; //游戏中的银子数量
    private int isVip;
    private int isTeamLeader;
    private int isPropDoublePower;
    private int isRegion;
    private int isTongLeader;
    private int teamLevel;
    private int jiFenLevel; //积分等级
    /**
     * Set from outside only; nothing in this class reads it apart from its getter.
     */
    private boolean isSubstituted = false;
    private int currGameScoring;
    private List<Poker> pokers;
    private List<MAJIANG> majiangs;
    /**
     * The open melds are stored as tiles, and the type array below holds their kind codes as sent
     * by the server; both are filled at game start.
     */
    private List<MAJIANG> actOpenMjs;     //自己的吃碰杠
    private byte[] actOpenMjsType; // 自己的吃碰杠牌类型
    private byte[] closeCards;
    private int vip;
    private int propDoublePower;
    private int doorWind;

    private byte[] openCardType;
    private byte[] openCards;

    /**
     * Defaults to 0; the game context sets it from gender at start.
     */
    private int role = 0; //自定义角色形象

    private String levelName;//由服务器传送且显示的等级名称
    private String region;
    private int missionMultiple;
    private boolean missionComplete = false;

    private int serVerSite;
    private boolean isHu;

    /**
     * Both start at -1 rather than 0, which keeps them apart from a real count or percentage of
     * zero until a value is set.
     */
    private int playCount = -1;
    private int winPercent = -1;
    private int lossCount;
    private int tieCount;
    private int escape;
    private String netWork;
    private String onlineType;
    private int offRate;//逃跑率
    private String gamePoints;
    private int winCount;//获胜局数

    private int maxFanType;
    private String maxFanName;
    private int huFlag;

    /**
     * Also starts at -1 until setMJFan stores a value.
     */
    private int MJFan = -1;
    private int magicStartShow;

    /**
     * Members may reach a multiple of 10, everyone else 3.
     */
    private int getMultipleLimit() {
        if (MemberManager.isMember()) {
            return 10;
        } else return 3;
    }

    /**
     * 允许加倍
     */
    public boolean canJiabei() {
        // True only while the multiple is below the limit: a non-member at 2 may double again, at
        // 3 may not.
        return multiple < getMultipleLimit();
    }

    public void setMultiple(int multiple){
        this.multiple = multiple;
    }

    public void setplayCount(int a) {
        this.playCount = a;
    }

    public void setLevelName(String levelName){
        this.levelName =levelName;
    }


    public void setMJFan(int MJFan){
        this.MJFan = MJFan;
    }

    public int getplayCount() {
        return playCount;
    }

    public void setoffRate(int a) {
        this.offRate = a;
    }

    public int getoffRate() {
        return offRate;
    }

    public void setgamePoints(String a) {
        this.gamePoints = a;
    }

    public String getgamePoints() {
        return gamePoints;
    }

    public int getwinCount() {
        return winCount;
    }

    public void setwinCount(int winCount) {
        this.winCount = winCount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getWinPercent() {
        return winPercent;
    }

    public void setWinPercent(int winPercent) {
        this.winPercent = winPercent;
    }

    public int getEscape() {
        return escape;
    }

    public void setEscape(int escape) {
        this.escape = escape;
    }

    public boolean isSubstituted() {
        return isSubstituted;
    }

    public void setSubstituted(boolean isSubstituted) {
        this.isSubstituted = isSubstituted;
    }

    public int getCurrGameScoring() {
        return currGameScoring;
    }

    public void setCurrGameScoring(int currGameScoring) {
        this.currGameScoring = currGameScoring;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickname) {
        this.nickName = nickname;
    }

    public List<Poker> getPokers() {
        return pokers;
    }

    public void setPokers(List<Poker> pokers) {
        this.pokers = pokers;
    }

    public List<MAJIANG> getMjs() {
        return majiangs;
    }

    public void setMjs(List<MAJIANG> majiangs) {
        this.majiangs = majiangs;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getHeadImgId() {
        return headImgId;
    }

    public void setHeadImgId(int headImgId) {
        this.headImgId = headImgId;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
        // Logs the nickname at the time of the call, so setting the name first, as the game
        // context does, gives a readable log line.
        LogWawa.i("玩家:" + nickName + "  金币=" + cash);
    }

    public int getMJFan() {
        return MJFan;
    }

    public int getTeamLevel() {
        return teamLevel;
    }

    public void setTeamLevel(int teamLevel) {
        this.teamLevel = teamLevel;
    }

    public int getIsTeamLeader() {
        return isTeamLeader;
    }

    public void setIsTeamLeader(int isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

    public int getIsTongLeader() {
        return isTongLeader;
    }

    public void setIsTongLeader(int isTongLeader) {
        this.isTongLeader = isTongLeader;
    }

    public int getIsPropDoublePower() {
        return isPropDoublePower;
    }

    public void setIsPropDoublePower(int isPropDoublePower) {
        this.isPropDoublePower = isPropDoublePower;
    }

    public int getIsRegion() {
        return isRegion;
    }

    public void setIsRegion(int isRegion) {
        this.isRegion = isRegion;
    }

    public int getJiFenLevel() {
        return jiFenLevel;
    }

    public void setJiFenLevel(int jiFenLevel) {
        this.jiFenLevel = jiFenLevel;
    }

    public int getMagicStartShow() {
        return magicStartShow;
    }

    public void setMagicStartShow(int magicStartShow) {
        this.magicStartShow = magicStartShow;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * 根据vip等级给出颜色
     *
     * @return
     */

    public int getVipColor() {
        // Uses the stored vip level through the static mapping below.
        return getVipColor(getVip());
    }

    public static int getVipColor(int level) {
        // Levels 1, 2 and 3 each get their own ARGB colour; any other level, including 0, keeps
        // this default.
        int color = 0xff5d3057;
        // Logs every level looked up.
        LogWawa.i(level);
        switch (level) {
            case 1:
                color = 0xffec00ac;
                break;
            case 2:
                color = 0xff336c00;
                break;
            case 3:
                color = 0xff7f3000;
                break;

            default:

                break;
        }
        return color;
    }


    public int getDoublePowerProp() {
        return propDoublePower;
    }

    public void setDoublePowerProp(int prop) {
        this.propDoublePower = prop;
    }

    public int getDoorWind() {
        return doorWind;
    }

    public void setDoorWind(int direct) {
        this.doorWind = direct;
    }

    public void setOnlineType(String type) {
        this.onlineType = type;
    }

    public String getOnlineType() {
        return onlineType;
    }

    public void setActOpenMjs(List<MAJIANG> majiangs) {
        actOpenMjs = majiangs;
    }

    public void setActOpenMjsTypes(byte[] types) {
        actOpenMjsType = types;
    }

    public List<MAJIANG> getActOpenMjs() {
        return actOpenMjs;
    }

    public byte[] getActOpenMjsTypes() {
        return actOpenMjsType;
    }

    public void setMAJIANGPlayFlag(int flag){
        this.huFlag = flag;
    }

    public int getMAJIANGPlayFlag(){
        return this.huFlag;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setMissionMultiple(int multiple) {
        this.missionMultiple = multiple;
    }

    public int getMissionMultiple() {
        // Returns the stored multiple only after setMissionComplete(true); before that it is
        // always 0, whatever was set.
        return missionComplete ? missionMultiple : 0;
    }

    public String getRegion() {
        return this.region;
    }

    public int getFlowerCount() {
        return this.flowerCount;
    }

    public void setFlowerCount(int count) {
        this.flowerCount = count;
    }

    public void addMultiple() {
        // Adds one with no check of its own; canJiabei is where the limit is tested.
        this.multiple++;
    }

    public int getMultiple() {
        return this.multiple;
    }

    public static int TranslateRole2HallImageId(int role) {
        // Always returns -1, for any role.
        return -1;
    }

    public static int TranslateHallImageId2Role(int imageId) {
        // Always returns 0, for any image id.
        return 0;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    public String getLevelName() {
        return this.levelName;
    }

    public void setMissionComplete(boolean complete) {
        this.missionComplete = complete;
    }

    public boolean getMissionComplete() {
        return this.missionComplete;
    }

    public void setIsMember(boolean b) {
        this.isMember = b;
    }

    public boolean isMember() {
        try {
            // For the local user, outside a resume, membership comes from MemberManager at call
            // time instead of the stored flag. If the game context lookup throws, the exception is
            // printed and the stored flag is used.
            if (id == GameManager.getInstance().getGameContext().getSelfUserId() && !GameManager.isResuming){
                return MemberManager.isMember();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMember;
    }

    public void setMaxFanType(int type) {
        this.maxFanType = type;
    }

    public int getMaxFanType() {
        return this.maxFanType;
    }

    public void setMaxFanName(String name) {
        this.maxFanName = name;
    }

    public String getMaxFanName() {
        return this.maxFanName;
    }

    public void setOpenCardType(byte[] openCardtypes) {
        this.openCardType = openCardtypes;
    }

    public byte[] getOpenCardType() {
        return this.openCardType;
    }

    public void setOpenCards(byte[] openCards) {
        this.openCards = openCards;
    }

    public byte[] getOpenCards() {
        return this.openCards;
    }

    public void setCloseCards(byte[] closeCards) {
        this.closeCards = closeCards;
    }

    public byte[] getCloseCards() {
        return this.closeCards;
    }

    public void setIsHu(boolean ishu) {
        this.isHu = ishu;
    }

    public boolean isHu() {
        return this.isHu;
    }

    public void setServerSite(int site) {
        this.serVerSite = site;
    }

    public int getServerSite() {
        return this.serVerSite;
    }

    public void setLossCount(int count) {
        this.lossCount = count;
    }

    public void setTieCount(int count) {
        this.tieCount = count;
    }

    public int getLossCount() {
        return this.lossCount;
    }

    public int getTieCount() {
        return this.tieCount;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;

    }

    public String getNetWork() {
        return this.netWork;
    }
}
