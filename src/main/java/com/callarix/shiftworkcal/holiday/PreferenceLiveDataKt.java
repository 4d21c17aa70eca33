/*
 * Factory that wraps a string preference key in a StringPreferenceLiveData, returned as the
 * generic base type.
 */
package com.callarix.shiftworkcal.holiday;

import android.content.SharedPreferences;

public final class PreferenceLiveDataKt {
  public static final PreferenceLiveData<String> createStringLiveData(SharedPreferences sharedPrefs, String key, String defValue) {
    return new StringPreferenceLiveData(sharedPrefs, key, defValue);
  }

}
