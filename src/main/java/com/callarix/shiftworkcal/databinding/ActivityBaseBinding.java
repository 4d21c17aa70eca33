/*
 * Binds the views of activity_base to typed fields and wraps the toolbarLayout view in its own
 * ToolbarLayoutBinding. inflate builds the layout and passes its root to bind. bind checks each
 * required id in field order and throws on the first one missing, so it never returns a partly
 * bound object.
 */
package com.callarix.shiftworkcal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.button.MaterialButton;

/** View binding of res/layout/activity_base.xml, as the binding generator writes it. */
public final class ActivityBaseBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout contentView;
    @NonNull
    public final TextView googleAccountText;
    @NonNull
    public final TextView lastBackupDateText;
    @NonNull
    public final MaterialButton refreshButton;
    /**
     * Built in bind from the view found at toolbarLayout, through ToolbarLayoutBinding.bind.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private ActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout contentView,
            @NonNull TextView googleAccountText, @NonNull TextView lastBackupDateText,
            @NonNull MaterialButton refreshButton, @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.googleAccountText = googleAccountText;
        this.lastBackupDateText = lastBackupDateText;
        this.refreshButton = refreshButton;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so the root is returned while parent still supplies
        // its layout params.
        View root = inflater.inflate(R.layout.activity_base, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBaseBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out to the single throw below, and id keeps the id of the view
        // that failed.
        missingId:
        {
            id = R.id.contentView;
            ConstraintLayout contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }
            id = R.id.googleAccountText;
            TextView googleAccountText = rootView.findViewById(id);
            if (googleAccountText == null) {
                break missingId;
            }
            id = R.id.lastBackupDateText;
            TextView lastBackupDateText = rootView.findViewById(id);
            if (lastBackupDateText == null) {
                break missingId;
            }
            id = R.id.refreshButton;
            MaterialButton refreshButton = rootView.findViewById(id);
            if (refreshButton == null) {
                break missingId;
            }
            id = R.id.toolbarLayout;
            // Kept as a plain View and handed to ToolbarLayoutBinding.bind, which makes the nested
            // binding.
            View toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // Reached only after all five ids are found; the root cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new ActivityBaseBinding((LinearLayout) rootView, contentView, googleAccountText,
                    lastBackupDateText, refreshButton, ToolbarLayoutBinding.bind(toolbarLayout));
        }
        // For a missing refreshButton, the message ends with the id's name in
        // package:id/refreshButton form.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
