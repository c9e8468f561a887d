/*
 * Request body for member-card info; each default is read from the account token or the card
 * manager singleton when an instance is created.
 */
package com.hihonor.membercard.okhttp.request

import com.hihonor.membercard.AccountUtils
import com.hihonor.membercard.MemberCardManager

data class MemberCardInfoReq(
    var mcToken: String = AccountUtils.mcToken,
    var serviceUnit: String = MemberCardManager.getInstance().serviceUnit,
    var beCode: String = "CN", // 	设备国家地区码
    var extra: String = MemberCardManager.getInstance()?.extras.toString()
)
