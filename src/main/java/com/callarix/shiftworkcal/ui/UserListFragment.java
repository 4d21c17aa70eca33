/*
 * Shows all stored users in a list that can be reordered by dragging and whose rows can be swiped
 * to ask for deletion. After each add, removal or drop, every user's stored sortNumber is
 * rewritten to match its row index. The list is built in onActivityCreated from the stored users,
 * with click, drag and swipe handling attached. Listeners and dialogs reach the fragment through
 * the static helpers. Views are looked up through a cache that is emptied when the view is
 * destroyed.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.ActiveAndroid;
import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.view.UserItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;

import kotlin.text.StringsKt;

/**
 * ユーザ一覧画面。
 */
public final class UserListFragment extends Fragment implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {
    /**
     * Holds no state and has a private constructor; it only gives the class a static Companion
     * member.
     */
    public static final Companion Companion = new Companion();
    /**
     * Created in setupRecyclerView during onActivityCreated, so it is null before then;
     * onSaveInstanceState and the list methods rely on it being set.
     */
    private FastItemAdapter<UserItem> fastItemAdapter;
    /**
     * Built only when a context is available; it routes drag moves and left swipes to this
     * fragment and draws the delete icon and color resources behind a swiped row.
     */
    private SimpleDragCallback touchCallback;    // スワイプ用。
    private ItemTouchHelper touchHelper;    // ドラッグ用。
    /**
     * Maps view IDs to views under the fragment's root view; it is created on first use and
     * emptied in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    public static final FastItemAdapter getFastItemAdapter(UserListFragment fragment) {
        return fragment.fastItemAdapter;
    }

    /**
     * データを表示するリストビューを初期化する。
     */
    private final void setupRecyclerView(Bundle savedInstanceState) {
        // A new adapter is made on each call and filled in the order User.getAll returns; the
        // saved list state is applied only after the rows are added.
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.add(loadUsers());
        fastItemAdapter.withOnClickListener(new ItemClickListener(this));
        // 各項目の区切り線
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                linearLayoutManager.getOrientation());
        RecyclerView userListView = (RecyclerView) findCachedViewById(ViewIds.userListView);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        userListView.setLayoutManager(linearLayoutManager);
        userListView.setItemAnimator(itemAnimator);
        userListView.addItemDecoration(dividerItemDecoration);
        userListView.setAdapter(fastItemAdapter);
        Context context = getContext();
        if (context != null) {
            Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp);
            int background = ContextCompat.getColor(context, R.color.md_red_900);
            // Passing this twice registers the fragment for both drag moves and swipes; only the
            // left swipe direction is enabled.
            touchCallback = new SimpleSwipeDragCallback(this, this, icon, ItemTouchHelper.LEFT, background);
        }
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView((RecyclerView) findCachedViewById(ViewIds.userListView));
        // リストの表示状態を復元する。
        if (savedInstanceState != null) {
            fastItemAdapter.withSavedInstanceState(savedInstanceState);
        }
    }

    /**
     * スワイプ後の削除要求に応じて、そのアイテムを表す項目を消す。
     */
    public static final void onRemoveRequested(UserListFragment fragment, int position) {
        // The position is an adapter position; the user at that row, its events and the row itself
        // are removed, and the remaining rows are renumbered.
        fragment.removeUserAt(position);
    }

    /**
     * 要求に従ってユーザを追加する。
     */
    public static final void onAddUser(UserListFragment fragment, User user) {
        fragment.addUser(user);
    }

    /**
     * ユーザの追加・編集ダイアログを表示する。
     */
    public static final void onEditUser(UserListFragment fragment, User user) {
        // A null user opens the dialog with an empty field for adding; a non-null user fills the
        // field with its current name.
        fragment.showUserNameDialog(user);
    }

    /**
     * 指定されたユーザを追加し、並び順を保存する。
     */
    private final void addUser(User user) {
        // The new row is appended last, so saveSortOrder gives it a sortNumber equal to the old
        // row count, for example 3 when three users were listed.
        fastItemAdapter.add(new UserItem(user));
        saveSortOrder();
    }

    /**
     * 全ユーザの項目を返す。
     */
    private final List<UserItem> loadUsers() {
        List<UserItem> users = new ArrayList<>();
        for (User user : User.getAll()) {
            users.add(new UserItem(user));
        }
        return users;
    }

    /**
     * 指定ユーザを削除する。
     */
    private final void removeUserAt(int index) {
        // The user is read from the row first, because the row is removed later in this method.
        User user = ((UserItem) fastItemAdapter.getItem(index)).getUser();
        // The user's events and the user are deleted in one transaction; it is marked successful
        // only if both deletes return normally.
        ActiveAndroid.beginTransaction();
        try {
            // ユーザとユーザに紐づくスケジュールを削除する。
            Event.deleteByUser(user);
            user.delete();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
            // These steps run in finally, so the row leaves the list and the order is saved even
            // when a delete throws; any exception then propagates to the caller.
            fastItemAdapter.getItemAdapter().remove(index);
            fastItemAdapter.notifyItemRemoved(index);
            saveSortOrder();
        }
    }

    /**
     * ユーザ名入力ダイアログを表示する。
     */
    private final void showUserNameDialog(User user) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            EditText editText = new EditText(activity);
            editText.setSingleLine();
            editText.requestFocus();
            if (user != null) {
                editText.setText(user.name);
            }

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.input_user_name)
                    .setView(editText)
                    .setPositiveButton(R.string.ok,
                            new SaveUserClickListener(editText, this, user))
                    .setNegativeButton(R.string.cancel,
                            EmptyClickListener.instance)
                    .create();

            editText.addTextChangedListener(new DialogTextWatcher(dialog));

            // Asking for a visible soft input state opens the keyboard together with the dialog.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            // The dialog must be shown before its OK button is fetched, because AlertDialog
            // creates its buttons when shown. An add dialog starts with OK disabled; editing a
            // non-blank name starts with it enabled.
            dialog.show();
            // 空文字の場合はOKボタンを無効にする。
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!StringsKt.isBlank(editText.getText()));
        }
    }

    /**
     * ユーザの現在並び順をDB保存する。
     */
    private final void saveSortOrder() {
        // Sets each row's sortNumber to its current index and saves that user, so rows A, B and C
        // get 0, 1 and 2.
        int itemCount = fastItemAdapter.getItemCount();
        for (int index = 0; index < itemCount; index++) {
            User user = ((UserItem) fastItemAdapter.getItem(index)).getUser();
            user.sortNumber = index;
            user.save();
        }
        fastItemAdapter.notifyAdapterDataSetChanged();
    }

    /**
     * アイテムを削除する場合のダイアログを表示する。
     */
    private final void showDeleteDialog(int index) {
        // Nothing is shown when the fragment is not attached to an activity. Both the confirm
        // listener and the dismiss listener receive the swiped row's index.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.delete_user)
                    .setMessage(R.string.delete_user_confirm)
                    .setPositiveButton(R.string.ok,
                            new DeleteUserConfirmListener(this, index))
                    .setNegativeButton(R.string.cancel,
                            NoOpClickListener.instance)
                    .setOnDismissListener(new DismissListener(this, index))
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Called when a drag ends; itemTouchOnMove has already moved the rows, so only the new order
     * needs saving.
     */
    @Override
    public void itemTouchDropped(int from, int to) {
        saveSortOrder();
    }

    /**
     * ビューIDに対応するビューをキャッシュ付きで返す。
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A stored null counts as a miss, so a view that was not found before is searched for
        // again on the next call.
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            // When there is no root view, such as before onCreateView or after the view is
            // destroyed, null is returned and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearViewCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public boolean itemTouchOnMove(int from, int to) {
        // A move whose target is position 0 is refused and leaves the rows unmoved, so no row can
        // be dragged into the first slot.
        if (to == 0) {
            return false;
        }
        ((UserItem) fastItemAdapter.getItem(from)).setDragged(true);
        DragDropUtil.onMove(fastItemAdapter.getItemAdapter(), from, to);
        return true;
    }

    @Override
    public void itemSwiped(int position, int direction) {
        ((UserItem) fastItemAdapter.getItem(position)).setSwipedDirection(direction);
        showDeleteDialog(position);
        fastItemAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is set up here because findCachedViewById needs getView to return the inflated
        // layout, which exists by this point.
        setupRecyclerView(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.user_list);
        }

        // The layout is inflated without attaching it to the container, because the fragment
        // framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_user_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops references to the destroyed views, so a recreated view
        // hierarchy is looked up fresh.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the list state in the bundle that setupRecyclerView later passes to
        // withSavedInstanceState; this step needs the adapter to exist.
        fastItemAdapter.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The cached lookup of the add button below works here because the fragment's view is
        // already set when onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);

        // ユーザ追加ボタンにタップ時のリスナを登録する。
        ((FloatingActionButton) findCachedViewById(ViewIds.addButton))
                .setOnClickListener(new AddUserClickListener(this));
    }

    public static final class Companion {
        private Companion() {}
    }

}
