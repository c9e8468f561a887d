/*
 * Checks whether a launch can go ahead and injects a holder's result into a protocol object.
 * resolveStatus looks only at the launch spec. resolve uses the holder given at construction and
 * either stores the result in a ProtocolProxy map or assigns it by reflection to matching null
 * fields.
 */
package app.module.framework.services.inject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.module.host.ModuleLaunchInfo;
import app.module.host.UiModuleSpec;
import app.module.host.bundle.ProtocolProxy;

/**
 * Binds what a ResultHolder carries into a decoded protocol.
 */
public class ResultResolver {
    /**
     * Key under which a proxy stores the result, so that a protocol method getResult() or result()
     * reads it back.
     */
    public static final String RESULT_KEY = "result";

    public final ResultHolder holder;

    public ResultResolver(ResultHolder holder) {
        this.holder = holder;
    }

    /**
     * A launch can go ahead only when its spec names a module class; otherwise the status fails
     * with the reason as its result.
     */
    public static ResultStatus resolveStatus(ModuleLaunchInfo launchInfo) {
        // A null launch info is treated like a missing spec.
        UiModuleSpec spec = launchInfo == null ? null : launchInfo.getSpec();
        if (spec == null || spec.getModuleClass() == null) {
            return new ResultStatus(false, "module class is not set");
        }
        return new ResultStatus(true, null);
    }

    /**
     * Returns the protocol itself. When the holder carries a result, a ProtocolProxy gets it under
     * "result" (read through getResult()), and another protocol object gets it in each of its
     * fields that is still null and whose type accepts it.
     */
    public Object resolve(Object protocol) {
        // Nothing to bind: a null protocol, holder or result leaves the protocol as it was.
        if (protocol == null || holder == null || holder.getResult() == null) {
            return protocol;
        }
        Object result = holder.getResult();
        if (protocol instanceof ProtocolProxy) {
            ((ProtocolProxy<?>) protocol).put(RESULT_KEY, result);
            return protocol;
        }
        // Walks from the concrete class up to, but not including, Object, because
        // getDeclaredFields lists only one class's own fields; a field inherited from a superclass
        // is reached on a later pass.
        for (Class<?> clazz = protocol.getClass(); clazz != null && clazz != Object.class;
                clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A primitive field can never hold the boxed result, and setting a field whose
                // type the result is not an instance of would fail, so both are skipped. For
                // example, a String result fills a CharSequence field but not an Integer one.
                if (Modifier.isStatic(modifiers) || field.getType().isPrimitive()
                        || !field.getType().isInstance(result)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Only null fields are filled, so a value already set is never overwritten,
                    // and every matching null field gets the same result object.
                    if (field.get(protocol) == null) {
                        field.set(protocol, result);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // A field that can't be written is left as it is.
                }
            }
        }
        return protocol;
    }
}
