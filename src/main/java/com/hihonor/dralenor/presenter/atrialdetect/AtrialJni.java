/*
 * Static JNI bindings to the native library loaded under the name native-lib. AtrialDetectTask
 * uses them in a fixed order: setAlgPara and onceCheckAccDataInit, then afibOncePreJudgeSqi until
 * it passes, followed by initAlgPara. After that it calls processAlgData per packet,
 * combineRriAfibData, algAfibPremature and getAfibDispAlg, reading getAlgErrorFlag after a
 * failure. The apnea methods take their own input and result holders and share no parameters with
 * the AF calls.
 */
package com.hihonor.dralenor.presenter.atrialdetect;

import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgPipoBufferInS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AlgResultS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaAlgResult1min;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaRriData;
import com.hihonor.dralenor.presenter.atrialdetect.bean.ApneaSpo2Data;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HistoryStatisticInfo;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PpgDataBufferS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PreJudgeResult;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PremReturn;

/**
 * 房颤算法的Jni接口
 */
public class AtrialJni {
    public static final String TAG = "AtrialJNI";

    static {
        // The library is loaded once, when the class is initialised. If it cannot be loaded, the
        // first use of the class throws UnsatisfiedLinkError, and later uses throw
        // NoClassDefFoundError.
        System.loadLibrary("native-lib");
    }

    /**
     * 初始化算法参数，开始房颤检测前调用
     *
     * @return 结果
     */
    public static native int setAlgPara(int fs);

    /**
     * 初始化采集信号数据，开始房颤检测前调用
     *
     * @return 结果
     */
    public static native int onceCheckAccDataInit(int reserved);

    /**
     * 信号质量预判成功后初始化算法参数
     */
    public static native void initAlgPara();

    /**
     * 信号质量预判
     */
    public static native PreJudgeResult afibOncePreJudgeSqi(AlgPipoBufferInS pAlgPipoBufferIn);

    /**
     * 房颤检测数据处理入口
     */
    public static native int processAlgData(AlgResultS pAlgResult, PpgDataBufferS pPpgDataBufferS,
        AlgPipoBufferInS pAlgPipoBufferIn);

    /**
     * 获取房颤判断结果
     */
    public static native int getRst(DrawDataS pDrawData, AfibReturn pAlgAfibResultOut, PremReturn pPremOut,
        HistoryStatisticInfo pHistoryFlag, int historyRstCount);

    /**
     * 获取算法错误码
     *
     * @return 错误码
     */
    public native static int getAlgErrorFlag();

    public static void initAfibPrematureAlg() {
    }

    public static native void setLogSwitch(int logSwitch);

    /**
     * 房颤、早博检测入口函数
     *
     * @param rriDataS    输入输出：RRI数据
     * @param drawDataS   输出：画图数据
     * @param afibReturn  输出：房颤结果
     * @param premReturn  输出：早博结果
     * @param gsFiltResult 滤波后的PPG数据
     * @param dataLen     滤波后的PPG数据个数
     * @return 检测状态，0表示失败
     */
    public static native int algAfibPremature(AfibRriDataS rriDataS, DrawDataS drawDataS,
        AfibReturn afibReturn, PremReturn premReturn, float[] gsFiltResult, int dataLen);

    /**
     * Takes the same four holder types and sample array as algAfibPremature, with dataAccumulate
     * as the last argument.
     */
    public static native int recycleAlgAfibPremature(AfibRriDataS rriDataS, DrawDataS drawDataS,
        AfibReturn afibReturn, PremReturn premReturn, float[] gsFiltResult, int dataAccumulate);

    public static native void getAfibFilterAlg(int[] num, float[] result, int inPpgData);

    /**
     * 获取PPG画图数据
     */
    public static native void getAfibDispAlg(float[] result, AfibRriDataS rriDataS, int rriNum, int mTestMode);

    public static native void setAfibFilterAlgPara();

    /**
     * 合并RRI与房颤数据
     *
     * @return 检测结果
     */
    public static native int combineRriAfibData(AlgResultS algResultS, PpgDataBufferS ppgDataBufferS);

    /**
     * 初始化APNEA检测
     */
    public static native int apneaAnalysisInit(int reserved);

    /**
     * 关闭APNEA检测
     */
    public static native int apneaAnalysisClose();

    /**
     * 处理APNEA数据
     */
    public static native int apneaAnalysis(ApneaRriData apneaRriData, ApneaSpo2Data mPpgData,
        ApneaAlgResult1min apneaAlgResultOut);

    /**
     * 获取APNEA等级
     */
    public native static int apneaGetApneaGrade(ApneaAlgResult pAlgResultOut, int mTestmode, int mOxTime);
}
