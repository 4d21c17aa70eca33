/*
 * Screen that hosts ShiftPlanFragment for one user. onCreate takes the user from saved state, then
 * from the launching intent's "user_uuid" extra, then from the default user. It then either
 * creates the fragment or takes back the one restored after recreation. The done menu item asks
 * that fragment to show its create confirmation, and home closes the screen. onSaveInstanceState
 * writes the user's uuid under the same "user_uuid" key, so a recreated screen finds the same
 * user.
 */
package com.callarix.shiftworkcal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.ShiftPlanFragment;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShiftPlanActivity extends AppCompatActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Map from view id to view. It is created lazily on first use and filled by
     * findCachedViewById.
     */
    private HashMap viewCache;

    private User user;
    private ShiftPlanFragment shiftPlanFragment;


	/**
	 * Looks a view up once and serves later calls from the map. A null result from findViewById is
	 * stored but still counts as a miss, so the lookup runs again on the next call.
	 */
	public View findCachedViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(id, view);
		}
		return view;
	}


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        setContentView(R.layout.activity_default);

        // The toolbar must be installed as the action bar first, so that getSupportActionBar
        // returns it for the up-button settings below.
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar supportActionBar2 = getSupportActionBar();

        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowHomeEnabled(true);
        }


        User user;

        // On recreation, the uuid saved by onSaveInstanceState is used and the intent is not read
        // again.
        if (bundle != null) {
            user = User.findByUuid(bundle.getString("user_uuid"));
            // A uuid with no matching user makes this check throw, so the screen never runs with a
            // null user. The same check guards the intent path below.
            Intrinsics.checkExpressionValueIsNotNull(user, "User.getUser(userID)");

        } else {
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            Bundle extras = intent.getExtras();
            String userUuid = null;

            if (extras != null) {
                userUuid = extras.getString("user_uuid");
            }

            if (userUuid != null) {
                user = User.findByUuid(userUuid);

            } else {
                // Without a uuid extra, the user comes from User.getOrCreateDefault().
                user = User.getOrCreateDefault();

            }

            Intrinsics.checkExpressionValueIsNotNull(user, "if (userID != null) {\n  \u2026faultUser()\n            }");
        }

        this.user = user;

        User user2 = this.user;

        if (user2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            // Never reached, because the call above always throws.
            throw null;

        } else {
            // Kept in a field so the done menu action can reach the same fragment. A recreated
            // screen keeps the fragment that the fragment manager restored.
            if (bundle != null) {
                this.shiftPlanFragment = (ShiftPlanFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                return;
            }
            this.shiftPlanFragment = ShiftPlanFragment.Companion.newInstance(user2);
            // The fragment is added only on first creation, so no second fragment is stacked over
            // the one already restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, this.shiftPlanFragment).commit();
            return;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");

        getMenuInflater().inflate(R.menu.shift_plan_menu, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");

        if (menuItem.getItemId() == R.id.shift_plan_input_done) {
            // The done action is forwarded to the fragment. A missing fragment throws instead of
            // being ignored.
            if (this.shiftPlanFragment != null) {
                this.shiftPlanFragment.showCreateConfirmation();
                return true;

            } else {
                Intrinsics.throwUninitializedPropertyAccessException("shiftPlanFragment");
                throw null;
            }

        } else if (android.R.id.home == menuItem.getItemId()) {
            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");

        super.onSaveInstanceState(bundle);

        User user = this.user;

        if (user != null) {
            // Saved under the key that onCreate reads when it receives a non-null bundle.
            bundle.putString("user_uuid", user.uuid);

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("user");
            throw null;
        }
    }

    /**
     * Holds no members. The public constructor that takes a marker only delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
