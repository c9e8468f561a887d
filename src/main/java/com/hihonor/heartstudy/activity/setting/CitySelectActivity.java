/*
 * Shows the cities of the province passed in the launch intent and lets the user pick one as their
 * city. onPostInitView reads the province extra and starts two local database queries on the IO
 * scheduler, with results handled on the main thread: the first stored user's saved city id marks
 * the selected row, and the province's cities fill both the adapter and the cities field that
 * click handling indexes into. A click writes the city id into the loaded user. With a network,
 * the activity returns RESULT_OK, finishes and calls saveUserCity, which sends the user to the
 * server and, only on success, updates the local row and broadcasts refresh_user_info. Without a
 * network a network settings dialog is shown and the screen stays open.
 */
package com.hihonor.heartstudy.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.adapter.CityAdapter;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.City;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.CityDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.heartstudy.view.recycleview.DividerDecoration;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ToastUtil;
import lib.core.platform.common.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据所选省份展示所有城市列表
 *
 */
public class CitySelectActivity extends BaseActivity {
    private static final String TAG = "CitySelectActivity";

    /**
     * Key of the Parcelable City extra; the caller must put the chosen province under this key.
     */
    private static final String PROVINCE_KEY = "province";

    /**
     * Null when the extra is missing; initData then shows an empty title and no cities are
     * queried.
     */
    private City province;

    private HwRecyclerView recyclerView;

    private CityDao cityDao;

    /**
     * Set from the latest non-null query result and indexed by adapter position on click, so it
     * must be the same list handed to the adapter.
     */
    private List<City> cities;

    private CityAdapter adapter;

    /**
     * First user from loadUsers; stays null until that query emits a non-empty list, and clicks
     * are ignored until then.
     */
    private User user;

    private UserDao userDao;

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_city_select;
    }

    /**
     * 获取传递的intent
     */
    @SuppressLint("CheckResult")
    @Override
    public void onPostInitView() {
        super.onPostInitView();
        if (getIntent() == null) {
            Logger.info(TAG, "intent null");
            return;
        }
        province = getIntent().getParcelableExtra(PROVINCE_KEY);

        userDao = HealthDatabase.getInstance(getApplicationContext()).userDao();
        cityDao = HealthDatabase.getInstance(getApplicationContext()).cityDao();

        // Started before the province null check, so the saved selection is still read when no
        // province was passed.
        userDao.loadUsers().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((user) -> {
                    Logger.info(TAG, "initData getUsers:");
                    // An empty or null list leaves user null; only the first entry is ever used.
                    if (user != null && user.size() > 0) {
                        this.user = user.get(0);
                        Logger.info(TAG, "get user:");
                        String isSelect = this.user.getCity();
                        Logger.info(TAG, "select city:");
                        // An empty saved city leaves the list with no selected row.
                        if (!TextUtils.isEmpty(isSelect)) {
                            adapter.setSelectedId(isSelect);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        if (province == null) {
            Logger.info(TAG, "province null");
            return;
        }

        // Queries by getProvinceName whatever the locale, while the title in initData switches to
        // the English name outside Chinese locales.
        cityDao.queryAllCityByProvince(province.getProvinceName()).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<List<City>>() {
            @Override
            public void accept(List<City> cityList) throws Exception {
                // A null result keeps the previous list instead of clearing it.
                if (cityList != null) {
                    cities = cityList;
                    adapter.setCities(cities);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged, so the list stays as it was.
                Logger.info(TAG, "throwable:" + throwable.toString());
            }
        });
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void initData() {
        String provinceText;
        if (province == null) {
            provinceText = "";
        } else {
            // Example: in a Chinese locale the title is getProvinceName, otherwise
            // getProvinceEnName.
            provinceText = LocaleUtils.isChineseLocale() ? province.getProvinceName() : province.getProvinceEnName();
        }

        setToolbar(provinceText, true, R.color.background_color);
    }

    /**
     * 初始化view
     */
    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        super.initViews();

        recyclerView = findViewById(R.id.recycler_view);
        // Starts empty; setCities fills it once the city query emits.
        adapter = new CityAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        DividerDecoration dividerItemDecoration = new DividerDecoration(
                this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new HwRecyclerView.OnItemClickListener() {
            @Override
            public boolean onItemClick(@NonNull View view, int position, long id) {
                // Until the user query has delivered a user there is nothing to save, so the click
                // does nothing.
                if (user == null) {
                    Logger.info(TAG, "user not loaded");
                    return true;
                }
                City cityDetail = cities.get(position);
                Logger.info(TAG, "select loc:");
                // Stored as the string form of the id, the same form read back through getCity to
                // mark the selection.
                user.setCity(String.valueOf(cityDetail.getId()));

                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent();
                    // The result is set before finish so the caller receives RESULT_OK; the intent
                    // carries no extras.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    // Runs after finish; the server call and local update continue through their
                    // callbacks.
                    saveUserCity(user, context);
                    return false;
                } else {
                    // Without a network nothing is sent, the activity stays open and true is
                    // returned.
                    NetworkCheckUtil.showNetSettingDialog(com.hihonor.heartstudy.activity.setting.CitySelectActivity.this);
                }
                return true;
            }
        });
    }

    /**
     * 保存用户所选城市
     *
     * @param user 用户信息
     * @param context 上下文
     */
    public static void saveUserCity(User user, Context context) {
        AccountHttpDataSourceImpl accountDataSource = new AccountHttpDataSourceImpl();
        // Only the isSuccess flag of the callback is used here.
        accountDataSource.updateUser(user, 16, (isSuccess, result, status) -> {
            Logger.info(TAG, "update User select city " + isSuccess);
            // The local row is updated only after the server accepted the change, so the stored
            // city follows the server.
            if (isSuccess) {
                HealthDatabase.getInstance(context.getApplicationContext())
                        .userDao().update(user).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        //所有任务都完成
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Throwable {
                                //发送广播
                                LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(new Intent("refresh_user_info"));
                                HealthRecorder.recordResult(1);
                            }
                        });
                Logger.info(TAG, "putUser");
            } else {
                // On failure the local row is left unchanged, a toast is shown and 0 is recorded
                // instead of 1.
                ToastUtil.showToast(R.string.city_select_fail);
                HealthRecorder.recordResult(0);
            }
        });
    }

}
