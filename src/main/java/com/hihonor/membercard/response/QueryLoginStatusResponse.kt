/*
 * Holds the response of a login-status query and its non-null payload.
 */
package com.hihonor.membercard.response

data class QueryLoginStatusResponse(
    val responseCode: String,
    val responseData: QueryLoginStatusResponseData
)
