/*
 * Holds the raw response of an EUID query, with optional payload.
 */
package com.hihonor.membercard.response

data class EuidResponse(
    val responseCode: String?,
    val responseDesc: String?,
    val responseData: ResponseData?
)
