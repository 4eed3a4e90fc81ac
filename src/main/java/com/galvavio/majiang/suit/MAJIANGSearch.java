/*
 * Scans a tile-count table and returns tile groups of a requested kind: singles, pairs, triples,
 * fours, or runs of three consecutive numbers. Each finder walks the grid of counts read through
 * getItemCount(i, j). For each match it builds one new table holding copies of tile MAJIANG(j, i)
 * and adds it to a list. The list is replaced by null when nothing matches. findMAJIANG selects
 * the exact-count finders and findAll the at-least variants, so callers of either must check for
 * null.
 */
package com.galvavio.majiang.suit;

import com.galvavio.majiang.model.MAJIANG;
import com.galvavio.majiang.model.MAJIANGTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 麻将算法: 将所有可出的牌搜索出来
 *
 */
public class MAJIANGSearch {

    /**
     * 寻找所有可出的牌 ,type 牌的数量
     */
    public List<MAJIANGTable> findMAJIANG(MAJIANGTable initMAJIANGtable, int type) {
        // Types 1 to 4 keep only tiles whose count equals the type, so a tile held three times is
        // not offered as a pair. Type 5 finds runs, and any other type returns null rather than an
        // empty list.
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> list;
        switch (type) {

            case 1:
                list = find_1x1(MAJIANGs);
                break;

            case 2:
                list = find_1x2(MAJIANGs);
                break;

            case 3:
                list = find_1x3(MAJIANGs);
                break;

            case 4:
                list = find_1x4(MAJIANGs);
                break;

            case 5:
                list = findQueue(MAJIANGs);
                break;

            default:
                list = null;
                break;
        }

        return list;
    }

    /**
     * 寻找所有可出的牌 ,type 牌的数量
     */
    public List<MAJIANGTable> findAll(MAJIANGTable initMAJIANGtable, int type) {
        // Unlike findMAJIANG, types 1 to 3 accept any tile held at least that many times, e.g. a
        // tile held three times appears as a single, a pair and a triple; type 4 still uses the
        // exact-count finder.
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> list;
        switch (type) {

            case 1:
                list = find_a1x1(MAJIANGs);
                break;

            case 2:
                list = find_a1x2(MAJIANGs);
                break;

            case 3:
                list = find_a1x3(MAJIANGs);
                break;

            case 4:
                list = find_1x4(MAJIANGs);
                break;

            case 5:
                list = findQueue(MAJIANGs);
                break;

            default:
                list = null;
                break;
        }
        return list;
    }

