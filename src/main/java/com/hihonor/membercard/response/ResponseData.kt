/*
 * Carries the EUID payload of an EuidResponse, where every field may be null.
 */
package com.hihonor.membercard.response

data class ResponseData(
    val euid: String?,
    val isSuccess: Boolean?,
    val code: String?
)
