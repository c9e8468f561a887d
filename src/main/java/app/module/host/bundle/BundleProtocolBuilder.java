/*
 * Writes a protocol object and a result registry into a fragment argument bundle and reads them
 * back. The ResultHolder constructor starts from an empty bundle for writing. The Bundle
 * constructor wraps received arguments for resolveProtocol.
 */
package app.module.host.bundle;

import android.os.Bundle;

import com.hihonor.hmf.annotation.FragmentDefine;

import app.module.codec.BundleCodec;
import app.module.framework.services.inject.ResultHolder;
import app.module.framework.services.inject.ResultResolver;

public class BundleProtocolBuilder {
    public ResultHolder registry;
    public Bundle bundle;

    public BundleProtocolBuilder(ResultHolder registry) {
        this(new Bundle());
        this.registry = registry;
    }

    public BundleProtocolBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The annotation names the protocol type. An interface becomes a ProtocolProxy, and a concrete
     * class is built with its no-arg constructor, returning null if that fails. After decoding and
     * binding, a proxy is unwrapped so callers get its target.
     */
    public <T> T resolveProtocol(FragmentDefine definition) {
        T protocol;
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

        protocol = (T) bindProtocol(protocol);

        if (protocol instanceof ProtocolProxy) {
            return (T) ((ProtocolProxy) protocol).getTarget();
        } else {
            return protocol;
        }
    }

    /**
     * Replaces registry with one decoded from the nested registry bundle, then lets ResultResolver
     * bind the decoded protocol against it.
     */
    private Object bindProtocol(Object protocol) {
        // from bundle, generate registry and bind
        Bundle bindBundle = bundle.getBundle("com.hihonor.hmf.services.inject.InjectBindingRegistry");
        registry = new BundleCodec().decode(bindBundle, new ResultHolder());

        ResultResolver resolver = new ResultResolver(registry);
        return resolver.resolve(protocol);
    }

    public void setProtocol(Object object) {
        BundleCodec codec = new BundleCodec();

        // Protocol fields go straight into the bundle itself, not into a nested one. The registry
        // then sits beside them under the key that bindProtocol reads.
        if (object != null) {
            codec.encode(object, bundle);
        }

        // use this in binding delivery
        Bundle registryBundle = codec.encode(registry, new Bundle());
        bundle.putBundle("com.hihonor.hmf.services.inject.InjectBindingRegistry", registryBundle);
    }

    public Bundle getBundle() {
        return bundle;
    }

}
