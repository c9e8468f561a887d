/*
 * Collects one download's report fields in an instance: setters fill them during a run and getters
 * read them when reporting. Static atomic counters track exceptions, fatal errors and constructed
 * instances across the whole process. Each instance takes its number from the shared counter when
 * it is constructed, so numbering follows construction order. Constants and fixed fields supply
 * the SDK identity and the protocol values that every report carries.
 */
package app.download.util;

import calrolor.report.Logger2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What one download reports when it ends: where it went, how long it took, how big it was, how it
 * failed and how often it was retried. Failures outside a task (recordException,
 * recordFatalError) are counted for the whole process.
 */
public class DownloadStatistics {
    public static final String SDK_TYPE = "download";
    public static final String SDK_NAME = "networkkit-download";
    public static final String SDK_VERSION = "4.0.18.300";
    private static final String TAG = "DownloadStatistics";
    /**
     * Process-wide counters, atomic so threads can increment them without locks.
     */
    private static final AtomicInteger EXCEPTIONS = new AtomicInteger();
    private static final AtomicInteger FATAL_ERRORS = new AtomicInteger();
    private static final AtomicInteger STARTED_TASKS = new AtomicInteger();

    /**
     * Start as "" rather than null. setDomain and setServerIp store whatever they are given,
     * including null.
     */
    private String domain = "";
    private String serverIp = "";
    private long totalTime;
    private long fileSize;
    private int errorCode;
    private String errorMessage = "";
    private String protocol = "http/1.1";
    private String protocolImpl = "okhttp";
    private int networkType;
    private int connectRetry;
    private int readRetry;
    private int requestRetry;
    private int responseCode;
    /**
     * Assigned at construction: the first instance gets 1, the next 2, and so on. Every new
     * instance counts, whether or not it ever reports.
     */
    private final int taskNum = STARTED_TASKS.incrementAndGet();

    public static void recordException(Exception e) {
        EXCEPTIONS.incrementAndGet();
        // Logs only the exception's class name, not its message; a null exception logs an empty
        // name.
        Logger2.warn(TAG, "download exception: " + (e == null ? "" : e.getClass().getSimpleName()));
    }

    public static void recordFatalError(Throwable t) {
        FATAL_ERRORS.incrementAndGet();
        Logger2.warn(TAG, "download fatal error: " + (t == null ? "" : t.getClass().getSimpleName()));
    }

    public static int getExceptionCount() {
        return EXCEPTIONS.get();
    }

    public static int getFatalErrorCount() {
        return FATAL_ERRORS.get();
    }

    public String getSdkType() {
        return SDK_TYPE;
    }

    public String getSdkName() {
        return SDK_NAME;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getErrorCode() {
        // Returned as text, so the default 0 becomes "0".
        return String.valueOf(errorCode);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        // Null becomes "", so the message field is never null.
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProtocolImpl() {
        return protocolImpl;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    /**
     * Retries of reads within a slice.
     */
    public int getReadRetry() {
        return readRetry;
    }

    public void setRetryCount(int retryCount) {
        // Sets readRetry, the value that getReadRetry returns.
        this.readRetry = retryCount;
    }

    public int getRequestRetry() {
        return requestRetry;
    }

    public void setRequestRetry(int requestRetry) {
        this.requestRetry = requestRetry;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * How many downloads this process has started, this one included.
     */
    public int getTaskNum() {
        return taskNum;
    }
}
