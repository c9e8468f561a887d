/*
 * Turns a sequence of per-packet algorithm results into AfibRriDataS records.
 * convertAlgResultToAfibRri1 groups consecutive packets that share a start timestamp into run
 * lengths. getRriData builds one record from each run of exactly 12 packets and steps over runs of
 * any other length. getSkipAfib moves each packet's peak and valley indices onto one timeline for
 * the record, and getAfibRri and firstPackage4 copy the per-beat attributes. The RRI values are
 * the differences between consecutive valley indices. crate supplies the empty lists that every
 * helper appends to.
 */
package com.hihonor.heartstudy.sdk.equipment;

import androidx.annotation.NonNull;

import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgResultS;

import app.util2.JsonUtils;
import app.util2.Logger2;
import dralenor.util.CommonUtil;
import dralenor.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * rri 文件转换
 *
 */
public class RriFileParseUtils {
    public static final String TAG = "RriFileParseUtils";
    // 4
    public static final int NUM4 = 4;
    // 25
    public static final int SAMPLING_FREQUENCY_MAX = 25;
    // 12
    public static final int NUM12 = 12;
    public static final int PPG_CYCLE_TIME = NUM4;
    public static final int MS_TO_SEC = 1000;
    public static final int PPG_OVERLAP = 2;
    /**
     * In getSkipAfib this factor times SAMPLING_FREQUENCY_MAX gives 1250 index units per step of
     * the packet offset value.
     */
    public static final int PPG_PEAK_INDEX_FACTOR = 50;

    /**
     * mAlgResult转mAfibResults
     *
     * @param algResult mAlgResult 1轮结果
     * @return mAfibResults
     */
    public static List<AfibRriDataS> convertAlgResultToAfibRri1(List<AlgResultS> algResult) {
        Logger2.info("DeviceSyncImpl", "convertAlgResultToAfibRri1 start");
        List<AfibRriDataS> afibRriDataList = new ArrayList<>();
        List<Integer> rriCountList;
        // A null or empty input yields an empty list, and getRriData is not called.
        if (algResult == null || algResult.size() == 0) {
            Logger2.error("DeviceSyncImpl", "algResult is null or size is 0");
            return afibRriDataList;
        }
        // 统计开始时间相同的连续包个数
        int num = 0;
        // 包间距旧
        long beforeTime = algResult.get(0).getStartTimeStamp();
        // 用作包间距判断
        long startTimeStamp;
        // 记录每个包间距大小
        rriCountList = new ArrayList<>();
        // beforeTime starts at the first packet's timestamp, so the first packet goes through the
        // equal branch and num becomes 1. Example: timestamps t,t,t,u,u give runs [3,2]. A run is
        // closed when a different timestamp arrives, and the last run is closed after the loop.
        for (AlgResultS resultS : algResult) {
            startTimeStamp = resultS.getStartTimeStamp();

            // A zero timestamp closes the current run and starts a run of 1 with beforeTime set to
            // 0. Each zero packet is therefore a run of its own: t,t,0,0,u gives [2,1,1,1].
            if (startTimeStamp == 0) {
                Logger2.error("DeviceSyncImpl", "resultS start time is 0");
                if (num != 0) {
                    rriCountList.add(num);
                }
                beforeTime = 0;
                num = 1;
                continue;
            }
            if (startTimeStamp == beforeTime) {
                num++;
            } else {
                rriCountList.add(num);
                beforeTime = startTimeStamp;
                num = 1;
            }
        }
        if (num != 0) {
            rriCountList.add(num);
        }
        CommonUtil.logRriFile("rri 包总个数 = " + rriCountList.size() + "rriCountList = " + rriCountList, true);
        // 获取AfibRriDataS数据
        getRriData(algResult, afibRriDataList, rriCountList);
        Logger2.error("DeviceSyncImpl", "convertAlgResultToAfibRri1 end");
        return afibRriDataList;
    }

