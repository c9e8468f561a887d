/*
 * Web container whose toolbar carries an end button that leads to a growth page. onCreate reads
 * the "growthUrl" extra and registers a result listener that recolours the toolbar. initToolbar
 * finds the button, wires its click and applies the colour once. updateToolbarColor derives the
 * toolbar and status-bar colour from the inherited endIconVisible and pushedColor values.
 * handleUrlOverride sends http(s) links to jumpToUrl, which reloads instead when isRefreshPage is
 * set, and the page reloads on resume when isRefreshData is set.
 */
package com.hihonor.membercard.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.membercard.R;
import com.hihonor.membercard.listener.NoDoubleClickListener;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.utils.ToastUtils;
import com.hihonor.membercard.utils.ToolsUtil;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import app.actionbar.ActionBarCompat;
import web.WebLinkUtil;

/**
 * member分组关联的活动的Webview容器页面（支持标题栏成长值按钮）.
 */
@Route(path = "/MemberCard/McCommonWebMemberGroupAcitivity")
public class McCommonWebMemberGroupAcitivity extends McCommonWebActivity {

    public String growthUrl;

    public HwImageView endButton;

    /**
     * Kept so the anonymous click listener can reach this activity through getActivity.
     */
    public Activity hostActivity = this;

    @Override
    public void initToolbar() {
        super.initToolbar();
        // This is looked up only after super.initToolbar, so actionBarView is ready.
        endButton = (HwImageView) ActionBarCompat.findViewCached(actionBarView, R.id.btn_end);
        endButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With no network a toast is shown and nothing opens; with no growthUrl the click
                // does nothing.
                if (!ToolsUtil.isNetworkAvailable(getActivity())){
                    ToastUtils.show(R.string.network_error);
                    return;
                }
                if (!TextUtils.isEmpty(getGrowthUrl())) {
                    // The growth page opens in a plain McCommonWebActivity, with the url under the
                    // "url" extra.
                    Intent intent = new Intent(getActivity(), McCommonWebActivity.class);
                    intent.putExtra("url", getGrowthUrl());
                    startActivity(intent);
                }
            }
        });
        // Applies the colour for the current state once the button exists; later changes arrive
        // through the result listener set in onCreate.
        updateToolbarColor();
    }

    private Activity getActivity(){
        return hostActivity;
    }

    private String getGrowthUrl(){
        return growthUrl;
    }

    private void jumpToUrl(String url){
        MyLogUtil.d("CommonWebMemberGroupAcitivity jump, isIsCurrentPageRefresh:"
            + isRefreshPage);
        if (webView != null && isRefreshPage) {
            MyLogUtil.d("CommonWebMemberGroupAcitivity", "onResume WebView.reload()");
            isRefreshPage = false;
            webView.reload();
        } else{
            // Personal-rights pages are dispatched with a null argument and 70; every other http
            // url is dispatched with an empty string and 82.
            if (url.contains("h5/myHonor/personalRights")){
                WebLinkUtil.dispatchUrl(this, null, url, "IN", 70);
            } else {
                WebLinkUtil.dispatchUrl(this, "", url, "IN", 82);
            }
        }
    }

    @Override
    public void updateTitleOnFinish() {
        super.updateTitleOnFinish();
    }

    @Override
    public int[] getRingViewIds() {
        return new int[] {};
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {
            // growthUrl is only assigned for a non-empty extra, so otherwise it stays null and the
            // end button does nothing.
            if (!TextUtils.isEmpty(intent.getStringExtra("growthUrl"))) {
                growthUrl = intent.getStringExtra("growthUrl");
            }
        }

        // The colour change is posted to handler so the toolbar update runs on that handler's
        // thread.
        setResultListener((statusBarColor, navBarColor) -> {
            // The two colours handed to the listener are ignored; the colour is recomputed from
            // endIconVisible and pushedColor.
            handler.post(
                () -> {
                    updateToolbarColor();
                });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtil.d("CommonWebMemberGroupAcitivity", "onResume()");
        if (webView != null && isRefreshData) {
            MyLogUtil.d("CommonWebMemberGroupAcitivity", "onResume WebView.reload()");
            isRefreshData = false;
            webView.reload();
        }

    }

    private void updateToolbarColor(){
        // Nothing happens until initToolbar has found the button, so a colour update before that
        // is skipped.
        if (endButton == null) {
            return;
        }
        endButton.setVisibility(endIconVisible ? View.VISIBLE : View.GONE);
        int colorInt;
        // Example: a visible icon with pushedColor 2 gives growth_webtwo_bg_color; pushedColor 5,
        // or a hidden icon, gives magic_color_bg_cardview.
        if (endIconVisible) {
            switch (pushedColor) {
                case 0:
                    colorInt = R.color.growth_webzero_bg_color;
                    break;
                case 1:
                    colorInt = R.color.growth_webone_bg_color;
                    break;
                case 2:
                    colorInt = R.color.growth_webtwo_bg_color;
                    break;
                default:
                    colorInt = R.color.magic_color_bg_cardview;
                    break;
            }
        } else{
            colorInt = R.color.magic_color_bg_cardview;
        }
        // The same colour resource is used for the toolbar, when one is present, and for the
        // status bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(colorInt));
        }
        ToolsUtil.setStatusBarColor(this,
            ContextCompat.getColor(this, colorInt));
    }

    @Override
    public boolean handleUrlOverride(String url) {
        // An empty url returns false; non-http urls are left to the parent.
        if (!TextUtils.isEmpty(url)){
            if (WebLinkUtil.isHttpUrl(url)) {
                jumpToUrl(url);
                return true;
            } else {
                return super.handleUrlOverride(url);
            }
        } else {
            return false;
        }

    }
}
