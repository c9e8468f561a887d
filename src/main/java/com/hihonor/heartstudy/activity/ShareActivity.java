/*
 * Builds a shareable image of one heart-rhythm detection result. initViews picks the result bundle
 * from saved state or the launch intent. It fills a detached, off-screen layout with the chart,
 * measure time, heart-rate figures, status title and detect texts. Each onResume renders that
 * layout to a bitmap, shows it in shareImage and saves it through BitmapSaver to get a Uri. The
 * share button sends that Uri through a chooser after granting read access to each app that can
 * receive it. initViews must fill shareLayout before onResume draws it.
 */
package com.hihonor.heartstudy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.base.BaseActivity;
import com.hihonor.dralenor.bean.home.DetectResultInfo;
import com.hihonor.dralenor.presenter.atrialdetect.bean.AtrialDetectDrawBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartPointBean;
import com.hihonor.dralenor.presenter.atrialdetect.bean.HeartRateRstIntS;
import com.hihonor.heartstudy.view.component.AtrialChartView;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.core.heartstudy.analytics.page.PageTracker;
import app.core.heart.analytics.tracking.HealthRecorder;
import dralenor.util.CommonUtil;
import dralenor.util.HeartResultHelper;
import dralenor.util.ThreadPoolUtil;
import dralenor.util.ThrottledClickListener;
import app.core.heart.util.TimeUtil;
import dralenor.util.UiUtils;
import dralenor.util.BitmapSaver;
import app.util2.JsonUtils;
import app.util2.Logger2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 分享界面
 */
public class ShareActivity extends BaseActivity {

    public static final String TAG20 = ShareActivity.class.getSimpleName();

    /**
     * Bundle key for the JSON string that JsonUtils turns into an AtrialDetectDrawBean.
     */
    public static final String KEY_DRAW_BEAN = "atrialDetectDrawBean";

    public static final String KEY_ATRIAL_RESULT = "atrialdetectresult";

    public static final String KEY_MEASURE_TYPE = "measureType";

    public static final String KEY_COPY_WRITE = "copy_write";

    /**
     * Key under which onSaveInstanceState stores the result bundle; initViews checks it before the
     * launch intent.
     */
    public static final String KEY_SAVE_DATA = "saveData";

    public static final int VALUE_TWO = 2;

    public static final int VALUE_THREE = 3;

    public static final int VALUE_HUNDRED = 100;

    /**
     * Number of random pulse samples and the exclusive upper bound of each random draw.
     */
    public static final int RANDOM_POINT_COUNT = 2000;

    /**
     * Number of five-point groups in the sample chart.
     */
    public static final int CHART_ROW_COUNT = 500;

    public static final float SAMPLE_MIN = 1.0f;

    public static final float SAMPLE_LOW = 10.0f;

    public static final float SAMPLE_MID_LOW = 33.0f;

    public static final float SAMPLE_MID = 50.0f;

    public static final float SAMPLE_HIGH = 70.0f;

    public static final float SAMPLE_MAX = 100.0f;

    public static final int DEFAULT_MEASURE_TYPE = -1;

    public AtrialChartView chartView;

    public HwTextView titleText;

    public TextView measureTimeText;

    public TextView durationText;

    public TextView minRateText;

    public TextView averageRateText;

    public TextView maxRateText;

    public ViewGroup analyzeContainer;

    public HwTextView detectText;

    public HwTextView stateDetailText;

    public HwTextView suggestDetailText;

    public HwTextView analyzeDetailText;

    public Bitmap shareBitmap;

    public ImageView shareImage;

    /**
     * Empty when BitmapSaver could not save the image; the share click then sends nothing.
     * Replaced on every onResume.
     */
    public Optional<Uri> shareUri;

    public LinearLayout shareLayout;

    public DetectResultInfo detectResult;

    /**
     * Set by showResult and read by updateDetectTexts when no DetectResultInfo came with the
     * bundle.
     */
    public int meanHeartRate;

    public int premBeatFlag = 1;

    public int copyIndex;

    public PageTracker tracker = new PageTracker("1004");

