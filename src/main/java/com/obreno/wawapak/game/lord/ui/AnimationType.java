package com.obreno.wawapak.game.lord.ui;

/**
 * 牌桌上的特效动画类型，由 GameManager.showAnim 交给 AnimalManager 播放。
 */
public enum AnimationType {
	/** 炸弹 */
	BOMB,
	/** 火箭 */
	ROCKET,
	/** 春天 */
	SPRING,
	/** 加倍 */
	X2,
	/** 闹钟（出牌超时提示） */
	CLOCK,
	/** 漏斗 */
	HOPPER,
	/** 赢 */
	WIN,
	/** 输 */
	LOSE,
	/** 平局 */
	TIE
}
