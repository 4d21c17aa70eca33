/*
 * Holds typed references to the views of the plan status screen so callers skip findViewById.
 * Either inflate builds the layout and hands its root to bind, or bind takes a root that is
 * already inflated. bind looks up each required view once, wraps the two included layouts in their
 * own bindings, and throws at once when any id is absent; the finished object never changes.
 */
package com.callarix.shiftworkcal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callarix.shiftworkcal.playstore.R;

/** View binding of res/layout/activity_plan_status.xml, as the binding generator writes it. */
public final class ActivityPlanStatusBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final LinearLayout mainContent;
    @NonNull
    public final PremiumPlanViewBinding premiumPlanView;
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private ActivityPlanStatusBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainer,
            @NonNull LinearLayout mainContent, @NonNull PremiumPlanViewBinding premiumPlanView,
            @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.mainContent = mainContent;
        this.premiumPlanView = premiumPlanView;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlanStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlanStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so the root still gets layout params made for
        // that parent; with attach true the inflater would return the parent instead of the root,
        // so attaching is done by hand on the next line, and only when asked.
        View root = inflater.inflate(R.layout.activity_plan_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlanStatusBinding bind(@NonNull View rootView) {
        // id always holds the id looked up last, so the exception below names the first view not
        // found, checked in field order.
        int id;
        missingId:
        {
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.mainContent;
            LinearLayout mainContent = rootView.findViewById(id);
            if (mainContent == null) {
                break missingId;
            }
            id = R.id.premiumPlanView;
            View premiumPlanView = rootView.findViewById(id);
            if (premiumPlanView == null) {
                break missingId;
            }
            id = R.id.toolbarLayout;
            View toolbarLayout = rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // The root must itself be a LinearLayout or the cast throws ClassCastException; the
            // included roots go to their own bind, which checks their inner views in turn.
            return new ActivityPlanStatusBinding((LinearLayout) rootView, fragmentContainer, mainContent,
                    PremiumPlanViewBinding.bind(premiumPlanView), ToolbarLayoutBinding.bind(toolbarLayout));
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
