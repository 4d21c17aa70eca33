/*
 * Shows one dot per pager page in a horizontal row and marks the current page by checking its dot.
 * setItemCount rebuilds the dots and setCurrentItem updates which one is checked, so the count
 * must be set first for the check to land on a dot. setupWithViewPager copies the adapter's page
 * count and the pager's current page, and addPageListener keeps the selection in step with later
 * page changes through PagerPageChangeListener. The count and the current item both start at -1,
 * meaning not set up.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callarix.shiftworkcal.playstore.R;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PagerIndicatorView extends LinearLayout {
  public static final Companion Companion = new Companion();
  private static int defaultPosition = -1;
  private int currentItem;
  private int itemCount;

  /**
   * Replaces all children with itemCount dots of the square indicator size, each a text-less
   * CheckedTextView showing the indicator drawable. A count of 0, or the -1 default, yields no
   * dots.
   */
  private final void rebuildViews() {
    removeAllViews();
    int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.pager_indicator_size);
    LayoutParams layoutParams = new LayoutParams(dimensionPixelOffset, dimensionPixelOffset);
    // until excludes its end, so a count of 3 gives indices 0, 1 and 2.
    Iterable iterable = (Iterable)RangesKt.until(0, this.itemCount);
    List collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    Iterator iterator = iterable.iterator();

    while (iterator.hasNext()) {
      ((IntIterator)iterator).nextInt();
      CheckedTextView checkedTextView = new CheckedTextView(this.getContext());
      checkedTextView.setText((CharSequence)null);
      checkedTextView.setBackgroundResource(R.drawable.ic_indicator);
      collection.add(checkedTextView);
    }

    Iterator iterator1 = ((List)collection).iterator();

    while (iterator1.hasNext()) {
      View view = (View)iterator1.next();
      this.addView(view, layoutParams);
    }

  }

  private final void updateChecked() {
    // IntRange includes both ends, so this visits one index past the last dot; getChildAt returns
    // null there, and the instanceof check below skips it. For 3 dots and current item 1, indices
    // 0 to 3 leave dots 0 and 2 unchecked, check dot 1, and skip index 3.
    Iterable iterable = (Iterable)(new IntRange(0, this.itemCount));
    Collection collection = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10)));
    Iterator iterator = iterable.iterator();

    while (iterator.hasNext()) {
      int it = ((IntIterator)iterator).nextInt();
      View view = this.getChildAt(it);
      collection.add(view);
    }

    iterator = ((List)collection).iterator();
    int i = 0;

    while (iterator.hasNext()) {
      Object item = iterator.next();
      // i turns negative only after int overflow, which this guard reports.
      if (i < 0) {
        CollectionsKt.throwIndexOverflow();
      }

      View view = (View)item;
      int index = i++;
      if (!(view instanceof CheckedTextView)) {
        view = null;
      }

      CheckedTextView checkedTextView = (CheckedTextView)view;
      if (checkedTextView != null) {
        // A current item of -1, or one past the last dot, leaves every dot unchecked.
        boolean checked = index == this.currentItem;
        checkedTextView.setChecked(checked);
      }
    }

  }

  public final void addPageListener(ViewPager viewPager) {
    viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));
  }

  public final int getCurrentItem() {
    return this.currentItem;
  }

  public final int getItemCount() {
    return this.itemCount;
  }

  public final void setCurrentItem(int value) {
    this.currentItem = value;
    this.updateChecked();
  }

  public final void setItemCount(int value) {
    this.itemCount = value;
    this.rebuildViews();
  }

  public final void setupWithViewPager(ViewPager viewPager) {
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter != null) {
      this.setItemCount(adapter.getCount());
      this.setCurrentItem(viewPager.getCurrentItem());
    }

  }

  public PagerIndicatorView(Context context) {
    this(context, (AttributeSet)null, 0);
  }

  public PagerIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PagerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.currentItem = defaultPosition;
    this.itemCount = defaultPosition;
    this.setOrientation(LinearLayout.HORIZONTAL);
    this.setGravity(Gravity.CENTER_VERTICAL);
    // A transparent divider as wide as the large element spacing is drawn only between dots, so
    // they are spaced evenly with no gap at either end.
    this.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    GradientDrawable divider = new GradientDrawable();
    divider.setColor(Color.TRANSPARENT);
    int spacing = this.getResources().getDimensionPixelOffset(R.dimen.element_spacing_large);
    divider.setSize(spacing, 0);
    this.setDividerDrawable(divider);
    this.setDividerPadding(this.getResources().getDimensionPixelOffset(R.dimen.element_spacing_large));
  }

  public static final class Companion {
    public final int getDefaultPosition() {
      return PagerIndicatorView.defaultPosition;
    }

    private Companion() {
    }
  }
}
