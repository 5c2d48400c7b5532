/*
 * Callback that delivers a new list of history entries together with the grouping mode to apply to
 * them.
 */
package app.history;

import java.util.List;

public interface HistoryListener {
    void onHistoryChanged(List<HistoryEntry> entries, HistoryAdapter.GroupMode mode);
}
