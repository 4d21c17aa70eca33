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
    public static final ShiftPlanManager instance = new ShiftPlanManager();

    private ShiftPlanManager() {
    }

    /** One plan: patterns applied in turn to each day from start to end, both included. */
    public static final class ShiftPlan {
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

    /** patterns must not be empty. */
    public ShiftPlan createShiftPlan(ArrayList<ShiftPattern> patterns, Date startDate, Date endDate, User user) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        return new ShiftPlan(patterns, start, end, user);
    }

    /** Creates, reassigns or (for a null pattern) deletes each day's shift of the plan. */
    public void saveShiftPlan(ShiftPlan plan) {
        new ShiftEventManager(ShiftWorkCalApplication.Companion.getInstance())
                .fillSchedule(plan.start, plan.end, plan.patterns, plan.user);
    }
}
