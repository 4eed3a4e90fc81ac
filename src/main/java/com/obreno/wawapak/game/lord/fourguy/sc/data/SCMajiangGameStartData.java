/*
 * Holds extra start data for restoring a game in progress: each player's discards, lack choices,
 * hu cards, bean tax and action records. The setters store the arrays and list they are given
 * without copying them.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.data;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.GameStartData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;

import java.util.Arrays;
import java.util.List;

public class SCMajiangGameStartData extends GameStartData {

    private byte[][] outCards;
    private int[] lackCards;
    /**
     * One hu card per player seat, each -1 until set; setHuCard indexes it directly, so remoteUser
     * must be between 0 and 3 or an ArrayIndexOutOfBoundsException is thrown.
     */
    private byte[] huCards = {-1,-1,-1,-1};
    private int[] beanTaxs;
    private List<SCMajiangGameDataRecord.GameOverActionRecord> actionList;


    public void setUserOutCards(byte[][] disCards){
        this.outCards = disCards;
    }

    public byte[][] getUserOutCards(){
        return  this.outCards;
    }

    public void setLackCards(int[] lack){
        // Logs the lack values being restored before storing them.
        LogWawa.i("恢复续局玩家定缺："+ Arrays.toString(lack));
        this.lackCards = lack;
    }

    public int[] getLackCards(){
        return this.lackCards;
    }

    public void setGameOverActionRecordList(List<SCMajiangGameDataRecord.GameOverActionRecord> actions){
        actionList = actions;
    }

    public List<SCMajiangGameDataRecord.GameOverActionRecord> getGameOverActionRecordList(){
        return this.actionList;
    }

    public void setHuCard(int remoteUser, byte card){
        huCards[remoteUser] = card;
    }

    public byte[] getHuCards(){
        return huCards;
    }

    public void setBeanTax(int[] cashTax) {
        LogWawa.i("恢复续局房间抽水="+ Arrays.toString(cashTax));
        this.beanTaxs = cashTax;
    }

    public int[] getBeanTaxs(){
        return beanTaxs;
    }

}
