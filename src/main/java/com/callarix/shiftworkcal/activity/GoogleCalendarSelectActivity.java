/*
 * Screen that hosts CalendarListFragment and offers two menu actions, adding a calendar and
 * refreshing the list. Each action first shows a confirmation dialog, and the OK buttons are
 * handled by CreateCalendarClickListener and CalendarLaunchClickListener. Any result for request
 * code 1000 shows the refresh dialog again. The listeners reach isIntentResolvable through the
 * static accessor.
 */
package com.callarix.shiftworkcal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.CalendarListFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GoogleCalendarSelectActivity extends AppCompatActivity {
    /**
     * Holds no members.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Created lazily by findCachedViewById and maps a view id to the view found for it.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final boolean isIntentResolvable(Context context, Intent intent) {
        // True when at least one activity can handle the intent; flags 0 means no extra filtering
        // of the matches.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    // Gives the listeners in this package access to the intent check.
    public static final boolean isIntentResolvableFor(GoogleCalendarSelectActivity activity, Context context, Intent intent) {
        return activity.isIntentResolvable(context, intent);
    }

    private final void showAddCalendarDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.add_calendar)).setMessage(getString(R.string.add_calendar_message)).setPositiveButton(getString(R.string.ok), new CreateCalendarClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    private final void showRefreshDialog() {
        // The Cancel button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.refresh_calendar_list)).setMessage(getString(R.string.refresh_calendar_message)).setPositiveButton(getString(R.string.ok), new CalendarLaunchClickListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * Returns the cached view for the id and calls findViewById on a miss. A null lookup is stored
     * but retried on the next call, since null counts as a miss.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 reopens the refresh dialog whatever the result code is, so the user is
        // prompted again after coming back. Other codes go to the superclass.
        if (requestCode == 1000) {
            showRefreshDialog();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        ((Toolbar) findCachedViewById(ViewIds.toolbar)).setTitle(R.string.title_activity_google_calendar_select);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowHomeEnabled(true);
        }
        // The fragment is added only on first creation, so a recreate does not stack a second copy
        // over the restored one.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, CalendarListFragment.Companion.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from an earlier inflation from being duplicated.
        if (menu != null) {
            menu.clear();
        }
        getMenuInflater().inflate(R.menu.calendar_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Handled items return true, and unknown ids fall through to the superclass.
        if (android.R.id.home == menuItem.getItemId()) {
            finish();
        } else if (menuItem.getItemId() == R.id.add_calendar) {
            showAddCalendarDialog();
        } else if (menuItem.getItemId() == R.id.open_calendar_app) {
            showRefreshDialog();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }
}
