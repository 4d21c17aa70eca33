/*
 * Saves the name typed into a user dialog. For an existing user it renames and saves that user;
 * with no user it creates a new User and hands it to UserListFragment.onAddUser. Either way, the
 * whole list is refreshed with notifyDataSetChanged. The name is stored exactly as typed, without
 * trimming.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.callarix.shiftworkcal.model.User;

final class SaveUserClickListener implements DialogInterface.OnClickListener {
    final UserListFragment fragment;
    final User user;
    final EditText nameInput;

    SaveUserClickListener(EditText editText, UserListFragment userListFragment, User user) {
        this.nameInput = editText;
        this.fragment = userListFragment;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        User user = this.user;
        if (user != null) {
            user.name = this.nameInput.getText().toString();
            this.user.save();
        } else {
            UserListFragment.onAddUser(this.fragment, User.create(this.nameInput.getText().toString()));
        }
        UserListFragment.getFastItemAdapter(this.fragment).notifyDataSetChanged();
    }
}
