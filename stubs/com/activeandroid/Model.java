// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class of stored rows. Fields annotated with @Column (here or in superclasses) are stored;
 * the primary key is the implicit column "Id". Subclasses need a public no-arg constructor.
 */
public abstract class Model {
  private Long id;

  public Model() {
  }

  /** Row id, or null before the first save. */
  public final Long getId() {
    return id;
  }

  final void setId(Long id) {
    this.id = id;
  }

  /**
   * Inserts the row (first save) or updates it; returns the row id. As in ActiveAndroid, saving a
   * deleted row changes nothing (it is not inserted again).
   */
  public final Long save() {
    TableInfo table = TableInfo.ready(getClass());
    SQLiteDatabase db = ActiveAndroid.getDatabase();
    ContentValues values = table.values(this);
    if (id != null) {
      db.update(table.quotedName(), values, "Id = ?", new String[] {id.toString()});
      return id;
    }
    // A failed insert throws here. ActiveAndroid's save calls insert, which gives -1 on failure,
    // and it also notifies content observers of the change, which this stub never does.
    id = db.insertOrThrow(table.quotedName(), null, values);
    return id;
  }

  /** Deletes the row; nothing happens for a never-saved model. */
  public final void delete() {
    if (id != null) {
      TableInfo table = TableInfo.ready(getClass());
      ActiveAndroid.getDatabase().delete(table.quotedName(), "Id = ?", new String[] {id.toString()});
    }
  }

  @Override
  public String toString() {
    return TableInfo.of(getClass()).name + "@" + id;
  }
}