    public int measureType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews() {
        super.initViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.image_result_share, null, false);
        // The layout root is expected to be a LinearLayout; all views below except shareImage are
        // looked up in this detached layout, not in the activity's own content.
        if (view instanceof LinearLayout) {
            shareLayout = (LinearLayout) view;
        }
        chartView = shareLayout.findViewById(R.id.iv_detail);
        titleText = shareLayout.findViewById(R.id.tv_title);
        analyzeContainer = shareLayout.findViewById(R.id.ll_detect_analyze);
        detectText = shareLayout.findViewById(R.id.tv_detect);
        stateDetailText = shareLayout.findViewById(R.id.tv_detect_state_detail);
        suggestDetailText = shareLayout.findViewById(R.id.tv_detect_suggest_detail);
        analyzeDetailText = shareLayout.findViewById(R.id.tv_detect_analyze_detail);
        measureTimeText = shareLayout.findViewById(R.id.tv_share_measure_time);
        durationText = shareLayout.findViewById(R.id.tv_share_measure_duration);
        minRateText = shareLayout.findViewById(R.id.tv_min);
        averageRateText = shareLayout.findViewById(R.id.tv_aver);
        maxRateText = shareLayout.findViewById(R.id.tv_max);
        shareImage = findViewById(R.id.iv_share);
        chartView.setShareModel(true);
        // Saved state wins over the intent, so a recreated activity restores the same result.
        Bundle saved = savedBundle;
        Bundle data = null;
        if (saved != null) {
            data = saved.getBundle(KEY_SAVE_DATA);
        }
        if (data == null) {
            data = getIntent().getBundleExtra(KEY_ATRIAL_RESULT);
        }
        if (data != null) {
            detectResult = data.getParcelable(KEY_COPY_WRITE);
            String drawJson = data.getString(KEY_DRAW_BEAN);
            // Read before bindDrawBean because buildHeartPointBean and setPulses both take it; -1
            // when the key is absent.
            measureType = data.getInt(KEY_MEASURE_TYPE, DEFAULT_MEASURE_TYPE);
            AtrialDetectDrawBean drawBean =
                    JsonUtils.fromJson(drawJson, AtrialDetectDrawBean.class);
            // bindDrawBean fills the chart and time texts; showResult then sets the rate texts and
            // status, in that order.
            bindDrawBean(drawBean);
            showResult(drawBean);
        } else {
            // no result passed in: show sample chart data
            chartView.setHeartPoints(createChartPoints());
            // measureType is still the field's initial 0 here, not DEFAULT_MEASURE_TYPE, because
            // no bundle was read.
            chartView.setPulses(createRandomFloatList(), measureType);
            chartView.setTitle("2022-08-27");
        }
        tracker.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the chooser draws the layout again and saves a
        // new image with a new Uri.
        Bitmap bitmap = renderViewToBitmap(shareLayout);
        shareImage.setImageBitmap(bitmap);
        shareUri = BitmapSaver.saveBitmap(getApplicationContext(), bitmap, this.getString(R.string.single_report));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the launch intent's bundle as it is; a restored instance reads it back under
        // KEY_SAVE_DATA.
        outState.putBundle(KEY_SAVE_DATA, getIntent().getBundleExtra(KEY_ATRIAL_RESULT));
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        HwButton shareButton = findViewById(R.id.btn_share_pic);
        // ThrottledClickListener limits how often repeated taps reach onThrottledClick.
        shareButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Intent building and the chooser launch run through ThreadPoolUtil.runAsync
                // instead of directly in the click callback.
                ThreadPoolUtil.runAsync(() -> {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    shareUri.ifPresent((Uri uri) -> {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Read permission is granted before the chooser starts so the chosen app
                        // can open the content Uri.
                        grantUriPermissions(ShareActivity.this, intent, uri);
                        startActivity(Intent.createChooser(intent, getString(R.string.share))
                        );
                        HealthRecorder.recordEvent(4);
                    });
                });
            }
        });
    }

    @Override
    public void initData() {
        setToolbar(getString(R.string.share), true, R.color.background_color);
    }

    private Bitmap renderViewToBitmap(View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        // Width is fixed to the pixel size CommonUtil gives for 595dp whatever the screen width.
        // Height is UNSPECIFIED, so the layout grows to fit its content and screenHeight is only a
        // hint.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(CommonUtil.dpToPx(this, 595), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED));
        // The detached view was never attached to a window, so layout must run here; without it
        // getWidth and getHeight stay 0 and createBitmap would fail.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private ArrayList createRandomFloatList() {
        ArrayList<Float> result = new ArrayList<>();
        SecureRandom secureRandom = new SecureRandom();
        for (int index = 0; index < RANDOM_POINT_COUNT; ++index) {
            float[] pulse = new float[1];
            // nextInt(2000) yields 0 to 1999, so each sample is 1.0 to 2000.0; the list always
            // holds 2000 values.
            pulse[0] = secureRandom.nextInt(RANDOM_POINT_COUNT) + SAMPLE_MIN;
            result.add(pulse[0]);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tracker.stop();
    }

    /**
     * The bitmap is drawn at the target size, so scaleBitmap gets factors of 1.0 and returns a
     * same-size copy.
     */
    private Optional<Bitmap> captureGroupBitmap(ViewGroup viewGroup, final int bitmapWidth, final int bitmapHeight) {
        final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        viewGroup.draw(new Canvas(bitmap));
        return scaleBitmap(bitmap, bitmapWidth, bitmapHeight);
    }

    private ArrayList createChartPoints() {
        // 500 groups of 5 give 2500 points whose first values cycle 1, 10, 50, 70, 33, each paired
        // with 100.
        ArrayList<AtrialChartView.ChartPoint> points = new ArrayList();
        for (int i = 0; i < CHART_ROW_COUNT; i++) {
            points.add(new AtrialChartView.ChartPoint(SAMPLE_MIN, SAMPLE_MAX));
            points.add(new AtrialChartView.ChartPoint(SAMPLE_LOW, SAMPLE_MAX));
            points.add(new AtrialChartView.ChartPoint(SAMPLE_MID, SAMPLE_MAX));
            points.add(new AtrialChartView.ChartPoint(SAMPLE_HIGH, SAMPLE_MAX));
            points.add(new AtrialChartView.ChartPoint(SAMPLE_MID_LOW, SAMPLE_MAX));
        }
        return points;
    }

    /**
     * Static entry used from the click lambda; it forwards to the instance method on the given
     * activity.
     */
    public static void grantUriPermissions(ShareActivity shareActivity, Intent intent, Uri uri) {
        shareActivity.grantPackageUriPermission(intent, uri);
    }

    private void grantPackageUriPermission(Intent intent, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> listInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : listInfos) {
            final String packageName = info.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private void showAfibStatus(int afibFlag) {
        titleText.setText(CommonUtil.getExceptionText(afibFlag));
        setShowAfibStatus(afibFlag);
        updateDetectTexts(afibFlag);
    }

    /**
     * Flag 0 turns the title green. Flags 1, 6 and 7 use one color. Flags 4 and 8 to 10 use
     * another and are also logged. Any other flag keeps the current color and is only logged.
     */
    private void setShowAfibStatus(int afibFlag) {
        switch (afibFlag) {
            case 0:
                titleText.setTextColor(getColor(R.color.green_15c252));
                break;
            case 1:
                titleText.setTextColor(getColor(R.color.bisque_FF9700));
                break;
            case 4:
                titleText.setTextColor(getColor(R.color.orange_f46629));
                CommonUtil.logDetectRatePulse("疑似房颤:" + afibFlag, false);
                break;
            case 6:
            case 7:
                titleText.setTextColor(getColor(R.color.bisque_FF9700));
                break;
            case 8:
            case 9:
            case 10:
                titleText.setTextColor(getColor(R.color.orange_f46629));
                CommonUtil.logDetectRatePulse("早搏:" + afibFlag + "-", false);
                break;
            default:
                CommonUtil.logDetectRatePulse("单次检测结果新类型数据afibFlag：" + afibFlag, false);
                break;
        }
    }

    /**
     * Leaves the chart and time texts untouched when there is no bean or the launch intent has no
     * extras at all.
     */
    private void bindDrawBean(AtrialDetectDrawBean drawBean) {
        if (drawBean == null) {
            return;
        }
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // measureType must already be read from the bundle, as it shapes how the points are split
        // into series.
        HeartPointBean heartPointBean = CommonUtil.buildHeartPointBean(drawBean, measureType);
        chartView.setAfibFlag(drawBean.getAfibFlag());
        chartView.setHeartPoints(heartPointBean.getNormalHeart());
        chartView.setDisturbPoints(heartPointBean.getDisturbPoint());
        chartView.setEarlyPoints(heartPointBean.getDisturb4Point());
        chartView.setUnNormalPoints(heartPointBean.getDisturb2Point());
        List<Float> gsFiltList = drawBean.getGsFiltResult();
        // Pulses are set only when the bean has a filtered list, so the chart keeps whatever
        // pulses it had otherwise.
        if (gsFiltList != null) {
            chartView.setPulses(gsFiltList, measureType);
        }
        String measureTimeStr = TimeUtil.formatDateTime(drawBean.getSavetime());
        measureTimeText.setText(measureTimeStr);
        // The duration text comes from string resources alone, not from any value in the bean.
        String durationStr = getString(R.string.duration_formatter, getString(R.string.duration));
        durationText.setText(durationStr);
    }

    private void updateDetectTexts(int afibFlag) {
        // A DetectResultInfo passed under KEY_COPY_WRITE is used as it is. Otherwise one is built
        // from the flag plus the mean rate, premature-beat flag and copy index that showResult
        // stored.
        if (detectResult == null) {
            detectResult = HeartResultHelper.buildResultInfo(afibFlag, meanHeartRate, premBeatFlag, copyIndex);
        }
        detectText.setText(detectResult.getTitle());
        stateDetailText.setText(detectResult.getTitleDesc());
        analyzeDetailText.setText(detectResult.getAnalyseDesc());
        suggestDetailText.setText(detectResult.getSuggestDesc());
    }

    private void showResult(AtrialDetectDrawBean drawBean) {
        if (drawBean == null) {
            Logger2.info(TAG20, "showResult: error");
            return;
        }
        int afibFlag = drawBean.getAfibFlag();
        // The analysis section is hidden for flag 0 and shown for every other flag.
        analyzeContainer.setVisibility(afibFlag == 0 ? View.GONE : View.VISIBLE);
        final HeartRateRstIntS heartRateRst = drawBean.getHeartRateRstIntS();
        minRateText.setText(UiUtils.getStringFormatted(R.string.min_heart_rate_unit, heartRateRst.getMinHr()));
        averageRateText.setText(UiUtils.getStringFormatted(R.string.average_heart_rate_unit, heartRateRst.getMeanHr()));
        maxRateText.setText(UiUtils.getStringFormatted(R.string.max_heart_rate_unit, heartRateRst.getMaxHr()));
        // These three fields are set before showAfibStatus because updateDetectTexts reads them
        // when it has to build the result texts.
        meanHeartRate = heartRateRst.getMeanHr();
        premBeatFlag = drawBean.getIsPremBeat();
        copyIndex = drawBean.getCopyIndex();
        showAfibStatus(afibFlag);
    }

    /**
     * Returns the default display width in pixels, or 0 when the system service is not a
     * WindowManager.
     */
    public int getScreenWidth() {
        Object manager = getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (manager instanceof WindowManager) {
            WindowManager windowManager = (WindowManager) manager;
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    /**
     * Scales by target size over source size on each axis. For example, 1000x500 to 500x250 gives
     * factors 0.5 and 0.5. The source bitmap is recycled afterward, so callers must not use it
     * again.
     */
    public Optional<Bitmap> scaleBitmap(Bitmap bitmap, final int bitmapWidth, final int bitmapHeight) {
        if (bitmap == null) {
            return Optional.empty();
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale((float) bitmapWidth / width, (float) bitmapHeight / height);
        final Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return Optional.ofNullable(newBitmap);
    }
}
