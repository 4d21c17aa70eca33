// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Start of a delete: {@code new Delete().from(Type.class).where(...).execute()}. */
public final class Delete {
  public <T extends Model> From<T> from(Class<T> type) {
    return new From<T>(type, true);
  }
}
