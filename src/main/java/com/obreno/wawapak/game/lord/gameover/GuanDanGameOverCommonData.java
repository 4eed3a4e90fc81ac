package com.obreno.wawapak.game.lord.gameover;

/**
 * 掼蛋房间（lordType 98）的结算数据，沿用公共结算消息的格式。
 */
public class GuanDanGameOverCommonData extends GameOverCommonData {
}
