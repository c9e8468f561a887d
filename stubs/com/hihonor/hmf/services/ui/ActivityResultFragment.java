// Stand-in for the module framework's ActivityResultFragment (com.hihonor.hmf.services.ui), not
// served by any registry: a headless fragment that starts module activities for a result and hands
// the result to the module delegate manager.
package com.hihonor.hmf.services.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.Log;

import app.module.host.ModuleDelegateManager;

public class ActivityResultFragment extends Fragment {
    public static final String TAG = "ActivityResultFragment";

    /**
     * The result fragment of this activity, added on first use; null when the activity can't take a
     * fragment any more.
     */
    public static Fragment obtain(Activity activity, int requestCode) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            try {
                manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.e(TAG, "add fragment failed for request " + requestCode + ": " + e.getMessage());
                return null;
            }
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ModuleDelegateManager.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }
}
