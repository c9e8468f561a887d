/*
 * Runs one download task from start to finish. It checks the task's URLs and size, then tries each
 * primary URL and then each backup URL in turn. For each round it splits the byte range into one
 * or two slices, and SliceDownloader workers fetch them in parallel on downloadExecutor. The
 * workers report back through the listener methods, which add up progress, record the first error
 * and wake the run thread waiting on the shared lock. After a round the temp file's length and
 * optional SHA-256 are checked, the file is renamed to its final path, and callbacks are posted on
 * callbackExecutor; whatever the outcome, the finally block cleans up stored state by status and
 * reports statistics.
 */
package app.download.slice;

import com.hihonor.framework.common.StringUtils;

import app.download.DownloadCallback;
import app.download.DownloadException;
import app.download.TaskBean;
import app.download.db.DownloadDao;
import app.download.error.ErrorCodes;
import app.download.net.DownloadConnector;
import app.download.net.NetworkUtils;
import app.download.util.DownloadSettings;
import app.download.util.DownloadStatistics;
import app.download.util.FileUtils2;
import app.download.util.IoUtils2;
import calrolor.report.Logger2;
import app.download.util.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * The listener methods let SliceDownloader instances feed errors, completion and progress back
 * into the shared fields below. run reads those fields while it waits on lock.
 */
public class DownloadTaskProcessor implements Runnable, DownloadTaskListener {
    public static final String TAG = "DownloadTaskProcessor";
    public ExecutorService downloadExecutor;
    public DownloadTask downloadTask;
    public DownloadDao dbHelper = null;
    /**
     * The run's entry, keyed by task id, is removed from this map when the task finishes with
     * status 1, 3, 4 or 5.
     */
    public Map<?, ?> runningTasks = null;
    /**
     * Holds one downloader per slice submitted in the current round and is cleared between rounds.
     * allSlicesDone and buildSliceDebugInfo read it, and onSliceError ignores any downloader that
     * is not in it.
     */
    public List<SliceDownloader> threads = new ArrayList<SliceDownloader>();
    /**
     * Set to true only by doDownloadOnce when a round passes its checks. run uses it to choose
     * between the success path and the error path.
     */
    public boolean downloadSuccess = false;
    /**
     * Monitor used by waitAllSliceThreadsDone and notifyWaiters; an empty byte array serves only
     * as the lock object.
     */
    public Object lock = new byte[0];
    public boolean hasError = false;
    public ExecutorService callbackExecutor;
    public DownloadStatistics statistics;
    public DownloadConnector errorListener;
    /**
     * One-based index into the collected URL list; round n downloads from urlList[n - 1].
     * resolveHostAddress reports roundCount - 1 as the request retry count.
     */
    public int roundCount = 0;
    public int progressRate = 0;
    /**
     * The next three fields describe the last progress report sent. reportProgress throttles
     * against them and computes the rate from them.
     */
    public int lastPercent = 0;
    public long lastProgressTime = 0L;
    public long lastFinishedSize = 0L;

    /**
     * downloadTask must not be null here, because its statistics object is read once and kept for
     * the life of this processor.
     */
    public DownloadTaskProcessor(ExecutorService downloadExecutor, DownloadTask downloadTask, Map<?, ?> runningTasks, ExecutorService callbackExecutor, DownloadConnector errorListener) {
        this.downloadExecutor = downloadExecutor;
        this.downloadTask = downloadTask;
        this.runningTasks = runningTasks;
        this.callbackExecutor = callbackExecutor;
        this.statistics = downloadTask.getStatistics();
        this.errorListener = errorListener;
    }

