/*
 * Carries a module's runtime Context and a weak flag between components. It encodes itself with
 * BundleCodec into a Bundle stored under KEY. Senders call writeToIntent or writeToBundle, and
 * receivers call the matching fromIntent or fromBundle. The readers decode into a fresh empty
 * instance and return null when the input or the KEY entry is absent. The Context is held through
 * a ContextRef, which release clears.
 */
package app.module.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.Message2;
import app.platform.kit.module.Releasable;
import app.module.host.bundle.IntentWrapper;
import app.platform.kit.support.android.ref.ContextRef;
import app.platform.kit.support.android.ref.ContextRefs;
import app.module.codec.BundleCodec;

/**
 * 描述模块/服务等运行时的实例信息
 */
public class RunningModuleInfo implements Message2, Releasable {
    public static final transient String KEY = "__RunningModuleInfo__";
    public static final transient BundleCodec serializer = new BundleCodec();

    public final ContextRef<Context> contextRef;
    public final boolean weak;

    /**
     * Used as the empty target passed to BundleCodec.decode. On its own it holds no reference, so
     * getContext returns null.
     */
    public RunningModuleInfo() {
        contextRef = null;
        weak = false;
    }

    public static RunningModuleInfo create(Context context) {
        return new RunningModuleInfo(context);
    }

    public static RunningModuleInfo create(Context context, boolean weak) {
        return new RunningModuleInfo(context, weak);
    }

    public static RunningModuleInfo fromIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = IntentWrapper.wrap(intent).getBundleExtra(KEY);
            if (bundle != null) {
                return serializer.decode(bundle, new RunningModuleInfo());
            }
        }
        return null;
    }

    public static RunningModuleInfo fromBundle(Bundle bundle) {
        if (bundle != null) {
            Bundle subBundle = bundle.getBundle(KEY);
            if (subBundle != null) {
                return serializer.decode(subBundle, new RunningModuleInfo());
            }
        }
        return null;
    }

    public RunningModuleInfo(Context context) {
        this(context, false);
    }

    public RunningModuleInfo(Context context, boolean weak) {
        contextRef = ContextRefs.INSTANCE.create(context);
        this.weak = weak;
    }

    public void writeToIntent(Intent intent) {
        Bundle bundle = serializer.encode(this, new Bundle());
        intent.putExtra(RunningModuleInfo.KEY, bundle);
    }

    public void writeToBundle(Bundle bundle) {
        Bundle bundle1 = serializer.encode(this, new Bundle());
        // An Intent keeps the data as an extra, while this nests it as a sub-bundle, so each
        // reader must be paired with its own writer.
        bundle.putBundle(RunningModuleInfo.KEY, bundle1);
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public boolean isWeak() {
        return weak;
    }

    @Override
    public void release() {
        if (contextRef != null) contextRef.clear();
    }
}
