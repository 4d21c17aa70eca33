/*
 * Shows a user's shift patterns in a RecyclerView. Rows can be reordered by dragging or deleted by
 * swiping left, and the user or any pattern can be opened in an edit screen. onCreate loads the
 * user before onActivityCreated builds the list from that user's default company. A swipe opens a
 * confirm dialog, and that dialog's listener classes call back through the static helpers here to
 * delete or reset the row. Deletes and drops write each row's index into its pattern's sortNumber
 * and save it, and an updated result from the edit screen reloads the whole list.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.callarix.shiftworkcal.activity.ShiftEditActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.view.ShiftPatternItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeCallback;
import com.mikepenz.fastadapter_extensions.swipe.SimpleSwipeDragCallback;
import com.mikepenz.fastadapter_extensions.utilities.DragDropUtil;

public final class ShiftPatternListFragment extends Fragment implements ItemTouchCallback, SimpleSwipeCallback.ItemSwipeCallback {
    /**
     * Maps view ids to views found under getView(), so repeated lookups skip findViewById. It is
     * created lazily and cleared in onDestroyView.
     */
    private HashMap viewCache;

    public static final ShiftPatternListFragment.Companion Companion = new ShiftPatternListFragment.Companion((DefaultConstructorMarker)null);
    /**
     * Assigned only in setupList. Any access before onActivityCreated hits the
     * uninitialized-property check and throws.
     */
    private FastItemAdapter<ShiftPatternItem> fastItemAdapter;
    /**
     * The combined swipe-and-drag callback is built in setupList, and touchHelper attaches it to
     * the list.
     */
    private SimpleDragCallback touchCallback;
    private ItemTouchHelper touchHelper;
    /**
     * Set by loadUser in onCreate. createItems and the options menu read it, and both throw if it
     * is still unset.
     */
    private User user;

    /**
     * Static accessor used by the dialog listeners in this package. It throws if setupList has not
     * run yet.
     */
    public static final FastItemAdapter getFastItemAdapter(ShiftPatternListFragment fragment) {
        FastItemAdapter<ShiftPatternItem> adapter = fragment.fastItemAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        return adapter;
    }

    private final void setupList(Bundle bundle) {
        this.fastItemAdapter = new FastItemAdapter<>();
        FastItemAdapter<ShiftPatternItem> adapter = this.fastItemAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        // Loading the items needs the user, so loadUser must already have run in onCreate.
        adapter.add(this.createItems());
        FastAdapter baseAdapter = this.fastItemAdapter;
        if (baseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        baseAdapter.withOnClickListener(new PatternItemClickListener(this));
        FragmentActivity activity = this.getActivity();
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        // The divider follows the layout manager's orientation, which is vertical by default for a
        // LinearLayoutManager.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getActivity(), llm.getOrientation());
        RecyclerView listView = (RecyclerView)this.findCachedViewById(ViewIds.shiftListView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "shiftListView");
        listView.setLayoutManager(llm);
        listView = (RecyclerView)this.findCachedViewById(ViewIds.shiftListView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "shiftListView");
        listView.setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView)this.findCachedViewById(ViewIds.shiftListView)).addItemDecoration(itemDecoration);
        listView = (RecyclerView)this.findCachedViewById(ViewIds.shiftListView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "shiftListView");
        FastItemAdapter<ShiftPatternItem> listAdapter = this.fastItemAdapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        listView.setAdapter(listAdapter);
        listView = (RecyclerView)this.findCachedViewById(ViewIds.shiftListView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "shiftListView");
        // This icon and the red color below are drawn behind a row while it is being swiped.
        Drawable deleteIcon = ContextCompat.getDrawable(listView.getContext(), R.drawable.ic_delete_white_24dp);
        listView = (RecyclerView)this.findCachedViewById(ViewIds.shiftListView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "shiftListView");
        int backgroundColor = ContextCompat.getColor(listView.getContext(), R.color.md_red_900);
        // The fragment serves as both the drag and the swipe callback. Only LEFT swipes are
        // enabled, so itemSwiped receives ItemTouchHelper.LEFT as the direction.
        this.touchCallback = new SimpleSwipeDragCallback(this, this, deleteIcon, ItemTouchHelper.LEFT, backgroundColor);
        SimpleDragCallback callback = this.touchCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("touchCallback");
        }

        this.touchHelper = new ItemTouchHelper(callback);
        ItemTouchHelper helper = this.touchHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("touchHelper");
        }

        // Drag and swipe gestures reach the list only once the helper is attached.
        helper.attachToRecyclerView((RecyclerView)this.findCachedViewById(ViewIds.shiftListView));
        // When the fragment is recreated, the adapter restores its saved state from the bundle. On
        // first creation the bundle is null and nothing is restored.
        if (bundle != null) {
            FastAdapter savedAdapter = this.fastItemAdapter;
            if (savedAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            savedAdapter.withSavedInstanceState(bundle);
        }

    }

    /**
     * These static helpers let the package's listener classes reach private methods. This one is
     * reached from the delete dialog's confirm button.
     */
    public static final void onDeleteRequested(ShiftPatternListFragment fragment, int position) {
        fragment.deleteItem(position);
    }

    public static final void onPatternSelected(ShiftPatternListFragment fragment, ShiftPattern pattern) {
        fragment.editPattern(pattern);
    }

    /**
     * Reached from the add button, which passes in the loaded user.
     */
    public static final void onUserSelected(ShiftPatternListFragment fragment, User user) {
        fragment.editUser(user);
    }

    /**
     * Throws if loadUser has not run yet.
     */
    public static final User getUser(ShiftPatternListFragment fragment) {
        User currentUser = fragment.user;
        if (currentUser == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
        }

        return currentUser;
    }

    /**
     * Both edit paths use request code 100, which onActivityResult checks before reloading the
     * list.
     */
    private final void startEditActivity(Bundle bundle) {
        Intent intent = new Intent(this.getActivity(), ShiftEditActivity.class);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 100);
    }

    private final void editPattern(final ShiftPattern pattern) {
        Bundle bundle = new Bundle();
        // The edit screen receives either ShiftPatternUuid or UserUuid, depending on which path
        // started it.
        bundle.putString("ShiftPatternUuid", pattern.uuid);
        this.startEditActivity(bundle);
    }

    private final void editUser(final User user) {
        Bundle bundle = new Bundle();
        bundle.putString("UserUuid", user.uuid);
        this.startEditActivity(bundle);
    }

    /**
     * Builds one item per pattern, in the order listByCompany returns them. The list is empty when
     * the company has no patterns.
     */
    private final List<ShiftPatternItem> createItems() {
        List<ShiftPatternItem> shiftItemList = new ArrayList<>();
        User currentUser = this.user;
        if (currentUser == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
        }

        for (ShiftPattern pattern : ShiftPattern.listByCompany(currentUser.defaultCompany)) {
            Intrinsics.checkExpressionValueIsNotNull(pattern, "shiftPattern");
            shiftItemList.add(new ShiftPatternItem(pattern));
        }

        return shiftItemList;
    }

    /**
     * Deletes the pattern's events and then the pattern inside one ActiveAndroid transaction, then
     * removes the row and renumbers the rest. For example, deleting position 1 of three rows
     * leaves two rows, which are saved with sortNumber 0 and 1.
     */
    private final void deleteItem(int position) {
        FastAdapter adapter = this.fastItemAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        ShiftPattern pattern = ((ShiftPatternItem)adapter.getItem(position)).getShiftPattern();
        // endTransaction without setTransactionSuccessful rolls back. Because of this, the event
        // and pattern deletes commit together or not at all.
        ActiveAndroid.beginTransaction();
        try {
            Event.deleteByPattern(pattern);
            pattern.delete();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
            FastItemAdapter<ShiftPatternItem> itemAdapter = this.fastItemAdapter;
            if (itemAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            itemAdapter.getItemAdapter().remove(position);
            RecyclerView.Adapter recyclerAdapter = this.fastItemAdapter;
            if (recyclerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            recyclerAdapter.notifyItemRemoved(position);
            this.refreshPositions();
        }
    }

    /**
     * Chooses the user from the "UserUuid" argument. If there are no arguments or the key is
     * absent, it falls back to getOrCreateDefault.
     */
    private final void loadUser() {
        Bundle arg = this.getArguments();
        User loadedUser;
        String userUuid;
        if (arg == null) {
            loadedUser = User.getOrCreateDefault();
            Intrinsics.checkExpressionValueIsNotNull(loadedUser, "User.defaultUser()");
            this.user = loadedUser;
        } else {
            userUuid = arg.getString("UserUuid");
            if (userUuid != null) {
                loadedUser = User.findByUuid(userUuid);
            } else {
                loadedUser = User.getOrCreateDefault();
            }

            // Throws if findByUuid found no matching user.
            Intrinsics.checkExpressionValueIsNotNull(loadedUser, "if (userUuid != null) {\n…faultUser()\n            }");
            this.user = loadedUser;
        }

    }

    /**
     * Does nothing when the fragment has no activity. OK leads to deleteItem and Cancel does
     * nothing. The dismiss listener runs on every close, including the back button, and resets the
     * row's swipe state.
     */
    private final void showDeleteConfirm(final int position) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            AlertDialog confirmDialog = (new AlertDialog.Builder(activity)).setTitle(R.string.shift_edit).setMessage(R.string.delete_shift_pattern_confirm).setPositiveButton(R.string.ok, new DeletePatternConfirmListener(this, position)).setNegativeButton(R.string.cancel, NoOpClickListener.instance).setOnDismissListener(new PatternDismissListener(this, position)).create();
            confirmDialog.show();
        }

    }

    /**
     * Keeps the stored order in line with the screen by saving each row's index as its sortNumber.
     * For example, after row 2 of three is dragged to the top, the moved pattern saves 0 and the
     * other two save 1 and 2. Every row is saved, including rows whose position did not change.
     */
    private final void refreshPositions() {
        FastAdapter adapter = this.fastItemAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        // The count is read once before the loop.
        int itemCount = adapter.getItemCount();

        for (int index = 0; index < itemCount; ++index) {
            adapter = this.fastItemAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            ShiftPattern pattern = ((ShiftPatternItem)adapter.getItem(index)).getShiftPattern();
            pattern.sortNumber = index;
            pattern.save();
        }

        RecyclerView.Adapter recyclerAdapter = this.fastItemAdapter;
        if (recyclerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemTouchDropped(int fromPosition, int toPosition) {
        this.refreshPositions();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns null while no view exists, either before onCreateView or after the view is
     * destroyed. A null result from findViewById is stored too, so that id is looked up again on
     * the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public boolean itemTouchOnMove(int from, int to) {
        FastAdapter adapter = this.fastItemAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        ((ShiftPatternItem)adapter.getItem(from)).setDragging(true);
        FastItemAdapter<ShiftPatternItem> itemAdapter = this.fastItemAdapter;
        if (itemAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        DragDropUtil.onMove(itemAdapter.getItemAdapter(), from, to);
        return true;
    }

    @Override
    public void itemSwiped(int position, int direction) {
        FastAdapter adapter = this.fastItemAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        ((ShiftPatternItem)adapter.getItem(position)).setSwipeState(direction);
        this.showDeleteConfirm(position);
        RecyclerView.Adapter recyclerAdapter = this.fastItemAdapter;
        if (recyclerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
        }

        recyclerAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setupList(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for a result from the edit screen that carries isUpdated=true. A
        // result with no data leaves the list as it is.
        if (requestCode == 100 && data != null && data.getBooleanExtra("isUpdated", false)) {
            FastItemAdapter<ShiftPatternItem> itemAdapter = this.fastItemAdapter;
            if (itemAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            // Clearing the list and querying again picks up any patterns that were added, changed
            // or removed in the edit screen.
            itemAdapter.clear();
            itemAdapter = this.fastItemAdapter;
            if (itemAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            itemAdapter.add(this.createItems());
            RecyclerView.Adapter recyclerAdapter = this.fastItemAdapter;
            if (recyclerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fastItemAdapter");
            }

            recyclerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu makes the host call onCreateOptionsMenu. loadUser runs here so the
        // user is set before the menu and the list read it.
        this.setHasOptionsMenu(true);
        this.loadUser();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Old menu items are removed first. Only the default user gets shift_list_menu, and any
        // other user sees an empty menu.
        menu.clear();
        User currentUser = this.user;
        if (currentUser == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
        }

        boolean isDefaultUser = currentUser.isDefault;
        if (isDefaultUser) {
            inflater.inflate(R.menu.shift_list_menu, menu);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setTitle(R.string.shift_pattern_list);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shift_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops it from returning views of the destroyed hierarchy after a new
        // view is created.
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getView() is already set when onViewCreated runs, so the button lookup finds it.
        FloatingActionButton addButton = (FloatingActionButton)this.findCachedViewById(ViewIds.addButton);
        addButton.setOnClickListener(new AddButtonClickListener(this));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
