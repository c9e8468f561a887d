/*
 * Wraps a possibly null Bundle; each getter checks it first and otherwise defers to the Bundle's
 * own lookup.
 */
package base.core.tools.data.safe.bundle;

import android.os.Bundle;

/**
 * Reads a reply bundle without failing on a null bundle: missing values read as null or the
 * default given.
 */
public class BundleReader {
    private final Bundle bundle;

    public BundleReader(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean contains(String key) {
        return bundle != null && bundle.containsKey(key);
    }

    public Object getObject(String key) {
        return bundle == null ? null : bundle.get(key);
    }

    public String getString(String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Bundle also returns the default when the key is absent or holds another type.
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public Bundle getBundle(String key) {
        return bundle == null ? null : bundle.getBundle(key);
    }

    /**
     * A copy of the whole bundle (empty when there was none).
     */
    public Bundle toBundle() {
        // new Bundle(bundle) copies the mappings only: changing keys in the copy leaves the
        // original alone, but stored objects are shared.
        return bundle == null ? new Bundle() : new Bundle(bundle);
    }
}
