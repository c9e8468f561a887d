/*
 * Holds process-wide configuration strings, each empty until a caller assigns it.
 */
package com.hihonor.membercard

/**
 * 配置信息
 */
object ConfigInfo {
    var country: String = ""
    var siteCode: String = ""
    var lang = ""
    var timeZone: String = ""
    var appId: String = ""

    // 客戶端的版本號
    var appVersion: String = ""
}
