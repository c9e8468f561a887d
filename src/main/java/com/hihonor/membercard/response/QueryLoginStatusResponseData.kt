/*
 * Carries the payload of a login-status query: the login state, a success flag and an optional
 * code.
 */
package com.hihonor.membercard.response

data class QueryLoginStatusResponseData(
    val login: Boolean,
    val isSuccess: Boolean,
    val code: String?
)
