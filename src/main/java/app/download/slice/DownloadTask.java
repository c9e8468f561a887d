/*
 * Holds everything the manager and its slice workers share about one download, which is why most
 * state fields are volatile and the slice and tried-URL lists are synchronized wrappers. Paths are
 * not stored but built from savePath and fileName on each call, so changing either one moves both
 * the temporary file and the final file. Workers call ensureRunning between steps. It throws
 * ERROR_INTERRUPTED once the task is made non-runnable, its thread is interrupted, or a pause or
 * cancel is flagged. State reaches callers in two ways: fillBean writes into the shared TaskBean
 * (prepareCallback) or into a detached copy (toTaskBean).
 */
package app.download.slice;

import app.download.DownloadException;
import app.download.TaskBean;
import app.download.util.DownloadStatistics;
import app.download.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * A download task while the manager runs it: what to fetch and where to write it, its slices,
 * status (0 submitted, 1 running, 2 paused, 3 waiting for retry, 4 done, 5 failed), progress,
 * error and statistics. The file is written to getTmpPath() (getFilePath()) and renamed to
 * getFinalPath() when complete.
 */
public class DownloadTask implements Cloneable {
    /**
     * Appended to the final path to form the path the slices write into; see getTmpPath.
     */
    public static final String TMP_SUFFIX = ".tmp";
    /** Code of the DownloadException thrown when a task is paused, canceled or stopped. */
    public static final int ERROR_INTERRUPTED = 1101;
    /**
     * These are the reasons passed to setInterrupted. checkInterrupted reports any reason other
     * than INTERRUPT_PAUSE as cancel.
     */
    public static final int INTERRUPT_PAUSE = 1;
    public static final int INTERRUPT_CANCEL = 2;

    /**
     * Stays -1 until an id is assigned; getId and getDisplayName show it unchanged.
     */
    private long taskId = -1;
    private String name;
    private String fileName;
    private String savePath;
    private String packageName;
    private List<String> urlList = new ArrayList<>();
    private List<String> backupUrlList;
    /**
     * A synchronized wrapper, so appends from several threads are safe. Iterating over it still
     * needs a synchronized block on the list itself.
     */
    private List<String> triedUrls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * fileSize is the size this task downloads. When fullSize is positive, getFullSize returns it
     * instead.
     */
    private volatile long fileSize;
    private long fullSize;
    private long backupFileSize;
    private long offset;
    private String fullHash;
    private int maxSlices;
    private int priority;
    private int taskMode;
    private String managerName;
    private Map<String, String> headers = new HashMap<>();
    private List<String> headerList;
    private List<String> cookieList;
    private Map<String, String> params = new HashMap<>();
    private volatile int status;
    private volatile int progress;
    private volatile int rate;
    private volatile long finishedSize;
    /**
     * runnable and interrupted are separate gates. checkStatus tests runnable; checkInterrupted
     * tests interrupted and its reason.
     */
    private volatile boolean runnable;
    private volatile boolean interrupted;
    private volatile int interruptReason;
    private volatile DownloadException error;
    private volatile boolean hashVerified;
    private volatile Future<?> future;
    private volatile long startTime;
    private volatile long submitTime;
    private volatile long previousDuration;
    /**
     * Holds the slices of the current round only. clear and clone reset it, and getDownloadInfo
     * copies it.
     */
    private List<DownloadSlice> slices = Collections.synchronizedList(new ArrayList<DownloadSlice>());
    /**
     * Never null, because setTaskBean replaces null with an empty bean.
     */
    private TaskBean taskBean = new TaskBean();
    private Settings settings = new Settings();
    private HttpInfo httpInfo = new HttpInfo();
    private DownloadStatistics statistics = new DownloadStatistics();

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Same as getTaskId.
     */
    public long getId() {
        return taskId;
    }

