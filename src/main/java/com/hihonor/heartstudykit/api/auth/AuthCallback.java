/*
 * Receives a permission list on success, or an error code on cancel.
 */
package com.hihonor.heartstudykit.api.auth;

import java.util.List;

public interface AuthCallback {
    void onOk(List<Permission> permissionResultList);

    void onCancel(int errorCode);
}
