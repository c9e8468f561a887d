/*
 * Runs the single-detection flow on top of BaseAtrialDetectActivity. A static presenter is kept so
 * a restored activity can reattach to the detection already in progress. onEvent swaps between the
 * detection fragment (type 0) and the user notice (type 3) through the shared fragment cache. On
 * event 1 it hands control to AtrialDetectResultActivity and finishes itself.
 */
package com.hihonor.heartstudy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.heartstudy.fragment.AtrialDetectFragment;
import com.hihonor.heartstudy.fragment.BaseDetectFragment;
import com.hihonor.heartstudy.fragment.UserNoticeFragment;
import com.hihonor.dralenor.presenter.atrialdetect.AtrialSingleDetectPresenter;

import app.util2.Logger2;

public class AtrialDetectActivity extends BaseAtrialDetectActivity {
    public static final String TAG = "AtrialDetectActivity";
    /**
     * Static, so it outlives each activity instance. A restored instance adopts it and points its
     * view back at the new activity.
     */
    public static AtrialSingleDetectPresenter cachedPresenter;

    @Override
    public AtrialSingleDetectPresenter createPresenter() {
        // Reuse the previous presenter when the activity is restored from saved state
        if (this.savedBundle != null && cachedPresenter != null) {
            cachedPresenter.setView(this);
            return cachedPresenter;
        }
        AtrialSingleDetectPresenter createPresenter = super.createPresenter();
        cachedPresenter = createPresenter;
        return createPresenter;
    }

    @Override
    public boolean isFragmentTypeSupported(int i) {
        return i != 0;
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        Bundle arguments;
        // Event 1 is a navigation event, not a fragment type. If the activity just below is
        // already a result screen, it is closed first so only one stays on the stack. The bundle
        // becomes the new screen's extras, and this activity finishes.
        if (1 == i) {
            Activity previousActivity = getPreviousActivity();
            if (previousActivity != null && (previousActivity instanceof AtrialDetectResultActivity)) {
                previousActivity.finish();
            }
            Intent intent = new Intent(this, AtrialDetectResultActivity.class);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
            finish();
            return;
        }
        // With no bundle, a cached fragment keeps its own previous arguments. Example: re-showing
        // type 3 with a null bundle reuses the notice fragment's existing arguments.
        BaseDetectFragment fragment = this.fragmentCache.get(i);
        if (bundle == null && fragment != null) {
            arguments = fragment.getArguments();
        } else {
            arguments = bundle;
        }
        // Every id reaching this point is recorded, including unsupported ones that later only log
        // an error.
        this.detectIds.add(i);
        switch (i) {
            case 0:
                // A cached detection fragment is kept but rebound to the current presenter, which
                // may have been replaced through createPresenter.
                if (fragment == null) {
                    fragment = new AtrialDetectFragment(this, this.presenter);
                } else if (fragment instanceof AtrialDetectFragment) {
                    ((AtrialDetectFragment) fragment).setPresenter(this.presenter);
                }
                this.fragmentCache.put(i, fragment);
                if (bundle != null && bundle.getBoolean("retry", false)) {
                    arguments.putBoolean("retry", true);
                    break;
                }
                break;
            case 3:
                if (fragment == null) {
                    fragment = new UserNoticeFragment(this, 0);
                    this.fragmentCache.put(i, fragment);
                    break;
                }
                break;
            default:
                Logger2.error(TAG, "switch fragment: error fragment type!");
                break;
        }
        // Only the two built types are displayed. For any other id, fragmentType is still updated
        // below with nothing shown.
        if (i == 0 || i == 3) {
            showFragment(fragment, arguments, i);
        }
        this.fragmentType = i;
        // Stores the raw bundle, not the fallback arguments, so a null bundle is remembered as
        // null.
        this.fragmentArgs = bundle;
    }
}
