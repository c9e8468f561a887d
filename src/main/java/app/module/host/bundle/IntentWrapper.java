/*
 * Thin wrapper over an Intent. Its typed extra getters catch any exception thrown while reading,
 * such as a failure to unparcel a value, and return null or the caller's default instead.
 * getAction, getExtras, getFlags and removeExtra delegate without that guard.
 * IntentProtocolBuilder reads all its extras through it.
 */
package app.module.host.bundle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public final class IntentWrapper {
    public final Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }

    public static IntentWrapper wrap(Intent intent) {
        return new IntentWrapper(intent);
    }

    public String getAction() {
        return intent.getAction();
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            return false;
        }
    }

    public Bundle getBundleExtra(String name) {
        try {
            // A missing extra and one that fails to unparcel both give null, so callers cannot
            // tell them apart.
            return intent.getBundleExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    public CharSequence getCharSequenceExtra(String name) {
        try {
            return intent.getCharSequenceExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the typed getters, this one does not catch, so any exception from reading the extras
     * reaches the caller.
     */
    public Bundle getExtras() {
        return intent.getExtras();
    }

    public int getFlags() {
        return intent.getFlags();
    }

    public float getFloatExtra(String name, float defaultValue) {
        try {
            // Numeric getters return defaultValue both when the extra is absent and when reading
            // throws; getFloatExtra("f", 1f) gives 1f in either case.
            return intent.getFloatExtra(name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getIntExtra(String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public long getLongExtra(String name, long defaultValue) {
        try {
            return intent.getLongExtra(name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public Parcelable[] getParcelableArrayExtra(String name) {
        try {
            return intent.getParcelableArrayExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
        try {
            return intent.getParcelableArrayListExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result is cast to T unchecked, so a wrong type fails at the caller's assignment, outside
     * this try block.
     */
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return intent.getParcelableExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    public Serializable getSerializableExtra(String name) {
        try {
            return intent.getSerializableExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    public String getStringExtra(String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Exception e) {
            return null;
        }
    }

    public void removeExtra(String name) {
        intent.removeExtra(name);
    }
}
