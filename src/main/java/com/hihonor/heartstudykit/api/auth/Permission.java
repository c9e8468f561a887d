/*
 * Named permission scopes, each pairing a name string with an int code. The public constants are
 * shared instances. getPermissionFromValue maps a code back to its constant, so looked-up values
 * can be compared by reference. The class does not override equals, so two separately built
 * instances with the same name and code are not equal.
 */
package com.hihonor.heartstudykit.api.auth;

/**
 * 权限定义
 */

public class Permission {
    public String name;

    public int value;

    /**
     * Each *_VALUE code is the key matched in getPermissionFromValue; the constants must stay
     * distinct for the switch to compile.
     */
    public static final int SCOPE_SLEEP_READ_VALUE = 3;

    /**
     * Shared instance for this scope; lookups by code return this exact object.
     */
    public static final Permission SCOPE_SLEEP_READ = new Permission("SCOPE_SLEEP_READ", SCOPE_SLEEP_READ_VALUE);

    public static final int SCOPE_DEVICE_INFO_PERMISSION_VALUE = 49;

    public static final Permission SCOPE_DEVICE_INFO_PERMISSION = new Permission("SCOPE_DEVICE_INFO_PERMISSION", SCOPE_DEVICE_INFO_PERMISSION_VALUE);

    public static final int SCOPE_DEVICE_DATA_PERMISSION_VALUE = 50;

    public static final Permission SCOPE_DEVICE_DATA_PERMISSION = new Permission("SCOPE_DEVICE_DATA_PERMISSION", SCOPE_DEVICE_DATA_PERMISSION_VALUE);

    public static final int SCOPE_WEAR_STATUS_PERMISSION_VALUE = 51;

    public static final Permission SCOPE_WEAR_STATUS_PERMISSION = new Permission("SCOPE_WEAR_STATUS_PERMISSION", SCOPE_WEAR_STATUS_PERMISSION_VALUE);

    public static final int SCOPE_DEVICE_ADVANCE_CONTROL_VALUE = 52;

    public static final Permission SCOPE_DEVICE_ADVANCE_CONTROL = new Permission("SCOPE_DEVICE_ADVANCE_CONTROL", SCOPE_DEVICE_ADVANCE_CONTROL_VALUE);

    public static final int SCOPE_DEVICE_BLOOD_OXYGEN_VALUE = 53;

    public static final Permission SCOPE_DEVICE_BLOOD_OXYGEN = new Permission("SCOPE_DEVICE_BLOOD_OXYGEN", SCOPE_DEVICE_BLOOD_OXYGEN_VALUE);

    /**
     * The constructor is public, but getPermissionFromValue never returns instances built here,
     * only the static constants.
     */
    public Permission(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取对应枚举类型值
     *
     * @return 结果
     */
    public int getValue() {
        return value;
    }

    /**
     * 根据枚举值获取枚举类
     *
     * @param value 枚举值
     * @return 枚举类
     */
    public static Permission getPermissionFromValue(int value) {
        // Example: 50 matches SCOPE_DEVICE_DATA_PERMISSION_VALUE and returns that shared constant;
        // any code not listed, such as 4, returns null, so callers must handle a null result.
        switch (value) {
            case SCOPE_SLEEP_READ_VALUE:
                return SCOPE_SLEEP_READ;
            case SCOPE_DEVICE_INFO_PERMISSION_VALUE:
                return SCOPE_DEVICE_INFO_PERMISSION;
            case SCOPE_DEVICE_DATA_PERMISSION_VALUE:
                return SCOPE_DEVICE_DATA_PERMISSION;
            case SCOPE_WEAR_STATUS_PERMISSION_VALUE:
                return SCOPE_WEAR_STATUS_PERMISSION;
            case SCOPE_DEVICE_ADVANCE_CONTROL_VALUE:
                return SCOPE_DEVICE_ADVANCE_CONTROL;
            case SCOPE_DEVICE_BLOOD_OXYGEN_VALUE:
                return SCOPE_DEVICE_BLOOD_OXYGEN;
            default:
                return null;
        }
    }

    /**
     * Returns the bare name, so a logged list of permissions shows only the scope names.
     */
    @Override
    public String toString() {
        return name;
    }
}
