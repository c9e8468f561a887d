/*
 * Base for start-page activities. The back key sends the user to the home screen instead of
 * closing the page, and the navigation bar is set to white before the parent onCreate runs.
 */
package com.hihonor.heartstudy.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.hihonor.heartstudy.R;

import app.util2.Logger2;

/**
 * Base start page activity; the back key returns to the home screen
 */
public abstract class BaseStartupActivity extends BaseActivity {
    public static final String TAG = "BaseStartupActivity";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling that would finish this
        // activity never runs; every other key goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        super.onCreate(savedInstanceState);
    }

    public void backToHome() {
        Logger2.info(TAG, "backToHome");
        // ACTION_MAIN with CATEGORY_HOME resolves to the launcher, so this task moves to the
        // background rather than being destroyed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
