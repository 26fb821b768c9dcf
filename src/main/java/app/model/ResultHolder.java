/*
 * Carries a generic value with type, status, tag, timestamp, item list and label fields set
 * through setters; only the value and the status can be read back.
 */
package app.model;

import app.items.RecordItem;
import java.util.ArrayList;

/**
 * Wraps a result value with metadata (type, status, tag, timestamp, items).
 */
public class ResultHolder<T> {
    private int type;
    private int status;
    private String tag;
    private long timestamp;
    private ArrayList<RecordItem> items;
    private T value;

    public T getValue() {
        return this.value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(T value) {
        this.value = value;
    }

    private String label;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * holder.
     */
    public void setItems(ArrayList<RecordItem> items) {
        this.items = items;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
