package com.hihonor.android.support.utils.device

import android.app.Activity
import android.content.res.Configuration
import com.hihonor.android.support.R
import e.f.n.b_2
import e.f.n.h

/**
 * 状态栏的显示与隐藏
 */
object ImmersionBarUtils {
    /**
     * The mask keeps only the night bits of uiMode, so other uiMode flags never change the result.
     */
    fun isDarkMode(activity: Activity): Boolean {
        return activity.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_YES == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Both chained flags get the negation of isDarkMode, so they always change together with the
     * theme.
     */
    fun setStatusBar(activity: Activity) {
        h.V2(activity)
            .b0(false)
            .P(false)
            .f1(R.color.magic_support_color_support_bg)
            .m2(R.color.magic_support_color_support_bg)
            .z2(!isDarkMode(activity))
            .r1(!isDarkMode(activity))
            .O0()
    }

    /**
     * When isActivityFull is true, isTransparentStatusBar is ignored. The two other branches
     * differ only by the extra P(true) call.
     */
    fun setStatusBar(activity: Activity, isActivityFull: Boolean, isTransparentStatusBar: Boolean) {
        if (isActivityFull) {
            h.V2(activity)
                .M0(b_2.FLAG_HIDE_NAVIGATION_BAR)
                .r1(true)
                .f1(R.color.white)
                .O0()
        } else {
            if (!isTransparentStatusBar) {
                h.V2(activity)
                    .M0(b_2.FLAG_SHOW_BAR)
                    .P(true)
                    .z2(true)
                    .b1(true)
                    .r1(true)
                    .f1(R.color.white)
                    .O0()
            } else {
                h.V2(activity)
                    .M0(b_2.FLAG_SHOW_BAR)
                    .z2(true)
                    .b1(true)
                    .r1(true)
                    .f1(R.color.white)
                    .O0()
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
        // Full screen ignores colors, isFitsSystemWindows and isSupportActionBar.
        if (isActivityFull) {
            h.V2(activity)
                .M0(b_2.FLAG_HIDE_BAR)
                .O0()
        } else {
            // Both branches pass the same values. Only the non-fitting branch adds P(true), and E2
            // comes at a different point in the chain.
            if (!isFitsSystemWindows) {
                h.V2(activity)
                    .M0(b_2.FLAG_SHOW_BAR)
                    .P(true)
                    .E2(isSupportActionBar)
                    .z2(true)
                    .b1(true)
                    .r1(true)
                    .f1(colors)
                    .O0()
            } else {
                h.V2(activity)
                    .M0(b_2.FLAG_SHOW_BAR)
                    .z2(true)
                    .b1(true)
                    .E2(isSupportActionBar)
                    .r1(true)
                    .f1(colors)
                    .O0()
            }
        }
    }
}
