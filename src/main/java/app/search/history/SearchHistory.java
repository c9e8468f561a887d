/*
 * Contract for search keyword history: only clear and getAll are required, and the others default
 * to no-ops or zero.
 */
package app.search.history;

import java.util.List;

public interface SearchHistory {
    int MAX_SIZE = 8;

    default void save(List<String> history) {
        /*default empty*/
    }

    default void add(String keyword) {
         /*default empty*/
    }

    void clear();

    List<String> getAll();

    default int size() {
        return 0;
    }
}
