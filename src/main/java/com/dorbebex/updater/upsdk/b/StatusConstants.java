/*
 * Holds one status string, the single letter "Y", as YES.
 */
package com.dorbebex.updater.upsdk.b;

/**
 * 状态常量类
 */
public interface StatusConstants {
    String YES = "Y";
}
