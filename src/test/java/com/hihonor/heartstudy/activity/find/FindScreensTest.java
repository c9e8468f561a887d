/*
 * Drives the Find tab under Robolectric, from a signed-in account on HomeActivity through the
 * article list to one article's web page and its share text. The expected titles, tags and URLs
 * are read from the bundled reference.json and filtered by column label. Each check compares that
 * data with the screen. The list is located by walking the window's views for a shown RecyclerView
 * with a FindColumnAdapter. The test polls with waitFor until rows are laid out, then reads
 * adapter data and row views by index, so reference order and list order must agree.
 */
package com.hihonor.heartstudy.activity.find;

import static com.hihonor.heartstudy.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.heartstudy.HostedApplication;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.ScreenSteps;
import com.hihonor.heartstudy.TestBackend;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.adapter.find.FindColumnAdapter;

import app.util2.KvStore;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Find tab (HomeActivity -> FindFragment -> FindChildFragment) lists the study backend's health articles,
 * and a tapped article opens in FindWebActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public class FindScreensTest {

    /** The backend's articles of a column, as its reference data holds them. */
    private static List<JsonObject> articles(String columnId) throws Exception {
        // Keeps every element of the "articles" array whose "label" equals columnId, in file
        // order. An article with no "label" member makes get return null, and the call chain then
        // throws, failing the test.
        List<JsonObject> out = new ArrayList<>();
        try (Reader in = new InputStreamReader(FindScreensTest.class.getResourceAsStream("/backend/reference.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement article : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("articles")) {
                if (columnId.equals(article.getAsJsonObject().get("label").getAsString())) {
                    out.add(article.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** The find list shown on screen: the visible RecyclerView holding FindColumnAdapter. */
    private static RecyclerView findList(View view) {
        // Searches depth first and returns the first match. isShown skips lists on pages that are
        // laid out but not visible, and null means none is on screen yet, which is what waitFor
        // polls for.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FindColumnAdapter
                && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails unless the TextView has been measured to a nonzero size, so the text is really
     * displayed rather than only set.
     */
    private static String text(View view, int id) {
        TextView shown = view.findViewById(id);
        assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0);
        return shown.getText().toString();
    }

    @Test
    public void healthArticlesAreListedAndOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestBackend.get().registerAccount("find-1", "Fay", "13900000040", null, 0);
        TestBackend.signIn("find-1");
        KvStore.putBool("has_show_guide", true);
        // Label "01" is the column the test expects under the health tab title, as the tag
        // assertions below check.
        List<JsonObject> health = articles("01");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().visible().get();
        home.findViewById(R.id.ll_find).performClick();
        // A one-element array lets the waitFor lambda store the list it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        // Waits for all three conditions. The list must be shown, hold exactly as many items as
        // the reference column, and have at least two rows laid out, because the row loop below
        // reads children 0 and 1.
        waitFor(() -> (list[0] = findList(home.getWindow().getDecorView())) != null
                && list[0].getAdapter().getItemCount() == health.size() && list[0].getChildCount() > 1);
        assertNotNull("no article list shown", list[0]);
        FindColumnAdapter adapter = (FindColumnAdapter) list[0].getAdapter();
        assertEquals(health.size(), adapter.getItemCount());
        for (int i = 0; i < health.size(); i++) {
            assertEquals(health.get(i).get("title").getAsString(), adapter.columns.get(i).getData().getTitle());
        }
        // Only the first two rows are checked, since only those are guaranteed to exist as child
        // views by the wait above.
        for (int i = 0; i < 2; i++) {
            View row = list[0].getChildAt(i);
            assertEquals(health.get(i).get("title").getAsString(),
                    ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(app.getString(R.string.find_tab_title_health),
                    ((TextView) row.findViewById(R.id.tag)).getText().toString());
            assertEquals(health.get(i).get("secondLabel").getAsString(),
                    ((TextView) row.findViewById(R.id.tag_second)).getText().toString());
            // the two tags read as two words: a gap between them
            assertTrue(row.findViewById(R.id.tag_second).getLeft() > row.findViewById(R.id.tag).getRight());
        }

        // Robolectric records the started intent instead of launching it, so FindWebActivity is
        // built by hand from that same intent.
        list[0].getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FindWebActivity.class.getName(), opened.getComponent().getClassName());
        FindWebActivity web = Robolectric.buildActivity(FindWebActivity.class, opened).setup().get();
        assertEquals(app.getString(R.string.find_tab_title_health),
                ((TextView) web.findViewById(R.id.toolBar_title)).getText().toString());
        // Row 1 was tapped, so the web view must have loaded reference article 1's URL.
        assertEquals(health.get(1).get("articleUrl").getAsString(), shadowOf(web.webView).getLastLoadedUrl());

        shadowOf(web).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(web).getNextStartedActivity();
        // The share menu starts a chooser, and the actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title immediately followed by the URL, with nothing between them.
        assertEquals(health.get(1).get("title").getAsString() + health.get(1).get("articleUrl").getAsString(),
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // the second column, by its title
        View find = home.fragments.get(1).getView();
        assertEquals(app.getString(R.string.find_tab_title_health), text(find, R.id.tv_left_tab_title));
        assertEquals(app.getString(R.string.find_tab_title_prevention), text(find, R.id.tv_right_tab_title));
        ScreenSteps.tap(find.findViewById(R.id.tv_right_tab_title));
        List<JsonObject> prevention = articles("02");
        RecyclerView pages = find.findViewById(R.id.mRecyclerView_id);
        // Position 1 of the page RecyclerView is the second column's page. Both the page and its
        // article list must exist, and the list's count must match label "02", before the first
        // title is compared.
        waitFor(() -> pages.getLayoutManager().findViewByPosition(1) != null
                && (list[0] = findList(pages.getLayoutManager().findViewByPosition(1))) != null
                && list[0].getAdapter().getItemCount() == prevention.size());
        assertEquals(prevention.get(0).get("title").getAsString(),
                ((FindColumnAdapter) list[0].getAdapter()).columns.get(0).getData().getTitle());
    }
}
