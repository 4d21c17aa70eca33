package com.callarix.shiftworkcal.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callarix.shiftworkcal.view.UserItem;

/**
 * Tapping a user row opens editing for that row's User. The method always returns true.
 */
final class ItemClickListener<Item extends b.e.a.r<Object, RecyclerView.ViewHolder>> implements b.e.a.d.h_2<UserItem> {
    final UserListFragment adapter;

    ItemClickListener(UserListFragment userListFragment) {
        this.adapter = userListFragment;
    }

    @Override
    public final boolean a(View view, b.e.a.f_2<UserItem> itemAdapter, UserItem userItem, int i) {
        UserListFragment.onEditUser(this.adapter, userItem.getUser());
        return true;
    }
}
