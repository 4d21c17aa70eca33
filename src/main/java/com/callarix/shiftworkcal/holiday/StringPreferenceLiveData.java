package com.callarix.shiftworkcal.holiday;

import android.content.SharedPreferences;

public final class StringPreferenceLiveData extends PreferenceLiveData<String> {
  @Override
  public String readValue(String key, String defValue) {
    // getString returns defValue when the key is absent and throws ClassCastException if a
    // non-string is stored there.
    String value = this.getSharedPrefs().getString(key, defValue);
    return value;
  }

  public StringPreferenceLiveData(SharedPreferences sharedPrefs, String key, String defValue) {
    super(sharedPrefs, key, defValue);
  }
}
