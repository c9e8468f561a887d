/*
 * Abstract base for calendar-driven measurement fragments. It fills a LinearLayout at the bottom
 * of the page with data blocks and writes summary values into header text views. The init methods
 * create blocks lazily, cache them in public fields, and re-add them after clearing the container.
 * The bind methods and setDataScale then feed data only to blocks that already exist, and only for
 * certain fromType values, so an init call must come before binding or the data is silently
 * dropped. Subclasses supply data loading, paging and calendar selection through the abstract
 * methods, while fromType, dateType, index and userId are shared state read throughout.
 */
package com.hihonor.heartstudy.fragment.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.bean.home.HeartMeasureDataBean;
import com.hihonor.dralenor.room.bean.AtrialDailyData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;
import com.hihonor.dralenor.room.intf.DbCallback;
import com.hihonor.heartstudy.view.block.home.HeartMeasureDataListBlock;
import com.hihonor.heartstudy.view.block.home.HeartMeasureDataScaleBlock;
import com.hihonor.heartstudy.view.block.home.SleepDayHeartRateBlock;
import com.hihonor.heartstudy.view.block.home.SleepDayMeasureOxygenBlock;
import com.hihonor.heartstudy.view.block.home.SleepRiskScaleBlock;
import com.hihonor.heartstudy.view.block.home.SleepSummaryStatusBlock;
import com.hihonor.heartstudy.view.block.home.SleepWeekMeasureOxygenBlock;
import com.hihonor.heartstudy.view.block.home.SleepWeekMonthHeartRateBlock;
import com.hihonor.heartstudy.view.calendar.HealthCalendarDialog;
import com.hihonor.lib.base.app.BaseApplication;
import com.hihonor.lib.base.mvvm.ui.BaseMvvmFragment;
import com.hihonor.lib.base.mvvm.viewmodel.BaseMvvmViewModel;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.util2.DateUtil;
import app.util2.Logger2;
import listener.callback.MeasureCallback;
import listener.picker.DateListener;
import bean.measure.MeasureBean;
import bean.measure.SleepMeasureBean;
import dralenor.util.DateUtils2;
import dralenor.util.UiUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Generic over the data binding and view model types so that subclasses keep their own layout
 * binding while reusing the block and header logic here.
 */
public abstract class BaseCalendarFragment<VDB extends ViewDataBinding, VM extends BaseMvvmViewModel> extends BaseMvvmFragment<VDB, VM> {
    public static final String TAG = "BaseCalendarFragment";
    public static final float TITLE_SIZE = 14f;
    public static final float VALUE_SIZE = 30f;
    /**
     * Converted with UiUtils.dpToPx and applied as the bottom margin of whichever list block
     * initBottomBlock creates.
     */
    public static final int BOTTOM_MARGIN_DP = 24;
    /**
     * Returned unchanged by getCurrentIndex; nothing in this class writes it.
     */
    public int index;
    public LinearLayout container;
    public MeasureCallback measureCallback;
    public DateListener dateListener;
    /**
     * Every block field below stays null until an init method builds it, and after that it is
     * reused on every later init call rather than rebuilt.
     */
    public HeartMeasureDataScaleBlock scaleBlock;
    public HeartMeasureDataListBlock listBlock;
    public com.hihonor.heartstudy.view.attention.HeartMeasureDataListBlock attentionListBlock;
    public SleepDayMeasureOxygenBlock oxygenBlock;
    public SleepDayHeartRateBlock heartRateBlock;
    public SleepWeekMeasureOxygenBlock weekOxygenBlock;
    public SleepWeekMonthHeartRateBlock weekHeartRateBlock;
    public SleepRiskScaleBlock riskScaleBlock;
    public SleepSummaryStatusBlock summaryBlock;
    /**
     * Chooses between two paths: setDataScale tests it with TextUtils.isEmpty, while
     * initBottomBlock tests it only against null.
     */
    public String userId;
    public boolean flag = false;

