package com.hihonor.dralenor.room;

/**
 * 数据中关联的key值
 *
 */
public interface DataStatusKey {
    /**
     * 加入计划标签
     */
    String STATUS_KEY_JOIN_PRO = "join_pro";

    /**
     * 就诊推荐标签
     */
    String STATUS_KEY_HOSP_VISIT = "hosp_visit";

    /**
     * 产品计划标签
     */
    String STATUS_KEY_PRODUCT_PLAN = "product_plan";

    /**
     * 用户权限标签
     */
    String STATUS_KEY_USER_AUTH = "user_auth";

    /**
     * 退出标签
     */
    String STATUS_KEY_QUIT_SWITCH = "quit_switch";

    /**
     * 引导页
     */
    String STATUS_KEY_GUIDE = "guide";

    /**
     * 合规页
     */
    String STATUS_KEY_APPROVE = "approve";

    /**
     * 测量手表引导页
     */
    String STATUS_KEY_START_PAGE = "start_page";

    /**
     * 加入计划时间
     */
    String STATUS_KEY_JOIN_TIME = "join_pro_time";

    /**
     * 测量开关
     */
    String STATUS_KEY_MEASURE_OPEN = "measure_open";
}
