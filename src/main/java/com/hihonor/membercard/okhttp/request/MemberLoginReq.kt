/*
 * Login request carrying a caller-supplied access token; the other fields default to fixed codes
 * or to card-manager values read at construction.
 */
package com.hihonor.membercard.okhttp.request

import com.hihonor.membercard.MemberCardManager

data class MemberLoginReq(
    var accessToken: String,
    var portal: String = "7",
    var serviceUnit: String = MemberCardManager.getInstance().serviceUnit,
    var beCode: String = "CN",
    var extra: String = MemberCardManager.getInstance()?.extras.toString()
)
