package app.core.account.auth.callback;

import account.sdk.lite.auth.result.AuthResult;

/**
 * Concrete result of the account flows; the sign-out and account-centre flows return it as is, the
 * other flows return the subclasses in honor.id.result (callers typed AuthResultImpl accept them).
 */
public class AuthResultImpl extends AuthResult {
}
