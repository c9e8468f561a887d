/*
 * Each tracker remembers when it started, and a static list holds every tracker that has started
 * and not yet ended, so release can end them all at once. stop removes the tracker from that list
 * and sends the visit with its enter time, exit time and their difference. The list is guarded by
 * its own lock.
 */
package app.core.heartstudy.analytics.page;

import app.report.analytics.HiAnalyticEvent;
import app.report.constants.EventCodes;
import app.report.constants.ReportKeys;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures how long one screen is shown and reports it as a page event (page id, enter and exit
 * time, duration in milliseconds) when the screen ends. The screens pair a start call in onResume
 * with an end call in onPause or onDestroy; the several names of each call do the same thing. An
 * end without a start, or a second end, reports nothing. release() ends every page still open,
 * when the app's home screen goes away.
 */
public class PageTracker {
    public static final String TAG = "PageTracker";

    /**
     * Event id of the page visit report.
     */
    public static final String EVENT_PAGE_VISIT = EventCodes.CODE_149;

    /**
     * Shared by all trackers. Entries are compared with equals, which PageTracker does not
     * override, so each tracker object appears at most once.
     */
    private static final List<PageTracker> OPEN_PAGES = new ArrayList<>();

    private final String pageId;

    /**
     * 0 means not running; currentTimeMillis is positive, so a started page never reads 0.
     */
    private long enterTime;

    public PageTracker(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Whether the page has started and not ended yet.
     */
    public boolean isStarted() {
        return enterTime > 0;
    }

    public void start() {
        // Starting a page that is already running moves its start time forward, so the time before
        // the second start is not reported. The contains check keeps a duplicate entry out of the
        // list.
        enterTime = System.currentTimeMillis();
        synchronized (OPEN_PAGES) {
            if (!OPEN_PAGES.contains(this)) {
                OPEN_PAGES.add(this);
            }
        }
    }

    public void stop() {
        if (enterTime <= 0) {
            return;
        }
        long exitTime = System.currentTimeMillis();
        long startTime = enterTime;
        // The start time is cleared before sending, so a second stop finds 0 and returns without a
        // second report. Example: start at 1,000 and stop at 4,500 send enter 1,000, exit 4,500
        // and duration 3,500.
        enterTime = 0;
        synchronized (OPEN_PAGES) {
            OPEN_PAGES.remove(this);
        }
        Logger2.info(TAG, "page:" + pageId + ",duration:" + (exitTime - startTime));
        new HiAnalyticEvent(EVENT_PAGE_VISIT)
            .addString(ReportKeys.PAGE_ID, pageId)
            .addNumber(ReportKeys.ENTER_TIME, startTime)
            .addNumber(ReportKeys.EXIT_TIME, exitTime)
            .addNumber(ReportKeys.DURATION_TIME, exitTime - startTime)
            .send();
    }

    public void onPageStart() {
        start();
    }

    public void onPageEnd() {
        stop();
    }

    public void startTracking() {
        start();
    }

    public void stopTracking() {
        stop();
    }

    public void startTrack() {
        start();
    }

    public void endTrack() {
        stop();
    }

    public void end() {
        stop();
    }

    /**
     * Ends and reports every page that is still open.
     */
    public static void release() {
        List<PageTracker> pages;
        synchronized (OPEN_PAGES) {
            // The list is copied under the lock because stop removes each tracker from OPEN_PAGES;
            // looping over the list itself while stop shrinks it would throw
            // ConcurrentModificationException.
            pages = new ArrayList<>(OPEN_PAGES);
        }
        for (PageTracker page : pages) {
            page.stop();
        }
    }
}
