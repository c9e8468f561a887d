/*
 * Mutable carrier of a calling module's name and an optional result. The codec fills the public
 * fields of an empty instance, and ResultResolver later reads the result.
 */
package app.module.framework.services.inject;

import app.Message2;

/**
 * The binding registry that travels with a module launch (encoded by BundleCodec): the name of
 * the calling module and the result bound for the started module, if any.
 */
public class ResultHolder implements Message2 {
    public String moduleName;
    /**
     * Null means nothing is bound, which makes ResultResolver.resolve return its protocol
     * untouched.
     */
    public Object result;

    /**
     * Empty holder, the target the codec decodes into.
     */
    public ResultHolder() {
    }

    public ResultHolder(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