    /**
     * Optional. When dbHelper is null, slices are neither restored nor persisted, and every
     * database step below is skipped.
     */
    public void setDbHelper(DownloadDao dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Primary URLs come first and backups after, so the rounds try backups only once the primaries
     * are used up. Either list may be null, and duplicates are kept.
     */
    private List<String> collectUrls() {
        List<String> urlList = new ArrayList<>();
        if (downloadTask.getUrlList() != null) {
            urlList.addAll(downloadTask.getUrlList());
        }
        if (downloadTask.getBackupUrlList() != null) {
            urlList.addAll(downloadTask.getBackupUrlList());
        }
        return urlList;
    }

    /**
     * Restores the task's stored slices when they pass checkSlices, or else builds fresh ones.
     * Either way the result replaces the contents of the task's own slice list.
     */
    private void initDownloadSlices(String url) throws DownloadException {
        Logger2.i(TAG, "initDownloadSlices " + "name: " + downloadTask.getName() + " begin " + "initDownloadSlices " + url);
        downloadTask.ensureRunning();
        List<DownloadSlice> downloadSlices = new ArrayList<>();

        if (dbHelper != null) {
            downloadSlices = dbHelper.getSlices(downloadTask.getId());
            for (DownloadSlice slice : downloadSlices) {
                // Restored slices keep their ranges and finished counts but take this round's URL.
                // A round on a backup URL therefore resumes where the previous URL stopped.
                slice.setUrl(url);
            }
            checkSlices(downloadSlices);
        }

        // Reached when nothing was stored or checkSlices discarded the stored slices; the old slice
        // rows are removed before fresh slices are inserted.
        if (downloadSlices.size() == 0) {
            Logger2.i(TAG, "initDownloadSlices " + "new " + "sliceinfo");
            if (dbHelper != null) {
                dbHelper.deleteSlices(downloadTask.getId());
            }
            long fileSize = downloadTask.getFileSize();
            // files below 2 MB are downloaded in a single slice, larger ones in two
            int num = fileSize < 2097152L ? 1 : 2;

            // With fileSize 5,000,001 there are 2 slices and sliceSize is 2,500,000. Slice 0
            // covers 0..2,499,999, and slice 1 covers 2,500,000..5,000,000 because the last end is
            // forced to fileSize - 1, so it also takes any remainder. With fileSize 0 the single
            // slice is 0..-1.
            long sliceSize = fileSize / num;
            for (int i = 0; i < num; i++) {
                long start = sliceSize * i;
                long end = start + sliceSize - 1;
                if (i == num - 1) {
                    end = fileSize - 1;
                }
                // The offset shifts both ends to absolute positions. With offset 100 and one
                // 1000-byte slice, the range becomes 100..1099, which is the bound checkSlices
                // later tests against offset + fileSize.
                start += downloadTask.getOffset();
                end += downloadTask.getOffset();
                DownloadSlice slice = new DownloadSlice(downloadTask.getId(), i, start, end);
                Logger2.i(TAG, "initDownloadSlices " + "sliceinfo: " + downloadTask.getId() + " " + start + "~" + end + "," + "url:" + url);
                slice.setUrl(url);
                slice.setTaskId(downloadTask.getId());
                slice.setManagerName(downloadTask.getManagerName());
                downloadSlices.add(slice);
                if (dbHelper != null) {
                    // Each new slice is stored as soon as it is created, so a later run can
                    // restore it together with its finished count.
                    dbHelper.insertSlice(slice);
                }
            }
        }
        // Clearing and refilling keeps the same list instance. Code that already holds getSlices()
        // sees the new slices.
        downloadTask.getSlices().clear();
        downloadTask.getSlices().addAll(downloadSlices);
        Logger2.i(TAG, "initDownloadSlices finish " + "name: " + downloadTask.getName() + ", slice size=" + downloadTask.getSlices().size());
    }

    /**
     * Submits one SliceDownloader per slice that still has bytes left; slices that are already
     * complete from an earlier run are skipped.
     */
    private void startSliceThreads() throws DownloadException {
        Logger2.i(TAG, "startSliceThread " + "name: " + downloadTask.getName());
        downloadTask.ensureRunning();
        List<DownloadSlice> slices = downloadTask.getSlices();
        for (DownloadSlice slice : slices) {
            boolean alreadydowmload;
            Logger2.i(TAG, "sliceItem" + ":" + slice.getStart() + "|" + slice.getEnd() + "|" + slice.getFinished());
            // A slice is always submitted when the size is unknown or its end is not positive, as
            // with the 0..-1 slice. Otherwise it is submitted only while start + finished <= end.
            // For 0..999, finished 999 is submitted and finished 1000 is skipped.
            alreadydowmload = downloadTask.getFileSize() > 0 && slice.getEnd() > 0;
            if (!alreadydowmload || slice.getStart() + slice.getFinished() <= slice.getEnd()) {

                SliceDownloader sliceDownloader = new SliceDownloader(downloadTask, slice, this, errorListener);
                // The downloader joins threads before it is submitted, so a submission that is
                // rejected still leaves it in threads without a future.
                threads.add(sliceDownloader);

                try {
                    Future future = downloadExecutor.submit(sliceDownloader);
                    slice.setFuture(future);
                } catch (RejectedExecutionException e) {
                    Logger2.w(TAG, "This Task has taskExecutor RejectedExecutionException!");
                }

                Logger2.i(TAG, "summit task:" + downloadTask.getName() + " slice thread, start=" + slice.getStart()
                        + " end=" + slice.getEnd() + " finished=" + slice.getFinished());
            } else {
                Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + "one thread already download finished before, ingnore");
            }
        }
        Logger2.i(TAG, "end " + "startSliceThread");
    }

    /**
     * cancel(true) may interrupt workers that are running; slices that never got a future are
     * skipped.
     */
    private void cancelSliceFutures() {
        for (DownloadSlice slice : downloadTask.getSlices()) {
            Future future = slice.getFuture();
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    /**
     * Blocks the run thread until allSlicesDone or the task has failed. Each wake-up calls
     * ensureRunning, so a stopped task is noticed within about 400 ms even without a notify. An
     * interrupt is logged and the loop carries on.
     */
    private void waitAllSliceThreadsDone() throws DownloadException {
        synchronized (lock) {
            while (!allSlicesDone() && !downloadTask.isFailed()) {
                downloadTask.ensureRunning();
                try {
                    // wait releases lock, which lets notifyWaiters on a worker's thread take it
                    // and end the wait early.
                    lock.wait(400L);
                } catch (InterruptedException e) {
                    Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " waitAllDownloadThreadsDone interrupted");
                }
            }
        }
        Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " waitAllDownloadThreadsDone finished");
    }

