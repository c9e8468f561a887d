/*
 * Shows the heart-measurement detail page for the date range passed in a HomeParams extra, hosted
 * in a HeartMeasureMainBlock, with a toolbar menu that opens the all-data or abnormal-heart-rate
 * list. initViews attaches the block and registers two local receivers: one only sets
 * syncRequested when a MEASURE_DETAIL broadcast arrives, the other refreshes the block on
 * CLOUD_SYNC. onDestroy reads syncRequested to send one synchronous CLOUD_SYNC refresh broadcast
 * before unregistering both receivers. The popup's position and width are derived from the
 * on-screen location of the right menu icon at the moment it is shown.
 */
package com.hihonor.heartstudy.activity.measure;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.heartstudy.components.receiver.DataRefreshReceiver;
import com.hihonor.heartstudy.components.receiver.HomeDataMeasureReceiver;
import com.hihonor.dralenor.home.HomeParams;
import com.hihonor.heartstudy.view.block.home.HeartMeasureMainBlock;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import listener.picker.GenericValueListener;
import app.core.heartstudy.analytics.page.PageTracker;
import dralenor.util.CommonUtil;
import dralenor.util.UiUtils;
import dralenor.util.ViewUtils;
import app.util2.Logger2;

/**
 * Detailed page to measurement data
 *
 */
public class MeasureDetailActivity extends BaseActivity {
    public static final String TAG = "MeasureDetailActivity";

    public static final String EXTRA_HOME_PARAMS = "home_params";

    /**
     * Passed as both index arguments of refreshData when a cloud sync refresh arrives.
     */
    public static final int NO_VALUE = -1;
    public HwImageView rightMenuView;
    /**
     * Lets onResume skip its first call, so the block is refreshed only when the page comes back
     * into view.
     */
    public boolean firstResume = true;
    /**
     * Set by the MEASURE_DETAIL receiver and read once in onDestroy; it is never reset to false.
     */
    public boolean syncRequested = false;
    public HomeDataMeasureReceiver homeDataMeasureReceiver;
    public DataRefreshReceiver dataRefreshReceiver;
    public PageTracker pageTracker = new PageTracker("1007");
    /**
     * Stays null when initViews returns early on a missing extra, which is why onDestroy checks it
     * before unregistering.
     */
    public LocalBroadcastManager broadcastManager;

    public HeartMeasureMainBlock measureBlock;

    /**
     * Start activity action
     *
     * @param context
     * @param params  date info {@link HomeParams}
     * @return launch intent
     */
    public static Intent createIntent(Context context, HomeParams params) {
        // The HomeParams is stored as a Parcelable extra under EXTRA_HOME_PARAMS and read back in
        // initViews.
        Intent intent = new Intent(context, MeasureDetailActivity.class);
        intent.putExtra(EXTRA_HOME_PARAMS, params);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hihonor_scrollview_root;
    }

    @Override
    public void onDestroy() {
        // A measure detail update was received here, so ask the listeners of cloud sync to refresh
        if (syncRequested) {
            Intent intent = new Intent("com.hihonor.heartstduy.receiver.CLOUD_SYNC");
            intent.putExtra("com.hihonor.heartstduy.receiver.extra.TYPE", 32);
            intent.putExtra("com.hihonor.heartstduy.receiver.extra.SUCCESS", true);
            intent.putExtra("com.hihonor.heartstduy.receiver.extra.REFRESH", true);
            // The application context is used here, so the broadcast manager instance does not
            // depend on the activity being destroyed.
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcastSync(intent);
        }

        super.onDestroy();

        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(dataRefreshReceiver);
            broadcastManager.unregisterReceiver(homeDataMeasureReceiver);
        }

