// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The data sets shown by one chart. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        this.dataSets = new ArrayList<T>();
        if (dataSets != null) {
            for (T set : dataSets) if (set != null) this.dataSets.add(set);
        }
    }

    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    /** Total number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** Largest y value over all non-empty data sets, or 0 when there are no entries. */
    public float getYMax() {
        float max = 0f;
        boolean first = true;
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) continue;
            max = first ? set.getYMax() : Math.max(max, set.getYMax());
            first = false;
        }
        return max;
    }
}
