/*
 * Shows and edits the user's profile. The first user row is loaded from Room on the IO scheduler,
 * and updateViews fills the text for gender, birth year, height, weight, name and city. Each
 * editor changes the in-memory user, uploads it with a mode value naming the changed field (1
 * birth year, 2 sex, 4 height, 8 weight, 64 name), and redraws at once; only on server success is
 * the same object written back to the database. The row is re-read when the city screen returns
 * with REQUEST_REFRESH or when a local "refresh_user_info" broadcast arrives. initViews binds the
 * views and registers the receiver, onPostInitView opens the DAOs and loads data, onPostCreate
 * attaches the click listeners, and onDestroy releases the receiver and the tracker.
 */
package com.hihonor.heartstudy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.account.http.impl.InfoBean;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.heartstudy.dialog.ModifyNameDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.dralenor.room.dao.CityDao;
import com.hihonor.dralenor.room.dao.UserDao;
import com.hihonor.dralenor.room.data.UserCenter;
import com.hihonor.dralenor.utils.AccountHelper;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.uikit.hwadvancednumberpicker.widget.HwCardLinearLayout;
import com.hihonor.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.Logger2;
import app.ui.callbacks.PersonalErrorConsumer;
import app.ui.callbacks.PersonalSaveAction;
import app.login.LoginUtils;
import app.core.heart.analytics.tracking.HealthRecorder;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.DateUtils2;
import dralenor.util.LocaleUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ThrottledClickListener;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 个人信息页面
 */
public class PersonalActivity extends BaseActivity {
    public static final String TAG17 = "PersonalAt";
    /**
     * Request code for the city screen; any result with this code triggers a reload from the
     * database.
     */
    public static final int REQUEST_REFRESH = 1;
    /**
     * Sex is stored as a string, and these values are compared against user.getSex() so that
     * picking the current value uploads nothing.
     */
    public static final String SEX_MALE_VALUE = "0";
    public static final String SEX_FEMALE_VALUE = "1";
    public static final int DEFAULT_HEIGHT_CM = 170;
    /**
     * The minimums are also display thresholds: a stored height below 50 or weight below 10 is
     * shown as not filled in.
     */
    public static final int MIN_HEIGHT_CM = 50;
    public static final int MAX_HEIGHT_CM = 250;
    public static final int DEFAULT_WEIGHT_KG = 65;
    /**
     * Weight picker range is 10 to 250 kg; height is 50 to 250 cm.
     */
    public static final int MAX_WEIGHT_KG = 250;
    public static final int MIN_WEIGHT_KG = 10;
    public View nameItem;
    public View genderItem;
    public View cityLayout;
    public View accountCenterItem;
    public HwTextView nameInfo;
    public HwTextView genderInfo;
    public HwTextView ageInfo;
    public HwTextView heightInfo;
    public HwTextView weightInfo;
    public HwTextView cityInfo;
    /**
     * Starts as an empty User and is replaced by the first row on each database load; every editor
     * mutates this object before uploading it.
     */
    public User user = new User();
    public ConstraintLayout weightItem;
    public ConstraintLayout heightItem;
    public ConstraintLayout ageItem;
    public PageTracker tracker = new PageTracker("4001");
    public android.widget.PopupWindow popupWindow;
    public UserDao userDao;
    public CityDao cityDao;
    /**
     * Non-null only while registered, which lets register and unregister each act just once.
     */
    public UserInfoReceiver receiver;

    private void updateViews() {
        Logger2.info(TAG17, "setView user:");

        int sexInt = user.getSexInt();
        // Sex: 0=male, 1=female, otherwise not filled in.
        int sexText = R.string.not_filled_in;
        if (sexInt == 0) {
            sexText = R.string.man;
        } else if (sexInt == 1) {
            sexText = R.string.woman;
        }
        genderInfo.setText(sexText);
        updateBirthdayText();
        // Height is shown only when it is non-empty and at least 50, and it is truncated to whole
        // centimetres: 172.8 is shown as "172" plus the unit.
        if (TextUtils.isEmpty(user.getHeight()) || user.getHeightDouble() < MIN_HEIGHT_CM) {
            heightInfo.setText(R.string.not_filled_in);
        } else {
            int heightValue = (int) user.getHeightDouble();
            String heightFormat = heightValue + getString(R.string.unit_centimeter);
            heightInfo.setText(heightFormat);
        }
        // Weight keeps one decimal place: 65 is shown as "65.0" plus the unit.
        if (TextUtils.isEmpty(user.getWeight()) || user.getWeightDouble() < MIN_WEIGHT_KG) {
            weightInfo.setText(R.string.not_filled_in);
        } else {
            DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
            String weightFormat = mDecimalFormat.format(user.getWeightDouble()) + getString(R.string.unit_kilogram);
            weightInfo.setText(weightFormat);
        }

        if (TextUtils.isEmpty(user.getName())) {
            nameInfo.setText(R.string.not_filled_in);
        } else {
            nameInfo.setText(user.getName());
        }

        if (TextUtils.isEmpty(user.getCity())) {
            cityInfo.setText(R.string.not_filled_in);
        } else {
            // The stored city is a key that is looked up asynchronously, and the display name is
            // chosen by locale. If the lookup yields no city, the previous text stays; errors are
            // only logged.
            cityDao.queryCity(user.getCity())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(city -> {
                        Logger2.info(TAG17, "getCity");
                        if (city != null) {
                            String cityName;
                            if (LocaleUtils.isChineseLocale()) {
                                cityName = city.getCityName();
                            } else {
                                cityName = city.getCityEnName();
                            }
                            cityInfo.setText(cityName);
                        }
                    }, throwable -> Logger2.info(TAG17, "throwable:" + throwable.toString()));
        }
    }

