/*
 * A zero-argument function that DayEvents passes to LazyKt.lazy. Each invoke asks HolidayUtil
 * whether the stored day's date is a holiday and returns the answer boxed.
 */
package com.callarix.shiftworkcal.view;

import com.callarix.shiftworkcal.holiday.HolidayUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HolidayFlagFunction extends Lambda implements Function0 {
  final DayEvents dayInfo;

  @Override
  public Object invoke() {
    return isHoliday();
  }

  public final boolean isHoliday() {
    return HolidayUtil.INSTANCE.isHoliday(this.dayInfo.getYear(), this.dayInfo.getMonth(), this.dayInfo.getDay());
  }

  HolidayFlagFunction(DayEvents dayInfo) {
    super(0);
    this.dayInfo = dayInfo;
  }
}
