/*
 * A zero-argument function that DayEvents wraps in LazyKt.lazy. Invoking it fetches the holiday
 * note HolidayUtil gives for the stored day's year, month and day.
 */
package com.callarix.shiftworkcal.view;

import com.callarix.shiftworkcal.holiday.HolidayUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HolidayNameFunction extends Lambda<String> implements Function0<String> {
  final DayEvents dayInfo;

  @Override
  public final String invoke() {
    return HolidayUtil.INSTANCE.getHolidayNote(this.dayInfo.getYear(), this.dayInfo.getMonth(), this.dayInfo.getDay());
  }

  HolidayNameFunction(DayEvents dayInfo) {
    super(0);
    this.dayInfo = dayInfo;
  }
}
