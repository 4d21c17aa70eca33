/*
 * Keeps the date shown on the calendar screen and, through ShiftStatistics, derives two LiveData
 * values from it for one user: a list of per-pattern shift statistics and a work summary. A
 * cut-off day of 0 makes both values cover the calendar month of that date; any other value makes
 * them cover the span from getFromDate to getToDate. getCurrentDate, getSummaryList and
 * getMonthlySummary create their LiveData on first call. The other methods read those fields
 * directly, so these getters must run first. Every change of date or cut-off day recomputes both
 * values.
 */
package com.callarix.shiftworkcal.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callarix.shiftworkcal.model.ShiftPatternStats;
import com.callarix.shiftworkcal.model.ShiftStatistics;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.model.WorkSummary;

import java.util.Calendar;
import java.util.List;

public final class CalendarViewModel extends ViewModel {
  private MutableLiveData<List<ShiftPatternStats>> summaryList;
  private MutableLiveData<Calendar> currentDate;
  private MutableLiveData<WorkSummary> monthlySummary;
  private int cutOffDay;
  /**
   * Fetched once at construction and used for every statistics query.
   */
  private User user;

  public CalendarViewModel() {
    user = User.getOrCreateDefault();
  }

  /**
   * The date is stored first because both update methods read it back from currentDate.
   */
  private final void setCurrentDate(Calendar calendar) {
    currentDate.setValue(calendar);
    updateSummaryList();
    updateMonthlySummary();
  }

  private final void updateMonthlySummary() {
    Calendar calendar = currentDate.getValue();
    if (calendar != null) {
      // MONTH is zero-based, hence the +1.
      int y = calendar.get(Calendar.YEAR);
      int m = calendar.get(Calendar.MONTH) + 1;
      if (cutOffDay == 0) {
        monthlySummary.setValue(ShiftStatistics.INSTANCE.getMonthlySummary(user, y, m));
      } else {
        // Worked case: with cut-off 20 and a current date on the 25th, toDate is the 21st of the
        // next month at midnight and fromDate is the 21st of this month; on the 10th, both move
        // back one month.
        Calendar toDate = getToDate();
        Calendar fromDate = getFromDate(toDate);
        monthlySummary.setValue(ShiftStatistics.INSTANCE.getPeriodSummary(user, fromDate, toDate));
      }
    }

  }

  private final void updateSummaryList() {
    Calendar calendar = currentDate.getValue();
    if (calendar != null) {
      int y = calendar.get(Calendar.YEAR);
      int m = calendar.get(Calendar.MONTH) + 1;
      if (cutOffDay == 0) {
        summaryList.setValue(ShiftStatistics.INSTANCE.getMonthlyShiftStats(user, y, m));
      } else {
        Calendar toDate = getToDate();
        Calendar fromDate = getFromDate(toDate);
        summaryList.setValue(ShiftStatistics.INSTANCE.getPeriodShiftStats(user, fromDate, toDate));
      }
    }

  }

  public final MutableLiveData<Calendar> getCurrentDate() {
    if (currentDate == null) {
      currentDate = new MutableLiveData<>();
      currentDate.setValue(Calendar.getInstance());
    }

    return currentDate;
  }

  /**
   * Copies toDate's day at midnight and moves it one month earlier. Calendar.add clamps the day
   * when that month is shorter, so a toDate on the 31st gives a fromDate on the 30th of a 30-day
   * month.
   */
  public final Calendar getFromDate(Calendar toDate) {
    Calendar fromDate = Calendar.getInstance();
    fromDate.set(toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    fromDate.set(Calendar.MILLISECOND, 0);
    fromDate.add(Calendar.MONTH, -1);
    return fromDate;
  }

  public final void setCutOffDay(int day) {
    cutOffDay = day;
    setCurrentDate(currentDate.getValue());
  }

  /**
   * Each call recomputes and sets the value, so active observers are notified again.
   */
  public final MutableLiveData<WorkSummary> getMonthlySummary() {
    this.getCurrentDate();
    if (monthlySummary == null) {
      monthlySummary = new MutableLiveData<>();
    }

    this.updateMonthlySummary();
    return monthlySummary;
  }

  public final MutableLiveData<List<ShiftPatternStats>> getSummaryList() {
    this.getCurrentDate();
    if (summaryList == null) {
      summaryList = new MutableLiveData<>();
    }

    this.updateSummaryList();
    return summaryList;
  }

  // Day after the cut-off day that ends the period containing the current date.
  public final Calendar getToDate() {
    int year;
    int month;
    int day;
    Calendar toDate = Calendar.getInstance();
    Calendar calendar = currentDate.getValue();
    // Without a date, the current moment is returned unchanged.
    if (calendar != null) {
      Calendar today = Calendar.getInstance();
      today.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
      if (calendar.get(Calendar.DAY_OF_MONTH) > cutOffDay) {
        today.add(Calendar.MONTH, 1);
      }

      day = today.getActualMaximum(Calendar.DAY_OF_MONTH);
      // A month shorter than the cut-off ends on its last day: cut-off 31 in a 30-day month keeps
      // day 30, so toDate becomes the 1st of the following month.
      if (day >= cutOffDay) {
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = cutOffDay;
      } else {
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
      }

      // Exactly midnight: set() keeps the clock's milliseconds, which would move the bound.
      toDate.set(year, month, day, 0, 0, 0);
      toDate.set(Calendar.MILLISECOND, 0);
      toDate.add(Calendar.DAY_OF_MONTH, 1);
    }

    return toDate;
  }

  public final void nextMonth() {
    Calendar calendar = currentDate.getValue();
    if (calendar != null) {
      // Changes the stored Calendar in place; add clamps the day, so the 31st can become the 30th.
      calendar.add(Calendar.MONTH, 1);
    }

    setCurrentDate(calendar);
  }

  public final void previousMonth() {
    Calendar calendar = currentDate.getValue();
    if (calendar != null) {
      calendar.add(Calendar.MONTH, -1);
    }

    setCurrentDate(calendar);
  }
}
