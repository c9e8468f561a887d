/*
 * Gathers the SQLite database name, the two table names and all SQL text for the download_task and
 * download_slice tables as interface constants. Column lists, placeholder counts and the order of
 * ? marks line up across statements, so a caller binding arguments must follow the order of
 * TASK_COLUMN_NAMES or SLICE_COLUMN_NAMES.
 */
package app.download.db;

public interface DownloadContract {
    String DATABASE_NAME = "DownloadData.db";

    String TASK_TABLE = "download_task";
    /**
     * Counts the columns in TASK_COLUMN_NAMES and the ? marks in INSERT_TASK; the autoincrement id
     * column is left out, which is why it is 15 and not 16.
     */
    int TASK_COLUMN_COUNT = 15;
    String MANAGER_WHERE = "manager =?";
    String TASK_ID_CLAUSE = "taskId =?";

    String SLICE_TABLE = "download_slice";
    int SLICE_COLUMN_COUNT = 6;

    /**
     * The composite primary key makes each (taskId, sliceId) pair unique, so inserting the same
     * pair twice fails instead of adding a second row.
     */
    String SLICE_COLUMNS_DEF = "taskId INTEGER ,sliceId INTEGER ,start INTEGER ,end INTEGER ,finished INTEGER ,manager TEXT , primary key(taskId, sliceId)";

    String SLICE_COLUMN_NAMES = "taskId,sliceId,start,end,finished,manager";

    String SLICE_UPDATE_SET =
            "taskId =?,sliceId =?,start=?,end =?,finished =?,manager =?";

    /**
     * Besides the autoincrement id, taskId is declared unique, so two task rows can never share a
     * taskId; isInterrupt is stored as TEXT although the other flags and numbers are INTEGER.
     */
    String TASK_COLUMNS_DEF =
            "id INTEGER primary key autoincrement,taskId INTEGER unique,name TEXT,progress INTEGER,fileSize INTEGER,bakFileSize INTEGER,alreadyDownloadSize INTEGER" +
                    ",filePath TEXT,downloadRate INTEGER,comment TEXT,status INTEGER,isInterrupt TEXT,interruptReason INTEGER,fileSha256 TEXT,startPostition INTEGER" +
                    ",manager TEXT";

    String TASK_COLUMN_NAMES = "taskId,name,progress,fileSize,bakFileSize,alreadyDownloadSize,filePath,downloadRate,comment,status,isInterrupt,interruptReason," +
            "fileSha256,startPostition,manager";

    String TASK_UPDATE_SET =
            "taskId =?,name =?,progress =?,fileSize =?,bakFileSize =?,alreadyDownloadSize =?,filePath =?,downloadRate =?,comment =?,status =?,isInterrupt =?," +
                    "interruptReason =?,fileSha256 =?,startPostition =?,manager =?";

    String TASK_ID_WHERE = "taskId =?";

    String FILE_PATH_COLUMN = "filePath";

    String CREATE_TASK_TABLE = "create table download_task ( " + TASK_COLUMNS_DEF + " )";
    String CREATE_SLICE_TABLE = "create table download_slice ( " + SLICE_COLUMNS_DEF + " )";

    String INSERT_SLICE = "insert into " + SLICE_TABLE + " ( " + SLICE_COLUMN_NAMES + " ) VALUES (?,?,?,?,?,?)";

    String SLICE_KEY_WHERE = "taskId =? and sliceId =?";
    String DELETE_SLICE_BY_KEY = "delete from " + SLICE_TABLE + " where " + TASK_ID_CLAUSE + " AND sliceId =?";

    String INSERT_TASK = "insert into " + TASK_TABLE + " ( " + TASK_COLUMN_NAMES + " ) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Takes 16 arguments: the 15 set values in TASK_UPDATE_SET order, then the taskId for the
     * where clause.
     */
    String UPDATE_TASK = "update " + TASK_TABLE + " set " + TASK_UPDATE_SET + " where " + TASK_ID_CLAUSE;

    String DELETE_TASK_BY_ID = "delete from " + TASK_TABLE + " where " + TASK_ID_CLAUSE;

    String DELETE_TASK_BY_MANAGER = "delete from " + TASK_TABLE + " where " + MANAGER_WHERE;

    /**
     * Takes 8 arguments: the six slice columns in SLICE_UPDATE_SET order, then taskId and sliceId
     * for the where clause.
     */
    String UPDATE_SLICE = "update " + SLICE_TABLE + " set " + SLICE_UPDATE_SET + " where " + TASK_ID_CLAUSE + " AND sliceId =?";

    String DELETE_SLICE_BY_TASK_ID = "delete from " + SLICE_TABLE + " where " + TASK_ID_CLAUSE;

    String DELETE_SLICE_BY_MANAGER = "delete from " + SLICE_TABLE + " where " + MANAGER_WHERE;

    String DELETE_ALL_TASKS = "delete from " + TASK_TABLE;
    String DELETE_ALL_SLICES = "delete from " + SLICE_TABLE;
}
