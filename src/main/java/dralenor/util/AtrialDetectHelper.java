/*
 * Derives max, min and mean heart rate from chart points, screens parsed RRI and pulse data for
 * abnormal values, and checks that the mean does not exceed the max. It also assembles the summary
 * record and its detail record for storage. Abnormal or inconsistent input is written to
 * CommonUtil's logs together with the data involved.
 */
package dralenor.util;

import android.text.TextUtils;

import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.bean.home.ParseParam;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibReturn;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AfibRriDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.DrawDataS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartRateRstIntS;
import com.hihonor.dralenor.presenter.atrialdetect.bean.PremReturn;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudy.view.component.AtrialChartView;

import app.util2.JsonUtils;
import app.util2.Logger2;

import java.util.List;

public class AtrialDetectHelper {

    public static final String TAG = "AtrialDetectTask";

    /**
     * Sums and bounds the Y values, then truncates each result to int. Y values 60.7, 72.2 and
     * 80.9 give sum 213.8, mean 71, max 80 and min 60. A null or empty list returns a fresh bean
     * with no fields set by this method.
     */
    public static HeartRateRstIntS computeHeartRateStats(List<AtrialChartView.ChartPoint> data) {
        HeartRateRstIntS heart = new HeartRateRstIntS();
        if (data != null && data.size() > 0) {
            float max = 0, min = Float.MAX_VALUE;
            float fSum = 0.0F;
            for (AtrialChartView.ChartPoint pnt : data) {
                fSum += pnt.getY();
                max = Math.max(pnt.getY(), max);
                min = Math.min(pnt.getY(), min);
            }
            float mhr = fSum / data.size();
            heart.setMaxHr((int) (max));
            heart.setMinHr((int) (min));
            heart.setMeanHr((int)(mhr));
        }
        return heart;
    }

    /**
     * Returns true when the data counts as abnormal. That is when the RRI list or the valley index
     * list passes CommonUtil.hasPositiveAfterZero, or the filtered pulse list is empty per
     * CommonUtil.isEmptyList. On true, the three flags are logged first and then the whole RRI
     * bean.
     */
    public static boolean hasInvalidData(AfibRriDataS afibRriDataS, List<Float> gasFilt) {
        final boolean isRri = CommonUtil.hasPositiveAfterZero(afibRriDataS.getRriData());
        final boolean isIdx = CommonUtil.hasPositiveAfterZero(afibRriDataS.getValleyIdxResult());
        final boolean isFilt = CommonUtil.isEmptyList(gasFilt);
        //--发现异常数据，记录之
        final boolean isAbnormal = isRri || isIdx || isFilt;
        if (isAbnormal) {
            StringBuilder buf = new StringBuilder();
            buf.append("isRri: ").append(isRri)
                    .append(" isIdx: ").append(isIdx)
                    .append(" isFilt: ").append(isFilt);
            CommonUtil.logDetectRatePulse(buf.toString(), false);
            CommonUtil.logDetectRatePulse(afibRriDataS.toString(), true);
        }
        return isAbnormal;
    }

    /**
     * Returns true when the heart rate bean is missing or its mean exceeds its max; the min is not
     * checked. afibRet and premRet are only serialized into the log message.
     */
    public static boolean isHeartRateInconsistent(DrawDataS drawDataS, AfibReturn afibRet, PremReturn premRet) {
        final HeartRateRstIntS hrsData = drawDataS.getHrData();
        if (hrsData == null) {
            return true;
        }
        if (hrsData.getMeanHr() > hrsData.getMaxHr()) {
            CommonUtil.logDetectRatePulse("平均心率大于最大心率： " + JsonUtils.toJson(drawDataS) + " \n" + JsonUtils.toJson(afibRet) + " \n " + JsonUtils.toJson(premRet), true);
            return true;
        }
        return false;
    }

