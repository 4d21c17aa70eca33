/*
 * Settings screen that hosts GoogleCalSyncPreferenceFragment under a toolbar with an up arrow.
 * onCreate sets the layout and toolbar, enables the home-as-up button, and adds the fragment only
 * on first creation. The up arrow finishes the activity.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.GoogleCalSyncPreferenceFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleCalSyncSettingsActivity extends AppCompatActivity {
    /**
     * Created lazily and maps a view id to the view found for it. A null lookup is stored, but
     * because null counts as a miss it is looked up again on the next call.
     */
    private HashMap viewCache;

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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_google_cal_sync_settings);
        ((Toolbar) findCachedViewById(ViewIds.toolbar)).setTitle(R.string.title_activity_google_cal_sync_settings);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowHomeEnabled(true);
        }
        // Runs only on first creation. After a recreate, the fragment manager restores the
        // existing fragment, and replacing it again would discard its state.
        if (bundle == null) {
            GoogleCalSyncPreferenceFragment googleCalSyncPreferenceFragment = new GoogleCalSyncPreferenceFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(beginTransaction, "supportFragmentManager.beginTransaction()");
            beginTransaction.replace(R.id.fragmentContainer, googleCalSyncPreferenceFragment, "");
            beginTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The up arrow closes this screen instead of navigating to a parent; other items get the
        // default handling.
        if (android.R.id.home == menuItem.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
