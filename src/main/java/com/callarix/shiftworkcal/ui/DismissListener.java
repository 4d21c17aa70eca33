/*
 * Restores a swiped user row when its dialog is dismissed, which happens for any button or a
 * cancel. The item at the stored adapter position gets swipe direction 0, and the row is rebound
 * so it redraws without the swipe state.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

import com.callarix.shiftworkcal.view.UserItem;

final class DismissListener implements DialogInterface.OnDismissListener {
    final UserListFragment fragment;
    final int position;

    DismissListener(UserListFragment userListFragment, int i) {
        this.fragment = userListFragment;
        this.position = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        UserItem userItem = (UserItem) UserListFragment.getFastItemAdapter(this.fragment).getItem(this.position);
        if (userItem != null) {
            userItem.setSwipedDirection(0);
        }
        if (this.position != -1) {
            UserListFragment.getFastItemAdapter(this.fragment).notifyItemChanged(this.position);
        }
    }
}
