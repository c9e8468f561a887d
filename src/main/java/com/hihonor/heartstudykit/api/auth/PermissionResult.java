/*
 * Mutable holder pairing a scope type code with a checked flag; both boxed fields stay null until
 * set.
 */
package com.hihonor.heartstudykit.api.auth;

public class PermissionResult {
    public Integer scopeType;
    public Boolean checked;

    public Boolean getChecked() {
        return checked;
    }

    public Integer getScopeType() {
        return scopeType;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }
}
