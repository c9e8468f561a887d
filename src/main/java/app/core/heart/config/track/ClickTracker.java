/*
 * Keeps the counters and click state of the attention screens in static fields, so every screen
 * reads and writes the same values for as long as the process lives, and they start over when it
 * restarts. Nothing here locks, and each screen does its own read, change and write of a count.
 * Tab state and click details are plain get and set pairs. The click counter only grows, through
 * track and recordClick, and both of them log the current values.
 */
package app.core.heart.config.track;

import app.util2.Logger2;

/**
 * Shared counters of the attention (family following) screens: how many people the user follows
 * and how many follow the user, the tab in use, and the clicks made there. Kept in memory for the
 * process; the screens read a count, change it and write it back.
 */
public class ClickTracker {
    private static final String TAG = "ClickTracker";

    /**
     * These values are stored as given; no setter checks or limits them.
     */
    private static int type;
    private static int count;
    private static int myAttentionCount;
    private static int attentionToMeCount;
    private static int currentTab;
    /**
     * -1 marks source, target and handle result as not set yet, so a log line that shows -1 means
     * no setter ran before the click.
     */
    private static int clickSource = -1;
    private static int clickTarget = -1;
    /**
     * track and recordClick both add to this counter: a tile tap followed by opening data from the
     * list gives 2. Nothing resets it, so it counts for the whole process.
     */
    private static int clickTimes;
    private static int handleResult = -1;

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        ClickTracker.type = type;
    }

    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        ClickTracker.count = count;
    }

    public static int getMyAttentionCount() {
        return myAttentionCount;
    }

    public static void setMyAttentionCount(int myAttentionCount) {
        ClickTracker.myAttentionCount = myAttentionCount;
    }

    public static int getAttentionToMeCount() {
        return attentionToMeCount;
    }

    public static void setAttentionToMeCount(int attentionToMeCount) {
        ClickTracker.attentionToMeCount = attentionToMeCount;
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    public static void setCurrentTab(int currentTab) {
        ClickTracker.currentTab = currentTab;
    }

    /**
     * Same as setCurrentTab: the attention tab the last change was made on.
     */
    public static void setAttentionState(int state) {
        setCurrentTab(state);
    }

    public static int getClickSource() {
        return clickSource;
    }

    public static void setClickSource(int clickSource) {
        ClickTracker.clickSource = clickSource;
    }

    public static int getClickTarget() {
        return clickTarget;
    }

    public static void setClickTarget(int clickTarget) {
        ClickTracker.clickTarget = clickTarget;
    }

    public static int getClickTimes() {
        return clickTimes;
    }

    public static int getHandleResult() {
        return handleResult;
    }

    /**
     * A tap on a followed person's tile.
     */
    public static void track() {
        clickTimes++;
        Logger2.info(TAG, "track source:" + clickSource + ", target:" + clickTarget + ", times:" + clickTimes);
    }

    /**
     * Opening a followed person's data from the attention list.
     */
    public static void recordClick() {
        clickTimes++;
        Logger2.info(TAG, "recordClick tab:" + currentTab + ", times:" + clickTimes);
    }

    /**
     * The answer given to a follow request: 1 refused, 0 agreed.
     */
    public static void trackHandleResult(int result) {
        // Only the last answer is kept, and a later call overwrites it; the value is stored and
        // logged without checking that it is 0 or 1.
        handleResult = result;
        Logger2.info(TAG, "trackHandleResult:" + result);
    }
}
