/*
 * Holds one device's table of monitor items and their listeners, with each read and write done
 * while synchronized on the listeners map, which MonitorClientImpl also locks. removeListener
 * takes a listener off all items and reports the items left empty; notifyChanged delivers a value
 * to the listeners of one item.
 */
package com.hihonor.heartstudykit.monitor;

import com.hihonor.heartstudykit.api.monitor.MonitorItem;
import com.hihonor.heartstudykit.api.monitor.MonitorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MonitorRegister {
    /**
     * Code outside this class must synchronize on this map before touching it or its lists, as
     * MonitorClientImpl does.
     */
    public Map<MonitorItem, ArrayList<MonitorListener>> listeners = new HashMap<>();

    public ArrayList<MonitorItem> removeListener(MonitorListener monitorListener) {
        ArrayList<MonitorItem> items = new ArrayList<>();
        synchronized(listeners) {
            for(MonitorItem key : listeners.keySet()) {
                ArrayList<MonitorListener> monitorListeners = listeners.get(key);
                if (monitorListeners == null) {
                    continue;
                }
                int len = monitorListeners.size();
                // Only the first equal entry in each list is removed, then the loop stops for that
                // item.
                for (int index = 0; index < len; ++ index) {
                    if (monitorListener.equals(monitorListeners.get(index))) {
                        monitorListeners.remove(index);
                        break;
                    }
                }
            }

            // Empty items are collected first and removed in a separate loop, since removing from
            // the HashMap while iterating its key set would throw ConcurrentModificationException.
            // Example: {WEAR:[A]} minus A returns [WEAR] and empties the map; {WEAR:[A,B]} minus A
            // returns an empty list.
            ArrayList<MonitorItem> needRemoveItem = new ArrayList<>();
            for (MonitorItem key : listeners.keySet()) {
                ArrayList<MonitorListener> monitorListeners = listeners.get(key);
                if (monitorListeners == null) {
                    continue;
                }
                if (monitorListeners.size() == 0) {
                    items.add(key);
                    needRemoveItem.add(key);
                }
            }
            for (MonitorItem key : needRemoveItem) {
                if (key != null) {
                    listeners.remove(key);
                }
            }

            return items;
        }
    }

    public void notifyChanged(MonitorItem monitorItem, long value) {
        synchronized(listeners) {
            if (!listeners.containsKey(monitorItem)) {
                return;
            }
            ArrayList<MonitorListener> listenerList = listeners.get(monitorItem);
            // Iterates a copy, so a listener that registers or unregisters on this thread during
            // onChanged, re-entering the held lock, does not break the loop; listeners run with
            // the lock held.
            for (MonitorListener listener : new ArrayList<MonitorListener>(listenerList)) {
                listener.onChanged(0, monitorItem, value);
            }
        }
    }
}
