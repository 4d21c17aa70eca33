/*
 * FastAdapter click handler for the user list that opens the editor for the tapped item's user
 * through UserListFragment.onEditUser. Returning true marks the click as consumed, so no further
 * click handling runs for it.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callarix.shiftworkcal.view.UserItem;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

final class ItemClickListener<Item extends IItem<Object, RecyclerView.ViewHolder>> implements OnClickListener<UserItem> {
    final UserListFragment fragment;

    ItemClickListener(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final boolean onClick(View view, IAdapter<UserItem> itemAdapter, UserItem userItem, int i) {
        UserListFragment.onEditUser(this.fragment, userItem.getUser());
        return true;
    }
}
