/*
 * Keeps recent search keywords in an in-memory list backed by a PreferenceSearchHistory store. The
 * list is loaded from the store on first access, and every add rewrites the store from it.
 */
package app.search.history;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 首页最近搜索
 */
public class BufferedSearchHistory implements SearchHistory {
    public List<String> history;

    public SearchHistory store;

    public BufferedSearchHistory(Context context) {
        store = new PreferenceSearchHistory(context);
    }

    @Override
    public void clear() {
        // getAll also loads history, so it is non-null by the time it is cleared.
        List<String> ss = getAll();
        if (!ss.isEmpty()) {
            history.clear();
            store.clear();
        }
    }

    @Override
    public int size() {
        return getAll().size();
    }

    @Override
    public void add(String keyword) {
        List<String> history = getAll();
        history.remove(keyword);
        // Removing and then inserting at index 0 moves a repeated keyword to the front instead of
        // duplicating it.
        history.add(0, keyword);
        int size = MAX_SIZE;
        for (int i = size; i < history.size(); i++) {
            history.remove(i);
        }
        store.save(history);
    }

    @Override
    public List<String> getAll() {
        if (history != null) {
            return history;
        } else {
            history = new LinkedList<>(store.getAll());
            return history;
        }
    }
}
