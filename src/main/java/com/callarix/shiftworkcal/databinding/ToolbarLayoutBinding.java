/*
 * Typed access to the shared toolbar layout, an AppBarLayout root holding a Toolbar. Screens that
 * include this layout reach it through bind on the included root, as the plan status binding does;
 * inflate builds a standalone copy.
 */
package com.callarix.shiftworkcal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.appbar.AppBarLayout;

/** View binding of res/layout/toolbar_layout.xml, as the binding generator writes it. */
public final class ToolbarLayoutBinding {
    @NonNull
    private final AppBarLayout rootView;
    /**
     * The only required child; a missing toolbar id makes bind throw NullPointerException.
     */
    @NonNull
    public final Toolbar toolbar;

    private ToolbarLayoutBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the returned view as the AppBarLayout root that bind
        // expects.
        View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        // A root other than an AppBarLayout fails here with ClassCastException, after the toolbar
        // lookup succeeded.
        return new ToolbarLayoutBinding((AppBarLayout) rootView, toolbar);
    }
}
