/*
 * Adds a list of game-over action records and a game-over flag to the shared game-over data, and
 * builds a new instance carrying these together with the inherited values it sets.
 */
package com.obreno.wawapak.game.lord.fourguy.sc.data;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.data.GameOverData;
import com.obreno.wawapak.game.lord.fourguy.sc.SCMajiangGameDataRecord;

import java.util.ArrayList;
import java.util.List;

public class SCMajiangGameOverData extends GameOverData{

    /**
     * Starts as an empty list, and the setter ignores null, so the getter never returns null.
     */
    private List<SCMajiangGameDataRecord.GameOverActionRecord> mActionRecordList = new ArrayList<SCMajiangGameDataRecord.GameOverActionRecord>();

    public List<SCMajiangGameDataRecord.GameOverActionRecord> getGameOverActionRecordList(){
        return mActionRecordList;
    }

    public void setGameOverActionRecordList(List<SCMajiangGameDataRecord.GameOverActionRecord> actions){
        if(actions != null){
            mActionRecordList = actions;
        }
    }

    public boolean isGameOver;

    public SCMajiangGameOverData copy(){
        LogWawa.i();

        SCMajiangGameOverData gameOverData = new SCMajiangGameOverData();

        gameOverData.isGameOver = this.isGameOver;
        // The setter stores the reference it is given, so the copy and the original share one list
        // object and changes through either are seen by both.
        gameOverData.setGameOverActionRecordList(this.mActionRecordList);
        gameOverData.setTaskTitle(this.getTaskTitle());
        gameOverData.setTask(this.getTask());
        gameOverData.setAllPlayCount(this.getAllPlayCount());
        gameOverData.setNeededPlayCount(this.getNeededPlayCount());
        gameOverData.setInfos(this.getInfos());
        gameOverData.setCountTask(this.getCountTask());
        gameOverData.setWintype(this.getWintype());
        gameOverData.setCount(this.getCount());

        return gameOverData;
    }


}
