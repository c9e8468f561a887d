/*
 * Parameter key strings for report events. Each value is the camelCase form of its constant name,
 * so START_TIME is "startTime" and HEALTH_APP_VER is "healthAppVer". An event stores its entries
 * in one map, so reusing a key for a second value replaces the first.
 */
package app.report.constants;

/**
 * Report parameter key constants
 *
 */
public interface ReportKeys
{
    String TAB_ID = "tabId";

    String MSG = "msg";

    String TYPE = "type";

    String COUNT = "count";

    String VERSION = "version";

    String START_TIME = "startTime";

    String END_TIME = "endTime";

    String DATA_SIZE = "dataSize";

    String ERROR_CODE = "errorCode";

    String RULE = "rule";

    String APP_VER = "appVer";

    String OS_VER = "osVer";

    String BRAND = "brand";

    String MODEL = "model";

    String USER_ID = "userId";

    String TRACE_ID = "traceId";

    String ACTION = "action";

    String STATUS = "status";

    String UUID = "uuid";

    String SEX = "sex";

    String BIRTHDAY = "birthday";

    String HEIGHT = "height";

    String WEIGHT = "weight";

    /**
     * Holds the same text as ReportValues.PAGE_ID.
     */
    String PAGE_ID = "pageId";

    String FROM = "from";

    String DEVICE_ID = "deviceId";

    String MODEL_ID = "modelId";

    String HEALTH_APP_VER = "healthAppVer";

    String SDK_VER = "sdkVer";

    String MEASURE_TYPE = "measureType";

    String TIME = "time";

    String ENTER_TIME = "enterTime";

    String EXIT_TIME = "exitTime";

    String DURATION_TIME = "durationTime";

    String END_STATUS = "endStatus";

    String RESULT = "result";
}
