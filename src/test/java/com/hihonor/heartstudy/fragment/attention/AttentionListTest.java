/*
 * Checks the list of people an account follows, both the Home screen's row and the full follow
 * list, against the study backend. The follow itself goes through the app's own
 * AttentionRemoteImpl calls. Before each test the app process restarts and a fresh backend handle
 * is taken, so accounts are registered inside each test. follow and ask are public static, so
 * other test classes can set up the same follow. Each remote call acts as whichever account
 * TestBackend.signIn signed in last, so the helpers switch accounts between steps, and callers
 * must sign the right account back in afterwards. waitFor pumps the main looper because lists
 * refreshed from the backend fill their views asynchronously.
 */
package com.hihonor.heartstudy.fragment.attention;

import static com.hihonor.heartstudy.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.dralenor.http.attention.AttentionApplyInfo;
import com.hihonor.dralenor.http.attention.AttentionApplyResp;
import com.hihonor.dralenor.http.attention.HandleApplicationReq;
import com.hihonor.dralenor.http.attention.ViewApplicationsReq;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.TestBackend.Answer;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.activity.attention.AddRelationActivity;
import com.hihonor.heartstudy.activity.attention.AttentionApplyActivity;
import com.hihonor.heartstudy.activity.attention.RelationAttentionListActivity;
import com.hihonor.heartstudy.http.attention.AttentionInfo;

