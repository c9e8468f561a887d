/*
 * Stores download tasks and their slices in an SQLite database on Android, in two tables:
 * download_task and download_slice. Task rows are matched by taskId, and slice rows by taskId and
 * sliceId. A shared instance opens the database once. Where the platform supports it, it first
 * moves the database file into device protected storage. Every other method then works through
 * that one connection held in the database field. Each write runs in its own transaction and logs
 * failures instead of throwing. Reads walk a cursor, convert rows through DownloadConverter and
 * close the cursor in finally. If the database never opened, every method returns early, with no
 * effect, null or an empty list.
 */
package app.download.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.hihonor.framework.common.IoUtils;
import com.hihonor.framework.common.Logger;

import app.download.slice.DownloadSlice;
import app.download.slice.DownloadTask;
import app.download.util.DownloadConverter;
import calrolor.report.Logger2;
import app.download.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SqliteDownloadDataSource extends DownloadDao {
    public static final String TAG = "DownloadDataSourceImpl";

    /**
     * Name of the shared preferences file whose boolean, keyed by database file name, records that
     * the move to device protected storage happened.
     */
    public static final String moveRecordsPrefsName = "download_move2DE_records";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built object.
     */
    public static volatile SqliteDownloadDataSource instance;

    public static int DB_VERSION = 1;

    /**
     * Stays null when the constructor got a null context or opening failed with SQLiteException;
     * isDbAvailable tests exactly this.
     */
    public SQLiteDatabase database;

    /**
     * Resolves which storage context to open the database in, then opens it writable. It never
     * throws on a failed open; it leaves database null instead.
     */
    public SqliteDownloadDataSource(Context context) {
        if (context == null) {
            Logger.e(TAG, "context is null, must call init method to set context");
            return;
        }
        // The database is moved once to device protected storage; the move is recorded in shared preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context deContext = context.createDeviceProtectedStorageContext();
            SharedPreferences sp = deContext.getSharedPreferences(moveRecordsPrefsName,
                    Context.MODE_PRIVATE);
            // False when no move was ever recorded, which is the case on the first run after
            // install.
            boolean move2DERecord = sp.getBoolean("DownloadData.db", false);

            if (!move2DERecord) {
                // If the move fails, nothing is recorded and context stays the credential storage
                // one. The database then opens there for this run, and the move is tried again on
                // the next construction.
                if (deContext.moveDatabaseFrom(context, "DownloadData.db")) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("DownloadData.db", true);
                    editor.apply();
                    context = deContext;
                    Logger2.info(TAG, "the package file has moved to user_de");
                }
            } else {
                // Already moved, so open the file in device protected storage without moving it
                // again.
                context = deContext;
                Logger2.info(TAG, "the db has moved!");
            }
        } else {
            Logger2.info(TAG, "the version is smaller than 24");
        }

        try {
            // The helper creates or upgrades the file as needed. An SQLiteException leaves
            // database null, so every later call takes the early return.
            database = new DownloadDbHelper(context, "DownloadData.db", null, DB_VERSION).getWritableDatabase();
        } catch (SQLiteException e) {
            Logger2.warn(TAG, "the sqlite is not available! and exception name =" + e.getClass().getSimpleName());

            Logger2.info(TAG, "this time for dbWriting, dbWrite == null");
        }
    }

    private boolean isDbAvailable() {
        return database != null;
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance even if they
     * pass a different or null context. A null first context produces an instance that can never
     * reach the database.
     */
    public static SqliteDownloadDataSource getInstance(Context context) {
        if (instance == null) {
            synchronized (SqliteDownloadDataSource.class) {
                if (instance == null) {
                    instance = new SqliteDownloadDataSource(context);
                }
            }
        }
        return instance;
    }

    // Deletes every row in download_task; the connection stays open.
    @Override
    public void deleteAll() {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        try {

            // Write pattern shared by every writer below: compile, begin, execute, mark
            // successful. endTransaction in finally commits only when the success mark was
            // reached; otherwise the change rolls back.
            SQLiteStatement stmt =
                    database.compileStatement("delete from download_task");
            database.beginTransaction();
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "deleteAll is failed!");
        } finally {
            try {
                // Runs even after an SQLException. Because the success mark was not set, the
                // delete is rolled back and the table is left unchanged.
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is deleteAll");
            }

        }
    }

    @Override
    public void deleteTask(long taskId) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        try {

            SQLiteStatement stmt =
                    database.compileStatement("delete from download_task where taskId =?");
            database.beginTransaction();
            stmt.clearBindings();
            stmt.bindLong(1, taskId);
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException ex) {
            Logger2.warn(" SQLiteSlice ", ex.toString());
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is deleteSlice");
            }

        }
    }

    @Override
    public void deleteSlice(long taskId, long sliceId) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        try {

            SQLiteStatement stmt =
                    database.compileStatement("delete from download_slice where taskId =? AND sliceId =?");
            database.beginTransaction();
            stmt.clearBindings();
            stmt.bindLong(1, taskId);
            stmt.bindLong(2, sliceId);
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is deleteSlice");
            }

        }
    }

    @Override
    public void deleteSlices(long taskId) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        try {

            SQLiteStatement stmt =
                    database.compileStatement("delete from download_slice where taskId =?");
            database.beginTransaction();
            stmt.clearBindings();
            stmt.bindLong(1, taskId);
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "deleteTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is delete");
            }

        }
    }

    @Override
    public void deleteTasksByManager(String manager) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        String sql = "";
        // A null or empty manager means every row in download_task, not a match on an empty name.
        if (StringUtils2.isEmpty(manager)) {
            sql = "delete from download_task";
        } else {
            sql = "delete from download_task where manager =?";

        }
        try {

            SQLiteStatement stmt = database.compileStatement(sql);
            database.beginTransaction();
            stmt.clearBindings();
            // Binding is skipped in the empty case because the unfiltered delete has no
            // placeholder; binding index 1 there would fail.
            if (!StringUtils2.isEmpty(manager)) {
                stmt.bindString(1, manager);
            }
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is deleteSlice");
            }

        }
    }

    @Override
    public void deleteSlicesByManager(String manager) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        String sql = "";
        // A null or empty manager clears the whole download_slice table.
        if (StringUtils2.isEmpty(manager)) {
            sql = "delete from download_slice";
        } else {
            sql = "delete from download_slice where manager =?";
        }
        try {

            SQLiteStatement stmt =
                    database.compileStatement(sql);
            database.beginTransaction();
            stmt.clearBindings();
            if (!StringUtils2.isEmpty(manager)) {
                stmt.bindString(1, manager);
            }
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is destroy");
            }

        }
    }

    @Override
    public DownloadSlice getSlice(long taskId, long sliceId) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return null;
        }
        // query takes selection arguments as strings, so the long ids are turned into text here.
        // For example, taskId 42 and sliceId 3 become "42" and "3".
        String[] args = {Long.toString(taskId), Long.toString(sliceId)};
        TmpDownloadSlice downloadSlice = null;
        Cursor cursor = null;
        try {
            cursor = database.query("download_slice",
                    null,
                    "taskId =? and sliceId =?", args,
                    null, null, null);
            // Only the first matching row is read; any further rows with the same ids are ignored.
            if (cursor.moveToFirst()) {
                downloadSlice = new TmpDownloadSlice();
                downloadSlice.readFromCursor(cursor);
            } else {
                downloadSlice = null;
            }
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            IoUtils.closeSecure(cursor);
        }

        // Converts the storage-side slice into the public DownloadSlice only when a row was found.
        return downloadSlice != null ? DownloadConverter.toDownloadSlice(downloadSlice) : null;
    }

    @Override
    public DownloadTask getTask(long taskId) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return null;
        }
        Logger2.info(TAG, "get task from DB!");
        String[] args = {Long.toString(taskId)};
        // Written fully qualified to tell the storage-layer task type apart from the imported
        // app.download.slice.DownloadTask that this method returns.
        app.download.db.DownloadTask download = null;
        Cursor cursor = null;

        try {
            cursor = database.query("download_task",
                    null,
                    "taskId =?", args,
                    null, null, null);
            if (cursor.moveToFirst()) {
                download = new app.download.db.DownloadTask();
                DownloadConverter.readTaskFromCursor(cursor, download);
            } else {
                download = null;
            }
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            IoUtils.closeSecure(cursor);
        }

        return download != null ? DownloadConverter.toDownloadTask(download) : null;
    }

    @Override
    public void insertSlice(DownloadSlice slice) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        // Conversion happens before the try, so an exception from DownloadConverter is not caught
        // here and reaches the caller.
        TmpDownloadSlice dSlice = DownloadConverter.toTmpSlice(slice);
        try {

            SQLiteStatement stmt =
                    database.compileStatement("insert into download_slice ( taskId,sliceId,start,end,finished,manager ) VALUES (?,?,?,?,?,?)");
            database.beginTransaction();
            stmt.clearBindings();
            // The same helper fills the six placeholders of the update in updateSlice, so the
            // column order in both statements must stay the same.
            dSlice.bindToStatement(stmt);
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException ex) {
            Log.d(" SQLiteSlice", ex.toString());
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is inserSlice");
            }

        }
    }

    @Override
    public void insertTask(DownloadTask task) {
        app.download.db.DownloadTask dTask = DownloadConverter.toDbTask(task);
        doInsertTask(dTask);

    }

    @Override
    public void insertTasks(List<DownloadTask> downloadTasks) {
        // Each task is inserted in its own transaction. A failed insert is logged and the loop
        // goes on, so earlier tasks stay stored. A null list throws NullPointerException.
        for (DownloadTask task : downloadTasks) {
            insertTask(task);
        }
    }

    @Override
    public List<String> queryFilePaths(String manager) {
        List<String> pathList = new ArrayList<>();
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return pathList;
        }
        // Only filePath is projected, which is why the loop below reads column index 0.
        String[] columns = {"filePath"};
        Cursor cursor = null;
        String strSelection = null;
        String[] args = null;

        // A null or empty manager leaves selection and args null, which returns the path of every
        // task. For example, manager "a" returns only paths of rows whose manager is "a".
        if (!StringUtils2.isEmpty(manager)) {
            args = new String[]{manager};
            strSelection = "manager =?";
        }
        try {

            cursor = database.query("download_task",
                    columns,
                    strSelection, args,
                    null, null, null);
            // moveToFirst is false on an empty result, so the do-while body never runs on a cursor
            // with no rows.
            if (cursor.moveToFirst()) {
                do {
                    pathList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            IoUtils.closeSecure(cursor);
        }

        return pathList;
    }

    @Override
    public List<DownloadSlice> getSlices(long taskId) {
        // Created before the availability check so that every exit, including a failed query,
        // returns a list and never null.
        List<DownloadSlice> slices = new ArrayList<>();
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return slices;
        }
        String[] args = {Long.toString(taskId)};
        TmpDownloadSlice downloadSlice = null;
        Cursor cursor = null;
        try {
            cursor = database.query("download_slice",
                    null,
                    "taskId =?", args,
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    downloadSlice = new TmpDownloadSlice();
                    downloadSlice.readFromCursor(cursor);
                    // Each row gets a fresh TmpDownloadSlice. Reusing one object across rows could
                    // let earlier entries share later values.
                    slices.add(DownloadConverter.toDownloadSlice(downloadSlice));
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            IoUtils.closeSecure(cursor);
        }

        return slices;
    }

    @Override
    public List<DownloadTask> getTasksByManager(String manager) {
        List<DownloadTask> tasks = new ArrayList<>();
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return tasks;
        }
        // A null manager returns every task, as in the delete and path methods. Unlike them, an
        // empty manager is bound as is and matches only rows whose manager is empty.
        String[] args = manager == null ? null : new String[]{manager};
        Cursor cursor = null;

        try {

            cursor = database.query("download_task",
                    null,
                    manager == null ? null : "manager =?", args,
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // A fresh storage-side task per row, converted at once into the public
                    // DownloadTask that goes into the result list.
                    app.download.db.DownloadTask dTask = new app.download.db.DownloadTask();
                    DownloadConverter.readTaskFromCursor(cursor, dTask);
                    DownloadTask downloadTask = DownloadConverter.toDownloadTask(dTask);
                    tasks.add(downloadTask);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            IoUtils.closeSecure(cursor);
        }

        return tasks;
    }

    @Override
    public void updateSlice(DownloadSlice slice) {
        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        TmpDownloadSlice downloadSlice = DownloadConverter.toTmpSlice(slice);
        try {

            SQLiteStatement stmt =
                    database.compileStatement("update download_slice set taskId =?,sliceId =?,start=?,end =?,finished =?,manager =? where taskId =? AND sliceId =?");
            database.beginTransaction();
            stmt.clearBindings();
            // Fills placeholders one to six in the same order as the insert. Placeholders seven
            // and eight are the WHERE keys, bound next from the same converted slice.
            downloadSlice.bindToStatement(stmt);
            stmt.bindLong(7, downloadSlice.getTaskId());
            stmt.bindLong(8, downloadSlice.getSliceId());
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "queryTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is deleteSlice");
            }

        }
    }

    @Override
    public void updateTask(DownloadTask task) {

        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return it");
            return;
        }
        app.download.db.DownloadTask download = DownloadConverter.toDbTask(task);
        try {

            SQLiteStatement stmt =
                    database.compileStatement("update download_task set taskId =?,name =?,progress =?,fileSize =?,bakFileSize =?,alreadyDownloadSize =?,filePath =?,downloadRate =?,comment =?,status =?,isInterrupt =?,interruptReason =?,fileSha256 =?,startPostition =?,manager =? where taskId =?");
            database.beginTransaction();
            stmt.clearBindings();
            // The helper fills the fifteen SET placeholders, as it fills the fifteen values of the
            // insert in doInsertTask. Index 16 is therefore the WHERE taskId bound below.
            DownloadConverter.bindTaskToStatement(stmt, download);
            stmt.bindLong(16, download.getTaskId());
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger2.info(TAG, "updateTask is failed!");
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error! this time is update");
            }

        }
    }


    /**
     * Inserts an already converted storage-side task. The column list must stay in the same order
     * as the update statement, because bindTaskToStatement serves both.
     */
    public void doInsertTask(app.download.db.DownloadTask task) {

        if (!isDbAvailable()) {
            Logger2.info(TAG, "the db is not available and return");
            return;
        }
        try {

            SQLiteStatement stmt =
                    database.compileStatement("insert into download_task ( taskId,name,progress,fileSize,bakFileSize,alreadyDownloadSize,filePath,downloadRate,comment,status,isInterrupt,interruptReason,fileSha256,startPostition,manager ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            database.beginTransaction();
            stmt.clearBindings();
            DownloadConverter.bindTaskToStatement(stmt, task);
            stmt.execute();
            database.setTransactionSuccessful();
        } catch (SQLiteConstraintException ex) {
            // A constraint failure is logged under its own tag and rolled back, leaving any row
            // already stored unchanged. Other SQL errors are logged just below.
            Logger2.info(" SQLiteTask", ex.toString());
        } catch (SQLException ex) {
            Logger2.info("SQLiteTask", ex.toString());
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                Logger2.info(TAG, "when endTransaction has error!," +
                        "this time is insert");
            }

        }
    }


}
