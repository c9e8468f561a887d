/*
 * Holds the id constants for the joinable projects and the mutable text a project shows: a title,
 * a description and a button label.
 */
package com.hihonor.dralenor.sdk;

/**
 * project info
 */
public class HeartProjectInfo {
    /**
     * getId implementations return these project ids to identify themselves.
     */
    public static final int JOIN_HEART_PROJECT = 100;
    public static final int JOIN_SLEEP_PROJECT = 200;
    public static final int JOIN_FIBRILLATION_RISK_PROJECT = 400;
    /**
     * 项目名称
     */
    public String title;

    /**
     * 项目介绍text
     */
    public String desc;

    /**
     *  按钮text
     */
    public String buttonText;

    public HeartProjectInfo(String title, String desc, String buttonText) {
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
    }
}