import app.util2.KvStore;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;
import e.f.h.r.c.attention.AttentionRemoteImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The people-I-follow lists (the heart tab's row, AttentionRelationHelper, and RelationAttentionListActivity's
 * MyAttentionFragment) with a follow made through the study backend: one account asks, the other accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionListTest {
    /**
     * Handle to the study backend, taken again in setUp after the restart and used to register
     * each test's accounts.
     */
    private StudyBackend backend;

    /**
     * Runs once for the class, before any test, so app code that needs the key store finds the
     * software one installed.
     */
    @BeforeClass
    public static void installKeyStore() {
        SoftwareAndroidKeyStore.install();
    }

    @Before
    public void setUp() throws Exception {
        // Restarting first means nothing from the previous test's process, such as the signed-in
        // account or stored values, is carried over.
        AppProcess.restart();
        // Written after the restart and before any HomeActivity is built, so the app reads the
        // guide as already shown.
        KvStore.putBool("has_show_guide", true);
        backend = TestBackend.get();
    }

    /** "follower" asks to follow "followed" (found by phone), who accepts: the app's own remote calls. */
    public static void follow(String follower, String followed, String phone, String remark) throws Exception {
        // ask leaves the follower signed in; the rest of this helper must run as the followed
        // account, which is why it signs in again below.
        ask(follower, followed, phone, remark);
        AttentionRemoteImpl remote = new AttentionRemoteImpl();
        TestBackend.signIn(followed);
        ViewApplicationsReq view = new ViewApplicationsReq();
        // Reads page 1 with room for 10 entries, and entry 0 is taken as the request just sent.
        // This holds only while the followed account has no earlier application ahead of it.
        view.setCurrentPage(1);
        view.setPageSize(10);
        Answer<AttentionApplyResp> applications = new Answer<>();
        remote.viewApplications(view, applications);
        AttentionApplyInfo apply = applications.await().data.getResultList().get(0);
        HandleApplicationReq accept = new HandleApplicationReq();
        // The concern and notice ids copied from the application tie this answer to that one
        // request; setResult(0) is the answer this helper uses to accept.
        accept.setResult(0);
        accept.setConcernId(apply.getConcernId());
        accept.setConcernNoticeId(apply.getConcernNoticeId());
        Answer<Boolean> handled = new Answer<>();
        remote.handleApplication(accept, handled);
        // A refused answer fails here, so a caller never goes on with a follow that was not made.
        // The followed account is still signed in when this returns.
        assertTrue(handled.await().ok);
    }

    /** "follower" asks to follow "followed" (found by phone); the request waits for an answer. */
    public static void ask(String follower, String followed, String phone, String remark) throws Exception {
        AttentionRemoteImpl remote = new AttentionRemoteImpl();
        // The order matters: the follower is signed in last, so the lookup and the request below
        // are made as the follower.
        TestBackend.signIn(followed); // a member is found once signed in to the study
        TestBackend.signIn(follower);
        Answer<AttentionInfo> found = new Answer<>();
        // Finds the target by phone number; the id in the answer is what the request is sent to.
        remote.getAttentionInfo(phone, found);
        Answer<Boolean> sent = new Answer<>();
        // The remark is the name the follower gives the followed account; the lists check for it,
        // as "Mum" in the test below.
        remote.sendAttentionApply(found.await().data.getId(), "hello", remark, sent);
        assertTrue(sent.await().ok);
    }

    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            // Running queued main-looper work lets posted callbacks update the views; the short
            // sleep gives background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void followedMemberIsListedOnTheHomeRowAndInTheFollowList() throws Exception {
        // Both accounts exist before sign-in. The second one's phone number is what follow uses to
        // find it.
        backend.registerAccount("list-follower", "Dan", "13800000011", null, 0);
        backend.registerAccount("list-followed", "Eve", "13800000012", null, 0);
        TestBackend.signIn("list-follower");
        Context app = RuntimeEnvironment.getApplication();
        // setup().visible() takes Home through create, start and resume with a window attached, so
        // findViewById and touches work on it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().visible().get();
        // the row's inbox, add and refresh controls each show and say what they are; add and the inbox open theirs
        int[] controls = {R.id.message, R.id.add, R.id.refreshAttention};
        int[] labels = {R.string.attention_apply_title, R.string.attention_add_title, R.string.attention_refresh};
        // The two arrays are matched by index: each control is checked against the label at the
        // same position. The cast below requires every control to be an ImageView.
        for (int i = 0; i < 3; i++) {
            assertEquals(app.getString(labels[i]), home.findViewById(controls[i]).getContentDescription());
            assertTrue(((ImageView) home.findViewById(controls[i])).getDrawable() != null);
        }
        ScreenSteps.touch(home.findViewById(R.id.message));
        ScreenSteps.started(AttentionApplyActivity.class);
        ScreenSteps.touch(home.findViewById(R.id.add));
        ScreenSteps.started(AddRelationActivity.class);
        // a follow accepted while Home is open is listed once refresh is touched
        follow("list-follower", "list-followed", "13800000012", "Mum");
        // follow returns with the followed account signed in, so the follower signs back in before
        // the refresh. Otherwise the row would list the followed account's follows.
        TestBackend.signIn("list-follower");
        RecyclerView row = home.findViewById(R.id.recycler_view);
        ScreenSteps.touch(home.findViewById(R.id.refreshAttention));
        // texts gathers the texts under the row into the list passed in. A fresh list each time
        // keeps earlier calls from counting.
        waitFor(() -> texts(row, new ArrayList<>()).contains("Mum"));
        // The failure message is the row's texts, so a failure shows what was listed instead of
        // the remark.
        assertTrue(texts(row, new ArrayList<>()).toString(), texts(row, new ArrayList<>()).contains("Mum"));

        // Robolectric only records the started Intent. The test reads it and builds
        // RelationAttentionListActivity itself from that same Intent.
        home.findViewById(R.id.see_more).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RelationAttentionListActivity.class.getName(), next.getComponent().getClassName());
        RelationAttentionListActivity list = Robolectric.buildActivity(RelationAttentionListActivity.class, next)
                .setup().visible().get();
        // The whole decor view is searched because the names are inside the activity's fragment,
        // not in a view the test looks up by id.
        waitFor(() -> texts(list.getWindow().getDecorView(), new ArrayList<>()).contains("Mum"));
        assertTrue(texts(list.getWindow().getDecorView(), new ArrayList<>()).toString(),
                texts(list.getWindow().getDecorView(), new ArrayList<>()).contains("Mum"));

        // the list's button that adds a family member says so, and opens the search by phone number
        TextView add = list.findViewById(R.id.btn_add);
        // The button's visible text must be the same string the Home row's add control uses as its
        // content description.
        assertEquals(app.getString(R.string.attention_add_title), add.getText().toString());
        ScreenSteps.touch(add);
        ScreenSteps.started(AddRelationActivity.class);
    }
}
