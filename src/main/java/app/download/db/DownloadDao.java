/*
 * Abstract persistence API for download tasks and their slices. Tasks are reached by taskId or by
 * manager tag, and slices by the (taskId, sliceId) pair, by taskId or by manager tag. Subclasses
 * supply the storage, and the class keeps no state of its own.
 */
package app.download.db;

import app.download.slice.DownloadSlice;
import app.download.slice.DownloadTask;

import java.util.List;

public abstract class DownloadDao {

    // 任务dao 操作

    public abstract void insertTask(DownloadTask task);

    public abstract void deleteTasksByManager(String tag);

    public abstract void deleteAll();

    public abstract void deleteTask(long taskId);

    public abstract void updateTask(DownloadTask task);

    public abstract List<DownloadTask> getTasksByManager(String tag);

    public abstract DownloadTask getTask(long taskId);

    // 分片dao操作

    public abstract void insertSlice(DownloadSlice slice);

    public abstract void insertTasks(List<DownloadTask> tasks);

    public abstract void deleteSlice(long taskId, long sliceId);

    public abstract void deleteSlices(long taskId);

    public abstract void deleteSlicesByManager(String tag);

    public abstract void updateSlice(DownloadSlice slice);

    public abstract List<DownloadSlice> getSlices(long tag);

    public abstract DownloadSlice getSlice(long taskId, long sliceId);

    /**
     * Returns only the stored file paths, not whole task objects.
     */
    public  abstract List<String> queryFilePaths(String tag);

}
