/*
 * An immutable result for one shift pattern, built by ShiftStatistics: how many of its shift
 * events fall in a month or period, and their summed work time in minutes. The pattern must be
 * non-null, and the numbers are stored as given.
 */
package com.callarix.shiftworkcal.model;

import kotlin.jvm.internal.Intrinsics;

public final class ShiftPatternStats {
    private final int eventCount;

    private final ShiftPattern shiftPattern;
    private final long workMinutes;

    public final int getEventCount() {
        return this.eventCount;
    }

    public final long getWorkMinutes() {
        return this.workMinutes;
    }

    public final ShiftPattern getShiftPattern() {
        return this.shiftPattern;
    }

    public ShiftPatternStats(ShiftPattern shiftPattern, int eventCount, long workMinutes) {
        Intrinsics.checkParameterIsNotNull(shiftPattern, "shiftPattern");
        this.shiftPattern = shiftPattern;
        this.eventCount = eventCount;
        this.workMinutes = workMinutes;
    }
}
