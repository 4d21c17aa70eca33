/*
 * Keeps a static reference to the running application, tracks whether any activity is started, and
 * sets up the icon and database libraries at startup. onCreate stores the instance, registers a
 * ForegroundTracker, then initializes IconManager with the application context and initializes
 * ActiveAndroid; onTerminate disposes ActiveAndroid. ForegroundTracker counts started minus
 * stopped activities and writes the outer state field that getState exposes: BACKGROUND when the
 * count drops to zero, RETURNED_TO_FOREGROUND when it rises to one, FOREGROUND above one.
 */
package com.callarix.shiftworkcal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.callarix.shiftworkcal.model.IconManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShiftWorkCalApplication extends Application {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onCreate; Companion.getInstance returns null until then.
     */
    private static ShiftWorkCalApplication instance;
    /**
     * Starts as FOREGROUND, before any activity callback has run.
     */
    private LifecycleState state = LifecycleState.FOREGROUND;

    public enum LifecycleState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND;
    }

    public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities between onActivityStarted and onActivityStopped; each start adds
         * one and each stop removes one.
         */
        private int startedActivityCount;

        public ForegroundTracker() {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            this.startedActivityCount--;
            // Only the drop to exactly zero counts as backgrounding; other stops leave the state
            // unchanged.
            if (this.startedActivityCount == 0) {
                ShiftWorkCalApplication.this.state = LifecycleState.BACKGROUND;
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            this.startedActivityCount++;
            int count = this.startedActivityCount;
            // A count of exactly 1 means this is the only started activity, which covers the first
            // launch as well as a return from BACKGROUND; a further start while one is already
            // started sets FOREGROUND.
            if (count == 1) {
                ShiftWorkCalApplication.this.state = LifecycleState.RETURNED_TO_FOREGROUND;
            } else if (count > 1) {
                ShiftWorkCalApplication.this.state = LifecycleState.FOREGROUND;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final ShiftWorkCalApplication getInstance() {
            return ShiftWorkCalApplication.instance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ShiftWorkCalApplication() {
    }

    public final LifecycleState getState() {
        return this.state;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance returns this object for code run after this point.
        instance = this;
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        Context applicationContext = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        IconManager.INSTANCE.init(applicationContext);
        ActiveAndroid.initialize(this);
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