    /**
     * Returns the summary record as key and the detail record as value. param, its draw data and
     * that data's heart rate bean are dereferenced without checks, so all three must be non-null.
     */
    public static KeyValue<AtrialDetectData, AtrialDetectDetailData> buildDetectRecord(String uid, int mealState, ParseParam param, List<Float> gasFilt, int predictCopyIndex) {
        final int measureType = mealState;

        final AfibRriDataS afibRriDataS = param.getRriDataS();
        final DrawDataS drawDataS = param.getDrawDataS();
        final HeartRateRstIntS hrsData = drawDataS.getHrData();

        //--编辑资料最外层数据
        AtrialDetectData mDetectModel = new AtrialDetectData();
        mDetectModel.setMeasureType(measureType);
        mDetectModel.setAverageHeartRate(hrsData.getMeanHr());
        mDetectModel.setMaxHeartRate(hrsData.getMaxHr());
        mDetectModel.setMinHearRate(hrsData.getMinHr());
        mDetectModel.setTimeStamp(afibRriDataS.getSavetime());
        // The id joins user id and save time with an underscore, so uid u1 with save time 12345
        // gives u1_12345. The detail record reuses this id as its study id.
        mDetectModel.setId(uid
                + "_"
                + afibRriDataS.getSavetime());
        // The record's update time is the wall clock at build time, while the detail record's
        // update time below is the measurement's save time.
        mDetectModel.setUpdateAt(System.currentTimeMillis());
        mDetectModel.setIsPremBeat(drawDataS.getIsPremBeat());
        if (drawDataS.getIsPremBeat() == 0) {
            CommonUtil.logSelectData("早搏数据-- " + measureType + "-" + DateUtils2.formatIsoDateTime(afibRriDataS.getSavetime()));
        }
        Logger2.info(TAG, measureType + " -isprembeattaeb- " + drawDataS.getIsPremBeat() + DateUtils2.formatIsoDateTime(afibRriDataS.getSavetime()));
        //--解析房颤结果，设置index
        if (measureType == 0) {
            // For type 0 the predict result is filtered against the mean heart rate first. The
            // copy index and the stored predict result are read after that call. Other types take
            // the caller's predictCopyIndex.
            CommonUtil.filterAfibPredict(drawDataS, hrsData.getMeanHr());
            mDetectModel.setCopyIndex(HeartResultHelper.randomIndex(drawDataS.getPredictValue()));
        } else {
            mDetectModel.setCopyIndex(predictCopyIndex);
        }
        mDetectModel.setPredictResult(drawDataS.getPredictValue());
        // Type 1 is always marked as drawn. Other types copy the draw flag from the parsed data
        // and log when it is 0.
        if (measureType == 1) {
            mDetectModel.setIsDraw(1);
        } else {
            if (drawDataS.getIsDraw() == 0) {
                CommonUtil.logSelectData("非精选数据---- " + DateUtils2.formatIsoDateTime(afibRriDataS.getSavetime()));

            }
            mDetectModel.setIsDraw(drawDataS.getIsDraw());
        }
        //--编辑RRI值等详情数据
        AtrialDetectDetailData mDetailModel = new AtrialDetectDetailData();
        final String dstr = DateUtils2.formatIsoDateTime(mDetectModel.getTimeStamp());
        // Detail fields are serialized to JSON only for drawn records. Otherwise the detail record
        // comes back with a null study id and nothing else set here.
        if (mDetectModel.getIsDraw() == 1) {//--精选结果和脉搏数据
            mDetailModel.setHeartRate(JsonUtils.toJson(afibRriDataS.getRriData()));
            mDetailModel.setPulseWave(JsonUtils.toJson(gasFilt));
            mDetailModel.setDisturb(JsonUtils.toJson(afibRriDataS.getSqiOthers()));
            mDetailModel.setSqiAf(JsonUtils.toJson(afibRriDataS.getSqiAf()));
            mDetailModel.setStudyId(mDetectModel.getId());
            mDetailModel.setValleyIdxResult(JsonUtils.toJson(afibRriDataS.getValleyIdxResult()));
            mDetailModel.setUpdateAt(mDetectModel.getTimeStamp());
            mDetailModel.setPeakIdxResult(JsonUtils.toJson(afibRriDataS.getPeakIdxResult()));

            Logger2.info(TAG, "parseDao: setStudyId " + TextUtils.isEmpty(mDetectModel.getId()));
            CommonUtil.logGsFilt(JsonUtils.toJson(gasFilt));
            CommonUtil.logGsFilt(mDetailModel.getValleyIdxResult());
        } else {
            //--置空
            mDetailModel.setStudyId(null);
        }
        CommonUtil.logGsFilt("   ===== " + dstr + " " + mDetectModel.getIsDraw());

        return new KeyValue<>(mDetectModel, mDetailModel);
    }

}
