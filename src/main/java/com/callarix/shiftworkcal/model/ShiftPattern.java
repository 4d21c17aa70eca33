/*
 * Stores a named shift template: start and break times as H:mm text, working duration in
 * milliseconds, colors, notification settings, owning company and sort order. Times are parsed
 * with a UTC HH:mm formatter, so each parsed Date is just milliseconds past midnight. The getters
 * turn that value back into hours, minutes, an end label and a break label without any time zone
 * shift. The constructor ties each new pattern to the default company and may create and save that
 * company.
 */
package com.callarix.shiftworkcal.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

@Table(name = "ShiftPattern")
public class ShiftPattern extends Model {

  @Column(name = "Name")
  @Expose
  public String name;

  @Column(name = "StartDate")
  @Expose
  public String startDate = "9:00";

  @Column(name = "BreakTime")
  @Expose
  public String breakTime = "1:00";

  /**
   * 28800000 ms is 8 hours.
   */
  @Column(name = "Duration")
  @Expose
  public long duration = 28800000L;

  @Column(name = "IsHoliday")
  @Expose
  public Boolean isHoliday = false;

  @Column(name = "FontColor")
  @Expose
  public int fontColor = 0xFF000000;

  @Column(name = "BackColor")
  @Expose
  public int backColor = 0xFFFFFFFF;

  @Column(name = "Notification")
  @Expose
  public Boolean notification = false;

  @Column(name = "NotificationMinute")
  @Expose
  public int notificationMinute = 0;

  @Column(name = "Company")
  public Company company;

  @Column(name = "Uuid")
  @Expose
  public String uuid = UUID.randomUUID().toString();

  @Column(name = "TextSize")
  @Expose
  public float textSize;

  @Column(name = "SortNumber")
  @Expose
  public long sortNumber; // notice: sortNumber has more digits than int

  public void updateSortNumber() {
    // Follows the last pattern of this pattern's company, so the new one goes last within that
    // company even after a pattern was deleted.
    List<ShiftPattern> list = ShiftPattern.listByCompany(company);
    // For example, patterns in the company numbered 0, 1 and 5 give 6, and a company with no
    // patterns gives 0.
    this.sortNumber = list.isEmpty() ? 0 : list.get(list.size() - 1).sortNumber + 1;
  }

  public String getEndTime() {
    // getStartTime returns null for unparsable text, so startDate must parse before this runs.
    long st = getStartTime().getTime();
    Date et = new Date(st + duration);

    final Calendar c = Calendar.getInstance();
    c.setTimeZone(TimeZone.getTimeZone("UTC"));
    c.setTime(et);

    // Wraps past midnight, so 22:00 plus 8 hours gives "6:00"; the hour is not zero-padded.
    return String.format(Locale.US, "%d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
  }

  public Date getStartTime() {
    // HH accepts a one-digit hour, so the default "9:00" parses to 32400000 ms, that is 9 hours
    // past the epoch.
    SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.US);
    fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      return fmt.parse(this.startDate);
    } catch (ParseException e) {
      return null;
    }
  }

  public int getStartMinute() {
    Date time = getStartTime();
    Calendar c = Calendar.getInstance();
    c.setTimeZone(TimeZone.getTimeZone("UTC"));
    c.setTime(time);
    return c.get(Calendar.MINUTE);
  }

  public int getStartHour() {
    Date time = getStartTime();
    Calendar c = Calendar.getInstance();
    c.setTimeZone(TimeZone.getTimeZone("UTC"));
    c.setTime(time);
    return c.get(Calendar.HOUR_OF_DAY);
  }

  public Date getBreakDuration() {
    SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.US);
    fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date time;
    try {
      time = fmt.parse(this.breakTime);
    } catch (ParseException e) {
      return null;
    }
    long ms = time.getTime();
    // Despite the name, this is the duration minus the break. For example, 8 hours minus "1:00"
    // gives 7 hours (25200000 ms), held as a Date offset from the epoch.
    Date breakDuration = new Date(duration - ms);
    return breakDuration;
  }

  public String getBreakLabel() {
    Date time = getBreakDuration();
    if (null == time) return "";
    Calendar c = Calendar.getInstance();
    c.setTimeZone(TimeZone.getTimeZone("UTC"));
    c.setTime(time);

    int hour = c.get(Calendar.HOUR_OF_DAY);
    String timeLabel = "";
    // A working time of exactly 24 hours reads as hour 0 in UTC and is labeled 24:00; one under an
    // hour keeps its 0.
    if (hour == 0 && time.getTime() >= 86400000L) {
      timeLabel += "24";
    } else {
      // Hours are unpadded; the 7-hour example above yields "7:00".
      timeLabel += String.format(Locale.US, "%d", c.get(Calendar.HOUR_OF_DAY));
    }
    timeLabel += String.format(Locale.US, ":%02d", c.get(Calendar.MINUTE));
    return timeLabel;
  }

  public ShiftPattern() {
    super();
    // Each construction queries the default company and may save it.
    company = Company.getOrCreateDefault();
  }

  public static ShiftPattern findById(Long id) {
    List<ShiftPattern> shiftPatterns = new Select()
      .from(ShiftPattern.class)
      .where("Id = ?", id).execute();
    // Returns null when no row has this id.
    if (shiftPatterns.size() > 0)
      return shiftPatterns.get(0);
    return null;
  }

  public static ShiftPattern findByUuid(String uuid) {
    return new Select()
      .from(ShiftPattern.class)
      .where("Uuid = ?", uuid)
      .executeSingle();
  }

  public static List<ShiftPattern> getAll() {
    List<ShiftPattern> shiftPatterns = new Select()
      .from(ShiftPattern.class)
      .orderBy("SortNumber ASC")
      .execute();

    // Falls back to an empty list so callers can iterate without a null check; listByCompany does
    // the same.
    return (null != shiftPatterns) ? shiftPatterns : new ArrayList<ShiftPattern>();
  }

  public static List<ShiftPattern> listByCompany(Company company) {
    List<ShiftPattern> shiftPatterns = new Select()
      .from(ShiftPattern.class)
      .where("Company = ?", company.getId())
      .orderBy("SortNumber ASC")
      .execute();

    return (null != shiftPatterns) ? shiftPatterns : new ArrayList<ShiftPattern>();
  }

  public static int countByCompany(Company company) {
    List<ShiftPattern> list = listByCompany(company);
    return null != list ? list.size() : 0;
  }

}
