/*
 * Drives the family-following flow end to end against the in-process study backend: registering
 * accounts, switching the signed-in member, and walking the screens that send, accept and use a
 * follow request. Each switch of member goes through signedIn, which empties the local database
 * first, so one member's rows never show up as another's. Results are checked both on screen and
 * through the backend's account description. Local helpers find a fragment's view anywhere in the
 * fragment tree, check that a name is fully visible, and read which member the page marks as
 * chosen. Steps that finish on another thread are awaited with waitFor instead of being assumed
 * done.
 */
package com.hihonor.heartstudy.activity.attention;

import static com.hihonor.heartstudy.ScreenSteps.follow;
import static com.hihonor.heartstudy.ScreenSteps.open;
import static com.hihonor.heartstudy.ScreenSteps.started;
import static com.hihonor.heartstudy.ScreenSteps.tap;
import static com.hihonor.heartstudy.ScreenSteps.text;
import static com.hihonor.heartstudy.ScreenSteps.texts;
import static com.hihonor.heartstudy.ScreenSteps.touch;
import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.dralenor.datas.sync.cloud.tasks.HeartOnceTask;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.dralenor.viewmodel.attention.AttentionApplyViewModel;
import com.hihonor.heartstudy.AppProcess;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.bean.HeartMeasureDetailBean;
import com.hihonor.heartstudy.fragment.attention.AttentionDayFragment;
import com.hihonor.heartstudy.fragment.attention.AttentionListTest;

