/*
 * General helpers: null-safe list checks, list-to-text printers for logs, and appending text
 * entries to a file in app storage on a background thread. writeJson passes the content to a
 * WriteLogRunnable run through ThreadPoolUtil.runAsync and, unless told to write only the file,
 * also sends it to LogUtil. writeSleepLog is a fixed-file-name shortcut to writeJson. The runnable
 * writes to the external app files directory when storage is mounted and to the internal one
 * otherwise, then appends a timestamped entry.
 */
package com.hihonor.dralenor.presenter.atrialdetect.util;

import android.os.Environment;
import android.text.TextUtils;

import com.hihonor.lib.base.app.BaseApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import com.hihonor.heartstudykit.utils.LogUtil;
import app.core.heart.util.TimeUtil;
import dralenor.util.ThreadPoolUtil;

/**
 * 通用的工具方法
 *
 */
public class CommonUtil {
    public static final String SYNC_MSG = "do not data because user logout";

    private static final int MIN_CLICK_DELAY_TIME = 500;

    private static final String TAG = "CommonUtil";

    private static final float HALF_ZERO = 0.5f;

    private static final int POINT_TIME_47 = 47;

    private static final int POINT_TIME_2 = 2;

    private static final int POINT_TIME_MAX = 45000;

    private static final int RATE_DIVIDER_OFFSET = 40;

    private static final int RATE_DIVIDER_MAX = 50;

    private static final int RRI_DATA_OFFSET = 9;

    private static final int NAGE_ONE = -1;

    private static final int MAX_HEART_VALUE = 200;

    private static final int FILTER_FIRST_TWO = 50;

    private static final int MEAN_MIN = 40;

    private static final int MEAN_MAX = 110;

    private static final float POINT_Y = 60000f;

    private static final float CALCULATE_1000F = 1000.0f;

    private static final int RRI_DATA_DROP = -1;

    private static long sLastClickTime;

    private static int sLastViewId;

    private CommonUtil() {
    }

    /**
     * 判断集合是否为空
     *
     * @param list 集合
     * @return true表示集合为空,否则不为空
     */
    public static <T> boolean isEmptyList(List<T> list) {
        // A null list and a list of size 0 both count as empty.
        return list == null || list.size() == 0;
    }

    /**
     * 获取list 集合下的长度
     *
     * @param list 集合
     * @return size
     */
    public static String printSize(List<? extends Object> list) {
        // Returns text for logging and gives the literal "null" instead of throwing on a null
        // list.
        if (list == null) {
            return "null";
        }
        return String.valueOf(list.size());
    }

    /**
     * 转化List 为 数组
     *
     * @param inputList 集合
     * @return 数组 string
     */
    public static String printToArray(List<? extends Object> inputList) {
        // Null and empty lists get different markers so logs can tell them apart; otherwise the
        // elements' toString values are joined as [a, b, c].
        if (inputList == null) {
            return "null";
        } else if (inputList.isEmpty()) {
            return "size is 0";
        }
        return Arrays.toString(inputList.toArray());
    }

    /**
     * 把内容追加写入txt文件
     *
     * @param content   String 写入的内容
     * @param fileName  String 文件名
     * @param isOnlyLog boolean 是否只写入txt
     */
    public static void writeJson(String content, String fileName, boolean isOnlyLog) {
        // The file write is queued on the thread pool with append set to true, so this returns
        // before the write finishes. When isOnlyLog is false, the same content also goes to
        // LogUtil with the file name as the tag.
        ThreadPoolUtil.runAsync(new WriteLogRunnable(content, fileName, true));
        if (!isOnlyLog) {
            LogUtil.info(fileName, "DraleNorContent: " + content);
        }
    }

    /**
     * function: sleep 日志回放
     *
     * @param log       上报数据总和
     * @param isOnlyLog boolean 是否只写入txt
     */
    public static void writeSleepLog(String log, boolean isOnlyLog) {
        // Always targets SleepLog.txt in the directory that WriteLogRunnable chooses.
        writeJson(log, "SleepLog.txt", isOnlyLog);
    }

    /**
     * WriteLogRunnable log 写入
     *
     */
    public static class WriteLogRunnable implements Runnable {
        private String name;

        private String content;

        private boolean append;

        /**
         * Only stores the values; all file work happens in run.
         */
        public WriteLogRunnable(String json, String fileName, boolean append) {
            this.content = json;
            this.name = fileName;
            this.append = append;
        }

        @Override
        public void run() {
            // Null or empty content writes nothing and creates no file.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The external app files directory is used only when external storage is mounted;
            // otherwise the internal files directory is used.
            boolean isSDExits = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            String path;
            if (!isSDExits) {
                path = BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
            } else {
                path = BaseApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath();
            }
            final File file = new File(path + File.separator + name);
            // A failed create is only logged, and the writer below is still tried.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LogUtil.error(TAG, "createNewFile exception");
                }
            }
            BufferedWriter writer = null;
            try {
                // Each entry is the current time with a separator, a line break, the content, and
                // then a blank line. With append false, the file would be replaced by this single
                // entry.
                writer = new BufferedWriter(new FileWriter(file, append));
                writer.append(TimeUtil.getCurrentTime());
                writer.append(" --------- ");
                writer.newLine();
                writer.append(content);
                writer.newLine();
                writer.newLine();
            } catch (IOException e1) {
                LogUtil.error(TAG, "io exception");
            } finally {
                // Closing in finally flushes the buffered entry even after a write error; a
                // failing close is only logged.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        LogUtil.error(TAG, "close exception");
                    }
                }
            }
        }
    }
}
