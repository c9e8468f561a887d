/*
 * Declares Room queries on t_sleep_naire_answer on top of the BaseDao operations. Reads filter by
 * sync flag, id or naire_id and return RxJava Singles, except queryAll, which blocks the caller.
 */
package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.SleepQuestionnaire;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface SleepQuestionnaireDao extends BaseDao<SleepQuestionnaire> {
    @Query("SELECT * from t_sleep_naire_answer where sync = :isSync")
    Single<List<SleepQuestionnaire>> queryQuestionSync(boolean isSync);

    @Query("SELECT * from t_sleep_naire_answer")
    List<SleepQuestionnaire> queryAll();

    @Query("SELECT * from t_sleep_naire_answer where id = :id")
    Single<SleepQuestionnaire> queryQuestionNaire(int id);

    @Query("SELECT * from t_sleep_naire_answer where naire_id = :naireId")
    Single<SleepQuestionnaire> selectByQuestionId(long naireId);

    /**
     * OR REPLACE deletes any row that conflicts on a unique key before inserting, so reusing an id
     * overwrites that answer; questionId is stored in naire_id.
     */
    @Query("INSERT OR REPLACE INTO t_sleep_naire_answer(id,naire_id,time_stamp,answer,score,update_at,sync_time,sync) VALUES(:id,:questionId,:timeStamp,:answer,:score,:updateTime,:syncTime,:isSync)")
    Single<Long> updateOrReplace(int id, String questionId, String timeStamp, String answer, int score, long updateTime, long syncTime, boolean isSync);
}
