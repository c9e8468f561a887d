/*
 * Holds one row of the download_slice table and copies it to and from SQLite. readFromCursor reads
 * by column position and bindToStatement binds by parameter index, and both use the
 * SLICE_COLUMN_NAMES order.
 */
package app.download.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class TmpDownloadSlice {
    public long taskId;
    public long sliceId;
    public long start;
    public long end;
    public long finished;

    public String manager = "";

    public TmpDownloadSlice() {
        this.taskId = 0;
        this.sliceId = 0;
        this.start = 0;
        this.end = 0;
        this.finished = 0;
        this.manager = "";
    }

    /**
     * The int arguments widen into the long fields, so this constructor can't take values beyond
     * int range; manager keeps "" from its field initializer.
     */
    public TmpDownloadSlice(int taskId, int sliceId, int start, int end, int finished) {
        this.taskId = taskId;
        this.sliceId = sliceId;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public long getEnd() {
        return end;
    }

    public long getFinished() {
        return finished;
    }

    public String getManager() {
        return manager;
    }

    public long getSliceId() {
        return sliceId;
    }

    public long getStart() {
        return start;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setSliceId(long sliceId) {
        this.sliceId = sliceId;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * The cursor must sit on a row whose first six columns are taskId, sliceId, start, end,
     * finished and manager in that order, as when selecting SLICE_COLUMN_NAMES. A NULL manager
     * column leaves manager null.
     */
    public void readFromCursor(Cursor cursor) {
        setTaskId(cursor.getLong(0));
        setSliceId(cursor.getLong(1));
        setStart(cursor.getLong(2));
        setEnd(cursor.getLong(3));
        setFinished(cursor.getLong(4));
        setManager(cursor.getString(5));
    }

    /**
     * Fills parameters 1 to 6, which matches INSERT_SLICE; with UPDATE_SLICE the caller must still
     * bind 7 and 8 for the where clause. manager must not be null, because
     * SQLiteStatement.bindString rejects null.
     */
    public void bindToStatement(final SQLiteStatement statement) {
        statement.bindLong(1, getTaskId());
        statement.bindLong(2, getSliceId());
        statement.bindLong(3, getStart());
        statement.bindLong(4, getEnd());
        statement.bindLong(5, getFinished());
        statement.bindString(6, getManager());
    }

    @Override
    public String toString() {
        return "TmpDownloadSlice taskId: " + taskId + " sliceId: " + sliceId +
                " start: " + start + " end: " + end + " finished: " + finished;
    }


}
