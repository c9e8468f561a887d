/*
 * Parses sleep RRI and SpO2 files with the btparser FileService into ApneaRriData and
 * ApneaSpo2Data records. The records go into maps supplied by the caller, keyed by the record's
 * start timestamp rounded down to the minute. Both parse methods prepare the parser, read records
 * one by one, skip null or negative-time records, copy the non-empty lists, and release the parser
 * in finally. When two records fall in the same minute, the later one replaces the earlier one in
 * the map, while the local list, which is only logged, keeps both.
 */
package com.hihonor.heartstudy.sdk.equipment;

import com.hihonor.btparser.ParserLoader;
import com.hihonor.btparser.api.FileService;
import com.hihonor.btparser.api.rri.SleepApneaRri;
import com.hihonor.btparser.api.rri.SleepApneaSpo2;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaRriData;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaSpo2Data;

import app.util2.JsonUtils;
import app.util2.Logger2;
import dralenor.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 睡眠 rri 文件 spo 文件解析
 *
 */
public class SleepRriFileUtils {

    public static final String TAG = "SleepSyncImpl";
    /**
     * NUM_1000 times NUM_60 is 60000, the number of milliseconds in one minute, which getMinutes
     * uses as its divisor.
     */
    public static final int NUM_1000 = 1000;
    public static final int NUM_60 = 60;

    /**
     * 将时间戳取整到分钟
     *
     * @param startTimeStamp rri数据的时间戳
     * @return 分钟
     */
    public static long getMinutes(long startTimeStamp) {
        // Zero and negative timestamps map to key 0.
        if (startTimeStamp <= 0) {
            return 0;
        }
        // 取余数进行进整分钟
        return startTimeStamp - startTimeStamp % (NUM_1000 * NUM_60);
    }

    /**
     * createApneaRriData
     *
     * @return ApneaRriData
     */
    public static ApneaRriData createApneaRriData() {
        // The lists are created here so the parse loop can call addAll on them without checking
        // for null.
        ApneaRriData apneaRriData = new ApneaRriData();
        apneaRriData.setRriData(new ArrayList<>());
        apneaRriData.setSqiResult(new ArrayList<>());
        apneaRriData.setValleyAmp(new ArrayList<>());
        return apneaRriData;
    }

    /**
     * createApneaSpo2Data
     *
     * @return ApneaSpo2Data
     */
    public static ApneaSpo2Data createApneaSpo2Data() {
        ApneaSpo2Data apneaSpo2Data = new ApneaSpo2Data();
        apneaSpo2Data.setSpo2Data(new ArrayList<>());
        apneaSpo2Data.setSpo2Sqi(new ArrayList<>());
        return apneaSpo2Data;
    }

    /**
     * 解析睡眠-rri文件
     *
     * @param rriFile    rri文件
     * @param rriDataMap rri数据map
     */
    public static void parseSleepRri(File rriFile, Map<Long, ApneaRriData> rriDataMap) {
        FileService.FileParser<SleepApneaRri> atrialRriParser =
                ParserLoader.getFileService().createSleepApneaRriParser(rriFile);
        // If no parser can be created, the method returns and the caller's map is left unchanged.
        if (atrialRriParser == null) {
            Logger2.debug(TAG, "parseSleepRri: atrialRriParser == null");
            return;
        }
        List<ApneaRriData> rriList = new ArrayList<>();
        try {
            Logger2.info(TAG, "-----------------------rriDataMap---------------------------");
            // prepare has to run before hasNext and next are called.
            atrialRriParser.prepare();
            while (atrialRriParser.hasNext()) {
                SleepApneaRri atrialRri = atrialRriParser.next();
                // Only negative timestamps are rejected. A zero timestamp is kept and stored under
                // minute key 0.
                if (atrialRri == null || atrialRri.getStartTimeStamp() < 0) {
                    Logger2.debug(TAG, "parseSleepRri: rri time error ");
                    continue;
                }
                ApneaRriData apneaRriData = createApneaRriData();
                apneaRriData.setRriDataLen(atrialRri.getDataLength());
                apneaRriData.setStartTimeStamp(atrialRri.getStartTimeStamp());
                apneaRriData.setMinuteTimeStamp(getMinutes(atrialRri.getStartTimeStamp()));
                // A source list that is null or empty leaves the matching target list empty, not
                // null.
                if (!CommonUtil.isEmptyList(atrialRri.getSpo2DataList())) {
                    apneaRriData.getRriData().addAll(atrialRri.getSpo2DataList());
                }
                if (!CommonUtil.isEmptyList(atrialRri.getSpo2SqiList())) {
                    apneaRriData.getSqiResult().addAll(atrialRri.getSpo2SqiList());
                }
                if (!CommonUtil.isEmptyList(atrialRri.getValleyAmpList())) {
                    apneaRriData.getValleyAmp().addAll(atrialRri.getValleyAmpList());
                }
                rriList.add(apneaRriData);
                // A record whose minute key is already in the map replaces the earlier record.
                rriDataMap.put(apneaRriData.getMinuteTimeStamp(), apneaRriData);
            }
        } catch (IOException e) {
            // An IOException partway through keeps the entries already put in the map. The caller
            // gets partial data and no exception.
            Logger2.error(TAG, "parseSleepRri ioexception :" + Logger2.getStackTraceString(e));
        } finally {
            try {
                // release runs whether reading finished normally or not. A failure inside release
                // is logged and not thrown.
                atrialRriParser.release();
            } catch (IOException ioexception) {
                Logger2.error(TAG, "parseSleepRri finally ioexception :" + Logger2.getStackTraceString(ioexception));
            }
        }
        // This logs only the map size. Records that were replaced by later ones in the same minute
        // are not counted.
        if (rriDataMap.size() > 0) {
            Logger2.error(TAG, "parseSleepRri 文件解析数据完成 :" + rriDataMap.size());
        }
        CommonUtil.logSleep("sleep rri list:" + JsonUtils.toJson(rriList), true);
    }

