/*
 * Opens the download SQLite database through SQLiteOpenHelper and creates its task and slice
 * tables when the helper finds no database yet. Both constructors pass their arguments straight to
 * the superclass.
 */
package app.download.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static app.download.db.DownloadContract.CREATE_SLICE_TABLE;
import static app.download.db.DownloadContract.CREATE_TASK_TABLE;
import static app.download.db.DownloadContract.SLICE_TABLE;
import static app.download.db.DownloadContract.TASK_TABLE;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping both tables first means onCreate always ends with empty tables built from the
        // current CREATE statements, even if a table with the same name already exists in this
        // database.
        db.execSQL("DROP TABLE IF EXISTS " + TASK_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SLICE_TABLE);
        db.execSQL(CREATE_TASK_TABLE);
        db.execSQL(CREATE_SLICE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
