/*
 * Base fragment for detection screens: it holds a ViewActionListener presenter and offers empty
 * callbacks for draw-data updates, step changes and single atrial readings, plus isDetecting
 * returning false, for subclasses to override. restoreBundleInfo lets a recreated fragment ask
 * EquipmentManager to refresh device support.
 */
package com.hihonor.heartstudy.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hihonor.heartstudy.bean.home.KeyValue;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.room.bean.AtrialDetectData;
import com.hihonor.dralenor.room.bean.AtrialDetectDetailData;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.heartstudykit.notify.AtrialData;

import app.util2.Logger2;
import dralenor.util.CommonUtil;
import app.atrial.view.ViewActionListener;

import java.util.List;

public class BaseDetectFragment extends Fragment {
    public static final String TAG = "BaseDetectFragment_";

    public ViewActionListener presenter;

    /**
     * Leaves presenter null until setPresenter is called.
     */
    public BaseDetectFragment() {
    }

    public BaseDetectFragment(ViewActionListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when savedInstanceState is null or its "key_restore_device_list" flag is false
     * or absent. updateSupport runs only while the detail device list is still empty, so a list
     * that has already been rebuilt is not refreshed again.
     */
    public void restoreBundleInfo(Bundle savedInstanceState) {
        //还原部分信息
        if (savedInstanceState != null && savedInstanceState.getBoolean("key_restore_device_list")) {
            //fragment复活，恢复设备列表信息
            if (CommonUtil.isEmptyList(EquipmentManager.getInstance().getDetailDeviceList())) {
                Logger2.info(TAG, "restoreBundleInfo");
                EquipmentManager.getInstance().updateSupport();
            }
        }
    }

    public void setPresenter(ViewActionListener presenter) {
        this.presenter = presenter;
    }

    public boolean isDetecting() {
        return false;
    }

    public void onDrawDataUpdate(int state, AtrialDetectDrawBean drawBean, KeyValue<AtrialDetectData, AtrialDetectDetailData> detectData, List<AtrialData> atrialDataList) {

    }

    public void onStepChanged(int step) {

    }

    public void onAtrialData(AtrialData atrialData) {

    }
}