    /**
     * Called by onSliceComplete and onSliceError so that the waiting run thread checks its loop
     * condition at once rather than after its 400 ms timeout.
     */
    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Adds up the finished bytes of all slices, throttles the report, then sets rate, progress and
     * finished size, stores the slices and posts onProgress. Passing completed = true lifts the
     * time limit but not the need for a higher percent.
     */
    private void reportProgress(boolean completed) {
        long currentTime = System.currentTimeMillis();
        long fileSize = downloadTask.getFileSize();
        long finished = 0;

        List<DownloadSlice> slices = downloadTask.getSlices();
        for (DownloadSlice slice : slices) {
            finished += slice.getFinished();
            Logger2.i(TAG, "getslinceSize" + ":" + slice.getFinished());
        }
        Logger2.i(TAG, "getslinceSize over");

        if (0 == fileSize) {
            // unknown size: report at most every 1.5 s unless forced
            if (currentTime - lastProgressTime < 1500 && !completed) {
                return;
            }

            // The rate is bytes since the last report divided by the seconds elapsed. For example,
            // 3,000,000 bytes over 1.5 s gives 2,000,000 byte/sec.
            double duration = (currentTime - lastProgressTime) / 1000.0;
            int rate = (int) ((finished - lastFinishedSize) / duration);

            downloadTask.setRate(rate);
            downloadTask.setProgress(0);
            downloadTask.setFinishedSize(finished);

            lastProgressTime = currentTime;
            lastFinishedSize = finished;

            updateSlicesProgress();
            Logger2.i(TAG, "[TASK:" + downloadTask.getName() + "|" + downloadTask.getId() + " Progress]" + "FileSize:" + fileSize +
                    ", Finished:" + finished + ", Progress" + 0 + "%" + ", Rate:" + downloadTask.getRate() + " byte/sec");

            notifyProgress();
            return;
        }

        // The percent is truncated. For example, 1,234,567 of 5,000,000 bytes is 24.69, which
        // becomes 24.
        int percent = (int) ((double) finished / (double) fileSize * 100);

        int percentChanged = percent - progressRate;
        // progressRate is only ever set to 0 here, so percentChanged equals percent. The interval
        // is 800 ms below 5 % and 1500 ms from then on.
        int currentInterval = percentChanged < 5 ? 800 : 1500;

        // report only on progress, and only after the interval or a jump of 10% unless forced
        int percentDiff = percent - lastPercent;
        // With lastPercent 20, percent 24 and 500 ms since the last report, 500 < 1500 and 4 < 10,
        // so nothing is sent; percent 31 is sent at once. A call at an unchanged percent returns
        // early even when completed is true.
        if (percentDiff <= 0 || (currentTime - lastProgressTime < currentInterval && percentDiff < 10 && !completed)) {
            return;
        }

        double duration = (currentTime - lastProgressTime) / 1000.0;
        int rate = (int) ((finished - lastFinishedSize) / duration);

        downloadTask.setRate(rate);
        downloadTask.setProgress(percent);
        downloadTask.setFinishedSize(finished);

        lastProgressTime = currentTime;
        lastFinishedSize = finished;
        lastPercent = percent;

        Logger2.i(TAG, "[TASK:" + downloadTask.getName() + "|" + downloadTask.getId() + " Progress]" + "FileSize:" + fileSize +
                ", Finished:" + finished + ", Progress" + percent + "%" + ", Rate:" + downloadTask.getRate() + " byte/sec");

        updateSlicesProgress();
        notifyProgress();
    }

    /**
     * Writes every slice row and recomputes the task's finished size from the slices. Without
     * dbHelper it does nothing, and the finished size then changes only in reportProgress.
     */
    private void updateSlicesProgress() {
        if (dbHelper == null) {
            return;
        }

        long totalFinished = 0;
        for (DownloadSlice slice : downloadTask.getSlices()) {
            totalFinished += slice.getFinished();
            dbHelper.updateSlice(slice);
        }
        downloadTask.setFinishedSize(totalFinished);
    }

    /**
     * Called between rounds. Setting lastProgressTime to now makes the next round's first rate
     * measure from the round's start.
     */
    private void resetRoundState() {
        progressRate = 0;
        lastPercent = 0;
        lastProgressTime = System.currentTimeMillis();
        lastFinishedSize = 0;
    }

    private void persistTask() {
        if (null != dbHelper) {
            dbHelper.updateTask(downloadTask);
        }
    }

