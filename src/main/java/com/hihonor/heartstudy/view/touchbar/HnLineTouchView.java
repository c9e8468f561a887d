/*
 * Draws a draggable indicator line and block over a chart child, with a row of labels along the
 * bottom, and keeps the indicator, the chart's highlighted value and the label colours in step.
 * Each touch goes through onTouchEvent to moveIndicator, which stores the position as the
 * indicator's start margin. setHighLight then asks the chart for the value under the touch; for
 * line charts it checks that value against percentList and notifies OnNoDataListener, and for bar
 * charts it snaps to the bar once the finger lifts. getCurrIndicatorRatio turns that margin back
 * into a 0–1 ratio across the label row. The first placement waits until the view is visible and
 * the chart's content rect has a width, then uses initPercent. onFinishInflate finds the chart and
 * the three id'd views, and most other methods rely on it having found them.
 */
package com.hihonor.heartstudy.view.touchbar;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.hihonor.heartstudy.R;
import com.hihonor.heartstudy.activity.home.HeartDayLandscapeActivity;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.heartstudy.view.respiresleepchart.SleepCommonBarChart;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import app.dralenor.chart.MarkedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * bottom dragger for linechart
 */
public class HnLineTouchView extends RelativeLayout {
    /**
     * months type
     */
    public static final int TYPE_MONTH = 2;
    private static final int ANIMATION_DURATION = 200;
    private static final int TEXT_SIZE = 10;
    private static final int DEFAULT_INDEX = 0;
    /**
     * Used twice: as the bottom restraint of the chart's viewport and as its extra right offset.
     */
    private static final int VIEWPORT_OFFSET = 8;
    private static final int FLING_VELOCITY = 500;
    /**
     * Vertical distance in pixels from the touch-down point beyond which the parent may take over
     * the gesture.
     */
    private static final int DRAG_THRESHOLD = 80;
    private static final float RATIO_TOLERANCE = 0.01f;
    private static final String logTag = HnLineTouchView.class.getSimpleName() + "_";
    /**
     * Copy of the last label texts passed to setMarkInfo.
     */
    private final ArrayList<String> markLabels = new ArrayList<>();
    private final GestureListener gestureListener = new GestureListener();
    private final boolean enabled = false;
    private GestureDetectorCompat gestureDetector;
    /**
     * The first child that is a Chart, set in onFinishInflate; most methods dereference it without
     * a null check.
     */
    private Chart chart;
    private View indicator;
    private HwImageView indicatorBlock;
    private LinearLayout markLayout;
    private Context context;

    // whether the chart has data
    private boolean hasData = true;
    /**
     * True when the down event landed within the indicator's height from the top; it gates fling
     * handling.
     */
    private boolean touchOnIndicator = false;
    private int touchStartY = 0;
    private FlingListener flingListener;
    private IndicatorListener indicatorListener;
    private OnNoDataListener noDataListener;
    /**
     * Cleared after the first successful placement in onVisibilityChanged, so later visibility
     * changes do not reset the indicator.
     */
    private boolean initPending = true;
    /**
     * Fraction of the content width used for the first placement, and by refreshIndicator when
     * percentList is empty.
     */
    private double initPercent = 0L;
    /**
     * Last x pixel the indicator was placed at or touched; positionIndicator(false) and the
     * non-month bar path reuse it.
     */
    private int indicatorX = 0;
    private double rangeStartPercent = 0f;
    private double rangeEndPercent = 0f;
    private int startMargin;
    private int endMargin;
    private int type;
    private boolean intercept = true;
    /**
     * X positions of the data points as fractions of the content width; setHighLight matches the
     * indicator ratio against them.
     */
    private List<Double> percentList = new ArrayList<>();
    /**
     * True after ACTION_UP or ACTION_CANCEL; only then does setHighLight snap the indicator onto a
     * data point.
     */
    private boolean released = false;
    /**
     * Divisor for the month layout: the distance from the content's left edge to the first bar is
     * divided by it to get one day's width.
     */
    private float boardWidth = 0;
    /**
     * One-based day that the month layout places the indicator on; day 1 maps to the first bar.
     */
    private int selectDay = 1;


    public HnLineTouchView(Context context) {
        super(context);
        init(context, null);
    }

