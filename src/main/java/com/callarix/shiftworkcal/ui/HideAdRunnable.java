/*
 * Delayed action posted by RemoveAdClickListener. It toggles the banner back only if the
 * fragment's view still exists, so a destroyed view is never touched.
 */
package com.callarix.shiftworkcal.ui;

import com.callarix.shiftworkcal.ViewIds;

final class HideAdRunnable implements Runnable {
    final RemoveAdClickListener parent;

    HideAdRunnable(RemoveAdClickListener removeAdClickListener) {
        this.parent = removeAdClickListener;
    }

    @Override
    public final void run() {
        if (this.parent.fragment.findViewById(ViewIds.adBaseView) != null) {
            AdBannerFragment.onAdCloseToggled(this.parent.fragment);
        }
    }
}
