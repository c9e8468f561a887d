/*
 * Static helpers for a heart-rhythm detection screen. They turn detector output into chart data:
 * rri values, peak and valley sample indices and per-beat quality codes become rate points and
 * disturbance spans. They also count and label prediction codes, convert units, run work on the UI
 * thread, debounce clicks and write log lines. The chart path is buildHeartPointBean: it calls
 * buildDisturbMap first, plots each beat's rate from calcHeartRate, lets applyGsFiltInversion
 * negate the filter curve, then packs the result with createHeartPointBean. Sample indices become
 * milliseconds as index * 40 / 50, and point and span times are both moved back by 2 s. The only
 * mutable shared state is the last-click pair read and written by isRepeatedClick.
 */
package dralenor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.HomeActivity;
import com.hihonor.heartstudy.dialog.WithButtonBottomDialog;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartPointBean;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.heartstudy.sdk.equipment.WearDeviceManager;
import com.hihonor.heartstudy.view.component.AtrialChartView;
import com.hihonor.lib.base.app.BaseApplication;

import health.sync.task.SyncState;
import health.sync.task.SyncException;
import listener.picker.GenericValueListener;
import app.util2.DateUtil;
import app.util2.Logger2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommonUtil {
    public static final String LOGOUT_MESSAGE = "do not data because user logout";
    public static final String TAG = "CommonUtil";
    public static final int DEBOUNCE_MS = 500;
    public static final int NO_VALUE = -1;
    public static final int SAMPLE_RATE_CODE = 9;
    /**
     * Together with lastClickTime, holds the most recently accepted click; only isRepeatedClick
     * reads or writes the pair.
     */
    public static int lastClickId;
    public static long lastClickTime;
    public static final float ROUNDING_OFFSET = 0.5F;
    public static final float MS_PER_SECOND = 1000.0F;
    public static final float MS_PER_MINUTE = 60000.0F;
    public static final int SAMPLE_RATE_HZ = 50;
    /**
     * SAMPLE_INTERVAL_MS / DATA_RATE_HZ is the 0.8 factor that turns a sample index into
     * milliseconds, e.g. index 2500 becomes 2500 * 40 / 50 = 2000 ms.
     */
    public static final int SAMPLE_INTERVAL_MS = 40;
    public static final int DATA_RATE_HZ = 50;
    public static final int MAX_RATE_BPM = 200;
    /**
     * Divided by 9 in correctRriData, this gives the 5000 ms look-back limit.
     */
    public static final int DETECT_WINDOW_MS = 45000;
    public static final int INVALID_INDEX = -1;
    public static final int HIGH_RATE_BPM = 110;
    public static final int MIN_RATE_BPM = 40;
    /**
     * Also used as a 2 s time shift: points from 2 s to 47 s are kept and plotted from 0 to 45.
     */
    public static final int MIN_PEAK_GAP = 2;
    public static final int MAX_CHART_X = 47;

    public static void throwIfLoggedOut(String messageSuffix) throws SyncException {
        // The exception is thrown whenever SyncState.isSyncing() returns true; otherwise the call
        // returns with no effect.
        if (SyncState.isSyncing()) {
            throw new SyncException(LOGOUT_MESSAGE + " " + messageSuffix);
        }
    }

    public static String listSizeText(List<?> list) {
        // Returns the literal text "null" rather than a null reference, so callers can concatenate
        // the result straight into a log line.
        if (list == null) {
            return "null";
        }
        return String.valueOf(list.size());
    }

    public static String listToText(List<?> list) {
        if (list == null) {
            return "null";
        }
        if (list.isEmpty()) {
            return "size is 0";
        }
        // Elements are shown through their own toString, e.g. a list of 1, 2 becomes "[1, 2]".
        return Arrays.toString(list.toArray());
    }

    public static int pxToDp(Context context, int px) {
        // A null context falls back to the application context, so the display density is always
        // read from some context.
        Context safeContext = context != null ? context : BaseApplication.getAppContext();
        float density = safeContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp for positive values, e.g. 30 px
        // at density 2.75 gives 10.91 + 0.5, which truncates to 11.
        return (int) (px / density + ROUNDING_OFFSET);
    }

    public static void sendRefreshBroadcast(boolean isNeedFailedToast) {
        Intent intent = new Intent();
        intent.setAction("com.hihonor.draleNor.ACTION_REFRESH_DATA");
        intent.putExtra("is_need_failed_toast", isNeedFailedToast);
        // Goes through LocalBroadcastManager, so only receivers registered with it inside this
        // process get the intent.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
    }

    public static void runOnUiThreadSafely(Activity activity, Runnable runnable) {
        // The runnable is dropped, not queued, when the activity is null, destroyed or finishing,
        // so callers must not rely on it always running.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            // Runs at once if already on the UI thread, otherwise it is posted to the UI thread's
            // queue.
            activity.runOnUiThread(runnable);
        } else {
            Logger2.error(TAG, "getActivity() is null");
        }
    }

    public static void logAlgResult(String logType, String result) {
        writeLog(logType + "_" + result, "algResultData.txt", true);
    }

    public static void logDataSync(String message) {
        writeLog(message, "DataSyncLog.txt", false);
    }

    public static void logQueryResult(String message, int result) {
        writeLog(message + " 查询结果：" + result, "DayWeekMonthYearLog.txt", false);
    }

    public static void logDetectRatePulse(String message, boolean needAsync) {
        writeLog(message, "DetectRatePulseLog.txt", needAsync);
    }

    public static void logAtrialDetectError(String message) {
        writeLog(message, "AtrialDetectErrorCode.txt", false);
    }

    public static void logGsFilt(String message) {
        writeLog(message, "GsFilt.txt", true);
    }

    public static void writeLog(String message, String fileName, boolean needAsync) {
        // The message goes to Logger2, with the file name as its tag, only when needAsync is
        // false; with true the call does nothing. Several callers above always pass true.
        if (!needAsync) {
            Logger2.info(fileName, "DraleNorContent: " + message);
        }
    }

    public static void logPoint(String message) {
        writeLog(message, "point.txt", true);
    }

    public static void logQuestionData(String message, String result) {
        writeLog(message + "_" + result, "questionData.txt", true);
    }

    public static void logRriFile(String message, boolean needAsync) {
        writeLog(message, "RriFileLog.txt", needAsync);
    }

    public static void logSelectData(String message) {
        writeLog(message, "selectData.txt", false);
    }

    public static void logSleepAttention(String message) {
        writeLog(message, "sleepAttentionLog.txt", true);
    }

    public static void logSleepDataSync(String message, boolean needAsync) {
        writeLog(message, "SleepDataSyncLog.txt", needAsync);
    }

    public static void logSleep(String message, boolean needAsync) {
        writeLog(message, "SleepLog.txt", needAsync);
    }

    public static void logSetSwitch(String message) {
        writeLog(message, "setSwitch.txt", true);
    }

    public static void logSyncTime(String message) {
        writeLog(message, "syncTime.txt", false);
    }

    public static void logWeeklyData(String message, String result) {
        writeLog(message + "_" + result, "weeklyData.txt", true);
    }

    public static void filterAfibPredict(DrawDataS drawData, int filteredRate) {
        // 0: normal prediction, 6: rate too high, 7: rate too low
        if (drawData.getPredictValue() == 0) {
            if (filteredRate > HIGH_RATE_BPM) {
                drawData.setPredictValue(6);
                // Flags the entry for drawing whenever the code is overwritten.
                drawData.setIsDraw(1);
            } else if (filteredRate < MIN_RATE_BPM) {
                drawData.setPredictValue(7);
                drawData.setIsDraw(1);
            } else {
                Logger2.info(TAG, "filterAfib task normal rate");
            }
        }
    }

    public static void checkDeviceConnected(Context context, GenericValueListener<String> listener) {
        // The connection result arrives in a callback, so the activity checks happen when the
        // answer comes, not when this method is called.
        WearDeviceManager.getInstance().isAllConnect(connected -> {
            // A null or non-Activity context ends the flow silently: no dialog is shown and the
            // listener is never called.
            if (context == null || !(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                Logger2.info(TAG, "activity is destroy");
                return;
            }
            // Dialog and listener work is moved onto the UI thread because the callback's thread
            // is not fixed here.
            activity.runOnUiThread(() -> {
                if (!connected) {
                    DialogHelper.showNoDeviceDialog(context, new WithButtonBottomDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClick(WithButtonBottomDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(WithButtonBottomDialog dialog) {
                            // The right button opens HomeActivity with change_page set to 20
                            // before closing the dialog.
                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.putExtra("change_page", 20);
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // A connected device is reported with an empty string; the value itself
                    // carries no data.
                    listener.onValueChanged("");
                }
            });
        });
    }

    public static void countDetectResult(int heartRatePredictCode, AtrialDailyData daySummary) {
        // Every call counts toward the total, whatever the code.
        daySummary.setTotalTimes(daySummary.getTotalTimes() + 1);
        // Uses the same test as isAtrialAbnormalType, so unlisted codes such as 2, 3 or 5 raise
        // the exception count but fall to default and touch no per-type counter.
        if (heartRatePredictCode != 0 && heartRatePredictCode != 6 && heartRatePredictCode != 7) {
            daySummary.setExceptionTimes(daySummary.getExceptionTimes() + 1);
        }
        switch (heartRatePredictCode) {
            case 0:
                daySummary.setRateNormalNum(daySummary.getRateNormalNum() + 1);
                break;
            case 1:
                daySummary.setRateIrregularNum(daySummary.getRateIrregularNum() + 1);
                break;
            case 4:
                daySummary.setAtrialFibrillationNum(daySummary.getAtrialFibrillationNum() + 1);
                break;
            case 6:
                daySummary.setRateHighNum(daySummary.getRateHighNum() + 1);
                break;
            case 7:
                daySummary.setRateLowNum(daySummary.getRateLowNum() + 1);
                break;
            case 8:
            case 9:
            case 10:
                // Codes 8, 9 and 10 all share the premature-beat counter.
                daySummary.setPrematureBeatNum(daySummary.getPrematureBeatNum() + 1);
                break;
            default:
                break;
        }
    }

    public static List<Integer> correctRriData(AfibRriDataS rriDataS) {
        List<Integer> originalRri = rriDataS.getRriData();
        List<Integer> correctedRriS = new ArrayList<>();
        List<Integer> sqiResultList = rriDataS.getSqiOthers();
        List<Integer> peakIndexArray = rriDataS.getPeakIdxResult();
        // When any input list is null or the sizes differ, the original list object is returned
        // uncorrected, not a copy.
        if (originalRri == null || sqiResultList == null || peakIndexArray == null) {
            Logger2.info(TAG, "value is null");
            return rriDataS.getRriData();
        }
        if (originalRri.size() != sqiResultList.size() || originalRri.size() != peakIndexArray.size() || sqiResultList.size() != peakIndexArray.size()) {
            Logger2.info(TAG, "size is not equ");
            return rriDataS.getRriData();
        }
        // Noisy beats (-2, -3, -4) keep their value; others are averaged with the preceding beats within 5 s
        for (int i = 0; i < peakIndexArray.size(); i++) {
            // The first beat has no earlier beat to average with, so it is always kept unchanged.
            if (i == 0 || sqiResultList.get(i) == -2
                    || sqiResultList.get(i) == -3
                    || sqiResultList.get(i) == -4) {
                correctedRriS.add(originalRri.get(i));
            } else {
                int count = 1;
                // The 2000 ms offset cancels in the difference below; only the gap between peaks
                // matters for the window test.
                int currentPeakMs = peakIndexArray.get(i) * SAMPLE_INTERVAL_MS / DATA_RATE_HZ - 2000;
                int sum = originalRri.get(i);
                // correctedRriS.size() equals i here, so j walks back from beat i - 1 toward 0.
                // The extra upper-bound test never fails because j only decreases.
                for (int j = correctedRriS.size() - 1; j < correctedRriS.size() && j >= 0; j--) {
                    float differenceMs = currentPeakMs - (peakIndexArray.get(j) * SAMPLE_INTERVAL_MS / DATA_RATE_HZ - 2000);
                    // DETECT_WINDOW_MS / 9.0 is 5000 ms. Peaks 6250 samples apart (5000 ms) are
                    // still included; one sample more stops the scan.
                    if (differenceMs > DETECT_WINDOW_MS / 9.0F) {
                        break;
                    }
                    // Noisy earlier beats are skipped but do not end the scan, so clean beats
                    // behind them inside the window still count.
                    if (sqiResultList.get(j) == -2
                            || sqiResultList.get(j) == -3
                            || sqiResultList.get(j) == -4) {
                        continue;
                    }
                    count++;
                    // Sums use the original values of earlier beats, not their already corrected
                    // ones.
                    sum += originalRri.get(j);
                }
                // Integer division truncates. For rri 1000, 980 and 990 with all three in the
                // window: 2970 / 3 = 990.
                correctedRriS.add(sum / count);
            }
        }
        return correctedRriS;
    }

    public static float dpToPxFloat(Context context, float dp) {
        Context safeContext = context != null ? context : BaseApplication.getAppContext();
        float density = safeContext.getResources().getDisplayMetrics().density;
        return dp * density + ROUNDING_OFFSET;
    }

    public static int dpToPx(Context context, int dp) {
        Context safeContext = context != null ? context : BaseApplication.getAppContext();
        float density = safeContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + ROUNDING_OFFSET);
    }

    public static HeartPointBean buildHeartPointBean(AtrialDetectDrawBean data, int filterCount) {
        List<Integer> rriList = data.getRriData();
        List<Integer> peakIndexList = data.getPeakIdxResult();
        List<AtrialChartView.ChartPoint> normalPoints = new ArrayList<>();
        // buildDisturbMap runs before the loop because it writes -1 into the rri entry before each
        // peak-quality beat (code -3). If getRriData returns the same list, calcHeartRate then
        // yields a negative rate for that beat and the range check below drops it.
        HashMap<Integer, List<HeartPointBean.DisturbPoint>> disturbMap = buildDisturbMap(data);
        int consumed = 0;
        if (rriList != null && peakIndexList != null) {
            // consumed stops at the first zero peak index after position 0, treated as padding, or
            // at the list end. For peaks [0, 100, 200, 0] it ends at 3, and that count goes on to
            // applyGsFiltInversion.
            while (consumed < peakIndexList.size()) {
                if (consumed > 0 && peakIndexList.get(consumed) == 0) {
                    break;
                }
                consumed++;
                if (consumed >= peakIndexList.size()) {
                    break;
                }
                // Each point pairs the peak at consumed with the rri entry just before it. The
                // first peak is never plotted.
                int xMs = peakIndexList.get(consumed) * SAMPLE_INTERVAL_MS / DATA_RATE_HZ;
                float bpm = CommonUtil.calcHeartRate(rriList, consumed - 1);
                // Drops negative rates (from -1 entries) and rates above 200, including the very
                // large value a zero rri produces.
                if (bpm < 0 || bpm > MAX_RATE_BPM) {
                    continue;
                }
                AtrialChartView.ChartPoint point = new AtrialChartView.ChartPoint(xMs / MS_PER_SECOND, bpm);
                // Only points from 2 s to 47 s are kept. Each is moved back 2 s, so a peak at
                // index 2500 (2.0 s) is plotted at x = 0.
                if (point.getX() >= MIN_PEAK_GAP && point.getX() <= MAX_CHART_X) {
                    point.setXY(point.getX() - MIN_PEAK_GAP, point.getY());
                    normalPoints.add(point);
                }
            }
        }
        // The result is only logged; the inversion itself takes effect by replacing the filter
        // list on data.
        boolean isFiltered = applyGsFiltInversion(data, consumed);
        Logger2.info(TAG, "is need filter = " + isFiltered);
        return createHeartPointBean(normalPoints, disturbMap);
    }

    public static int findNearestInvalidIndex(int[] invalidIndex, int index) {
        int lefting = index;
        // The start index counts too: if invalidIndex[index] is already -1, index is returned. The
        // index must lie inside the array, or this read throws.
        while (invalidIndex[lefting] != INVALID_INDEX) {
            if (lefting - 1 < 0) {
                lefting = NO_VALUE;
                break;
            }
            lefting--;
        }
        int righting = index;
        while (invalidIndex[righting] != INVALID_INDEX) {
            if (righting + 1 >= invalidIndex.length) {
                righting = NO_VALUE;
                break;
            }
            righting++;
        }
        // When only one side found a -1 entry, that side wins regardless of distance.
        if (lefting == NO_VALUE && righting != NO_VALUE) {
            return righting;
        }
        if (lefting != NO_VALUE && righting == NO_VALUE) {
            return lefting;
        }
        int distanceL = index - lefting;
        int distanceR = righting - index;
        // Ties go left. For [-1, 5, 5, 5, -1] and index 2, both are 2 away and 0 is returned.
        if (distanceR == distanceL) {
            return lefting;
        }
        // For [-1, 5, 5, -1] and index 2, left is 2 away and right 1, so 3 is returned. When
        // neither side found one, both are -1, distanceR is negative, and -1 is returned.
        return distanceR > distanceL ? lefting : righting;
    }

    public static boolean hasPositiveAfterZero(@NonNull List<Integer> minusValueArray) {
        if (CommonUtil.isEmptyList(minusValueArray)) {
            // A null or empty list returns true even though the parameter is marked non-null.
            return true;
        }
        boolean findZero = false;
        for (int i = 0; i < minusValueArray.size(); i++) {
            if (findZero) {
                if (minusValueArray.get(i) > 0) {
                    return true;
                }
            } else {
                // Once a zero has been seen, findZero stays true, because this branch no longer
                // runs.
                findZero = minusValueArray.get(i) == 0;
            }
        }
        // [3, 0, -1, 2] returns true at the 2; [3, 0, -1] reaches here and returns false.
        return false;
    }

    public static String getExceptionText(int code) {
        switch (code) {
            case 0:
                return BaseApplication.getAppContext().getString(R.string.heart_no_exception);
            case 1:
                return BaseApplication.getAppContext().getString(R.string.irregular_heart_rate);
            case 4:
                return BaseApplication.getAppContext().getString(R.string.heart_ration_exce_fangchan);
            case 7:
                return BaseApplication.getAppContext().getString(R.string.irregular_heart_rate_low);
            case 6:
                return BaseApplication.getAppContext().getString(R.string.irregular_heart_rate_high);
            case 8:
            case 9:
            case 10:
                return BaseApplication.getAppContext().getString(R.string.heart_ration_exce_zaobo);
            default:
                // Any unlisted code, such as 2 or 5, shows the same no-exception text as 0.
                return BaseApplication.getAppContext().getString(R.string.heart_no_exception);
        }
    }

    public static String getErrorCodeText(int errorCode) {
        // Matches whole values only, so a combined value such as 48 (16 + 32) falls to the default
        // text instead of either single code.
        switch (errorCode) {
            case 16:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code1);
            case 32:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code2);
            case 64:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code3);
            case 128:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code4);
            case 256:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code5);
            case 512:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code6);
            default:
                return BaseApplication.getAppContext().getResources().getString(R.string.heart_detect_error_code0);
        }
    }

    public static void fillDisturbMap(HashMap<Integer, List<HeartPointBean.DisturbPoint>> disturbMap,
            List<HeartPointBean.DisturbPoint> peakPropPoints, List<HeartPointBean.DisturbPoint> morphologyPoints,
            List<HeartPointBean.DisturbPoint> intervalPoints) {
        // Keys are the quality codes: -3 for peak-property spans, -4 for interval spans, -2 for
        // morphology spans.
        disturbMap.put(-3, peakPropPoints);
        disturbMap.put(-4, intervalPoints);
        disturbMap.put(-2, morphologyPoints);
    }

    @NotNull
    public static HeartPointBean createHeartPointBean(List<AtrialChartView.ChartPoint> normalPoints, HashMap<Integer, List<HeartPointBean.DisturbPoint>> disturbMap) {
        HeartPointBean heartPointBean = new HeartPointBean();
        heartPointBean.setNormalHeart(normalPoints);
        // With a null map the three disturbance lists are left at whatever HeartPointBean sets by
        // default. A map without a key passes null for that list.
        if (disturbMap != null) {
            heartPointBean.setDisturb2Point(disturbMap.get(-2));
            heartPointBean.setDisturbPoint(disturbMap.get(-3));
            heartPointBean.setDisturb4Point(disturbMap.get(-4));
        }
        return heartPointBean;
    }

    public static float calcHeartRate(List<Integer> rriList, int index) {
        // Converts the rri entry to milliseconds with the 0.8 factor. An entry of 1000 gives 800
        // ms and a rate of 60000 / 800 = 75.
        float averageRri = rriList.get(index) * SAMPLE_INTERVAL_MS * 1.0F / DATA_RATE_HZ;
        // Math.round of float division: -1 gives a negative rate, and 0 gives infinity, which
        // rounds to Integer.MAX_VALUE.
        return Math.round(MS_PER_MINUTE / averageRri);
    }

    public static boolean isActivityRunningForeground(Activity context) {
        if (context == null) {
            Logger2.error(TAG, "isActivityRunningForeground activity is null");
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            Logger2.error(TAG, "isActivityRunningForeground ActivityManager is null");
            return false;
        }
        // Only the top task is fetched, and its top activity's class name is compared with the
        // runtime class of the given activity.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        String runningActivity = "";
        if (!CommonUtil.isEmptyList(tasks)) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity != null) {
                runningActivity = topActivity.getClassName();
            }
        }
        // An empty name, from no task or no top activity, counts as background.
        if (!TextUtils.isEmpty(runningActivity) && runningActivity.equals(context.getClass().getName())) {
            Logger2.debug(TAG, "isActivityRunningForeground current activity is foreground");
            return true;
        }
        Logger2.debug(TAG, "isActivityRunningForeground current activity is background");
        return false;
    }

    public static boolean isDarkMode() {
        // Masks out the night bits of uiMode, so a result other than night-yes, including
        // undefined, counts as light mode.
        return (BaseApplication.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Whether an atrial detection result is abnormal: irregular rhythm (1), atrial fibrillation
     * (4) or premature beats (8 to 10). Normal (0) and a rate too high (6) or too low (7) are not.
     */
    public static boolean isAtrialAbnormalType(int predictResult) {
        // Unlike isExceptionCode, unlisted codes such as 2 or 5 also return true here.
        return predictResult != 0 && predictResult != 6 && predictResult != 7;
    }

    public static <T> boolean isEmptyList(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isRepeatedClick(int clickId) {
        long currentTime = System.currentTimeMillis();
        // A repeated click is rejected without updating the stored time, so the 500 ms window runs
        // from the last accepted click. Clicks at 0, 400 and 800 ms on the same id are accepted,
        // rejected and accepted.
        if (lastClickId == clickId && currentTime - lastClickTime < DEBOUNCE_MS) {
            return true;
        }
        // A different id is always accepted and becomes the new reference.
        lastClickId = clickId;
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        // Threads without a Looper, such as plain worker threads, report false without comparing.
        if (looper == null) {
            return false;
        }
        return looper == Looper.getMainLooper();
    }

    public static boolean applyGsFiltInversion(AtrialDetectDrawBean data, int peakCount) {
        List<Integer> isSplitPointList = data.getValleyIdxResult();
        List<Float> gsFiltList = data.getGsFiltResult();
        List<Float> gsFiltInverted = new ArrayList<>();
        int splitPoint = 0;
        if (isSplitPointList != null) {
            // splitPoint counts the leading non-zero valley indices, e.g. [5, 9, 0, 7] gives 2; a
            // null list gives 0.
            for (int i = 0; i < isSplitPointList.size() && isSplitPointList.get(i) != 0; i++) {
                splitPoint++;
            }
        }
        // The curve is negated only when more peaks were consumed than there are leading valleys.
        // With 2 valleys, 3 consumed peaks invert it and 2 do not.
        if (peakCount <= splitPoint || gsFiltList == null) {
            return false;
        }
        for (int i = 0; i < gsFiltList.size(); i++) {
            gsFiltInverted.add(-gsFiltList.get(i));
        }
        // A new list of negated values replaces the old one on data; the original list is left
        // unchanged.
        data.setGsFiltResult(gsFiltInverted);
        return true;
    }

    public static boolean isSameUser(String tag, String userId) {
        // Only emptiness and equality are logged, never the ids themselves.
        Logger2.info(tag, "saveData " + tag + " data fail old :" + TextUtils.isEmpty(userId) + " =:"
                + TextUtils.isEmpty(UserCenter.getInstance().getCurUserId()) + " equal:"
                + TextUtils.equals(userId, UserCenter.getInstance().getCurUserId()));
        // An empty userId is never the same user, even when the current user id is empty too.
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, UserCenter.getInstance().getCurUserId());
    }

    public static boolean isExceptionCode(int code) {
        switch (code) {
            case 1:
            case 4:
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    public static HashMap<Integer, List<HeartPointBean.DisturbPoint>> buildDisturbMap(AtrialDetectDrawBean data) {
        HashMap<Integer, List<HeartPointBean.DisturbPoint>> disturbMap = new HashMap<>();
        List<Integer> rriList = data.getRriData();
        List<Integer> peakIndexList = data.getPeakIdxResult();
        List<Integer> rtnListSqi = data.getSqiOthers();
        List<Integer> validIndex = data.getValleyIdxResult();
        List<HeartPointBean.DisturbPoint> disturbPoints1 = new ArrayList<>();
        List<HeartPointBean.DisturbPoint> disturbPoints2 = new ArrayList<>();
        List<HeartPointBean.DisturbPoint> disturbPoints3 = new ArrayList<>();
        // With no peak list, the puts at the end still run, so all three keys exist and hold empty
        // lists.
        if (peakIndexList != null) {
            int lastPeakIndex = 0;
            for (int index = 0; index < peakIndexList.size(); index++) {
                if (index > 0 && peakIndexList.get(index) == 0) {
                    break;
                }
                lastPeakIndex = peakIndexList.get(index);
            }
            // This early return gives a map with no keys, so createHeartPointBean then passes null
            // for every disturbance list.
            if (rriList == null || rtnListSqi == null || validIndex == null) {
                return disturbMap;
            }
            for (int index = 0; index < peakIndexList.size(); index++) {
                if (index > 0 && peakIndexList.get(index) == 0) {
                    break;
                }
                if (index < rtnListSqi.size()) {
                    // At index 0 or 1 a peak-quality beat gets a span, but no rri entry is marked;
                    // fillRateData also reads validIndex here without the size check used below.
                    if (index <= 1 && rtnListSqi.get(index) == -3) {
                        CommonUtil.fillRateData(validIndex, disturbPoints1, index, lastPeakIndex);
                    }
                    if (rtnListSqi.get(index) == -3 && index > 1 && index < validIndex.size()) {
                        // Marks the rri entry before this beat with -1, which buildHeartPointBean
                        // later drops as a negative rate.
                        rriList.set(index - 1, INVALID_INDEX);
                        CommonUtil.fillRateData(validIndex, disturbPoints1, index, lastPeakIndex);
                    }
                    if (rtnListSqi.get(index) == -4) {
                        CommonUtil.fillRateData(validIndex, disturbPoints3, index, lastPeakIndex);
                    }
                    if (rtnListSqi.get(index) == -2) {
                        CommonUtil.fillRateData(validIndex, disturbPoints2, index, lastPeakIndex);
                    }
                }
            }
            // The second argument fills key -2 and the third fills key -4, matching
            // fillDisturbMap's parameter order.
            fillDisturbMap(disturbMap, disturbPoints1, disturbPoints2, disturbPoints3);
        }
        disturbMap.put(-3, disturbPoints1);
        disturbMap.put(-4, disturbPoints3);
        disturbMap.put(-2, disturbPoints2);
        return disturbMap;
    }

    public static void fillRateData(List<Integer> validIndex, List<HeartPointBean.DisturbPoint> disturbPoints2, int index, int lastPeakIndex) {
        // Span bounds come from the valleys on either side of the beat, shifted back 2 s like the
        // chart points. For valleys 3000 and 3750 at index 1: start = 2400 - 2000 = 400 ms and end
        // = 3000 - 2000 = 1000 ms, stored as 0.4 s to 1.0 s.
        int start = (index < 1) ? 0 : validIndex.get(index - 1) * SAMPLE_INTERVAL_MS / DATA_RATE_HZ - 2000;
        // index * 40 is computed before the division by 50, so the millisecond value is truncated
        // to a whole number.
        int disturbTimeEnd = validIndex.get(index) * SAMPLE_INTERVAL_MS / DATA_RATE_HZ - 2000;
        disturbPoints2.add(new HeartPointBean.DisturbPoint(start / MS_PER_SECOND, disturbTimeEnd / MS_PER_SECOND));
        Logger2.debug(TAG, "fillRateData: start = " + start + ", disturbTimeEnd = " + disturbTimeEnd + ", size = "
                + disturbPoints2.size());
    }

    /**
     * A task that appends or overwrites a timestamped text block in a file under the app's files
     * directory.
     */
    public static class LogFileWriter implements Runnable {
        public String content;
        public String fileName;
        /**
         * Passed to FileWriter as its append flag: true adds to the file, false replaces its
         * contents.
         */
        public boolean isAsync;

        public LogFileWriter(String content, String fileName, boolean isAsync) {
            this.content = content;
            this.fileName = fileName;
            this.isAsync = isAsync;
        }

        @Override
        public void run() {
            // An empty or null content writes nothing and creates no file.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String sdDirStr = "";
            // Uses the app's external files directory while external storage is mounted, otherwise
            // the internal files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sdDirStr = BaseApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                sdDirStr = BaseApplication.getAppContext().getFilesDir().getAbsolutePath();
            }
            File file = new File(sdDirStr + File.separator + fileName);
            if (!file.exists()) {
                try {
                    // A failure here is only logged; the FileWriter below still tries to open the
                    // file and logs its own failure.
                    file.createNewFile();
                } catch (IOException e) {
                    Logger2.error(TAG, "createNewFile exception");
                }
            }
            BufferedWriter buffWrite = null;

            try {
                buffWrite = new BufferedWriter(new FileWriter(file, isAsync));
                // Each entry is a timestamp line, the content, and a blank line, so entries stay
                // apart when appended.
                buffWrite.append(DateUtil.currentDateTime() + " --------- ");
                buffWrite.newLine();
                buffWrite.append(content);
                buffWrite.newLine();
                buffWrite.newLine();
            } catch (IOException e) {
                Logger2.error(TAG, "io exception");
            } finally {
                if (buffWrite != null) {
                    try {
                        // Closing in finally flushes the buffered text and releases the file even
                        // if an append failed.
                        buffWrite.close();
                    } catch (IOException e) {
                        Logger2.error(TAG, "close exception");
                    }
                }
            }
        }
    }
}
