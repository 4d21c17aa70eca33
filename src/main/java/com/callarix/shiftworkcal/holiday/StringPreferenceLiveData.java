/*
 * Reads the watched preference as a string, returning defValue when the key is absent. All
 * observing and change tracking is inherited.
 */
package com.callarix.shiftworkcal.holiday;

import android.content.SharedPreferences;

public final class StringPreferenceLiveData extends PreferenceLiveData<String> {
  @Override
  public String readValue(String key, String defValue) {
    return this.getSharedPrefs().getString(key, defValue);
  }

  public StringPreferenceLiveData(SharedPreferences sharedPrefs, String key, String defValue) {
    super(sharedPrefs, key, defValue);
  }
}
