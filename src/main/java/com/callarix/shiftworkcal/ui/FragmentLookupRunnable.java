/*
 * Reconnects an IconGridFragment child, found by tag in the dialog's child fragment manager, to
 * the dialog as its listener.
 */
package com.callarix.shiftworkcal.ui;

import androidx.fragment.app.Fragment;

final class FragmentLookupRunnable implements Runnable {
    final IconInputDialogFragment fragment;
    final String tag;

    FragmentLookupRunnable(IconInputDialogFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void run() {
        // getChildFragmentManager throws IllegalStateException when the fragment is not attached;
        // the run is then skipped without effect.
        try {
            Fragment findFragmentByTag = this.fragment.getChildFragmentManager().findFragmentByTag(this.tag);
            // A fragment of any other type under the tag is treated as absent.
            if (!(findFragmentByTag instanceof IconGridFragment)) {
                findFragmentByTag = null;
            }
            IconGridFragment iconGridFragment = (IconGridFragment) findFragmentByTag;
            if (iconGridFragment != null) {
                iconGridFragment.setListener(this.fragment);
            }
        } catch (IllegalStateException unused) {
        }
    }
}
