/*
 * Serves atrial data by passing each query to one of three Room presenters: daily, detection and
 * month. Each presenter is created with the instance and kept in a public field. release first
 * calls BasePresenter's dispose and then unsubscribes each presenter.
 */
package app.measure.repository;

import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.dralenor.room.bean.AtrialMonthData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.dralenor.room.presenter.home.AtrialDailyPresenter;
import com.hihonor.dralenor.room.presenter.home.AtrialDetectDataPresenter;
import com.hihonor.dralenor.room.presenter.home.AtrialMonthPresenter;

import app.health.heart.repository.api.local.AtrialDataApi;
import app.rx.BasePresenter;

public class AtrialRepositoryImpl extends BasePresenter implements AtrialDataApi {
    /**
     * These fields are public and not final, so other code can replace or null them; release
     * checks each one for null before unsubscribing it.
     */
    public AtrialDailyPresenter dailyPresenter           = new AtrialDailyPresenter();
    public AtrialDetectDataPresenter detectDataPresenter = new AtrialDetectDataPresenter();
    public AtrialMonthPresenter monthPresenter           = new AtrialMonthPresenter();

    @Override
    public void release() {
        // BasePresenter's own dispose runs before the three presenters are unsubscribed.
        dispose();
        if (dailyPresenter != null) {
            dailyPresenter.onUnsubscribe();
        }
        if (monthPresenter != null) {
            monthPresenter.onUnsubscribe();
        }
        if (detectDataPresenter != null) {
            detectDataPresenter.onUnsubscribe();
        }
    }

    @Override
    public void queryDailyData(long startTime, DbCallback<AtrialDailyData> callback) {
        dailyPresenter.getDailyData(startTime, callback);
    }

    @Override
    public void queryDailyDataRange(long startTime, long endTime,
                                    DbCallback<AtrialDailyData> callback) {

    }

    @Override
    public void queryDailyDataPeriod(long startTime, long endTime,
                                     DbCallback<AtrialDailyData> callback) {
        // The period query goes to the daily presenter's getRangeDailyData, with both bounds
        // passed on unchanged.
        dailyPresenter.getRangeDailyData(startTime, endTime, callback);
    }

    @Override
    public void queryDetectData(long startTime, long endTime,
                                DbCallback<AtrialDetectData> callback) {
        // Detection data for a time range comes from getDailyRateData on the detect presenter.
        detectDataPresenter.getDailyRateData(startTime, endTime, callback);
    }

    @Override
    public void queryDetectDetail(String uuid, DbCallback<AtrialDetectDetailData> callback) {
        // A detail lookup is keyed only by uuid and goes to the same detect presenter.
        detectDataPresenter.getDetailData(uuid, callback);
    }

    @Override
    public void queryMonthData(long startTime, DbCallback<AtrialMonthData> callback) {
        monthPresenter.getMonthData(startTime, callback);
    }

    @Override
    public void queryMonthDataRange(long startTime, long endTime,
                                    DbCallback<AtrialMonthData> callback) {
        // A month range query is served by the month presenter's getYearData, with both bounds
        // passed on unchanged.
        monthPresenter.getYearData(startTime, endTime, callback);
    }

}
