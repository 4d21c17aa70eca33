/*
 * A zero-argument Kotlin function, usable wherever a Function0 is expected (such as LazyKt.lazy),
 * that converts 25dp to pixels for the stored context on each invoke.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;

import com.callarix.shiftworkcal.holiday.TextRenderer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DimensionFunction extends Lambda<Float> implements Function0<Float> {
  final Context context;

  public final float getDimension() {
    return TextRenderer.INSTANCE.dpToPx(25.0F, this.context);
  }

  @Override
  public Float invoke() {
    return getDimension();
  }

  DimensionFunction(Context context) {
    super(0);
    this.context = context;
  }
}
