/*
 * Host-implemented supplier of the signed-in user's id and tokens. getAccessToken defaults to
 * getAccessToken2, so an implementer needs only the three abstract methods.
 */
package sdk.core;

/**
 * Supplies the signed-in user's id and tokens to the support library; the host app sets it through
 * AccountManager.setUserInfoSource.
 */
public interface UserInfoSource {
    String getUserId();

    String getAccessToken2();

    String getRefreshAccessToken();

    /**
     * The access token, as {@link #getAccessToken2()} gives it.
     */
    default String getAccessToken() {
        return getAccessToken2();
    }
}
