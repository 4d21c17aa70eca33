package com.callarix.shiftworkcal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callarix.shiftworkcal.view.ShiftPatternItem;

/**
 * A tap on a row opens the editor for that row's pattern. Returning true marks the click as
 * handled.
 */
final class ItemClickListener<Item extends b.e.a.r<Object, RecyclerView.ViewHolder>> implements b.e.a.d.h_2<ShiftPatternItem> {
    final ShiftPatternListFragment fragment;

    ItemClickListener(ShiftPatternListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(View view, b.e.a.f_2<ShiftPatternItem> adapter, ShiftPatternItem item, int i) {
        ShiftPatternListFragment.access$onPatternSelected(this.fragment, item.getShiftPattern());
        return true;
    }
}
