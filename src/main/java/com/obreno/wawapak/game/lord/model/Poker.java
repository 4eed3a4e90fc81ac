/*
 * Models a playing card as a number and a colour, checked when it is built, with an extra value
 * that takes no part in comparison or equality. Natural order sorts ascending by number and then
 * by colour, and DescPokerComparator gives the reverse. Equality and hashing both use only the
 * number and colour, so they agree with each other.
 */
package com.obreno.wawapak.game.lord.model;

import com.obreno.wawapak.game.lord.util.LogUitl;

import java.util.Comparator;

public class Poker implements Comparable<Poker> {

	public Poker(int pokerNum, int pokerColor) {
		// Numbers from 0 to 14 are accepted; anything else is logged and throws.
		if (pokerNum > 14 || pokerNum < 0) {
			LogUitl.i("Poker num", "" + pokerNum);
			throw new RuntimeException("poker num error");
		}
		
		// A colour of -1 is treated as 0 before the range check, so colours from -1 to 4 are
		// accepted.
		if(pokerColor == -1){
			pokerColor = 0;
		}
		
		if (pokerColor > 4 || pokerColor < 0) {
			LogUitl.i("Poker color", "" + pokerColor);
			throw new RuntimeException("poker color error");
		}
		this.pokerNum = pokerNum;
		this.pokerColor = pokerColor;
	}
	private int pokerNum;
	private int pokerColor;
	private int extra = 0;

	public void setPokerNum(int pokerNum) {
		this.pokerNum = pokerNum;
	}

	public int getPokerNum() {
		return pokerNum;
	}

	public void setPokerColor(int pokerColor) {
		this.pokerColor = pokerColor;
	}

	public int getPokerColor() {
		return pokerColor;
	}
	
	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getExtra() {
		return this.extra;
	}

	public static class DescPokerComparator implements Comparator<Poker> {
		@Override
		public int compare(Poker pokerA, Poker pokerB) {
			// Descending: compares by number first and, on a tie, by colour, with B and A swapped
			// relative to compareTo.
			return pokerB.getPokerNum() - pokerA.getPokerNum() == 0 ? pokerB.getPokerColor() - pokerA.getPokerColor() : pokerB.getPokerNum() - pokerA.getPokerNum();
		}
	}

	@Override
	public int compareTo(Poker another) {
		return this.pokerNum - another.getPokerNum() == 0 ? this.pokerColor - another.getPokerColor() : this.pokerNum - another.getPokerNum(); 
	}
	
	@Override
	public boolean equals(Object object) {
		// Needs the exact class Poker, so a subclass instance never equals a Poker.
		if (object != null
				&& object.getClass() == Poker.class) {
			Poker p = (Poker)object;
			if (p.getPokerNum() == this.pokerNum
					&& p.getPokerColor() == this.pokerColor) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		return this.pokerNum + "*" + this.pokerColor;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals. Example: number 3, colour 2 gives 17*37+3 = 632,
		// then 632*37+2 = 23386.
		int result = 17;
		result = 37 * result + this.pokerNum;
		result = 37 * result + this.pokerColor;
		return result;
	}
}
