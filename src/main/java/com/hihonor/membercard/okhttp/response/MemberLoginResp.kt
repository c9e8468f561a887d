/*
 * Holds a login response as non-null strings: the member-card token, several links, two
 * whitelists, an info text and a result code.
 */
package com.hihonor.membercard.okhttp.response

data class MemberLoginResp(
    val mcToken:String,
    val gradeLevelLink:String,
    val rightLink:String,
    val shopH5RedirectUrl:String,
    val webviewWhiteList:String,
    val tokenWhiteList:String,
    val info:String,
    val resultCode:String
)
