/*
 * Holds one stored questionnaire answer in t_sleep_naire_answer: the questionnaire id, the answer
 * text, its score, a sync flag with its sync time, the answer's timestamp and an update time. It
 * is a plain holder; Room maps each public field to the named column, and the accessors only pass
 * values through.
 */
package com.hihonor.dralenor.room.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 睡眠问卷
 */
@Entity(tableName = "t_sleep_naire_answer")
public class SleepQuestionnaire {
    /**
     * 唯一索引(id)
     */
    @PrimaryKey
    @NonNull
    public int id;

    /**
     * 睡眠问卷Id
     */
    @ColumnInfo(name = "naire_id")
    public String sleepQuestionnaireId;

    /**
     * 问卷问题的答案
     */
    @ColumnInfo(name = "answer")
    public String sleepAnswer;

    /**
     * 问卷分数
     */
    @ColumnInfo(name = "score")
    public int sleepScore;

    /**
     * 是否已同步
     */
    @ColumnInfo(name = "sync")
    public boolean isSync;

    /**
     * 时间戳
     */
    @ColumnInfo(name = "time_stamp")
    public long sleepTimeStamp;

    /**
     * 同步的（时间戳）毫秒
     */
    @ColumnInfo(name = "sync_time")
    public long sleepSyncTime;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "update_at")
    public long updateAt;

    /**
     * id is the primary key without autoGenerate, so every row needs an id set by the caller. The
     * default 0 counts as a real key, and reusing any id collides with the stored row.
     */
    public int getId() {
        return id;
    }

    public String getSleepAnswer() {
        return sleepAnswer;
    }

    public String getSleepQuestionnaireId() {
        return sleepQuestionnaireId;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public long getSleepSyncTime() {
        return sleepSyncTime;
    }

    public long getSleepTimeStamp() {
        return sleepTimeStamp;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * Stored in column sync, which Room keeps as an integer 0 or 1. The accessor pair is
     * isSync/setSync because the field itself is named isSync.
     */
    public boolean isSync() {
        return isSync;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The answer is one string, and the score is a separate field; neither is computed from the
     * other here.
     */
    public void setSleepAnswer(String sleepAnswer) {
        this.sleepAnswer = sleepAnswer;
    }

    public void setSleepQuestionnaireId(String sleepQuestionnaireId) {
        this.sleepQuestionnaireId = sleepQuestionnaireId;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    /**
     * Nothing here links this time to isSync, so setSync and setSleepSyncTime are separate calls
     * that the caller must keep in step.
     */
    public void setSleepSyncTime(long sleepSyncTime) {
        this.sleepSyncTime = sleepSyncTime;
    }

    public void setSleepTimeStamp(long sleepTimeStamp) {
        this.sleepTimeStamp = sleepTimeStamp;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
