/*
 * One class serves both as the request a caller fills in and as the state snapshot the manager
 * hands to callbacks. The caller sets the URL, save location, sizes, headers, trace fields and
 * callback. The manager fills in the id, status, progress, finished size, rate and the path of the
 * finished file. copy makes the snapshot, so a callback that edits the copy's lists and maps
 * leaves the original bean unchanged.
 */
package app.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A download as the caller describes it (URL, where to save, expected size, headers, callback) and,
 * in the snapshots the manager hands back, its state (id, status, progress, sizes).
 * Status: 0 submitted, 1 running, 2 paused, 3 waiting for retry, 4 done, 5 failed.
 */
public class TaskBean {
    /**
     * -1 means no id has been assigned yet.
     */
    private long taskId = -1;
    private String url;
    private String name;
    private String fileName;
    private String savePath;
    private long fileSize;
    private int maxSlices;
    private int priority;
    private int taskMode;
    /**
     * headers starts empty, and setHeaders turns null into a new empty map, so headers is never
     * null. copy relies on this, because new HashMap<>(null) would throw NullPointerException.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Unlike headers, headerList, cookieList, extraParams and logInfo can stay null, and a null
     * list is what DownloadCallback.onPrepare describes as missing.
     */
    private List<String> headerList;
    private List<String> cookieList;
    private Map<String, String> extraParams;
    private Map<String, String> logInfo;
    private DownloadCallback callback;
    private int status;
    private int progress;
    private long finishedSize;
    private int rate;
    private String filePath;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The name shown for the task: its name, or its file name when it has none.
     */
    public String getName() {
        // Example: a null name and fileName "a.bin" give "a.bin". An empty name is not null, so it
        // is returned as it is.
        return name == null ? fileName : name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Where the finished file is (set in snapshots).
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Expected size in bytes, 0 when unknown.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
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

    /**
     * What a failed download becomes: 1 paused (resumable), 2 waiting for retry, else failed.
     */
    public int getTaskMode() {
        return taskMode;
    }

    public void setTaskMode(int taskMode) {
        this.taskMode = taskMode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public List<String> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<String> headerList) {
        this.headerList = headerList;
    }

    public List<String> getCookieList() {
        return cookieList;
    }

    public void setCookieList(List<String> cookieList) {
        this.cookieList = cookieList;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Trace fields sent with each request (trace_id is added when missing).
     */
    public Map<String, String> getLogInfo() {
        return logInfo;
    }

    public void setLogInfo(Map<String, String> logInfo) {
        this.logInfo = logInfo;
    }

    /**
     * The trace fields for the task's report; never null.
     */
    public Map<String, String> getTraceMap() {
        // With no logInfo, each call returns a new empty map that is not stored, so entries put
        // into it are lost; getLogInfo returns null in that case.
        return logInfo == null ? new HashMap<String, String>() : logInfo;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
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

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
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

    /**
     * A copy for a snapshot; lists and maps are copied too, the callback is shared.
     */
    public TaskBean copy() {
        TaskBean bean = new TaskBean();
        bean.taskId = taskId;
        // Strings cannot change, so the copy can share them; only the lists and maps below need
        // new instances.
        bean.url = url;
        bean.name = name;
        bean.fileName = fileName;
        bean.savePath = savePath;
        bean.fileSize = fileSize;
        bean.maxSlices = maxSlices;
        bean.priority = priority;
        bean.taskMode = taskMode;
        bean.headers = new HashMap<>(headers);
        bean.headerList = headerList == null ? null : new ArrayList<>(headerList);
        bean.cookieList = cookieList == null ? null : new ArrayList<>(cookieList);
        bean.extraParams = extraParams == null ? null : new HashMap<>(extraParams);
        bean.logInfo = logInfo == null ? null : new HashMap<>(logInfo);
        bean.callback = callback;
        bean.status = status;
        bean.progress = progress;
        bean.finishedSize = finishedSize;
        bean.rate = rate;
        bean.filePath = filePath;
        return bean;
    }
}
