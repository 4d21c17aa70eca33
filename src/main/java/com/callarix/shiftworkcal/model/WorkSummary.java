/*
 * Immutable totals for a month or period, built by ShiftStatistics.buildSummary: work days, off
 * days and the work time as an H:MM string such as "160:30". workTime must be non-null, and the
 * counts are stored unchecked.
 */
package com.callarix.shiftworkcal.model;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSummary {
    private final int offDays;
    private final int workDays;

    private final String workTime;

    public final int getWorkDays() {
        return this.workDays;
    }

    public final int getOffDays() {
        return this.offDays;
    }

    public final String getWorkTime() {
        return this.workTime;
    }

    public WorkSummary(int workDays, int offDays, String workTime) {
        Intrinsics.checkParameterIsNotNull(workTime, "workTime");
        this.workDays = workDays;
        this.offDays = offDays;
        this.workTime = workTime;
    }
}
