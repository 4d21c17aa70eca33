/*
 * Handles completion of a Task<Void> by choosing the first screen. The "show_on_boarding" remote
 * config flag decides between onboarding and the main screen.
 */
package com.callarix.shiftworkcal.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

final class OnboardingCompleteListener<TResult> implements OnCompleteListener<Void> {
    OnboardingCompleteListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    final MainActivity activity;

    @Override
    public final void onComplete(Task<Void> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // a() on the remote config runs only after a successful task. On failure the flag is still
        // read, so either screen is still shown.
        if (task.isSuccessful()) {
            MainActivity.getRemoteConfig(this.activity).a();
        }
        if (MainActivity.getRemoteConfig(this.activity).a("show_on_boarding")) {
            this.activity.showOnboarding();
        } else {
            this.activity.showMainScreen();
        }
    }
}
