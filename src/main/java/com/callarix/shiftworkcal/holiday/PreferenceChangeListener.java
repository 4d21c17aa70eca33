/*
 * Keeps a PreferenceLiveData in step with its stored preference: on each change callback it
 * re-reads the watched key and publishes the result.
 */
package com.callarix.shiftworkcal.holiday;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/*
  Forwards changes of the watched key in SharedPreferences into its PreferenceLiveData.
 */
final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
  final PreferenceLiveData liveData;

  PreferenceChangeListener(PreferenceLiveData liveData) {
    this.liveData = liveData;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // Changes to other keys in the same preferences file are ignored, so only the watched key
    // causes a re-read.
    if (Intrinsics.areEqual(key, this.liveData.getKey())) {
      this.liveData.updateValue(this.liveData.readValue(key, this.liveData.getDefValue()));
    }
  }
}
