// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Start of a query: {@code new Select().from(Type.class)}. */
public final class Select {
  public <T extends Model> From<T> from(Class<T> type) {
    return new From<T>(type, false);
  }
}
