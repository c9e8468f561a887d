/*
 * Describes one launch of a UI module and turns it into an intent or a fragment argument bundle.
 * instantiate creates the protocol object from the spec and keeps it in instance. buildIntent or
 * buildArguments later encode that object, together with the result holder, through the protocol
 * builders. start sends the intent directly, while startForResult sends it through a helper
 * fragment under a request code.
 */
package app.module.host;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hihonor.hmf.services.ui.ActivityResultFragment;

import app.module.framework.services.ModuleHost;
import app.module.framework.services.ModuleSpec;
import app.module.framework.services.inject.ResultHolder;
import app.module.framework.services.inject.ResultResolver;
import app.module.framework.services.inject.ResultStatus;

import app.module.host.bundle.BundleProtocolBuilder;
import app.module.host.bundle.CallingInfo;
import app.module.host.bundle.IntentProtocolBuilder;
import app.module.host.bundle.ProtocolProxy;

public class ModuleLaunchInfo {
    public UiModuleSpec spec;
    public Object instance;

    public ResultHolder resultHolder;
    public String moduleName;

    public boolean needResult = false;

    public ModuleLaunchInfo(ModuleHost moduleHost, ModuleSpec apiSpec) {
        // Only a UiModuleSpec carries the target and result classes that later steps read, so any
        // other spec is rejected here.
        if (!(apiSpec instanceof UiModuleSpec)) {
            throw new ClassCastException("apiSpec can not cast to UIModuleSpec");
        }

        spec = (UiModuleSpec) apiSpec;
        resultHolder = new ResultHolder(moduleHost.getModuleName());
        moduleName = moduleHost.getModuleName();
    }

    public ModuleLaunchInfo(ModuleHost moduleHost, ModuleLaunchInfo launchInfo) {
        this(moduleHost, launchInfo.getSpec());
    }

    /**
     * Asks ResultResolver for this launch's status; when it is not a success, its result goes into
     * the holder and travels with the encoded registry.
     */
    public void deliverIfFailed(ResultHolder resultHolder) {
        ResultStatus status = (ResultStatus) ResultResolver.resolveStatus(this);
        if (!status.isSuccess()) {
            resultHolder.setResult(status.getResult());
        }
    }

    public <T> T instantiate() {
        Class<?> targetClass = spec.getTargetClass();
        // A concrete class is built with its no-arg constructor, giving null if that fails. An
        // interface is wrapped in a ProtocolProxy: instance keeps the proxy for encoding, and the
        // caller receives its target.
        if (!targetClass.isInterface()) {
            try {
                instance = targetClass.newInstance();
                return (T) instance;
            } catch (InstantiationException | IllegalAccessException e) {
                return null;
            }
        } else {
            instance = new ProtocolProxy<T>((Class<T>) targetClass);
            return (T) ((ProtocolProxy<?>) instance).getTarget();
        }
    }

    public boolean isActivity() {
        return Activity.class.isAssignableFrom(spec.getModuleClass());
    }

    public Intent buildIntent(Context context) {
        deliverIfFailed(resultHolder);

        IntentProtocolBuilder builder = new IntentProtocolBuilder(resultHolder);

        // instance stays null until instantiate runs; in that case the protocol extra is left out
        // and only the registry is written.
        builder.setProtocol(instance);

        builder.setResultClass(spec.getResultClass());

        CallingInfo callingInfo = new CallingInfo();
        callingInfo.setModuleName(moduleName);
        callingInfo.setPackageName(context.getPackageName());
        builder.setCallingInfo(callingInfo);

        Intent intent = builder.getIntent();
        Class<?> moduleClass = spec.getModuleClass();
        if (moduleClass != null) {
            intent.setClass(context, moduleClass);
        }

        return intent;
    }

    public Bundle buildArguments(Context context) {
        deliverIfFailed(resultHolder);

        BundleProtocolBuilder builder = new BundleProtocolBuilder(resultHolder);

        builder.setProtocol(instance);

        return builder.getBundle();
    }

    public UiModuleSpec getSpec() {
        return spec;
    }

    public boolean isNeedResult() {
        return needResult;
    }

    public void setNeedResult(boolean needResult) {
        this.needResult = needResult;
    }

    public void start(Context context, Intent requestIntent) {
        Intent intent = buildIntent(context);

        // copy data from request intent
        if (requestIntent != null) {
            // With flags 0, fillIn keeps the fields already set on the built intent, such as its
            // component, and only fills gaps from the request.
            intent.fillIn(requestIntent, 0);
        }

        // set Intent#FLAG_ACTIVITY_NEW_TASK if needed
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0 && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public void startForResult(Context context, Intent requestIntent, int requestCode) {
        // The context must be an Activity; any other type throws ClassCastException here.
        Activity activity = (Activity) context;
        Intent intent = buildIntent(context);

        if (requestIntent != null) {
            intent.fillIn(requestIntent, 0);
        }

        Fragment fragment = ActivityResultFragment.obtain(activity, requestCode);
        // startActivityFromFragment routes the result to that fragment under requestCode. If
        // obtain yields no fragment, nothing is started.
        if (fragment != null) {
            activity.startActivityFromFragment(fragment, intent, requestCode);
        }

    }
}
