/*
 * Holds one answered heart questionnaire as a row of t_naire_answer. Its answer and score sit
 * alongside timestamps and a sync flag that record whether and when the row was synced.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 心脏问卷实体
 */
@Entity(tableName = "t_naire_answer")
public class HeartQuestionnaire {
    @PrimaryKey
    @NonNull
    public int id;

    @ColumnInfo(name = "naire_id")
    public String heartQuestionnaireId;

    @ColumnInfo(name = "answer")
    public String heartAnswer;

    @ColumnInfo(name = "score")
    public int heartScore;

    @ColumnInfo(name = "time_stamp")
    public long heartTimeStamp;

    /**
     * Room stores this boolean in the sync column as an integer, 1 for true and 0 for false.
     */
    @ColumnInfo(name = "sync")
    public boolean isSync;

    @ColumnInfo(name = "sync_time")
    public long heartSyncTime;

    @ColumnInfo(name = "update_at")
    public long updateAt;

    public String getHeartAnswer() {
        return heartAnswer;
    }

    public String getHeartQuestionnaireId() {
        return heartQuestionnaireId;
    }

    public int getHeartScore() {
        return heartScore;
    }

    public long getHeartSyncTime() {
        return heartSyncTime;
    }

    public long getHeartTimeStamp() {
        return heartTimeStamp;
    }

    public int getId() {
        return id;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setHeartAnswer(String heartAnswer) {
        this.heartAnswer = heartAnswer;
    }

    public void setHeartQuestionnaireId(String heartQuestionnaireId) {
        this.heartQuestionnaireId = heartQuestionnaireId;
    }

    public void setHeartScore(int heartScore) {
        this.heartScore = heartScore;
    }

    public void setHeartSyncTime(long heartSyncTime) {
        this.heartSyncTime = heartSyncTime;
    }

    public void setHeartTimeStamp(long heartTimeStamp) {
        this.heartTimeStamp = heartTimeStamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Named setSync to pair with the isSync getter. Room can still write the public field
     * directly.
     */
    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
