/*
 * Wraps the class that implements a module; the reference is fixed at construction and returned
 * unchanged by the getter.
 */
package app.module.framework.services;

/**
 * Describes a module by the class that implements it (an Activity, a Fragment or another class).
 */
public class ModuleSpec {
    public final Class<?> moduleClass;

    public ModuleSpec(Class<?> moduleClass) {
        this.moduleClass = moduleClass;
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }
}
