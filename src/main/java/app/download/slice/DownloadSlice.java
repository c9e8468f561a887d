/*
 * Holds the changing progress of one byte range while a worker downloads it. The range and id are
 * fixed at construction. The written-byte count, URL, manager name and the worker's Future are
 * volatile, so other threads see updates. The three size getters all read the same counter, and
 * isUnfinished and isRunning work out the slice's state from that counter and from the Future.
 */
package app.download.slice;

import java.util.concurrent.Future;

/**
 * One byte range of a task's file (start to end inclusive; end -1 means to the end of the file),
 * downloaded by one SliceDownloader, and how many of its bytes are written.
 */
public class DownloadSlice {
    /**
     * Unlike the range fields, the task id can be reassigned after construction through setTaskId.
     */
    private long taskId;
    private final long id;
    private final long start;
    private final long end;
    private volatile long downloadedSize;
    private volatile String url;
    private volatile String managerName;
    private volatile Future<?> future;

    public DownloadSlice(long taskId, long id, long start, long end) {
        this.taskId = taskId;
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Same as getDownloadedSize.
     */
    public long getFinished() {
        return downloadedSize;
    }

    /**
     * Same as getDownloadedSize.
     */
    public long getDownloadedBytes() {
        return downloadedSize;
    }

    /**
     * True while bytes of the range are missing; an open-ended range counts as unfinished until
     * some bytes are written.
     */
    public boolean isUnfinished() {
        if (end < 0) {
            // With no known end there is no length to compare against, so the first written byte
            // ends the unfinished state.
            return downloadedSize == 0;
        }
        // Example: start 100 and end 199 is 100 bytes. With 99 written, 100+99=199 <= 199, so the
        // slice is unfinished. With 100 written, 200 > 199, so it is done. downloadedSize counts
        // from start, not from zero.
        return start + downloadedSize <= end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public boolean isRunning() {
        // Reads the volatile field once, so a concurrent setFuture cannot make the null check and
        // isDone look at different objects. A cancelled Future counts as done, so the slice is not
        // running.
        Future<?> current = future;
        return current != null && !current.isDone();
    }

    @Override
    public String toString() {
        return "DownloadSlice{task=" + taskId + ", id=" + id + ", " + start + "~" + end + ", done=" + downloadedSize + "}";
    }
}
