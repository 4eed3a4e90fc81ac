package com.obreno.wawapak.game.lord.logic;

/**
 * Round phases. initData returns a context to NOT_START, and the continue message only starts a
 * game from NOT_START.
 */
public enum GameStatus {


    NOT_START, // 初始状态
    SEND_POKER, // 已经发牌
    CALL_SCORE, // 叫分
    JIAO_DI_ZHU, // 叫地主
    QIANG_DI_ZHU, // 抢地主
    HAPPY_MING_PAI,//欢乐斗地主明牌
    SC_MJ_DINGQUE,//四川麻将定缺阶段
    DLWL,
    JIN_GONG,//进贡阶段
    PLAYING_CARD, // 回合出牌
    PREPARE_TING,//准备叫ting
    TING, // 可以叫ting
    SHOW_REMAIN_POKER, // 显示剩余牌
    GAME_OVER, // 游戏结束
    CONTINUE_WAIT, // 游戏等待继续

}
