/*
 * Shows one short toast of a string resource, and silently shows nothing while MemberCardManager
 * holds no application.
 */
package com.hihonor.membercard.utils;

import android.widget.Toast;

import com.hihonor.membercard.MemberCardManager;

/**
 * Short toasts of the member card SDK, shown with the application context given at init.
 */
public class ToastUtils {
    public static void show(int resId) {
        if (MemberCardManager.getInstance().getApplication() == null) {
            return;
        }
        // makeText throws Resources.NotFoundException for an id that is not a string resource.
        Toast.makeText(MemberCardManager.getInstance().getApplication(), resId, Toast.LENGTH_SHORT).show();
    }
}
