/*
 * Stores lifecycle timestamps for a timing event, each a public long that stays 0 until it is
 * written. Every mark method stamps its field with currentTime(), which passes useWallClock to
 * Utils.getCurrentTime. The matching set method stores a value from the caller instead, so a set
 * value should come from the same clock if it is compared with marked ones. Getters return the raw
 * fields, and resolveTime lets a reader take a fresh clock reading for a later stamp that has not
 * been recorded yet.
 */
package app.evrovia.event;

import com.hihonor.framework.common.Utils;

public abstract class TimingRecord extends EventRecord.Timing {
    public long stopTime;
    public long baseValue;
    public long pauseTime;
    /**
     * Set by the constructor and read on every clock call; the no-argument constructor leaves it
     * false.
     */
    public boolean useWallClock;
    public long startTime;
    public long resumeTime;
    public long backgroundTime;
    public long beginTime;
    public long createTime;
    public long restartTime;
    public long launchTime;
    public long endTime;
    public long foregroundTime;
    public long timeoutMillis;
    public long visibleTime;
    public long pageTime;
    public long hiddenTime;
    public long initTime;
    public long resultTime;
    public long focusTime;
    public long destroyTime;

    /**
     * Fixes the clock source for every mark method and for resolveTime on this record.
     */
    public TimingRecord(boolean useWallClock) {
        this.useWallClock = useWallClock;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    /**
     * Like every mark method, this overwrites any earlier value, so calling it twice keeps only
     * the later stamp.
     */
    public void markBeginTime() {
        beginTime = currentTime();
    }

    /**
     * Set methods take the value as given, with no check against the clock or other stamps;
     * passing 0 makes the field look unrecorded to resolveTime.
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void markResumeTime() {
        resumeTime = currentTime();
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void markEndTime() {
        endTime = currentTime();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void markForegroundTime() {
        foregroundTime = currentTime();
    }

    public void setForegroundTime(long foregroundTime) {
        this.foregroundTime = foregroundTime;
    }

    public void markStartTime() {
        startTime = currentTime();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void markStopTime() {
        stopTime = currentTime();
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void markDestroyTime() {
        destroyTime = currentTime();
    }

    public void setDestroyTime(long destroyTime) {
        this.destroyTime = destroyTime;
    }

    public void markHiddenTime() {
        hiddenTime = currentTime();
    }

    public void setHiddenTime(long hiddenTime) {
        this.hiddenTime = hiddenTime;
    }

    public void markVisibleTime() {
        visibleTime = currentTime();
    }

    public void setVisibleTime(long visibleTime) {
        this.visibleTime = visibleTime;
    }

    public void markBackgroundTime() {
        backgroundTime = currentTime();
    }

    public void setBackgroundTime(long backgroundTime) {
        this.backgroundTime = backgroundTime;
    }

    public void markFocusTime() {
        focusTime = currentTime();
    }

    public void setFocusTime(long focusTime) {
        this.focusTime = focusTime;
    }

    public void markPageTime() {
        pageTime = currentTime();
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    @Override
    public long getInitTime() {
        return initTime;
    }

    public void markResultTime() {
        resultTime = currentTime();
    }

    @Override
    public long getPauseTime() {
        return pauseTime;
    }

    public void setResultTime(long resultTime) {
        this.resultTime = resultTime;
    }

    @Override
    public long getBeginTime() {
        return beginTime;
    }

    public void markRestartTime() {
        restartTime = currentTime();
    }

    @Override
    public long getResumeTime() {
        return resumeTime;
    }

    public void setRestartTime(long restartTime) {
        this.restartTime = restartTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    public void markLaunchTime() {
        launchTime = currentTime();
    }

    @Override
    public long getForegroundTime() {
        return foregroundTime;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public void markCreateTime() {
        createTime = currentTime();
    }

    @Override
    public long getStopTime() {
        return stopTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getDestroyTime() {
        return destroyTime;
    }

    public void setBaseValue(long baseValue) {
        this.baseValue = baseValue;
    }

    @Override
    public long getHiddenTime() {
        return hiddenTime;
    }

    @Override
    public long getVisibleTime() {
        return visibleTime;
    }

    @Override
    public long getBackgroundTime() {
        return backgroundTime;
    }

    @Override
    public long getFocusTime() {
        return focusTime;
    }

    @Override
    public long getPageTime() {
        return pageTime;
    }

    @Override
    public long getResultTime() {
        return resultTime;
    }

    @Override
    public long getRestartTime() {
        return restartTime;
    }

    @Override
    public long getLaunchTime() {
        return launchTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    // Uses the current time when base is set but current has not been recorded yet.
    public long resolveTime(long base, long current) {
        // For example, base 1500 and current 0 return a fresh clock reading; base 1500 and current
        // 2000 return 2000; base 0 and current 0 return 0, so a missing stamp stays missing when
        // there is no base. Negative values count as recorded, since only 0 is tested.
        return (base != 0 && current == 0) ? Utils.getCurrentTime(useWallClock) : current;
    }

    public long currentTime() {
        // Every mark method goes through here, so the clock choice lives in one place; resolveTime
        // calls Utils directly with the same flag.
        return Utils.getCurrentTime(useWallClock);
    }

    public long getTimeoutMillis() {
        // Returns the value from setTimeoutMillis, or 0 if it was never set.
        return timeoutMillis;
    }

    public void markInitTime() {
        // getInitTime returns 0 until this method or setInitTime runs, or the public field is
        // written directly.
        initTime = currentTime();
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void markPauseTime() {
        // Writes the same field as setPauseTime, so whichever runs last wins.
        pauseTime = currentTime();
    }

    /**
     * Leaves useWallClock false, so mark methods use whatever clock Utils.getCurrentTime gives for
     * false.
     */
    public TimingRecord() {}
}
