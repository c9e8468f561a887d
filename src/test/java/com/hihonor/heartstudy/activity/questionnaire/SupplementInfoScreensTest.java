package com.hihonor.heartstudy.activity.questionnaire;

import static com.hihonor.heartstudy.ScreenSteps.follow;
import static com.hihonor.heartstudy.ScreenSteps.open;
import static com.hihonor.heartstudy.ScreenSteps.started;
import static com.hihonor.heartstudy.ScreenSteps.text;
import static com.hihonor.heartstudy.ScreenSteps.texts;
import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.measure.AllDataOrExceptionDataListActivity;

import app.cloud.switches.CloudSwitchStatusHelper;
import app.login.LoginUtils;
import app.util2.KvStore;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The body-data page before the sleep questionnaire shows one picker at a time, its buttons within reach; the list
 * of measurements says when it has none.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplementInfoScreensTest {
    private StudyBackend backend;

    private Application app;

    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void heightThenWeightOnePickerAtATimeThenTheQuestions() throws Exception {
        backend.registerAccount("body-data", "Member", "13900000034", null, 0);
        TestBackend.signIn("body-data");
        UserCenter.getInstance().setCurUserId("body-data");
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(1);
        User user = new User();
        user.setId(LoginUtils.LOGIN_FLAG);
        user.setUserId("body-data");
        user.setBirthday("1970");
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(app).userDao().insertOrUpdate(user).blockingAwait();
            return null;
        });
        KvStore.putBool("has_show_guide", true);
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        touch(home.findViewById(R.id.tv_right_tab_title));
        touch(home.findViewById(R.id.menu_home_fragment));
        touch(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_weekly));
        SupplementInfoActivity body = follow(SupplementInfoActivity.class);

        waitFor(() -> app.getString(R.string.login_choose_height).equals(text(body, R.id.tv_type)));
        assertTrue(body.findViewById(R.id.height_picker).isShown());
        assertFalse(body.findViewById(R.id.weight_picker).isShown());
        touch(body.findViewById(R.id.login_pre));
        assertEquals(app.getString(R.string.login_choose_weight), text(body, R.id.tv_type));
        assertFalse(body.findViewById(R.id.height_picker).isShown());
        assertTrue(body.findViewById(R.id.weight_picker).isShown());
        touch(body.findViewById(R.id.login_next));
        started(SleepQuestionnaireActivity.class);
    }

    @Test
    public void aListWithoutMeasurementsSaysSo() {
        AllDataOrExceptionDataListActivity list = open(AllDataOrExceptionDataListActivity.class,
                AllDataOrExceptionDataListActivity.createIntent(app, 1));
        waitFor(() -> list.findViewById(R.id.ll_empty).isShown());
        assertTrue(texts(list).toString(), texts(list).contains(app.getString(R.string.heart_no_data)));
    }
}
