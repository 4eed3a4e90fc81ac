package com.obreno.wawapak.game.lord.gameover;

/**
 * 双扣房间（lordType 99）的结算数据，沿用公共结算消息的格式。
 */
public class ShuangKouGameOverCommonData extends GameOverCommonData {
}
