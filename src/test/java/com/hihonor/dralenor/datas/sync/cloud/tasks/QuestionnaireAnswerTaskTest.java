/*
 * Checks that a questionnaire answer stored locally while cloud upload was off is sent up by
 * QuestionnaireAnswerTask once the switch is on, and restored by its download after every table is
 * cleared. Each test restarts AppProcess, and database work runs through AppProcess.onWorker.
 */
package com.hihonor.dralenor.datas.sync.cloud.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonParser;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.HeartQuestionnaire;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.TestBackend;

import app.cloud.switches.CloudSwitchStatusHelper;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The heart questionnaire's answers through the app's sync task: answered while cloud upload was off,
 * uploaded once it is on, and brought back to a phone whose data was wiped.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireAnswerTaskTest {
    private StudyBackend backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        // Restarted before each test so databases and singletons from an earlier test are not
        // reused.
        AppProcess.restart();
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    private List<HeartQuestionnaire> localAnswers() throws Exception {
        // Room queries are run on the worker rather than the test thread.
        return AppProcess.onWorker(() -> HealthDatabase.getInstance(app).questionNaireDao().queryAll());
    }

    @Test
    public void answersKeptOfflineAreUploadedAndComeBackAfterAWipe() throws Exception {
        backend.registerAccount("quiz-1", "Quinn", "13900000020", null, 0);
        TestBackend.signIn("quiz-1");
        UserCenter.getInstance().setCurUserId("quiz-1");
        // With the switch at 0 the answer below stays local only; the upload later relies on the
        // switch being 1.
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(0);
        // One minute in the past, so the restored timestamp can be compared exactly with a value
        // that is not the current time.
        long answeredAt = System.currentTimeMillis() - 60_000;
        String answers = "[{\"question\":1,\"option\":2},{\"question\":2,\"option\":1}]";
        // as QuestionnaireActivity.saveAnswers stores a submission while cloud upload is off
        AppProcess.onWorker(() -> HealthDatabase.getInstance(app).questionNaireDao().updateOrReplace(1, "1",
                String.valueOf(answeredAt), answers, 5, answeredAt, 0L, false).blockingGet());

        CloudSwitchStatusHelper.getInstance().setSwitchStatus(1);
        AppProcess.onWorker(() -> {
            new QuestionnaireAnswerTask().upload();
            return null;
        });
        // The backend's account summary counts one stored questionnaire after the upload.
        assertEquals(1, JsonParser.parseString(backend.describeAccount("quiz-1")).getAsJsonObject()
                .get("heartQuestionnaires").getAsInt());

        AppProcess.onWorker(() -> {
            // Wipes every local table, so anything read afterwards must have come from the
            // download.
            HealthDatabase.getInstance(app).clearAllTables();
            return null;
        });
        AppProcess.onWorker(() -> {
            new QuestionnaireAnswerTask().download();
            return null;
        });

        // The answer JSON, score, timestamp and questionnaire id must all survive the upload and
        // download unchanged.
        List<HeartQuestionnaire> back = localAnswers();
        assertEquals(1, back.size());
        assertEquals(answers, back.get(0).getHeartAnswer());
        assertEquals(5, back.get(0).getHeartScore());
        assertEquals(answeredAt, back.get(0).getHeartTimeStamp());
        assertEquals("1", back.get(0).getHeartQuestionnaireId());
    }
}
