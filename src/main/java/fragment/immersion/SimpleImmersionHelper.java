package fragment.immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Forwards the fragment's lifecycle events to its {@link SimpleImmersionOwner}.
 */
public class SimpleImmersionHelper {

    public boolean created;
    public Fragment fragment;
    public SimpleImmersionOwner owner;

    /**
     * Throws IllegalArgumentException unless the fragment implements SimpleImmersionOwner.
     */
    public SimpleImmersionHelper(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof SimpleImmersionOwner) {
            this.owner = (SimpleImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
    }

    /**
     * Calls onLazyLoad only after onCreate, only while the visible hint is true, and only if
     * isLazyLoad returns true. Does nothing after detach.
     */
    private void lazyLoadIfNeeded() {
        if (null != fragment) {
            if (!this.created || !fragment.getUserVisibleHint() || !owner.isLazyLoad()) {
                return;
            }

            owner.onLazyLoad();
        }
    }

    public boolean isUserVisible(){
        if (null != fragment) {
            return fragment.getUserVisibleHint();
        }

        return false;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This must be set before the check, or the first call would always return early.
        this.created = true;
        lazyLoadIfNeeded();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        lazyLoadIfNeeded();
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
     * hidden is ignored; only the visible hint is checked.
     */
    public void onHiddenChanged(boolean hidden){
        lazyLoadIfNeeded();
    }
}
