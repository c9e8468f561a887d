package com.hihonor.dralenor.presenter.atrialdetect;

import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudykit.notify.AtrialData;

import java.util.List;

/**
 * The failure reasons 8 to 512 are distinct powers of two, so no two share a bit. The other codes
 * (0, 2 to 7, 9) are plain numbers. The numbering is not sequential: TYPE_PROCESS_FAIL_7 is 6, and
 * TYPE_PROCESS_FAIL_NAVIGATION is 0.
 */
public interface InDetectCallback {
    /**
     * 预判断失败
     */
    int TYPE_PREJUDGE_FAIL = 2;

    /**
     * 预判断成功
     */
    int TYPE_PREJUDGE_SUCCESS = 3;

    /**
     * 处理失败
     */
    int TYPE_PROCESS_FAIL = 4;

    /**
     * 处理成功
     */
    int TYPE_PROCESS_SUCCESS = 5;

    /**
     * 处理失败 测量中未戴手表
     */
    int TYPE_PROCESS_FAIL_OFF = 7;

    /**
     * 信号定位失败
     */
    int TYPE_PROCESS_FAIL_0 = 8;

    /**
     * 筛选差标失败
     */
    int TYPE_PROCESS_FAIL_1 = 16;

    /**
     * 动差
     */
    int TYPE_PROCESS_FAIL_2 = 32;

    /**
     * 筛选正负尖峰漏检
     */
    int TYPE_PROCESS_FAIL_3 = 64;

    /**
     * 筛选正负尖峰多检
     */
    int TYPE_PROCESS_FAIL_4 = 128;

    /**
     * 伪影
     */
    int TYPE_PROCESS_FAIL_5 = 256;

    /**
     * 常差
     */
    int TYPE_PROCESS_FAIL_6 = 512;

    /**
     * 检测中断
     */
    int TYPE_PROCESS_FAIL_7 = 6;

    /**
     * 导航检测结果
     */
    int TYPE_PROCESS_FAIL_NAVIGATION = 0;
    /**
     * 渲染manySpikePosTemp
     */

    int TYPE_PROCESS_FAIL_9 = 9;

    /**
     * 检测调用的回调方法
     * @param type 结果类型
     * @param atrialDetectDrawBean 绘制数据
     * @param atrialDetectDataAtrialDetectDetailDataKeyValue 检测结果
     * @param atrialData 单条数据
     */
    void onResult(int type, AtrialDetectDrawBean atrialDetectDrawBean, KeyValue<AtrialDetectData, AtrialDetectDetailData> atrialDetectDataAtrialDetectDetailDataKeyValue, List<AtrialData> atrialData);

    /**
     * 数据变化时的回调
     * @param atrialData 单条数据
     */
    void onDataChange(AtrialData atrialData);

    /**
     * 显示信号质量等级
     * @param type 质量等级
     */
    void showDetectQuality(int type);
}
