/*
 * Wraps a module's fragment so its arguments can be decoded back into the protocol object named by
 * the FragmentDefine annotation on its class. create runs after reflective instantiation. A
 * platform Fragment gets the bundle as its arguments. Any other object is kept with its bundle in
 * an ObjectModuleDelegate, whose overrides return null or throw instead of touching the fragment.
 */
package app.module.host;

import android.app.Fragment;
import android.os.Bundle;

import com.hihonor.hmf.annotation.FragmentDefine;

import app.module.host.bundle.BundleProtocolBuilder;

public class FragmentModuleDelegate {

    public static final String TAG = "FragmentModuleDelegate";

    public Fragment fragment;

    public FragmentModuleDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public static FragmentModuleDelegate forFragment(Fragment fragment) {
        return new FragmentModuleDelegate(fragment);
    }

    public static FragmentModuleDelegate create(Object fragment, Bundle bundle) {
        if (fragment instanceof Fragment) {
            Fragment fragmentInstance = (Fragment) fragment;
            fragmentInstance.setArguments(bundle);
            return forFragment(fragmentInstance);
        } else {
            return new ObjectModuleDelegate(fragment, bundle);
        }
    }

    public <T> T resolveTarget() {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return null;
        }

        // Decoding only runs for a fragment attached to an activity; an unattached fragment that
        // has arguments throws IllegalArgumentException.
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("Activity is null, fragment may not bind to any activity");
        }

        BundleProtocolBuilder builder = new BundleProtocolBuilder(bundle);
        FragmentDefine definition = fragment.getClass().getAnnotation(FragmentDefine.class);
        T target = builder.resolveProtocol(definition);

        return target;
    }

    public <R> R castTo(Class<R> cls) {
        // Returns the fragment only when it is an instance of cls and null otherwise, so callers
        // can test its type without risking a ClassCastException.
        if (cls.isInstance(fragment)) {
            return (R) fragment;
        }

        return null;
    }

    public <T extends Fragment> T getFragment() {
        return (T) fragment;
    }
}
