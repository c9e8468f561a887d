/*
 * Downloads one byte range of a task's file on a worker thread and writes it into the shared
 * target file at the matching offset. run calls downloadOneSlice, which loops over attempts: build
 * a range request starting after the bytes already stored, connect through the connector, check
 * the result and status code, then stream the body through writeStream into a RandomAccessFile.
 * IOExceptions go to handleIOException, which either returns so the loop tries again or throws a
 * DownloadException that ends the slice. The slice's downloaded size grows only after each
 * buffered write, so a new attempt resumes exactly where the file stops. Success and failure reach
 * the listener while holding a lock on it.
 */
package app.download.slice;

import app.download.DownloadException;
import app.download.error.ErrorCodes;
import app.download.net.DownloadConnector;
import app.download.net.DownloadRequest;
import app.download.util.DownloadStatistics;
import app.download.util.FileUtils2;
import app.download.util.IoUtils2;
import calrolor.report.Logger2;
import app.download.util.StringUtils2;
import app.evrovia.RequestBody2;
import app.evrovia.interceptor.Response2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * description: 分片下载器
 * 1,一个分片下载器接手一个分片的下载，如果下载时出现可重试的IO错误，最多重试2次
 */
public class SliceDownloader implements Runnable {
    public static final String TAG = "DownloadSliceProcessor";

    public static final int INITIAL_CODE = 0;

    /**
     * Counts consecutive retryable IO failures; it is reset at the start of downloadOneSlice and
     * after every successful read in writeStream, so the limit of two retries applies only to
     * failures with no data received in between.
     */
    public int retryCount;
    /**
     * Cleared at the start of each attempt and set only once a response exists, so error messages
     * show an empty host when the attempt failed before a response arrived.
     */
    public String hostStr = "";
    public String httpVersion = "";
    public String url;
    /**
     * True once the body stream ended normally, or once an accepted but non-success status was
     * received; run relies on it when the file size is still 0.
     */
    public boolean sliceWritten;

    public boolean finished = false;

    public DownloadTask task;
    public DownloadSlice slice;
    public DownloadStatistics downloadStatus;

    /**
     * totalRead counts bytes taken from the network and totalWritten counts bytes flushed to the
     * file; they differ by whatever was buffered but never written, and both are only logged.
     */
    public long totalRead = 0;
    public long totalWritten = 0;
    public DownloadTaskListener listener = null;
    /**
     * Set true only after a slice passes run's checks and false on any failure.
     */
    public volatile boolean running = false;

    public DownloadConnector connector;

    public SliceDownloader(DownloadTask task, DownloadSlice slice, DownloadTaskListener listener, DownloadConnector connector) {
        this.retryCount = 0;
        this.url = "";
        this.sliceWritten = false;
        this.task = task;
        this.slice = slice;
        this.listener = listener;
        // The statistics object comes from the task, so the response code and retry count set here
        // are recorded on the task's statistics.
        this.downloadStatus = task.getStatistics();
        this.connector = connector;
    }

    /**
     * A null result, or a failed one carrying no exception, becomes code 1100; otherwise the
     * connector's own exception is rethrown so downloadOneSlice's catch blocks classify it
     * (IOException may be retried, DownloadException passes through, anything else becomes 1100).
     */
    private void checkConnectResult(DownloadConnector.ConnectResult result) throws Exception {
        if (result == null || (!result.isSuccess() && result.getException() == null)) {
            Logger2.error(TAG, "try connect failed, cause result is null");
            throw new DownloadException(1100, "tryConnect result == null");
        }
        if (!result.isSuccess()) {
            throw result.getException();
        }
    }

