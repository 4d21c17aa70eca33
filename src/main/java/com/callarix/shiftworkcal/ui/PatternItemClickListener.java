/*
 * FastAdapter row-click handler for the shift pattern list: it takes the tapped ShiftPatternItem
 * and passes its ShiftPattern, with the fragment, to the static
 * ShiftPatternListFragment.onPatternSelected.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callarix.shiftworkcal.view.ShiftPatternItem;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

/**
 * A tap on a row opens the editor for that row's pattern. Returning true marks the click as
 * handled.
 */
final class PatternItemClickListener<Item extends IItem<Object, RecyclerView.ViewHolder>> implements OnClickListener<ShiftPatternItem> {
    final ShiftPatternListFragment fragment;

    PatternItemClickListener(ShiftPatternListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onClick(View view, IAdapter<ShiftPatternItem> adapter, ShiftPatternItem item, int i) {
        // The view, the adapter and the position are not consulted; only the item's pattern
        // decides what is opened.
        ShiftPatternListFragment.onPatternSelected(this.fragment, item.getShiftPattern());
        return true;
    }
}
