/*
 * Hosts the results screen of the atrial detection flow and can also go back to detection or to
 * the user notice. onEvent maps event ids 0, 1 and 3 to fragments, using the fragment cache shared
 * with the base class. For the result fragment it also replaces the activity intent with one
 * holding the result arguments. The info and share menu items appear only while the current
 * fragment is the result fragment. Selecting one passes that fragment's arguments under
 * "atrialdetectresult" to the note or share screen.
 */
package com.hihonor.heartstudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.measure.MeasureNoteActivity;
import com.hihonor.heartstudy.fragment.AtrialDetectFragment;
import com.hihonor.heartstudy.fragment.AtrialDetectResultFragment;
import com.hihonor.heartstudy.fragment.BaseDetectFragment;
import com.hihonor.heartstudy.fragment.UserNoticeFragment;

import app.util2.Logger2;
import app.ui.toolbar.ToolbarColorHelper;
import dralenor.util.CommonUtil;

public class AtrialDetectResultActivity extends BaseAtrialDetectActivity {
    public static final String TAG = "AtrialDetectResultActivity";

    @Override
    public void onEvent(int i, Bundle bundle) {
        Bundle arguments;
        // A null bundle falls back to the cached fragment's own arguments; a non-null bundle is
        // used as is.
        BaseDetectFragment fragment = this.fragmentCache.get(i);
        if (bundle == null && fragment != null) {
            arguments = fragment.getArguments();
        } else {
            arguments = bundle;
        }
        this.detectIds.add(i);
        if (i == 0) {
            // Unlike the other types, a new detection fragment is built each time and replaces any
            // cached one, so no earlier detection state is reused.
            AtrialDetectFragment atrialDetectFragment = new AtrialDetectFragment(this, this.presenter);
            this.fragmentCache.put(i, atrialDetectFragment);
            if (bundle != null && bundle.getBoolean("retry", false)) {
                arguments.putBoolean("retry", true);
            }
            showFragment(atrialDetectFragment, arguments, 0);
        } else if (i == 1) {
            if (fragment == null) {
                fragment = new AtrialDetectResultFragment(this);
                this.fragmentCache.put(i, fragment);
            }
            // The activity's intent is replaced with one holding only these arguments, or no
            // extras when arguments is null. Code that reads getIntent afterwards sees this result
            // data, not the original launch extras.
            Intent intent = new Intent();
            if (arguments != null) {
                intent.putExtras(arguments);
            }
            setIntent(intent);
            showFragment(fragment, arguments, 1);
        } else if (i == 3) {
            if (fragment == null) {
                fragment = new UserNoticeFragment(this, 0);
                this.fragmentCache.put(i, fragment);
            }
            showFragment(fragment, arguments, 3);
        } else {
            // Unknown ids are logged, yet they still set fragmentType and fragmentArgs below and
            // were already added to detectIds.
            Logger2.error(TAG, "showFragment: error fragment type!");
        }
        this.fragmentType = i;
        this.fragmentArgs = bundle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        MenuItem findItem = menu.findItem(R.id.btn_info);
        MenuItem findItem2 = menu.findItem(R.id.btn_share);
        if (findItem != null) {
            // Visibility is decided from the current fragment when the menu is built. Both items
            // are hidden unless that fragment is the result fragment.
            findItem.setVisible(this.currentFragment != null && (this.currentFragment instanceof AtrialDetectResultFragment));
        }
        if (findItem2 != null) {
            findItem2.setVisible(this.currentFragment != null && (this.currentFragment instanceof AtrialDetectResultFragment));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // A repeated click on the same item skips all handling below and only defers to the
        // superclass.
        if (CommonUtil.isRepeatedClick(menuItem.getItemId())) {
            return super.onOptionsItemSelected(menuItem);
        }
        int itemId = menuItem.getItemId();
        if (itemId != R.id.btn_info) {
            if (itemId != R.id.btn_share) {
                Logger2.info(TAG, "onOptionsItemSelected other menu");
            } else if (this.currentFragment != null && (this.currentFragment instanceof AtrialDetectResultFragment)) {
                Intent intent = new Intent();
                intent.putExtra("atrialdetectresult", this.currentFragment.getArguments());
                intent.setClass(this, ShareActivity.class);
                startActivity(intent);
            }
        } else {
            // Info always opens the note screen; the result arguments are attached only when the
            // result fragment is current.
            Intent intent2 = new Intent(this, MeasureNoteActivity.class);
            BaseDetectFragment baseDetectFragment = this.currentFragment;
            if (baseDetectFragment != null && (baseDetectFragment instanceof AtrialDetectResultFragment)) {
                intent2.putExtra("atrialdetectresult", baseDetectFragment.getArguments());
            }
            startActivity(intent2);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu);
        ToolbarColorHelper toolbarHelper = this.toolbarHelper;
        // Tinting runs only after a toolbar color has been applied, and covers the navigation icon
        // and both menu items.
        if (toolbarHelper != null && toolbarHelper.isColorApplied()) {
            this.toolbarHelper.tintNavigationIcon();
            this.toolbarHelper.tintMenuItem(menu, R.id.btn_info);
            this.toolbarHelper.tintMenuItem(menu, R.id.btn_share);
        }
        return onPrepareOptionsMenu;
    }
}
