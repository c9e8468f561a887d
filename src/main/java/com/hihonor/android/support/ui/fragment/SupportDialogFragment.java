/*
 * Builds one of five AlertDialog variants, chosen by an int "type" in the arguments. The arguments
 * also supply a message, button texts under "yes" and "no", and a Serializable click listener.
 * onCreateDialog copies these into fields, and createDialog picks the builder by type. The
 * resulting window is then switched to sticky immersive fullscreen. The default, WLAN and
 * log-upload variants pass the same listener to both buttons, so it must tell them apart by the
 * which argument.
 */
package com.hihonor.android.support.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.support.R;

import java.io.Serializable;

public class SupportDialogFragment extends DialogFragment {

    /**
     * default
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * log upload
     */
    public static final int TYPE_LOG_UPLOAD = 1;

    /**
     * permission
     */
    public static final int TYPE_PERMISSION = 2;

    /**
     * Wlan
     */
    public static final int TYPE_WIFI = 3;

    /**
     * neutral
     */
    public static final int TYPE_NEUTRAL = 4;

    /**
     * Null when the arguments hold no listener; the buttons that use it then only dismiss the
     * dialog.
     */
    public DialogInterface.OnClickListener listener;

    public String message;

    public String positiveText;

    public String negativeText;

    /**
     * Stays 0, TYPE_DEFAULT, when there are no arguments or no "type" key.
     */
    public int type;

    private Dialog createDialog(int type) {
        // Any value outside 1 to 4 falls through to the default dialog, e.g. 7 builds the message
        // dialog with the given texts.
        switch (type) {
            case TYPE_PERMISSION:
                return createPermissionDialog();

            case TYPE_LOG_UPLOAD:
                return createLogUploadDialog();

            case TYPE_WIFI:
                return createWifiDialog();

            case TYPE_NEUTRAL:
                return createNeutralDialog();
            case TYPE_DEFAULT:
            default:
                return createDefaultDialog();
        }
    }

    private AlertDialog createDefaultDialog() {
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener).create();
    }

    /**
     * Ignores listener and button texts; its one "got it" button only dismisses.
     */
    private AlertDialog createNeutralDialog() {
        return new AlertDialog.Builder(getActivity()).setMessage(message)
                .setNeutralButton(R.string.support_got_it, null).create();
    }

    private AlertDialog createWifiDialog() {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.support_wifi_tips)
                .setPositiveButton(R.string.support_dialog_positive_ensure, listener)
                .setNegativeButton(R.string.support_search_cancel, listener).create();
    }

    private AlertDialog createPermissionDialog() {
        String title = getString(R.string.support_permission_granted_guide);
        // From API 33 on, a different title string is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            title = getString(R.string.support_permission_granted_guide_t);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(
                        R.string.support_permission_granted_guide_message)
                .setPositiveButton(R.string.support_dialog_positive_go_setting,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Acts only on the positive button, which is the only button given
                                // this listener.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    Intent intent = new Intent();
                                    // The package restriction routes the intent to the system
                                    // Settings app. The "package:" URI opens the details page of
                                    // the host app.
                                    intent.setPackage("com.android.settings");
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                    startActivity(intent);
                                }
                            }
                        }).setNegativeButton(R.string.support_search_cancel, null).create();
    }

    private AlertDialog createLogUploadDialog() {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.support_log_upload_interrupt_message)
                .setPositiveButton(R.string.support_exit, listener)
                .setNegativeButton(R.string.support_search_cancel, listener).create();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave 0 for type and null for the strings.
            type = bundle.getInt("type");
            message = bundle.getString("message");
            positiveText = bundle.getString("yes");
            negativeText = bundle.getString("no");
            Serializable serializable = bundle.getSerializable("listener");
            // instanceof rejects both a missing value and one that is not a click listener.
            if (serializable instanceof DialogInterface.OnClickListener) {
                listener = (DialogInterface.OnClickListener) serializable;
            }
        }
        Dialog dialog = createDialog(type);
        // Hides the status and navigation bars; STICKY lets a swipe reveal them briefly without
        // leaving fullscreen.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        return dialog;
    }

    @Override
    public void onStart() {
        // Only delegates to the framework.
        super.onStart();
    }
}
