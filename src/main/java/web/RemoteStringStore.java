/*
 * Pairs a server-side text key with a local string resource id, both fixed at construction, so a
 * caller can show the resource for that key.
 */
package web;

/**
 * A text the server names by key (e.g. an equity name), paired with the string resource that
 * shows it in the app's language.
 */
public class RemoteStringStore {
    public final String key;

    public final int resId;

    public RemoteStringStore(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }
}
