/*
 * Reads sleep apnea RRI and SpO2 record files through the btparser file service and turns each
 * record into a bean keyed by its start time rounded down to the minute, filling a map that the
 * caller supplies. Both parse methods follow the same steps: create the parser, prepare it, then
 * loop with hasNext/next, copying each valid record's lists into the fresh, non-null lists built
 * by the create helpers. The parser is always released in a finally block. After that, every
 * parsed record is written to the sleep log as JSON.
 */
package com.hihonor.dralenor.presenter.atrialdetect.util;

import com.hihonor.btparser.ParserLoader;
import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.SleepApneaRri;
import com.hihonor.btparser.api.rri.SleepApneaSpo2;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaRriData;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaSpo2Data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util2.JsonUtils;
import util.LogUtils;

public class SleepRriFileUtils {

    private static final String TAG = "SleepSyncImpl";

    /**
     * NUM_60 and NUM_1000 are only used together, as 60 * 1000 = 60000 ms per minute in
     * getMinutes.
     */
    private static final int NUM_60 = 60;

    private static final int NUM_1000 = 1000;

    private SleepRriFileUtils() {
    }

    /**
     * Every list starts empty and non-null, so the later addAll calls have a target and an absent
     * source list leaves an empty list rather than null.
     */
    private static ApneaRriData createApneaRriData() {
        ApneaRriData rriData = new ApneaRriData();
        rriData.setRriData(new ArrayList<>());
        rriData.setSqiResult(new ArrayList<>());
        rriData.setValleyAmp(new ArrayList<>());
        return rriData;
    }

    private static ApneaSpo2Data createApneaSpo2Data() {
        ApneaSpo2Data spo2Data = new ApneaSpo2Data();
        spo2Data.setSpo2Data(new ArrayList<>());
        spo2Data.setSpo2Sqi(new ArrayList<>());
        return spo2Data;
    }

    /**
     * 获取毫秒转换成分钟（向下取整） 120000到179999 均返回120000
     *
     * @param timeStamp 时间戳
     * @return 转换后的分钟级时间戳
     */
    public static long getMinutes(long timeStamp) {
        // Zero and negative timestamps both map to key 0.
        if (timeStamp <= 0) {
            return 0;
        }
        // For 125000 ms, 125000 % 60000 = 5000, so the method returns 120000.
        return timeStamp - timeStamp % (NUM_60 * NUM_1000);
    }

    /**
     * 解析文件。
     *
     * @param ppgFile    文件路径。
     * @param rriDataMap 返回的数据。
     */
    public static void parseSleepRri(File ppgFile, Map<Long, ApneaRriData> rriDataMap) {
        // When the service returns no parser, the method returns early: the map is left untouched
        // and nothing goes to the sleep log.
        FileService.FileParser<SleepApneaRri> atrialRriParser =
                ParserLoader.getFileService().createSleepApneaRriParser(ppgFile);
        if (atrialRriParser == null) {
            LogUtils.w(TAG, "parseSleepRri: atrialRriParser == null");
            return;
        }
        List<ApneaRriData> apneaRriDataList = new ArrayList<>();
        try {
            LogUtils.d(TAG, "-----------------------rriDataMap---------------------------");
            // prepare must run before the hasNext/next loop starts.
            atrialRriParser.prepare();
            while (atrialRriParser.hasNext()) {
                SleepApneaRri next = atrialRriParser.next();
                // Only negative start times are skipped; a start of 0 passes and is stored under
                // minute key 0.
                if (next == null || next.getStartTimeStamp() < 0) {
                    LogUtils.w(TAG, "parseSleepRri: rri time error ");
                    continue;
                }
                ApneaRriData rriData = createApneaRriData();

                rriData.setRriDataLen(next.getDataLength());
                rriData.setStartTimeStamp(next.getStartTimeStamp());
                long minutes = getMinutes(next.getStartTimeStamp());
                rriData.setMinuteTimeStamp(minutes);
                if (!CommonUtil.isEmptyList(next.getSpo2DataList())) {
                    rriData.getRriData().addAll(next.getSpo2DataList());
                }
                if (!CommonUtil.isEmptyList(next.getSpo2SqiList())) {
                    rriData.getSqiResult().addAll(next.getSpo2SqiList());
                }
                if (!CommonUtil.isEmptyList(next.getValleyAmpList())) {
                    rriData.getValleyAmp().addAll(next.getValleyAmpList());
                }
                apneaRriDataList.add(rriData);
                // Two records in the same minute share one key, so the later record replaces the
                // earlier one in the map, while the list keeps both for the log. Entries the
                // caller already had under that key are also replaced.
                rriDataMap.put(rriData.getMinuteTimeStamp(), rriData);
            }
        } catch (IOException e) {
            // An IOException ends the loop, but records already put into the map stay there.
            LogUtils.e(TAG, "parseSleepRri ioexception :" + LogUtils.getStackTraceString(e));
        } finally {
            try {
                // Release runs whether the loop finishes or throws, including when prepare itself
                // fails.
                atrialRriParser.release();
            } catch (IOException e) {
                LogUtils.e(TAG, "parseSleepRri finally ioexception :" + LogUtils.getStackTraceString(e));
            }
        }
        // The size includes any entries the map held before the call, not just those added by this
        // parse.
        if (rriDataMap.size() > 0) {
            LogUtils.e(TAG, "parseSleepRri 文件解析数据完成 :" + rriDataMap.size());
        }
        // 输出数据到睡眠日志
        CommonUtil.writeSleepLog("sleep rri list:" + JsonUtils.toJson(apneaRriDataList), true);
    }

