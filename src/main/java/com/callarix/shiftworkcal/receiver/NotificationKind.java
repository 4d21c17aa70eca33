/*
 * Defines two notification kinds, each tied to a string resource for its display label. getLabel
 * resolves that label through a Context. Companion.fromName maps a stored name back to a kind and
 * falls back to ALARM, so an unknown value still gives a usable kind.
 */
package com.callarix.shiftworkcal.receiver;

import android.content.Context;

import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum NotificationKind {
    ALARM(R.string.alarm),
    NOTIFICATION(R.string.notification);

    private final int labelResId;

    NotificationKind(int labelResId) {
        this.labelResId = labelResId;
    }

    /**
     * Returns null instead of failing when no Context is given; otherwise returns the localized
     * string for this kind.
     */
    public final String getLabel(Context context) {
        return context != null ? context.getString(labelResId) : null;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * name によって enum を取得。該当しない場合は ALARM を返す。
         */
        public final NotificationKind fromName(String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            // Starts from ALARM so that no match keeps it. Matching on name() is exact and
            // case-sensitive: "NOTIFICATION" gives NOTIFICATION, but "notification" gives ALARM.
            NotificationKind mode = ALARM;
            for (NotificationKind m : NotificationKind.values()) {
                if (Intrinsics.areEqual(m.name(), name)) {
                    mode = m;
                    break;
                }
            }
            return mode != null ? mode : NotificationKind.ALARM;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
}
