/*
 * Writes error logs with optional masking. mask replaces every second digit, letter or CJK
 * ideograph with '*' and leaves other characters in place; maskIfRequired chooses between masked
 * and raw text.
 */
package log.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc : 隐私打印日志工具
 */
public class MaskedLog {

  public static final Pattern maskPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

  /**
   * Null or empty values log nothing, and this method never masks.
   */
  public static void logError(String tag, String value) {
    if (TextUtils.isEmpty(value)) {
      return;
    }
    Log.e(tag, maskIfRequired(value, false));
  }

  public static void logErrorMasked(String tag, String content, boolean isMaskedRequired) {
    if (TextUtils.isEmpty(content)) {
      return;
    }
    Log.e(tag, maskIfRequired(content, isMaskedRequired));
  }

  public static String mask(final String content) {
    if (TextUtils.isEmpty(content)) {
      return content;
    }
    final int strLen = content.length();
    // A single character is always replaced by '*', whether or not it matches the pattern.
    if (1 == strLen) {
      return String.valueOf('*');
    }
    // i walks the string while j counts only matching characters, so masking alternates among
    // them: "ab-12" becomes "a*-1*".
    int i = 0, j = 1;
    final StringBuilder buffer = new StringBuilder(strLen);
    while (i < strLen) {
      char c = content.charAt(i);
      // 先匹配字母、数字
      final Matcher luNumMatcher = maskPattern.matcher(String.valueOf(c));
      if (luNumMatcher.matches()) {
        if (j % 2 == 0) {
          c = '*';
        }
        j++;
      }
      buffer.append(c);
      i++;
    }
    return buffer.toString();
  }

  public static String maskIfRequired(final String content, boolean isMaskedRequired) {
    // Null or empty content yields "", unlike mask, which returns its input unchanged.
    final StringBuilder stringBuilder = new StringBuilder(512);
    if (!TextUtils.isEmpty(content)) {
      if (isMaskedRequired) {
        stringBuilder.append(MaskedLog.mask(content));
      } else {
        stringBuilder.append(content);
      }
    }

    return stringBuilder.toString();
  }
}
