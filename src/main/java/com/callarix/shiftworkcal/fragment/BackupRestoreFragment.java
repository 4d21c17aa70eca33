/*
 * Supplies the backup and restore screen by inflating its layout, and empties a map of looked-up
 * views once that view is destroyed.
 */
package com.callarix.shiftworkcal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.playstore.R;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public final class BackupRestoreFragment extends Fragment {
    // Cache of looked-up views, cleared when the view is destroyed
    private HashMap findViewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the inflated view to the container to
        // the fragment manager.
        return inflater.inflate(R.layout.fragment_backup_restore, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        // The map may never have been created, so clearing is skipped when it is null.
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }
    }
}
