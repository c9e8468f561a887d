/*
 * Module spec for UI modules. It adds the protocol type that ModuleLaunchInfo instantiates and the
 * result class whose name goes into the launch intent. The one-argument constructor leaves both
 * null.
 */
package app.module.host;

import app.module.framework.services.ModuleSpec;

public class UiModuleSpec extends ModuleSpec {

    public Class<?> targetClass;
    public Class<?> resultClass;

    public UiModuleSpec(Class<?> moduleClass) {
        this(moduleClass, null, null);
    }

    public UiModuleSpec(Class<?> moduleClass, Class<?> targetClass, Class<?> resultClass) {
        super(moduleClass);

        this.targetClass = targetClass;
        this.resultClass = resultClass;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public Class<?> getResultClass() {
        return resultClass;
    }

}
