package com.hihonor.btparser.api;

import androidx.annotation.NonNull;

import com.hihonor.btparser.api.gps.GpsTrajData;
import com.hihonor.btparser.api.ota.PackageHeader;
import com.hihonor.btparser.api.rri.AtrialPpg;
import com.hihonor.btparser.api.rri.AtrialRri;
import com.hihonor.btparser.api.rri.SleepApneaRri;
import com.hihonor.btparser.api.rri.SleepApneaSpo2;
import com.hihonor.btparser.api.sleep.SciSleepData;
import com.hihonor.btparser.api.sleep.SciSleepState;
import com.hihonor.btparser.api.stress.StressDetectData;

import java.io.File;
import java.io.IOException;

/**
 * 文件服务
 */
public interface FileService {
    /**
     * OTA文件: 升级包头
     *
     * @param otaFile ota包文件
     * @return PackageHeader
     * @throws IOException 异常
     */
    @NonNull
    PackageHeader getOtaPackageHeader(final File otaFile) throws IOException;

    /**
     * 轨迹数据
     *
     * @param gpsFile 文件
     * @return FileParser<GpsTrajData>
     */
    FileParser<GpsTrajData> createGpsTrajParser(final File gpsFile);

    /**
     * 压力数据
     *
     * @param bgrDataFile 文件
     * @return FileParser<StressDetectData>
     */
    FileParser<StressDetectData> createStressDataParser(final File bgrDataFile);

    /**
     * 睡眠状态
     *
     * @param sleepStateFile 文件
     * @return FileParser<SciSleepState>
     */
    FileParser<SciSleepState> createSciSleepStateParser(final File sleepStateFile);

    /**
     * 睡眠结构分析数据
     *
     * @param sleepDataFile 文件
     * @return FileParser<SciSleepData>
     */
    FileParser<SciSleepData> createSciSleepDataParser(final File sleepDataFile);

    /**
     * 初筛房颤rri文件解析
     *
     * @param file 文件
     * @return FileParser<AtrialRri>
     */
    FileParser<AtrialRri> createAtrialRriParser(final File file);

    /**
     * 初筛房颤ppg文件解析
     *
     * @param file 文件
     * @return FileParser<AtrialPpg>
     */
    FileParser<AtrialPpg> createAtrialPpgParser(final File file);

    /**
     * 睡眠呼吸监测-rri数据
     *
     * @param file 文件
     * @return FileParser<SleepApneaRri>
     */
    FileParser<SleepApneaRri> createSleepApneaRriParser(final File file);

    /**
     * 睡眠呼吸监测-血氧数据
     *
     * @param file 文件
     * @return FileParser<SleepApneaSpo2>
     */
    FileParser<SleepApneaSpo2> createSleepApneaSpo2Parser(final File file);

    /**
     * 回调
     */
    interface Callback {
        /**
         * 批量处理完成
         */
        void onCompleted();

        /**
         * 进度
         *
         * @param progress 进度
         * @param total    总数
         */
        void onProgress(int progress, int total);

        /**
         * 处理错误
         *
         * @param error 错误
         * @param t     throwable
         */
        void onFail(int error, Throwable t);
    }

    /**
     * 多文件处理回调
     */
    interface MultiCallback {
        /**
         * 请求参数集合
         *
         * @param paramsSet 参数集合
         */
        void onFound(String[] paramsSet);

        /**
         * 某个参数批量完成
         *
         * @param param 文件路径
         */
        void onCompleted(String param);

        /**
         * 处理开始
         *
         * @param param 参数
         * @return 返回需要生产的文件
         */
        File onStart(String param);

        /**
         * 处理进度
         *
         * @param param    参数
         * @param progress 进度
         * @param total    总和
         */
        void onProgress(String param, final int progress, final int total);

        /**
         * 处理错误
         *
         * @param error 错误
         * @param t     throwable
         */
        void onFail(int error, Throwable t);
    }

    /**
     * 解析器
     *
     * @param <T> 解析类型
     */
    interface FileParser<T> {

        /**
         * 准备
         *
         * @throws IOException 打开文件异常
         */
        void prepare() throws IOException;

        /**
         * 是否还有下一条
         *
         * @return boolean
         * @throws IOException 文件读取错误
         */
        boolean hasNext() throws IOException;

        /**
         * 下一条
         *
         * @return T
         */
        T next();

        /**
         * 释放了，关闭文件
         *
         * @throws IOException 文件读取错误
         */
        void release() throws IOException;
    }
}
