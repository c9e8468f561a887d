/*
 * Keeps the signed-in account in process-wide mutable fields and uses it to fetch member-card
 * data. updateAccountInfo fills userId and accesstoken from a login map or wipes every field
 * through clearLoginInfo. queryMemberCardInfo then posts the card request, first trading the
 * access token for an mcToken via getMcTokenByAt when none is cached. A successful trade also
 * pushes the returned links and whitelists into MemberCardManager, Constants and PrefsUtil.
 * Results reach callers only through callbacks: a result code on RequestCallBack for the token
 * step, and the DisposeDataHandle listener for the card query.
 */
package com.hihonor.membercard

import android.text.TextUtils
import com.hihonor.membercard.callback.RequestCallBack
import com.hihonor.membercard.log.MyLogUtil
import com.hihonor.membercard.okhttp.McClient
import com.hihonor.membercard.okhttp.config.Constants
import com.hihonor.membercard.okhttp.listerner.DisposeDataHandle
import com.hihonor.membercard.okhttp.listerner.DisposeDataListener
import com.hihonor.membercard.okhttp.request.MemberCardInfoReq
import com.hihonor.membercard.okhttp.request.MemberLoginReq
import com.hihonor.membercard.okhttp.response.MemberLoginResp
import com.hihonor.membercard.utils.GsonUtil
import com.hihonor.heartstudykit.utils.StringUtil
import membercard.request.RequestFactory
import org.json.JSONException
import web.PrefsUtil

/**
 * 帐号信息
 */
object AccountUtils {
    val TAG = AccountUtils::class.java.simpleName
    const val loginFailedCode = "4550000"
    /**
     * Server result code that getMcTokenByAt treats as success; queryMemberCardInfo checks for the
     * same value before posting the card request.
     */
    const val loginSuccessCode = "200000"
    /**
     * Code reported to the callback when the token response is empty, cannot be parsed or the
     * request fails.
     */
    const val loginFailedErrCode = "4550001"
    /**
     * userPhone, photoUrl and nickName are never set in this object, only reset by clearLoginInfo.
     */
    var userId = ""
    var accesstoken = ""
    var isLogin = false
    var userPhone = ""
    var photoUrl = ""
    var nickName = ""
    /**
     * An empty mcToken makes queryMemberCardInfo fetch a new one before querying.
     */
    var mcToken = ""
    /**
     * Values pass through toString(), so a missing key stores the text "null", not an empty
     * string, and isLogin still becomes true.
     */
    private fun updateLoginInfo(loginInfo: Map<String, String>) {
        try {
            userId = loginInfo["userId"].toString()
            accesstoken = loginInfo["accessToken"].toString()
            isLogin = true
            MyLogUtil.sInfo("login success")
        } catch (e: JSONException) {
            MyLogUtil.e(e)
        }

    }

    fun clearLoginInfo() {
        MyLogUtil.sInfo(TAG, "clearLoginInfo")
        userId = ""
        accesstoken = ""
        isLogin = false
        userPhone = ""
        photoUrl = ""
        nickName = ""
        mcToken = ""
        // Also empties the member-card JSON held by Constants, so the reset covers more than the
        // fields above.
        Constants.setMemberCardJson("")
    }