import app.apnea.service.ApneaServiceLocator;
import app.apnea.service.AtrialDetectStore;
import app.cloud.switches.CloudSwitchStatusHelper;
import app.util2.KvStore;
import backend.StudyBackend;
import base.security.SoftwareAndroidKeyStore;
import dralenor.util.CommonUtil;
import dralenor.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Following a family member: one member asks to follow another by phone number, the other
 * accepts and names the follower, and the follower then sees the member's measurements from the study backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionScreensTest {
    /**
     * The shared test backend, reached through TestBackend.get(); the tests register accounts on
     * it and read account counts back from it.
     */
    private StudyBackend backend;

    private Application app;

    /**
     * Runs before each test: a software key store is installed before the app process restarts,
     * and the guide is marked as shown so screens open directly.
     */
    @Before
    public void setUp() throws Exception {
        SoftwareAndroidKeyStore.install();
        AppProcess.restart();
        KvStore.putBool("has_show_guide", true);
        backend = TestBackend.get();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Parses the backend's JSON description of one account, so tests can read counters such as
     * "heartMeasurements" and "followers".
     */
    private JsonObject account(String userId) {
        return JsonParser.parseString(backend.describeAccount(userId)).getAsJsonObject();
    }

    /**
     * Depth-first over the manager's fragments and each one's child manager, returning the view of
     * the first fragment of the given type that has a view; null when none matches, so a caller
     * that dereferences it fails loudly.
     */
    private static View fragmentView(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
            View found = fragmentView(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Starts the search at the activity's top-level support fragment manager.
     */
    private static View fragmentView(FragmentActivity screen, Class<? extends Fragment> type) {
        return fragmentView(screen.getSupportFragmentManager(), type);
    }

    /**
     * Asserts that the first view carrying the name is shown and not clipped: its on-screen
     * visible rectangle must be as tall as the view itself and taller than zero, so a label cut
     * off at the top or bottom fails, with the name as the message.
     */
    private static void showsWhole(View strip, String name) {
        ArrayList<View> found = new ArrayList<>();
        strip.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        Rect seen = new Rect();
        assertTrue(name, !found.isEmpty() && found.get(0).isShown() && found.get(0).getGlobalVisibleRect(seen)
                && seen.height() == found.get(0).getHeight() && seen.height() > 0);
    }

    /** This phone signed in as the member, with cloud upload on and none of another member's data. */
    private void signedIn(String userId) throws Exception {
        // Tables are cleared on the worker so the next member starts with no local rows from the
        // one before.
        AppProcess.onWorker(() -> {
            HealthDatabase.getInstance(app).clearAllTables();
            return null;
        });
        TestBackend.signIn(userId);
        UserCenter.getInstance().setCurUserId(userId);
        // Status 1 is the cloud switch value this class uses for a member whose measurements go to
        // the backend.
        CloudSwitchStatusHelper.getInstance().setSwitchStatus(1);
    }

    @Test
    public void followerSeesTheFollowedMembersMeasurementsOnceAccepted() throws Exception {
        // Both members exist only on the backend; Dan is found later by nothing but Eve's phone
        // number.
        backend.registerAccount("att-watcher", "Dan", "13800000031", null, 0);
        backend.registerAccount("att-watched", "Eve", "13800000032", null, 0);

        // Eve measures; as AtrialDetectFragment stores and uploads a finished measurement
        signedIn("att-watched");
        long now = System.currentTimeMillis();
        AtrialDetectData data = new AtrialDetectData();
        data.setId("att-watched_" + now);
        data.setTimeStamp(now);
        data.setMeasureType(1);
        data.setPredictResult(4);
        // The measurement is marked as drawn and given its detail rows, so Eve's page can later
        // show it in full.
        data.setIsDraw(1);
        data.setMinHearRate(61);
        data.setAverageHeartRate(83);
        data.setMaxHeartRate(99);
        AtrialDetectDetailData detail = new AtrialDetectDetailData();
        detail.setStudyId(data.getId());
        detail.setHeartRate("[1000,700,1150]");
        AtrialDetectStore store = ApneaServiceLocator.getInstance().getAtrialDetectStore().get();
        // Storing both rows and uploading happen in one worker call, so the upload always sees the
        // stored data; the backend count of 1 then proves the upload arrived.
        AppProcess.onWorker(() -> {
            store.storeDetectData(false, data);
            store.storeDetectDetails(detail);
            HeartOnceTask task = new HeartOnceTask();
            task.setMeasureDetailBean(HeartMeasureDetailBean.fromResult(data, detail));
            task.upload();
            return null;
        });
        assertEquals(1, account("att-watched").get("heartMeasurements").getAsInt());

        // Dan asks to follow Eve, found by her phone number
        signedIn("att-watcher");
        Intent add = new Intent();
        add.setPackage(app.getPackageName());
        add.setClass(app, AddRelationActivity.class);
        AddRelationActivity asking = open(AddRelationActivity.class, add);
        // first the search by phone number, then (the member found) the request with its message and note name
        EditText phone = asking.findViewById(R.id.phone);
        assertEquals(app.getString(R.string.attention_add_phone_hint), phone.getHint().toString());
        assertEquals(app.getString(R.string.attention_add_search), text(asking, R.id.search));
        // Before a search only the phone field is offered; the request button stays hidden until a
        // member is found.
        assertFalse(asking.findViewById(R.id.request).isShown());
        phone.setText("13800000032");
        touch(asking.findViewById(R.id.search));
        waitFor(() -> "Eve".equals(text(asking, R.id.user_nick_name)));
        // Once Eve is found the phone field gives way to the message and note-name fields.
        assertFalse(phone.isShown());
        assertTrue(texts(asking).toString(), texts(asking).containsAll(Arrays.asList(
                app.getString(R.string.attention_add_tip_verify_msg), app.getString(R.string.attention_add_tip_remark),
                app.getString(R.string.attention_add_send))));
        EditText message = asking.findViewById(R.id.verifyMsg);
        EditText remark = asking.findViewById(R.id.remark);
        assertEquals(app.getString(R.string.attention_add_verify_msg_hint), message.getHint().toString());
        assertEquals(app.getString(R.string.attention_add_remark_hint), remark.getHint().toString());
        message.setText("It's Dan");
        remark.setText("Mum");
        touch(asking.findViewById(R.id.request));
        // A sent request closes the screen, so finishing is the sign it went through.
        waitFor(asking::isFinishing);
        // searched again while the request waits: the answer holds for a request not yet accepted
        AddRelationActivity again = open(AddRelationActivity.class, add);
        ((EditText) again.findViewById(R.id.phone)).setText("13800000032");
        touch(again.findViewById(R.id.search));
        // The second search must answer with a toast saying a request is waiting, not offer a new
        // one; the toast's text view is polled until that text appears.
        waitFor(() -> ToastUtil.toast != null && ((TextView) ToastUtil.toast.getView().findViewById(
                R.id.tv_toast_content)).getText().toString().contains("request is waiting"));

        // Eve accepts in her applications and names him
        signedIn("att-watched");
        Intent applications = new Intent();
        applications.setPackage(app.getPackageName());
        applications.setClass(app, AttentionApplyActivity.class);
        AttentionApplyActivity inbox = open(AttentionApplyActivity.class, applications);
        // Eve's inbox is read from the backend, so the row is awaited, and it must show Dan's name
        // and his message.
        waitFor(() -> texts(inbox).contains(app.getString(R.string.attention_apply_item_title, "Dan")));
        assertTrue(texts(inbox).toString(),
                texts(inbox).contains(app.getString(R.string.attention_apply_item_sub_title, "It's Dan")));
        // asked just now: the time of the request (sent in seconds) is today's
        assertTrue(texts(inbox).toString(), text(inbox, R.id.time).startsWith(
                new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date())));
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        // Accepting the first row opens the naming dialog, taken as the latest dialog shown.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.accept));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edittext)).setText("Son");
        tap(name.findViewById(R.id.tv_right));
        // Acceptance is confirmed on the backend: Eve's follower count becomes 1.
        waitFor(() -> account("att-watched").get("followers").getAsInt() == 1);

        // Dan's heart tab lists Eve as "Mum"; her page shows her measurement
        signedIn("att-watcher");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        RecyclerView row = home.findViewById(R.id.recycler_view);
        // texts is given a fresh list each poll, so the check sees only what the row shows now.
        waitFor(() -> texts(row, new ArrayList<>()).contains("Mum"));
        tap(row.findViewHolderForAdapterPosition(0).itemView);
        MyAttentionActivity eve = follow(MyAttentionActivity.class);
        // 83 is Eve's average heart rate, so it appearing means her uploaded measurement reached
        // Dan's view of her page.
        waitFor(() -> texts(eve).contains("83"));
        assertTrue(texts(eve).toString(), texts(eve).contains("Mum"));
        // her page says whose it is: her name in the strip at the top reads whole, on the heart tab and the sleep tab
        showsWhole(eve.findViewById(R.id.recycler_view), "Mum");
        // Tab 1 is the sleep tab; the name strip is checked again there, then tab 0 brings back
        // the heart tab before the day's details are used.
        touch(((TabLayout) eve.findViewById(R.id.attention_tabLayout)).getTabAt(1).view);
        waitFor(() -> eve.sleepFragment.getView() != null && eve.sleepFragment.getView().isShown());
        showsWhole(eve.findViewById(R.id.recycler_view), "Mum");
        touch(((TabLayout) eve.findViewById(R.id.attention_tabLayout)).getTabAt(0).view);
        waitFor(() -> eve.heartHealthFragment.getView().isShown());

        // her day's measurements, then her day's chart across the screen
        ViewGroup blocks = eve.findViewById(R.id.ll_detail_content);
        // The second block of the detail list holds the "more" link to the day's measurement list.
        tap(blocks.getChildAt(1).findViewById(R.id.tv_more));
        HeartDayDataListActivity day = follow(HeartDayDataListActivity.class);
        waitFor(() -> texts(day).contains(CommonUtil.getExceptionText(4)));
        assertTrue(texts(day).toString(), texts(day).toString().contains("83"));
        // The day chart lives in a nested AttentionDayFragment, so its view is looked up through
        // the fragment tree rather than by id on the activity.
        View dayChart = fragmentView(eve, AttentionDayFragment.class);
        touch(dayChart.findViewById(R.id.iv_hv_switch));
        HeartDayLandscapeActivity landscape = follow(HeartDayLandscapeActivity.class);
        waitFor(() -> texts(landscape).contains("83"));
    }

    @Test
    public void inboxRefreshedAfterLoadingMoreShowsTheFirstPageAgain() throws Exception {
        backend.registerAccount("inbox-owner", "Ivy", "13800000040", null, 0);
        // Eleven askers, one more than a first page holds; their phones run from 13800000110 (i =
        // 0) to 13800000120 (i = 10).
        for (int i = 0; i < 11; i++) {
            backend.registerAccount("inbox-asker" + i, "Asker" + i, "138000001" + (10 + i), null, 0);
            AttentionListTest.ask("inbox-asker" + i, "inbox-owner", "13800000040", "Ivy");
        }
        signedIn("inbox-owner");
        // eleven requests: a first page of ten, one more loaded, then the list pulled down again
        AttentionApplyViewModel inbox = new AttentionApplyViewModel();
        inbox.queryApplications();
        // The state is boxed and may still be null, so the expected value's equals is called,
        // which cannot throw on null.
        waitFor(() -> Integer.valueOf(AttentionApplyViewModel.STATE_QUERY_SUCCESS).equals(inbox.getState().getValue()));
        assertEquals(10, inbox.getApplyList().size());
        inbox.loadMore();
        waitFor(() -> Integer.valueOf(AttentionApplyViewModel.STATE_LOAD_MORE_SUCCESS).equals(inbox.getState().getValue()));
        // After loading more, the list holds only the new page: one request, the eleventh.
        assertEquals(1, inbox.getApplyList().size());
        inbox.queryApplications();
        waitFor(() -> Integer.valueOf(AttentionApplyViewModel.STATE_QUERY_SUCCESS).equals(inbox.getState().getValue()));
        // A fresh query starts again from the first page of ten instead of adding to what was
        // loaded.
        assertEquals(10, inbox.getApplyList().size());
    }

    /** The name the member's page marks in its strip: the member whose data it shows. */
    private String chosen(MyAttentionActivity page) {
        RecyclerView strip = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = strip.getChildAt(i).findViewById(R.id.text);
            if (name.getCurrentTextColor() == app.getColor(R.color.blue_256)) {
                return name.getText().toString();
            }
        }
        return null;
    }

    /**
     * Returns the first view showing the name; with no match, get(0) throws and the test fails
     * there.
     */
    private static View named(View screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void memberPageShowsTheMemberTouchedOnHomesRowAndInTheFamilyList() throws Exception {
        backend.registerAccount("att-family", "Dan", "13800000033", null, 0);
        backend.registerAccount("att-aunt", "Ann", "13800000034", null, 0);
        backend.registerAccount("att-mother", "Meg", "13800000035", null, 0);
        // Dan follows two members under the note names Aunt and Mother; those names, not their
        // own, are what his screens show.
        AttentionListTest.follow("att-family", "att-aunt", "13800000034", "Aunt");
        AttentionListTest.follow("att-family", "att-mother", "13800000035", "Mother");
        signedIn("att-family");
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        RecyclerView row = home.findViewById(R.id.recycler_view);
        waitFor(() -> texts(row, new ArrayList<>()).containsAll(Arrays.asList("Aunt", "Mother")));
        touch(named(row, "Aunt"));
        // The page is built from the intent the touch started and made visible, so its lifecycle
        // can be driven by hand below.
        ActivityController<MyAttentionActivity> aunt =
                Robolectric.buildActivity(MyAttentionActivity.class, started(MyAttentionActivity.class)).setup().visible();
        // The page must mark the member whose name was touched, not simply the first one in the
        // strip.
        waitFor(() -> "Aunt".equals(chosen(aunt.get())));
        // back to Home: the page closes
        aunt.get().onBackPressed();
        // The page is taken through pause, stop and destroy so it no longer runs when Home is used
        // again.
        aunt.pause().stop().destroy();
        // the row's link under the members says where it leads, and leads there
        TextView seeMore = home.findViewById(R.id.see_more);
        assertEquals(app.getString(R.string.friend_follow_list), seeMore.getText().toString());
        touch(seeMore);
        RelationAttentionListActivity list = follow(RelationAttentionListActivity.class);
        waitFor(() -> texts(list).contains("Mother"));
        // Names in the list are searched in the whole window's decor view.
        touch(named(list.getWindow().getDecorView(), "Mother"));
        MyAttentionActivity mother = follow(MyAttentionActivity.class);
        waitFor(() -> "Mother".equals(chosen(mother)));
    }
}