    public String getName() {
        // Falls back to fileName, so the name is null only when both are null.
        return name != null ? name : fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // For example, name "a.apk" and id 7 give "a.apk(7)"; an unassigned id shows as -1.
        return getName() + "(" + taskId + ")";
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * savePath/fileName, or "" while either is missing.
     */
    public String getFinalPath() {
        // Checking both parts stops a half-configured task from resolving to a bare file name or a
        // bare folder.
        if (savePath == null || savePath.isEmpty() || fileName == null || fileName.isEmpty()) {
            return "";
        }
        // Example: savePath "/data/files" and fileName "a.apk" give "/data/files/a.apk".
        return new File(savePath, fileName).getPath();
    }

    public String getTmpPath() {
        String finalPath = getFinalPath();
        // Stays empty when the final path is empty, so callers such as clearFile can test isEmpty
        // rather than get a bare ".tmp". Otherwise "/data/files/a.apk" becomes
        // "/data/files/a.apk.tmp".
        return finalPath.isEmpty() ? "" : finalPath + TMP_SUFFIX;
    }

    /**
     * The file the slices write to (the temporary file).
     */
    public String getFilePath() {
        return getTmpPath();
    }

    /**
     * Replaces the URLs with this one.
     */
    public void setUrl(String url) {
        // Builds a new list instead of clearing the old one, so a list returned earlier by
        // getUrlList keeps its entries. A null url leaves the task with no URL.
        List<String> urls = new ArrayList<>();
        if (url != null) {
            urls.add(url);
        }
        this.urlList = urls;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public List<String> getBackupUrlList() {
        return backupUrlList;
    }

    public void setBackupUrlList(List<String> backupUrlList) {
        this.backupUrlList = backupUrlList;
    }

    /**
     * The URLs of every round so far, in order.
     */
    public List<String> getTriedUrls() {
        return triedUrls;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFullSize() {
        // A fullSize of zero or less counts as unset, so 0 falls back to fileSize.
        return fullSize > 0 ? fullSize : fileSize;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    public long getBackupFileSize() {
        return backupFileSize;
    }

    public void setBackupFileSize(long backupFileSize) {
        this.backupFileSize = backupFileSize;
    }

    /**
     * Where in the remote file the task starts; slice ranges are shifted by it.
     */
    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Same as getOffset.
     */
    public long getStartOffset() {
        return offset;
    }

    /**
     * Expected SHA-256 of the file, empty to skip the check.
     */
    public String getFullHash() {
        return fullHash;
    }

    public void setFullHash(String fullHash) {
        this.fullHash = fullHash;
    }

    public void setHashVerified(boolean hashVerified) {
        this.hashVerified = hashVerified;
    }

    public boolean isHashVerified() {
        return hashVerified;
    }

    public int getMaxSlices() {
        return maxSlices;
    }

    public void setMaxSlices(int maxSlices) {
        this.maxSlices = maxSlices;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTaskMode() {
        return taskMode;
    }

    public void setTaskMode(int taskMode) {
        this.taskMode = taskMode;
    }

    /**
     * What a failure leads to: 1 paused, 2 waiting for retry, anything else failed. It is the task
     * mode.
     */
    public int getRetryType() {
        return taskMode;
    }

    public boolean isResumable() {
        // Uses the same mode values as getRetryType: with 1 or 2 a failure pauses the task or
        // waits for retry, so the task can go on.
        return taskMode == 1 || taskMode == 2;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * The request headers; the live map.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaderList(List<String> headerList) {
        this.headerList = headerList;
    }

    public List<String> getHeaderList() {
        return headerList;
    }

    public void setCookieList(List<String> cookieList) {
        this.cookieList = cookieList;
    }

    public List<String> getCookieList() {
        return cookieList;
    }

    /**
     * Extra parameters of the task; the live map.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Bytes per second at the last progress report.
     */
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getAlreadyDownloadSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public void setRunnable(boolean runnable) {
        this.runnable = runnable;
    }

    public boolean isRunnable() {
        return runnable;
    }

    /**
     * reason 1 pause, 2 cancel; false clears the flag.
     */
    public void setInterrupted(boolean interrupted, int reason) {
        this.interrupted = interrupted;
        this.interruptReason = reason;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public int getInterruptReason() {
        return interruptReason;
    }

    /**
     * Throws when the task was paused or canceled.
     */
    public void checkInterrupted() throws DownloadException {
        // Only the interrupted flag matters here; checkStatus covers runnable and the thread
        // state.
        if (interrupted) {
            throw new DownloadException(ERROR_INTERRUPTED,
                    "task interrupted by " + (interruptReason == INTERRUPT_PAUSE ? "pause" : "cancel"));
        }
    }

    /**
     * Throws when the task may not run (not runnable, or its thread was interrupted).
     */
    public void checkStatus() throws DownloadException {
        if (!runnable) {
            throw new DownloadException(ERROR_INTERRUPTED, "task is not runnable");
        }
        // isInterrupted does not clear the thread's flag, so later checks on the same thread keep
        // throwing.
        if (Thread.currentThread().isInterrupted()) {
            throw new DownloadException(ERROR_INTERRUPTED, "task thread interrupted");
        }
    }

    /**
     * checkStatus and checkInterrupted.
     */
    public void ensureRunning() throws DownloadException {
        // The order decides the message: a task that is both not runnable and interrupted reports
        // "not runnable". Both paths throw ERROR_INTERRUPTED, so the code alone does not tell them
        // apart.
        checkStatus();
        checkInterrupted();
    }

    public DownloadException getError() {
        return error;
    }

    public void setError(DownloadException error) {
        this.error = error;
    }

    /**
     * True once an error is recorded for the current round.
     */
    public boolean isFailed() {
        return error != null;
    }

    /**
     * Clears the recorded error for a new round.
     */
    public void resetStatus() {
        error = null;
    }

    public Future<?> getFuture() {
        return future;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Download time of earlier runs (before pauses), in milliseconds.
     */
    public long getPreviousDuration() {
        return previousDuration;
    }

    public void addElapsedTime(long millis) {
        // Adds up across runs; adding each run's time once when it stops gives the total active
        // time.
        previousDuration += millis;
    }

    /**
     * The slices of the current round; the live list.
     */
    public List<DownloadSlice> getSlices() {
        return slices;
    }

    public Settings getSettings() {
        return settings;
    }

    public HttpInfo getHttpInfo() {
        return httpInfo;
    }

    public DownloadStatistics getStatistics() {
        return statistics;
    }

    public DownloadInfo getDownloadInfo() {
        // The list is copied, and copying a synchronized list goes through its locked toArray.
        // Slices added or removed later do not show in the copy, but the slice objects are shared,
        // so their progress does.
        return new DownloadInfo(new ArrayList<>(slices));
    }

    public TaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean == null ? new TaskBean() : taskBean;
    }

    /**
     * Writes the task's state into its bean before a callback gets it.
     */
    public void prepareCallback() {
        // Writes into the same bean object that callbacks hold, unlike toTaskBean, which fills a
        // copy.
        fillBean(taskBean);
    }

    /**
     * A snapshot of the task as a bean.
     */
    public TaskBean toTaskBean() {
        // Starts from a copy of the bean so fields the task does not track survive, then
        // overwrites the tracked ones with the task's values.
        TaskBean bean = taskBean.copy();
        fillBean(bean);
        // Keeps the bean's URL when the task has none; otherwise the first URL wins.
        bean.setUrl(urlList.isEmpty() ? bean.getUrl() : urlList.get(0));
        bean.setFileName(fileName);
        bean.setSavePath(savePath);
        bean.setFileSize(fileSize);
        bean.setMaxSlices(maxSlices);
        bean.setPriority(priority);
        bean.setTaskMode(taskMode);
        // Headers are copied so later changes to the task's live map do not reach the snapshot.
        bean.setHeaders(new HashMap<>(headers));
        return bean;
    }

    private void fillBean(TaskBean bean) {
        bean.setTaskId(taskId);
        bean.setStatus(status);
        bean.setProgress(progress);
        bean.setRate(rate);
        bean.setFinishedSize(finishedSize);
        // The bean gets the final path, not the temporary path the slices write to.
        bean.setFilePath(getFinalPath());
    }

    /**
     * Deletes the temporary file.
     */
    public void clearFile() {
        String tmpPath = getTmpPath();
        if (!tmpPath.isEmpty()) {
            File file = FileUtils2.getFileByPath(tmpPath);
            // If deletion fails, deleteOnExit schedules it for when the JVM exits. Only the
            // temporary file is touched; the final file is kept.
            if (file.exists() && !file.delete()) {
                file.deleteOnExit();
            }
        }
    }

    /**
     * Forgets the slices, tried URLs and error once the task is removed.
     */
    public void clear() {
        // Status, URLs and paths are kept, so the object still describes the task after its round
        // data is dropped.
        slices.clear();
        triedUrls.clear();
        error = null;
        future = null;
    }

    /**
     * A copy with its own lists, maps, settings and HTTP info; futures and the error are not
     * copied.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies scalar fields, including status, progress and the interrupt flags. It
        // also shares object references such as taskBean, which stays the same object in both
        // tasks.
        DownloadTask copy = (DownloadTask) super.clone();
        copy.urlList = new ArrayList<>(urlList);
        copy.backupUrlList = backupUrlList == null ? null : new ArrayList<>(backupUrlList);
        // Tried URLs and slices start empty in the copy rather than being copied.
        copy.triedUrls = Collections.synchronizedList(new ArrayList<String>());
        copy.headers = new HashMap<>(headers);
        copy.params = new HashMap<>(params);
        copy.slices = Collections.synchronizedList(new ArrayList<DownloadSlice>());
        // Only threadNum carries over from the settings. HTTP info and statistics start fresh, and
        // the new DownloadStatistics takes the next task number.
        copy.settings = new Settings();
        copy.settings.setThreadNum(settings.getThreadNum());
        copy.httpInfo = new HttpInfo();
        copy.statistics = new DownloadStatistics();
        copy.future = null;
        copy.error = null;
        return copy;
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + taskId + ", name=" + getName() + ", status=" + status + ", progress=" + progress + "}";
    }

    /**
     * How the manager runs the task.
     */
    public static class Settings {
        private volatile int threadNum;

        public int getThreadNum() {
            return threadNum;
        }

        public void setThreadNum(int threadNum) {
            this.threadNum = threadNum;
        }
    }

    /**
     * The last response's status and headers (names lower-cased).
     */
    public static class HttpInfo {
        /**
         * A concurrent map, so headers can be written and read from different threads; it accepts
         * no null keys or values.
         */
        private final Map<String, List<String>> headers = new java.util.concurrent.ConcurrentHashMap<>();
        private volatile int responseCode;

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }
    }

    /**
     * The byte ranges of the task's slices.
     */
    public static class DownloadInfo {
        /**
         * Keeps the list it is given without copying it; getDownloadInfo passes in a fresh copy.
         */
        private final List<DownloadSlice> ranges;

        public DownloadInfo(List<DownloadSlice> ranges) {
            this.ranges = ranges;
        }

        public List<DownloadSlice> getRanges() {
            return ranges;
        }
    }
}
