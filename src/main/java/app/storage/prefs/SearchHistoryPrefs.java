/*
 * Keeps a list of search strings in shared preferences as one string with each entry ended by ';'.
 * getHistory splits that string back into a list, and clearHistory stores an empty list.
 */
package app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryPrefs {
    public static final String EMPTY = "";
    public static final String KEY_HISTORY = "hist";
    public static final String SP_NAME = "search_history";

    public static void saveHistory(Context context, List<String> history) {
        if (context == null || history == null) {
            return;
        }
        StringBuilder historyStr = new StringBuilder();
        for (String entry : history) {
            // Each entry gets its own trailing separator, so ["a", "b"] is stored as "a;b;".
            historyStr.append(entry + ";");
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_HISTORY, historyStr.toString());
        edit.apply();
    }

    public static List<String> getHistory(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        String saved = sp.getString(KEY_HISTORY, "");
        if ("".equals(saved)) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty strings, so "a;b;" comes back as [a, b]. The list from
        // Arrays.asList is fixed-size.
        return Arrays.asList(saved.split(";"));
    }

    public static void clearHistory(Context context) {
        if (context == null) {
            return;
        }
        // An empty list is stored as "", which getHistory reads as no history.
        saveHistory(context, new ArrayList<>());
    }
}
