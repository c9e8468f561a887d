/*
 * Turns fragment lifecycle and visibility changes into calls on the fragment's ImmersionOwner,
 * gated by the fragment's user visible hint. Three flags track progress: created after onCreate,
 * viewCreated once onCreateViewLazy has run, and loaded once onInitiallyVisible has run. Those two
 * callbacks therefore run at most once per helper, while onLazyLoad (when isLazyLoad is true) and
 * onUserVisible can repeat. detach clears both references, so later calls do nothing.
 */
package fragment.immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Forwards the fragment's lifecycle events to its {@link ImmersionOwner}.
 */

public class ImmersionHelper {

    public boolean loaded;
    public boolean created;
    public boolean viewCreated;
    public Fragment fragment;
    public ImmersionOwner owner;

    /**
     * Throws IllegalArgumentException unless the fragment implements ImmersionOwner, so owner is
     * non-null whenever fragment is, until detach.
     */
    public ImmersionHelper(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            this.owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    public boolean isUserVisible(){
        if (null != fragment) {
            return fragment.getUserVisibleHint();
        }

        return false;
    }

    /**
     * The fragment is marked created before the visibility check, so one created while not visible
     * still counts as created in onHiddenChanged.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.created = true;
        if (null != fragment) {
            if (!fragment.getUserVisibleHint()) {
                return;
            }
            if (owner.isLazyLoad()) {
                owner.onLazyLoad();
            }
            if (!loaded) {
                owner.onInitiallyVisible();
                loaded = true;
            }
        }
    }

    /**
     * Each configuration change while visible repeats onLazyLoad (when enabled) and onUserVisible;
     * onInitiallyVisible is not run again.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        if (null != fragment) {
            if (!fragment.getUserVisibleHint()) {
                return;
            }
            if (owner.isLazyLoad()) {
                owner.onLazyLoad();
            }
            owner.onUserVisible();
        }
    }

    /**
     * Skipped while not user visible; onHiddenChanged then creates the lazy view once the hint
     * turns true.
     */
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        if (null != fragment) {
            if (!fragment.getUserVisibleHint() || viewCreated) {
                return;
            }
            owner.onCreateViewLazy();
            this.viewCreated = true;
        }
    }
     /* set fragment and owner to null */

    public void detach() {
        this.fragment = null;
        this.owner = null;
    }

    /**
     * Sets the fragment's user visible hint to the opposite of {@code visible}.
     *
     * @param visible the inverted value of the user visible hint
     */
    public void setVisible(boolean visible) {
        if (null != fragment) {
            this.fragment.setUserVisibleHint(!visible);
        }
    }

    /**
     * Reports the fragment invisible on destroy, whatever its hint is.
     */
    public void onDestroy() {
        if (null != fragment) {
            owner.onUserInvisible();
        }
    }

    public void onResume() {
        if (null != fragment) {
            if (!fragment.getUserVisibleHint()) {
                return;
            }
            owner.onUserVisible();
        }
    }

    /**
     * Ignores the hidden argument and reads the user visible hint instead. setVisible(true) stores
     * a hint of false, which leads to the invisible branch here.
     */
    public void onHiddenChanged(boolean hidden) {
        if (null != fragment) {
            if (fragment.getUserVisibleHint()) {

                if(!viewCreated){
                    owner.onCreateViewLazy();
                    this.viewCreated = true;
                }

                // Before onCreate only the lazy view is created; the load and visibility callbacks
                // wait until created is set.
                if (created && fragment.getUserVisibleHint()) {
                    if (owner.isLazyLoad()) {
                        owner.onLazyLoad();
                    }
                    if (!loaded) {
                        owner.onInitiallyVisible();
                        this.loaded = true;
                    }
                    owner.onUserVisible();
                }
            } else {
                // Reports invisible only after onCreate, so a fragment hidden before creation gets
                // no onUserInvisible.
                if (created) {
                    owner.onUserInvisible();
                }
            }
        }
    }
}
