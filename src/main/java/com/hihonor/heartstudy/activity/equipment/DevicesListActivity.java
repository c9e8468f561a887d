/*
 * Shows the supported wearable devices of one kind, watches or wristbands chosen by an intent
 * extra, and opens a detail screen when a row is tapped. onCreate reads the kind before the base
 * class builds the screen, then registers a local receiver for "language_update_device".
 * onPostInitView asks the equipment presenter for devices matching the current language and kind,
 * and its callback refills the shared devices list and rebuilds the list view. The language
 * broadcast reruns that query, and onDestroy stops page tracking and unregisters the receiver.
 */
package com.hihonor.heartstudy.activity.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.DevicesAdapter;
import com.hihonor.heartstudy.adapter.SpaceItemDecoration;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.bean.SupportDevices;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description 支持的设备列表
 */
public class DevicesListActivity extends BaseActivity {
    public static final String TAG31 = "DevicesListActivity";

    /**
     * 手表
     */
    public static final int TYPE_WATCH = 0;

    /**
     * 手环
     */
    public static final int TYPE_WRISTBAND = 1;

    /**
     * 穿戴设备的类型 手表 或者 手环
     */
    public static final String EXTRA_WRIST_FROM_TYPE = "wrist_from_type";

    /**
     * 穿戴设备的类型
     */
    public int wristFromType = 0;
    public HwRecyclerView recyclerView;
    public List<SupportDevices> devices = new ArrayList<>();
    public DevicesAdapter adapter;

    public UpdateDeviceDifLanguageReceiver languageReceiver;

    public static final int SPACE_DP = 20;

    public PageTracker pageTracker = new PageTracker("3001");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, so the screen falls back to the watch list.
            wristFromType = intent.getIntExtra(EXTRA_WRIST_FROM_TYPE, 0);
        }
        // The kind is read before super.onCreate, so it is already set if the base class runs view
        // setup or initData from inside that call.
        super.onCreate(savedInstanceState);
        languageReceiver = new UpdateDeviceDifLanguageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(languageReceiver,
                new IntentFilter("language_update_device"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageTracker.stopTracking();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_devices_list;
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // Only the first locale of the app configuration is used, and a null one falls back to
        // Locale.CHINA. For example, a "zh" language code with wristFromType 1 requests the
        // Chinese wristband list.
        Locale locale = BaseApplication.getAppContext().getResources()
                .getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.CHINA;
        }

        EquipmentManager.getInstance().getSupportDevicePresenter().getSupportDevices(locale.getLanguage(),
                wristFromType ,new DbCallback<SupportDevices>() {
                    @Override
                    public void call(boolean isSuccess, List<SupportDevices> list) {
                        // On failure the current list and adapter stay as they are.
                        if (!isSuccess) {
                            return;
                        }
                        //防止重复添加
                        if (devices.size() != 0) {
                            // The language receiver reruns this query, so without clearing first
                            // each reload would append a second copy of every device.
                            devices.clear();
                        }
                        devices.addAll(list);
                        refreshRecyclerView();
                    }
                });
    }

    @Override
    public void initData() {
        String title = getString(R.string.device_watch);
        // Any kind other than TYPE_WRISTBAND, including unexpected values, gets the watch title.
        if (wristFromType == TYPE_WRISTBAND) {
            title = getString(R.string.device_wristband);
        }
        setToolbar(title, true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.rv_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Tracking begins here and is stopped in onDestroy.
        pageTracker.startTracking();
    }

    /**
     * 刷新列表
     */
    private void refreshRecyclerView() {
        // A fresh adapter is built on every refresh, but it wraps the same devices list object.
        adapter = new DevicesAdapter(this, devices);
        recyclerView.setAdapter(adapter);
        // 列表刷新时只添加一次间距
        if (recyclerView.getItemDecorationCount() == 0) {
            // SPACE_DP of 20 is converted to pixels for the current screen density.
            recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtils.dpToPx(SPACE_DP)));
        }
        // The listener is set again on every refresh. Because it reads the shared devices list,
        // the position always maps to the latest data.
        recyclerView.setOnItemClickListener(
                new com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView.OnItemClickListener() {
            @Override
            public boolean onItemClick(@NonNull View view, int position, long id) {
                // 复合点击事件限制
                if (CommonUtil.isRepeatedClick(view.getId())) {
                    // Returning false ignores a click on the same view that arrives too soon after
                    // the previous one.
                    return false;
                }
                // Only taps on the row container open the detail screen, passing that device's
                // seriesId and name.
                if (view.getId() == R.id.rl_device) {
                    Intent intent = new Intent(DevicesListActivity.this, DevicesIntroduceActivity.class);
                    SupportDevices supportDevices = devices.get(position);
                    intent.putExtra("seriesId", supportDevices.getSeriesId());
                    intent.putExtra("name", supportDevices.getName());
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    /**
     * Declared as an inner class so onReceive can call onPostInitView on the activity, which
     * reloads the list in the new language.
     */
    public class UpdateDeviceDifLanguageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPostInitView();
        }
    }
}
