/*
 * Mutable record for one download task whose fields match the columns of the download_task table,
 * apart from the autoincrement id. Fields are public and are also exposed through getters and
 * setters; no method checks or changes a value beyond storing it.
 */
package app.download.db;

public class DownloadTask {
    /**
     * Stays -1 until setTaskId or a direct write gives it a real id.
     */
    public long taskId = -1;

    /**
     * The String fields other than manager start as "default", so they are only null if a caller
     * stores null.
     */
    public String name = "default"; // 资源名称
    public int progress = 0;  // 下载进度
    public long fileSize = 0;
    public long bakFileSize = 0;
    public long alreadyDownloadSize = 0;
    public String filePath = "default"; // 文件存储地址
    public int downloadRate = 0;  // 下载速率
    public String comment = "default";
    /**
     * status and interruptReason are plain ints with no constants defined here, so their numbers
     * mean whatever callers store.
     */
    public int status = 0;
    public boolean isInterrupt = false;
    public int interruptReason = 0;
    public String fileSha256 = "default";
    /**
     * Has no initializer, so it starts at 0 like fileSize.
     */
    public long startPostition;

    /**
     * The only String field left null by default; it holds the tag that MANAGER_WHERE in
     * DownloadContract filters on.
     */
    public String manager;


    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStartPostition(long startPostition) {
        this.startPostition = startPostition;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAlreadyDownloadSize() {
        return alreadyDownloadSize;
    }

    public long getBakFileSize() {
        return bakFileSize;
    }

    public String getComment() {
        return comment;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTaskId() {
        return taskId;
    }

    public int getInterruptReason() {
        return interruptReason;
    }

    public String getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public long getStartPostition() {
        return startPostition;
    }

    public int getStatus() {
        return status;
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    public void setAlreadyDownloadSize(long alreadyDownloadSize) {
        this.alreadyDownloadSize = alreadyDownloadSize;
    }

    public void setBakFileSize(long bakFileSize) {
        this.bakFileSize = bakFileSize;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Sets the flag and its reason in one call; passing false with 0 returns both to their
     * defaults.
     */
    public void setInterrupt(boolean interrupt,int interruptReason) {
        this.isInterrupt = interrupt;
        this.interruptReason = interruptReason;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }
}
