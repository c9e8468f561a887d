package com.hihonor.dralenor.presenter.atrialdetect;

/**
 * atrial constant
 *
 */
public class AtrialConstant {
    /**
     * Same value as CustomAfibPremReturnValue.RET_SUCCESS and SqiOtherValue.SQI_RESULT_STATE_I, so
     * -1 means the default only where this constant's own field is read.
     */
    public static final int DETECT_DEFAULT_CODE = -1;

    /**
     * These error codes lie far above every status code in the nested classes, so they cannot be
     * confused with one of them.
     */
    public static final int DETECT_OCCUPY_ERROR_CODE = 125006;

    public static final int DETECT_USER_CANCEL_ERROR_CODE = 125008;

    /**
     * Sampling rate config
     */
    public static final int HRM_OPEN_FREQ_25HZ = 25;

    /**
     * rri analyze pre judge sqi return value
     */
    public static class PreJudgeSqiReturnValueE {
        /**
         *  rri analyze pre judge sqi success
         */
        public static final int PREJUDGE_TYPE_SUCCESS = 1;
        /**
         *  rri analyze pre judge sqi fail
         */
        public static final int PREJUDGE_TYPE_FAIL = 2;
        /**
         *  rri analyze pre judge sqi unknown
         */
        public static final int PREJUDGE_TYPE_UNKNOWN = 3;
    }


    /**
     * rri analyze result return value
     */
    public static class AlgManagerReturnValueE {
        /**
         *  rri analyze result waiting
         */
        public static final int PRO_RRI_ANALYZE_WAITING = 1;
        /**
         *  rri analyze result fail
         */
        public static final int PRO_RRI_ANALYZE_FAIL = 2;
        /**
         *  rri analyze result success
         */
        public static final int PRO_RRI_ANALYZE_SUCCESS = 3;
        /**
         *  rri analyze result init fail
         */
        public static final int PRO_RRI_INIT_FAIL = 4;
        /**
         *  rri analyze result init success
         */
        public static final int PRO_RRI_INIT_SUCCESS = 5;
        /**
         *  rri analyze result time over FAIL
         */
        public static final int PRO_RRI_TIME_OVER_FAIL = 6;

        /**
         *  rri analyze result wear off
         */
        public static final int PRO_RRI_WEAR_OFF = 7;
        /**
         *  rri analyze result allocate success
         */
        public static final int PRO_RRI_ALLOCATE_SUCCESS = 8;
        /**
         *  rri analyze result allocate fail
         */
        public static final int PRO_RRI_ALLOCATE_FAIL = 9;
    }


    /**
     * Success, waiting and failure are negative here, apart from the 0 to 7 range used by
     * PremReturnValue and AfibReturnValue. RET_ANALYZE_FAILURE, however, reuses 2, the value of
     * PREM_ANALYZE_FAIL and AFIB_ANALYZE_FAIL. A code from one family cannot be read with another
     * family's constants. PremReturnValue and AfibReturnValue give the same numbers to same-named
     * outcomes, while AfibPredType skips 2, 3 and 5 and so cannot serve as an array index.
     */
    public static class CustomAfibPremReturnValue {
        /**
         * Equal to DETECT_DEFAULT_CODE, so a test for either value also matches the other.
         */
        public static final int RET_SUCCESS = -1;
        public static final int RET_WAITING = -2;
        public static final int RET_FAILURE = -3;
        /**
         * The only positive value in this group. A sign test alone does not separate it from the
         * analysis results of the other families.
         */
        public static final int RET_ANALYZE_FAILURE = 2;
    }

    /**
     * rri analyze return value
     */
    public static class PremReturnValue {
        /**
         *  rri analyze success rri
         */
        public static final int PREM_ANALYZE_SUCCESS_RRI = 0;

        /**
         *  rri analyze waiting
         */
        public static final int PREM_ANALYZE_WAITING= 1;

        /**
         *  rri analyze fail
         */
        public static final int PREM_ANALYZE_FAIL= 2;

