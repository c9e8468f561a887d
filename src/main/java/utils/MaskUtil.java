/*
 * Hands text to MaskUtils.maskSensitiveText and returns its result unchanged, adding no masking
 * rule of its own.
 */
package utils;

import dralenor.util.MaskUtils;

/**
 * 掩码工具类: masks ids before they go into log text.
 */
public class MaskUtil {
    /**
     * Masks a sensitive text the same way MaskUtils does (null and empty stay as they are).
     *
     * @param text 文本信息
     * @return masked text
     */
    public static String mask(String text) {
        return MaskUtils.maskSensitiveText(text);
    }
}