    /**
     * The birthday field holds a year. It is shown only if it parses to a positive int, so "1990"
     * becomes "1990" plus the year unit, while empty, the literal "null", "abc" or "0" all show
     * not filled in.
     */
    private void updateBirthdayText() {
        boolean show = false;
        String birthday = user.getBirthday();
        if (!TextUtils.isEmpty(birthday) && !"null".equals(birthday)) {
            try {
                int birthuser = Integer.parseInt(birthday);
                if (birthuser > 0) {
                    show = true;
                }
            } catch (NumberFormatException e) {
                Logger2.info(TAG17, "parse year error");
            }
        }

        if (show) {
            ageInfo.setText(birthday + getString(R.string.unit_year));
        } else {
            ageInfo.setText(R.string.not_filled_in);
        }
    }

    /**
     * Keeps only the first four characters, so "19900115" becomes "1990"; empty or shorter values
     * are kept unchanged. Both loaders call this before updateViews, so the display and the year
     * picker see only a year.
     */
    private void normalizeBirthday(User userData) {
        String birthday = userData.getBirthday();
        userData.setBirthday(!TextUtils.isEmpty(birthday) && birthday.length() > 4
                ? birthday.substring(0, 4) : birthday);
    }

    private void showGenderDialog() {
        CommonBottomDialog dialog = new CommonBottomDialog(context)
                .setDialogTitle(getString(R.string.weight))
                .setLayoutRes(R.layout.dialog_choice_gender);
        dialog.show();
        RadioGroup group = dialog.findViewById(R.id.gender_group);
        // A sex other than 0 or 1 preselects male.
        if (user.getSexInt() == 0) {
            group.check(R.id.gender_man);
        } else if (user.getSexInt() == 1) {
            group.check(R.id.gender_woman);
        } else {
            Logger2.info(TAG17, "default");
            group.check(R.id.gender_man);
        }
        group.findViewById(R.id.gender_man).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The dialog is dismissed before the network check, so without a network the user
                // sees the settings prompt and nothing changes.
                dialog.dismiss();
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(PersonalActivity.this);
                    return;
                }
                // Re-selecting the current sex uploads nothing.
                if (!TextUtils.equals(user.getSex(), SEX_MALE_VALUE)) {
                    user.setSex(SEX_MALE_VALUE);
                    uploadUserInfo(2);
                    updateViews();
                }
            }
        });
        group.findViewById(R.id.gender_woman).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(PersonalActivity.this);
                    return;
                }
                if (!TextUtils.equals(user.getSex(), SEX_FEMALE_VALUE)) {
                    user.setSex(SEX_FEMALE_VALUE);

                    uploadUserInfo(2);
                    updateViews();
                }
            }
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Finds the picker inside the inflated dialog view, applies the bounds and then the initial
     * value, and returns the picker so the confirm handler can read getValue().
     */
    private HwAdvancedNumberPicker bindNumberPicker(int min, int max, int value, View view) {
        HwAdvancedNumberPicker picker = view.findViewById(R.id.number_picker);
        View child = view.findViewById(R.id.picker_container);
        if (child instanceof HwCardLinearLayout) {
            ((HwCardLinearLayout) child).setSceneType(3);
        }
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    private void showHeightPicker() {
        // The stored height is truncated to an int; an empty or non-positive value opens the
        // picker at 170 cm.
        int currentValue = (int) user.getHeightDouble();
        if (currentValue <= 0) {
            currentValue = DEFAULT_HEIGHT_CM; // default height 170
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        HwAdvancedNumberPicker picker = bindNumberPicker(MIN_HEIGHT_CM, MAX_HEIGHT_CM, currentValue, view);
        picker.addEndDescription(" " + getString(R.string.unit_centimeter), true);

        new CommonBottomDialog(context)
                .setDialogTitle(getString(R.string.height))
                .setCustomView(view)
                .setListener((dialog, which) -> {
                    dialog.dismiss();
                    // Only the positive button saves; any other button just closes the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (!NetworkCheckUtil.hasNetwork()) {
                            NetworkCheckUtil.showNetSettingDialog(PersonalActivity.this);
                            return;
                        }
                        int value = picker.getValue();
                        Logger2.info(TAG17, "currentValue:");
                        // The picker's int is stored as a string, so 180 becomes "180".
                        user.setHeight(value + "");
                        uploadUserInfo(4);
                        updateViews();
                    }
                })
                .show();
    }

    private void showWeightPicker() {
        // Weight is truncated to whole kilograms for the picker; for example, 65.5 opens at 65. An
        // unset value opens at 65 kg.
        int currentValue = (int) user.getWeightDouble();
        if (currentValue <= 0) {
            currentValue = DEFAULT_WEIGHT_KG; // default weight 65kg
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        HwAdvancedNumberPicker picker = bindNumberPicker(MIN_WEIGHT_KG, MAX_WEIGHT_KG, currentValue, view);
        picker.addEndDescription(" " + getString(R.string.unit_kilogram), true);

        new CommonBottomDialog(context)
                .setDialogTitle(getString(R.string.weight))
                .setCustomView(view)
                .setListener((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (!NetworkCheckUtil.hasNetwork()) {
                            NetworkCheckUtil.showNetSettingDialog(this);
                            return;
                        }
                        int value = picker.getValue();
                        Logger2.info(TAG17, "currentValue:");
                        // Because the picker offers whole numbers only, a saved weight always has
                        // a zero decimal when shown, e.g. "70.0".
                        user.setWeight(value + "");
                        uploadUserInfo(8);
                        updateViews();
                    }
                })
                .show();
    }

    private void showBirthYearPicker() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // With current year Y, the range runs from Y-120 to Y-18.
        int minYear = currentYear - 120;
        int maxYear = currentYear - 18;
        int currentValue;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // and in each of those cases the picker opens at the latest allowed year.
            currentValue = Integer.parseInt(user.getBirthday());
        } catch (NumberFormatException e) {
            Logger2.info(TAG17, "parse error:" + e.getMessage());
            currentValue = maxYear;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        HwAdvancedNumberPicker picker = bindNumberPicker(minYear, maxYear, currentValue, view);
        picker.addEndDescription(" " + getString(R.string.unit_year), true);

        new CommonBottomDialog(context)
                .setDialogTitle(getString(R.string.birth_year))
                .setCustomView(view)
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (!NetworkCheckUtil.hasNetwork()) {
                                Logger2.debug(TAG17, "network is not connect");
                                NetworkCheckUtil.showNetSettingDialog(PersonalActivity.this);
                                return;
                            }
                            int value = picker.getValue();
                            user.setBirthday(String.valueOf(value));
                            uploadUserInfo(1);
                            updateViews();
                        }
                    }
                })
                .show();
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent within this app's process
     * reach the receiver; the null check prevents a second registration.
     */
    private void registerRefreshReceiver() {
        Logger2.info(TAG17, "registerRefreshReceiver");
        if (receiver == null) {
            receiver = new UserInfoReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_user_info");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterRefreshReceiver() {
        Logger2.info(TAG17, "unregister receiver");
        if (receiver != null) {
            // Clearing the field after unregistering makes a repeated call a no-op.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * When the account app is installed, its settings screen is opened through an implicit action,
     * and a missing handler is caught and logged. Otherwise a client-info request runs on a pool
     * thread: for error code 1000207 the account status check runs and the method stops, and on
     * success the returned ext client info is passed to liteLogout.
     */
    public void jumpUserCenter(View view) {
        if (NetworkCheckUtil.isAccountAppInstalled(context)) {
            Logger2.error(TAG17, "Acme");
            try {
                Intent intent = new Intent();
                intent.setAction("com.hihonor.id.ACTION_MAIN_SETTINGS");
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Logger2.error(TAG17, "exception getClassName: " + e.getClass().getSimpleName());
            }
        } else {
            ThreadPoolUtil.runAsync(new Runnable() {
                @Override
                public void run() {
                    HttpCallBean requestResult = HttpService.exeEncryptRequest("auth/v1/ext/client/info",
                            null,
                            new TypeToken<InfoBean>() {
                            }.getType());
                    Logger2.info(TAG17, requestResult.getErrorCode() + "");
                    // This check comes before isSuccess, so the account status check runs no
                    // matter what else the response holds.
                    if (requestResult.getErrorCode() == 1000207) {
                        Logger2.info(TAG17, "RT失效");
                        AccountHelper.checkAccountStatus();
                        return;
                    }
                    if (requestResult.isSuccess()) {
                        InfoBean infoBean = (InfoBean) requestResult.getData();
                        Logger2.info(TAG17, "Ext_client_info");
                        LoginUtils loginUtils = new LoginUtils();
                        loginUtils.liteLogout(infoBean.getExtClientInfo());
                    }
                }
            });
        }
    }

    /**
     * Same load as in onPostInitView. An empty table leaves the current user and the views
     * unchanged.
     */
    private void queryUserFromDb() {
        Logger2.info(TAG17, "refresh");
        userDao.loadUsers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (list.size() > 0) {
                user = list.get(0);
                normalizeBirthday(user);
                Logger2.info(TAG17, "get user:");
                updateViews();
            }
        });
    }

    /**
     * Callers have already changed user and redraw right away, so the screen shows the new value
     * whether or not the upload succeeds. Only on success is the sex copied to UserCenter and the
     * whole user written to the database, and the outcome is recorded as 1 for success or 0 for
     * failure.
     */
    private void uploadUserInfo(int modeFlag) {
        AccountHttpDataSourceImpl dataSource = new AccountHttpDataSourceImpl();
        dataSource.updateUser(user, modeFlag, (isSuccess, code, msg) -> {
            if (isSuccess) {
                UserCenter.getInstance().setSexInt(user.getSexInt());

                HealthDatabase.getInstance(getApplicationContext()).userDao().update(user)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PersonalSaveAction(PersonalActivity.this),
                                new PersonalErrorConsumer(PersonalActivity.this));
                HealthRecorder.record(1);
                Logger2.info(TAG17, "save user info");
            } else {
                HealthRecorder.record(0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so the list is reloaded even if the city screen
        // was cancelled.
        if (requestCode == REQUEST_REFRESH) {
            queryUserFromDb();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews; without it the receiver would stay registered
        // after the page is gone.
        unregisterRefreshReceiver();
        tracker.stop();
    }

    @Override
    public void onPostInitView() {
        // cityDao has to be assigned before the load below, because updateViews uses it to look up
        // the city name.
        userDao = HealthDatabase.getInstance(getApplicationContext()).userDao();
        cityDao = HealthDatabase.getInstance(getApplicationContext()).cityDao();
        userDao.loadUsers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (list.size() > 0) {
                user = list.get(0);
                normalizeBirthday(user);
                Logger2.info(TAG17, "init data");
                updateViews();
            }
        });
    }

    /**
     * Relies on initViews having already assigned every item view that gets a listener here.
     */
    @Override
    public void onPostCreate() {
        nameItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Unlike the other editors, a name change uploads without first checking the
                // network.
                new ModifyNameDialog(PersonalActivity.this, user.getName(), (dialog, name) -> {
                    user.setName(name);

                    uploadUserInfo(64);
                    updateViews();
                }).show();
            }
        });
        genderItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showGenderDialog();
            }
        });
        ageItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showBirthYearPicker();
            }
        });
        heightItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showHeightPicker();
            }
        });
        weightItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showWeightPicker();
            }
        });
        cityLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opened for a result, so onActivityResult can reload the user after a city is
                // picked.
                startActivityForResult(new Intent(getApplicationContext(), CityActivity.class), REQUEST_REFRESH);
            }
        });
        accountCenterItem.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                jumpUserCenter(v);
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        nameItem = findViewById(R.id.name_item);
        genderItem = findViewById(R.id.gender_item);
        accountCenterItem = findViewById(R.id.account_center_item);
        nameInfo = (HwTextView) findViewById(R.id.name_info);
        genderInfo = (HwTextView) findViewById(R.id.gender_info);
        ageInfo = (HwTextView) findViewById(R.id.age_info);
        heightInfo = (HwTextView) findViewById(R.id.height_info);
        weightInfo = (HwTextView) findViewById(R.id.weight_info);
        cityLayout = findViewById(R.id.layout_city);
        cityInfo = (HwTextView) findViewById(R.id.city_info);
        weightItem = (ConstraintLayout) findViewById(R.id.my_weight);
        heightItem = (ConstraintLayout) findViewById(R.id.my_height);
        ageItem = (ConstraintLayout) findViewById(R.id.my_age);
        // The popup window gets a null background drawable right after it is created.
        popupWindow = new android.widget.PopupWindow(this);
        popupWindow.setBackgroundDrawable(null);
        // Registered here and released in onDestroy, so broadcasts refresh the page for as long as
        // it exists.
        registerRefreshReceiver();
        tracker.start();
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.personal_info), true, R.color.background_color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_at;
    }

    /**
     * 用户信息接收器类，用于接收用户信息更新的广播。
     */
    public class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_user_info".equals(intent.getAction())) {
                queryUserFromDb();
            }
        }
    }
}
