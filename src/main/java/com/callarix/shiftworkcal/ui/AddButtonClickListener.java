/*
 * Handles the floating add button by taking the fragment's loaded user and sending it down the
 * fragment's user-edit path.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class AddButtonClickListener implements View.OnClickListener {
    final ShiftPatternListFragment fragment;

    AddButtonClickListener(ShiftPatternListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ShiftPatternListFragment.onUserSelected(this.fragment, ShiftPatternListFragment.getUser(this.fragment));
    }
}
