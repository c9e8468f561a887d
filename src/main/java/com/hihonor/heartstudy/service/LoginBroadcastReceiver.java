/*
 * onReceive accepts only the stop-service action, stores the expiry mark in KvStore and then calls
 * onLoginExpired. onLoginExpired picks the screen in front and asks there, unless a dialog is
 * already showing. Because the mark is stored first, the question can still be asked later when no
 * screen is available now.
 */
package com.hihonor.heartstudy.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.base.BaseCommonActivity;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;

import app.util2.KvStore;
import app.util2.Logger2;
import dralenor.util.DialogHelper;

/**
 * Handles an expired sign-in. HttpService.reLogin sends the local broadcast
 * "com.hihonor.id.ACTION_STOP_SERVICE" when the study server answers that the user is not signed
 * in; the screens that register this receiver then mark the sign-in expired ("login_expired") and
 * ask the user to sign in again. The base screens call onLoginExpired on resume while the mark is
 * set, so the question comes back until it is answered. Signing in again clears the account and its
 * local data and restarts the app at its start screen; cancelling leaves the screen as it is.
 */
public class LoginBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "LoginBroadcastReceiver";

    public static final String ACTION_STOP_SERVICE = "com.hihonor.id.ACTION_STOP_SERVICE";

    /**
     * The dialog shown now, so that one expiry asks only once at a time.
     */
    private static Dialog reloginDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_STOP_SERVICE.equals(intent.getAction())) {
            return;
        }
        Logger2.info(TAG, "login expired");
        KvStore.putBool("login_expired", true);
        onLoginExpired();
    }

    /**
     * Asks the user on the screen in front to sign in again.
     */
    public void onLoginExpired() {
        Activity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            activity = BaseCommonActivity.getTopActivity();
        }
        // A finishing or destroyed screen cannot host a dialog, so nothing is asked and the
        // KvStore mark stays set.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger2.info(TAG, "no screen to ask on");
            return;
        }
        // reloginDialog is static, so this check holds across receiver instances. If the dialog
        // goes away without a button press, isShowing is false and a new dialog replaces it.
        if (reloginDialog != null && reloginDialog.isShowing()) {
            return;
        }
        reloginDialog = DialogHelper.createReloginDialog(activity, new WithButtonBottomDialog.ButtonClickListener() {
            @Override
            public void onLeftClick(WithButtonBottomDialog dialog) {
                // Cancel clears only the dialog reference; the login_expired mark stays.
                dialog.dismiss();
                reloginDialog = null;
            }

            @Override
            public void onRightClick(WithButtonBottomDialog dialog) {
                dialog.dismiss();
                reloginDialog = null;
                // The mark is removed before clearAccount, so it is already gone whatever
                // clearAccount then does.
                KvStore.remove("login_expired");
                Logger2.info(TAG, "relogin");
                AccountHelper.clearAccount();
            }
        });
    }
}
