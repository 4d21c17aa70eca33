/*
 * Runs when the delete-confirm dialog closes, after a confirm or a cancel. It clears the swipe
 * state of the item at its stored position and redraws that row, so a swiped row returns to its
 * normal look.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import com.callarix.shiftworkcal.view.ShiftPatternItem;
import com.mikepenz.fastadapter.FastAdapter;

final class PatternDismissListener implements DialogInterface.OnDismissListener {
    final ShiftPatternListFragment fragment;
    final int position;

    PatternDismissListener(ShiftPatternListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        FastAdapter adapter = ShiftPatternListFragment.getFastItemAdapter(this.fragment);
        ShiftPatternItem item = (ShiftPatternItem)adapter.getItem(this.position);
        // Only an existing item gets its swipe state reset.
        if (item != null) {
            item.setSwipeState(0);
        }

        // -1 is RecyclerView.NO_POSITION, and no row is redrawn for it.
        if (this.position != -1) {
            ShiftPatternListFragment.getFastItemAdapter(this.fragment).notifyItemChanged(this.position);
        }

    }
}
