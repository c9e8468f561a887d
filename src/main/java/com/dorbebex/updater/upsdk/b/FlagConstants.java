/*
 * Integer flags zero and one as named constants instead of bare literals.
 */
package com.dorbebex.updater.upsdk.b;

/**
 * 标志位常量类
 */
public interface FlagConstants {
    int ZERO = 0;
    int ONE = 1;
}
