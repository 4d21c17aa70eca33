/*
 * Lists the device's calendars so the user can pick the one shift events are synced to. A loader
 * from CalendarSync fills a SimpleCursorAdapter with each calendar's display name and account
 * name. This fragment also acts as the view binder, painting the currently chosen calendar blue.
 * The saved choice is read from default preferences in onActivityCreated. Tapping a row goes
 * through CalendarPickerListener, whose dialog button (CalendarSelectListener) calls
 * saveCalendarSelection, which stores the choice, syncs or deletes events, and finishes the
 * activity.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.callarix.shiftworkcal.CalendarColumn;
import com.callarix.shiftworkcal.CalendarSync;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CalendarListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, SimpleCursorAdapter.ViewBinder {
    public static final Companion Companion = new Companion(null);
    /**
     * Created in onViewCreated. The accessors throw the uninitialized-property exception if they
     * are used before then.
     */
    SimpleCursorAdapter cursorAdapter;
    /**
     * Id of the calendar chosen for sync, or 0 when none has been saved. setViewValue compares it
     * with each row's ID column.
     */
    int selectedId;
    /**
     * Text colours of the first display-name view that gets bound. They are used to restore rows
     * that are not the selected one.
     */
    private android.content.res.ColorStateList defaultTextColors;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CalendarListFragment newInstance() {
            return new CalendarListFragment();
        }
    }

    /**
     * Static accessor for helper classes. It throws rather than returning null when called before
     * onViewCreated.
     */
    public static final SimpleCursorAdapter getCursorAdapter(CalendarListFragment fragment) {
        SimpleCursorAdapter simpleCursorAdapter = fragment.cursorAdapter;
        if (simpleCursorAdapter != null) {
            return simpleCursorAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("simpleCursorAdapter");
        throw null;
    }

    /**
     * Writes the id and name only when the id differs from the current choice. It then always
     * syncs or deletes events, based on the sync_to_google_cal flag read at the start, and
     * finishes the host activity. Example: picking the already selected calendar with sync on
     * writes nothing but still runs syncAllEventsToCalendar.
     */
    private final void saveCalendarSelection(int calendarId, String calendarName) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean syncEnabled = defaultSharedPreferences.getBoolean("sync_to_google_cal", false);
        if (calendarId != this.selectedId) {
            this.selectedId = calendarId;
            defaultSharedPreferences.edit().putInt("sync_google_cal_id", calendarId).apply();
            defaultSharedPreferences.edit().putString("sync_google_cal_name", calendarName).apply();
        }
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            ShiftEventManager shiftEventManager = new ShiftEventManager(context);
            if (syncEnabled) {
                shiftEventManager.syncAllEventsToCalendar();
            } else {
                shiftEventManager.deleteSyncedEventsFromCalendar();
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Static entry point for CalendarSelectListener, since saveCalendarSelection is private.
     */
    public static final void selectCalendar(CalendarListFragment fragment, int calendarId, String calendarName) {
        fragment.saveCalendarSelection(calendarId, calendarName);
    }

    public static final int getSelectedId(CalendarListFragment fragment) {
        return fragment.selectedId;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The two columns map, in order, to text1 and text2 of the built-in two-line list item.
        String[] columns = {"calendar_displayName", "account_name"};
        this.cursorAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null, columns, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        SimpleCursorAdapter simpleCursorAdapter = this.cursorAdapter;
        if (simpleCursorAdapter != null) {
            simpleCursorAdapter.setViewBinder(this);
            LoaderManager instance = LoaderManager.getInstance(this);
            Intrinsics.checkExpressionValueIsNotNull(instance, "LoaderManager.getInstance(this)");
            // Uses loader id 0 with no arguments. The adapter starts with a null cursor until
            // onLoadFinished swaps one in.
            instance.initLoader(0, null, this);
            SimpleCursorAdapter simpleCursorAdapter2 = this.cursorAdapter;
            if (simpleCursorAdapter2 != null) {
                setListAdapter(simpleCursorAdapter2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("simpleCursorAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("simpleCursorAdapter");
            throw null;
        }
    }

    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_calendar_list, viewGroup, false);
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        int calendarId = cursor.getInt(CalendarColumn.ID.getIndex());
        if (columnIndex == CalendarColumn.DISPLAY_NAME.getIndex()) {
            TextView textView = (TextView) view;
            textView.setText(cursor.getString(columnIndex));
            // highlight the calendar currently chosen for sync; a reused row gets its own colour
            // back
            if (this.defaultTextColors == null) {
                this.defaultTextColors = textView.getTextColors();
            }
            if (calendarId == this.selectedId) {
                textView.setTextColor(Color.BLUE);
            } else {
                textView.setTextColor(this.defaultTextColors);
            }
            return true;
        } else if (columnIndex != CalendarColumn.ACCOUNT_NAME.getIndex()) {
            return false;
        } else {
            ((TextView) view).setText(cursor.getString(columnIndex));
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Reads the saved sync calendar id, which defaults to 0 when nothing has been stored.
        this.selectedId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("sync_google_cal_id", 0);
        ListView listView = getListView();
        Intrinsics.checkExpressionValueIsNotNull(listView, "listView");
        // Row clicks go to CalendarPickerListener, which receives this fragment as its owner.
        listView.setOnItemClickListener(new CalendarPickerListener(this));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            return CalendarSync.INSTANCE.createCalendarLoader(context);
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(loader, "loader");
        SimpleCursorAdapter simpleCursorAdapter = this.cursorAdapter;
        if (simpleCursorAdapter != null) {
            simpleCursorAdapter.swapCursor(cursor);
            if (cursor != null && cursor.getCount() == 0) {
                Snackbar.make(getListView(), R.string.no_calendar, Snackbar.LENGTH_LONG).show();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("simpleCursorAdapter");
        throw null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Intrinsics.checkParameterIsNotNull(loader, "loader");
        SimpleCursorAdapter simpleCursorAdapter = this.cursorAdapter;
        if (simpleCursorAdapter != null) {
            simpleCursorAdapter.swapCursor(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("simpleCursorAdapter");
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Intrinsics.checkParameterIsNotNull(listView, "parent");
        Intrinsics.checkParameterIsNotNull(view, "view");
    }
}
