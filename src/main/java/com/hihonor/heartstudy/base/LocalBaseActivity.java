/*
 * Keeps a private list of dialogs that callers add with addDialog and drop with removeDialog.
 * onDestroy dismisses the ones still showing and empties the list before the superclass teardown.
 * Both static getters forward to BaseActivity.getTopActivity, so they return the same activity.
 */
package com.hihonor.heartstudy.base;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that keeps the dialogs shown over it, so that they are dismissed with it. The static
 * getters give the app's activity in front, as BaseActivity tracks it.
 */
public class LocalBaseActivity extends AppCompatActivity {
    private final List<Dialog> dialogs = new ArrayList<>();

    public static Activity getTopActivity() {
        return BaseActivity.getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return BaseActivity.getTopActivity();
    }

    public void addDialog(Dialog dialog) {
        // Null and a dialog already in the list are skipped, so each dialog is handled once on
        // destroy.
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void removeDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    @Override
    protected void onDestroy() {
        // Loops over a copy, so a removeDialog call made while a dialog is dismissed cannot change
        // the list the loop walks.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        super.onDestroy();
    }
}
