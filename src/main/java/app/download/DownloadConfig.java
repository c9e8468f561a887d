/*
 * Holds the tunable download settings with their defaults, such as 5 retries, 4 threads, 8 slices
 * and 5 redirects. Only setMaxFileSize checks its input. All fields are public, so assigning a
 * field directly skips that check.
 */
package app.download;

public class DownloadConfig {
    public int retryCount = 5;
    public int threadCount = 4;
    public int bufferSize = 64;
    public int maxConnections = 32;
    /**
     * 0 is also the value setMaxFileSize stores for any out-of-range input.
     */
    public long maxFileSize = 0L;
    public int connectTimeout = 20;
    public int readTimeout = 20;
    public int maxSlices = 8;
    public int maxRedirects = 5;
    public int priority = 9;

    public int getPriority() {
        return priority;
    }

    public int getMaxSlices() {
        return maxSlices;}

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMaxSlices(int maxSlices) {
        this.maxSlices = maxSlices;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        // Negative sizes and sizes above Integer.MAX_VALUE are stored as 0. For example,
        // 3000000000L becomes 0, while 2147483647L is kept.
        this.maxFileSize = maxFileSize < 0 || maxFileSize > Integer.MAX_VALUE ? 0 : maxFileSize;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        // Like the other plain setters, this stores any value as given, including zero or negative
        // numbers.
        this.readTimeout = readTimeout;
    }
}