    /**
     * 显示空数据
     *
     * @param summaryTextView 页面平均值
     * @param statusView      结果
     * @param unitView        单位
     * @param remarkTextView  次数
     */
    @SuppressLint("SetTextI18n")
    private void showEmptyHeader(HwTextView summaryTextView, HwTextView statusView, HwTextView unitView, HwTextView remarkTextView) {
        Logger2.error(TAG + "0", "setChatHeaderInfo 显示空数据");
        summaryTextView.setText(BaseApplication.getAppContext().getString(R.string.heart_no_data));
        summaryTextView.setTextColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
        statusView.setVisibility(View.GONE);
        if (unitView != null) {
            unitView.setText("");
        }
        if (remarkTextView != null) {
            remarkTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Controls which blocks are built and bound. The bind methods act only when it is 2 or 3, so
     * with the default 0 none of them does anything.
     */
    public int fromType = 0;

    /**
     * Binds the day blocks only when both exist. initSleepBottomBlock creates them together when
     * type is 0. The int flag is passed straight through to each block.
     */
    public void bindSecondaryBlocks(SleepMeasureBean sleepMeasureBean, int flag) {
        if (oxygenBlock != null && heartRateBlock != null) {
            if (fromType == 2 || fromType == 3) {
                oxygenBlock.setHomeMeasureBean(sleepMeasureBean, flag);
                heartRateBlock.bindData(sleepMeasureBean, flag);
            }
        }
    }

    /**
     * Each block is null-checked on its own. The week oxygen and heart rate blocks are created
     * only when fromType is 2, whereas the risk and summary blocks exist for any fromType other
     * than 1 once type is not 0. So under fromType 3 only the risk and summary blocks receive
     * data.
     */
    public void bindWeekBlocks(SleepMeasureBean sleepMeasureBean, int flag) {
        if (fromType != 2 && fromType != 3) {
            return;
        }
        if (weekOxygenBlock != null) {
            weekOxygenBlock.setMeasureData(sleepMeasureBean, flag);
        }
        if (riskScaleBlock != null) {
            riskScaleBlock.updateData(sleepMeasureBean, flag);
        }
        if (weekHeartRateBlock != null) {
            weekHeartRateBlock.bindMeasureData(sleepMeasureBean, flag);
        }
        if (summaryBlock != null) {
            summaryBlock.updateData(sleepMeasureBean, flag);
        }
    }

    /**
     * Same gate as bindWeekBlocks, but it updates only the risk scale and the summary block.
     */
    public void bindRiskBlocks(SleepMeasureBean sleepMeasureBean, int flag) {
        if (fromType != 2 && fromType != 3) {
            return;
        }
        if (riskScaleBlock != null) {
            riskScaleBlock.updateData(sleepMeasureBean, flag);
        }
        if (summaryBlock != null) {
            summaryBlock.updateData(sleepMeasureBean, flag);
        }
    }


    /**
     * 设置header
     *
     * @param item 子item
     */
    public void bindMeasureInfo(MeasureBean item, HwTextView summaryTextView, HwTextView statusView, HwTextView unitView, HwTextView remarkTextView) {
        // When item.isVisible() is true the header takes the empty state. Otherwise, isSelected()
        // chooses between showing real values (false) and dash placeholders (true).
        if (!item.isVisible()) {
            if (remarkTextView != null) {
                remarkTextView.setVisibility(View.VISIBLE);
            }
            if (!item.isSelected()) {
                summaryTextView.setText(item.getText());
                // The color from the item's color resource is applied to the summary, status and
                // unit views, so all three share the result color.
                int color = BaseApplication.getAppContext().getColor(item.getColorRes());
                summaryTextView.setTextColor(color);
                statusView.setTextColor(color);
                statusView.setVisibility(View.VISIBLE);

                // For viewType 0 the remark view gets the heart label. Any other viewType puts the
                // exception-ratio label into the status view instead.
                if (item.getViewType() == 0) {
                    UiUtils.setTextSafely(remarkTextView, BaseApplication.getAppContext().getString(R.string.str_heart) + ": ");
                } else {
                    statusView.setText(BaseApplication.getAppContext().getString(R.string.heart_exception_rate_ratio) + ": ");
                }

                if (unitView != null) {
                    unitView.setTextColor(color);
                    String statusText = BaseApplication.getAppContext().getString(item.getViewType() == 0 ? R.string.times_minute : R.string.times);
                    // singular form for a single occurrence
                    String statusValue = item.getGap() == 1 ? statusText.replace("s", "") : statusText;
                    unitView.setText(statusValue);
                }
            } else {
                // The selected state shows dashes in the neutral color. The unit still picks
                // times_minute or times from viewType, but it is never made singular here.
                summaryTextView.setText("- -");
                if (unitView != null) {
                    unitView.setTextColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
                    unitView.setText(BaseApplication.getAppContext().getString(item.getViewType() == 0 ? R.string.times_minute : R.string.times));
                }
                summaryTextView.setTextColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
                // For viewType 0 the status view shows dashes; for other types it shows the ratio
                // label with nothing after it.
                @SuppressLint("SetTextI18n") String value = (item.getViewType() == 0 ? "- -" : BaseApplication.getAppContext().getString(R.string.heart_exception_rate_ratio) + ": ");
                statusView.setText(value);
                statusView.setVisibility(View.VISIBLE);
                statusView.setTextColor(BaseApplication.getAppContext().getColor(R.color.black_measure_data));
            }
        } else {
            showEmptyHeader(summaryTextView, statusView, unitView, remarkTextView);
        }
    }

    /**
     * Builds a sleep-apnea day header: the date, a result word chosen by risk level, and an apnea
     * count, colored by risk level.
     */
    public void bindSleepApneaInfo(SleepDayStatisticsData sleepDayStatisticsData, HwTextView summaryTextView, HwTextView status) {
        Logger2.debug(TAG, "data===" + sleepDayStatisticsData);
        Date date = new Date();
        try {
            // If the date string fails to parse, the exception is only logged and date keeps the
            // current time. The header then shows today's month and day.
            date = DateUtil.DATE_FORMAT.parse(sleepDayStatisticsData.getDateString());
        } catch (ParseException e) {
            Logger2.info(TAG, "setChatHeaderInfo ParseException");
        }
        String dateStr = DateUtils2.getMonthDayFormat().format(date);
        String[] sleepApneaResult = getResources().getStringArray(R.array.sleep_apnea_result);
        String result = "";
        // This range check guards the array index. Levels outside 0..4 leave result empty, and the
        // array must hold at least five entries.
        if (sleepDayStatisticsData.getRiskLevel() <= 4 && sleepDayStatisticsData.getRiskLevel() >= 0) {
            result = sleepApneaResult[sleepDayStatisticsData.getRiskLevel()];
        }
        String summaryText = getString(R.string.sleep_apnea_week_day_status, dateStr, result);
        summaryTextView.setText(summaryText);
        // A risk level of -1 replaces the count with dashes followed by the "times" string.
        if (sleepDayStatisticsData.getRiskLevel() == -1) {
            status.setText("- - " + getString(R.string.times));
        } else {
            // The plural form is chosen by the apnea count, and the same count fills the format
            // argument, e.g. a count of 3 selects the "other" form with 3 inserted.
            String statusText = getResources().getQuantityString(R.plurals.heart_measure_num_count, sleepDayStatisticsData.getApneaCount(), sleepDayStatisticsData.getApneaCount());
            status.setText(statusText);
        }
        // Level 0 and any level outside -1..4 fall into default, so the views keep whatever colors
        // they already had.
        switch (sleepDayStatisticsData.getRiskLevel()) {
            case -1:
                summaryTextView.setTextColor(getResources().getColor(R.color.trans_parent_60));
                status.setTextColor(getResources().getColor(R.color.trans_parent_60));
                break;
            case 1:
                summaryTextView.setTextColor(getResources().getColor(R.color.no_exception));
                status.setTextColor(getResources().getColor(R.color.no_exception));
                break;
            case 2:
                summaryTextView.setTextColor(getResources().getColor(R.color.low_risk));
                status.setTextColor(getResources().getColor(R.color.low_risk));
                break;
            case 3:
                summaryTextView.setTextColor(getResources().getColor(R.color.medium_risk));
                status.setTextColor(getResources().getColor(R.color.medium_risk));
                break;
            case 4:
                summaryTextView.setTextColor(getResources().getColor(R.color.high_risk));
                status.setTextColor(getResources().getColor(R.color.high_risk));
                break;
            default:
                break;
        }
    }

    /**
     * Both branches make the same bindScaleData call and differ only in when it is allowed. With
     * an empty userId, fromType must be 2 or 3. With a userId, only fromType 2 passes. scaleBlock
     * itself is only created by initBottomBlock when fromType is 2.
     */
    public void setDataScale(MeasureBean item, boolean showMeasureDataInfo, int dataType) {
        Logger2.info(TAG, "setDataScale: showMeasureDataInfo:"
                + showMeasureDataInfo + ", dataType:" + dataType);
        if (TextUtils.isEmpty(userId)) {
            if (scaleBlock == null
                    || (fromType != 2
                    && fromType != 3)) {
                Logger2.info(TAG, "self error");
                return;
            }
            scaleBlock.bindScaleData(showMeasureDataInfo, item, dataType);
        } else {
            if (scaleBlock == null || fromType != 2) {
                Logger2.info(TAG, "attention error");
                return;
            }
            scaleBlock.bindScaleData(showMeasureDataInfo, item, dataType);
        }

    }

    /**
     * 设置header Simple
     *
     * @param tvAverage 平均脉率或HRV
     * @param tvResult  结果
     * @param tvUnit    次分钟
     * @param tvTimes   次数
     */
    public void bindMeasureInfoSimple(MeasureBean item, HwTextView tvAverage, HwTextView tvResult, HwTextView tvUnit, HwTextView tvTimes) {
        if (!item.isVisible()) {
            if (tvTimes != null) {
                tvTimes.setVisibility(View.VISIBLE);
            }
            if (!item.isSelected()) {
                @SuppressLint("SetTextI18n") String value = item.getText();
                tvAverage.setText(value);

                tvResult.setVisibility(View.VISIBLE);
                String tvResultStr = BaseApplication.getAppContext().getString(R.string.str_heart) + ": ";
                UiUtils.setTextSafely(tvTimes, tvResultStr);
                if (tvUnit != null) {
                    tvUnit.setText(BaseApplication.getAppContext().getString(R.string.times_minute));
                }
            } else {
                bindMeasureInfo(item, tvAverage, tvResult, tvUnit, tvTimes);
            }
        } else {
            showEmptyHeader(tvAverage, tvResult, tvUnit, tvTimes);
        }
    }

    /**
     * Stores both callbacks together, while setDateListener replaces only the date listener.
     */
    public void setCallbacks(MeasureCallback measureCallback, DateListener dateListener) {
        this.measureCallback = measureCallback;
        this.dateListener = dateListener;
    }

    public abstract void refreshData();

    public abstract void loadData(long start, long end);

    /**
     * Has an empty body in this class, so the callback is never invoked unless a subclass
     * overrides the method.
     */
    public void queryStatistics(long startTime, long endTime, DbCallback<SleepDayStatisticsData> callback) {
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public abstract void onCalendarItemSelected(int type, HealthCalendarDialog dialog, Calendar selectedDate);

    public abstract void queryDailyData(long currentDayStart, long currentDayEnd, DbCallback<AtrialDailyData> callback);

    public abstract MeasureBean getSummary();

    /**
     * Returns dateType, which defaults to 0 and is not assigned anywhere in this class.
     */
    public int getDateType() {
        return dateType;
    }

    public int getCurrentIndex() {
        return index;
    }

    public abstract void refreshPage(int type);

    public abstract long[] getTimeRange();

    public int dateType = 0;

    /**
     * Counts the entries whose risk level matches and whose date is strictly earlier than the
     * current time. For example, levels [2, 2, 3] with past dates and riskLevel 2 give 2, but a
     * matching entry dated in the future is skipped. A null list throws.
     */
    public int countRiskLevel(List<SleepDayStatisticsData> items, int riskLevel) {
        int count = 0;
        for (SleepDayStatisticsData item : items) {
            if (item.getRiskLevel() == riskLevel && item.getDate() < System.currentTimeMillis()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears the container before adding blocks, so the cached block views can be placed into it
     * again on every call. Only fromType 2 adds anything; any other value leaves the container
     * empty.
     */
    public void initBottomBlock(LinearLayout container, int type) {
        if (container == null) {
            Logger2.info(TAG, "container is null");
            return;
        }
        Logger2.info(TAG, "initBottomBlock:fromType:" + fromType + ", type:" + type);
        container.removeAllViews();
        if (fromType == 2) {
            if (scaleBlock == null) {
                scaleBlock = new HeartMeasureDataScaleBlock(getContext());
            }
            container.addView(scaleBlock);

            // The list block is added only for type 0; for any other type the scale block stands
            // alone.
            if (type == 0) {
                HeartMeasureDataBean data = new HeartMeasureDataBean();
                data.setShowCarefulTitle(true);
                // A non-null userId selects the attention list block. Its data, including the
                // userId, is set only when the block is first created, so later calls reuse the
                // block with the data from that first call.
                if (userId != null) {
                    if (attentionListBlock == null) {
                        Logger2.info(TAG, "block is null");
                        attentionListBlock = new com.hihonor.heartstudy.view.attention.HeartMeasureDataListBlock(getContext());
                        data.setUserId(userId);
                        attentionListBlock.setData(data);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // The margin is set only when the block is created, and the cached block
                        // keeps it afterwards.
                        layoutParams.bottomMargin = UiUtils.dpToPx(BOTTOM_MARGIN_DP);
                        attentionListBlock.setLayoutParams(layoutParams);
                    }
                    container.addView(attentionListBlock);
                } else {
                    if (listBlock == null) {
                        Logger2.info(TAG, "block is null");
                        listBlock = new HeartMeasureDataListBlock(getContext());
                        listBlock.setData(data);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.bottomMargin = UiUtils.dpToPx(BOTTOM_MARGIN_DP);
                        listBlock.setLayoutParams(layoutParams);
                    }
                    container.addView(listBlock);
                }

            }
        }
    }

    /**
     * Unlike initBottomBlock, this method does not check container for null. It clears the
     * container before the fromType 1 check, so fromType 1 leaves the container empty.
     */
    public void initSleepBottomBlock(LinearLayout container, int type) {
        Logger2.info(TAG, "initBottomBlock:fromType:" + fromType + ", type:" + type);
        container.removeAllViews();
        if (fromType == 1) {
            return;
        }
        // Type 0 builds the day oxygen and heart rate blocks. Any other type builds the risk scale
        // block, then the two week blocks only when fromType is 2, then the summary block. The add
        // order sets the top-to-bottom display order.
        if (type == 0) {
            if (oxygenBlock == null) {
                oxygenBlock = new SleepDayMeasureOxygenBlock(getContext());
            }
            container.addView(oxygenBlock);

            if (heartRateBlock == null) {
                heartRateBlock = new SleepDayHeartRateBlock(getContext());
            }
            container.addView(heartRateBlock);
        } else {
            if (riskScaleBlock == null) {
                riskScaleBlock = new SleepRiskScaleBlock(getContext());
            }
            container.addView(riskScaleBlock);
            if (fromType == 2) {
                if (weekOxygenBlock == null) {
                    weekOxygenBlock = new SleepWeekMeasureOxygenBlock(getContext());
                }
                container.addView(weekOxygenBlock);
                if (weekHeartRateBlock == null) {
                    weekHeartRateBlock = new SleepWeekMonthHeartRateBlock(getContext());
                }
                container.addView(weekHeartRateBlock);
            }
            if (summaryBlock == null) {
                summaryBlock = new SleepSummaryStatusBlock(getContext());
            }
            container.addView(summaryBlock);
        }
    }
}