    public HnLineTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public HnLineTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Returns half the first label's width, the inset that keeps the indicator inside the label
     * centres; it is 0 while markLayout has no labels.
     */
    private int getBoundary() {
        if (markLayout.getChildCount() > 0) {
            return markLayout.getChildAt(0).getWidth() >> 1;
        }
        return 0;
    }

    /**
     * Places the indicator at the last entry of percentList and highlights the chart value under
     * it. The list must be non-empty, since its last element is read.
     */
    private void moveIndicatorToViewport(RectF viewPort) {
        indicatorX = (int) ((viewPort.width()) * percentList.get(percentList.size() - 1) + viewPort.left);
        moveIndicator(indicatorX, false);

        Highlight pointOfBlock = chart.getHighlightByTouchPoint(indicatorX, 0f);
        chart.highlightValue(pointOfBlock, true);
    }

    /**
     * highlight the label matching the indicator ratio
     */
    private void updateMarkColors() {
        // Label i sits at ratio i / (childCount - 1). With five labels that is 0, 0.25, 0.5, 0.75
        // and 1, and the label within 0.01 of the indicator ratio turns dark. With one label the
        // division is 0.0 / 0, which is NaN, so that label stays grey.
        int childCount = markLayout.getChildCount();
        final double currIndicatorRatio = getCurrIndicatorRatio();
        for (int i = 0; i < childCount; i++) {
            if (markLayout.getChildAt(i) instanceof TextView) {
                TextView view = (TextView) markLayout.getChildAt(i);
                if (Math.abs(currIndicatorRatio - (i * 1.0) / (childCount - 1)) < 0.01) {
                    view.setTextColor(getContext().getColor(R.color.black_measure_data));
                } else {
                    view.setTextColor(getContext().getColor(R.color.grey_38));
                }
            }
        }
    }

    /**
     * Handles touches on charts other than LineChart. It records the touch x, and after release it
     * re-resolves the highlight at the point's own x pixel and moves the indicator there only if
     * the bar entry passes the value test. It always ends by highlighting whatever pointOfBlock
     * holds, which may be the re-resolved value.
     */
    private void highlightCombinedChart(MotionEvent event, Highlight pointOfBlock) {
        indicatorX = (int) event.getX();
        // Combined charts snap only to bars with a value above zero.
        if (released && chart instanceof CombinedChart && ((CombinedChart) chart).getBarData() != null) {
            CombinedChart combinedChart = (CombinedChart) chart;
            pointOfBlock = chart.getHighlightByTouchPoint(pointOfBlock.getXPx(), 0f);
            if (pointOfBlock != null) {
                BaseEntry data = combinedChart.getBarData().getEntryForHighlight(pointOfBlock);
                if (data != null && data.getY() > 0f) {
                    moveIndicator((int) pointOfBlock.getXPx(), false);
                }
            }
        } else if (hasData && released) {
            if (chart instanceof SleepCommonBarChart && ((SleepCommonBarChart) chart).getBarData() != null) {
                SleepCommonBarChart sleepCommonBarChart = (SleepCommonBarChart) chart;
                pointOfBlock = chart.getHighlightByTouchPoint(pointOfBlock.getXPx(), 0f);
                if (pointOfBlock != null) {
                    BaseEntry data = sleepCommonBarChart.getBarData().getEntryForHighlight(pointOfBlock);
                    // Sleep bar charts also snap to zero-valued bars, but not to entries whose
                    // data payload is a Boolean.
                    if (data != null && data.getY() >= 0f && !(data.getData() instanceof Boolean)) {
                        moveIndicator((int) pointOfBlock.getXPx(), false);
                    }
                }
            } else {
                Log.d("HnLineToucheView", "no need print");
            }
        } else {
            Log.d("HnLineToucheView", "no need print");
        }
        chart.highlightValue(pointOfBlock, true);
    }

