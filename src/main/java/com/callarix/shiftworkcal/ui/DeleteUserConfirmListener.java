/*
 * Keeps a fragment and a row index from construction and passes both to the static
 * UserListFragment.onRemoveRequested on every click.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;

/**
 * Dialog button that asks the fragment to remove the user at the position captured when the dialog
 * was built.
 */
final class DeleteUserConfirmListener implements DialogInterface.OnClickListener {
    final UserListFragment fragment;
    final int position;

    DeleteUserConfirmListener(UserListFragment userListFragment, int i) {
        this.fragment = userListFragment;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and the clicked button index are ignored, so any button this listener is set
        // on removes the user.
        UserListFragment.onRemoveRequested(this.fragment, this.position);
    }
}
