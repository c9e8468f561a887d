/*
 * Maps weekly report result codes to string resources, formats their text, and scales the top
 * value of a bar chart. detailTextIds gives each code from 3000000 to 3000017 its main text.
 * altDetailTextIds gives some codes an alternative text and stores explicit nulls for the rest.
 * Both maps are filled once in the static initializer and are public and mutable.
 */
package dralenor.util;

import android.icu.text.NumberFormat;

import com.hihonor.heartstudy.R;

import app.util2.Logger2;

import java.util.HashMap;

/**
 * Generate the data needed for the weekly report page
 *
 */
public class WeeklyUtils {
    public static final String logTag = "WeeklyUtils";
    public static HashMap<String, Integer> detailTextIds = new HashMap<>();
    public static HashMap<String, Integer> altDetailTextIds = new HashMap<>();

    public final static int maxBarLimit = 100;

    public final static int unitStep = 1;

    static {
        detailTextIds.put("3000000", R.string.weekly_detail_data_empty);
        detailTextIds.put("3000001", R.string.weekly_detail_data_tips1);
        detailTextIds.put("3000002", R.string.weekly_detail_data_tips2);
        detailTextIds.put("3000003", R.string.weekly_detail_data_tips3);
        detailTextIds.put("3000004", R.string.weekly_detail_data_tips4);
        detailTextIds.put("3000005", R.string.weekly_detail_data_tips5);
        detailTextIds.put("3000006", R.string.weekly_detail_data_tips6);
        detailTextIds.put("3000007", R.string.weekly_detail_data_tips7);
        detailTextIds.put("3000008", R.string.weekly_detail_data_tips8);
        detailTextIds.put("3000009", R.string.weekly_detail_data_tips9);
        detailTextIds.put("3000010", R.string.weekly_detail_data_tips10);
        detailTextIds.put("3000011", R.string.weekly_detail_data_tips11);
        detailTextIds.put("3000012", R.string.weekly_detail_data_tips12);
        detailTextIds.put("3000013", R.string.weekly_detail_data_tips13);
        detailTextIds.put("3000014", R.string.weekly_detail_data_tips14);
        detailTextIds.put("3000015", R.string.weekly_detail_data_tips15);
        detailTextIds.put("3000016", R.string.weekly_detail_data_tips16);
        detailTextIds.put("3000017", R.string.weekly_detail_data_tips17);

        altDetailTextIds.put("3000000",
                R.string.weekly_detail_data_empty_1);
        altDetailTextIds.put("3000001",
                R.string.weekly_detail_data_tips1_1);
        // Codes 3000002 to 3000007 map to null, so a lookup for them looks the same as one for an
        // unknown code.
        altDetailTextIds.put("3000002", null);
        altDetailTextIds.put("3000003", null);
        altDetailTextIds.put("3000004", null);
        altDetailTextIds.put("3000005", null);
        altDetailTextIds.put("3000006", null);
        altDetailTextIds.put("3000007", null);
        altDetailTextIds.put("3000008",
                R.string.weekly_detail_data_tips8_1);
        altDetailTextIds.put("3000009",
                R.string.weekly_detail_data_tips9_1);
        altDetailTextIds.put("3000010",
                R.string.weekly_detail_data_tips10_1);
        altDetailTextIds.put("3000011",
                R.string.weekly_detail_data_tips11_1);
        altDetailTextIds.put("3000012",
                R.string.weekly_detail_data_tips12_1);
        altDetailTextIds.put("3000013",
                R.string.weekly_detail_data_tips13_1);
        altDetailTextIds.put("3000014",
                R.string.weekly_detail_data_tips14_1);
        altDetailTextIds.put("3000015",
                R.string.weekly_detail_data_tips15_1);
        altDetailTextIds.put("3000016",
                R.string.weekly_detail_data_tips16_1);
        // 3000017 shares the alternative text of 3000011.
        altDetailTextIds.put("3000017",
                R.string.weekly_detail_data_tips11_1);

    }

    /**
     * Alternative copywriting for assessment
     */
    public static Integer getDetailTextId(String code) {
        // Returns null both for unknown codes and for codes stored with a null alternative;
        // callers must treat null as having no alternative.
        return altDetailTextIds.get(code);
    }

    public static String formatDetailText(String code, String dataValue) {
        final Integer integer = detailTextIds.get(code);
        // Unknown codes yield an empty string, not null.
        if (integer == null) {
            Logger2.info(logTag, "integer is null");
            return "";
        }
        int resId;
        try {
            resId = integer;
        } catch (NumberFormatException nfe) {
            Logger2.warn(logTag, "parse integer error:" + nfe.getMessage());
            return "";
        }
        // Only this code uses dataValue: it is read as a percentage number and shown with at most
        // one decimal. Example: "12.34" becomes 0.1234 and formats as about "12.3%" in the default
        // locale; a null or unparsable value formats as zero percent.
        if ("3000008".equals(code)) {
            double doubleValue = 0;
            try {
                doubleValue = Double.parseDouble(dataValue);
            } catch (NumberFormatException | NullPointerException e) {
                Logger2.info(logTag, "parse error:" + e.getMessage());
            }
            final NumberFormat percentInstance = NumberFormat.getPercentInstance();
            percentInstance.setMaximumFractionDigits(1);
            return UiUtils.getStringFormatted(resId, percentInstance.format(doubleValue / 100.0));
        } else {
            // Other codes ignore dataValue and return the plain string.
            return UiUtils.getString3(resId);
        }
    }

    /**
     * Calculate the maximum value of the bar graph.
     */
    public static int computeBarMax(int max) {
        Logger2.info(logTag, "getMaxBarValue max = " + max);
        int maxBarLimit = max;
        // The top value is a third of max rounded up to a multiple of 5, then multiplied by 4,
        // which leaves headroom above max. Example: max 40 gives ceil(13.33) = 14, 14 % 5 = 4, so
        // 14 - 4 + 5 = 15 and the result is 60; max 30 gives 10, already a multiple of 5, so the
        // result is 40.
        int remind = (int) Math.ceil(maxBarLimit / 3.0f);
        if (remind % 5 != 0) {
            maxBarLimit = remind - remind % 5 + 5;
        } else {
            maxBarLimit = remind;
        }
        // The result is always a multiple of 20, and max 0 gives 0.
        return maxBarLimit * 4;
    }

    public static int indexForDetailCode(String code) {
        // A null code throws NullPointerException from the string switch.
        switch (code) {
            case "3000008":
            case "3000009":
            case "3000010":
            case "3000011":
            case "3000012":
            case "3000013":
            case "3000014":
            case "3000015":
            case "3000017":
                // Codes 3000008 to 3000015 and 3000017 give 0; every other code, 3000016 included,
                // gives 8.
                return 0;
            default:
                return 8;
        }
    }
}
