/*
 * Runs HttpService and the app's account and follow data sources against the study backend in this
 * process, with BaseApplication as the application. Each test registers accounts with ids of its
 * own and then signs in through TestBackend; every HttpService call after that is made as the
 * signed-in account until the next sign-in. queryUser is the shared encrypted read of the profile,
 * and tests compare its data with what was registered or uploaded. The last two tests cover a
 * token expired on the server, which must broadcast a stop and recover on the next sign-in, and a
 * request sealed under one key pair but sent after a sign-in replaced that pair.
 */
package com.hihonor.lib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.dralenor.http.attention.AttentionApplyInfo;
import com.hihonor.dralenor.http.attention.AttentionApplyResp;
import com.hihonor.dralenor.http.attention.GetAttentionListReq;
import com.hihonor.dralenor.http.attention.GetAttentionListResp;
import com.hihonor.dralenor.http.attention.HandleApplicationReq;
import com.hihonor.dralenor.http.attention.ViewApplicationsReq;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.TestBackend.Answer;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.account.http.impl.GetTokenResponse;
import com.hihonor.heartstudy.bean.UserBean;
import com.hihonor.heartstudy.http.attention.AttentionInfo;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.api.HttpCallBean;

import com.google.gson.reflect.TypeToken;
import backend.StudyBackend;
import e.f.h.r.c.attention.AttentionRemoteImpl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The study-backend paths of HttpService (plain and encrypted) against stubs/backend, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpServiceBackendTest {
    private StudyBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.get();
    }

    /**
     * A blocking call that returns the result directly, with no parameters. The anonymous
     * TypeToken subclass carries the generic UserBean type for Gson to parse the decrypted data
     * into.
     */
    private static HttpCallBean<UserBean> queryUser() {
        return HttpService.exeEncryptRequest("user/v1/queryUser", null, new TypeToken<UserBean>() {
        }.getType());
    }

    @Test
    public void getTokenAndQueryUserForNewAccount() throws Exception {
        // Two accounts that differ in their last argument: the test expects the first to read back
        // as adult and the second, registered with 2, as not adult.
        backend.registerAccount("new-adult", "Ann", "13800000001", "https://img.example/a.png", 0);
        backend.registerAccount("new-minor", "Ben", "13800000002", "https://img.example/b.png", 2);
        GetTokenResponse token = TestBackend.signIn("new-adult");
        assertEquals("new-adult", token.getUserID());
        // The token answer already carries the profile, so the adult flag is checked before any
        // query is made.
        assertTrue(token.getUser().isAdult());
        HttpCallBean<UserBean> user = queryUser();
        // The error message is the failure text, so a refused call shows the backend's reason.
        assertTrue(user.getErrMsg(), user.isSuccess());
        assertEquals("Ann", user.getData().getNickname());
        assertTrue(user.getData().isAdult());

        // Signing in again is all it takes to switch accounts; the next queryUser reads the
        // minor's profile.
        TestBackend.signIn("new-minor");
        user = queryUser();
        assertEquals("Ben", user.getData().getNickname());
        assertFalse(user.getData().isAdult());
    }

    @Test
    public void userUploadThenQueryUserReturnsIt() throws Exception {
        backend.registerAccount("uploader", "Cat", "13800000003", null, 0);
        TestBackend.signIn("uploader");
        User user = new User();
        user.setName("Catherine");
        user.setSex("1");
        user.setBirthday("1980-02-03");
        user.setHeight("168");
        user.setWeight("60");
        // The TYPE_ flags are ORed into one mask that tells updateUser which fields to send. All
        // five are set here, so all five are checked when read back.
        assertTrue(new AccountHttpDataSourceImpl().updateUser(user, AccountHttpDataSourceImpl.TYPE_NAME
                | AccountHttpDataSourceImpl.TYPE_SEX | AccountHttpDataSourceImpl.TYPE_BIRTHDAY
                | AccountHttpDataSourceImpl.TYPE_HEIGHT | AccountHttpDataSourceImpl.TYPE_WEIGHT));
        UserBean back = queryUser().getData();
        assertEquals("Catherine", back.getName());
        assertEquals("1", back.getSex());
        assertEquals("1980-02-03", back.getBirthday());
        assertEquals("168", back.getHeight());
        assertEquals("60", back.getWeight());
    }

    @Test
    public void followRequestSentByOneAccountIsAcceptedByAnother() throws Exception {
        backend.registerAccount("follower", "Dan", "13800000004", null, 0);
        backend.registerAccount("followed", "Eve", "13800000005", null, 0);
        AttentionRemoteImpl remote = new AttentionRemoteImpl();
        // The followed account is signed in before the follower, as in AttentionListTest.ask. The
        // follower is signed in last, so the lookup and request are made as the follower.
        TestBackend.signIn("followed");
        TestBackend.signIn("follower");
        Answer<AttentionInfo> found = new Answer<>();
        remote.getAttentionInfo("13800000005", found);
        assertEquals("Eve", found.await().data.getNickName());
        Answer<Boolean> sent = new Answer<>();
        // found was filled by the await above, so its data can be read again here without waiting.
        remote.sendAttentionApply(found.data.getId(), "hello Eve", "Mum", sent);
        assertTrue(sent.await().ok);

        // Applications are read as the account they were sent to.
        TestBackend.signIn("followed");
        ViewApplicationsReq view = new ViewApplicationsReq();
        view.setCurrentPage(1);
        view.setPageSize(10);
        Answer<AttentionApplyResp> applications = new Answer<>();
        remote.viewApplications(view, applications);
        // Entry 0 is this request, because the followed account is new and has no other
        // application.
        AttentionApplyInfo apply = applications.await().data.getResultList().get(0);
        assertEquals("Dan", apply.getNickName());
        assertEquals("hello Eve", apply.getVerifyInformation());
        HandleApplicationReq accept = new HandleApplicationReq();
        accept.setResult(0);
        accept.setConcernId(apply.getConcernId());
        accept.setConcernNoticeId(apply.getConcernNoticeId());
        Answer<Boolean> handled = new Answer<>();
        remote.handleApplication(accept, handled);
        assertTrue(handled.await().ok);

        // Back as the follower: the accepted follow must now be in the follower's own list.
        TestBackend.signIn("follower");
        GetAttentionListReq list = new GetAttentionListReq();
        list.setFlag(0);
        Answer<GetAttentionListResp> following = new Answer<>();
        remote.getAttentionListAll(list, following);
        AttentionInfo eve = following.await().data.getResultList().get(0);
        // The entry names the followed account by its id and carries the remark from the request,
        // not the followed account's own nickname.
        assertEquals("followed", eve.getConcernedUserId());
        assertEquals("Mum", eve.getRemark());
        assertEquals(0, eve.getFlag());
    }

    @Test
    public void expiredTokenAsksForSignInAgain() throws Exception {
        backend.registerAccount("expiring", "Fay", "13800000006", null, 0);
        TestBackend.signIn("expiring");
        List<Intent> received = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // Registered before the token is expired, so the broadcast the failing call sends is not
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(HttpConstants.ACTION_STOP_SERVICE));
        // Only the server forgets the token; the app still holds it and sends it with the next
        // call.
        backend.expireTokens("expiring");

        HttpCallBean<UserBean> user = queryUser();
        // LocalBroadcastManager delivers on the main looper, so the broadcast reaches the receiver
        // only when that looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(user.isSuccess());
        assertEquals(HttpConstants.CODE_NO_LOGIN, user.getErrorCode());
        // Exactly one broadcast: a single failed call asks for sign-in once.
        assertEquals(1, received.size());

        // A fresh sign-in is enough to recover; the same query then succeeds.
        TestBackend.signIn("expiring");
        assertEquals("Fay", queryUser().getData().getNickname());
    }

    @Test
    public void answerOpensWithTheKeysItsRequestWasSealedWith() throws Exception {
        backend.registerAccount("racing", "Gus", "13800000007", null, 0);
        TestBackend.signIn("racing");
        // With the io scheduler replaced, encryptRequest seals and queues its work but does not
        // send it until triggerActions. The reset in finally restores the default for everything
        // after, while this call's work stays queued on the TestScheduler.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        Answer<UserBean> user = new Answer<>();
        try {
            // sealed with the app's key pair now, sent after a sign-in whose token answer replaces that pair
            HttpService.encryptRequest("user/v1/queryUser", null, user, new TypeToken<UserBean>() {
            }.getType());
        } finally {
            RxJavaPlugins.reset();
        }
        TestBackend.signIn("racing");
        // Runs the queued request now, after the sign-in above has replaced the key pair it was
        // sealed with.
        io.triggerActions();
        // Put on the message, the code shows why the answer was refused.
        assertTrue("answer refused: " + user.await().code, user.ok);
        assertEquals("Gus", user.data.getNickname());
    }
}
