/*
 * Turns a detection outcome into a DetectResultInfo holding a localized title, title description,
 * analysis and suggestion. The outcome arrives as a type code, a value pr, a flag y and a text
 * index. Text variants are held as string-resource names in arrays. randomIndex draws an index
 * sized for the type's analysis array, and buildResultInfo hands it to pickLocalizedString, which
 * resolves the name at run time through the app context. Types 1, 4 and 8 to 10 use the arrays, 6
 * and 7 use fixed strings, and every other type goes to fillNormalResult.
 */
package dralenor.util;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.bean.home.DetectResultInfo;
import com.hihonor.lib.base.app.BaseApplication;

import java.security.SecureRandom;

public class PredictUtil {
    /**
     * Low band is 40 inclusive to 50 exclusive; high band is 100 exclusive to 110 inclusive, as
     * tested in fillNormalResult.
     */
    public static final int PREMATURE_RANGE_START = 40;
    public static final int PREMATURE_RANGE_END = 50;
    public static final int PREMATURE_HIGH_START = 100;
    public static final int PREMATURE_HIGH_END = 110;

    public static final int NORMAL_TYPE = 0;

    public static final String[] NO_EXCEPTION_SUGGESTS = {"no_exception_suggest_0","no_exception_suggest_1","no_exception_suggest_2","no_exception_suggest_3"};
    public static final String[] IRREGULAR_ANALYZES = {"irregular_analyze_0","irregular_analyze_1","irregular_analyze_2"};
    public static final String[] IRREGULAR_SUGGESTS = {"irregular_suggest_0","irregular_suggest_1","irregular_suggest_2"};
    public static final String[] PREMATURE_ANALYZES = {"premature_analyze_0","premature_analyze_1"};
    public static final String[] PREMATURE_SUGGESTS = {"premature_suggest_0","premature_suggest_1"};
    public static final String[] AF_ANALYZES = {"af_analyze_0","af_analyze_1"};
    public static final String[] AF_SUGGESTS = {"af_suggest_0","af_suggest_1"};

    /**
     * Any out-of-range pick, including a negative one, falls back to the first entry; only an
     * empty array throws.
     */
    public static String pickString(int pick, String[] array) {
        if (pick >= 0 && pick < array.length) {
            return array[pick];
        } else {
            return array[0];
        }
    }

    /**
     * If no string resource has the chosen name, getIdentifier returns 0 and getString then throws
     * Resources.NotFoundException.
     */
    public static String pickLocalizedString(int pick, String[] array) {
        if (pick >= 0 && pick < array.length) {
            return getString2(getStringResId(array[pick]));
        } else {
            return getString2(getStringResId(array[0]));
        }
    }

    /**
     * normalType serves as the index into NO_EXCEPTION_SUGGESTS; pr and y select between the fixed
     * suggestion strings.
     */
    public static void fillNormalResult(DetectResultInfo detectResultInfo, int normalType, int pr, int y) {
        detectResultInfo.setTitle(getString2(R.string.heart_no_exception));
        detectResultInfo.setTitleDesc(getString2(R.string.regular_heart));
        // Example: pr 40 to 49 or 101 to 110 falls in a band; 50 and 100 do not.
        if ((pr >= PREMATURE_RANGE_START && pr < PREMATURE_RANGE_END)
                || ( pr > PREMATURE_HIGH_START && pr <= PREMATURE_HIGH_END)) {
            if (y == NORMAL_TYPE) {
                detectResultInfo.setSuggestDesc(getString2(R.string.premature_beat_result_suggestion1));
            } else {
                detectResultInfo.setSuggestDesc(getString2(R.string.premature_beat_result_suggestion2));
            }
        } else {
            if (y == NORMAL_TYPE) {
                detectResultInfo.setSuggestDesc(getString2(R.string.premature_suggest_normal));
            } else {
                detectResultInfo.setSuggestDesc(pickLocalizedString(normalType, NO_EXCEPTION_SUGGESTS));
            }
        }
    }