    /**
     * 解析睡眠-spo2文件
     *
     * @param spo2File   spo2 文件
     * @param spo2DataMap spo2数据map
     */
    public static void parseSleepSpo2(File spo2File, Map<Long, ApneaSpo2Data> spo2DataMap) {
        FileService.FileParser<SleepApneaSpo2> ppgFileParser =
                ParserLoader.getFileService().createSleepApneaSpo2Parser(spo2File);
        // Same early return as parseSleepRri: the map is left unchanged.
        if (ppgFileParser == null) {
            Logger2.debug(TAG, "parseSleepSpo2: ppgFileParser == null");
            return;
        }
        List<ApneaSpo2Data> spo2List = new ArrayList<>();
        Logger2.info(TAG, "==================================================");
        try {
            // prepare has to run before the hasNext and next loop.
            ppgFileParser.prepare();
            while (ppgFileParser.hasNext()) {
                SleepApneaSpo2 atrialSpo2 = ppgFileParser.next();
                // As for RRI, only null records and negative timestamps are skipped.
                if (atrialSpo2 == null || atrialSpo2.getStartTimeStamp() < 0) {
                    Logger2.debug(TAG, "parseSleepSpo2: rri time error ");
                    continue;
                }
                ApneaSpo2Data apneaSpo2Data = createApneaSpo2Data();
                apneaSpo2Data.setSpo2DataLen(atrialSpo2.getDataLength());
                apneaSpo2Data.setStartTimeStamp(atrialSpo2.getStartTimeStamp());
                apneaSpo2Data.setMinuteTimeStamp(getMinutes(atrialSpo2.getStartTimeStamp()));
                if (!CommonUtil.isEmptyList(atrialSpo2.getSpo2DataList())) {
                    apneaSpo2Data.getSpo2Data().addAll(atrialSpo2.getSpo2DataList());
                }
                if (!CommonUtil.isEmptyList(atrialSpo2.getSpo2SqiList())) {
                    apneaSpo2Data.getSpo2Sqi().addAll(atrialSpo2.getSpo2SqiList());
                }
                spo2List.add(apneaSpo2Data);
                // Keyed by minute, so a later SpO2 record in the same minute replaces an earlier
                // one.
                spo2DataMap.put(apneaSpo2Data.getMinuteTimeStamp(), apneaSpo2Data);
            }
        } catch (IOException e) {
            // Unlike parseSleepRri, only the exception message is logged, not the stack trace.
            // Entries already in the map are kept.
            Logger2.error(TAG, "parseSleepSpo2 ioexception :" + e.getMessage());
        } finally {
            try {
                // The parser is released whether reading finished normally or not.
                ppgFileParser.release();
            } catch (IOException ioexception) {
                Logger2.error(TAG, "parseSleepSpo2 ioexception :" + ioexception.getMessage());
            }
        }
        if (spo2DataMap.size() > 0) {
            Logger2.error(TAG, "parseSleepSpo2 文件解析数据完成 :" + spo2DataMap.size());
        }
        // The full list, including records that were replaced in the map, is written to the sleep
        // log as JSON.
        CommonUtil.logSleep("sleep spo list:" + JsonUtils.toJson(spo2List), true);
    }


}