    /**
     * Posts accesstoken to the login endpoint. On an empty body, a parse error or a network
     * failure, the callback gets loginFailedErrCode. Otherwise it gets the server's resultCode
     * whether or not that is the success code; only the success code updates stored state.
     */
    fun getMcTokenByAt(callBack: RequestCallBack) {
        val memberLoginReq = MemberLoginReq(accesstoken)
        val envoke =
            "/secured/MEMBER/EN/membercenter/login/4101"
        val requestNew = RequestFactory.loginRequest(envoke, memberLoginReq)
        McClient.post(requestNew,
            DisposeDataHandle(
                object :
                    DisposeDataListener {
                    override fun onSuccess(response: String) {
                        MyLogUtil.d("getMcTokenByAt success")
                        if (StringUtil.isEmpty(response)) {
                            MyLogUtil.e("getMcTokenByAt by accessToken failed.")
                            callBack.onRequestEnd(loginFailedErrCode)
                            return
                        }
                        try {
                            val memberLoginResp =
                                GsonUtil.gonToBean(
                                    response,
                                    MemberLoginResp::class.java
                                )
                            // Only a non-empty resultCode equal to loginSuccessCode stores the
                            // token, whitelists and links; any other code skips storage and is
                            // just passed on.
                            if (!StringUtil.isEmpty(memberLoginResp?.resultCode)
                                && memberLoginResp?.resultCode == loginSuccessCode
                            ) {
                                mcToken = memberLoginResp?.mcToken.toString()
                                MemberCardManager.getInstance()
                                    .setMcWebWhiteList(memberLoginResp.webviewWhiteList)
                                MemberCardManager.getInstance()
                                    .setMcJsBridgeWhiteList(memberLoginResp.tokenWhiteList)

                                Constants.setGradeLevelLink(memberLoginResp.gradeLevelLink)
                                Constants.setRightLink(memberLoginResp.rightLink)
                                // The grade-level and rights links are kept both in Constants and
                                // through PrefsUtil, under one file name with separate keys.
                                PrefsUtil.put(
                                    MemberCardManager.getInstance().application,
                                    "MC_GROUP_EQUITY_FILENAME",
                                    "MC_FILENAME_GROUP",
                                    memberLoginResp.gradeLevelLink
                                )
                                PrefsUtil.put(
                                    MemberCardManager.getInstance().application,
                                    "MC_GROUP_EQUITY_FILENAME",
                                    "MC_FILENAME_EQUITY",
                                    memberLoginResp.rightLink
                                )

                                PrefsUtil.put(
                                    MemberCardManager.getInstance().application,
                                    "mc_safe_info_filename",
                                    "mcShopH5RedirectUrl",
                                    memberLoginResp.shopH5RedirectUrl
                                )

                                // the token itself is not logged
                                MyLogUtil.d("mcToken[${if (mcToken.isEmpty()) "" else "***"}]")
                                MyLogUtil.d(
                                    "tokenWhiteList[" + memberLoginResp?.tokenWhiteList + ']'
                                )
                                MyLogUtil.d(
                                    "webviewWhiteList[" + memberLoginResp?.webviewWhiteList + ']'
                                )
                            }
                            // A null parse result makes !! throw, and the catch below turns that
                            // into loginFailedErrCode.
                            callBack.onRequestEnd(memberLoginResp!!.resultCode)
                        } catch (e: Exception) {
                            MyLogUtil.e("getMcTokenByAt failed:$e")
                            callBack.onRequestEnd(loginFailedErrCode)
                        }

                    }

                    // Transport failures are reported as loginFailedErrCode, and the reason object
                    // is only logged.
                    override fun onFailure(reasonObj: Any?) {
                            MyLogUtil.e("getMcTokenByAt onFailure.---$reasonObj")
                            callBack.onRequestEnd(loginFailedErrCode)

                    }

                },
                MemberLoginResp::class.java
            )
        )
    }

    /**
     * Needs isLogin and a non-empty accesstoken; without them the listener gets a fixed failure
     * message and no request is sent. With a cached mcToken the card request is posted at once.
     * Otherwise it is posted only after the token step reports success.
     */
    fun queryMemberCardInfo(handle: DisposeDataHandle) {
        // The listener is nullable, so without one every failure below is dropped silently.
        val mListener = handle.mListener
        if (isLogin && !StringUtil.isEmpty(accesstoken)) {
            if (StringUtil.isEmpty(mcToken)) {
                MyLogUtil.d("getMcTokenByAt ===========")
                getMcTokenByAt(
                    object :
                        RequestCallBack {
                        override fun onRequestEnd(resultCode: String) {
                            // For example, a token step ending with "200000" posts the card query
                            // with the same handle, so its listener receives the card response.
                            if (TextUtils.equals(resultCode, loginSuccessCode)) {
                                val memberCardInfoReq = MemberCardInfoReq()
                                val url =
                                    "/secured/MEMBER/EN/membercenter/queryMemberCardInfo/4101"
                                val requestNew =
                                    RequestFactory.cardInfoRequest(url, memberCardInfoReq)
                                McClient.post(requestNew, handle)
                            } else {
                                // Any other code, local or from the server, is handed to the
                                // listener as the failure reason.
                                MyLogUtil.e("Failed to obtain McToken, Code=$resultCode")
                                if (TextUtils.equals(resultCode, loginFailedErrCode)) {
                                    mListener?.onFailure(resultCode)
                                } else {
                                    mListener?.onFailure(resultCode)
                                }
                            }
                        }
                    })
            } else {
                val memberCardInfoReq = MemberCardInfoReq()
                val url = "/secured/MEMBER/EN/membercenter/queryMemberCardInfo/4101"
                val requestNew = RequestFactory.cardInfoRequest(url, memberCardInfoReq)
                McClient.post(requestNew, handle)
            }
        } else {
            mListener?.onFailure("Not Logged In Or AccessToken Is Null")
        }
    }

    /**
     * A null or empty map clears the session whatever loginStatus is. With a non-empty map, 37001
     * and 37004 store its ids and 37002 clears. Any other status leaves the state as it was.
     */
    fun updateAccountInfo(loginInfo: Map<String, String>?, loginStatus: Int) {
        // Only the map's keys are logged, never its values.
        MyLogUtil.d(TAG, "updateAccountInfo, loginInfo keys: ${loginInfo?.keys}")
        if (loginInfo == null || loginInfo.isEmpty()) {
            clearLoginInfo()
            return
        }
        when (loginStatus) {
            37001 -> updateLoginInfo(
                loginInfo
            )
            37002 -> clearLoginInfo()
            37004 -> updateLoginInfo(
                loginInfo
            )
        }
    }
}
