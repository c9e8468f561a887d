/*
 * Implemented by the code that starts a download and kept in its TaskBean; the manager calls it at
 * each stage of the task: preparation, progress, completion and failure.
 */
package app.download;

/**
 * Receives a download task's events on the manager's callback thread, with a snapshot of the task.
 */
public interface DownloadCallback {
    /**
     * Before the download starts, when the bean lacks its header, cookie or extra-param list; the
     * callback may fill them in.
     */
    void onPrepare(TaskBean task);

    void onProgress(TaskBean task);

    void onComplete(TaskBean task);

    /**
     * A failure comes with its exception, next to the task snapshot.
     */
    void onError(TaskBean task, DownloadException exception);
}
