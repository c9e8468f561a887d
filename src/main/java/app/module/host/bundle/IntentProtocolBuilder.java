/*
 * Writes a protocol object, a result registry, caller details and a result class name into an
 * intent's extras, and reads them back in the launched activity. The protocol is stored as a
 * nested bundle under "_protocol" and the registry as a nested bundle under a fixed registry key.
 * Caller details go under CALLING_INFO_KEY, and the result class name is stored as a string. Reads
 * go through IntentWrapper, so a failed extra read gives null instead of an exception.
 */
package app.module.host.bundle;

import android.content.Intent;
import android.os.Bundle;

import com.hihonor.hmf.annotation.ActivityDefine;

import app.module.codec.BundleCodec;
import app.module.framework.services.inject.ResultHolder;
import app.module.framework.services.inject.ResultResolver;

public class IntentProtocolBuilder {
    public static final String CALLING_INFO_KEY = "__CallingInfo__";
    public static final String RESULT_CLASS_NAME = "__ResultClassname__";

    public final IntentWrapper wrapper;

    public ResultHolder registry;

    public IntentProtocolBuilder(ResultHolder registry) {
        this(new Intent());
        this.registry = registry;
    }

    public IntentProtocolBuilder(Intent intent) {
        this.wrapper = IntentWrapper.wrap(intent);
    }

    public void reset() {

    }

    public <T> T resolveProtocol(ActivityDefine definition) {
        Bundle bundle = wrapper.getBundleExtra("_protocol");

        T protocol;
        // Instantiation matches BundleProtocolBuilder: an interface becomes a ProtocolProxy, and a
        // concrete class needs a no-arg constructor or null is returned.
        if (definition.protocol().isInterface()) {
            protocol = (T) new ProtocolProxy<>((Class<T>) definition.protocol());
        } else {
            try {
                protocol = (T) definition.protocol().newInstance();
            } catch (Exception e) {
                return null;
            }
        }

        BundleCodec codec = new BundleCodec();
        codec.decode(bundle, protocol);

        // Binding sets registry from the intent's registry extra, so after resolveProtocol this
        // builder holds the caller's registry.
        protocol = (T) bindProtocol(protocol);

        if (protocol instanceof ProtocolProxy) {
            return (T) ((ProtocolProxy) protocol).getTarget();
        } else {
            return protocol;
        }
    }

    private Object bindProtocol(Object protocol) {
        // from bundle, generate registry and bind
        Bundle bindBundle = wrapper.getBundleExtra("com.hihonor.hmf.services.inject.InjectBindingRegistry");
        registry = new BundleCodec().decode(bindBundle, new ResultHolder());

        ResultResolver resolver = new ResultResolver(registry);
        return resolver.resolve(protocol);
    }

    public CallingInfo getCallingInfo() {
        Bundle callingBundle = wrapper.getBundleExtra(CALLING_INFO_KEY);
        // Returns null when the caller wrote no CallingInfo extra or it could not be read.
        if (callingBundle == null) {
            return null;
        }

        BundleCodec codec = new BundleCodec();
        CallingInfo callingInfo = codec.decode(callingBundle, new CallingInfo());
        return callingInfo;
    }

    public String getResultClassName() {
        String className = wrapper.getStringExtra(RESULT_CLASS_NAME);
        return className;
    }

    public void setProtocol(Object object) {
        BundleCodec codec = new BundleCodec();
        Bundle bundle;

        if (object != null) {
            bundle = codec.encode(object, new Bundle());
            wrapper.getIntent().putExtra("_protocol", bundle);
        }

        // use this in binding delivery
        Bundle registryBundle = codec.encode(registry, new Bundle());
        wrapper.getIntent().putExtra("com.hihonor.hmf.services.inject.InjectBindingRegistry", registryBundle);
    }

    public void setCallingInfo(CallingInfo callingInfo) {
        BundleCodec codec = new BundleCodec();
        if (callingInfo != null) {
            Bundle bundle = codec.encode(callingInfo, new Bundle());
            wrapper.getIntent().putExtra(CALLING_INFO_KEY, bundle);
        }
    }

    public void setResultClass(Class clazz) {
        String className = clazz.getName();
        wrapper.getIntent().putExtra(RESULT_CLASS_NAME, className);
    }

    public Intent getIntent() {
        return wrapper.getIntent();
    }
}
