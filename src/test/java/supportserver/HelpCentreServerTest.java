/*
 * Runs the support library's help-centre and feedback tasks under Robolectric against a local
 * SupportServer. Before each test, setUp starts the server, sets CoreManager's static context,
 * country and languages, and loads the support config from that server; tearDown stops it. One
 * test checks the loaded config, the hot-question knowledge list and the highlighted search hits.
 * The other submits feedback, uploads a log as a signed-in user, then finds that upload in the
 * history and reads its archive back from the server.
 */
package supportserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hihonor.android.support.ui.SupportStartActivity;

import app.AccountManager;
import app.feedback.net.BaseResp;
import app.issue.task.IssueSubmitTask;
import app.net.search.SearchClient;
import app.task.load.FindProblemKnowTask;
import app.upload.task.LogUploadTask;
import app.upload.task.UploadHistTask;
import sdk.core.CoreManager;
import sdk.core.UserInfoSource;
import sdk.upload.model.UploadRecord;
import support.help.model.FeedbackRequest;
import support.help.model.KnowledgeItem;
import support.help.model.SearchHit;
import support.search.task.SearchTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The help centre and feedback with log upload through the support library's
 * own classes, against the replacement of its servers.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreServerTest {
    private static final String APP_CODE = "com.hihonor.heartstudy";
    private static final String APP_KEY = "support-app-key";

    private final SupportServer server = new SupportServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        app = RuntimeEnvironment.getApplication();
        // CoreManager's fields are static and outlive a test, so each setUp sets them again before
        // loadConfig runs.
        CoreManager.appContext = app;
        CoreManager.countryCode = "US";
        CoreManager.languageCode = "en";
        CoreManager.defaultLanguageCode = "zh";
        // SearchClient keeps its first service whatever URL comes later
        SearchClient.service = null;
        // Loads the config for APP_CODE and APP_KEY from this server;
        // helpCentreConfigKnowledgeAndSearch asserts the channel, category and cached search
        // switch it fills in.
        SupportStartActivity.loadConfig(app, server.getServerUrl(), APP_CODE, APP_KEY, "US");
        // support_search_base_url is a resource; a run points it at this server
        CoreManager.searchBaseUrl = server.getSearchUrl();
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's setUp start a fresh one.
        server.stop();
    }

    @Test
    public void helpCentreConfigKnowledgeAndSearch() {
        assertEquals("heartstudy", CoreManager.channel);
        assertEquals("HEARTSTUDY", CoreManager.productCategoryCode);
        assertTrue(CoreManager.getCache().get("search").getEnable());
        assertEquals(server.getKnowledgeUrl(), CoreManager.getUserId());

        FindProblemKnowTask hotAsk = new FindProblemKnowTask(null, null, 20, false, 1);
        // load() is called directly on this thread, so results can be read as soon as it returns.
        hotAsk.load();
        assertFalse(hotAsk.results.isEmpty());
        KnowledgeItem first = hotAsk.results.get(0);
        assertEquals("1", first.getIsTop());
        // Knowledge links must point at this server's details address, which shows they are built
        // from the loaded config.
        assertTrue(first.getUrl().startsWith(server.getKnowledgeDetailsUrl()));

        SearchTask search = new SearchTask(null, "sleep");
        search.load();
        assertFalse(search.results.isEmpty());
        for (SearchHit hit : search.results) {
            // Each hit must carry "<em>" in its title or content; the combined text is the failure
            // message.
            assertTrue(hit.getTitle() + hit.getContent(), (hit.getTitle() + hit.getContent()).contains("<em>"));
        }
    }

    @Test
    public void feedbackAndLogUploadShowInHistory() throws Exception {
        FeedbackRequest issue = new FeedbackRequest();
        issue.setQuestion("The sleep result did not show this morning.");
        issue.setType(1);
        IssueSubmitTask submit = new IssueSubmitTask(Collections.singletonList(issue), null);
        submit.load();
        BaseResp resp = submit.results.get(0);
        // Code 0 means the server accepted the issue, which the next line confirms by finding the
        // question text.
        assertEquals(Integer.valueOf(0), resp.getCode());
        assertTrue(server.submittedIssues(APP_CODE).contains("The sleep result did not show this morning."));

        // Only the token "token-of-u1" resolves to user u1 and any other token to null, so the
        // upload passes only if it sends the access token from the UserInfoSource below.
        server.setAccountResolver(token -> "token-of-u1".equals(token) ? "u1" : null);
        AccountManager.setUserInfoSource(new UserInfoSource() {
            @Override
            public String getUserId() {
                return "u1";
            }

            @Override
            public String getAccessToken2() {
                return "token-of-u1";
            }

            @Override
            public String getRefreshAccessToken() {
                return "refresh";
            }
        });
        File log = new File(app.getCacheDir(), "app.log");
        Files.write(log.toPath(), "line 1\nline 2\n".getBytes(StandardCharsets.UTF_8));
        LogUploadTask upload = new LogUploadTask(app, null, Collections.singletonList(log), new ArrayList<>());
        Map<String, String> result = upload.doInBackground();
        // The whole result map is the failure message, so a failed upload shows what the task
        // reported.
        assertEquals(result.toString(), "success", result.get("result"));

        List<UploadRecord> history = new ArrayList<>();
        UploadHistTask hist = new UploadHistTask(APP_CODE, null, history);
        hist.load();
        assertEquals(1, hist.results.size());
        // The record's serial is the key under which the server kept the uploaded bytes; they must
        // open as a zip with at least one entry.
        byte[] archive = server.uploadedArchive(hist.results.get(0).getSerial());
        assertNotNull(archive);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            assertNotNull(zip.getNextEntry());
        }
    }
}