        pageTracker.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a layout without the block; refreshFragments reloads it after
        // returning, for example from the data list opened by the menu.
        if (!firstResume && measureBlock != null) {
            measureBlock.refreshFragments();
        }
        firstResume = false;
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.heart_measure_detail), true, R.color.background_color);

        ActionBar actionBar = getSupportActionBar();
        // Custom view display must be enabled for setCustomView to show the menu icon next to the
        // title.
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.measure_detail_toolbar_right_menu, null, false);
        rightMenuView = customView.findViewById(R.id.right_menu);
        rightMenuView.setOnClickListener(v -> showRightMenu());
        // END gravity places the wrap-content icon at the trailing edge of the action bar.
        ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.END;
        actionBar.setCustomView(customView, lp1);
    }

    @Override
    public void initViews() {
        super.initViews();

        measureBlock = findViewById(R.id.heart_measure_main_block);
        HomeParams parcelableExtra = getIntent().getParcelableExtra(EXTRA_HOME_PARAMS);
        // Without the extra, the block is not attached, no receivers are registered, and page
        // tracking is not started.
        if (parcelableExtra == null) {
            Logger2.warn(TAG, "invalid param");
            return;
        }
        measureBlock.setSelectType(parcelableExtra.getDateType());
        measureBlock.attach(this, parcelableExtra, result -> Logger2.info("kkk", "callback: data: " + result));

        dataRefreshReceiver = new DataRefreshReceiver(new GenericValueListener<Intent>() {
            @Override
            public void onValueChanged(Intent intent) {
                syncRequested = true;
            }
        });
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.heartstduy.receiver.MEASURE_DETAIL");
        broadcastManager.registerReceiver(dataRefreshReceiver, filter);

        homeDataMeasureReceiver = new HomeDataMeasureReceiver(new GenericValueListener<Boolean>() {
            @Override
            public void onValueChanged(Boolean isSleep) {
                if (measureBlock != null && !isFinishing()) {
                    measureBlock.refreshData(true, NO_VALUE, NO_VALUE);
                }
            }
        }, 2);
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("com.hihonor.heartstduy.receiver.CLOUD_SYNC");
        broadcastManager.registerReceiver(homeDataMeasureReceiver, dataFilter);
        pageTracker.start();
    }

    /**
     * Get one on-screen coordinate of the right menu
     *
     * @param index coordinate value index
     * @return Right menu location
     */
    private int getAnchorLocation(int index) {
        // getLocationOnScreen fills index 0 with x and index 1 with y, read fresh on each call.
        int[] anchorLoc = new int[2];
        rightMenuView.getLocationOnScreen(anchorLoc);
        return anchorLoc[index];
    }

    /**
     * Gives the horizontal offset from the right screen edge for Gravity.RIGHT placement: on a
     * 1080-pixel screen with the icon at x 1000 and 48 pixels wide, 1080 - 1000 - 24 = 56, putting
     * the popup's right edge under the icon's centre.
     */
    private int computePopupX() {
        return Resources.getSystem().getDisplayMetrics().widthPixels - getAnchorLocation(0) - rightMenuView.getWidth() / 2;
    }

    private int computePopupY() {
        // Places the popup 8 dp below the icon's bottom: icon at y 100 and 48 high gives 148 plus
        // 8 dp converted to pixels.
        return getAnchorLocation(1) + rightMenuView.getHeight() + UiUtils.dpToPx(8);
    }

    /**
     * Compute the menu width
     *
     * @param popupView view
     * @return menu width
     */
    private int computePopupWidth(View popupView) {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // An unspecified measure gives the content's natural width, compared next with the space
        // left.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Keeps the same margin on both sides: with the 56-pixel offset on a 1080-pixel screen,
        // 1080 - 112 = 968; wider content is clamped to 968, otherwise the popup wraps its
        // content.
        int restWidth = width - computePopupX() * 2;
        if (popupView.getMeasuredWidth() > restWidth) {
            return restWidth;
        }
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void showRightMenu() {
        View popupView = LayoutInflater.from(MeasureDetailActivity.this).inflate(R.layout.menu_focus_sleep, null);
        PopupWindow popupWindow = new PopupWindow(popupView);

        HwTextView textView1 = popupView.findViewById(R.id.btn_friend_list);
        textView1.setText(getResources().getString(R.string.all_data));
        ViewUtils.applyClickListener(textView1, v -> {
            // Ignores a second tap on the same item before the popup closes, so the list page is
            // not opened twice.
            if (CommonUtil.isRepeatedClick(v.getId())) {
                return;
            }
            popupWindow.dismiss();
            openDataList(0);
        });

        HwTextView textView2 = popupView.findViewById(R.id.btn_weekly);
        textView2.setText(getResources().getString(R.string.abnormal_heart_rate_data));
        ViewUtils.applyClickListener(textView2, v -> {
            if (CommonUtil.isRepeatedClick(v.getId())) {
                return;
            }
            popupWindow.dismiss();
            openDataList(1);
        });
        // The width is computed from popupView before setContentView; computePopupWidth measures
        // the view itself.
        popupWindow.setWidth(computePopupWidth(popupView));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        popupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take key and touch focus while shown.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.bg_hui));

        popupWindow.setElevation(getResources().getDimensionPixelSize(R.dimen.margin_l));

        popupWindow.showAtLocation(rightMenuView, Gravity.TOP | Gravity.RIGHT, computePopupX(), computePopupY());
    }

    private void openDataList(int type) {
        // Type 0 is sent from the all-data item and 1 from the abnormal-heart-rate item.
        startActivity(AllDataOrExceptionDataListActivity.createIntent(this, type));
    }
}
