/*
 * Stores the chosen theme name in a private SharedPreferences file through one shared instance.
 * init must be called with a context first. Until then getTheme2 returns an empty string and
 * setTheme does nothing.
 */
package dralenor.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.util2.Logger2;

/**
 * preference 缓存记录工具类
 */
public class ThemeCache {
    public static final ThemeCache INSTANCE = new ThemeCache();
    public static final String TAG = "CacheUtil";
    public Context context;
    public SharedPreferences preferences;

    /**
     * 获取单例实例
     */
    public static ThemeCache getInstance() {
        return INSTANCE;
    }

    /**
     * 获取主题类型ui2.0
     *
     * @return theme类型
     */
    public String getTheme2() {
        if (preferences == null) {
            return "";
        }
        // ThemeManager.THEME_MAGIC is returned when no theme has been saved yet.
        String theme = preferences.getString("theme", ThemeManager.THEME_MAGIC);
        Logger2.info(TAG, "getTheme() returned: " + theme);
        return theme;
    }

    /**
     * 初始化设置
     */
    public ThemeCache init(@NonNull Context context) {
        this.context = context;
        // Calling init again replaces both the stored context and the preferences object.
        preferences = this.context.getSharedPreferences("apiDemos", Context.MODE_PRIVATE);
        return this;
    }

    /**
     * 设置theme
     */
    public void setTheme(String theme) {
        if (theme == null) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editPost = preferences.edit();
            editPost.putString("theme", theme);
            // commit writes synchronously and blocks the caller until the file is saved, unlike
            // apply. A null theme returns earlier, so this method can never clear a stored theme.
            editPost.commit();
        }
    }
}
