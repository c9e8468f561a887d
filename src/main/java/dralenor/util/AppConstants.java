/*
 * Holds the app's shared constants in one interface: string keys and flags, intent actions and
 * URIs, permission scope names, device series tags, small numbers, and nested groups for switch
 * states, updater query formatting and questionnaire keys. Every field is implicitly public,
 * static and final, so any class can read it as AppConstants.NAME or by implementing the
 * interface. The SwitchStatus codes here are the ints that SleepHintManager stores and compares
 * for each sleep switch.
 */
package dralenor.util;

import com.hihonor.dralenor.room.bean.SleepDayMinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 *
 */
public interface AppConstants {
    String GUIDE_DONE = "guide_done";

    String USER_INFO_COMPLETE = "user_info_complete";

    String REFRESH_USER_INFO = "refresh_user_info";

    String AGREEMENT_CONFIRM = "agreement_confirm";

    String START_EXPERIENCE = "start_experience";

    String SELECT_PROVINCE = "select_province";

    String SLEEP_SWITCH_STATUS = "sleep_switch_status";

    String ANSWER_QUESTION = "answer_question";

    String LANGUAGE_UPDATE_DEVICE = "language_update_device";

    String LOGIN_SUCCESS = "login_success";

    String LOGIN_EXPIRED = "login_expired";

    String CLOUD_SWITCH_TO_SET_NET = "cloud_switch_to_set_net";

    String USER_RECONNECT_CLICK = "user_reconnect_click";

    String APP_NO_DEVICE_PERMISSION = "app_no_device_permission";

    String SWITCH_NO_PERMISSION = "switch_no_permission";

    String LOGIN_RESULT_SUCCESS = "login_result_success";

    String LOGIN_RESULT_CANCEL = "login_result_cancel";

    String HONOR_PUSH = "honor_push";

    String HEALTH = "health";

    String HEALTH_PACKAGE = "com.hihonor.health";

    String HEALTH_URI = "hihonor://com.hihonor.health";

    /**
     * Extends HEALTH_URI with a path, so both share the same scheme and host.
     */
    String DEVICE_HOME_URI = "hihonor://com.hihonor.health/device/device_home";

    /**
     * Ends in "param=", so a value must be appended before the URI carries any parameter.
     */
    String UNIFORM_JUMP_URI = "hihonor://com.hihonor.health/uniformJump?param=";

    /**
     * The pairs are joined by "&&" rather than "&", so whatever parses this must split on the
     * doubled separator.
     */
    String ROUTER_PATH_MAIN = "routerPath=/app/activity_main&&isNeedLogin=false&&key_select_fragment_position=2";

    String ACTION_HEALTH_APP = "android.intent.action.HEALTHAPP";

    String DRALENOR = "DRALENOR";

    String BIRTH_DATE = "BIRTH_DATE";

    String HEART_HEALTH_SYNC_TIME = "HEART_HEALTH_SYNC_TIME";

    String QUESTIONNAIRE_SCORE = "QUESTIONNAIRE_SCORE";

    String HEALTHY_SLEEP_CLICK_TIME = "healthy_sleep_click_time";

    String HEALTHY_SLEEP_INSUFFICIENT_TIME = "healthy_sleep_insufficient_time";

    String OPEN_USER_VISIT_SWITCH = "open_user_visit_switch";

    String SLEEP_APNEA_SYNC_TIME = "SLEEP_APNEA_SYNC_TIME";

    String USER_DENY_CLOUD_SWITCH_OPEN_TIME = "user_deny_cloud_switch_open_time";

    String USER_CONFUSED = "user_confused";

    String PRIVACY_VERSION = "privacy_version";

    String AUTH_SUCCESS = "auth_success";

    String PERMISSION_CHANGED = "permission_changed";

    String IS_AUTO_SHOW_PERMISSION_REQUEST = "is_auto_show_permission_request";

    String IS_AGREE_PERMISSION = "is_agree_permission";

    String USER_DENY_CLOUD_SWITCH_OPEN_COUNT = "user_deny_cloud_switch_open_count";

    String OLD_USER_CLOUD_STATUS = "old_user_cloud_status";

    String IS_NEED_FAILED_TOAST = "is_need_failed_toast";

    String DEVICE_RRI_TASK_ID = "device_rri_task_id";

    String DEVICE_PPG_TASK_ID = "device_ppg_task_id";

    String SLEEP_RRI_TASK_ID = "sleep_rri_task_id";

    String SLEEP_SPO_TASK_ID = "sleep_spo_task_id";

    String SYNC_TYPE = "sync_type";

    String SHOW_BACK_VIEW = "show_back_view";

    /**
     * Digit strings for places that compare or send text rather than ints; STRING_FOUR and
     * STRING_FIVE below continue the series.
     */
    String STRING_ONE = "1";

    String STRING_TWO = "2";

    String STRING_THREE = "3";

