package com.callarix.shiftworkcal.holiday;

import android.content.SharedPreferences;

public final class PreferenceLiveDataKt {
  /**
   * LiveData for a string preference, yielding defValue while the key is unset.
   */
  public static final PreferenceLiveData<String> createStringLiveData(SharedPreferences $this$stringLiveData, String key, String defValue) {
    return (PreferenceLiveData<String>) (new StringPreferenceLiveData($this$stringLiveData, key, defValue));
  }

}