    /**
     * Analysis and suggestion arrays of each type have equal lengths (3 for irregular, 2 for
     * premature and AF), so one index fits both. Types without a case get 0.
     */
    public static int randomIndex(int type) {
        int pickIdx = 0;
        SecureRandom secureRandom = new SecureRandom();
        switch (type) {
            case 0:
                pickIdx = secureRandom.nextInt(NO_EXCEPTION_SUGGESTS.length);
                break;
            case 1:
                pickIdx = secureRandom.nextInt(IRREGULAR_ANALYZES.length);
                break;
            // premature beat types
            case 8:
            case 9:
            case 10:
                pickIdx = secureRandom.nextInt(PREMATURE_ANALYZES.length);
                break;
            // atrial fibrillation
            case 4:
                pickIdx = secureRandom.nextInt(AF_ANALYZES.length);
                break;
            default:
                break;
        }

        return pickIdx;
    }

    /**
     * idx is meant to come from randomIndex with the same type, though any value works because
     * pickLocalizedString falls back to entry 0.
     */
    public static DetectResultInfo buildResultInfo(int type, int pr, int y, int idx) {
        DetectResultInfo detectResultInfo = new DetectResultInfo();
        switch (type) {
            case 1:
                detectResultInfo.setTitle(getString2(R.string.heart_ration_exce));
                detectResultInfo.setTitleDesc(getString2(R.string.not_regular_heart));
                detectResultInfo.setAnalyseDesc(pickLocalizedString(idx, IRREGULAR_ANALYZES));
                detectResultInfo.setSuggestDesc(pickLocalizedString(idx, IRREGULAR_SUGGESTS));
                break;
            case 8:
            case 9:
            case 10:
                detectResultInfo.setTitle(getString2(R.string.heart_ration_exce_zaobo));
                detectResultInfo.setTitleDesc(getString2(R.string.premature_heart));
                detectResultInfo.setAnalyseDesc(pickLocalizedString(idx, PREMATURE_ANALYZES));
                detectResultInfo.setSuggestDesc(pickLocalizedString(idx, PREMATURE_SUGGESTS));
                break;
            case 4:
                detectResultInfo.setTitle(getString2(R.string.heart_ration_exce_fangchan));
                detectResultInfo.setTitleDesc(getString2(R.string.atrial_fibrillation_heart));
                detectResultInfo.setAnalyseDesc(pickLocalizedString(idx, AF_ANALYZES));
                detectResultInfo.setSuggestDesc(pickLocalizedString(idx, AF_SUGGESTS));
                break;
            case 6:
                detectResultInfo.setTitle(getString2(R.string.irregular_heart_rate_high));
                detectResultInfo.setTitleDesc(getString2(R.string.heart_rate_high_title_desc));
                detectResultInfo.setAnalyseDesc(getString2(R.string.heart_rate_high_analyze));
                // For high and low rates y only switches the suggestion; title and analysis stay
                // fixed.
                if (y == NORMAL_TYPE) {
                    detectResultInfo.setSuggestDesc(getString2(R.string.premature_suggest_very_high));
                } else {
                    detectResultInfo.setSuggestDesc(getString2(R.string.heart_rate_high_suggest));
                }
                break;
            case 7:
                detectResultInfo.setTitle(getString2(R.string.irregular_heart_rate_low));
                detectResultInfo.setTitleDesc(getString2(R.string.heart_rate_low_title_desc));
                detectResultInfo.setAnalyseDesc(getString2(R.string.heart_rate_low_analyze));
                if (y == NORMAL_TYPE) {
                    detectResultInfo.setSuggestDesc(getString2(R.string.suspected_hypoarrhythmia_tip));
                } else {
                    detectResultInfo.setSuggestDesc(getString2(R.string.heart_rate_low_suggest));
                }
                break;
            default:
                // Here idx becomes normalType, so for type 0 a random index chooses among the four
                // no-exception suggestions.
                fillNormalResult(detectResultInfo, idx, pr, y);
                break;
        }

        return detectResultInfo;
    }

    /**
     * Resolves a resource name to its id in the app's own package at run time, returning 0 when
     * the name is absent.
     */
    public static int getStringResId(String name) {
        String pkg = BaseApplication.getAppContext().getPackageName();
        return BaseApplication.getAppContext().getResources().getIdentifier(name, "string", pkg);
    }

    public static String getString2(int resId) {
        return BaseApplication.getAppContext().getResources().getString(resId);
    }
}
