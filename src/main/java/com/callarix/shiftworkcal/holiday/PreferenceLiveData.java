/*
 * Exposes one SharedPreferences key as LiveData, with subclasses deciding how the value is read
 * through readValue. While the LiveData has active observers, it loads the current value and
 * registers a PreferenceChangeListener that pushes later changes. When it becomes inactive it
 * unregisters, so no updates arrive while nothing observes it.
 */
package com.callarix.shiftworkcal.holiday;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class PreferenceLiveData<T> extends LiveData<T> {
  private final String key;
  private final SharedPreferences sharedPrefs;
  private final T defaultValue;
  private final SharedPreferences.OnSharedPreferenceChangeListener listener;

  public final String getKey() {
    return this.key;
  }

  public final SharedPreferences getSharedPrefs() {
    return this.sharedPrefs;
  }

  public PreferenceLiveData(SharedPreferences sharedPrefs, String key, T defValue) {
    super();
    this.sharedPrefs = sharedPrefs;
    this.key = key;
    this.defaultValue = defValue;
    // One listener instance is kept in a field, so the object registered in onActive is the same
    // one removed in onInactive.
    this.listener = new PreferenceChangeListener(this);
  }

  // Accessors for PreferenceChangeListener, which cannot reach the private default or LiveData.setValue.
  final T getDefValue() {
    return this.defaultValue;
  }

  final void updateValue(T value) {
    this.setValue(value);
  }

  public abstract T readValue(String key, T defValue);

  @Override
  protected void onActive() {
    super.onActive();
    // Reading on each activation picks up any change made while unobserved, before change
    // callbacks take over.
    this.setValue(this.readValue(this.key, this.defaultValue));
    this.sharedPrefs.registerOnSharedPreferenceChangeListener(this.listener);
  }

  @Override
  protected void onInactive() {
    this.sharedPrefs.unregisterOnSharedPreferenceChangeListener(this.listener);
    super.onInactive();
  }


}