    /**
     * Only the context is kept; onInterceptTouchEvent checks it to tell which activity hosts the
     * view.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
    }

    /**
     * Runs after moveIndicator on each touch event, so getCurrIndicatorRatio here already reflects
     * the new indicator margin.
     */
    private void setHighLight(MotionEvent event) {
        Highlight pointOfBlock = chart.getHighlightByTouchPoint(event.getX(), 0f);
        if (pointOfBlock == null) {
            if (chart instanceof LineChart && noDataListener != null) {
                noDataListener.onNoData(getCurrIndicatorRatio());
            }
            return;
        }
        if (chart instanceof LineChart) {
            final double currIndicatorRatio = getCurrIndicatorRatio();
            // zoomed in: highlight the touched point directly
            if (chart.getScaleX() > 1.0f) {
                chart.highlightValue(pointOfBlock, true);
                if (noDataListener != null) {
                    noDataListener.onHighlight(currIndicatorRatio, pointOfBlock.getXPx());
                }
                return;
            }
            // whether exist match in percent list
            int count = 0;
            // A point counts as a match when its fraction is within 0.01 of the indicator ratio.
            // With percentList 0.25, 0.5, 0.75, 1.0 and a ratio of 0.495, the second entry
            // matches.
            for (int i = 0; i < percentList.size(); i++) {
                if (Math.abs(percentList.get(i) - currIndicatorRatio) < 0.01f) {
                    count = 1;
                    break;
                }
            }

            // no matching point: clear the highlight
            boolean isIndicatorOnEmptyPoint = (count == 0) && (percentList.size() > 0);
            if (isIndicatorOnEmptyPoint) {
                chart.highlightValue(null, true);
                if (noDataListener != null) {
                    noDataListener.onNoData(currIndicatorRatio);
                }
                return;
            }
            // after release, snap the indicator to the highlighted point
            if (released && pointOfBlock != null && percentList.size() > 1) {
                pointOfBlock = chart.getHighlightByTouchPoint(pointOfBlock.getXPx(), 0f);
                moveIndicator((int) (pointOfBlock.getXPx()), false);
            }

            chart.highlightValue(pointOfBlock, true);
            // count can only be 0 here when percentList is empty, because the empty-point case
            // with a non-empty list has already returned.
            if (count == 0 && noDataListener != null) {
                final double indicatorRatio = getCurrIndicatorRatio();
                noDataListener.onNoData(indicatorRatio);
            }
        } else {
            highlightCombinedChart(event, pointOfBlock);
        }
    }

    /**
     * read indicator percentage
     */
    public double getCurrIndicatorRatio() {
        double ratio = 0;
        int boundary = getBoundary();
        // Example: a label row 300 px wide, a first label 40 px wide (boundary 20) and an
        // indicator 10 px wide give a drawWidth of 250. A label start margin of 30 and an
        // indicator margin of 175 then give (175 - 30 - 20) / 250 = 0.5.
        double drawWidth = markLayout.getWidth() - boundary * 2 - indicator.getWidth();
        if (indicator.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                && markLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams indicatorMargin = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
            ViewGroup.MarginLayoutParams labelMargin = (ViewGroup.MarginLayoutParams) markLayout.getLayoutParams();
            ratio = (indicatorMargin.getMarginStart() - labelMargin.getMarginStart() - boundary) / drawWidth;
        }
        // Stays 0 when either view's layout params do not carry margins.
        return ratio;
    }

    /**
     * move indicator
     */
    public void moveIndicator(int x, boolean callIndicatorMoved) {
        // Centres the indicator on x and stores the result as start margins, then requests layout.
        // Margin params are changed in place, so a listener called here already reads the new
        // ratio.
        int boundary = getBoundary();
        int position = x - (indicator.getWidth() >> 1); // indicator align to the center
        if (markLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) markLayout.getLayoutParams();
            // The left clamp tests the raw x against the label start plus the boundary, and pins
            // the indicator's left edge there.
            if (x < params.getMarginStart() + boundary) {
                position = params.getMarginStart() + boundary;
            }

            // The right clamp tests the centred position, and pins the indicator so its right edge
            // stops at the view width minus the label end margin and boundary.
            if (position > getWidth() - params.getMarginEnd() - boundary) {
                position = getWidth() - params.getMarginEnd() - boundary - indicator.getWidth();
            }
        }

