/*
 * Holds mutable session metadata behind the EventRecord.Info getters. Each getter returns its
 * public field and each setter writes it, so writing a field directly and calling its setter have
 * the same effect. Fields not yet set keep sentinel values: "unknown" for name and status, -1 for
 * priority, count and both millis, and an empty title.
 */
package app.evrovia.event;

import java.util.ArrayList;
import java.util.List;

public class SessionInfo extends EventRecord.Info {
    /**
     * The reference is final; addLabel and addLabels append to it, keeping duplicates in the order
     * they were added.
     */
    public final List<String> labels = new ArrayList<>();
    public String title = "";
    public String status = "unknown";
    public int priority = -1;
    public long startMillis = -1L;
    public long endMillis = -1L;
    public String name = "unknown";
    public int count = -1;

    @Override
    public List<String> getLabels() {
        // Returns the live list rather than a copy, so a caller that modifies it changes this
        // record.
        return labels;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public long getStartMillis() {
        return startMillis;
    }

    @Override
    public long getEndMillis() {
        return endMillis;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void addLabel(String label) {
        labels.add(label);
    }

    public void addLabels(List<String> labels) {
        this.labels.addAll(labels);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setEndMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
