/*
 * Typed access to the restore layout, a restore button inside a LinearLayout root. inflate builds
 * the layout and passes its root to bind, which looks up the button and throws with its resource
 * name when it is absent.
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

/** View binding of res/layout/restore.xml, as the binding generator writes it. */
public final class RestoreBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final MaterialButton restoreButton;
    /**
     * Same object as the root: the layout's root carries this id, so bind needs no lookup for it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    private RestoreBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton restoreButton,
            @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.restoreButton = restoreButton;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RestoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done separately and only when
        // asked.
        View root = inflater.inflate(R.layout.restore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RestoreBinding bind(@NonNull View rootView) {
        int id = R.id.restoreButton;
        MaterialButton restoreButton = rootView.findViewById(id);
        if (restoreButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // The root is passed twice, as rootView and as rootLayout, and must be a LinearLayout for
        // both casts.
        return new RestoreBinding((LinearLayout) rootView, restoreButton, (LinearLayout) rootView);
    }
}
