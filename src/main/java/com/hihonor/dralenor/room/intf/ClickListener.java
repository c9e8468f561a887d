/*
 * Generic callback that receives a pair of values when a click is handled.
 */
package com.hihonor.dralenor.room.intf;

/**
 * 接口点击事件
 */
public interface ClickListener<T, V> {
    void click(T t, V v);
}
