/*
 * Hosts LicenseFragment in the shared activity_default layout, with the toolbar set as the action
 * bar and an Up arrow that finishes the activity. The fragment is added only on first creation.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.LicenseFragment;

/** Shows the open-source licences (LicenseFragment), opened from the settings screen. */
public final class LicenseInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_default);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar may return null; the check then skips the Up arrow instead of
        // crashing.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager restores the fragment itself.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new LicenseFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other items go to the default handling, which consumes nothing on its own here.
        return super.onOptionsItemSelected(item);
    }
}