    /**
     * Only 200, 206 and 304 pass; -1 means no response and becomes 1110, 416 is reported with the
     * requested range, and any other status, for example 500, is thrown with the status itself as
     * the error code.
     */
    private void checkResponseCode(int httpResponseCode, long rangeStart, long rangeEnd) throws DownloadException {
        Logger2.info(TAG, "downloadTask name: " + this.task.getName() + ", the httpResponseCode is:" + httpResponseCode);
        if (httpResponseCode == -1) {
            String errorMsg = " thread download failed,response null, hostStr=" + this.hostStr;
            throw new DownloadException(1110, errorMsg);
        }
        if (httpResponseCode == 416) {
            String errorMsg = "server file is wrong : 416 response [package= " + task.getPackageName() + ", storeSize=" + task.getFileSize()
                    + ", fullSize=" + task.getFullSize() + ", rangeStart="
                    + rangeStart + ", rangeEnd=" + rangeEnd + ", hostStr=" + hostStr + "]";
            throw new DownloadException(httpResponseCode, errorMsg);
        } else if (httpResponseCode != HttpURLConnection.HTTP_OK && httpResponseCode != HttpURLConnection.HTTP_PARTIAL && httpResponseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {

            String errorMsg = "thread download failed:bad http response ["
                    + "responseCode=" + httpResponseCode
                    + ", hostStr=" + hostStr
                    + "]";
            throw new DownloadException(httpResponseCode, errorMsg);
        }
    }

    private void downloadOneSlice() throws DownloadException {
        task.checkStatus();
        task.checkInterrupted();

        Logger2.info(TAG, "downloadOneSlice begin, task:" + task.getName());
        retryCount = 0;
        url = slice.getUrl();

        // The host doubles as the request tag; if the URL is malformed it stays null and the
        // request is still attempted.
        String tag = null;
        try {
            URL url2 = new URL(url);
            tag = url2.getHost();
        } catch (MalformedURLException e2) {
            Logger2.error(TAG,
                    "downloadTask name: " + task.getName() + "downloadOneRangeWithOkHttp");
        }

        RandomAccessFile outputStream = null;
        InputStream inputStream = null;
        BufferedInputStream in = null;
        Response2 response2;

        // Each pass is one attempt; the loop ends only by return or by an exception, and
        // handleIOException returning normally is what triggers another pass.
        while (true) {
            response2 = null;
            try {
                hostStr = "";

                this.task.checkStatus();
                this.task.checkInterrupted();
                // Resumes after the bytes already stored, for example start 1000 with 300
                // downloaded requests 1300 up to the slice end.
                long rangeStart = slice.getStart() + slice.getDownloadedSize();
                long rangeEnd = slice.getEnd();
                Logger2.info(TAG, "downloadOneRange before connect, task:" + task.getName()
                        + ", host =" + tag + ", protocol=  range:"
                        + rangeStart + "~" + rangeEnd);

                DownloadRequest request = new DownloadRequest();
                request.url = url;
                request.requestTag = tag;
                request.rangeStart = rangeStart;
                request.rangeEnd = rangeEnd;
                request.resumable = true;
                request.headers = task.getHeaders();
                DownloadConnector.ConnectResult result = connector.connect(task, request);

                this.task.checkStatus();
                this.task.checkInterrupted();
                checkConnectResult(result);
                response2 = result.getResponse();

                long contentLength = response2.getBody().getContentLength();
                Logger2.info(TAG, "response content-length:" + contentLength);

                // 文件大小未知时，用响应长度推算文件总大小
                long oldFileSize = this.task.getFileSize();
                // Only when the size is unknown: with size 0, rangeStart 1300 and content length
                // 700, the file size becomes 2000.
                if (oldFileSize <= 0 && contentLength > 0) {
                    long oldTotalSize = contentLength + rangeStart;
                    Logger2.info(TAG, "downloadOneRange setFileSize from "
                            + this.task.getFileSize() + " to " + oldTotalSize);
                    this.task.setFileSize(oldTotalSize);
                }

                int responseCode = response2.getCode();
                this.hostStr = tag;
                downloadStatus.setResponseCode(response2.getCode()); // 设置http响应的状态

                RequestBody2 requestBody2 = response2.getRequestBody();

                // Header names from the response's request body are lowercased with Locale.ROOT so
                // their form does not depend on the device locale; a name that matches an existing
                // lowercased key replaces its value.
                Map<String, List<String>> requestheader = this.task
                        .getHttpInfo().getHeaders();
                if (requestBody2 != null) {
                    Map<String, List<String>> requestBody2HeaderMap = requestBody2.getHeaders();
                    if (requestBody2HeaderMap != null && !requestBody2HeaderMap.isEmpty()) {
                        for (Map.Entry<String, List<String>> entry : requestBody2HeaderMap.entrySet()) {
                            requestheader.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue());
                        }
                    }
                }

                this.task.getHttpInfo().setResponseCode(response2.getCode());
                Logger2.info(TAG, "hostStr=" + hostStr
                        + " httpVersion:" + httpVersion);
                checkResponseCode(responseCode, rangeStart, rangeEnd);

                // Statuses that passed checkResponseCode but are not success codes write nothing
                // and just mark the slice as written.
                if (StringUtils2.isSuccessCode(responseCode)) {
                    inputStream = response2.getBody().getInputStream();
                    // Returning here leaves sliceWritten false, so run's checks afterwards decide
                    // whether the slice failed.
                    if (inputStream == null) {
                        Logger2.error(TAG,
                                "get inputStream from response failed, " + " in == null");
                        return;
                    }
                    in
                            = new BufferedInputStream(inputStream);

                    try {
                        // Mode "rwd" makes each write of file content reach storage synchronously.
                        outputStream = FileUtils2.openRandomAccessFile(task.getFilePath(), "rwd");
                        // The file stores bytes from the task's start offset onward, so with start
                        // offset 500 and rangeStart 1300 writing begins at file position 800.
                        outputStream.seek(rangeStart - this.task.getStartOffset());
                    } catch (IOException exception) {
                        Logger2.errorWithThrowable(TAG, "downloadTask name: " + task.getName() + "get file failed", exception);
                        throw new DownloadException(1107, exception.getMessage());
                    }
                    writeStream(in, outputStream);
                } else {
                    sliceWritten = true;
                }
                return;
            } catch (IOException e) {
                Logger2.errorWithThrowable(TAG, "downloadTask name: " + task.getName() + "catch IO exception in downloadOneSlice: " + "hostStr = " + hostStr +
                        ", Cause:", e);
                handleIOException(e);
            } catch (DownloadException e) {
                Logger2.error(TAG, "downloadTask name: " + task.getName() + "catch DownloadException in downloadOneSlice");
                throw e;
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, "downloadTask name: " + task.getName() + "catch Exception in downloadOneSlice, error:", e);
                DownloadStatistics.recordException(e);
                throw new DownloadException(1100, e.getMessage());
            } finally {
                IoUtils2.closeQuietly(outputStream);
                IoUtils2.closeQuietly(inputStream);
                IoUtils2.closeQuietly(in);
                if (response2 != null) {
                    try {
                        response2.close();
                    } catch (IOException e7) {
                        Logger2.warn(TAG, "the response hasn't been closed!");
                    }
                }

                downloadStatus.setRetryCount(retryCount);
            }
        }
    }

    /**
     * Timeouts always count: the first and second give 1102 and retry, the third throws 110200.
     * Other exceptions are mapped by getErrorCode, and only the codes accepted by isRetryableCode
     * get the same two retries; any other code is thrown at once. An empty message is replaced by
     * "IO exception".
     */
    private void handleIOException(IOException e) throws DownloadException {
        String errorMessage = e.getMessage();
        boolean needTryNext;
        int resultCode;
        if (e instanceof SocketTimeoutException) {
            this.retryCount++;
            if (this.retryCount > 2) {
                resultCode = 110200;
                needTryNext = false;
            } else {
                resultCode = 1102;
                needTryNext = true;
            }
        } else {
            resultCode = getErrorCode(e);
            if (isRetryableCode(resultCode)) {
                this.retryCount++;
                if (this.retryCount > 2) {
                    needTryNext = false;
                } else {
                    needTryNext = true;
                }
            } else {
                needTryNext = false;
            }
        }
        if (!needTryNext) {
            Logger2.error(TAG, "downloadTask name: " + task.getName() + "DownloadSlice faile, retrycount=" + this.retryCount + ", code=" + resultCode);
            if (StringUtils2.isEmpty(errorMessage)) {
                Logger2.error(TAG, "downloadTask name: " + task.getName() + " , and the Exception is:" + e);
                errorMessage = "IO exception";
            }
            throw new DownloadException(resultCode, errorMessage);
        }
    }

    /**
     * 返回error code
     */
    private int getErrorCode(IOException e) {
        // An empty message gives 1100. Otherwise the lowercased message is mapped first, and any
        // result other than 1102 is returned directly; a 1102 from the message falls through to
        // codeFromException. A null exception yields 1102.
        String errorMessage;
        int resultCode = 1102;
        if (e == null) {
            errorMessage = null;
        } else {
            errorMessage = e.getMessage();
            if (StringUtils2.isEmpty(errorMessage)) {
                resultCode = 1100;
                return resultCode;
            } else {
                errorMessage = errorMessage.toLowerCase(Locale.ROOT);
                resultCode = ErrorCodes.codeFromMessage(errorMessage);
                Logger2.info(TAG,
                        "downloadTask name: " + task.getName() + ",the resultCode from errorMessage is:" + resultCode);
                if (resultCode != 1102) {
                    return resultCode;
                }
                resultCode = ErrorCodes.codeFromException(e, errorMessage);
            }
        }
        Logger2.info(TAG,
                "downloadTask name: " + task.getName() + ",the last resultCode is:" + resultCode);
        return resultCode;
    }

    /**
     * 检查分片是否未下载完整
     */
    private boolean isSliceSizeError() {
        // Applies only after a success status: with start 0 and end 999 the slice needs 1000
        // bytes, so a downloaded size of 900 counts as an error.
        return StringUtils2.isSuccessCode(task.getHttpInfo().getResponseCode())
                && slice
                .getEnd() - slice.getStart() + 1 > slice.getDownloadedSize();
    }

    private boolean isRetryableCode(int resultCode) {
        // 110200, the code for exhausted timeouts, is deliberately absent, so it is never retried
        // here.
        return resultCode == 110203
                || resultCode == 110204
                || resultCode == 110205
                || resultCode == 110201
                || resultCode == 110210;
    }

    private void notifyError(DownloadException e) {
        // Locking on the listener keeps downloaders that hold the same listener from invoking it
        // at the same moment; the other notify methods do the same.
        synchronized (listener) {
            listener.onSliceError(e, this);
        }
    }

    private void notifyWriteProgress() {
        synchronized (listener) {
            listener.onSliceProgress();
        }
    }

    private void notifySliceDone() {
        synchronized (listener) {
            listener.onSliceComplete();
        }
    }

    public DownloadSlice getSlice() {
        return slice;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    private void writeStream(BufferedInputStream in,
                             RandomAccessFile outputStream) throws IOException, DownloadException {
        // Reads arrive in 8 KB chunks and are gathered in a 1 MB buffer, so the file is written in
        // large blocks.
        byte[] byteBuf = new byte[8192];
        byte[] buffer = new byte[1048576];
        int bufferOffset = 0;
        int bytesRead;
        // Starting the timer 500 ms in the past makes the first time-based flush happen after
        // about 500 ms instead of a full second.
        long bufferStartTime = System.currentTimeMillis() - 500;
        try {
            while (true) {
                bytesRead = in.read(byteBuf);
                if (bytesRead <= 0) {
                    break;
                }
                // Any received data clears the failure count, so a stream that keeps making
                // progress can fail more than twice overall.
                this.retryCount = 0;
                this.totalRead += bytesRead;
                // 缓冲区将满或距上次写入超过1秒时，先把缓冲区写入文件
                if (bytesRead + bufferOffset > 1048576 || System.currentTimeMillis() > bufferStartTime + 1000) {
                    if (bufferOffset > 0) {
                        try {
                            outputStream.write(buffer, 0, bufferOffset);
                            bufferStartTime = System.currentTimeMillis();
                            // The downloaded size grows only after a successful write, keeping it
                            // equal to what is on disk, which is what the next attempt's range
                            // start depends on.
                            this.slice.setDownloadedSize(this.slice.getDownloadedSize() + bufferOffset);
                            this.totalWritten += bufferOffset;
                        } catch (IOException e3) {
                            Logger2.errorWithThrowable(TAG, "downloadTask name: " + task.getName() + "write file failed:", e3);
                            throw new DownloadException(1108, e3.getMessage());
                        }
                        bufferOffset = 0;
                        notifyWriteProgress();
                    }
                }
                System.arraycopy(byteBuf, 0, buffer, bufferOffset, bytesRead);
                bufferOffset += bytesRead;
                // Checked after every chunk so a cancel or interrupt is noticed within one read.
                task.checkStatus();
                task.checkInterrupted();
            }
            if (bufferOffset > 0) {
                try {
                    outputStream.write(buffer, 0, bufferOffset);
                    this.slice.setDownloadedSize(this.slice.getDownloadedSize() + bufferOffset);
                    this.totalWritten += bufferOffset;
                } catch (IOException ex) {
                    Logger2.errorWithThrowable(TAG, "downloadTask name: " + task.getName() + "write file failed:", ex);
                    throw new DownloadException(1108, ex.getMessage());
                }
                bufferOffset = 0;
                notifyWriteProgress();
            }
            this.sliceWritten = true;
        } finally {
            // On an exception the buffered bytes are still written so the stored size matches the
            // file and a retry does not request them again; a write failure here is only logged so
            // the original exception propagates.
            if (bufferOffset > 0) {
                try {
                    outputStream.write(buffer, 0, bufferOffset);
                    this.slice.setDownloadedSize(this.slice.getDownloadedSize() + bufferOffset);
                    this.totalWritten += bufferOffset;

                    notifyWriteProgress();
                } catch (IOException ex) {
                    Logger2.errorWithThrowable(TAG, "downloadTask name: " + task.getName() + "write file failed:", ex);
                }
            }
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Logger2.info(TAG,
                "one download thread begin: " + task.getName()
                        + " thread:" + Thread.currentThread().getId()
                        + " start pos= " + slice.getStart());

        try {
            downloadOneSlice();
            // If the size is still 0 because neither the task nor the response supplied it, only
            // sliceWritten shows completion; otherwise the byte count is compared with the range.
            if (task.getFileSize() == 0) {
                if (!sliceWritten) {
                    throw new DownloadException(1100, "download slice is not finish");
                }
            } else if (isSliceSizeError()) {
                throw new DownloadException(1100, "download slice size is error");
            }
            this.running = true;
            notifySliceDone();
        } catch (DownloadException e) {
            Logger2.errorWithThrowable(TAG, "DownloadException one download slice failed: task=" + task.getName() + ", error:", e);
            this.running = false;
            notifyError(e);
        } catch (Throwable e) {
            Logger2.errorWithThrowable(TAG, "Throwable one download slice failed: task=" + task.getName() + ", error:", e);
            this.running = false;
            notifyError(new DownloadException(1100, e.getMessage()));
        } finally {
            Logger2.info(TAG, "one download thread end: " + "task=" + task.getName()
                    + ", sliceId= " + slice.getId() + ", start = "
                    + slice.getStart() + " , totalRead = " + totalRead + ", totalWrite=" + totalWritten);

        }
    }
}
