package com.hihonor.heartstudykit.service;

/**
 * ServiceError
 */
public class ServiceError {
    /**
     * SUCCESS (100000) lies outside the error range. Each code below is the previous one plus 1,
     * starting from SERVICE_ERR_BASE + 1. That gives GENERIC_FAILURE = 2001, INVALID_PARAM = 2004,
     * ERROR_CODE_HEALTH_VERSION_IS_LOW = 2024 and the last code = 2031. Inserting a constant in
     * the middle shifts every later value, so callers comparing stored or transmitted numbers
     * would misread them; add new codes at the end. PERMISSION_ALL_AUTHED is in this range
     * although its name describes a granted state, so "not SUCCESS" does not always mean failure.
     * A Response that failed to parse carries errorCode 0, which matches none of these.
     */
    public static final int SUCCESS = 100000;

    /**
     * Base value of the service error codes.
     */
    public static final int SERVICE_ERR_BASE = 2000;

    /**
     * error code: Generic failure.
     */
    public static final int GENERIC_FAILURE = SERVICE_ERR_BASE + 1;

    /**
     * error code: service proxy is not initialization.
     */
    public static final int SERVICE_NOT_INITIALIZATION = GENERIC_FAILURE + 1;

    /**
     * error code: unknown request id.
     */
    public static final int UNKNOWN_REQ_ID = SERVICE_NOT_INITIALIZATION + 1;

    /**
     * error code: invalid parameter.
     */
    public static final int INVALID_PARAM = UNKNOWN_REQ_ID + 1;

    /**
     * error code: scan ongoing.
     */
    public static final int SCAN_ONGOING = INVALID_PARAM + 1;

    /**
     * error code: Failed to initialize the device.
     */
    public static final int DEVICE_INIT_FAILURE = SCAN_ONGOING + 1;

    /**
     * error code: Failed to initialize the component.
     */
    public static final int COMPONENT_INIT_FAILURE = DEVICE_INIT_FAILURE + 1;

    /**
     * The device has been bonded before bonding.
     */
    public static final int DEVICE_ALREADY_BONDED = COMPONENT_INIT_FAILURE + 1;

    /**
     * error code: The device has been unbonded before unbonding.
     */
    public static final int DEVICE_ALREADY_UNBONDED = DEVICE_ALREADY_BONDED + 1;

    /**
     * The device has been connected before being connected.
     */
    public static final int DEVICE_ALREADY_CONNECTED = DEVICE_ALREADY_UNBONDED + 1;

    /**
     * error code: The device has been disconnected before disconnecting.
     */
    public static final int DEVICE_ALREADY_DISCONNECTED = DEVICE_ALREADY_CONNECTED + 1;

    /**
     * error code: Failed to initialize the step manager.
     */
    public static final int STEP_MANAGER_INIT_FAILURE = DEVICE_ALREADY_DISCONNECTED + 1;

    /**
     * error code: The step manager is already initialized.
     */
    public static final int STEP_MANAGER_ALREADY_INIT = STEP_MANAGER_INIT_FAILURE + 1;

    /**
     * error code: device is not connected.
     */
    public static final int DEVICE_NOT_CONNECT = STEP_MANAGER_ALREADY_INIT + 1;

    /**
     * error code: the health app is uninstalled.
     */
    public static final int ERROR_CODE_UNINSTALL_HEALTH = DEVICE_NOT_CONNECT + 1;

    /**
     * error code: service fails to be connected.
     */
    public static final int SERVICE_CONNECTION_FAILED = ERROR_CODE_UNINSTALL_HEALTH + 1;

    /**
     * error code: Failed to resolve the remote service.
     */
    public static final int REMOTE_SERVICE_FAILED = SERVICE_CONNECTION_FAILED + 1;

    /**
     * error code: Failed to parse the data.
     */
    public static final int DATA_PARSE_FAILED = REMOTE_SERVICE_FAILED + 1;

    /**
     * Error code: The data is null or empty.
     */
    public static final int DATA_IS_NULL_OR_EMPTY = DATA_PARSE_FAILED + 1;

    /**
     * error code: Illegal acquisition time.
     */
    public static final int ILLEGAL_TIME = DATA_IS_NULL_OR_EMPTY + 1;

    /**
     * error code: The service is binding.
     */
    public static final int ERROR_CODE_SERVICE_IS_BINDING = ILLEGAL_TIME + 1;

    /**
     * error code: The service timed out.
     */
    public static final int ERROR_CODE_SERVICE_TIMEOUT = ERROR_CODE_SERVICE_IS_BINDING + 1;

    /**
     * error code: Health app is not auto started
     */
    public static final int ERROR_CODE_HEALTH_NOT_AUTO_START = ERROR_CODE_SERVICE_TIMEOUT + 1;

    /**
     * error code: Health app version is too low
     */
    public static final int ERROR_CODE_HEALTH_VERSION_IS_LOW = ERROR_CODE_HEALTH_NOT_AUTO_START + 1;

    /**
     * error code: all permission is authorized
     */
    public static final int PERMISSION_ALL_AUTHED = ERROR_CODE_HEALTH_VERSION_IS_LOW + 1;

    /**
     * Error code: All permissions are not granted
     */
    public static final int PERMISSION_ALL_NOT_AUTHED = PERMISSION_ALL_AUTHED + 1;

    /**
     * error code: User press back button
     */
    public static final int ERROR_CODE_USER_PRESS_BACK = PERMISSION_ALL_NOT_AUTHED + 1;


    /**
     * Error code: not in the permission list
     */
    public static final int ERROR_CODE_NOT_IN_PERMISSION_LIST = ERROR_CODE_USER_PRESS_BACK + 1;


    /**
     * error code: an exception occurred.
     */
    public static final int ERROR_CODE_EXCEPTION = ERROR_CODE_NOT_IN_PERMISSION_LIST + 1;

    /**
     * error code: unknown type.
     */
    public static final int UNKNOWN_TYPE = ERROR_CODE_EXCEPTION + 1;

    /**
     * error code: the device don't support sleep apnea detection
     */
    public static final int ERROR_CODE_DEVICE_VERSION_NOT_SUPPORT_SLEEP_APNEA = UNKNOWN_TYPE + 1;
}