    /**
     * 获取rri AfibRriDataS数据
     *
     * @param algResultList  algResultList
     * @param afibRriDataSer afibRriDataSer
     * @param numCal         numCal
     */
    public static void getRriData(List<AlgResultS> algResultList, List<AfibRriDataS> afibRriDataSer,
            List<Integer> numCal) {
        // .AfibRriDataS
        AfibRriDataS afibRriDataS;
        // .AfibRriDataS .valleyIdxResult
        List<Integer> valleyIdx;
        // 下一包index
        int nextIdxStart = 0;
        // nextIdxStart is the index of the first packet of the current run. It moves forward by
        // the run length whatever the run length is.
        for (Integer num : numCal) {
            // Only runs of exactly 12 packets produce a record. For runs [12,5,12], packets 0-11
            // and 17-28 become two records, and packets 12-16 are stepped over.
            if (num == NUM12) {
                afibRriDataS = crate();
                for (int numj = 0; numj < NUM12; numj++) {
                    int tempIndex = nextIdxStart + numj;
                    // 边界检查
                    if (tempIndex > algResultList.size() - 1) {
                        Logger2.error("DeviceSyncImpl", "rriStartIdx + num out of index");
                        break;
                    }
                    AlgResultS aliResultS = algResultList.get(tempIndex);
                    // A packet with no valleys ends the filling of this record. The packets before
                    // it are kept, and the record is still added after the loop.
                    if (aliResultS.getValleyNum() == 0) {
                        Logger2.error("DeviceSyncImpl", "resultS valley num is 0");
                        break;
                    }
                    for (int index1 = 0; index1 < aliResultS.getAccState().size(); index1++) {
                        afibRriDataS.getMotionState().add(aliResultS.getAccState().get(index1));
                    }
                    // 跳过不需要的Afib 数据 对afibRriDataS赋值
                    getSkipAfib(afibRriDataS, numj, aliResultS);
                    // This is overwritten by each packet that is processed, so it ends up as the
                    // last such packet's start timestamp multiplied by 1000.
                    afibRriDataS.setSavetime(aliResultS.getStartTimeStamp() * MS_TO_SEC);
                }
                valleyIdx = afibRriDataS.getValleyIdxResult();
                // RRI赋值
                for (int index1 = 0; index1 < afibRriDataS.getValleyNum() - 1; index1++) {
                    afibRriDataS.getRriData().add(index1, valleyIdx.get(index1 + 1) - valleyIdx.get(index1));
                }
                afibRriDataSer.add(afibRriDataS);
                // Moves past the whole run of 12, even if filling stopped early.
                nextIdxStart = nextIdxStart + num;
                CommonUtil.logRriFile("afibRriDataS = " + DateUtils2.formatIsoDateTime(afibRriDataS.getSavetime())
                        + JsonUtils.toJson(afibRriDataS), true);
            } else {
                nextIdxStart = nextIdxStart + num;
            }
        }
    }

    /**
     * 获取AfibRriDataS
     *
     * @param afibRriDataSData  AfibRriDataS
     * @param pkgIdx    current pkgIdx
     * @param algResult algResult
     */
    public static void getSkipAfib(AfibRriDataS afibRriDataSData, int pkgIdx, AlgResultS algResult) {
        /*
         ** 首包需去掉前面多余的2s信号
         */
        if (pkgIdx == 0) {
            // Counts the beats among the first valleyNum entries whose peak index is non-zero.
            int sum = 0;
            // 统计峰索引不为0的个数
            for (int index = 0; index < algResult.getValleyNum(); index++) {
                if (algResult.getPeakIdxResult().get(index) != 0) {
                    sum++;
                }
            }
            // If any peak index is zero, the packet goes through firstPackage4. That path copies
            // indices without the 2500 shift and adds valleyNum entries.
            if (sum < algResult.getValleyNum()) {
                firstPackage4(afibRriDataSData, algResult);
                afibRriDataSData.setValleyNum(afibRriDataSData.getValleyNum() + algResult.getValleyNum());
            } else if (sum == algResult.getValleyNum()) {
                // When every peak is non-zero, beats with a valley or peak index below 2500 are
                // dropped and counted in replaceTime. The rest are shifted down by 2500. For
                // example, valley 3000 and peak 2800 are kept as 500 and 300, while valley 2400 is
                // dropped.
                int replaceTime = 0;
                for (int index = 0; index < algResult.getValleyNum(); index++) {
                    boolean isOkData = algResult.getValleyIdxResult().get(index) < 2500
                            || algResult.getPeakIdxResult().get(index) < 2500;
                    if (isOkData) {
                        // 落在多余信号内的数据，计数后丢弃
                        replaceTime++;
                    } else {
                        // 正常数据，索引值偏移-2500
                        afibRriDataSData.getPeakIdxResult().add(algResult.getPeakIdxResult().get(index) - 2500);
                        afibRriDataSData.getValleyIdxResult().add(algResult.getValleyIdxResult().get(index) - 2500);
                        getAfibRri(afibRriDataSData, algResult, index);
                    }
                }
                // Subtracting replaceTime keeps valleyNum equal to the number of valley indices
                // that were actually added.
                afibRriDataSData.setValleyNum(afibRriDataSData.getValleyNum() + algResult.getValleyNum() - replaceTime);
            } else {
                Logger2.error(TAG, "error!!");
            }
        } else {
            // 非首包：峰谷索引加上该包的偏移量
            for (int index = 0; index < algResult.getValleyNum(); index++) {
                // The packet offset is value*1250. pkgIdx 1 gives value 2 and an offset of 2500;
                // pkgIdx 2 gives value 6 and an offset of 7500. Each later packet therefore starts
                // 5000 index units after the previous one.
                int value = pkgIdx * NUM4 - PPG_OVERLAP;
                afibRriDataSData.getPeakIdxResult().add(
                        algResult.getPeakIdxResult().get(index) + value * PPG_PEAK_INDEX_FACTOR
                                * SAMPLING_FREQUENCY_MAX);
                afibRriDataSData.getValleyIdxResult().add(
                        algResult.getValleyIdxResult().get(index) + value * PPG_PEAK_INDEX_FACTOR
                                * SAMPLING_FREQUENCY_MAX);
                // Copies the attributes of the same beat, so every per-beat list grows in step
                // with the index lists.
                getAfibRri(afibRriDataSData, algResult, index);
            }
            afibRriDataSData.setValleyNum(afibRriDataSData.getValleyNum() + algResult.getValleyNum());
        }
    }