    /**
     * Checks the length only when the size is known, then checks the hash. A mismatch sets the
     * task error (code 1105 for length, 1104 for hash) and returns false. An IOException is thrown
     * as code 1109, which ends all rounds through run's catch instead of moving on to the next
     * URL.
     */
    private boolean checkDownloadedFile() throws DownloadException {
        downloadTask.ensureRunning();

        Logger2.i(TAG, "begin " + "checkDownloadedFile" + ", task:" + downloadTask.getName());
        // Cleared first so that a true value from an earlier check cannot remain; only
        // verifyFileHash sets it again.
        downloadTask.setHashVerified(false);

        RandomAccessFile raf = null;
        try {
            raf = FileUtils2.openRandomAccessFile(downloadTask.getTmpPath(), "r");
            if (downloadTask.getFileSize() > 0 && raf.length() != downloadTask.getFileSize()) {
                String errMsg = "checkDownloadedFile " + "error" + ": " + "file length wrong " + " fileSize= " + raf.length()
                        + buildSliceDebugInfo();
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() +
                        errMsg);
                hasError = true;
                downloadTask.setError(new DownloadException(1105, errMsg));
                return false;
            }

            boolean hashOk = verifyFileHash();
            if (hashOk) {
                Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + "checkDownloadedFile succeed");
                return true;
            } else {
                String errMsg = "checkDownloadedFile " + "error : file " + "hash error. " + " , fullHash="
                        + (StringUtils2.isEmpty(downloadTask.getFullHash()) ? "null" : downloadTask.getFullHash())
                        + buildSliceDebugInfo();
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + errMsg);
                hasError = true;
                downloadTask.setError(new DownloadException(1104, errMsg));
                return false;
            }
        } catch (IOException e) {
            hasError = false;
            Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "checkDownloadedFile IOException:", e);
            throw new DownloadException(1109, e.getMessage());
        } finally {
            // Runs on every path, including both early returns, so the file handle is released
            // before the caller moves on.
            IoUtils2.close(raf);
        }
    }

    /**
     * Empties the stored list, and resets file and progress, when the temp file is gone or any
     * slice starts or ends at or beyond offset plus fileSize. The caller then slices afresh. With fileSize 0
     * the slices are kept unchecked.
     */
    private void checkSlices(List<DownloadSlice> slices) {
        if (slices == null || slices.isEmpty()) {
            return;
        }

        File file = FileUtils2.getFileByPath(downloadTask.getTmpPath());
        // Without the temp file, the finished counts in the stored slices refer to data that no
        // longer exists.
        if (!file.exists()) {
            Logger2.w(TAG, "checkDownloadSlices " + "name: " + downloadTask.getName() + "tmpFile is not exists");
            slices.clear();
            resetTaskProgress();
            return;
        }

        if (downloadTask.getFileSize() == 0) {
            Logger2.w(TAG, "checkDownloadSlices " + "filezero can not check");
            return;
        }

        boolean correctRange = true;
        for (DownloadSlice slice : slices) {
            // With offset 100 and fileSize 1000 the limit is 1100. A slice ending at 1099 passes,
            // and one ending at 1100 discards the whole list.
            long limit = downloadTask.getOffset() + downloadTask.getFileSize();
            if (slice.getStart() >= limit || slice.getEnd() >= limit) {
                correctRange = false;
                break;
            }
        }

        if (!correctRange) {
            slices.clear();
            resetTaskProgress();
            Logger2.w(TAG, "checkDownloadSlices " + "name: " + downloadTask.getName() + "range is wrong ,reset");
        }
    }

    /**
     * Calls clearFile and zeroes the counters so that the fresh slices built by initDownloadSlices
     * start from byte 0.
     */
    private void resetTaskProgress() {
        downloadTask.clearFile();
        downloadTask.setFinishedSize(0);
        downloadTask.setProgress(0);
    }

    /**
     * With no expected hash it returns true without hashing and hashVerified stays false. The
     * comparison ignores case, so upper- and lower-case hex digests match.
     */
    private boolean verifyFileHash() {
        String expectedHash = downloadTask.getFullHash();
        if (!StringUtils2.isEmpty(expectedHash)) {
            String actualHash = IoUtils2.calculateFileHash(downloadTask.getTmpPath(), "SHA-256");
            if (!expectedHash.equalsIgnoreCase(actualHash)) {
                Logger2.e(TAG, "file sha256 check failed, expect:" + expectedHash + ", actual:" + actualHash);
                return false;
            }
            Logger2.i(TAG, "file sha256 check succeed");
            downloadTask.setHashVerified(true);
        } else {
            Logger2.w(TAG, "checkDownloadedFile " + "warning: " + "file sha256 is null");
        }
        return true;
    }

    /**
     * The primary list must not be empty. The backup list is optional, but each of its entries is
     * checked the same way. A fileSize of 0 passes as unknown and a negative one is rejected;
     * every failure uses code 1103.
     */
    private void checkTaskParams() throws DownloadException {
        List<String> urlList = downloadTask.getUrlList();
        if (urlList == null || urlList.isEmpty()) {
            Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "before download, " + "check task failed:" + "urlList is null");
            throw new DownloadException(1103, "urlList is null");
        }

        Logger2.i(TAG, "check " + "checkUrls");
        checkUrlList(urlList);

        List<String> backupList = downloadTask.getBackupUrlList();
        if (backupList != null) {
            Logger2.i(TAG, "check " + "bakUrlList" + ": " + backupList);
            checkUrlList(backupList);
        }

        if (downloadTask.getFileSize() < 0) {
            String errMsg = "[fileSize=" + downloadTask.getFileSize() + ", backupFileSize=" + downloadTask.getBackupFileSize()
                    + ", alreadyDownloadSize=" + downloadTask.getAlreadyDownloadSize() + ", roundCount=" + roundCount + "]";
            Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "before download, " +
                    "check task failed:" + "fileSize is wrong " + errMsg);
            throw new DownloadException(1103, "fileSize is wrong " + errMsg);
        }
    }

    /**
     * Stops at the first bad entry, testing emptiness, then the http prefix, then parsing.
     */
    private void checkUrlList(List<String> urls) throws DownloadException {
        if (urls == null) {
            return;
        }

        for (String url : urls) {
            if (StringUtils2.isEmpty(url)) {
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "before download, " + "check task failed:" + "dispatchUrl is null");
                throw new DownloadException(1103, "dispatchUrl is null");
            }
            if (!isHttpUrl(url)) {
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "before Upload, " +
                        "check task failed:" + "url is not http or https");
                throw new DownloadException(1103, "url is not http or https");
            }
            try {
                // The URL object is thrown away; only its parse failure matters.
                new URL(url);
            } catch (MalformedURLException e) {
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "before download, check task failed:" + "url is wrong ");
                throw new DownloadException(1103, "url is wrong ");
            }
        }
    }

    /**
     * Handles a DownloadException that escaped run. Resumable tasks get their status from the
     * retry type and others get 5. The error goes into statistics before onError is posted.
     */
    private void onDownloadFailed(DownloadTask task, DownloadException exception) {
        final DownloadCallback callback = task.getTaskBean().getCallback();

        if (task.isResumable()) {
            updateStatusAfterFailure();
        } else {
            task.setStatus(5);
        }

        statistics.setErrorCode(exception.getErrorCode());
        statistics.setErrorMessage(exception.getErrorMessage());

        if (callback != null) {
            task.prepareCallback();
            // Listener code runs on callbackExecutor, so a slow callback does not hold up the
            // download thread; the returned string is used only as the future's value.
            callbackExecutor.submit(new Callable<String>() {
                @Override
                public String call() {
                    callback.onError(task.getTaskBean(), exception);
                    return "Task " + "name: " + task.getName() + " " + "exception";
                }
            });
        }

        Logger2.e(TAG, "quit download_runnable, result : failed, error_code:" + exception.getErrorCode() + ", " + " name:" + task.getName(), exception);
    }

    /**
     * Added to the checkDownloadedFile error messages. It has one bracketed entry per downloader
     * in threads, showing its range, counters and host.
     */
    private String buildSliceDebugInfo() {
        StringBuilder debugInfo = new StringBuilder();
        debugInfo.append(" package=").append(downloadTask.getPackageName())
                .append(", storesize=").append(downloadTask.getFileSize())
                .append(", hasSliceData=");

        for (SliceDownloader downloader : threads) {
            debugInfo.append(" [threadDownloadInfo ")
                    .append("start=").append(downloader.getSlice().getStart())
                    .append(", end=").append(downloader.getSlice().getEnd())
                    .append(", finished=").append(downloader.getSlice().getFinished())
                    .append(", totalRead=").append(downloader.totalRead)
                    .append(", totalWrite=").append(downloader.totalWritten)
                    .append(", lengthCheckedBeforeDownload=").append(downloader.finished)
                    .append(", hostStr=").append(downloader.hostStr)
                    .append("] ");
        }

        return debugInfo.toString();
    }

    /**
     * Returns false as soon as any downloader's isRunning is false. With an empty threads list it
     * returns true, so a round that submitted no slice passes the wait at once.
     */
    private boolean allSlicesDone() {
        for (SliceDownloader slice : threads) {
            if (!slice.isRunning()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills in statistics for reportStatistics. Elapsed time is added to the task only at status
     * 2. The host and IP come from the first tried URL, and on a parse or lookup failure they stay
     * empty; the finally block stores them either way.
     */
    private void resolveHostAddress() {
        statistics.setNetworkType(NetworkUtils.getNetworkType());
        statistics.setRequestRetry(roundCount - 1);
        if (null != downloadTask) {
            statistics.setFileSize(downloadTask.getAlreadyDownloadSize());

            long currentTime = System.currentTimeMillis();
            long duration = currentTime - downloadTask.getStartTime();
            // The total time is the task's stored earlier duration plus the time since this
            // round's start time.
            statistics.setTotalTime(downloadTask.getPreviousDuration() + duration);
            int currentStatus = downloadTask.getStatus();
            if (2 == currentStatus) {
                downloadTask.addElapsedTime(duration);
            }

            // triedUrls receives the whole URL list each round, so index 0 is the first primary
            // URL whichever round was running.
            if (downloadTask.getTriedUrls().isEmpty()) {
                return;
            }
            String url = downloadTask.getTriedUrls().get(0);
            if (StringUtils2.isBlank(url)) {
                return;
            }

            String host = "";
            String addr = "";
            try {
                URL urlObj = new URL(url);
                host = urlObj.getHost();

                // getByName performs a blocking DNS lookup; it runs from run's finally block after
                // the download has ended.
                InetAddress inetAddress = InetAddress.getByName(host);
                addr = inetAddress.getHostAddress();
            } catch (MalformedURLException e) {
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "MalformedURLException", e);
            } catch (UnknownHostException e) {
                Logger2.e(TAG, "downloadTask name: " + downloadTask.getName() + "UnknownHostException", e);
            } finally {
                statistics.setDomain(host);
                statistics.setServerIp(addr);
            }
        }
    }

    /**
     * Builds the event in a fixed key order and hands it to DownloadSettings.report. The error
     * message is anonymized before it is added.
     */
    private void reportStatistics() {
        Map<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("sdk_type", statistics.getSdkType());
        eventMap.put("sdk_name", statistics.getSdkName());
        eventMap.put("sdk_version", statistics.getSdkVersion());

        eventMap.put("domain", statistics.getDomain());
        eventMap.put("server_ip", statistics.getServerIp());
        eventMap.put("total_time", String.valueOf(statistics.getTotalTime()));
        eventMap.put("file_size", String.valueOf(statistics.getFileSize()));
        eventMap.put("error_code", statistics.getErrorCode());
        eventMap.put("error_message", StringUtils.anonymizeMessage(statistics.getErrorMessage()));
        eventMap.put("restclien_version_code", String.valueOf(40018300));

        eventMap.put("protocol", statistics.getProtocol());
        eventMap.put("protocol_impl", statistics.getProtocolImpl());
        Logger2.i(TAG, "error_code: " + statistics.getErrorCode());

        eventMap.put("network_type", String.valueOf(statistics.getNetworkType()));

        eventMap.put("connect_retry", String.valueOf(statistics.getConnectRetry()));
        eventMap.put("read_retry", String.valueOf(statistics.getReadRetry()));
        eventMap.put("request_retry", String.valueOf(statistics.getRequestRetry()));

        eventMap.put("task_num", String.valueOf(statistics.getTaskNum()));

        if (null != downloadTask) {
            Map<String, String> traceMap = downloadTask.getTaskBean().getTraceMap();

            // Without a trace_id in the task's trace map, a random UUID is used and the map's
            // other entries are left out. With one, every entry is copied, replacing any key of
            // the same name.
            if (null == traceMap.get("trace_id")) {
                eventMap.put("trace_id", UUID.randomUUID().toString());
            } else {
                eventMap.putAll(traceMap);
            }
        }
        DownloadSettings.report(eventMap);
    }

    /**
     * For statuses 1, 3 and 5 it clears the file, deletes the task and slice rows, and drops the
     * running-map entry. For 4, the status run sets on success, it keeps the renamed file but
     * removes the rows and the entry. For 2 it persists the task and slices so a later run can
     * resume.
     */
    private void clearBasedOnStatus() {
        if (downloadTask == null) {
            Logger2.i(TAG, "doClearBasedOnStatus" + ": downloadTask is null");
            return;
        }

        int status = downloadTask.getStatus();
        Logger2.i(TAG, "doClearBasedOnStatus" + ", task:" + downloadTask.getName() + "Status:" + status);
        switch (status) {
            case 1:
            case 3:
            case 5:
                downloadTask.clearFile();
                if (dbHelper != null) {
                    dbHelper.deleteTask(downloadTask.getId());
                    dbHelper.deleteSlices(downloadTask.getId());
                }
                runningTasks.remove(downloadTask.getId());
                break;
            case 4:
                if (dbHelper != null) {
                    dbHelper.deleteTask(downloadTask.getId());
                    dbHelper.deleteSlices(downloadTask.getId());
                }
                runningTasks.remove(downloadTask.getId());
                break;
            case 2:
                if (dbHelper != null) {
                    persistTask();
                    updateSlicesProgress();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs one round against url. Slice errors and check failures are recorded in the task error
     * rather than thrown, and only downloadSuccess tells the caller whether the round passed.
     */
    private void doDownloadOnce(String url) throws DownloadException {
        Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + "enter " + "doDownloadOnece:" + url);
        initDownloadSlices(url);

        downloadTask.setStatus(1);
        downloadTask.setStartTime(System.currentTimeMillis());

        startSliceThreads();
        waitAllSliceThreadsDone();
        // Stores the final slice counters before deciding on the outcome, so the stored rows match
        // what the workers wrote even if the task stops later.
        updateSlicesProgress();

        // When the task's recorded ranges show nothing unfinished, the length and hash checks are
        // skipped entirely.
        if (!StringUtils2.hasUnfinishedSlices(downloadTask.getDownloadInfo().getRanges())) {
            reportProgress(true);
            downloadSuccess = true;
            Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " All Slice is Done,and noNeedCheckFile");
        } else if (allSlicesDone()) {
            Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " all slice is done.");
            boolean checkFile = checkDownloadedFile();
            if (checkFile) {
                Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " doDownloadOnece succeed!");
                reportProgress(true);
                downloadSuccess = true;
            } else {
                Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " check downloadfile size and hash failed.");
            }
        } else {
            Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " All Slice is not Done");
        }

        Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " exit doDownloadOnece");
    }

    /**
     * Runs one round per URL until one succeeds or the list runs out. Between rounds it restores
     * the original size, resets the status, clears threads and the progress markers, and persists
     * the task.
     */
    private void runDownloadRounds() throws DownloadException {
        Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " begin " + "downloadrunnable");

        downloadSuccess = false;
        downloadTask.resetStatus();

        List<String> urlList = collectUrls();
        long originFileSize = downloadTask.getFileSize();

        // one round per url, falling back to the next url on failure
        for (roundCount = 1; roundCount <= urlList.size(); ) {
            // Runs every round, so the same URLs are added again each time.
            downloadTask.getTriedUrls().addAll(urlList);
            lastProgressTime = System.currentTimeMillis();
            String url = urlList.get(roundCount - 1);
            Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + "," + "originFileSize:" + originFileSize
                    + ", roundCount=" + roundCount + "," + "url:" + url);

            doDownloadOnce(url);

            if (downloadSuccess) {
                Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + " " + "download runnable is success");
                break;
            }

            // A stopped task throws here rather than moving on to another URL.
            downloadTask.ensureRunning();
            roundCount++;
            if (roundCount > urlList.size()) {
                Logger2.w(TAG, "downloadTask name: " + downloadTask.getName() + " failed for " + "no more urls");
                break;
            }

            // Restores the size captured before the first round, so every URL starts with the same
            // expected size.
            downloadTask.setFileSize(originFileSize);
            hasError = false;

            // 1100 is the code used when no error was recorded, and the retryable test below uses
            // it.
            int errorCode = 1100;
            if (downloadTask.getError() != null) {
                errorCode = downloadTask.getError().getErrorCode();
            }

            // Non-retryable errors clear the file and the stored slices, so the next url starts
            // from zero. Retryable errors keep them so the next url resumes.
            if (!ErrorCodes.isRetryableCode(errorCode)) {
                downloadTask.clearFile();
                if (dbHelper != null) {
                    dbHelper.deleteSlices(downloadTask.getId());
                }
            }

            threads.clear();
            downloadTask.resetStatus();
            if (dbHelper != null) {
                dbHelper.updateTask(downloadTask);
            }

            lastPercent = 0;
            resetRoundState();
        }
    }

    /**
     * Order: fill in task config from the callback, check the parameters, run the rounds, then
     * finish with success or error. The finally block runs even after the early return on a rename
     * failure.
     */
    @Override
    public void run() {
        try {
            if (downloadTask == null) {
                Logger2.e(TAG, "task is null, download terminate");
                return;
            }

            Logger2.i(TAG, "task id:" + downloadTask.getId() + " begin to download");
            // Runs before the parameter checks, so headers, cookies and params from onPrepare are
            // in place before any round.
            applyTaskConfig();

            downloadTask.ensureRunning();
            checkTaskParams();
            runDownloadRounds();

            if (!downloadSuccess) {
                // Without success the status becomes 2 when the recorded error's code is retryable
                // and 5 otherwise. onTaskError then records the error and posts onError.
                int errorCode = 5;
                downloadTask.ensureRunning();
                Logger2.w(TAG, "quit " + "downloadrunnalbe, result : failed " + ", " + "name:" + downloadTask.getName()
                        + ", " + "error:", downloadTask.getError());

                if (downloadTask.getError() != null && ErrorCodes.isRetryableCode(downloadTask.getError().getErrorCode())) {
                    errorCode = 2;
                }
                onTaskError(errorCode);
            } else {
                Logger2.i(TAG, "downloadTask name: " + downloadTask.getName() + "quit " + "downloadrunnalbe, result : succeed");
                // The status is set before the rename. If the rename fails, onTaskError overwrites
                // it with 5, so the finally block clears the file and rows.
                downloadTask.setStatus(4);

                File tmpFile = FileUtils2.getFileByPath(downloadTask.getTmpPath());
                if (tmpFile.exists()) {
                    File finalFile = FileUtils2.getFileByPath(downloadTask.getFinalPath());
                    if (!tmpFile.renameTo(finalFile)) {
                        Logger2.e(TAG, "rename file failed!");
                        downloadTask.setError(new DownloadException(1112, "rename file failed!"));
                        onTaskError(5);
                        return;
                    }
                    // An unknown size is taken from the final file's length, and the progress is
                    // forced to 100.
                    if (downloadTask.getFileSize() <= 0) {
                        downloadTask.setFileSize(finalFile.length());
                        downloadTask.setProgress(100);
                    }
                }

                final DownloadCallback callback = downloadTask.getTaskBean().getCallback();
                if (callback != null) {
                    downloadTask.prepareCallback();
                    callbackExecutor.submit(new Callable<String>() {
                        @Override
                        public String call() {
                            callback.onComplete(downloadTask.getTaskBean());
                            return "Task " + "name: " + downloadTask.getName() + " " + "completed";
                        }
                    });
                }
            }
        } catch (DownloadException e) {
            onDownloadFailed(downloadTask, e);
        } catch (Throwable t) {
            onFatalError(downloadTask, t);
        } finally {
            // Cleanup comes before resolveHostAddress and reportStatistics, so the report reflects
            // the task's final status and elapsed time.
            clearBasedOnStatus();
            resolveHostAddress();
            reportStatistics();
            if (downloadTask != null) {
                Logger2.i(TAG, "task id:" + downloadTask.getId() + " download finished");
            }
        }
    }

    private void onFatalError(DownloadTask task, Throwable t) {
        DownloadStatistics.recordFatalError(t);
        if (task == null) {
            Logger2.e(TAG, "downloadTask is null]" + "quit downloadrunnalbe" + ", cause fatal error:", t);
        } else {
            Logger2.e(TAG, "downloadTask name: " + task.getName() + "quit downloadrunnalbe" + ", " + "cause fatal error:", t);
        }
    }

    /**
     * When the bean already has all three of headers, cookies and extra params, nothing is done.
     * Otherwise onPrepare may fill the bean. Non-empty header and cookie lists are copied to the
     * task, and extra params are merged into the task's params, replacing existing keys.
     */
    private void applyTaskConfig() {
        TaskBean taskBean = downloadTask.getTaskBean();
        if (taskBean.getHeaderList() != null && taskBean.getCookieList() != null && taskBean.getExtraParams() != null) {
            return;
        }

        DownloadCallback callback = downloadTask.getTaskBean().getCallback();
        if (callback == null) {
            return;
        }

        callback.onPrepare(taskBean);
        if (taskBean.getHeaderList() != null && !taskBean.getHeaderList().isEmpty()) {
            downloadTask.setHeaderList(taskBean.getHeaderList());
        }
        if (taskBean.getCookieList() != null && !taskBean.getCookieList().isEmpty()) {
            downloadTask.setCookieList(taskBean.getCookieList());
        }

        Map<String, String> allParams = downloadTask.getParams();
        Map<String, String> taskExtraParams = taskBean.getExtraParams();
        if (taskExtraParams != null && !taskExtraParams.isEmpty()) {
            for (Map.Entry<String, String> entry : taskExtraParams.entrySet()) {
                allParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A case-insensitive prefix test on "http", so https URLs also pass the first test. Null
     * returns false, and the parse in checkUrlList handles the remaining format errors.
     */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.toLowerCase(Locale.ROOT).startsWith("http") || url.toLowerCase(Locale.ROOT).startsWith("https");
    }

    /**
     * Uses the task's recorded error, or a generic 1100 error when there is none. It sets the
     * given status, copies the error into statistics and posts onError.
     */
    private void onTaskError(int code) {
        DownloadException exception = downloadTask.getError();
        if (exception == null) {
            exception = new DownloadException(1100, "UNKNOW ERROR");
        }

        downloadTask.setStatus(code);

        statistics.setErrorCode(exception.getErrorCode());
        statistics.setErrorMessage(exception.getErrorMessage());

        final DownloadCallback callback = downloadTask.getTaskBean().getCallback();
        if (callback != null) {
            downloadTask.prepareCallback();

            final DownloadException finalException = exception;
            callbackExecutor.submit(new Callable<String>() {
                @Override
                public String call() {
                    callback.onError(downloadTask.getTaskBean(), finalException);
                    return "Task " + "name: " + downloadTask.getName() + " " + "exception";
                }
            });
        }
    }

    /**
     * Called only from reportProgress after throttling, so callers get at most one onProgress per
     * report sent.
     */
    private void notifyProgress() {
        final DownloadCallback callback = downloadTask.getTaskBean().getCallback();
        if (callback != null) {
            downloadTask.prepareCallback();
            callbackExecutor.submit(new Callable<String>() {
                @Override
                public String call() {
                    callback.onProgress(downloadTask.getTaskBean());
                    return "Task " + "name: " + downloadTask.getName() + " " + "progress: " + downloadTask.getProgress();
                }
            });
        }
    }

    @Override
    public void onSliceError(DownloadException exception, SliceDownloader downloader) {
        if (!threads.contains(downloader)) {
            Logger2.i(TAG, "the download has remove from the list.");
            return;
        }

        if (downloadTask.isFailed()) {
            Logger2.i(TAG, "the download has set exception,and return this time directly");
            return;
        }

        downloadTask.setError(exception);

        int errorCode = exception.getErrorCode();
        if (errorCode == 1101) {
            hasError = false;
        } else {
            hasError = true;
            cancelSliceFutures();
            notifyWaiters();
        }
    }

    @Override
    public void onSliceComplete() {
        notifyWaiters();
    }

    @Override
    public void onSliceProgress() {
        reportProgress(false);
    }

    /**
     * Maps the task's retry type to a status: 1 gives 2, 2 gives 3, and any other value gives 5.
     * clearBasedOnStatus then keeps or removes stored data according to that status.
     */
    public void updateStatusAfterFailure() {
        switch (downloadTask.getRetryType()) {
            case 1:
                downloadTask.setStatus(2);
                break;
            case 2:
                downloadTask.setStatus(3);
                break;
            default:
                downloadTask.setStatus(5);
                break;
        }
    }

    public DownloadDao getDbHelper() {
        return dbHelper;
    }
}
