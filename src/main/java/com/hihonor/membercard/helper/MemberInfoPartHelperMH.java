/*
 * Opens member web pages. The two-argument jumpEquity starts the group web activity with the page
 * URL, growth-rule URL, a fixed tag and the caller's class name. The growth-value page takes its
 * link from Constants and falls back to the preference that MemberCardManager.init clears. The
 * three-argument jumpEquity builds a rights-list URL and hands it to WebLinkUtil.
 */
package com.hihonor.membercard.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.response.MineEquityInfoResponse;
import com.hihonor.membercard.ui.webview.McCommonWebMemberGroupAcitivity;
import com.hihonor.membercard.utils.AppUtil;
import com.hihonor.heartstudykit.utils.StringUtil;

import web.PrefsUtil;
import member.card.sdk.web.WebConfig;
import web.WebLinkUtil;

/**
 * member information helper
 */
public class MemberInfoPartHelperMH {

    /**
     * 跳转到 权益Url具体配置
     */
    public static void jumpEquity(Context context, String h5Url) {
        // Only when WebConfig.whichOpen is "AirportVip" is the marker added. For example "/p"
        // becomes "/p?whichopen=AirportVip", while "/p?a=1" becomes "/p?a=1&whichopen=AirportVip".
        if (TextUtils.equals(WebConfig.whichOpen, "AirportVip")) {
            if (!TextUtils.isEmpty(h5Url)) {
                if (!h5Url.contains("?")) {
                    h5Url += "?whichopen=AirportVip";
                } else {
                    h5Url += "&whichopen=AirportVip";
                }
            }
        }
        Intent intent = new Intent(context, McCommonWebMemberGroupAcitivity.class);
        intent.putExtra("url", h5Url);
        intent.putExtra("growthUrl", Constants.getGrowthRuleURL());
        intent.putExtra("tag", 72);
        // Passes the simple class name of whatever context started the page.
        intent.putExtra("whichopen", context.getClass().getSimpleName());
        // CLEAR_TOP brings an existing instance of the activity to the front and finishes the
        // activities above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到 用户成长值页面
     */
    public static void jumpToUserGrowthValuePage(Context context) {
        String level = Constants.getGradeLevelLink();
        // Falls back to the cached group URL when Constants has no link. If both are empty, no
        // page opens.
        if (StringUtil.isEmpty(level)) {
            level = PrefsUtil.getString(context, "MC_GROUP_EQUITY_FILENAME", "MC_FILENAME_GROUP", "");
        }
        MyLogUtil.d("jumpToUserGrowthValuePage, groupUrl:" + level);
        if (!TextUtils.isEmpty(level)) {
            jumpEquity(context, level);
        } else if (!AppUtil.isConnectionAvailable(context)) {

        }
    }

    /**
     * 跳转到 会员权益列表页
     */
    public static void jumpEquity(Context context, String h5Url, Object reponse) {
        // reponse must be a MemberRightConfigListBean or the cast throws. The parameters are
        // appended with "&", so h5Url is expected to already contain a query.
        String url = h5Url + "&rightId=" + ((MineEquityInfoResponse.MemberRightConfigListBean) reponse).getMemberRightId() + "&currentGradeLevel=" + Constants.getCurrentGradeLevel();
        WebLinkUtil.dispatchUrl(context, null, url, "IN", 70);
    }
}
