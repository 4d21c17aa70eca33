/*
 * Shows the tutorial as swipeable pages, one per entry in the tutorial image array, with a page
 * indicator and a start button. The image TypedArray loaded in onCreate sets the page count and
 * lets onPageSelected tell when the last page is showing. A touch on that page, or a press of
 * start, ends the screen with RESULT_OK. onCreate also records in default shared preferences that
 * the tutorial was shown, along with the app's current version code.
 */
package com.callarix.shiftworkcal.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.ui.TutorialPageFragment;
import com.callarix.shiftworkcal.view.PagerIndicatorView;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TutorialActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
    TutorialPageFragment.OnTutorialPageTouchedListener {

    private HashMap viewCache;
    /**
     * True only while the selected page is the last one. It stays false until some page is
     * selected.
     */
    private boolean isLastPage;
    /**
     * Must be loaded in onCreate before the adapter or the page listener reads it; reading it
     * unset throws.
     */
    private TypedArray images;
    private static final String TAG = "TutorialActivity";
    public static final TutorialActivity.Companion companion = new TutorialActivity.Companion((DefaultConstructorMarker)null);


    /**
     * Static entry point for TutorialStartClickListener, which cannot reach the private
     * finishWithResult.
     */
    public static final void finishTutorial(TutorialActivity activity) {
        activity.finishWithResult();
    }

	/**
	 * Looks a view up once and serves later calls from the map. A null result is stored but still
	 * misses, so findViewById runs again next time.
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
    public void onTutorialPageTouched() {
        // Touches on earlier pages are ignored; only the last page ends the tutorial.
        if (isLastPage) {
            finishWithResult();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TypedArray typedArray = images;

        if (typedArray != null) {
            // With 4 images, selecting position 3 sets the flag, and positions 0 to 2 clear it.
            isLastPage = (position == typedArray.length() - 1);

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("images");
            throw null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loaded before the adapter is attached, because the adapter's getCount reads this array.
        TypedArray obtainTypedArray = getResources().obtainTypedArray(R.array.tutorial_image_array);
        Intrinsics.checkExpressionValueIsNotNull(obtainTypedArray, "resources.obtainTypedArr\u2026ray.tutorial_image_array)");
        this.images = obtainTypedArray;
        // requestWindowFeature has to run before setContentView; once content is added, the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tutorial);

        ViewPager viewPager = (ViewPager)findCachedViewById(ViewIds.pager);
        viewPager.setAdapter(new TutorialActivity.TutorialPagerAdapter(this.getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

        PagerIndicatorView pageIndicator = (PagerIndicatorView)findCachedViewById(ViewIds.pageIndicator);
        ViewPager pager = (ViewPager)findCachedViewById(ViewIds.pager);
        pageIndicator.setupWithViewPager(pager);

        PagerIndicatorView pageIndicator2 = (PagerIndicatorView)findCachedViewById(ViewIds.pageIndicator);
        ViewPager pager2 = (ViewPager)findCachedViewById(ViewIds.pager);
        pageIndicator2.addPageListener(pager2);

        MaterialButton startButton = (MaterialButton)findCachedViewById(ViewIds.startButton);
        startButton.setOnClickListener(new TutorialStartClickListener(this));

        PackageManager packageManager = this.getPackageManager();
        String packageName = this.getPackageName();
        int newVersionCode = 0;
        // If the package lookup fails, the version code stays 0 and 0 is what gets stored.
        try {
          newVersionCode = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        // Written when the tutorial opens, not when it finishes, so leaving early still counts as
        // shown. Each edit is applied on its own.
        sharedPreferences.edit().putBoolean("tutorial_shown", true).apply();
        sharedPreferences.edit().putInt("version_code", newVersionCode).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void finishWithResult() {
        // Reports RESULT_OK with no data intent to the activity that started this one, then
        // closes.
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * An inner class so that it can read the activity's images. It builds one page fragment per
     * image.
     */
    private final class TutorialPagerAdapter extends FragmentPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
        }

        @Override
        public int getCount() {
            TypedArray typedArray = images;
            if (typedArray != null) {
                // The page count equals the number of entries in the image array.
                return typedArray.length();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("images");
                throw null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            TutorialPageFragment tutorialPageFragment = new TutorialPageFragment();
            Bundle bundle = new Bundle();
            // Each page fragment receives only its index, under the "position" key.
            bundle.putInt("position", position);
            tutorialPageFragment.setArguments(bundle);
            return tutorialPageFragment;
        }

    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

}
