/*
 * Single callback for the up-fetch event, with no arguments and no result.
 */
package support.adapter.listener;

public interface OnUpFetchListener {
    void onUpFetch();
}
