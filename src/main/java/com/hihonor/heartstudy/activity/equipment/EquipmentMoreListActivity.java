/*
 * Shows the devices known to the app in a two-column grid and reloads them whenever they may have
 * changed. onPostInitView runs an asynchronous device query and, on success, refills deviceList in
 * place and hands it to the adapter. That reload is started from onResume, from the local
 * broadcast receiver registered in onCreate, and from the adapter's onDevicesChanged callback.
 * initViews creates the adapter over the same deviceList and wires item clicks to open
 * EquipmentIsJoinProjectActivity for the chosen device. onDestroy unregisters the receiver, closes
 * open dialogs and ends page tracking.
 */
package com.hihonor.heartstudy.activity.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.adapter.EquipmentAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.bean.DeviceBean;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.sdk.equipment.DeviceManager;
import com.hihonor.heartstudy.sdk.equipment.EquipmentManager;
import com.hihonor.dralenor.utils.SpacesItemDecoration;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import app.core.heartstudy.analytics.page.PageTracker;
import app.util2.Logger2;
import dralenor.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipmentMoreListActivity extends BaseActivity {
	public static final String TAG = "EquipmentMoreListActivity";

	/**
	 * Created in initViews; the query callback and onDestroy use it without a null check.
	 */
	public EquipmentAdapter adapter;

	/**
	 * The one list instance shared with the adapter; reloads clear and refill it rather than
	 * replacing it.
	 */
	public List<DeviceBean> deviceList = new ArrayList<>();

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	public EquipmentReceiverHelper deviceChangeReceiver = new EquipmentReceiverHelper();

	/**
	 * Started at the end of initViews and ended in onDestroy.
	 */
	public PageTracker pageReporter = new PageTracker("3002");

	// 列数
	public static final int SPAN_COUNT = 2;

	public static final int TOP_SPACING = 0;

	public static final int ITEM_SPACING = 8;

	/**
	 * Passed through dpToPx for three of the spacing arguments of the grid's item decoration.
	 */
	public static final int SPACING_DP = 12;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through LocalBroadcastManager, so only intents with this action sent inside the
		// app's own process reach the receiver.
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(deviceChangeReceiver, new IntentFilter("com.hihonor.heartstudy.devicestate.change"));
	}

	// Reloads the device list when the device state changes
	public class EquipmentReceiverHelper extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onPostInitView();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DeviceManager.getInstance().dismissNoConnectedDialog();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceChangeReceiver);
		// The adapter's health helper can be null, so its dialog is dismissed only when one
		// exists.
		if (null != adapter.getHealthHelper()) {
			adapter.getHealthHelper().dismissDialog();
		}
		pageReporter.onPageEnd();
	}

	@Override
	public void onResume() {
		super.onResume();
		onPostInitView();
	}

	@Override
	public void onPostInitView() {
		// The result arrives later in the callback, with a success flag and the full device list.
		EquipmentManager.getInstance().getDetailDevicePresenter().getDeviceBean(new DbCallback<DeviceBean>() {

			@Override
			public void call(boolean state, List<DeviceBean> list) {
				Logger2.info("EquipmentMoreListActivity", "success:" + state);
				// On a failed query the list already shown stays as it was.
				if (!state) {
					return;
				}
				// Clearing and refilling keeps the same instance the adapter was built with, so
				// the adapter and the field never point at different lists.
				getDeviceList(EquipmentMoreListActivity.this).clear();
				getDeviceList(EquipmentMoreListActivity.this).addAll(list);
				getAdapter(EquipmentMoreListActivity.this).submitList(getDeviceList(EquipmentMoreListActivity.this));
			}
		});
		super.onPostInitView();
	}

	@Override
	public void initData() {
		setToolbar(getString(R.string.device_more), true, R.color.background_color);
	}

	@Override
	public void initViews() {
		super.initViews();
		HwRecyclerView recyclerView = (HwRecyclerView) findViewById(R.id.recyclerview);

		adapter = new EquipmentAdapter(this, deviceList);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);

		SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(SPAN_COUNT, UiUtils.dpToPx(SPACING_DP), UiUtils.spToPx(TOP_SPACING), UiUtils.dpToPx(SPACING_DP), UiUtils.dpToPx(SPACING_DP), true);

		recyclerView.addItemDecoration(spacesItemDecoration);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);

		adapter.setListener(new EquipmentAdapter.EquipmentListener() {
			@Override
			public void onDevicesChanged(List<DeviceBean> deviceList) {
				// The list handed in is ignored; a fresh query from the store replaces the shown
				// devices.
				onPostInitView();
			}

			@Override
			public void onItemClick(DeviceBean bean) {
				openJoinProject(EquipmentMoreListActivity.this, bean);
			}

			@Override
			public void onReconnected() {

			}
		});
		pageReporter.onPageStart();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_equipmentmorelist;
	}

	/**
	 * Static accessors let the anonymous callbacks reach the instance's fields and private method.
	 */
	public static List getDeviceList(EquipmentMoreListActivity equipmentMoreListActivity) {
		return equipmentMoreListActivity.deviceList;
	}

	public static EquipmentAdapter getAdapter(EquipmentMoreListActivity equipmentMoreListActivity) {
		return equipmentMoreListActivity.adapter;
	}

	public static void openJoinProject(EquipmentMoreListActivity equipmentMoreListActivity, DeviceBean bean) {
		equipmentMoreListActivity.startJoinProjectActivity(bean);
	}

	private void startJoinProjectActivity(DeviceBean bean) {
		// Passes the clicked device's name and id as extras to the join-project screen.
		Intent intent = new Intent(context, EquipmentIsJoinProjectActivity.class);
		intent.putExtra("device_name", bean.getDeviceName());
		intent.putExtra("device_id", bean.getDeviceId());
		startActivity(intent);
	}
}
