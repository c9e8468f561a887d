/*
 * Password-check result that adds one field, the ID token, to the shared auth result, readable
 * through a getter and writable through a setter.
 */
package honor.id.result;

import app.core.account.auth.callback.AuthResultImpl;

/**
 * Result of the password check page; on success it carries the ID token the page returned.
 */
public class CheckPasswordResult extends AuthResultImpl {
    public String idToken;

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
