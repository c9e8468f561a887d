/*
 * Defines the public contract of a download manager. Tasks are added from TaskBeans, receive a
 * long id, and that id is then used to pause, resume, cancel and query them. The batch methods
 * return one result per input.
 */
package app.download;

import java.util.List;

public interface DownloadManager2 {

    /**
     * The returned id is also written back into the bean, and resumeTask later uses that id.
     */
    long addTask(final TaskBean task)throws DownloadException;

    TaskResult resumeTask( final TaskBean task);

    void destroy();

    void close();

    TaskBean getTask(long taskId);

    List<TaskBean>getAllTasks();

    List<TaskResult> pauseTasks(List<Long> taskIds);

    TaskResult cancelTask( final long taskId);

    void setLogEnabled(boolean enabled);

    List<TaskResult> cancelTasks( List<Long> taskIds);

    TaskResult pauseTask( final long taskId);

    List<TaskResult> resumeTasks(List<TaskBean> tasks);


}
