/*
 * Connects a detection model to a view. Each presenter creates its own model, binds the model to
 * the view's Activity and starts detection with itself as the InDetectCallback. It forwards every
 * model callback (data change, result, signal quality) to the attached view, and drops the
 * callback when no view is attached. The Activity must be bound, through the constructor or
 * setView, before startDetect runs, and stopDetect ends the session.
 */
package com.hihonor.dralenor.presenter.atrialdetect;
import com.hihonor.heartstudy.presenter.atrialdetect.AtrialDetectModelImpl;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudykit.notify.AtrialData;

import app.atrial.view.AtrialDetectListener;
import app.mvp.BasePresenter;
import app.util2.Logger2;

import java.util.List;

public class AtrialSingleDetectPresenter extends BasePresenter<AtrialDetectListener> implements LifecycleObserver, InDetectCallback {
    public static final String TAG = "hyx";
    /**
     * Created once per presenter and final, so the same model serves every start/stop cycle of
     * this presenter.
     */
    public final InAtrialDetectModel inAtrialDetectModel = new AtrialDetectModelImpl();

    public AtrialSingleDetectPresenter(AtrialDetectListener atrialDetectListener) {
        super(atrialDetectListener);
        // The direct cast throws ClassCastException when the listener is not an Activity, unlike
        // setView, which checks with instanceof first.
        inAtrialDetectModel.attachView((Activity) atrialDetectListener);
    }

    @Override
    public void onDataChange(AtrialData atrialData) {
        // A callback that arrives while mView is null is discarded, not queued.
        if (mView != null) {
            mView.onDataChange(atrialData);
        }
    }

    @Override
    public void onResult(int type, AtrialDetectDrawBean atrialDetectDrawBean, KeyValue<AtrialDetectData, AtrialDetectDetailData> atrialDetectDataAtrialDetectDetailDataKeyValue, List<AtrialData> atrialDataList) {
        // The result type is logged before the view check, so results reaching a presenter with no
        // view still appear in the log.
        Logger2.info(TAG, "onResult: type : " + type);
        if (mView != null) {
            mView.updateDrawData(type, atrialDetectDrawBean, atrialDetectDataAtrialDetectDetailDataKeyValue, atrialDataList);
        }
    }

    @Override
    public void showDetectQuality(int type) {
        if (mView != null) {
            mView.showDetectQuality(type);
        }
    }

    public void setView(AtrialDetectListener atrialDetectListener) {
        attachView(atrialDetectListener);
        // A listener that is not an Activity replaces the view but leaves the model bound to the
        // Activity it had before.
        if (atrialDetectListener instanceof Activity) {
            inAtrialDetectModel.attachView((Activity) atrialDetectListener);
        }
    }

    public void startDetect() {
        // Passing this routes the model's onResult, onDataChange and showDetectQuality calls back
        // through this presenter to mView.
        inAtrialDetectModel.startDetect(this);
    }

    public void stopDetect() {
        if (inAtrialDetectModel != null) {
            inAtrialDetectModel.stopDetect();
        }
    }

}