        /**
         *  rri analyze success A
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_A = 3;

        /**
         *  rri analyze success B
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_B = 4;
        /**
         *  rri analyze success C
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_C = 5;
        /**
         *  rri analyze success D
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_D = 6;
        /**
         *  rri analyze success E
         */
        public static final int PREMATURE_ANALYZE_SUCCESS_E = 7;
    }


    /**
     * Atrial disease category
     */
    public static class PremStatisticRst {
        /**
         *  不会发生房性早搏
         */
        public static final int PREM_STATISTIC_INIT = 0;

        /**
         *  房性早搏群7%
         */
        public static final int PREM_STATISTIC_LOW = 1;

        /**
         *  II级，较多发生房性早搏
         */
        public static final int PREM_STATISTIC_MIDDLE = 2;

        /**
         *  III级，很多发生房性早搏
         */
        public static final int PREM_STATISTIC_HIGH = 3;
    }


    /**
     * SQI Return Value
     */
    public static class SqiOtherValue {
        /**
         *  需要用户重新检测
         */
        public static final int SQI_INIVALUE = 0;

        /**
         *  检测成功
         */
        public static final int SQI_RESULT_SUCESS = 1;

        /**
         * 采集到的rri数量少于10
         */
        public static final int SQI_RESULT_STATE_I = -1;

        /**
         * 信号质量差
         */
        public static final int SQI_RESULT_STATE_II = -2;

        /**
         * piFlagArray无值
         */
        public static final int SQI_RESULT_STATE_III = -3;

        /**
         * 检测中途未戴好才进行检测
         */
        public static final int SQI_RESULT_STATE_IV = -4;
    }

    /**
     * rri analyze return value
     */
    public static class AfibReturnValue {
        /**
         *  rri analyze success rri
         */
        public static final int AFIB_ANALYZE_SUCCESS_RRI = 0;

        /**
         *  rri analyze waiting
         */
        public static final int AFIB_ANALYZE_WAITING = 1;

        /**
         *  rri analyze fail
         */
        public static final int AFIB_ANALYZE_FAIL = 2;

        /**
         *  rri analyze success A
         */
        public static final int AFIB_ANALYZE_SUCCESS_A = 3;

        /**
         *  rri analyze success B
         */
        public static final int AFIB_ANALYZE_SUCCESS_B = 4;

        /**
         *  rri analyze success C
         */
        public static final int AFIB_ANALYZE_SUCCESS_C = 5;

        /**
         *  rri analyze success D
         */
        public static final int AFIB_ANALYZE_SUCCESS_D = 6;

        /**
         *  rri analyze success E
         */
        public static final int AFIB_ANALYZE_SUCCESS_E = 7;
    }

    /**
     * Atrial disease category
     */
    public static class AfStatisticRst {
        /**
         * 未判定
         */
        public static final int AF_STATISTIC_INIT = 0;
        /**
         * 未发现房颤
         */
        public static final int AF_STATISTIC_NO_AF = 1;

        /**
         * 发现房颤
         */
        public static final int AF_STATISTIC_AF = 2;
    }

    /**
     * Atrial disease category
     */
    public static class AfibPredType {
        /**
         * 窦性心律
         */
        public static final int AFIB_PRED_TYPE_SR = 0;
        /**
         * IR杂乱无章心律
         */
        public static final int AFIB_PRED_TYPE_IR = 1;
        /**
         * IR_AF不规则房性心律
         */
        public static final int AFIB_PRED_TYPE_IR_AF = 4;
        /**
         * 心率过高
         */
        public static final int AFIB_PRED_TYPE_HR_HIGH = 6;
        /**
         * 心率过低
         */
        public static final int AFIB_PRED_TYPE_HR_LOW = 7;
        /**
         * PR_M PR间期过长
         */
        public static final int AFIB_PRED_TYPE_PR_M = 8;

        /**
         * PR_H PR间期为1级房室传导阻滞
         */
        public static final int AFIB_PRED_TYPE_PR_H = 9;

        /**
         * PR_L PR间期为1级及以上房室传导阻滞
         */
        public static final int AFIB_PRED_TYPE_PR_L = 10;
    }
}
