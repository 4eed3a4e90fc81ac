/*
 * Keeps one shared instance holding the player's hand as a list of tiles, and marks each hand tile
 * that equals a tile in any group returned by MAJIANGAnalyze.findAll for a given type. Callers set
 * the hand, then call flagAllAccept, and use clearFlag to reset the marks.
 */
package com.galvavio.majiang.suit;

import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.model.MAJIANGTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理器: 接收所有的麻将牌记录
 *
 */

public class MAJIANGManager {

    private static MAJIANGManager instance = null;

    List<MAJIANG> selfMjs = new ArrayList<MAJIANG>();

    private MAJIANGManager() {

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static MAJIANGManager getInstance() {
        if (instance == null) {
            instance = new MAJIANGManager();
        }
        return instance;
    }

    /**
     * 标记自己手牌中所有可出的牌
     */
    public void flagAllAccept(int MAJIANGType) {
        List<MAJIANGTable> allTable = MAJIANGAnalyze.findAll(selfMjs, MAJIANGType);
        List<MAJIANG> allList = new ArrayList<MAJIANG>();

        for (MAJIANGTable table : allTable) {

            allList.addAll(table.getList());
        }

        // Flags set by an earlier call are not cleared here, so call clearFlag first to mark only
        // the current type's tiles.
        for (MAJIANG majiang : selfMjs) {

            for (MAJIANG r : allList) {
                if (majiang.equals(r)) {
                    majiang.flag(true);
                }
            }
        }
    }

    public void clearFlag() {
        for (MAJIANG majiang : selfMjs) {
            majiang.flag(false);
        }
    }

    public List<MAJIANG> getSelfMjs() {
        return selfMjs;
    }

    public void setSelfMjs(List<MAJIANG> majiangs) {
        this.selfMjs = majiangs;
    }
}
