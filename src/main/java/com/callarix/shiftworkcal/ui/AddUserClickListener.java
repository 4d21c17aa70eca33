/*
 * Opens the user name dialog in add mode when the bound view is tapped, by passing a null user to
 * the owning list fragment.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

/**
 * ユーザ追加ボタンのタップで入力ダイアログを表示する。
 */
final class AddUserClickListener implements View.OnClickListener {
        AddUserClickListener(UserListFragment fragment) {
            this.fragment = fragment;
        }

        final UserListFragment fragment;

        @Override
        public final void onClick(View view) {
            UserListFragment.onEditUser(fragment, null);
        }
}
