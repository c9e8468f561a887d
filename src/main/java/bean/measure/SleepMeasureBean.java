/*
 * Sleep variant of the measurement bean that keeps a second set of fields (gap2, text2, colorRes2,
 * viewType2 and so on). Its overridden getters and setters use these fields, so reads and writes
 * through them never touch the inherited gap, text, colour or type fields. It also carries one
 * day's sleep figures, such as start, end and sleep time, stage values, latency and score. It
 * holds minute-level records, daily statistics, offsets, a page size, labels and a title for
 * display. create2 builds an instance through the overridden setViewType, so the type lands in
 * viewType2.
 */
package bean.measure;

import com.hihonor.heartstudy.R;
import com.hihonor.dralenor.room.bean.SleepDayMinuteData;
import com.hihonor.dralenor.room.bean.SleepDayStatisticsData;

import java.util.ArrayList;
import java.util.List;

//睡眠数据bean
public class SleepMeasureBean extends MeasureBean {
    /**
     * Backing field for the overridden getGap and setGap. The inherited gap field is not read
     * through these overrides.
     */
    public int gap2 = 0;
    public int sleepMinutes = 0;
    public int topHeight2;
    public String text2 = "--";
    public int colorRes2 = R.color.grey_60;
    public int totalWidth2 = 0;
    public int viewType2;
    public boolean visible2;
    public boolean selected2;
    /**
     * Minute records are kept both as a full list and as one selected record, and the two are set
     * independently.
     */
    public List<SleepDayMinuteData> minuteDataList;
    public SleepDayMinuteData minuteData;
    public int leftPadding2;

    /**
     * Left and right offsets are plain values with no link to the paddings or offsetX.
     */
    public int leftOffset;

    public int rightOffset;


    /**
     * 偏移
     */
    public int offsetX = 0;
    /**
     * Vertical counterpart of offsetX, also starting at 0.
     */
    public int offsetY = 0;

    /**
     * 页大小
     */
    public int pageSize = 30;

    /**
     * 标签
     */
    public List<String> labels = new ArrayList<>();

    /**
     * 标题
     */
    public String title = "";

    public boolean expanded = false;

    public long timestamp;
    public long startTime;
    public long endTime;
    public long sleepTime;
    public int sleepLatency;
    public int remSleep;
    public int lightSleep;
    public int deepSleep;
    public int awakeMinutes;
    public int sleepScore;
    /**
     * Set by callers. Nothing here derives it from the sleep values or lists.
     */
    public boolean hasData;

    public List<SleepDayStatisticsData> statistics;

    /**
     * Either factory stores the type in viewType2 because both go through the overridden
     * setViewType, but only this one returns the sleep type.
     */
    public static SleepMeasureBean create2(int viewType){
        SleepMeasureBean bean = new SleepMeasureBean();
        bean.setViewType(viewType);
        return bean;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSleepLatency() {
        return sleepLatency;
    }

    /**
     * Returns gap2, so a value stored with the inherited gap field is not visible through this
     * getter.
     */
    @Override
    public int getGap() {
        return gap2;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    @Override
    public int getTopHeight() {
        return topHeight2;
    }

    public SleepDayMinuteData getMinuteData() {
        return minuteData;
    }

    public List<SleepDayMinuteData> getMinuteDataList() {
        return minuteDataList;
    }

    @Override
    public String getText() {
        return text2;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getColorRes() {
        return colorRes2;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Only left padding and total width are redirected. setPaddings still writes the inherited
     * leftPadding and totalWidth fields, while this getter reads leftPadding2 from setLeftPadding,
     * and right and bottom padding still come from the inherited fields.
     */
    @Override
    public int getLeftPadding() {
        return leftPadding2;
    }

    public String getTitle() {
        return title;
    }

    public List<SleepDayStatisticsData> getStatistics() {
        return statistics;
    }

    @Override
    public int getTotalWidth() {
        return totalWidth2;
    }

    @Override
    public int getViewType() {
        return viewType2;
    }

    @Override
    public boolean isVisible() {
        return visible2;
    }

    @Override
    public boolean isSelected() {
        return selected2;
    }

    public int getRemSleep() {
        return remSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getAwakeMinutes() {
        return awakeMinutes;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getSleepTime() {
        return sleepTime;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHasData() {
        return hasData;
    }

    /**
     * Same highlight resource as the base class. Only the data colour differs.
     */
    public int getHighlightColor(){
        return R.color.orange_f46629;
    }


    /**
     * Replaces the base data colour with a different resource for sleep items.
     */
    public int getDataColor(){
        return R.color.black_e60;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }



    @Override
    public void setVisible(boolean visible){
        this.visible2 = visible;
    }

    @Override
    public void setSelected(boolean selected){
        this.selected2 = selected;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSleepLatency(int sleepLatency) {
        this.sleepLatency = sleepLatency;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public void setRemSleep(int remSleep) {
        this.remSleep = remSleep;
    }

    public void setAwakeMinutes(int awakeMinutes) {
        this.awakeMinutes = awakeMinutes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatistics(List<SleepDayStatisticsData> statistics) {
        this.statistics = statistics;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Not an override, since the base class has no such setter. It writes leftPadding2, which
     * getLeftPadding returns.
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding2 = leftPadding;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSleepTime(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMinuteData(SleepDayMinuteData minuteData) {
        this.minuteData = minuteData;
    }

    public void setMinuteDataList(List<SleepDayMinuteData> minuteDataList) {
        this.minuteDataList = minuteDataList;
    }


    @Override
    public void setGap(int gap) {
        this.gap2 = gap;
    }

    /**
     * Also new to this class. It feeds getTotalWidth, while setPaddings keeps writing the
     * inherited totalWidth.
     */
    public void setTotalWidth(int totalWidth) {
        this.totalWidth2 = totalWidth;
    }

    @Override
    public void setTopHeight(int topHeight) {
        this.topHeight2 = topHeight;
    }

    @Override
    public void setText(String text) {
        this.text2 = text;
    }
    @Override
    public void setColorRes(int colorRes) {
        this.colorRes2 = colorRes;
    }

    /**
     * Overriding this setter is what makes both create and create2 store the type in viewType2.
     */
    @Override
    public void setViewType(int viewType) {
        this.viewType2 = viewType;
    }

}
