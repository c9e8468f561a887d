/*
 * Shows the province list for choosing a city, plus a current-location row that can set the user's
 * city directly. onPostInitView loads the first stored user, passing that user's city lookup to
 * CityConsumer, and separately loads every province into the adapter. initViews builds the list,
 * then checkLocationAndLocate runs the chain: permission, then location service, then network,
 * then locating. If any step fails, the chain stops with a prompt and resumes from
 * onRequestPermissionsResult, onActivityResult or the LOCATION_MODE observer.
 * LocationResultConsumer fills the location row, and tapping that row after a successful fix looks
 * up the city by name and saves it for the user.
 */
package com.hihonor.heartstudy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.setting.CitySelectActivity;
import com.hihonor.heartstudy.adapter.ProvinceAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.CityDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.heartstudy.view.recycleview.DividerDecoration;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.ui.callbacks.CityConsumer;
import app.ui.callbacks.CityErrorConsumer;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.LocationHelper;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import app.util2.KvStore;
import app.util2.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class CityActivity extends BaseActivity {
    public static final String TAG = "CityAt";

    /**
     * Stored as false in KvStore whenever the location permission request returns, whatever the
     * user answered.
     */
    public static final String FIRST_LOCATION_KEY = "first_location";

    public static final int REQUEST_CITY_SELECT = 1;

    public static final int REQUEST_LOCATION_PERMISSION = 2;

    public static final int REQUEST_LOCATION_SETTINGS = 3;

    public static final int NO_REQUEST_CODE = -1;

    /**
     * Non-null only while registered; registered when the location service is off and cleared in
     * onDestroy.
     */
    public ContentObserver locationObserver;

    public HwRecyclerView recyclerView;

    public ProvinceAdapter provinceAdapter;

    public CityDao cityDao;

    public UserDao userDao;

    public User user;

    /**
     * Item clicks index into this list, so it has to stay in the same order as the list handed to
     * the adapter; moveSelectedToTop reorders it in place and passes it again.
     */
    public List<City> cities = new ArrayList<>();

    public String selectedProvince;

    public View locationItem;

    public HwTextView locationText;

    public HwImageView locationIcon;

    /**
     * True from startLocating until LocationResultConsumer runs; the location row ignores taps
     * meanwhile.
     */
    public boolean locating = false;

    public AlertDialog locationDialog;

    /**
     * Last successful fix as two names, shown joined by a space, with second used as the city name
     * for lookup; null before any fix or after a failed one.
     */
    public Pair<String, String> location;

    public PageTracker tracker = new PageTracker("4002");

    /**
     * These static bridges let CityConsumer, the handler of the stored user's city, reach the
     * selection state and refresh the list.
     */
    public static void setSelectedProvince(CityActivity activity, String province) {
        activity.selectedProvince = province;
    }

    public static String getSelectedProvince(CityActivity activity) {
        return activity.selectedProvince;
    }

    public static ProvinceAdapter getProvinceAdapter(CityActivity activity) {
        return activity.provinceAdapter;
    }

    public static void updateCityUi(CityActivity activity) {
        activity.moveSelectedToTop();
    }

    private void bindViews() {
        locationItem = findViewById(R.id.location_item);
        locationIcon = findViewById(R.id.location_icon);
        locationText = findViewById(R.id.location);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @SuppressLint("CheckResult")
    private void moveSelectedToTop() {
        // The adapter gets the selection even when it is empty, so clearing the selection is
        // reflected before the early return.
        provinceAdapter.setSelectedLocation(selectedProvince);
        if (TextUtils.isEmpty(selectedProvince)) {
            return;
        }
        int position = -1;
        // Finds the first city whose province name matches and moves it to index 0. Example: with
        // [A, B, C] and C matching at index 2, the list becomes [C, A, B]. With no match, the
        // order and adapter stay untouched.
        for (int i = 0, size = cities.size(); i < size; i++) {
            City city = cities.get(i);
            if (city.getProvinceName().equals(selectedProvince)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            City removeCity = cities.remove(position);
            cities.add(0, removeCity);
            UiUtils.runOnUiThread(() -> provinceAdapter.setCities(cities));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPostInitView() {
        super.onPostInitView();
        // Both DAOs come from the same database instance; every query below runs on the io
        // scheduler and delivers its result on the main thread.
        userDao = HealthDatabase.getInstance(getApplicationContext()).userDao();
        cityDao = HealthDatabase.getInstance(getApplicationContext()).cityDao();
        userDao.loadUsers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(users -> {
                Logger2.info(TAG, "initData getUsers:");
                // Only the first stored user is used; with no users, user stays null and tapping
                // the location row later does not save a city.
                if (users != null && users.size() > 0) {
                    user = users.get(0);
                    Logger2.info(TAG, "get user:");
                    // Looks up the city by the id string stored on the user; CityConsumer applies
                    // it through the static bridges above.
                    cityDao.queryCity(user.getCity())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CityConsumer(this), new CityErrorConsumer(this));
                }
            });
        // Independent of the user query, so the province list and the user's city may arrive in
        // either order.
        cityDao.queryAllProvince().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<List<City>>() {
                @Override
                public void accept(List<City> cities) throws Exception {
                    if (cities != null) {
                        // The field is replaced by the loaded list, and the same list goes to the
                        // adapter so that click positions match.
                        CityActivity.this.cities = cities;
                        provinceAdapter.setCities(cities);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger2.info(TAG, "throwable: query province fail");
                }
            }
        );
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.city_select), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews();
        // The row shows "unknown" when either the permission or the location check in
        // LocationHelper fails; locating may still update it later.
        boolean locationUnknown = !(LocationHelper.hasLocationPermission() && LocationHelper.isNetworkEnabled());
        if (locationUnknown) {
            // 没位置权限 或 手机未打开位置服务，错误显示位置未知
            locationText.setText(R.string.city_locating_unknown);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration decor = new DividerDecoration(this, 1);
        Drawable shapeDrawable = getDrawable(R.drawable.shape_divider);
        decor.setDrawable(shapeDrawable);
        recyclerView.addItemDecoration(decor);

        // Starts empty; the province query fills it when it completes.
        provinceAdapter = new ProvinceAdapter(new ArrayList<>());
        recyclerView.setAdapter(provinceAdapter);
        recyclerView.setOnItemClickListener(
            new com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView.OnItemClickListener() {
            @Override
            public boolean onItemClick(@NonNull View view, int position, long checkedId) {
                Intent intent = new Intent(CityActivity.this, CitySelectActivity.class);
                // Sends the City at the clicked position as the province extra and waits for
                // REQUEST_CITY_SELECT in onActivityResult.
                intent.putExtra("province", (Parcelable) cities.get(position));
                startActivityForResult(intent, REQUEST_CITY_SELECT);
                return false;
            }
        });
        bindLocationClick();
        Logger2.info(TAG,
            "hasPerm:" + LocationHelper.hasLocationPermission() + ",locationServiceEnable:"
                + LocationHelper.isNetworkEnabled());
        // 进来自动定位，若之前已定位过，再次定位界面不需要隐藏之前的位置
        checkLocationAndLocate();
        // If the service is still off after the first check, the observer lets a later change to
        // the setting start locating without user action.
        if (!LocationHelper.isNetworkEnabled()) {
            registerLocationObserver();
        }
        tracker.onPageStart();
    }

    private void registerLocationObserver() {
        // Registration is guarded so that repeated calls from the dialog, onActivityResult or
        // initViews add only one observer on the LOCATION_MODE secure setting.
        if (locationObserver == null) {
            Logger2.info(TAG, "registerLocationSettingObserver");
            locationObserver = new LocationSettingObserver(new Handler());
            getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE),
                false, locationObserver);
        }
    }

    private void checkLocationAndLocate() {
        // Without permission the chain stops here; onRequestPermissionsResult calls back into this
        // method once permission is granted.
        if (!LocationHelper.hasLocationPermission()) {
            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            Logger2.info(TAG, "request permissions");
            return;
        }
        if (!LocationHelper.isNetworkEnabled()) {
            locationDialog = new CommonBottomDialog(this).setDialogTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.city_locating_setting_tip))
                .setRightText(getString(R.string.mine_settings))
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button opens the location settings (answered with
                        // REQUEST_LOCATION_SETTINGS); any other button registers the observer
                        // instead.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // 跳转位置服务设置
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                        } else {
                            // 取消位置服务设置，注册监听打开位置服务
                            registerLocationObserver();
                        }
                    }
                });
            locationDialog.show();
        } else {
            // A network connection is also required before locating; without one, a network
            // settings dialog is shown and locating is not started.
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                NetworkCheckUtil.showNetSettingDialog(this);
                return;
            }
            startLocating();
        }
    }

    private void unregisterLocationObserver() {
        if (locationObserver != null) {
            getContentResolver().unregisterContentObserver(locationObserver);
            locationObserver = null;
        }
    }

    /**
     * Holds the activity weakly so that a pending location request does not keep it alive; if the
     * activity has been collected, the result is dropped.
     */
    public static class LocationResultConsumer implements java.util.function.Consumer<Pair<String, String>> {

        public WeakReference<CityActivity> activityRef;

        public LocationResultConsumer(CityActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(Pair<String, String> result) {
            CityActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // In both outcomes, the icon hidden by startLocating is shown again and the locating
            // flag is cleared.
            activity.locationIcon.setVisibility(View.VISIBLE);
            activity.locating = false;
            if (result == null) {
                Logger2.info(TAG, "location fail");
                activity.location = null;
                activity.locationIcon.setImageResource(R.drawable.location_fail_icon);
                activity.locationText.setText(R.string.city_locating_fail);
            } else {
                Logger2.info(TAG, "location:");
                activity.location = result;
                activity.locationIcon.setImageResource(R.drawable.location_icon);
                // Example: a result of ("P", "C") is shown as "P C".
                activity.locationText.setText(result.first + " " + result.second);
            }
        }
    }

    private void startLocating() {
        // A previous fix stays on screen while a new fix is requested; the "locating" text and
        // hidden icon appear only when there is no fix yet.
        if (location == null) {
            locationText.setText(R.string.city_locating);
            locationIcon.setVisibility(View.GONE);
        }
        locating = true;
        LocationHelper.requestCityInfo(new LocationResultConsumer(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_at;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info(TAG, "onActivityResult:" + "requestCode" + requestCode);
        if (requestCode == REQUEST_CITY_SELECT) {
            if (resultCode == RESULT_OK) {
                // finish() only requests closing; the code below still reads the extras and
                // reorders the list on the finishing activity.
                finish();
                // 选城结果页返回
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                String province = extras.getString("select_province");
                if (!TextUtils.isEmpty(province)) {
                    selectedProvince = province;
                    moveSelectedToTop();
                }
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // On return from the settings screen: if the location service is now on, any open
            // prompt is dismissed and the whole chain runs again; otherwise the observer waits for
            // the change.
            boolean enabled = LocationHelper.isNetworkEnabled();
            Logger2.info(TAG, "back from open location:" + enabled);
            if (enabled) {
                if (locationDialog != null && locationDialog.isShowing()) {
                    locationDialog.dismiss();
                }
                checkLocationAndLocate();
            } else {
                registerLocationObserver();
            }
        } else {
            // Any other request code is only logged.
            Logger2.debug(TAG, "onActivityResult");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Prevents the observer from calling startLocating on a destroyed activity.
        unregisterLocationObserver();
        tracker.onPageEnd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            KvStore.putBool(FIRST_LOCATION_KEY, false);
            // Locating resumes only if permission was granted; a denial leaves the row as it is
            // until the user taps it.
            if (LocationHelper.hasLocationPermission()) {
                checkLocationAndLocate();
            }
        }
    }

    private void bindLocationClick() {
        locationItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Taps during an ongoing location request are ignored.
                if (locating) {
                    return;
                }
                // 定位
                if (location == null) {
                    // Without a fix, the network is checked first. The chain restarts only if
                    // permission is held or the rationale may still be shown; otherwise the tap
                    // does nothing.
                    boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);

                    Logger2.info(TAG, "requestLocation again,shouldShow:" + shouldShow);
                    if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                        NetworkCheckUtil.showNetSettingDialog(CityActivity.this);
                        return;
                    }
                    if (LocationHelper.hasLocationPermission() || shouldShow) {
                        // 检查位置功能是否开启
                        checkLocationAndLocate();
                    }
                } else {
                    // 定位完成，选中位置
                    Logger2.info(TAG, "setCity:");
                    // With a fix, the city is looked up by its name (location.second). The city's
                    // id is stored on the user only when both the city and the user exist, and
                    // then the selection is confirmed.
                    cityDao.queryCityByName(location.second)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            city -> {
                                if (city != null && user != null) {
                                    user.setCity(String.valueOf(city.getId()));
                                    confirmCitySelection();
                                }
                            },
                            throwable -> {
                                Logger2.info(TAG, "error");
                            }
                        );
                }
            }
        });
    }

    /**
     * Reacts to LOCATION_MODE changes. When permission is held and the location service is on,
     * locating starts after a 500 ms delay. It stays registered after a successful fix until
     * onDestroy.
     */
    public class LocationSettingObserver extends ContentObserver {

        public LocationSettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean hasPerm = LocationHelper.hasLocationPermission();
            boolean locationEnabled = LocationHelper.isLocationServiceEnabled();
            Logger2.info(TAG, "onChange perm:" + hasPerm + ",locationEnabled:" + locationEnabled);
            if (LocationHelper.hasLocationPermission() && locationEnabled) {
                UiUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        startLocating();
                    }
                }, 500);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void confirmCitySelection() {
        // Without a network the selection is not saved; otherwise the user's city is saved,
        // RESULT_OK is returned and the screen closes.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            NetworkCheckUtil.showNetSettingDialog(this);
            return;
        }
        CitySelectActivity.saveUserCity(user, context);
        setResult(RESULT_OK);
        finish();
    }
}
