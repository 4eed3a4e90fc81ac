package com.galvavio.majiang.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 牌表: a group of tiles together with how many of each it holds, in a grid of rows (colors 0-5)
 * by columns (nums 0-8) that MAJIANGSearch scans. Tiles outside the grid are kept in the list but
 * not counted.
 */
public class MAJIANGTable {

	public static final int ROWS = 6;
	public static final int COLS = 9;

	private final List<MAJIANG> list;
	private final int[][] counts = new int[ROWS][COLS];

	/**
	 * Copies the tiles, so later changes to the caller's list do not reach the table.
	 */
	public MAJIANGTable(List<MAJIANG> majiangs) {
		list = new ArrayList<MAJIANG>();
		if (majiangs != null) {
			for (MAJIANG majiang : majiangs) {
				list.add(majiang);
				int row = majiang.getColor();
				int col = majiang.getNum();
				if (row >= 0 && row < ROWS && col >= 0 && col < COLS) {
					counts[row][col]++;
				}
			}
		}
	}

	/**
	 * How many tiles of color row and num col the table holds.
	 */
	public int getItemCount(int row, int col) {
		if (row < 0 || row >= ROWS || col < 0 || col >= COLS) {
			return 0;
		}
		return counts[row][col];
	}

	public List<MAJIANG> getList() {
		return list;
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
