/*
 * Web container that keeps link handling inside the app. handleUrlOverride sends http(s) links,
 * and hshop links whose launchExtra JSON carries a "url", to openUrl, and leaves every other
 * non-empty URL to the parent class. openUrl reloads the current page instead when the inherited
 * isRefreshPage flag is set, otherwise it dispatches the URL through WebLinkUtil. The page is also
 * reloaded in onResume when isRefreshData is set, and after a successful result for request code
 * 18.
 */
package com.hihonor.membercard.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.membercard.log.MyLogUtil;

import web.WebLinkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * member的h5关联的活动的Webview容器页面（内部跳转externalUrl页面）.
 */
@Route(path = "/MemberCard/McCommonWebMemberAcitivity")
public class McCommonWebMemberAcitivity extends McCommonWebActivity {

    public static final String URL_KEY = "url";

    public static final String LAUNCH_EXTRA_KEY = "launchExtra";

    /**
     * act加载页面.
     * @param url url
     */
    private void openUrl(String url){
        // The refresh flag wins over navigation: it is cleared, the current page is reloaded and
        // the requested url is not opened.
        if (webView != null && isRefreshPage) {
            MyLogUtil.d("CommonWebMemberAcitivity", "onResume WebView.reload()");
            isRefreshPage = false;
            webView.reload();
        } else {
            // H5调用native页面，调回重新刷新页面,onResume 自动刷新
            MyLogUtil.d("jump to new McCommonWebMemberAcitivity");
            WebLinkUtil.dispatchUrl(this, "", url, "IN", 82);
        }
    }

    @Override
    public void updateTitleOnFinish() {
        super.updateTitleOnFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtil.d("CommonWebMemberAcitivity", "onActivityResult requestCode = "
            + requestCode + " -resultCode = " + resultCode);

        // Only a successful result for request code 18 triggers a reload; other results are left
        // to the parent.
        if (requestCode == 18
            && Activity.RESULT_OK == resultCode && webView != null) {
            webView.reload();
        }

    }

    @Override
    public int[] getRingViewIds() {
        // An empty array means no views are passed to ring setup for this page.
        return new int[] {};
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.d("CommonWebMemberAcitivity", "onResume()");
        if (webView != null && isRefreshData) {
            MyLogUtil.d("CommonWebMemberAcitivity", "onResume WebView.reload()");
            isRefreshData = false;
            webView.reload();
        }
    }

    @Override
    public boolean handleUrlOverride(String url) {
        if (!TextUtils.isEmpty(url)){
            if (WebLinkUtil.isHttpUrl(url)) {
                openUrl(url);
                return true;
            } else if(url.contains("hshop://com.hihonor.hshop")){
                try{
                    // h5当前页面获取activity参数，url进行h5跳转
                    Uri uri = Uri.parse(url);
                    // Example: launchExtra={"url":"X"} makes X the page opened here; a missing
                    // launchExtra, a missing "url" key or unparsable JSON falls back to the
                    // parent.
                    String extraData = uri.getQueryParameter(LAUNCH_EXTRA_KEY);
                    if (TextUtils.isEmpty(extraData)) {
                        return super.handleUrlOverride(url);
                    }
                    String out_url_enc = new JSONObject(extraData).getString(URL_KEY);
                    if (TextUtils.isEmpty(out_url_enc)) {
                        return super.handleUrlOverride(url);
                    }
                    // The extracted url is opened whether or not it is an http url.
                    openUrl(out_url_enc);
                    return true;
                }catch (JSONException e) {
                    return super.handleUrlOverride(url);
                }
            } else {
                return super.handleUrlOverride(url);
            }
        } else {
            return false;
        }
    }
}
