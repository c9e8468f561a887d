/*
 * Sets up an Activity's status and navigation bars through ImmersionBar builder chains, each
 * ending in init(). The two-argument variant follows the system night mode and uses the support
 * background color for both bars. The other variants always ask for dark font and icons. They
 * differ in whether bars are hidden, whether fitsSystemWindows(true) is added and which status bar
 * color is used.
 */
package com.hihonor.android.support.utils.device

import android.app.Activity
import android.content.res.Configuration
import com.hihonor.android.support.R
import com.hihonor.immersionbar.BarHide
import com.hihonor.immersionbar.ImmersionBar

/**
 * 状态栏的显示与隐藏
 */
object ImmersionBarUtils {
    /**
     * Masks uiMode down to its night bits and compares them with the night-yes value, so a
     * configuration flagged night-no or undefined gives false.
     */
    fun isDarkMode(activity: Activity): Boolean {
        return activity.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_YES == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Dark status bar font and dark navigation icons are requested only in light mode; in night
     * mode both flags are passed as false.
     */
    fun setStatusBar(activity: Activity) {
        ImmersionBar.with(activity)
            .fullScreen(false)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.magic_support_color_support_bg)
            .navigationBarColor(R.color.magic_support_color_support_bg)
            .statusBarDarkFont(!isDarkMode(activity))
            .navigationBarDarkIcon(!isDarkMode(activity))
            .init()
    }

    /**
     * When isActivityFull is true, isTransparentStatusBar is ignored. The two other branches
     * differ only by the extra fitsSystemWindows(true) call.
     */
    fun setStatusBar(activity: Activity, isActivityFull: Boolean, isTransparentStatusBar: Boolean) {
        // Full screen here hides only the navigation bar and sets a white status bar color, with
        // no font or keyboard settings.
        if (isActivityFull) {
            ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .init()
        } else {
            // An opaque status bar gets fitsSystemWindows(true), which pads content for the system
            // bars; the transparent branch leaves that call out.
            if (!isTransparentStatusBar) {
                ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(R.color.white)
                    .init()
            } else {
                ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(R.color.white)
                    .init()
            }
        }
    }

    /**
     * @param activity              Activity
     * @param isActivityFull        是否沉浸式全屏幕
     * @param isFitsSystemWindows   内容是否跟随系统栏设置padding，布局大小将会会受其他hashParames影响
     * @param isSupportActionBar    内容是否跟随系统栏设置padding
     */
    fun setStatusBar(
        activity: Activity,
        isActivityFull: Boolean,
        isFitsSystemWindows: Boolean,
        colors: Int,
        isSupportActionBar: Boolean
    ) {
        // This full-screen branch hides both bars with FLAG_HIDE_BAR, unlike the three-argument
        // variant. It applies no color, font or action bar settings, so isFitsSystemWindows,
        // colors and isSupportActionBar have no effect here.
        if (isActivityFull) {
            ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } else {
            // Both branches pass the same values. Only the fitting branch adds fitsSystemWindows(true), and
            // supportActionBar comes at a different point in the chain.
            if (isFitsSystemWindows) {
                ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fitsSystemWindows(true)
                    .supportActionBar(isSupportActionBar)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(colors)
                    .init()
            } else {
                ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .supportActionBar(isSupportActionBar)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(colors)
                    .init()
            }
        }
    }
}
