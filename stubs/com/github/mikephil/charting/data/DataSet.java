// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colours and value-text options. */
public abstract class DataSet<T extends Entry> {
    /** Colour used when setColors was never called (or given an empty list). */
    public static final int DEFAULT_COLOR = 0xFF8CEAFF;

    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private IValueFormatter valueFormatter;
    private float valueTextSize = 17f;
    private boolean highlightEnabled = true;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(DEFAULT_COLOR);
    }

    public List<T> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }
    public String getLabel() { return label; }

    /** Largest y value, or 0 when there are no entries. */
    public float getYMax() {
        // No entries gives 0 here; the library leaves its maximum at -Float.MAX_VALUE.
        float max = 0f;
        for (int i = 0; i < entries.size(); i++) {
            float y = entries.get(i).getY();
            max = i == 0 ? y : Math.max(max, y);
        }
        return max;
    }

    public void setColors(List<Integer> colors) { this.colors = colors == null ? new ArrayList<Integer>() : colors; }
    public List<Integer> getColors() { return colors; }

    /** Colour for entry {@code index}; the colour list repeats when shorter than the entries. */
    public int getColor(int index) {
        return colors.isEmpty() ? DEFAULT_COLOR : colors.get(index % colors.size());
    }

    /**
     * Unset gives null here; the library hands back a default formatter.
     */
    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }

    /** The formatter last set, or null. */
    public IValueFormatter getValueFormatter() { return valueFormatter; }

    /** Value text size in dp. */
    public void setValueTextSize(float size) { valueTextSize = size; }
    /**
     * Returns dp as set; the library converts to pixels on set and returns pixels.
     */
    public float getValueTextSize() { return valueTextSize; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
}