        // use start margins to set position
        if (indicator.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
            layoutParams.setMarginStart(position);
        }
        if (indicatorBlock.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicatorBlock.getLayoutParams();
            // The block is centred on the indicator's left edge, offset by half the block's own
            // width.
            params.setMarginStart(position - (indicatorBlock.getWidth() >> 1));
        }
        // Only touch moves pass true; programmatic moves do not notify the IndicatorListener.
        if (callIndicatorMoved && indicatorListener != null) {
            indicatorListener.onIndicatorMoved(getCurrIndicatorRatio());
        }
        indicator.requestLayout();
        indicatorBlock.requestLayout();
        // set text colors
        if (chart instanceof LineChart) {
            updateMarkColors();
        }
    }

    /**
     * set heart rate data
     *
     * @param datas heart rate original data
     */
    public void setHeartRateData(List<SleepDayMinuteData> datas, ArrayList<Entry> minDat) {
        // Turns per-minute records into one entry each at x = i + 1, appends them to the caller's
        // minDat, and stores each point's x fraction. Zero readings keep a y of 0, but the
        // MarkedValue attached to each entry gets an interpolated value across each run of zeros.
        // Null records are skipped.
        ArrayList<Integer> ins = new ArrayList<>();
        List<Double> percents = new ArrayList<>();
        ArrayList<Integer> minRateIndex = new ArrayList<>();
        ArrayList<Integer> minRateValues = new ArrayList<>();

        int minRateStartIndex = -1;
        int minRateEndIndex = -1;
        int startMinRate = 0;

        // entry collection, entry index, percentage of date pick up list
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) == null) {
                continue;
            }
            Entry entry = new Entry(i + 1, datas.get(i).getHeartRateMin());
            // heartRate interpolation
            if (i == 0 && datas.get(i).getHeartRateMin() == 0) {
                startMinRate = 90;
                minRateStartIndex = i;
            }
            // A zero after a non-zero reading opens a gap whose start value is that previous
            // reading.
            if (i > 0 && (datas.get(i).getHeartRateMin() == 0) && datas.get(i - 1) != null
                    && datas.get(i - 1).getHeartRateMin() > 0) {
                startMinRate = datas.get(i - 1).getHeartRateMin();
                minRateStartIndex = i;
            }
            // A non-zero reading after a zero closes the gap at the previous index. A run of zeros
            // that lasts to the end of the list never closes, so no pair is recorded for it.
            if (i > 0 && (datas.get(i).getHeartRateMin() > 0) && datas.get(i - 1) != null
                    && datas.get(i - 1).getHeartRateMin() == 0) {
                minRateEndIndex = i - 1;
            }

            if (minRateStartIndex != -1 && minRateEndIndex != -1) {
                minRateIndex.add(minRateStartIndex);
                minRateIndex.add(minRateEndIndex);

                // For a gap starting at index 0, both end values are the first non-zero reading,
                // so the step is 0. For 0, 0, 70 the pair is indices 0..1 with values 70 and 70,
                // and both entries get 70.
                int minRateStart = (minRateStartIndex == 0) ? datas.get(i).getHeartRateMin() : startMinRate;
                minRateValues.add(minRateStart);
                minRateValues.add(datas.get(i).getHeartRateMin());
                // reset state
                minRateEndIndex = minRateStartIndex = -1;
            }
            MarkedValue markedValue = new MarkedValue();
            // The flag is computed from the raw reading: above 0 and up to 50, or 100 and above.
            // Zeros are never flagged.
            markedValue.setFlagged(
                    (datas.get(i).getHeartRateMin() <= 50 && datas.get(i).getHeartRateMin() > 0)
                            || datas.get(i).getHeartRateMin() >= 100);
            markedValue.setValue(datas.get(i).getHeartRateMin());
            entry.setData(markedValue);
            minDat.add(entry);
            // With four records the fractions are 0.25, 0.5, 0.75 and 1.0.
            percents.add((i + 1) * 1.0 / datas.size());
            ins.add(i);
        }

        // no heart rate data at all
        boolean isNoHeartRate = true;
        for (int i = 0; i < minDat.size(); i++) {
            if (minDat.get(i).getY() > 0f) {
                isNoHeartRate = false;
                break;
            }
        }
        // When no entry in minDat is above zero, the whole range 0..size-1 becomes one gap fixed
        // at 90.
        if (isNoHeartRate) {
            minRateIndex.add(0);
            minRateIndex.add(minDat.size() - 1);
            minRateValues.add(90);
            minRateValues.add(90);
        }
        for (int i = 0; i < minRateIndex.size(); i += 2) {
            // Example: readings 60, 0, 0, 80 give the gap 1..2 with end values 60 and 80; total is
            // 3, the step is 20 / 3, and indices 1 and 2 get about 66.7 and 73.3.
            int total = minRateIndex.get(i + 1) - minRateIndex.get(i) + 2;
            float rateAverage = (minRateValues.get(i + 1) - minRateValues.get(i)) * 1f / total;
            // The loop runs through the end index of each pair.
            for (int j = minRateIndex.get(i); j <= minRateIndex.get(i + 1) && j < minDat.size(); j++) {
                if (minDat.get(j).getData() instanceof MarkedValue) {
                    ((MarkedValue) minDat.get(j).getData())
                            .setValue((j - minRateIndex.get(i) + 1) * rateAverage + minRateValues.get(i));
                }
            }
        }
        // percentage of date pick up list
        setInitPercent(percents);
        // Passes the last kept index as the range start and the first as the end. Storing the
        // range refreshes the indicator at once, which with a non-empty percentList moves it to
        // the last point.
        if (ins.size() > 0) {
            setPercentRange(ins.get(ins.size() - 1) * 1.0 / datas.size(), ins.get(DEFAULT_INDEX) * 1.0 / datas.size());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The detector only feeds GestureListener's fling handling; it exists only while the view
        // is attached.
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        gestureDetector = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only the first Chart child is used.
            if (getChildAt(i) instanceof Chart) {
                chart = (Chart) getChildAt(i);
                break;
            }
        }
        // Without a chart child, the indicator, label row and block stay unresolved.
        if (chart == null) {
            return;
        }
        indicator = findViewById(R.id.indicator);
        // Both the indicator and the block stay hidden until onVisibilityChanged places them.
        indicator.setVisibility(INVISIBLE);
        markLayout = (LinearLayout) findViewById(R.id.markLayout);
        indicatorBlock = (HwImageView) findViewById(R.id.indicatorBlock);
        indicatorBlock.setVisibility(INVISIBLE);
        // set min offsets of the chart
        chart.getViewPortHandler().restrainViewPort(0.0f, 0.0f, 0.0f, VIEWPORT_OFFSET);
        chart.setExtraOffsets(0, 0, VIEWPORT_OFFSET, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch from the children, the chart included, so this view's
        // onTouchEvent drives highlighting. In the two landscape activities the chart receives
        // touches itself.
        return !(context instanceof HeartDayLandscapeActivity)
                && !(context instanceof com.hihonor.heartstudy.activity.attention.HeartDayLandscapeActivity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        if (gestureDetector != null) {
            // The detector sees the event before the switch, so a fling is reported on ACTION_UP
            // before released is set.
            gestureDetector.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                released = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStartY = (int) event.getY();
                // Event y is relative to this view, so this is true when the touch starts above
                // the indicator's bottom.
                touchOnIndicator = indicator.getHeight() > touchStartY;
                break;
            case MotionEvent.ACTION_MOVE:
                released = false;
                // hand larger vertical drags back to the parent
                if (Math.abs(event.getY() - touchStartY) > DRAG_THRESHOLD) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                released = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                released = true;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every action, ACTION_UP included, moves the indicator to the touch x and notifies the
        // IndicatorListener before the highlight is updated.
        moveIndicator((int) event.getX(), true);
        setHighLight(event);
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // wait 15 ms for the chart layout before placing the indicator
            chart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RectF q = chart.getViewPortHandler().getContentRect();
                    setMarginRange((int) q.left, chart.getRight() - (int) q.right);
                    // Placement happens only once, and only after the content rect has a width.
                    // Otherwise the next visibility change tries again.
                    if (initPending && q.width() > 0f) {
                        if (chart instanceof LineChart) {
                            indicatorX = (int) (q.width() * initPercent + q.left);
                        } else {
                            // For bar charts the content's left offset is not added, unlike the
                            // line-chart case.
                            indicatorX = (int) (q.width() * initPercent);
                        }
                        refreshIndicator();
                        indicator.setVisibility(VISIBLE);
                        indicatorBlock.setVisibility(VISIBLE);
                        initPending = false;
                    }
                }
            }, 15);
        }
    }

    /**
     * set indicator position
     */
    public void refreshIndicator() {
        if (chart instanceof LineChart) {
            RectF vp = chart.getViewPortHandler().getContentRect();
            setMarginRange((int) vp.left, chart.getRight() - (int) vp.right);
            // Without points, the indicator goes to initPercent of the content width, the
            // highlight is cleared and listeners hear about an empty point.
            if (percentList.size() <= 0) {
                // status when no points exists
                indicatorX = (int) ((vp.width()) * initPercent + vp.left);
                moveIndicator(indicatorX, false);
                chart.highlightValue(null, true);
                if (noDataListener != null) {
                    noDataListener.onNoData(initPercent);
                }
            } else {
                // Listeners receive the last point's fraction before the indicator moves there.
                if (noDataListener != null) {
                    noDataListener.onNoData(percentList.get(percentList.size() - 1));
                }
                moveIndicatorToViewport(vp);
            }
        } else {
            Log.i(logTag, "mType:" + type + " mSelectDay:" + selectDay);
            Highlight pointOfBlock;
            // Month layout: first bar centre = left + boundary, and each day adds unitWidth.
            // Example: a content left of 40 and a first bar at x 52 give boundary 12. A boardWidth
            // of 0.5 gives unitWidth 24, so selectDay 3 resolves at 40 + 12 + 48 = 100.
            if (type == TYPE_MONTH) {
                RectF viewPort = chart.getViewPortHandler().getContentRect();
                Highlight leftOfBlock = chart.getHighlightByTouchPoint(viewPort.left, 0f);
                float value = leftOfBlock == null ? viewPort.left : leftOfBlock.getXPx();
                float boundary = value - viewPort.left;
                float unitWidth = boundary / boardWidth;
                value = viewPort.left + selectDay * unitWidth;
                float axis = value + boundary - unitWidth;
                pointOfBlock = chart.getHighlightByTouchPoint(axis, 0f);
            } else {
                pointOfBlock = chart.getHighlightByTouchPoint(indicatorX, 0f);
            }
            // When no value lies under the computed x, the indicator and the highlight stay as
            // they were.
            if (pointOfBlock == null) {
                return;
            }
            moveIndicator((int) pointOfBlock.getXPx(), false);
            // The highlight is looked up again at the snapped x before it is applied.
            pointOfBlock = chart.getHighlightByTouchPoint(pointOfBlock.getXPx(), 0f);
            chart.highlightValue(pointOfBlock, true);
        }
    }

    /**
     * sync indicator position to chart
     *
     * @param modeRight whether to move the indicator to the center of the viewport
     */
    public void positionIndicator(boolean modeRight) {
        // false reuses the stored indicatorX. true centres on the content rect: a width of 300 and
        // a left of 40 give x 190.
        if (!modeRight) {
            moveIndicator(indicatorX, false);
            Highlight point = chart.getHighlightByTouchPoint(indicatorX, 0f);
            chart.highlightValue(point, true);
            return;
        }
        RectF viewPort = chart.getViewPortHandler().getContentRect();
        moveIndicator((int) (viewPort.width() * 0.5 + viewPort.left), false);
        Highlight point = chart.getHighlightByTouchPoint((int) (viewPort.width() * 0.5 + viewPort.left), 0f);
        chart.highlightValue(point, true);
    }

    /**
     * set indicator's percent
     *
     * @param percent double
     */
    public void setIndicatorPercent(double percent) {
        initPercent = percent;
        RectF vp = chart.getViewPortHandler().getContentRect();
        // indicatorX and the highlight lookup use the fraction of the width without adding the
        // content's left offset.
        indicatorX = (int) (vp.width() * initPercent);
        Highlight pointOfBlock = chart.getHighlightByTouchPoint((float) (vp.width() * initPercent), 0f);
        // Only an exact 0.55 skips snapping and places the indicator at the raw indicatorX.
        if (Double.compare(percent, 0.55) == 0) {
            moveIndicator(indicatorX, false);
        } else if (pointOfBlock != null) {
            moveIndicator((int) pointOfBlock.getXPx(), false);
            pointOfBlock = chart.getHighlightByTouchPoint(pointOfBlock.getXPx(), 0f);
        } else {
            // With no value under the point, the indicator falls back to the fraction plus the
            // left offset. The final highlightValue then receives null, which clears the
            // highlight.
            moveIndicator((int) (vp.width() * initPercent + vp.left), false);
        }
        chart.highlightValue(pointOfBlock, true);
    }

    /**
     * set position by percentage
     *
     * @param percent double 0~1
     */
    public void moveIndicatorByPercent(double percent) {
        RectF viewPort = chart.getViewPortHandler().getContentRect();
        // Rounds to the nearest pixel: 0.5 of a width of 301 with a left of 40 is 190.5, which
        // becomes 191.
        moveIndicator((int) Math.round(viewPort.width() * percent + viewPort.left), false);
    }

    /**
     * set day board width
     *
     * @param boardWidth day board width
     */
    public void setBoardWidth(float boardWidth) {
        this.boardWidth = boardWidth;
    }

    /**
     * whether the chart has data
     *
     * @param hasData for bool values
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setIndicatorListener(IndicatorListener listener) {
        this.indicatorListener = listener;
    }

    /**
     * set indicator position by percentage
     *
     * @param percent double 0~1
     */
    public void setIndicatorRatio(double percent) {
        int boundary = getBoundary();
        // This local indicatorX hides the field, so the stored indicatorX is left unchanged. The
        // indicator width is halved with integer division.
        int indicatorX = (int) ((markLayout.getWidth()
                - boundary * 2
                - indicator.getWidth() / 2)
                * percent);

        if (markLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            moveIndicator(((ViewGroup.MarginLayoutParams) markLayout.getLayoutParams()).getMarginStart()
                    + boundary + indicatorX, false);
        }
    }

    /**
     * set indicator's initial percent
     *
     * @param initPercent initial percent
     */
    public void setInitPercent(double initPercent) {
        this.initPercent = initPercent;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * set label info
     *
     * @param labels label list
     */
    public void setMarkInfo(List<String> labels) {
        // Views are added to markLayout without removing earlier ones, so each call appends
        // another set of labels.
        markLabels.clear();
        markLabels.addAll(labels);

        // the first label takes no extra weight
        int index = 1;
        for (String str : markLabels) {
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
            label.setTypeface(Typeface.DEFAULT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The first label gets no weight. Every later one gets weight 1, so the leftover row
            // width is split evenly among them.
            if (index != DEFAULT_INDEX) {
                index = DEFAULT_INDEX;
            } else {
                params.weight = 1;
            }
            // End gravity pushes each weighted label's text to the right end of its share of the
            // row.
            label.setGravity(Gravity.END);
            label.setTextColor(getContext().getColor(R.color.grey_38));
            label.setText(str);
            markLayout.addView(label, params);
        }
    }

    public void setOnNoDataListener(OnNoDataListener listener) {
        this.noDataListener = listener;
    }

    public void setSelectDay(int selectDay) {
        this.selectDay = selectDay;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * reset indicator for monthlist
     *
     * @param initPercent double
     * @param selectDay   int
     */
    public void resetMonthIndicator(double initPercent, int selectDay) {
        Log.e(logTag, "resetMonthInitMargin type:" + type + " percent" + initPercent + "day:" + selectDay);
        this.initPercent = initPercent;
        setSelectDay(selectDay);
        RectF viewPort = chart.getViewPortHandler().getContentRect();
        Highlight leftOfBlock = chart.getHighlightByTouchPoint(viewPort.left, 0f);
        float value = leftOfBlock == null ? viewPort.left : leftOfBlock.getXPx();
        float boundary = value - viewPort.left;
        float unitWidth = (float) (boundary / boardWidth);
        indicatorX = (int) (viewPort.width() * initPercent);
        value = viewPort.left + selectDay * unitWidth;
        float axis = value + boundary - unitWidth;
        Highlight pointOfBlock = chart.getHighlightByTouchPoint(axis, 0f);
        if (Double.compare(initPercent, 0.55) == 0) {
            moveIndicator(indicatorX, false);
        } else if (pointOfBlock != null) {
            moveIndicator((int) pointOfBlock.getXPx(), false);
            pointOfBlock = chart.getHighlightByTouchPoint(pointOfBlock.getXPx(), 0f);
        } else {
            moveIndicator((int) (viewPort.width() * initPercent + viewPort.left), false);
        }
        chart.highlightValue(pointOfBlock, true);
    }

    /**
     * set percentage
     *
     * @param rangeStartPercent  double
     * @param rangeEndPercent double
     */
    public void setPercentRange(double rangeStartPercent, double rangeEndPercent) {
        applyPercentRange(rangeStartPercent, rangeEndPercent, true);
    }

    public void applyPercentRange(double rangeStartPercent, double rangeEndPercent, boolean refreshImmediately) {
        this.rangeStartPercent = rangeStartPercent;
        this.rangeEndPercent = rangeEndPercent;
        if (refreshImmediately) {
            refreshIndicator();
        }
    }

    /**
     * set labels'margin
     *
     * @param startMargin startmargin
     * @param endMargin   endmargin
     */
    public void setMarginRange(int startMargin, int endMargin) {
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        int textHeight = 0;
        // textHeight actually holds the first label's width, taken from layout or, before layout,
        // from an unconstrained measure.
        int size = markLayout.getChildCount();
        if (size > 0) {
            if (markLayout.getChildAt(0).getWidth() != 0) {
                // already laid out
                textHeight = markLayout.getChildAt(0).getWidth();
            } else {
                int getWidth = View.MeasureSpec.makeMeasureSpec(DEFAULT_INDEX, View.MeasureSpec.UNSPECIFIED);
                int getHeight = View.MeasureSpec.makeMeasureSpec(DEFAULT_INDEX, View.MeasureSpec.UNSPECIFIED);
                markLayout.getChildAt(0).measure(getWidth, getHeight);
                textHeight = markLayout.getChildAt(0).getMeasuredWidth();
            }
        }
        if (markLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) markLayout.getLayoutParams();
            // Shifting by half the label width centres the first and last labels on the content
            // edges: a start margin of 40 and a 20 px label give a margin of 30.
            params.setMarginStart(startMargin - textHeight / 2);
            params.setMarginEnd(endMargin - textHeight / 2);
        }
        markLayout.requestLayout();
    }

    /**
     * refresh point selection
     */
    public void refreshHighlight() {
        RectF viewPort = chart.getViewPortHandler().getContentRect();
        // Maps the indicator ratio back onto the content rect: a ratio of 0.5, a width of 300 and
        // a left of 40 give x 190.
        float x = (float) getCurrIndicatorRatio() * viewPort.width() + viewPort.left;
        Highlight point = chart.getHighlightByTouchPoint(x, 0f);
        chart.highlightValue(point, true);
    }

    public void setInitPercent(List<Double> percentList) {
        this.percentList.clear();
        // Copies into the existing list; setHighLight and refreshIndicator read these fractions.
        this.percentList.addAll(percentList);
    }

    /**
     * indicator listeners
     */
    public interface IndicatorListener {
        /**
         * percent listeners
         *
         * @param percent percentage
         */
        void onIndicatorMoved(double percent);
    }

    /**
     * scroll listeners
     */
    public interface FlingListener {
        /**
         * fling listener
         *
         * @param ltr whether the fling goes left to right
         */
        void onFling(boolean ltr);
    }

    /**
     * datapoints listeners
     */
    public interface OnNoDataListener {
        /**
         * listeners for invalid data
         *
         * @param indicatorPercent percent
         */
        void onNoData(double indicatorPercent);

        /**
         * listeners for datapoints
         *
         * @param indicatorPercent percent
         * @param index            index
         */
        void onHighlight(double indicatorPercent, float index);
    }

    /**
     * Methods to respond to gestures
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings that did not start on the indicator band are consumed without effect.
            if (!touchOnIndicator) {
                return true;
            }

            if (flingListener != null) {
                // swipe should be faster than threshold
                if (Math.abs(velocityX) > FLING_VELOCITY) {
                    flingListener.onFling(velocityX > 0);
                }
            }
            return true;
        }
    }
}
