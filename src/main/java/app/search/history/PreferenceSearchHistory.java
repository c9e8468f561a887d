/*
 * Stores the search history through SearchHistoryPrefs with the given Context. Each call reads or
 * writes the preferences directly, without caching; BufferedSearchHistory adds the caching on top.
 */
package app.search.history;

import android.content.Context;

import app.storage.prefs.SearchHistoryPrefs;

import java.util.List;

public class PreferenceSearchHistory implements SearchHistory {
    public Context context;

    public PreferenceSearchHistory(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        SearchHistoryPrefs.clearHistory(context);
    }

    @Override
    public void save(List<String> history) {
        SearchHistoryPrefs.saveHistory(context, history);
    }

    @Override
    public List<String> getAll() {
        return SearchHistoryPrefs.getHistory(context);
    }
}
