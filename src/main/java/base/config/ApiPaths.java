/*
 * Collects the request paths of the health service as string constants, grouped by area: weekly
 * reports, questionnaires, login and app upgrade, device info, user data, measurement effects, the
 * concern relation and the home page. Interface fields are implicitly public, static and final, so
 * each path is a compile-time constant.
 */
package base.config;

public interface ApiPaths {

    /**
     * 查询周健康报告列表
     */
    String WEEKLY_REPORT_LIST_PATH = "/health/oakley/report/v1/queryWeeklyHealthReportList";

    /**
     * 查询周健康报告详情
     */
    String WEEKLY_REPORT_DETAIL_PATH = "/health/oakley/report/v1/queryWeeklyHealthReportDetail";

    /**
     * 健康问答
     */
    String QUESTIONNAIRE_HEALTH_PATH = "/health/oakley/questionnaire/v1/health";

    /**
     * 查询问答
     */
    String QUESTIONNAIRE_QUERY_PATH = "/health/oakley/questionnaire/v1/query";

    /**
     * Unlike the paths that start with /health/oakley, this one has no leading slash; the concern,
     * homePage and cleanActionData paths below are written the same way.
     */
    String STOP_SERVER_PATH = "user/v1/stopServer";

    String LOGIN_PATH = "/health/oakley/app/user/v1/login";

    String APP_UPGRADE_PATH = "/health/oakley/auth/v1/getAppUpgrade";

    String DEVICE_INFO_QUERY_PATH ="/health/oakley/managementDesk/v1/deviceInfoQuery";

    String DEVICE_INFO_SUPPORT_PATH ="/health/oakley/managementDesk/v1/deviceInfoSupport";

    String QUERY_USER_PATH ="/health/oakley/user/v1/queryUser";

    String USER_UPLOAD_PATH ="/health/oakley/user/v1/userUpload";

    String QUERY_MEASUREMENT_EFFECTS_PATH ="/health/oakley/measurementEffects/v1/queryMeasurementEffectsList";

    String UPLOAD_MEASUREMENT_EFFECTS_PATH ="/health/oakley/measurementEffects/v1/uploadMeasurementEffectsList";

    /**
     * The concern paths cover listing, querying a user, sending and handling requests, unread and
     * viewed applications, remarks and removing a follower.
     */
    String QUERY_CONCERN_LIST_PATH = "concern/v1/queryConcernList";

    String QUERY_CONCERNED_LIST_PATH = "concern/v1/queryConcernedList";

    String CONCERN_QUERY_USER_PATH = "concern/v1/queryUser";

    String SEND_CONCERN_REQUEST_PATH = "concern/v1/sendRequest";

    String UNREAD_APPLICATIONS_PATH = "concern/v1/unreadApplications";

    String VIEW_APPLICATIONS_PATH = "concern/v1/viewApplications";

    String HANDLE_APPLICATION_PATH = "concern/v1/handleApplication";

    String MODIFY_REMARK_PATH = "concern/v1/modifyRemark";

    String DELETE_FOLLOWER_PATH = "concern/v1/deleteFollower";

    String HOME_PAGE_QUERY_PATH = "homePage/v1/query";

    String CLEAN_ACTION_DATA_PATH = "user/v1/cleanActionData";
}
