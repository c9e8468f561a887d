/*
 * Collects shared string keys, numeric result codes, environment names, type codes and route path
 * strings as compile-time constants in a companion object, so callers read them as McConstant.NAME
 * without an instance.
 */
package com.hihonor.membercard.utils

/**
 * 构造参数
 */
class McConstant {
    companion object {
        const val SITE_CODE = "siteCode"
        const val COUNTRY = "country"
        const val LANG = "lang"
        const val ACCESS_TOKEN = "accessToken"
        const val TIME_ZONE = "timezone"
        const val HONOR_MODEL = "HonorModel"
        const val APPID = "appid"
        const val APP_VERSION = "appVersionName"
        const val MYHONOR = "MYHONOR"
        const val NICK_NAME = "name"
        const val HEAD_PIC_URL = "headPictureURL"
        const val USER_ID = "userId"
        const val PHONE = "phoneNumber"

        // 成功和失败的错误码
        const val REAL_NAME_VERIFY_FAILED = 37000
        /**
         * With the code above, the result codes run consecutively from 37000 to 37005, so a new
         * code must use a value outside that range to stay distinct.
         */
        const val LOGIN_SUCCESS = 37001
        const val LOGOUT = 37002
        const val LOGIN_FAILED = 37003
        const val REFRESH_ACCOUNT_DATA = 37004
        const val REFRESH_MEMBER_DATA = 37005

        const val ENV_TYPE_SIT = "sit"
        const val ENV_TYPE_PRO = "pro"

        const val TYPE_CARD = 1
        const val TYPE_MEDAL = 2

        const val MC_MEMBER_GROUP_WEB = "/MemberCard/McCommonWebMemberGroupAcitivity"
        const val MC_MEMBER_WEB = "/MemberCard/McCommonWebMemberAcitivity"

        const val OpenRealActivityRequestCode = 18
    }
}
