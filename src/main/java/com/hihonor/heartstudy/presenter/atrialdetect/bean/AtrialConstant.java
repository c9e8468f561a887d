/*
 * Holds integer codes grouped into nested classes by the kind of result they describe: a few
 * top-level detection codes, then return values for algorithm stages, signal-quality checks,
 * prediction types and final statistic levels. Values repeat across groups, e.g. 2 is
 * PRO_RRI_ANALYZE_FAIL, PREJUDGE_TYPE_FAIL, AFIB_ANALYZE_FAIL, AF_STATISTIC_AF and
 * RET_ANALYZE_FAILURE, so a raw code only has meaning together with the group it is compared
 * against. Numbering inside a group is not always contiguous or one-signed: AfibPredType skips 2,
 * 3 and 5, and CustomAfibPremReturnValue mixes negative codes with a positive 2.
 */
package com.hihonor.heartstudy.presenter.atrialdetect.bean;

/**
 * AtrialConstant
 *
 */
public class AtrialConstant {
    /**
     * HRM_OPEN_FREQ_25HZ
     */
    public static final int HRM_OPEN_FREQ_25HZ = 25;

    /**
     * DEFAULT_CODE
     */
    public static final int DETECT_DEFAULT_CODE = -1;

    /**
     * 占用异常
     */
    public static final int DETECT_OCCUPY_ERROR_CODE = 125006;

    /**
     * 用户主动取消
     */
    public static final int DETECT_USER_CANCEL_ERROR_CODE = 125008;

    /**
     * Private so the holder class itself cannot be instantiated; everything in it is static and
     * read through the class name.
     */
    private AtrialConstant() {
    }

    /**
     * AlgManagerReturnValueE
     */
    public static class AlgManagerReturnValueE {
        /**
         * PRO_RRI_ANALYZE_WAITING
         */
        public static final int PRO_RRI_ANALYZE_WAITING = 1;

        /**
         * PRO_RRI_ANALYZE_FAIL
         */
        public static final int PRO_RRI_ANALYZE_FAIL = 2;

        /**
         * PRO_RRI_ANALYZE_SUCCESS
         */
        public static final int PRO_RRI_ANALYZE_SUCCESS = 3;

        /**
         * PRO_RRI_INIT_FAIL
         */
        public static final int PRO_RRI_INIT_FAIL = 4;

        /**
         * PRO_RRI_INIT_SUCCESS
         */
        public static final int PRO_RRI_INIT_SUCCESS = 5;

        /**
         * PRO_RRI_TIME_OVER_FAIL
         */
        public static final int PRO_RRI_TIME_OVER_FAIL = 6;

        /**
         * 长期未佩戴
         */
        public static final int PRO_RRI_WEAR_OFF = 7;

        /**
         * 分配内存成功
         */
        public static final int PRO_RRI_ALLOCATE_SUCCESS = 8;

        /**
         * 分配内存失败
         */
        public static final int PRO_RRI_ALLOCATE_FAIL = 9;
    }

    /**
     * PreJudgeSqiReturnValueE
     */
    public static class PreJudgeSqiReturnValueE {
        /**
         * PREJUDGE_TYPE_SUCCESS
         */
        public static final int PREJUDGE_TYPE_SUCCESS = 1;

        /**
         * PREJUDGE_TYPE_FAIL
         */
        public static final int PREJUDGE_TYPE_FAIL = 2;

        /**
         * PREJUDGE_TYPE_UNKNOWN
         */
        public static final int PREJUDGE_TYPE_UNKNOWN = 3;
    }

    /**
     * Sqi的返回值
     */
    public static class SqiOtherValue {
        /**
         * SQI_RESULT_STATE_I
         */
        public static final int SQI_RESULT_STATE_I = -1;

        /**
         * SQI_RESULT_STATE_II
         */
        public static final int SQI_RESULT_STATE_II = -2;

        /**
         * SQI_RESULT_STATE_III
         */
        public static final int SQI_RESULT_STATE_III = -3;

        /**
         * SQI_RESULT_STATE_IV
         */
        public static final int SQI_RESULT_STATE_IV = -4;

        /**
         * SQI_RESULT_SUCESS
         */
        public static final int SQI_RESULT_SUCESS = 1;

        /**
         * SQI_INIVALUE
         */
        public static final int SQI_INIVALUE = 0;
    }

    /**
     * AlgManager算法返回值
     */
    public static class AfibReturnValue {
        /**
         * AFIB_ANALYZE_SUCCESS_RRI
         */
        public static final int AFIB_ANALYZE_SUCCESS_RRI = 0;

        /**
         * AFIB_ANALYZE_WAITING
         */
        public static final int AFIB_ANALYZE_WAITING = 1;

