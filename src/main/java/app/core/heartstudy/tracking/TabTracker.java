/*
 * Keeps one PageTracker per tab and the index of the shown tab, -1 when none, so at most one tab
 * page runs through this class at a time.
 */
package app.core.heartstudy.tracking;

import app.core.heartstudy.analytics.page.PageTracker;

/**
 * Page tracking of the home screen's tabs: one page id per tab, in tab order. Selecting a tab ends
 * the page of the tab shown before and starts the new one; selecting the shown tab again keeps its
 * page running. clear() ends the page of the shown tab.
 */
public class TabTracker {
    private final PageTracker[] pages;

    private int current = -1;

    public TabTracker(String[] pageIds) {
        pages = new PageTracker[pageIds.length];
        for (int i = 0; i < pageIds.length; i++) {
            pages[i] = new PageTracker(pageIds[i]);
        }
    }

    public void selectTab(int index) {
        // An index out of range is ignored and the shown page keeps running: with three tabs,
        // selectTab(5) changes nothing.
        if (index < 0 || index >= pages.length) {
            return;
        }
        // Because of the isStarted test, a shown tab whose page was ended elsewhere, such as by
        // PageTracker.release, starts again when it is selected again. Example: with tab 0 shown,
        // selectTab(2) ends and reports page 0 and starts page 2.
        if (index == current && pages[index].isStarted()) {
            return;
        }
        if (current >= 0) {
            pages[current].stop();
        }
        current = index;
        pages[index].start();
    }

    public void clear() {
        if (current >= 0) {
            pages[current].stop();
        }
        current = -1;
    }
}
