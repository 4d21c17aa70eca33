/*
 * Hosts the premium recommendation fragment in the shared activity_default layout, with the
 * toolbar set as the action bar and an Up arrow that finishes the activity. MainActivity opens it
 * from the banner's purchase callback, and the fragment is added only on first creation.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.PremiumRecommendFragment;

/**
 * Recommends the premium plan (PremiumRecommendFragment), opened where a function needs the
 * ad-free plan.
 */
public final class PremiumRecommendActivity extends AppCompatActivity {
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
            // Companion is how Java reaches newInstance on the Kotlin fragment's companion object.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, PremiumRecommendFragment.Companion.newInstance())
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
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
