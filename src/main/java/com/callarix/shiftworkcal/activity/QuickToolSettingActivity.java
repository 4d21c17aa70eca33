/*
 * Settings screen with a single switch for the quick tool. onCreate sets up the toolbar with an up
 * arrow, sets the switch from the "quick_tool" preference, and logs the opening for some flavors.
 * Only then does it attach QuickToolCheckListener, which saves and applies later changes.
 */
package com.callarix.shiftworkcal.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.holiday.NoOpLogger;
import com.callarix.shiftworkcal.playstore.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class QuickToolSettingActivity extends AppCompatActivity {
    private HashMap viewCache;

    /**
     * Returns the cached view for the id and calls findViewById on a miss; a null lookup is stored
     * but retried on the next call.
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_quick_tool_setting);
        ((Toolbar) findCachedViewById(ViewIds.toolbar)).setTitle(R.string.title_quick_tool_setting);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowHomeEnabled(true);
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The quick tool is enabled by default only in the playstore flavor
        boolean areEqual = Intrinsics.areEqual(Flavor.name, Flavor.PLAYSTORE);
        Switch quickToolSwitch = (Switch) findCachedViewById(ViewIds.quickToolSwitch);
        Intrinsics.checkNotNullExpressionValue(quickToolSwitch, "quickToolSwitch");
        // When the preference was never written, the switch shows the flavor default. For example,
        // on the playstore flavor it starts checked, and on the others it starts unchecked.
        quickToolSwitch.setChecked(defaultSharedPreferences.getBoolean("quick_tool", areEqual));
        // The opening is logged only for the AU or SOFTBANK flavors, and only when the launching
        // intent carries a "source" extra.
        if ((Intrinsics.areEqual(Flavor.name, Flavor.AU) || Intrinsics.areEqual(Flavor.name, Flavor.SOFTBANK)) && getIntent().getStringExtra("source") != null) {
            NoOpLogger.log(this, Flavor.name, "quicktoolsettings", null);
        }
        ((Switch) findCachedViewById(ViewIds.quickToolSwitch)).setOnCheckedChangeListener(new QuickToolCheckListener(this, defaultSharedPreferences));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The up arrow finishes this screen; other items get the default handling.
        if (android.R.id.home == menuItem.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
