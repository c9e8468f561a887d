/*
 * Keeps one PageTracker per page id, found by its position in the array, and at most one of them
 * running at a time.
 */
package app.core.heart.report;

import app.core.heartstudy.analytics.page.PageTracker;

/**
 * Page tracking of a screen that shows one of several pages (the detect screens: one page id per
 * detect type). add(index) ends the page shown before and starts the page of that index; an index
 * without a page id ends the shown page only. onPageEnd() ends the page shown.
 */
public class PageGroupTracker {
    private final PageTracker[] pages;

    /**
     * -1 while no page is shown; onPageEnd sets it back to -1, so a repeated end does nothing.
     */
    private int current = -1;

    public PageGroupTracker(String[] pageIds) {
        pages = new PageTracker[pageIds.length];
        for (int i = 0; i < pageIds.length; i++) {
            pages[i] = new PageTracker(pageIds[i]);
        }
    }

    /**
     * The shown page always ends first, so add(2) while page 2 is shown reports that visit and
     * starts a new one. add(-1), or an index past the end, leaves nothing shown.
     */
    public void add(int index) {
        onPageEnd();
        if (index >= 0 && index < pages.length) {
            current = index;
            pages[index].start();
        }
    }

    public void onPageEnd() {
        if (current >= 0) {
            pages[current].stop();
        }
        current = -1;
    }
}
