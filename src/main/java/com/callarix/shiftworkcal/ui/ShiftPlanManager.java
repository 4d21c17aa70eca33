/*
 * Turns a list of shift patterns, a date range and a user into a ShiftPlan, then writes that plan
 * through a ShiftEventManager. createShiftPlan only moves both dates to the start of their day in
 * the default time zone. saveShiftPlan does the writing, so a plan can be built and held before it
 * is saved. The single instance keeps no state, and each save builds a new ShiftEventManager on
 * the application instance.
 */
package com.callarix.shiftworkcal.ui;

import com.callarix.shiftworkcal.ShiftWorkCalApplication;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds a shift plan (the patterns repeated in turn, one a day, over a date range) and saves it
 * as the user's shifts through ShiftEventManager.fillSchedule.
 */
public final class ShiftPlanManager {
    /**
     * Stateless singleton; the private constructor makes this the only instance.
     */
    public static final ShiftPlanManager instance = new ShiftPlanManager();

    private ShiftPlanManager() {
    }

    /** One plan: patterns applied in turn to each day from start to end, both included. */
    public static final class ShiftPlan {
        /**
         * The caller's list is stored as given, not copied, so changing that list before
         * saveShiftPlan changes what gets saved.
         */
        final ArrayList<ShiftPattern> patterns;
        final Calendar start;
        final Calendar end;
        final User user;

        ShiftPlan(ArrayList<ShiftPattern> patterns, Calendar start, Calendar end, User user) {
            this.patterns = patterns;
            this.start = start;
            this.end = end;
            this.user = user;
        }
    }

    /** patterns must not be empty. Only the days count: both dates are taken at midnight. */
    public ShiftPlan createShiftPlan(ArrayList<ShiftPattern> patterns, Date startDate, Date endDate, User user) {
        // Each date gets its own new Calendar, so the plan never shares a Calendar with the
        // caller.
        return new ShiftPlan(patterns, midnight(startDate), midnight(endDate), user);
    }

    // fillSchedule runs while the day is before the end plus one day, so a start earlier in its
    // day than the end would also fill the day after the end.
    private static Calendar midnight(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Calendar.getInstance uses the default time zone, so the day is taken there. This set
        // call leaves milliseconds as they were, which is why the next line clears them:
        // 14:35:12.250 becomes 00:00:00.000 of the same day.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** Creates or reassigns each day's shift of the plan. */
    public void saveShiftPlan(ShiftPlan plan) {
        // The manager is built on the application instance, so saving needs no activity.
        new ShiftEventManager(ShiftWorkCalApplication.Companion.getInstance())
                .fillSchedule(plan.start, plan.end, plan.patterns, plan.user);
    }
}