    /**
     * USERID and USER_ID differ only in letter case, so a case-sensitive lookup treats them as two
     * separate keys.
     */
    String USERID = "userid";

    String USER_ID = "userId";

    String TERMINAL_ID = "terminalId";

    String STRING_FOUR = "4";

    String STRING_FIVE = "5";

    String SLEEP_SYNC_FINISH = "sleep_sync_finish";

    /**
     * Fully qualified form of SLEEP_SYNC_FINISH; the two strings are not equal, so a receiver must
     * match the exact one the sender used.
     */
    String ACTION_SLEEP_SYNC_FINISH = "com.hihonor.dralenor.sleep_sync_finish";

    String ACTION_DEVICE_STATE_CHANGE = "com.hihonor.dralenor.devicestate.change";

    String SLEEP_SYNC_CLOUD = "sleep_sync_cloud";

    /**
     * SleepUtil reads the current device id from KvStore under this key before querying sleep data
     * or uploading the device; CUR_CONNECTED_DEVICE_ID is a different key.
     */
    String CONNECTED_DEVICE_ID = "connected_device_id";

    String CUR_CONNECTED_DEVICE_ID = "cur_connected_device_id";

    String CONNECTED_DEVICE_MODEL = "connected_device_model";

    /**
     * SleepUtil.uploadDeviceId reads the watch name under this key and may get null if nothing was
     * stored.
     */
    String CONNECTED_DEVICE_NAME = "connected_device_name";

    String CONNECTED_DEVICE_TIME = "connected_device_time";

    String AGREEMENT_VERSION = "agreement_version";

    /**
     * Single Unicode characters, not the two-character ASCII forms ">=" and "<=".
     */
    String GREATER_EQUAL_SYMBOL = "≥";

    String LESS_EQUAL_SYMBOL = "≤";

    String DATA_ID = "dataId";

    String MEASURE_TYPE = "measureType";

    /**
     * Twenty consecutive code strings, CODE_3000000 through CODE_3000019; they are text, so
     * compare them with equals, not against ints.
     */
    String CODE_3000000 = "3000000";

    String CODE_3000001 = "3000001";

    String CODE_3000002 = "3000002";

    String CODE_3000003 = "3000003";

    String CODE_3000004 = "3000004";

    String CODE_3000005 = "3000005";

    String CODE_3000006 = "3000006";

    String CODE_3000007 = "3000007";

    String CODE_3000008 = "3000008";

    String CODE_3000009 = "3000009";

    String CODE_3000010 = "3000010";

    String CODE_3000011 = "3000011";

    String CODE_3000012 = "3000012";

    String CODE_3000013 = "3000013";

    String CODE_3000014 = "3000014";

    String CODE_3000015 = "3000015";

    String CODE_3000016 = "3000016";

    String CODE_3000017 = "3000017";

    String CODE_3000018 = "3000018";

    String CODE_3000019 = "3000019";

    String ATTENTION = "attention";

    String ATRIAL_DETECT_DRAW_BEAN = "atrialDetectDrawBean";

    String ATRIAL_ORIGIN_DATA = "atrialOriginData";

    /**
     * NO_VALUE and VALUE_MINUS_ONE both hold -1, the same code SwitchStatus.INIT uses, so a check
     * against any of them matches the same value.
     */
    int NO_VALUE = -1;

    int FULL_PERCENT = 100;

    int HALF_PERCENT = 50;

    int VALUE_MINUS_ONE = -1;

    int VALUE_ZERO = 0;

    int VALUE_ONE = 1;

    int VALUE_TWO = 2;

    /**
     * VALUE_ONE_B and VALUE_TWO_B equal VALUE_ONE and VALUE_TWO; only the names differ.
     */
    int VALUE_ONE_B = 1;

    int VALUE_TWO_B = 2;

    int TYPE_ONE = 1;

    int TYPE_TWO = 2;

    int TYPE_THREE = 3;

    int YEAR_2021 = 2021;

    String FUWAI_PACKAGE = "com.fuwaihospital.fwapp";

    String FUWAI_MAIN_ACTIVITY = "com.fuwaihospital.fwapp.MainActivity";

    /**
     * A float literal, so using it with ints promotes the arithmetic to float.
     */
    float RATIO_02 = 0.2f;

    String VMALL_PACKAGE = "com.hihonor.vmall";

    int SIX = 6;

    int EIGHT = 8;

    int TEN = 10;

    int TWELVE = 12;

    int EIGHTEEN = 18;

    int ONE_HUNDRED_TWENTY = 120;

    /**
     * One list created when the interface is initialized and shared by every class that reads it;
     * the reference is final but the ArrayList contents can change, and ArrayList has no
     * synchronization of its own.
     */
    List<SleepDayMinuteData> SLEEP_DAY_MINUTE_LIST = new ArrayList<>();

    // from health app
    String FROM_HEALTH_FLAG = "from_health_flag";

