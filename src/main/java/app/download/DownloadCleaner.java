/*
 * Removes everything one named download manager left behind. It deletes each task's temporary file
 * on disk, then the manager's task rows and slice rows in the SQLite store. Nothing happens when
 * no data source instance is available.
 */
package app.download;

import android.content.Context;

import app.download.db.SqliteDownloadDataSource;

import app.download.util.FileUtils2;
import calrolor.report.Logger2;

import java.io.File;
import java.util.List;

public class DownloadCleaner {

    public static final String LOG_TAG = "DownloadManagerClear";

    public static final String TEMP_SUFFIX = ".tmp";

    public static void clearManagerData(Context context, String managerName){
        SqliteDownloadDataSource db = SqliteDownloadDataSource.getInstance(context);
        if (db != null) {
            // File paths are read before the rows are deleted, because they come from those rows.
            List<String> filePathList = db.queryFilePaths(managerName);
            for (String filePath : filePathList) {
                // For example, the stored path "/d/a.bin" gives the temp file "/d/a.bin.tmp", and
                // only that file is deleted here.
                File tempFile = FileUtils2.getFile(filePath + TEMP_SUFFIX);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            Logger2.i(LOG_TAG, "delete the date with the managerName is :" + managerName);
            db.deleteTasksByManager(managerName);
            db.deleteSlicesByManager(managerName);
        }
    }

}
