/*
 * Holds the shared constants of the research-project feature: entry-point codes, project ids and
 * names, join and exit flag values, action keys and tags. It also defines a small mutable holder
 * for one project's title, description, button text and drawable resource. The numbers overlap
 * across groups: 1 is FROM_JOIN_RESEARCH_NOTIFY, HEART_RESEARCH_PROJECT and TYPE_JOIN_STUDY alike.
 * A value therefore has meaning only together with the field or parameter it is used with. The
 * join implementations return an instance from getProjectInfo and compare their flag argument
 * against TYPE_JOIN_STUDY.
 */
package com.hihonor.heartstudy.sdk;

/**
 * 项目信息
 */
public class ResearchProjectInfo {
    /**
     * 从首页跳到研究项目页面
     */
    public static final int FROM_NEW_HOME_FRAGMENT = 0;
    /**
     * 从通知栏跳到研究项目界面
     */
    public static final int FROM_JOIN_RESEARCH_NOTIFY = 1;

    /**
     * 从主页跳转到研究项目界面
     */
    public static final int FROM_RESEARCH_FRAGMENT = 2;
    /**
     * 连接手表跳转到项目邀请页面
     */
    public static final int FROM_CONNECT_DEVICE = 3;

    /**
     * 心脏研究项目
     */
    public static final int HEART_RESEARCH_PROJECT = 1;

    /**
     * 心脏名称
     */
    public static final String HEART_PROJECT_NAME = "heart_research";
    /**
     * 睡眠研究项目
     */
    public static final int SLEEP_RESEARCH_PROJECT = 2;
    /**
     * 睡眠名称
     */
    public static final String SLEEP_PROJECT_NAME = "sleep_research";

    /**
     * A plain string key used together with ACTION_JOIN_STATUS_CHANGE_TYPE below; nothing in this
     * class reads either one.
     */
    public static final String ACTION_JOIN_STATUS_CHANGE = "action_join_status_change";

    public static final String ACTION_JOIN_STATUS_CHANGE_TYPE = "action_join_status_change_type";


    /**
     * 参与研究
     */
    public static final int TYPE_JOIN_STUDY = 1;

    /**
     * 退出研究
     */
    public static final int TYPE_EXIT_STUDY = 2;

    /**
     * 心脏项目tag
     */
    public static final String HEART_PROJECT_TAG = "heart_project_tag";
    /**
     * 睡眠项目tag
     */
    public static final String SLEEP_PROJECT_TAG = "sleep_project_tag";


    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String desc;
    /**
     * 按钮文案
     */
    private String buttonText;
    /**
     * 图片
     */
    private int drawable;

    /**
     * 构造函数
     *
     * @param title        标题
     * @param desc         描述
     * @param buttonText   按钮文案
     * @param drawableRes drawable
     */
    public ResearchProjectInfo(String title, String desc, String buttonText, int drawableRes) {
        // Stores the values as given, with no null or empty checks; the join classes pass "" for
        // all three texts.
        this.title = title;
        this.desc = desc;
        this.buttonText = buttonText;
        this.drawable = drawableRes;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDesc() {
        return desc;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The setters let a caller replace the placeholder texts returned by getProjectInfo, since
     * every field stays mutable.
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