        /**
         * AFIB_ANALYZE_FAIL
         */
        public static final int AFIB_ANALYZE_FAIL = 2;

        /**
         * AFIB_ANALYZE_SUCCESS_A
         */
        public static final int AFIB_ANALYZE_SUCCESS_A = 3;

        /**
         * AFIB_ANALYZE_SUCCESS_B
         */
        public static final int AFIB_ANALYZE_SUCCESS_B = 4;

        /**
         * AFIB_ANALYZE_SUCCESS_C
         */
        public static final int AFIB_ANALYZE_SUCCESS_C = 5;

        /**
         * AFIB_ANALYZE_SUCCESS_D
         */
        public static final int AFIB_ANALYZE_SUCCESS_D = 6;

        /**
         * AFIB_ANALYZE_SUCCESS_E
         */
        public static final int AFIB_ANALYZE_SUCCESS_E = 7;
    }

    /**
     * AlgManager的得出的房早的算法返回值
     */
    public static class PremReturnValue {
        /**
         * PREM_ANALYZE_SUCCESS_RRI
         */
        public static final int PREM_ANALYZE_SUCCESS_RRI = 0;

        /**
         * PREM_ANALYZE_WAITING
         */
        public static final int PREM_ANALYZE_WAITING = 1;

        /**
         * PREM_ANALYZE_FAIL
         */
        public static final int PREM_ANALYZE_FAIL = 2;

        /**
         * PREMATURE_ANALYZE_SUCCESS_A
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_A = 3;

        /**
         * PREMATURE_ANALYZE_SUCCESS_B
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_B = 4;

        /**
         * PREMATURE_ANALYZE_SUCCESS_C
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_C = 5;

        /**
         * PREMATURE_ANALYZE_SUCCESS_D
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_D = 6;

        /**
         * PREMATURE_ANALYZE_SUCCESS_E
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_E = 7;
    }

    /**
     * AlgManager的得出的房颤信号的类型
     */
    public static class AfibPredType {
        /**
         * AFIB_PRED_TYPE_SR
         */
        public static final int AFIB_PRED_TYPE_SR = 0;

        /**
         * AFIB_PRED_TYPE_IR
         */
        public static final int AFIB_PRED_TYPE_IR = 1;

        /**
         * AFIB_PRED_TYPE_IR_AF
         */
        public static final int AFIB_PRED_TYPE_IR_AF = 4;

        /**
         * AFIB_PRED_TYPE_HR_HIGH
         */
        public static final int AFIB_PRED_TYPE_HR_HIGH = 6;

        /**
         * AFIB_PRED_TYPE_HR_LOW
         */
        public static final int AFIB_PRED_TYPE_HR_LOW = 7;

        /**
         * AFIB_PRED_TYPE_PR_M
         */
        public static final int AFIB_PRED_TYPE_PR_M = 8;

        /**
         * AFIB_PRED_TYPE_PR_H
         */
        public static final int AFIB_PRED_TYPE_PR_H = 9;

        /**
         * AFIB_PRED_TYPE_PR_L
         */
        public static final int AFIB_PRED_TYPE_PR_L = 10;
    }

    /**
     * 结论时的用户的房颤统计结果
     */
    public static class AfStatisticRst {
        /**
         * AF_STATISTIC_INIT
         */
        public static final int AF_STATISTIC_INIT = 0;

        /**
         * AF_STATISTIC_NO_AF
         */
        public static final int AF_STATISTIC_NO_AF = 1;

        /**
         * AF_STATISTIC_AF
         */
        public static final int AF_STATISTIC_AF = 2;
    }

    /**
     * 结论时的用户的房早统计结果
     */
    public static class PremStatisticRst {
        /**
         * PREM_STATISTIC_INIT
         */
        public static final int PREM_STATISTIC_INIT = 0;

        /**
         * PREM_STATISTIC_LOW
         */
        public static final int PREM_STATISTIC_LOW = 1;

        /**
         * PREM_STATISTIC_MIDDLE
         */
        public static final int PREM_STATISTIC_MIDDLE = 2;

        /**
         * PREM_STATISTIC_HIGH
         */
        public static final int PREM_STATISTIC_HIGH = 3;
    }

    /**
     * RRInewDb的返回值。
     */
    public static class CustomAfibPremReturnValue {
        /**
         * 高质量信号已测量完成，结果可用
         */
        public static final int RET_SUCCESS = -1;

        /**
         * 高质量信号还未测试完成，请继续
         */
        public static final int RET_WAITING = -2;

        /**
         * 已测量完成，但结果不可用，建议稍后重试
         */
        public static final int RET_ANALYZE_FAILURE = 2;

        /**
         * 失败
         */
        public static final int RET_FAILURE = -3;
    }
}