    /**
     * 解析文件。
     *
     * @param ppgFile 文件路径。
     * @param spo2DataMap 返回的数据。
     */
    public static void parseSleepSpo2(File ppgFile, Map<Long, ApneaSpo2Data> spo2DataMap) {
        FileService.FileParser<SleepApneaSpo2> ppgFileParser =
                ParserLoader.getFileService().createSleepApneaSpo2Parser(ppgFile);
        if (ppgFileParser == null) {
            LogUtils.w(TAG, "parseSleepSpo2: ppgFileParser == null");
            return;
        }
        List<ApneaSpo2Data> spo2DataList = new ArrayList<>();
        LogUtils.d(TAG, "==================================================");
        try {
            ppgFileParser.prepare();
            while (ppgFileParser.hasNext()) {
                SleepApneaSpo2 next = ppgFileParser.next();
                // The filtering rule matches the RRI path: null records and negative start times
                // are skipped, and zero is kept.
                if (next == null || next.getStartTimeStamp() < 0) {
                    LogUtils.w(TAG, "parseSleepSpo2: rri time error ");
                    continue;
                }
                ApneaSpo2Data spo2Data = createApneaSpo2Data();
                spo2Data.setSpo2DataLen(next.getDataLength());
                spo2Data.setStartTimeStamp(next.getStartTimeStamp());
                long minutes = getMinutes(next.getStartTimeStamp());
                spo2Data.setMinuteTimeStamp(minutes);
                if (!CommonUtil.isEmptyList(next.getSpo2DataList())) {
                    spo2Data.getSpo2Data().addAll(next.getSpo2DataList());
                }
                if (!CommonUtil.isEmptyList(next.getSpo2SqiList())) {
                    spo2Data.getSpo2Sqi().addAll(next.getSpo2SqiList());
                }
                spo2DataList.add(spo2Data);
                // As with RRI, a later record in the same minute replaces the earlier one under
                // the shared minute key.
                spo2DataMap.put(spo2Data.getMinuteTimeStamp(), spo2Data);
            }
        } catch (IOException e) {
            // Only the exception message is logged here, whereas the RRI path logs the full stack
            // trace.
            LogUtils.e(TAG, "parseSleepSpo2 ioexception :" + e.getMessage());
        } finally {
            try {
                ppgFileParser.release();
            } catch (IOException e) {
                LogUtils.e(TAG, "parseSleepSpo2 ioexception :" + e.getMessage());
            }
        }
        if (spo2DataMap.size() > 0) {
            LogUtils.e(TAG, "parseSleepSpo2 文件解析数据完成 :" + spo2DataMap.size());
        }
        CommonUtil.writeSleepLog("sleep spo list:" + JsonUtils.toJson(spo2DataList), true);
    }
}
