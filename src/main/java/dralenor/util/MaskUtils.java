/*
 * Masks a string by keeping a few leading and trailing characters around the fixed MASK_TEXT
 * block, keeping more characters as the string gets longer.
 */
package dralenor.util;

import android.text.TextUtils;

/**
 * 掩码工具类
 *
 */
public class MaskUtils {
    public static final String SECURITY_TAG_PREFIX = "SecurityUtil_";
    public static final String MASK_TEXT = "******";


    /**
     * 对文本做敏感掩码处理
     *
     * @param text 文本信息
     * @return 文本信息
     */
    public static String maskSensitiveText(String text) {
        // A null or empty text is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int lengths = text.length();
        // Fewer than 5 characters are replaced entirely: "abcd" becomes "******".
        if (lengths < 5) {
            return MASK_TEXT;
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (lengths <= 10) {
            // 5 to 10 characters keep all but the last four: "abcdefgh" becomes "abcd******".
            return stringBuilder.append(text, 0, lengths - 4).append(MASK_TEXT).toString();
        } else if (lengths < 20) {
            // 11 to 19 characters keep 3 at each end, so 15 characters become 3 + 6 + 3 = 12.
            return stringBuilder.append(text, 0, 3)
                .append(MASK_TEXT)
                .append(text, lengths - 3, lengths).toString();
        } else if (lengths < 30) {
            return stringBuilder.append(text, 0, 6)
                .append(MASK_TEXT)
                .append(text, lengths - 6, lengths).toString();
        } else {
            // 30 or more characters keep 10 at each end. 20 to 29 characters, above, keep 6.
            return stringBuilder.append(text, 0, 10)
                .append(MASK_TEXT)
                .append(text, lengths - 10, lengths).toString();
        }
    }
}
