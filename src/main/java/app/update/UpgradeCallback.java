/*
 * Hooks for an integer progress value and a success or failure outcome.
 */
package app.update;

public interface UpgradeCallback {
    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}
