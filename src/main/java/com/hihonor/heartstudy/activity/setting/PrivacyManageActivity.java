/*
 * Screen for privacy settings: it clears server-side health data after the user re-authenticates,
 * opens the permission and expand-business pages, and drives three switches (cloud upload,
 * hospital visit, and an optimize switch that is shown only while visits are allowed). initViews
 * starts an asynchronous load of the local user, and only its subscriber wires the switches, so
 * every switch handler works on the shared user field. A switch change first updates
 * CloudSwitchStatusHelper or user fields, then sends the user to the server through
 * AccountHttpDataSourceImpl.updateUser, and in most failure paths restores local state and the
 * switch. Touch flags separate user toggles from programmatic setChecked calls, and the visit
 * dialog's open state and typed text survive recreation through the saved bundle.
 */
package com.hihonor.heartstudy.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.framework.common.NetworkUtil;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.account.http.impl.AccountHttpDataSourceImpl;
import com.hihonor.heartstudy.account.http.impl.InfoBean;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.dialog.CommonBottomDialog;
import com.hihonor.heartstudy.dialog.HospitalVisitDialog;
import com.hihonor.dralenor.room.HealthDatabase;
import com.hihonor.dralenor.room.bean.User;
import com.hihonor.heartstudy.view.component.HealthSwitch;
import com.hihonor.heartstudy.view.component.SwitchView;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.data.HttpService;
import com.hihonor.lib.data.api.HttpCallBean;
import com.hihonor.lib.data.secure.AesCryptor;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.core.account.sdk.api.LoginNavigator;
import app.login.LoginUtils;
import app.cloud.switches.CloudSwitchStatusHelper;
import health.sync.manager.DataManager;
import app.sync.cloud.DataSyncManagerImpl;
import app.mvp.BasePresenter;
import app.core.heart.analytics.tracking.HealthRecorder;
import app.apnea.impl.RiskStatistics;
import dralenor.util.CommonUtil;
import dralenor.util.ListUtils;
import dralenor.util.NetworkCheckUtil;
import dralenor.util.RiskHintManager;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ThrottledClickListener;
import dralenor.util.UiUtils;
import com.google.gson.reflect.TypeToken;
import app.util2.KvStore;
import lib.core.platform.common.log.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PrivacyManageActivity extends BaseActivity {
    public static final String TAG = "PrivacyManageActivity";

    /**
     * Bundle key set only while the hospital visit dialog is showing at save time;
     * restoreSwitchStates reads it to open the dialog again.
     */
    public static final String VISIT_DIALOG_SHOW = "visit_dialog_show";

    /**
     * Bundle key for the name typed so far in the visit dialog, read back into visitDialogText.
     */
    public static final String VISIT_DIALOG_TEXT = "visit_dialog_text";

    public RelativeLayout clearHealthDataLayout;

    public RelativeLayout permissionManageLayout;

    public RelativeLayout expandBusinessLayout;

    public SwitchView cloudSwitch;

    /**
     * Each of the three touch flags is set by a touch listener on the inner HealthSwitch and
     * cleared by the matching onCheckedChanged, so only a change that follows a touch starts a
     * dialog or server update; programmatic setChecked calls for initial state and rollbacks leave
     * the flag false and are ignored.
     */
    public boolean userTouchCloudSwitch = false;

    public boolean userTouchVisitSwitch = false;

    public boolean userTouchOptimizeSwitch = false;

    public SwitchView userVisitSwitch;

    public SwitchView optimizeSwitch;

    public HwTextView optimizeTextView;

    public HospitalVisitDialog hospitalVisitDialog;

    /**
     * Registered from initViews, during creation as the Activity Result API requires; launched by
     * the clear-data row when the account app is installed.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;

    public CommonBottomDialog attentionDialog;

    public CommonBottomDialog clearDataDialog;

    /**
     * First row of the local user table, assigned asynchronously by loadUserInfo and null until
     * then; the switch methods change its fields before each server update.
     */
    public User user;

    /**
     * Name typed into the visit dialog so far, fed back into a new dialog so the input is kept
     * after recreation; reset to empty on cancel or submit.
     */
    public String visitDialogText = "";

    /**
     * Set to true by loadUserInfo when the loaded user's change status equals 1.
     */
    public boolean hasChangeStatus = false;

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter.DefaultViewPresenter();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        // Clearing data needs re-authentication first: with the account app installed the login
        // intent goes through activityResultLauncher, otherwise the ext client info is fetched and
        // a password check runs.
        clearHealthDataLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (NetworkCheckUtil.isAccountAppInstalled(context)) {
                    Intent intent = LoginNavigator.getLoginIntent(PrivacyManageActivity.this);
                    activityResultLauncher.launch(intent);
                } else {
                    // The encrypted request runs on the thread pool because it blocks on the
                    // network; when it fails nothing is shown.
                    ThreadPoolUtil.runAsync(new Runnable() {
                        @Override
                        public void run() {
                            // Sent with a null body; the response is parsed into InfoBean through
                            // the Gson TypeToken.
                            HttpCallBean httpCallBean = HttpService.exeEncryptRequest(
                                    "auth/v1/ext/client/info", null, new TypeToken<InfoBean>() {
                                    }.getType());
                            if (httpCallBean.isSuccess()) {
                                InfoBean infoBean = (InfoBean) httpCallBean.getData();
                                Logger.info(TAG, "Ext_client_info");
                                showExtClientDialog(infoBean.getExtClientInfo());
                            }
                        }
                    });
                }
            }
        });
        permissionManageLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger.info(TAG, "permission management click");
                Intent intent = new Intent(PrivacyManageActivity.this, PermissionManageActivity.class);
                startActivity(intent);
            }
        });
        expandBusinessLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger.info(TAG, "expend business click");
                Intent intent = new Intent(PrivacyManageActivity.this, ExpandBusinessActivity.class);
                startActivity(intent);
            }
        });
    }

    private void registerResultLauncher() {
        // Only RESULT_OK continues: the soft keyboard is hidden from the decor view, if one
        // exists, before the clear-data dialog appears. RESULT_CANCELED is only logged, and any
        // other code does nothing.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Logger.info(TAG, "account" + result.getResultCode());
                        if (result.getResultCode() == RESULT_OK) {
                            Logger.info(TAG, "getResultCode ok");
                            View view = getWindow().peekDecorView();
                            if (view != null) {
                                if (getSystemService(INPUT_METHOD_SERVICE) instanceof InputMethodManager) {
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                            INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }
                            showClearDataDialog();
                        }
                        if (result.getResultCode() == RESULT_CANCELED) {
                            Logger.info(TAG, "code:cancel");
                        }
                    }
                });
    }

    /**
     * Reached from the pool thread; the password-check callback goes through confirmClearData,
     * which moves the dialog onto the UI thread.
     */
    private void showExtClientDialog(String extClientInfo) {
        LoginUtils.checkPassword(PrivacyManageActivity.this, extClientInfo, dialog -> {
            confirmClearData();
        });
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.setting_privacy_manage), true, R.color.background_color);
    }

    @Override
    public void initViews() {
        super.initViews();
        clearHealthDataLayout = findViewById(R.id.clear_health_data);
        permissionManageLayout = findViewById(R.id.permission_manage);
        expandBusinessLayout = findViewById(R.id.expand_business);
        // loadUserInfo returns at once; the switches are set up later in its subscriber, after the
        // user is known.
        registerResultLauncher();
        loadUserInfo();
    }

    /**
     * Toggles are blocked without network, and a user toggle is not applied until the confirm
     * dialog's buttons commit or revert it.
     */
    private void initCloudSwitch() {
        cloudSwitch = findViewById(R.id.cloud_switch);
        HealthSwitch hwSwitch = cloudSwitch.findViewById(R.id.hw_switch);
        // Returning false lets the touch still reach the switch; the listener only marks that the
        // next change comes from the user.
        hwSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouchCloudSwitch = true;
                return false;
            }
        });
        // Returning true stops the toggle, so with no network the switch keeps its state and the
        // network-settings dialog is shown instead.
        hwSwitch.setInterceptor(new HealthSwitch.ToggleInterceptor() {
            @Override
            public boolean intercept(CompoundButton buttonView, boolean isChecked) {
                Logger.info(TAG, "onIntercept pressed:" + buttonView.isPressed() + ",newState:" + isChecked);
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(PrivacyManageActivity.this);
                    return true;
                }
                return false;
            }
        });
        cloudSwitch.setOnCheckChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.info(TAG, "cloudSwitchItem onCheckedChanged " + isChecked + ", userTouchCloudSwitch "
                        + userTouchCloudSwitch);
                if (userTouchCloudSwitch) {
                    userTouchCloudSwitch = false;
                    showCloudConfirmDialog(isChecked);
                }
            }
        });
        // The stored state for id 1 is applied after a 17 ms delay; userTouchCloudSwitch is false
        // then, so this setChecked opens no dialog.
        cloudSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean switchStatus = CloudSwitchStatusHelper.getInstance()
                        .isSwitchOn(1);
                cloudSwitch.setChecked(switchStatus);
            }
        }, 17);
    }

    /**
     * By the time this dialog opens the switch already shows the new state; confirm commits it
     * through updateCloudSwitch, cancel flips the view back without a touch flag so no new dialog
     * starts. Any earlier attention dialog is dismissed first so only one is held.
     */
    private void showCloudConfirmDialog(boolean isChecked) {
        dismissAttentionDialog();
        attentionDialog = new CommonBottomDialog(PrivacyManageActivity.this);
        attentionDialog.setDialogTitle(getString(R.string.switch_attention));
        String mes;
        if (isChecked) {
            mes = getString(R.string.switch_on_attention_message);
        } else {
            mes = getString(R.string.switch_off_attention_message);
        }
        attentionDialog.setMessage(mes);
        attentionDialog.setCancelable(false);
        attentionDialog.show();
        HwTextView tvConfirm = attentionDialog.findViewById(R.id.tv_right);
        HwTextView tvCancel = attentionDialog.findViewById(R.id.tv_left);
        tvConfirm.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateCloudSwitch(isChecked);
                // The dismiss is skipped once the activity is finishing, while updateCloudSwitch
                // has already been started.
                if (!isFinishing()) {
                    attentionDialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!isFinishing()) {
                    cloudSwitch.setChecked(!isChecked);
                    attentionDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns without change if the user has not loaded. Otherwise the helper's state for id 1 is
     * changed first, its overall status is copied into the user, the change is recorded, and the
     * user is sent with value 512.
     */
    private void updateCloudSwitch(boolean isChecked) {
        if (user == null) {
            Logger.info(TAG, "user is null");
            return;
        }
        if (isChecked) {
            CloudSwitchStatusHelper.getInstance().openSwitch(1);
        } else {
            CloudSwitchStatusHelper.getInstance().closeSwitch(1);
        }
        int switchStatus = CloudSwitchStatusHelper.getInstance().getSwitchStatus();
        user.setIsUploadCloud(switchStatus);
        // The user id is hashed with SHA-256 before it goes into the record.
        HealthRecorder.recordCloudSwitch(isChecked ? 1 : 0,
                AesCryptor.getSHA256Str(user.getUserId()), System.currentTimeMillis());
        Logger.info(TAG, "  personalData to cloud switch status： " + isChecked);
        AccountHttpDataSourceImpl accountSource = new AccountHttpDataSourceImpl();
        accountSource.updateUser(user, 512,
                (isSuccess, errcode, resultBean) -> {
                    // On success both deny counters in KvStore are reset to 0, and turning the
                    // switch on also sets the sync policy to 0 through syncAllInfo.
                    if (isSuccess) {
                        KvStore.putInt("user_deny_cloud_switch_open_count", 0);
                        KvStore.putInt("user_deny_cloud_switch_open_time", 0);
                        if (isChecked) {
                            Logger.info(TAG, "syncAllInfo");
                            syncAllInfo();
                        }
                        Logger.info(TAG, "updateUser cloud switch: success");
                    } else {
                        // On failure the helper's state is reversed to match the server, and the
                        // view is set back; no touch flag is set, so onCheckedChanged ignores it.
                        if (isChecked) {
                            CloudSwitchStatusHelper.getInstance().closeSwitch(1);
                        } else {
                            CloudSwitchStatusHelper.getInstance().openSwitch(1);
                        }
                        cloudSwitch.setChecked(!isChecked);
                        Logger.info(TAG, "updateUser cloud switch : fail");
                    }
                });
    }

    private void syncAllInfo() {
        DataSyncManagerImpl.getInstance().setPolicy(0);
    }

    /**
     * Blocking without network works as for the cloud switch, but a user toggle goes straight to
     * updateOptimizeSwitchOnCloud with no confirm dialog.
     */
    private void initOptimizeSwitch() {
        optimizeTextView = findViewById(R.id.tv_optimize);
        optimizeSwitch = findViewById(R.id.optimize_switch);
        HealthSwitch hwSwitch = optimizeSwitch.findViewById(R.id.hw_switch);
        hwSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouchOptimizeSwitch = true;
                return false;
            }
        });
        hwSwitch.setInterceptor(new HealthSwitch.ToggleInterceptor() {
            @Override
            public boolean intercept(CompoundButton buttonView, boolean isChecked) {
                Logger.info(TAG, "onIntercept pressed:" + buttonView.isPressed() + ",newState:" + isChecked);
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(PrivacyManageActivity.this);
                    return true;
                }
                return false;
            }
        });
        optimizeSwitch.setOnCheckChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.info(TAG, "userTouchOptimizeSwitch onCheckedChanged " + isChecked + ", userTouchOptimizeSwitch "
                        + userTouchOptimizeSwitch);
                if (userTouchOptimizeSwitch) {
                    userTouchOptimizeSwitch = false;
                    updateOptimizeSwitchOnCloud(isChecked);
                }
            }
        });
        // After the delay the switch and its label are hidden when the user does not allow visits;
        // otherwise the switch shows the helper's stored state for id 4.
        optimizeSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!user.isSupportVisit()) {
                    optimizeSwitch.setVisibility(View.GONE);
                    optimizeTextView.setVisibility(View.GONE);
                    return;
                }
                boolean switchStatus = CloudSwitchStatusHelper.getInstance()
                        .isSwitchOn(4);
                optimizeSwitch.setChecked(switchStatus);
            }
        }, 17);
    }

    // Follows the visit switch: shows or hides the optimize switch once the server accepts the change
    private void syncOptimizeSwitch(boolean isChecked) {
        // Runs only from a successful visit update. The helper's state for id 4 changes before the
        // request; on failure it is reversed, but the switch view and visibility stay as they
        // were.
        if (isChecked) {
            CloudSwitchStatusHelper.getInstance().openSwitch(4);
        } else {
            CloudSwitchStatusHelper.getInstance().closeSwitch(4);
        }
        int switchStatus = CloudSwitchStatusHelper.getInstance().getSwitchStatus();
        user.setIsUploadCloud(switchStatus);
        AccountHttpDataSourceImpl accountSource = new AccountHttpDataSourceImpl();
        accountSource.updateUser(user, 512, (isSuccess, errcode, resultBean) -> {
            if (isSuccess) {
                if (isChecked) {
                    optimizeSwitch.setChecked(true);
                    optimizeSwitch.setVisibility(View.VISIBLE);
                    optimizeTextView.setVisibility(View.VISIBLE);
                } else {
                    optimizeSwitch.setChecked(false);
                    optimizeSwitch.setVisibility(View.GONE);
                    optimizeTextView.setVisibility(View.GONE);
                }
                Logger.info(TAG, "updateUser cloud switch: success");
            } else {
                if (isChecked) {
                    CloudSwitchStatusHelper.getInstance().closeSwitch(4);
                } else {
                    CloudSwitchStatusHelper.getInstance().openSwitch(4);
                }
                Logger.info(TAG, "updateUser cloud switch : fail");
            }
        });
    }

    /**
     * Unlike syncOptimizeSwitch, this also records the change and on failure sets the switch view
     * back, in addition to reversing the helper's state for id 4.
     */
    private void updateOptimizeSwitchOnCloud(boolean isChecked) {
        if (isChecked) {
            CloudSwitchStatusHelper.getInstance().openSwitch(4);
        } else {
            CloudSwitchStatusHelper.getInstance().closeSwitch(4);
        }
        HealthRecorder.recordOptimizeSwitch(isChecked ? 1 : 0,
                AesCryptor.getSHA256Str(user.getUserId()), System.currentTimeMillis());
        Logger.info(TAG, "testResult optimize switch status:  " + isChecked);
        int switchStatus = CloudSwitchStatusHelper.getInstance().getSwitchStatus();
        user.setIsUploadCloud(switchStatus);
        AccountHttpDataSourceImpl accountSource = new AccountHttpDataSourceImpl();
        accountSource.updateUser(user, 512, (isSuccess, errcode, resultBean) -> {
            if (isSuccess) {
                Logger.info(TAG, "updateUser cloud switch: success");
            } else {
                if (isChecked) {
                    CloudSwitchStatusHelper.getInstance().closeSwitch(4);
                } else {
                    CloudSwitchStatusHelper.getInstance().openSwitch(4);
                }
                optimizeSwitch.setChecked(!isChecked);
                Logger.info(TAG, "updateUser cloud switch : fail");
            }
        });
    }

    /**
     * Turning visits on requires a name from HospitalVisitDialog; turning them off updates the
     * server at once.
     */
    private void initVisitSwitch() {
        userVisitSwitch = findViewById(R.id.user_visit);
        HealthSwitch hwSwitch = userVisitSwitch.findViewById(R.id.hw_switch);
        hwSwitch.setInterceptor(new HealthSwitch.ToggleInterceptor() {
            @Override
            public boolean intercept(CompoundButton buttonView, boolean isChecked) {
                Logger.info(TAG, "onIntercept pressed:" + buttonView.isPressed() + ",newState:" + isChecked);
                if (!NetworkCheckUtil.hasNetwork()) {
                    NetworkCheckUtil.showNetSettingDialog(PrivacyManageActivity.this);
                    return true;
                }
                return false;
            }
        });
        hwSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouchVisitSwitch = true;
                return false;
            }
        });
        userVisitSwitch.setOnCheckChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.info(TAG, "onCheckedChanged " + isChecked);
                if (userTouchVisitSwitch) {
                    userTouchVisitSwitch = false;
                    showVisitSwitchDialog(isChecked);
                }
            }
        });
        // Opened from home with the extra and no saved state: the touch flag is set before
        // setChecked(true), so the change counts as a user toggle and the visit dialog opens at
        // once. Otherwise the switch just reflects user.isSupportVisit() with no dialog.
        if (isFromHome() && savedBundle == null) {
            Logger.info(TAG, "savedInstanceState is null");
            userTouchVisitSwitch = true;
            userVisitSwitch.setChecked(true);
        } else {
            userVisitSwitch.setChecked(user.isSupportVisit());
        }
    }

    /**
     * For example, switching on with "Ann" typed earlier reopens the dialog prefilled with "Ann";
     * switching off sends the update with the user's current name.
     */
    private void showVisitSwitchDialog(boolean isChecked) {
        if (isChecked) {
            hospitalVisitDialog = new HospitalVisitDialog(context, new HospitalVisitDialog.HospitalVisitListener() {
                @Override
                public void onCancel() {
                    // Setting the switch off here runs with the touch flag false, so no update is
                    // sent.
                    visitDialogText = "";
                    userVisitSwitch.setChecked(false);
                }

                @Override
                public void onSubmit(HospitalVisitDialog dialog, String name) {
                    visitDialogText = "";
                    // Network is checked again at submit because the dialog can stay open for a
                    // while; with none, the keyboard is hidden, the switch goes back off and the
                    // settings dialog is shown.
                    if (NetworkCheckUtil.hasNetwork()) {
                        user.setName(name);
                        updateVisitSwitch(true, name);
                    } else {
                        dialog.hideKeyboard();
                        userVisitSwitch.setChecked(false);
                        NetworkCheckUtil.showNetSettingDialog(PrivacyManageActivity.this);
                    }
                }

                @Override
                public void onNameChanged(String inputData) {
                    visitDialogText = inputData;
                }
            }, visitDialogText);
            hospitalVisitDialog.show();
        } else {
            updateVisitSwitch(false, user.getName());
        }
    }

    private void updateVisitSwitch(boolean isChecked, String name) {
        HealthRecorder.recordVisitSwitch(isChecked ? 1 : 0,
                AesCryptor.getSHA256Str(user.getUserId()), System.currentTimeMillis());
        Logger.info(TAG, "allow visit switch change status: " + (isChecked ? 1 : 0));
        user.setSupportVisit(isChecked);
        user.setName(name);
        AccountHttpDataSourceImpl accountSource = new AccountHttpDataSourceImpl();
        // Sent with value 256. On success the user is sent again and saved, risk hint suppression
        // follows the new visit value, turning on uploads high-risk data and turning off resets
        // hint data, and the optimize switch follows through syncOptimizeSwitch. On failure the
        // switch is set off.
        accountSource.updateUser(user, 256, (isSuccess, errcode, resultBean) -> {
            if (isSuccess) {
                updateUserThenSave();
                RiskHintManager.getInstance().setSuppressed(user.isSupportVisit());
                if (isChecked) {
                    RiskStatistics.getInstance().uploadHighRisk();
                } else {
                    RiskHintManager.getInstance().resetHintData();
                }
                Logger.info(TAG, "updateUser : success,isChecked:" + isChecked);
                syncOptimizeSwitch(isChecked);
            } else {
                userVisitSwitch.setChecked(false);
                Logger.info(TAG, "updateUser : fail");
            }
        });
    }

    /**
     * A further server update with value 64; the local database is written only when it succeeds.
     */
    private void updateUserThenSave() {
        AccountHttpDataSourceImpl accountSource = new AccountHttpDataSourceImpl();
        accountSource.updateUser(user, 64, (isSuccess, errcode, resultBean) -> {
            if (isSuccess) {
                saveUserToDatabase();
            }
        });
    }

    private void saveUserToDatabase() {
        // The update runs on the io scheduler and the callback on the main thread; the
        // "refresh_user_info" broadcast lets local receivers reload the user, and allowing visits
        // also uploads high-risk data here.
        HealthDatabase.getInstance(getApplicationContext()).userDao().update(user).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Throwable {
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent("refresh_user_info"));
                        if (user.isSupportVisit()) {
                            RiskStatistics.getInstance().uploadHighRisk();
                        }
                    }
                });
    }

    /**
     * Confirm dismisses the dialog before checking the network, so with no network only the
     * settings dialog remains.
     */
    private void showClearDataDialog() {
        clearDataDialog = new CommonBottomDialog(this).setLayoutRes(R.layout.dialog_clear_health_data);
        clearDataDialog.show();
        final HwTextView tvOk = clearDataDialog.findViewById(R.id.btn_clear_health);
        final HwTextView tvCancel = clearDataDialog.findViewById(R.id.btn_cancel);
        tvOk.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!isFinishing()) {
                    clearDataDialog.dismiss();
                    if (!NetworkUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
                        Logger.info(TAG, "network is not available");
                        NetworkCheckUtil.showNetSettingDialog(PrivacyManageActivity.this);
                        return;
                    }
                    // After a successful clear, a checked cloud switch is set off and updated on
                    // the server directly; since no touch flag is set, no confirm dialog appears.
                    // A toast reports success or failure.
                    DataManager.getInstance().clearServer(isSuccess -> {
                        Logger.info(TAG, "clearUserDetectData isSuccess = " + isSuccess);
                        if (isSuccess) {
                            if (cloudSwitch.isChecked()) {
                                cloudSwitch.setChecked(false);
                                updateCloudSwitch(false);
                            }
                            UiUtils.showToast(PrivacyManageActivity.this.getString(R.string.heart_oper_success));
                        } else {
                            UiUtils.showToast(PrivacyManageActivity.this.getString(R.string.heart_oper_fail));
                        }
                    });
                }
            }
        });
        tvCancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!isFinishing()) {
                    clearDataDialog.dismiss();
                }
            }
        });
    }

    private void confirmClearData() {
        // Passes showClearDataDialog to CommonUtil.runOnUiThreadSafely because this path begins on
        // a pool thread.
        CommonUtil.runOnUiThreadSafely(this, () -> showClearDataDialog());
    }

    /**
     * The reference is cleared as well, so a new dialog can replace it and none is held after
     * destroy.
     */
    private void dismissAttentionDialog() {
        if (attentionDialog != null) {
            if (attentionDialog.isShowing()) {
                attentionDialog.dismiss();
            }
            attentionDialog = null;
        }
    }

    private void dismissHospitalVisitDialog() {
        if (hospitalVisitDialog != null) {
            if (hospitalVisitDialog.isShowing()) {
                hospitalVisitDialog.dismiss();
            }
            hospitalVisitDialog = null;
        }
    }

    /**
     * Dismisses and drops all three dialogs so none outlives the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAttentionDialog();
        dismissHospitalVisitDialog();
        if (clearDataDialog != null) {
            if (clearDataDialog.isShowing()) {
                clearDataDialog.dismiss();
            }
            clearDataDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_manage_activity;
    }

    /**
     * Only the first user row is used; with an empty list user stays null and none of the switches
     * is initialized.
     */
    private void loadUserInfo() {
        HealthDatabase.getInstance(this).userDao().loadUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    if (!ListUtils.isEmpty(users)) {
                        user = users.get(0);
                        Logger.info(TAG, "isSupportVisit " + user.isSupportVisit()
                                + " isFromHome:" + isFromHome());
                        if (user.getChangeStatus() == 1) {
                            hasChangeStatus = true;
                        }
                        restoreSwitchStates();
                    }
                });
    }

    /**
     * Switch setup runs here so each switch starts from the loaded user. When the saved bundle
     * says the visit dialog was open, its text is restored and, after 17 ms, the switch is set on
     * with the touch flag so the dialog opens again prefilled.
     */
    private void restoreSwitchStates() {
        initVisitSwitch();
        initCloudSwitch();
        initOptimizeSwitch();
        if (savedBundle != null && savedBundle.getBoolean(VISIT_DIALOG_SHOW, false)) {
            visitDialogText = savedBundle.getString(VISIT_DIALOG_TEXT, "");
            userVisitSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userTouchVisitSwitch = true;
                    userVisitSwitch.setChecked(true);
                }
            }, 17);
        }
    }

    /**
     * False when no intent is present or when the "open_user_visit_switch" extra is absent.
     */
    private boolean isFromHome() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra(
                "open_user_visit_switch", false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while the visit dialog is showing; the text comes from onNameChanged.
        if (hospitalVisitDialog != null && hospitalVisitDialog.isShowing()) {
            outState.putBoolean(VISIT_DIALOG_SHOW, true);
            outState.putString(VISIT_DIALOG_TEXT, visitDialogText);
        }
    }
}
