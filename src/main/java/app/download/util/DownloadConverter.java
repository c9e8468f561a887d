package app.download.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.download.db.TmpDownloadSlice;
import app.download.slice.DownloadSlice;
import app.download.slice.DownloadTask;

import java.io.File;

/**
 * Converts between the running task and slice (app.download.slice) and their database rows
 * (app.download.db). The row keeps the final file path, and the task's URL in its comment column.
 */
public final class DownloadConverter {
    private DownloadConverter() {
    }

    public static app.download.db.DownloadTask toDbTask(DownloadTask task) {
        app.download.db.DownloadTask row = new app.download.db.DownloadTask();
        row.setTaskId(task.getTaskId());
        // getName is null only when both name and fileName are null; "default" keeps the column
        // non-null.
        row.setName(task.getName() == null ? "default" : task.getName());
        row.setProgress(task.getProgress());
        row.setFileSize(task.getFileSize());
        row.setBakFileSize(task.getBackupFileSize());
        row.setAlreadyDownloadSize(task.getAlreadyDownloadSize());
        row.setFilePath(task.getFinalPath());
        row.setDownloadRate(task.getRate());
        // Only the first URL is kept. Backup URLs, headers, params and slices are not part of this
        // row.
        row.setComment(task.getUrlList().isEmpty() ? "" : task.getUrlList().get(0));
        row.setStatus(task.getStatus());
        row.setInterrupt(task.isInterrupted(), task.getInterruptReason());
        row.setFileSha256(task.getFullHash() == null ? "" : task.getFullHash());
        row.setStartPostition(task.getOffset());
        row.setManager(task.getManagerName() == null ? "" : task.getManagerName());
        return row;
    }

    public static DownloadTask toDownloadTask(app.download.db.DownloadTask row) {
        DownloadTask task = new DownloadTask();
        task.setTaskId(row.getTaskId());
        task.setName(row.getName());
        task.setProgress(row.getProgress());
        task.setFileSize(row.getFileSize());
        task.setBackupFileSize(row.getBakFileSize());
        task.setFinishedSize(row.getAlreadyDownloadSize());
        String filePath = row.getFilePath();
        // A null or empty path leaves savePath and fileName unset, so getFinalPath returns "". A
        // path with no folder part gives a null parent and the same result.
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            task.setSavePath(file.getParent());
            task.setFileName(file.getName());
        }
        task.setRate(row.getDownloadRate());
        // setUrl turns a null comment into an empty list, but turns an empty comment into a list
        // holding one empty string.
        task.setUrl(row.getComment());
        task.setStatus(row.getStatus());
        task.setInterrupted(row.isInterrupt(), row.getInterruptReason());
        task.setFullHash(row.getFileSha256());
        task.setOffset(row.getStartPostition());
        task.setManagerName(row.getManager());
        // Restored tasks start runnable so checkStatus passes. The interrupt flags come from the
        // row and are still enforced by checkInterrupted.
        task.setRunnable(true);
        return task;
    }

    /**
     * Reads a download_task row by column name.
     */
    public static void readTaskFromCursor(Cursor cursor, app.download.db.DownloadTask row) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must select every one of these columns.
        row.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
        row.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        row.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
        row.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("fileSize")));
        row.setBakFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("bakFileSize")));
        row.setAlreadyDownloadSize(cursor.getLong(cursor.getColumnIndexOrThrow("alreadyDownloadSize")));
        row.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
        row.setDownloadRate(cursor.getInt(cursor.getColumnIndexOrThrow("downloadRate")));
        row.setComment(cursor.getString(cursor.getColumnIndexOrThrow("comment")));
        row.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        // The flag is stored as text. Boolean.parseBoolean reads only "true", in any case, as
        // true, so null or any other text gives false.
        row.setInterrupt(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("isInterrupt"))),
                cursor.getInt(cursor.getColumnIndexOrThrow("interruptReason")));
        row.setFileSha256(cursor.getString(cursor.getColumnIndexOrThrow("fileSha256")));
        row.setStartPostition(cursor.getLong(cursor.getColumnIndexOrThrow("startPostition")));
        row.setManager(cursor.getString(cursor.getColumnIndexOrThrow("manager")));
    }

    /**
     * Binds the 15 task columns, in DownloadContract.TASK_COLUMN_NAMES order, to indices 1 to 15.
     */
    public static void bindTaskToStatement(SQLiteStatement statement, app.download.db.DownloadTask row) {
        // The indices must stay in line with the statement's column order; moving one column
        // shifts every binding after it.
        statement.bindLong(1, row.getTaskId());
        // nonNull is needed because bindString rejects null, so missing strings are stored as
        // empty text.
        statement.bindString(2, nonNull(row.getName()));
        statement.bindLong(3, row.getProgress());
        statement.bindLong(4, row.getFileSize());
        statement.bindLong(5, row.getBakFileSize());
        statement.bindLong(6, row.getAlreadyDownloadSize());
        statement.bindString(7, nonNull(row.getFilePath()));
        statement.bindLong(8, row.getDownloadRate());
        statement.bindString(9, nonNull(row.getComment()));
        statement.bindLong(10, row.getStatus());
        // Stored as "true" or "false", which matches the parseBoolean read in readTaskFromCursor.
        statement.bindString(11, String.valueOf(row.isInterrupt()));
        statement.bindLong(12, row.getInterruptReason());
        statement.bindString(13, nonNull(row.getFileSha256()));
        statement.bindLong(14, row.getStartPostition());
        statement.bindString(15, nonNull(row.getManager()));
    }

    public static TmpDownloadSlice toTmpSlice(DownloadSlice slice) {
        TmpDownloadSlice row = new TmpDownloadSlice();
        row.setTaskId(slice.getTaskId());
        row.setSliceId(slice.getId());
        row.setStart(slice.getStart());
        row.setEnd(slice.getEnd());
        row.setFinished(slice.getDownloadedSize());
        row.setManager(slice.getManagerName() == null ? "" : slice.getManagerName());
        return row;
    }

    public static DownloadSlice toDownloadSlice(TmpDownloadSlice row) {
        DownloadSlice slice = new DownloadSlice(row.getTaskId(), row.getSliceId(), row.getStart(), row.getEnd());
        // Restoring the written count means isUnfinished reflects the stored progress.
        slice.setDownloadedSize(row.getFinished());
        slice.setManagerName(row.getManager());
        return slice;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
