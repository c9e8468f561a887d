/*
 * Lets slice downloaders report back to their task. Errors carry the exception and the failing
 * downloader, while progress and completion carry no arguments, so any counts come from the task's
 * slices.
 */
package app.download.slice;

import app.download.DownloadException;

/**
 * Receives the events of a task's slice downloaders.
 */
public interface DownloadTaskListener {
    void onSliceError(DownloadException exception, SliceDownloader downloader);

    /**
     * Bytes of a slice were written.
     */
    void onSliceProgress();

    /**
     * A slice finished.
     */
    void onSliceComplete();
}
