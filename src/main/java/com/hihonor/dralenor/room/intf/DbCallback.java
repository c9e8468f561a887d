/*
 * Receives a success flag with result rows; DbBasePresenter passes null rows on failure.
 */
package com.hihonor.dralenor.room.intf;

import java.util.List;

/**
 * 数据库回调
 */
public interface DbCallback<T> {
    void call(boolean isSuccess, List<T> users);

}
