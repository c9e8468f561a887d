package com.hihonor.dralenor.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.hihonor.dralenor.room.bean.HeartQuestionnaire;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * DAO for t_naire_answer. It inherits the generic writes from BaseDao.
 */
@Dao
public interface QuestionNaireDao extends BaseDao<HeartQuestionnaire> {

    /**
     * query questionNaire
     *
     * @param naireId id
     * @return question
     */
    @Query("SELECT * from t_naire_answer where naire_id = :naireId")
    Single<HeartQuestionnaire> selectByQuestionId(long naireId);

    /**
     * Obtain questionnaire based on ID
     *
     * @param id id
     * @return question single
     */
    @Query("SELECT * from t_naire_answer where id = :id")
    Single<HeartQuestionnaire> queryQuestionNaire(int id);

    /**
     * query all questions
     *
     * @return questionnaire list
     */
    @Query("SELECT * from t_naire_answer")
    List<HeartQuestionnaire> queryAll();

    /**
     * Obtain the completed questionnaire synchronization
     *
     * @param isSync isSync
     * @return heartQuestionnaires
     */
    @Query("SELECT * from t_naire_answer where sync = :isSync")
    Single<List<HeartQuestionnaire>> queryQuestionSync(boolean isSync);

    /**
     * Modify or add questionnaire
     *
     * @param id       id
     * @param questionId  questionId
     * @param timeStamp  timeStamp
     * @param answer   answer
     * @param score    score
     * @param updateTime updateTime
     * @param syncTime syncTime
     * @param isSync     isSync
     * @return single
     */
    @Query("INSERT OR REPLACE INTO t_naire_answer(id,naire_id,time_stamp,answer,score,update_at,"
            + "sync_time,sync) VALUES"
            + "(:id,:questionId,:timeStamp,:answer,:score,:updateTime,:syncTime,:isSync)")
    Single<Long> updateOrReplace(int id, String questionId, String timeStamp, String answer,
        int score, long updateTime, long syncTime, boolean isSync);
}
