/*
 * Holds the name of the module that starts another one; it is fixed at construction and read
 * through the getter.
 */
package app.module.framework.services;

/**
 * The module that starts another module; its name travels with the launch as the caller.
 */
public class ModuleHost {
    public final String moduleName;

    public ModuleHost(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
