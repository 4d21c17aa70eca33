// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Holds the app database ("Application.db"); tables are created when a model class is first used. */
public final class ActiveAndroid {
  public static final String DATABASE_NAME = "Application.db";

  private static SQLiteOpenHelper helper;

  private ActiveAndroid() {
  }

  public static synchronized void initialize(Context context) {
    // A new Application (each Robolectric test has its own) gets its own database.
    dispose();
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    // Both callbacks do nothing here. ActiveAndroid's helper instead creates every model table in
    // onCreate when the database is first opened.
    helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
  }

  public static synchronized SQLiteDatabase getDatabase() {
    if (helper == null) {
      throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
    }
    return helper.getWritableDatabase();
  }

  public static synchronized void dispose() {
    if (helper != null) {
      helper.close();
      helper = null;
    }
    TableInfo.forgetTables(true);
  }

  public static void beginTransaction() {
    getDatabase().beginTransaction();
  }

  public static void setTransactionSuccessful() {
    getDatabase().setTransactionSuccessful();
  }

  public static void endTransaction() {
    SQLiteDatabase db = getDatabase();
    db.endTransaction();
    if (!db.inTransaction()) {
      // Tables created inside a rolled-back transaction would be gone: check them again.
      TableInfo.forgetTables(false);
    }
  }
}