    String FROM_HEALTH_FLAG_CLICK = "from_health_flag_click";

    String FROM_HEALTH_FLAG_PERMISSION = "from_health_flag_permission";

    String HAS_SHOW_GUIDE = "has_show_guide";

    String FROM_SPLASH = "from_splash";

    String TO_REQUEST = "to_request";

    /**
     * ZERO_B, ZERO_C and ZERO_D all equal 0, just as ONE_C and ONE_D equal 1 and TWO_C and TWO_D
     * equal 2.
     */
    int ZERO_B = 0;

    int ONE_C = 1;

    int TWO_C = 2;

    int THREE = 3;

    int FOUR = 4;

    int ZERO_C = 0;

    int ZERO_D = 0;

    int TEN_B = 10;

    int ONE_D = 1;

    int TWO_D = 2;

    int FIFTY = 50;

    String HUAWEI = "HUAWEI";

    String SCOPE_DEVICE_INFO_PERMISSION_FAILED = "SCOPE_DEVICE_INFO_PERMISSION_FAILED_FROM_BINDED_SERVICE";

    String USE_MAGIC_UI = "use_magic_ui";

    String USE_EMUI_UI = "use_emui_ui";

    String KEY_VERSION_SER = "key_version_ser";

    String KEY_RESTORE_DEVICE_LIST = "key_restore_device_list";

    String KEY_VERSION_MODEL = "key_version_model";

    // MUSE系列
    String MUSE_PRODUCT = "muses";

    // TUMI系列
    String TUMI_PRODUCT = "tumi";

    // RHINE系列
    String RHINE_PRODUCT = "rhine";

    // 睡眠
    String SCOPE_SLEEP_READ = "SCOPE_SLEEP_READ";

    // 血氧
    String SCOPE_DEVICE_BLOOD_OXYGEN = "SCOPE_DEVICE_BLOOD_OXYGEN";

    // 用户设备信息
    String SCOPE_DEVICE_INFO_PERMISSION = "SCOPE_DEVICE_INFO_PERMISSION";

    /**
     * Each SCOPE_ constant holds its own name as its value, so a logged or sent string maps
     * straight back to the constant.
     */
    String SCOPE_DEVICE_DATA_PERMISSION = "SCOPE_DEVICE_DATA_PERMISSION";

    // 穿戴状态
    String SCOPE_WEAR_STATUS_PERMISSION = "SCOPE_WEAR_STATUS_PERMISSION";

    // 设备控制
    String SCOPE_DEVICE_ADVANCE_CONTROL = "SCOPE_DEVICE_ADVANCE_CONTROL";

    // 设备所属系列
    enum DeviceSeries {
        // MUSE
        MUSE,
        // TUMI
        TUMI,
        // RHINE
        RHINE
    }

    /**
     * 开关状态
     */
    enum SwitchStatus {
        // 开关初始状态-1
        INIT(-1),

        // 开关关闭
        CLOSE(0),

        // 开关开启
        OPEN(1);

        /**
         * INIT is -1, CLOSE is 0 and OPEN is 1; SleepHintManager compares its plain int fields
         * against these codes, so any other int matches no state.
         */
        public final int status;

        /**
         * Enum constructors are implicitly private, so the three constants above are the only
         * instances.
         */
        SwitchStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the same value as the public status field; the shown callers go through this
         * getter.
         */
        public int getStatus() {
            return status;
        }
    }

    /**
     * Interfaces nested in an interface are implicitly static, so these are reached as
     * AppConstants.SystemAppsUpdater.NAME.
     */
    interface SystemAppsUpdater {
        String SYSTEM_APPS_UPDATER_PACKAGE = "com.hihonor.systemappsupdater";
        /**
         * Positional format: String.format(SYSTEM_APPS_UPDATER_URL_FORMAT, "a.b", "check", "3")
         * gives "systemappsupdater?packageName=a.b&event=check&sdkVersion=3"; each argument fills
         * the slot with its index, so their order in the call matters.
         */
        String SYSTEM_APPS_UPDATER_URL_FORMAT = "systemappsupdater?packageName=%1$s&event=%2$s&sdkVersion=%3$s";
        int UPDATER_ONE = 1;
        int UPDATER_FOUR = 4;
    }

    interface QuestionnaireConstants {
        String QUESTIONNAIRE_TYPE = "questionnaire_type";
        String HEART_QUESTIONNAIRE_TYPE = "heart_questionnaire";
        String SLEEP_QUESTIONNAIRE_TYPE = "sleep_questionnaire";
        String WEEKLY_DETAIL = "weekly_detail";
        String WEEKLY_DETAIL_DATE = "weekly_detail_date";
    }

    /**
     * Starts with "&", so it reads as an extra query parameter when appended to a URL that already
     * has one.
     */
    String DARK_THEME_PARAM = "&themeName=dark";
}
