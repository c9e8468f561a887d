package com.hihonor.lib.base.mvvm.viewmodel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ViewStatus {
    /**
     * 加载中状态
     */
    int LOADING = 1;

    /**
     * 请求成功
     */
    int SUCCESS = 2;

    /**
     * 请求失败
     */
    int FAIL = 3;
}
