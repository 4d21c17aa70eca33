/*
 * Forwards each page selection from a ViewPager to the indicator as its current item, ignoring
 * selections while the indicator's item count is still the -1 default.
 */
package com.callarix.shiftworkcal.view;

import androidx.viewpager.widget.ViewPager;

public final class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  final PagerIndicatorView pager;

  @Override
  public void onPageSelected(int position) {
    super.onPageSelected(position);
    if (this.pager.getItemCount() == PagerIndicatorView.Companion.getDefaultPosition()) {
      return;
    }
    this.pager.setCurrentItem(position);
  }

  PagerPageChangeListener(PagerIndicatorView pager) {
    this.pager = pager;
  }
}
