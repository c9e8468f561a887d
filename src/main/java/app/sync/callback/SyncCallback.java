/*
 * Callback contract for sync runs: a status code, a progress value and a reference number, plus
 * the shared status codes.
 */
package app.sync.callback;

public interface SyncCallback {
    int STATUS_SUCCESS = 0;
    int STATUS_DONE = 1;
    int STATUS_DEVICE_MISSING = -1;
    int STATUS_NO_DATA = -2;
    int STATUS_PERMISSION_DENIED = -3;
    int STATUS_DOWNLOAD_FAILED = 11;
    int STATUS_PARSE_FAILED = 20;

    void callback(int status, int progress, int reference);
}
