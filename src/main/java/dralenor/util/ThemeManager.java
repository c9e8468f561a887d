/*
 * Reports whether the theme name held by ThemeCache matches the translucent or the dark magic
 * theme, comparing strings exactly on each call. Both checks are static, and INSTANCE carries no
 * state.
 */
package dralenor.util;

/**
 * check if Magic theme or normal theme is applied
 *
 */
public class ThemeManager {
    /**
     * Not final, so a reassignment changes what the checks compare against.
     */
    public static String DEFAULT_THEME = "Theme.Adroid";

    public static String THEME_MAGIC = "AppThemeMagic";

    public static String THEME_MAGIC_TRANSLUCENT = "AppThemeMagicTranslucent";

    public static String THEME_MAGIC_DARK = "AppThemeMagicDark";

    public static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public static boolean isTranslucentTheme() {
        String theme2 = ThemeCache.getInstance().getTheme2();
        // Calling equals on the constant means a null cached theme gives false.
        if (THEME_MAGIC_TRANSLUCENT.equals(theme2)) {
            return true;
        }
        return false;
    }

    public static boolean isDarkTheme() {
        String theme2 = ThemeCache.getInstance().getTheme2();
        if (THEME_MAGIC_DARK.equals(theme2)) {
            return true;
        }
        return false;
    }
}
