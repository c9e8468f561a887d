/*
 * Holds default numbers for buffer size, request and thread counts, retries, timeouts, start
 * offset and slice limits as compile-time constants, so callers get the values copied in when they
 * compile.
 */
package app.download.net;

public class DownloadConstants {
    public final static int DEFAULT_BUFFER_SIZE = 32;
    public final static int DEFAULT_MAX_REQUESTS = 64;
    public final static int DEFAULT_THREAD_COUNT = 4;
    public final static int DEFAULT_MAX_RETRY_DELAY = 5;
    public final static int DEFAULT_RETRY_COUNT = 5;
    public final static int DEFAULT_CONNECT_TIMEOUT = 20;
    public final static int DEFAULT_READ_TIMEOUT = 20;
    public final static long DEFAULT_START_OFFSET = 0;
    public final static int DEFAULT_SLICE_THREADS = 9;
    public final static int DEFAULT_MAX_SLICES = 8;
}
