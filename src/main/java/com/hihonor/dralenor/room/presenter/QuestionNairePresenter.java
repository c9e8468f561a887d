/*
 * Gives the inherited insert, update and delete operations the questionnaire DAO from the shared
 * HealthDatabase; heart questionnaire rows are written asynchronously, and nothing is read here.
 */
package com.hihonor.dralenor.room.presenter;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.dao.QuestionNaireDao;
import com.hihonor.lib.base.app.BaseApplication;

/**
 * QuestionNairePresenter
 */
public class QuestionNairePresenter
        extends DbAbstractDaoBasePresenter<HeartQuestionnaire, QuestionNaireDao> {
    @Override
    public QuestionNaireDao createDao() {
        return HealthDatabase.getInstance(BaseApplication.getAppContext()).questionNaireDao();
    }
}
