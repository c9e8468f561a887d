package com.hihonor.dralenor.report.intf;

import app.report.callback.ParamsProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * ReportEvent
 *
 */
public interface ReportEvent {
    /**
     * 第一代埋点类型
     * EN:First-generation embedding point type
     */
    int TYPE_FIRST = 0;

    /**
     * 第二代埋点类型
     * EN:Second-generation embedding point type
     */
    int TYPE_SECOND = 1;

    /**
     * 埋点的类型
     * EN:embedding point type
     */
    @Retention(RetentionPolicy.SOURCE)

    @interface ReportType {

    }

    /**
     *  设置extra Provider,可以动态提供
     *  EN:Set extra provider, can provide dynamically
     *
     * @param extraId
     * @return ReportEvent
     */
    default ReportEvent setExtra(ParamsProvider extraId) {
        // Only send() has to be implemented. Every builder method defaults to doing nothing and
        // returning this, so chaining always compiles. Extras, type, tag and parameters are
        // dropped unless an implementation overrides the matching method.
        return this;
    }

    /**
     * 设置埋点类型，第一代，第二代
     * EN:Set embedded point type, first generation, second generation
     *
     * @param type
     * @return ReportEvent
     */
    default ReportEvent setType(@ReportType int type) {
        // ReportType is kept only in source and lists no allowed values, so any int is accepted
        // here. Callers should pass TYPE_FIRST or TYPE_SECOND.
        return this;
    }

    /**
     * 设置这个事件的标签，
     * EN:Set the label of this event,
     *
     * @param tag
     * @return ReportEvent
     */
    default ReportEvent setTag(String tag) {
        return this;
    }

    /**
     * 添加字符串参数
     * EN:Add string parameters
     *
     * @param key
     * @param value
     * @return ReportEvent
     */
    default ReportEvent addString(String key, String value) {
        return this;
    }

    /**
     * 添加字符串数组参数
     * EN:Add string array parameters
     *
     * @param key
     * @param values
     * @return ReportEvent
     */
    default ReportEvent addStrings(String key, String[] values) {
        return this;
    }

    /**
     * 添加数字参数
     * EN:Add numeric parameters
     *
     * @param key
     * @param value
     * @return ReportEvent
     */
    default ReportEvent addNumber(String key, Number value) {
        return this;
    }

    /**
     * 添加数字数组参数
     * EN:Add numeric array parameters
     *
     * @param key
     * @param values
     * @return ReportEvent
     */
    default ReportEvent addNumbers(String key, Number[] values) {
        return this;
    }

    /**
     * 添加Map参数，自定义话参数
     * EN:Add Map parameter, customized parameter
     *
     * @param map
     * @return ReportEvent
     */
    default ReportEvent addMap(Map<String, String> map) {
        return this;
    }

    /**
     * 发送事件
     * EN:Send the event
     */
    void send();
}
