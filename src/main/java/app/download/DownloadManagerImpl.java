/*
 * Runs download tasks for one named manager. Tasks live in a ConcurrentHashMap keyed by task id
 * and are mirrored to a DownloadDao. Each active task is run by a DownloadTaskProcessor submitted
 * to the task pool, which shares the slice pool, the callback executor, the connector and the task
 * map. init must run before any other call, because it creates the executors, the data source and
 * the connector. Pause and cancel hold the task object's monitor while they interrupt futures and
 * update storage. Tasks found only in the DB are loaded and reset to paused by restoreTask.
 */
package app.download;

import android.content.Context;

import app.common.AppContextHolder;
import app.download.db.DownloadDao;
import app.download.db.SqliteDownloadDataSource;
import app.download.net.DownloadConnector;
import app.download.slice.DownloadSlice;
import app.download.slice.DownloadTask;
import app.download.slice.DownloadTaskProcessor;
import app.download.util.DownloadSettings;
import app.download.util.IdGenerator;
import calrolor.report.Logger2;
import app.download.util.StringUtils2;

import app.evrovia.interceptor.CallFactory;

import com.hihonor.framework.common.ExecutorsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class DownloadManagerImpl implements DownloadManager2 {

    public static final String LOG_TAG = "DownloadManagerImpl";

    public static final Object LOCK = new Object();

    /**
     * Equals the literal status 2 that resumeTask and pauseTask compare against. submitTask sets
     * status 0.
     */
    public static final int PAUSED_STATUS = 2;

    /**
     * Copied into every task's settings on each submit.
     */
    public int threadNum;

    public DownloadConnector scheduler;

    public ExecutorService taskExecutor;

    public DownloadDao dataSource;

    public ExecutorService callbackExecutor;

    public ExecutorService sliceExecutor;

    /**
     * This same map is handed to every DownloadTaskProcessor, which can read or change entries
     * while tasks run.
     */
    public Map<Long, DownloadTask> tasks = new ConcurrentHashMap<Long, DownloadTask>();

    /**
     * Static, so it is shared by every manager in the process. It is set only by the first init
     * that receives a non-null context.
     */
    public static volatile Context appContext = null;

    public String managerName = "download manager"  ;


    public static Context getAppContext() {
        return appContext;
    }


    /**
     * A task counts as repeated when any stored task with a non-empty file path has the same id or
     * an equal file name. Directories are not compared, so "a.bin" saved in two different folders
     * is still rejected.
     */
    private boolean isTaskRepeated(final DownloadTask downloadtask) {
        for (DownloadTask task : tasks.values()) {
            if (StringUtils2.isEmpty(task.getFilePath())) {
                continue;
            }
            if (task.getTaskId() == downloadtask.getTaskId()
                    || task.getFileName().equals(downloadtask.getFileName())) {


                return true;
            }
        }
        return false;
    }


    /**
     * Locking the task object keeps this write from interleaving with pauseTask or cancelTask,
     * which hold the same monitor. It does nothing when there is no data source.
     */
    private void saveTask(final DownloadTask downloadTask) {
        if (this.dataSource != null) {
            synchronized (downloadTask) {
                this.dataSource.updateTask(downloadTask);
            }
        }
    }


    /**
     * Resets status to 0 and wraps the task in a processor with the shared pools, map, connector
     * and DAO.
     */
    private void submitTask(final DownloadTask task) {
        Logger2.i( LOG_TAG, "task id:" + task.getTaskId() + " submit to Executor");
        task.setStatus(0);
        task.getSettings().setThreadNum(this.threadNum);
        DownloadTaskProcessor taskProcessor =
                new DownloadTaskProcessor(this.sliceExecutor, task, this.tasks, this.callbackExecutor, this.scheduler);
        taskProcessor.setDbHelper(this.dataSource);

        try {
            // If the pool rejects the task, setFuture is skipped, but the task stays in the map
            // and the DB and its submit time is still recorded.
            Future<?> future = this.taskExecutor.submit(taskProcessor);
            task.setFuture(future);
        } catch (RejectedExecutionException e) {
            Logger2.e(LOG_TAG, "This Task has taskExecutor RejectedExecutionException!");
        }


        Logger2.i(LOG_TAG, "DownloadManager submit new task:" + task.getDisplayName()
                );
        task.setSubmitTime(System.currentTimeMillis());
    }

    /**
     * Always assigns a new id from IdGenerator, so any id already set on the bean is ignored.
     * Header entries from the bean are copied into the task's own header map.
     */
    private DownloadTask createTaskFromBean(TaskBean task) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(task.getUrl());
        downloadTask.setRunnable(true);
        downloadTask.setFileName( task.getFileName());
        downloadTask.setSavePath( task.getSavePath());
        downloadTask.setFileSize( task.getFileSize());
        downloadTask.setMaxSlices(task.getMaxSlices());
        downloadTask.setPriority(task.getPriority());
        downloadTask.setTaskId(IdGenerator.nextId());
        downloadTask.setTaskMode( task.getTaskMode());
        downloadTask.setTaskBean(task);
        downloadTask.setManagerName(this.managerName);
        Map<String, String> headers = downloadTask.getHeaders();
        Map<String, String> taskHeader = task.getHeaders();
        if (taskHeader != null && !taskHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : taskHeader.entrySet()) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        return downloadTask;
    }


    @Override
    public long addTask(
            final TaskBean task) throws DownloadException {
        DownloadTask downloadTask;
        if (task == null) {
            Logger2.e(LOG_TAG, "task is null");

            // 1103 is the single error code addTask uses for every rejection: null bean, empty
            // path and duplicate.
            throw new  DownloadException(1103, "task is null");
        } else {
            downloadTask=createTaskFromBean(task) ;

        }
        Logger2.i(LOG_TAG, "create task: " + downloadTask.getName());
        // This checks the path the DownloadTask reports after it is built, not a field of the
        // bean.
        if (StringUtils2.isEmpty(downloadTask.getFilePath())) {
            Logger2.e(LOG_TAG, "task filePath is null");
            throw  new DownloadException(1103, "task filePath is null");
        }

        // The new id was just generated, so in practice this check catches an equal file name.
        if (isTaskRepeated(downloadTask)) {
            Logger2.e(LOG_TAG, "task repeat, cause: taskId or fileName repeat");
            throw  new DownloadException(1103, "task repeat: taskId or fileName repeat") ;


        }
        if (downloadTask.getTaskId() == -1) {
            downloadTask.setTaskId(IdGenerator.nextId());
        }

        // The order matters. The task goes into the map and the DB and its id goes back to the
        // bean before submission, so the processor and later pause or cancel calls can already
        // find it.
        tasks.put(downloadTask.getTaskId(), downloadTask);
        if (this.dataSource != null) {
            this.dataSource.insertTask(downloadTask);
        }
        task.setTaskId(downloadTask.getTaskId());


        // Clears any interrupt flag before the processor starts.
        downloadTask.setInterrupted(false,0);
        submitTask(downloadTask);
        return downloadTask.getTaskId();




    }

    @Override
    public  TaskResult resumeTask(
            final TaskBean task) {
        if (task == null) {
            Logger2.w(LOG_TAG, "taskBean can not be null");
            // Failures in this method return code 1, and success returns code 0.
            return new TaskResult(1, "taskBean can not be null");
        }
        DownloadTask downloadtask = tasks.get(task.getTaskId());
        DownloadTask dTask;
        if (downloadtask == null) {
            // With no in-memory entry the DB is queried directly, so this requires init to have
            // set dataSource. A task loaded this way is not passed through restoreTask.
            dTask = this.dataSource.getTask(task.getTaskId());
            if (dTask == null) {
                Logger2.w(LOG_TAG, "task is no exist task, taskId=" + task.getTaskId());

                return new TaskResult(1, "task is no exist");
            }
        } else {
            try {
                Logger2.i(LOG_TAG, "resumeTask task, taskId=" + downloadtask.getTaskId());
                // The map entry is replaced below by this copy, and only the copy is updated and
                // resubmitted.
                dTask = (DownloadTask)downloadtask.clone();
            } catch (CloneNotSupportedException e) {
                Logger2.e(LOG_TAG, "taskId= " + task.getTaskId() + " clone failed", e);

                return new TaskResult(1, "taskId= " + task.getTaskId()
                        + " clone failed");
            }
        }

        // Only paused tasks (status 2) can resume. For example, a running task with status 0 is
        // refused with code 1.
        if (dTask.getStatus() != 2) {
            Logger2.w(LOG_TAG, "task status isn't DOWNLOAD_PAUSED, ignore task:" + dTask
                    .getName());
            return new TaskResult(1, "task status isn't DOWNLOAD_PAUSED");
        }

        tasks.put(task.getTaskId(), dTask);
        // Priority, URL and the bean reference are taken from the resuming bean. Headers are
        // merged: keys in the bean overwrite existing ones, and all others are kept.
        dTask.setPriority(task.getPriority());
        dTask.setUrl(task.getUrl());
        Map<String, String> originHeaders = dTask.getHeaders();

        Map<String, String> resumeHeaders = task.getHeaders();
        if (resumeHeaders != null && !resumeHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : resumeHeaders.entrySet()) {
                originHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        dTask.setTaskBean(task);

        Logger2.i(LOG_TAG, "resumeTask, task:" + dTask.getName());
        dTask.setInterrupted(false,0);
        // The DB row is saved while the status is still 2, and submitTask then sets status 0 only
        // in memory.
        saveTask(dTask);
        submitTask(dTask);
        return new TaskResult(0, "success");
    }


    /**
     * Tasks with a status above 2 are cancelled. This works only because every caller puts the
     * task into the map first. Any other task is reset to paused, with its finished size rebuilt
     * from the stored slices.
     */
    private void restoreTask(DownloadTask task) {
        if (task.getStatus() > PAUSED_STATUS) {
            Logger2.w(LOG_TAG, "task:" + task.getName() + " status error, restore failed, cancel");
            cancelTask(task.getTaskId());
        } else {
            long finishedSize = 0;
            task.setFinishedSize(0);
            List<DownloadSlice> slices = this.getDataSource().getSlices(task.getTaskId());
            if (slices.size() > 0) {
                for (DownloadSlice slice : slices) {
                    // For example, slices with 100 and 250 downloaded bytes give 350. With no
                    // slices the size stays 0.
                    finishedSize += slice.getDownloadedBytes();
                }
                task.setFinishedSize(finishedSize);
            }

            task.setStatus(PAUSED_STATUS);
            task.setInterrupted(false,0);

            this.dataSource.updateTask(task);
        }
    }

    @Override
    public void destroy() {
        // Loading DB tasks first means tasks persisted for this manager but not yet in memory are
        // cancelled too, removing their rows. Executors are not shut down here.
        restoreTasksFromDb();
        for (long taskid : tasks.keySet()) {
            // cancelTask removes entries while keySet is being iterated, which ConcurrentHashMap
            // allows.
            TaskResult result = cancelTask(taskid);
            Logger2.i(LOG_TAG, "the taskId :" + taskid + ",result =" + result.getCode());
        }


        Logger2.i(LOG_TAG, "destoryTasks: " + tasks.size());

    }
    @Override
    public void close() {
        if (this.sliceExecutor != null) {
            this.sliceExecutor.shutdownNow();
        }

        if (this.taskExecutor != null) {
            this.taskExecutor.shutdownNow();
        }

        if (this.callbackExecutor != null) {
            this.callbackExecutor.shutdownNow();
        }
    }

    /**
     * Returns null when the id is unknown both in memory and in the DB. A task loaded from the DB
     * is cached before it is restored, so cancelTask can find and remove a bad one.
     */
    @Override
    public TaskBean getTask(long taskId) {

        // do task restore
        DownloadTask downloadTask = tasks.get(taskId);

        if (downloadTask == null) {
            downloadTask = this.dataSource.getTask(taskId);

            if (downloadTask == null) {
                Logger2.w(LOG_TAG, "task is no exist task, taskId=" + taskId);

                return null;
            }
            tasks.put(taskId, downloadTask);
            restoreTask(downloadTask);
        }
        Logger2.i(LOG_TAG,"getTask taskid[" + downloadTask.getTaskId() + "]");
        return downloadTask.toTaskBean();
    }

    @Override
    public List<TaskBean> getAllTasks() {
        // Tasks persisted by this manager name in earlier runs are loaded, and reset to paused,
        // before the list is built. The list order follows map iteration, not the order tasks were
        // added.
        restoreTasksFromDb();
        List<TaskBean> taskBeanArrayList = new ArrayList<TaskBean>();
        Collection<DownloadTask> tasksCollection = this.tasks.values();
        Logger2.i(LOG_TAG,  "get all task:");
        for (DownloadTask download : tasksCollection) {

            taskBeanArrayList.add(download.toTaskBean());

            Logger2.i(LOG_TAG,"task[" + download.getTaskId() + "]");
        }
        return taskBeanArrayList;
    }

    @Override
    public List<TaskResult> pauseTasks(List<Long> taskIds) {
        if (taskIds == null) {
            // A null list gives an empty immutable list. Otherwise the results line up by index
            // with the ids.
            return Collections.emptyList();
        }

        int size = taskIds.size();
        List<TaskResult> allResults = new ArrayList<TaskResult>(size);
        for (int i = 0; i < taskIds.size(); ++i) {
            TaskResult result = this.pauseTask(taskIds.get(i));
            allResults.add(i, result);
        }
        return allResults;
    }

    @Override
    public  TaskResult cancelTask(final long taskId) {
        Logger2.i(LOG_TAG, "cancelTask task, taskId=" + taskId);
        DownloadTask downloadtask = tasks.get(taskId);
        if (downloadtask == null) {
            Logger2.e(LOG_TAG, "task is not exist, taskId=" + taskId);
            // An unknown id gives a default TaskResult rather than the code-1 result that
            // pauseTask returns.
            return new TaskResult();
        }

        synchronized (downloadtask) {
            Logger2.i(LOG_TAG,"cancel task:" + downloadtask.getName());

            // Checked again under the lock because another thread may have removed the task
            // between the first lookup and taking the monitor.
            if (tasks.get(taskId) == null) {
                Logger2.e(LOG_TAG, "task is delete by other thread");
                return new TaskResult();
            }
            // Reason 2 marks a cancel, and pauseTask uses reason 1.
            downloadtask.setInterrupted(true, 2);
            // Slice futures are cancelled only when the task has a future of its own.
            if (downloadtask.getFuture() != null) {
                downloadtask.getFuture().cancel(true);

                for (DownloadSlice slice : downloadtask.getSlices()) {
                    if (slice.getFuture() != null) {
                        slice.getFuture().cancel(true);
                    }
                }
            }
            Logger2.i(this.managerName, "task thread is canceled, name:" + downloadtask
                    .getName());

            // The DB rows are removed before the map entry and the task's own data are cleared.
            if (this.dataSource != null) {
                this.dataSource.deleteTask(taskId);
                this.dataSource.deleteSlices(taskId);
            }

            tasks.remove(taskId);
            downloadtask.clear();

            Logger2.i(this.managerName, "task info is cleared, name:" + downloadtask
                    .getName());
        }


        return new TaskResult(0, "success");
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        DownloadSettings.setLogEnabled(enabled);
    }


    @Override
    public List<TaskResult> cancelTasks(List<Long> taskIds) {
        // The list must be non-null, because size() is called on it with no check.
        int size = taskIds.size();
        List<TaskResult> allResults = new ArrayList<TaskResult>(size);
        for (int i = 0; i < taskIds.size(); ++i) {
            TaskResult result = this.cancelTask(taskIds.get(i));
            allResults.add(i, result);
        }
        return allResults;
    }


    @Override
    public TaskResult pauseTask(final long taskId) {
        Logger2.i(LOG_TAG, "pauseTask task, taskId=" + taskId);
        DownloadTask downloadtask = this.tasks.get(taskId);
        if (downloadtask == null) {
            Logger2.e(LOG_TAG, "task is not exist, taskId=" + taskId);
            return new TaskResult(1, "task is not exist");
        }

        synchronized (downloadtask) {
            Logger2.i(LOG_TAG, "pauseTask, task:" + downloadtask.getName() + ",status:"
                    + downloadtask.getStatus() + ", reason:" );
            if (tasks.get(taskId) == null) {
                Logger2.e(LOG_TAG, "task is delete by other thread");
                return new TaskResult();
            }

            if (downloadtask.getStatus() == 2) {
                return new TaskResult();
            } else {

                downloadtask.setInterrupted(true, 1);

                if (downloadtask.getFuture() != null) {
                    downloadtask.getFuture().cancel(true);

                    for (DownloadSlice slice : downloadtask.getSlices()) {
                        if (slice.getFuture() != null) {
                            slice.getFuture().cancel(true);
                        }
                    }
                }

                // Status is set to paused only after the futures are cancelled, and is then
                // persisted through saveTask under the same lock.
                downloadtask.setStatus(2);
                saveTask(downloadtask);
                Logger2.i(LOG_TAG, "task interrupted by pause, task:" + downloadtask.getName());
            }
        }
        return new TaskResult();
    }

    @Override
    public List<TaskResult> resumeTasks(List<TaskBean> taskBeans) {
        // Results line up by index with the beans, and each one is handled independently by
        // resumeTask.
        if (taskBeans == null) {
            return Collections.emptyList();
        }
        int size = taskBeans.size();
        List<TaskResult> allResults = new ArrayList<TaskResult>(size);
        for (int i = 0; i < taskBeans.size(); ++i) {
            TaskResult result = this.resumeTask(taskBeans.get(i));
            allResults.add(i, result);
        }
        return allResults;
    }


    public DownloadDao getDataSource() {
        return dataSource;
    }


    public String getManagerName() {
        return managerName;
    }

    public ExecutorService getSliceExecutor() {
        return sliceExecutor;
    }

    /**
     * Builds a task pool of threadNum threads, a slice pool of twice that, and a single-thread
     * callback executor. The shared application context must be set before the DAO is fetched,
     * because getInstance receives getAppContext().
     */
    public void init( Context context,
                     String managerName,
                     String directory,
                     int threadNum,
                     String tag,
                     boolean persist,
                     DownloadConfig config,
                     CallFactory callFactory) {

        this.managerName = managerName;
        Logger2.i(managerName, "Initing downloadManager, create executor with thread pool number:" + threadNum);
        DownloadSettings.init(context, directory, tag, persist);
        this.taskExecutor = ExecutorsUtils.newFixedThreadPool(threadNum,
                "Download_Task_ExecutorService");
        this.sliceExecutor = ExecutorsUtils.newFixedThreadPool(threadNum
                * 2, "Download_Slice_ExecutorService");

        this.callbackExecutor = ExecutorsUtils.newSingleThreadExecutor("Download_Task_Callback");


        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        AppContextHolder.set(getAppContext());



        this.dataSource = SqliteDownloadDataSource.getInstance(getAppContext());
        this.threadNum=threadNum;
        // The connector receives the config and call factory. The config is not used anywhere else
        // in this class.
        this.scheduler = new DownloadConnector(config, callFactory);
        Logger2.i(managerName, "Initing downloadManager end.");
    }

    /**
     * Adds only DB tasks whose ids are not yet in the map, so in-memory tasks, including running
     * ones, are never reset. Restoring runs after the collection pass, and tasks with a bad status
     * are cancelled there but still counted in the logged number.
     */
    public void restoreTasksFromDb() {
        Logger2.i(LOG_TAG,"begin restore Download from DB");
         if (this.dataSource == null) {
            Logger2.w(LOG_TAG, "dataSource is null, restore failed");
            return;
        } else {
            List<DownloadTask> dbtasks = this.dataSource.getTasksByManager(managerName);

            List<DownloadTask> taskList = new ArrayList<DownloadTask>();
            for (DownloadTask task : dbtasks) {
                if (tasks.get(task.getTaskId()) == null) {
                    tasks.put(task.getTaskId(), task);
                    taskList.add(task);
                }
            }
            for (DownloadTask task : taskList) {
                restoreTask(task);
            }
            Logger2.i(LOG_TAG, "restore task success, number:" + taskList.size());
        }


    }

    /**
     * A null source is tolerated by addTask, saveTask, cancelTask and restoreTasksFromDb.
     * resumeTask, getTask and restoreTask use it without a null check.
     */
    public void setDataSource(DownloadDao dataSource) {
        this.dataSource = dataSource;
    }
}
