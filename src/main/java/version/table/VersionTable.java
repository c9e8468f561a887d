/*
 * Maps a version string to an API level by prefix: findApiLevel takes the text after the first
 * underscore and returns the level of the first table entry that it starts with, or 0. Because the
 * first match wins, the order of entries in the static block decides the result.
 */
package version.table;

import util.text.SafeString;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统版本号与 API 级别的映射表
 */
public final class VersionTable {
    /**
     * 存放系统版本字符串的映射表
     */
    public static final List<Pair<String, Integer>> versions = new ArrayList<Pair<String, Integer>>();

    // 按从新到旧排列, 较长的前缀 (如 3.0.5) 须排在较短的前缀 (3.0) 之前
    static {
        versions.add(new Pair<String, Integer>("5.1", 13));
        versions.add(new Pair<String, Integer>("5.0", 11));
        versions.add(new Pair<String, Integer>("4.1", 10));
        versions.add(new Pair<String, Integer>("4.0", 9));
        versions.add(new Pair<String, Integer>("3.1", 8));
        // Must stay ahead of 3.0: for input X_3.0.5 the scan passes 3.1, matches 3.0.5 and returns
        // 8, whereas with 3.0 first it would return 7.
        versions.add(new Pair<String, Integer>("3.0.5", 8));
        versions.add(new Pair<String, Integer>("3.0", 7));
        versions.add(new Pair<String, Integer>("2.3", 6));
        versions.add(new Pair<String, Integer>("2.0", 5));
        versions.add(new Pair<String, Integer>("1.6", 3));
        versions.add(new Pair<String, Integer>("1.5", 2));
        versions.add(new Pair<String, Integer>("1.0", 1));
    }

    /**
     * 根据版本字符串获取对应的 API 级别
     *
     * @param miuiVersion 版本字符串, 取第一个下划线之后的部分按前缀匹配
     * @return 对应的 API 级别, 未知版本为 0
     */
    public static int findApiLevel(String miuiVersion) {
        // The input must not be null; a string without an underscore returns 0 at once.
        int pos = miuiVersion.indexOf('_');

        if (pos != -1) {
            // Only the first underscore counts, so A_B_4.0 leaves B_4.0, which matches no entry
            // and gives 0.
            String substring = SafeString.substringFrom(miuiVersion, pos + 1);
            for (Pair<String, Integer> version : versions) {
                if (substring.startsWith(version.first)) {
                    return version.second;
                }
            }
        }

        return 0;
    }

    /**
     * 表示配对的类
     *
     * @param <F> 第一个元素的类型
     * @param <S> 第二个元素的类型
     */
    public static class Pair<F, S> {
        /**
         * 第一个元素
         */
        public final F first;
        /**
         * 第二个元素
         */
        public final S second;

        /**
         * 初始化一个表示配对的类的对象
         *
         * @param first  第一个元素
         * @param second 第二个元素
         */
        public Pair(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }
}