    /**
     * Visits columns j 0 to 8 and rows i 0 to 5, adding a one-tile group for each cell whose count
     * is exactly 1; results come out ordered by j first, then i.
     */
    public List<MAJIANGTable> find_1x1(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;

        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 6; i++) {
                if (MAJIANGs.getItemCount(i, j) == 1) {
                    List<MAJIANG> item = new ArrayList<MAJIANG>();
                    for (k = 0; k < 1; k++) {
                        majiang = new MAJIANG(j, i);
                        item.add(majiang);
                    }
                    result.add(new MAJIANGTable(item));
                }
            }
        }

        if (result.size() == 0) {
            result = null;
        }
        return result;
    }


    /**
     * Same scan as find_1x1, but any cell with at least one tile qualifies, so every held tile
     * kind yields one single.
     */
    public List<MAJIANGTable> find_a1x1(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;

        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 6; i++) {
                if (MAJIANGs.getItemCount(i, j) >= 1) {
                    List<MAJIANG> item = new ArrayList<MAJIANG>();
                    for (k = 0; k < 1; k++) {
                        majiang = new MAJIANG(j, i);
                        item.add(majiang);
                    }
                    result.add(new MAJIANGTable(item));
                }
            }
        }

        if (result.size() == 0) {
            result = null;
        }
        return result;
    }

    /**
     * Rows are limited to 0 to 3 here and in the other count finders below; each cell with exactly
     * two tiles gives a group of two identical tiles.
     */
    public List<MAJIANGTable> find_1x2(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;

        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 4; i++) {
                if (MAJIANGs.getItemCount(i, j) == 2) {
                    List<MAJIANG> item = new ArrayList<MAJIANG>();
                    for (k = 0; k < 2; k++) {
                        majiang = new MAJIANG(j, i);
                        item.add(majiang);
                    }
                    result.add(new MAJIANGTable(item));
                }
            }
        }

        if (result.size() == 0) {
            result = null;
        }
        return result;
    }

    /**
     * Cells holding two or more tiles give one pair each; a cell of four still yields only one
     * pair.
     */
    public List<MAJIANGTable> find_a1x2(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;

        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 4; i++) {
                if (MAJIANGs.getItemCount(i, j) >= 2) {
                    List<MAJIANG> item = new ArrayList<MAJIANG>();
                    for (k = 0; k < 2; k++) {
                        majiang = new MAJIANG(j, i);
                        item.add(majiang);
                    }
                    result.add(new MAJIANGTable(item));
                }
            }
        }

        if (result.size() == 0) {
            result = null;
        }
        return result;
    }


    /**
     * Returns a three-tile group for each cell whose count is exactly 3, or null when there is
     * none.
     */
    public List<MAJIANGTable> find_1x3(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;
        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 4; i++) {
                if (MAJIANGs.getItemCount(i, j) == 3) {
                    List<MAJIANG> threeItem = new ArrayList<MAJIANG>();
                    for (k = 0; k < 3; k++) {
                        majiang = new MAJIANG(j, i);
                        threeItem.add(majiang);
                    }
                    result.add(new MAJIANGTable(threeItem));
                }
            }
        }

        if (result.size() == 0)
            result = null;
        return result;
    }

    /**
     * Cells with three or more tiles each give one triple.
     */
    public List<MAJIANGTable> find_a1x3(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;
        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 4; i++) {
                if (MAJIANGs.getItemCount(i, j) >= 3) {
                    List<MAJIANG> threeItem = new ArrayList<MAJIANG>();
                    for (k = 0; k < 3; k++) {
                        majiang = new MAJIANG(j, i);
                        threeItem.add(majiang);
                    }
                    result.add(new MAJIANGTable(threeItem));
                }
            }
        }

        if (result.size() == 0)
            result = null;
        return result;
    }

    /**
     * Both findMAJIANG and findAll use this exact-count check for four identical tiles.
     */
    public List<MAJIANGTable> find_1x4(MAJIANGTable initMAJIANGtable) {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;

        int i, j, k;
        for (j = 0; j < 9; j++) {
            for (i = 0; i < 4; i++) {
                if (MAJIANGs.getItemCount(i, j) == 4) {
                    List<MAJIANG> bombItem = new ArrayList<MAJIANG>();
                    for (k = 0; k < 4; k++) {
                        majiang = new MAJIANG(j, i);
                        bombItem.add(majiang);
                    }
                    result.add(new MAJIANGTable(bombItem));
                }
            }
        }

        if (result.size() == 0) {
            result = null;
        }
        return result;
    }

    /**
     * Finds every window of three consecutive numbers within rows 0 to 2 where each cell holds at
     * least one tile. start marks the first column after the last empty cell, so j + 1 - start is
     * the length of the current unbroken run.
     */
    public List<MAJIANGTable> findQueue(MAJIANGTable initMAJIANGtable)  {
        MAJIANGTable MAJIANGs = new MAJIANGTable(initMAJIANGtable.getList());
        List<MAJIANGTable> result = new ArrayList<MAJIANGTable>();

        MAJIANG majiang;
        for (int i=0; i<3; i++) {   //每行找
            int start = 0;
            for(int j=0; j<9; j++) {
                if (MAJIANGs.getItemCount(i, j) < 1) {
                    start = j+1;
                }
                // Once the run reaches three, tiles start..j are emitted and start moves up one,
                // which keeps each later window exactly three long. Example: counts 0,0,1,1,1,1,0
                // in columns 0 to 6 give windows 2-4 at j = 4 and 3-5 at j = 5, then the empty
                // column 6 resets start to 7.
                if (j+1-start >= 3) { //连着3张牌至上
                    List<MAJIANG> linkItem = new ArrayList<MAJIANG>();
                    for (int k =start; k<=j; k++) {
                        // Each run holds one tile per number, whatever the count in that cell.
                        majiang = new MAJIANG(k, i);
                        linkItem.add(majiang);
                    }
                    result.add(new MAJIANGTable(linkItem));
                    start++;
                }
            }
        }

        if (result.size() == 0)
            result = null;
        return result;
    }
}