    /**
     * 将Afib 几个属性放入AfibRriDataS
     *
     * @param afibRriDataSData AfibRriDataS
     * @param algResult        algResult 一个PPG_CYCLE_TIME 结果
     * @param index2           index2
     */
    public static void getAfibRri(AfibRriDataS afibRriDataSData, AlgResultS algResult, int index2) {
        // 谷值幅度
        afibRriDataSData.getValleyAmpResult().add(algResult.getValleyAmpResult().get(index2));
        // 峰值幅度
        afibRriDataSData.getPeakAmpResult().add(algResult.getPeakAmpResult().get(index2));
        // sqiOthers
        afibRriDataSData.getSqiOthers().add(algResult.getSqiOthers().get(index2));
        // sqiAf
        afibRriDataSData.getSqiAf().add(algResult.getSqiAf().get(index2));
        // waveClass
        afibRriDataSData.getWaveClass().add(algResult.getWaveClass().get(index2));
    }

    /**
     * 第一包逻辑不一样
     *
     * @param afibRriDataSData AfibRriDataS
     * @param algResultSData   algResultSData
     */
    public static void firstPackage4(AfibRriDataS afibRriDataSData, AlgResultS algResultSData) {
        // 首包第一个点的峰索引和峰幅度补0
        afibRriDataSData.getValleyIdxResult().add(algResultSData.getValleyIdxResult().get(0));
        // Valley 0 and its attributes are copied as they are. The peak lists get a leading 0 so
        // each peak lines up with the valley that follows it.
        afibRriDataSData.getValleyAmpResult().add(algResultSData.getValleyAmpResult().get(0));
        afibRriDataSData.getSqiOthers().add(algResultSData.getSqiOthers().get(0));
        afibRriDataSData.getSqiAf().add(algResultSData.getSqiAf().get(0));
        afibRriDataSData.getWaveClass().add(algResultSData.getWaveClass().get(0));
        afibRriDataSData.getPeakAmpResult().add(0);
        afibRriDataSData.getPeakIdxResult().add(0);
        // Valley i is paired with peak i-1, so the last peak of the packet is never copied. With
        // valleyNum 3 the peaks become [0,p0,p1] and the valleys [v0,v1,v2].
        for (int i = 1; i < algResultSData.getValleyNum(); i++) {
            // 峰索引
            afibRriDataSData.getPeakIdxResult().add(algResultSData.getPeakIdxResult().get(i - 1));
            // 谷索引
            afibRriDataSData.getValleyIdxResult().add(algResultSData.getValleyIdxResult().get(i));
            // nValleyAmp
            afibRriDataSData.getValleyAmpResult().add(algResultSData.getValleyAmpResult().get(i));
            // nPeakAmp
            afibRriDataSData.getPeakAmpResult().add(algResultSData.getPeakAmpResult().get(i - 1));
            // sqiOthers
            afibRriDataSData.getSqiOthers().add(algResultSData.getSqiOthers().get(i));
            // sqiAf
            afibRriDataSData.getSqiAf().add(algResultSData.getSqiAf().get(i));
            // waveClass
            afibRriDataSData.getWaveClass().add(algResultSData.getWaveClass().get(i));
        }
    }

    /**
     * 存放临时数据用的AfibRriDataS
     *
     * @return AfibRriDataS
     */
    @NonNull
    public static AfibRriDataS crate() {
        // Every list starts out non-null and empty, because the helpers only call get(...).add. A
        // record built another way would fail in getSkipAfib. The local-data flag is set to true.
        AfibRriDataS afibRriDataSData = new AfibRriDataS();
        // 本地数据
        afibRriDataSData.setLocalData(true);
        // rri列表
        afibRriDataSData.setRriData(new ArrayList<>());
        // 运动状态
        afibRriDataSData.setMotionState(new ArrayList<>());
        // 谷值振幅结果
        afibRriDataSData.setValleyAmpResult(new ArrayList<>());
        // 其他Sqi
        afibRriDataSData.setSqiOthers(new ArrayList<>());
        // 房颤Sqi
        afibRriDataSData.setSqiAf(new ArrayList<>());
        // 波形类
        afibRriDataSData.setWaveClass(new ArrayList<>());
        // 峰值振幅结果
        afibRriDataSData.setPeakAmpResult(new ArrayList<>());
        // 峰索引结果
        afibRriDataSData.setPeakIdxResult(new ArrayList<>());
        // 谷索引结果
        afibRriDataSData.setValleyIdxResult(new ArrayList<>());
        return afibRriDataSData;
    }
}
