/*
 * Binds the views of activity_backup to typed fields. inflate builds the layout and passes its
 * root to bind, which looks up each required child by id and throws when one is missing. The root
 * must be a LinearLayout, and backupLayout is that same root, not a child.
 */
package com.callarix.shiftworkcal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** View binding of res/layout/activity_backup.xml, as the binding generator writes it. */
public final class ActivityBackupBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SwitchMaterial autoBackupSwitch;
    @NonNull
    public final MaterialButton backupButton;
    @NonNull
    public final LinearLayout backupLayout;

    private ActivityBackupBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial autoBackupSwitch,
            @NonNull MaterialButton backupButton, @NonNull LinearLayout backupLayout) {
        this.rootView = rootView;
        this.autoBackupSwitch = autoBackupSwitch;
        this.backupButton = backupButton;
        this.backupLayout = backupLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the root itself is returned while parent still
        // supplies its layout params. It is added to parent only on request, and then parent must
        // be non-null.
        View root = inflater.inflate(R.layout.activity_backup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBackupBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any missing view jump straight to the single throw, with id
        // still holding the id that failed.
        missingId:
        {
            id = R.id.autoBackupSwitch;
            SwitchMaterial autoBackupSwitch = rootView.findViewById(id);
            if (autoBackupSwitch == null) {
                break missingId;
            }
            id = R.id.backupButton;
            MaterialButton backupButton = rootView.findViewById(id);
            if (backupButton == null) {
                break missingId;
            }
            // The casts throw ClassCastException if the root is not a LinearLayout.
            LinearLayout backupLayout = (LinearLayout) rootView;
            return new ActivityBackupBinding((LinearLayout) rootView, autoBackupSwitch, backupButton, backupLayout);
        }
        // getResourceName gives the id in package:type/name form, for example ending in
        // id/backupButton when that view is absent.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
