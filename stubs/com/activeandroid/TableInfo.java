// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Column mapping of one model class, plus the SQL helpers used by Model and the query classes. */
public final class TableInfo {
  private static final Map<Class<?>, TableInfo> INFOS = new HashMap<Class<?>, TableInfo>();
  /** Tables known to exist (checked outside a transaction). */
  private static final Set<Class<?>> CREATED = new HashSet<Class<?>>();
  /** Tables checked inside a transaction; checked again once it ends. */
  private static final Set<Class<?>> PENDING = new HashSet<Class<?>>();
  /** Rows being filled on this thread, by "Table#Id"; a reference back to one reuses it (cycles). */
  private static final ThreadLocal<Map<String, Model>> LOADING = new ThreadLocal<Map<String, Model>>() {
    @Override
    protected Map<String, Model> initialValue() {
      return new HashMap<String, Model>();
    }
  };

  /**
   * ActiveAndroid exposes the table name through TableInfo.getTableName(). Here it is this public
   * field, and none of the library's getters exist.
   */
  public final String name;
  private final Class<? extends Model> type;
  private final List<Field> fields = new ArrayList<Field>();
  private final List<String> columns = new ArrayList<String>();
  private final List<Boolean> indexed = new ArrayList<Boolean>();

  private TableInfo(Class<? extends Model> type) {
    this.type = type;
    Table table = type.getAnnotation(Table.class);
    name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
    for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        Column column = field.getAnnotation(Column.class);
        if (column == null || Modifier.isStatic(field.getModifiers())) {
          continue;
        }
        field.setAccessible(true);
        fields.add(field);
        columns.add(column.name().length() > 0 ? column.name() : field.getName());
        indexed.add(column.index());
      }
    }
  }

  public static synchronized TableInfo of(Class<? extends Model> type) {
    TableInfo info = INFOS.get(type);
    if (info == null) {
      info = new TableInfo(type);
      INFOS.put(type, info);
    }
    return info;
  }

  /** Mapping of the class, with its table created / completed in the database if not yet done. */
  public static TableInfo ready(Class<? extends Model> type) {
    TableInfo info = of(type);
    synchronized (TableInfo.class) {
      if (CREATED.contains(type) || PENDING.contains(type)) {
        return info;
      }
    }
    // The DDL runs without holding the lock (the database has its own); it is idempotent.
    SQLiteDatabase db = ActiveAndroid.getDatabase();
    info.createTable(db);
    synchronized (TableInfo.class) {
      (db.inTransaction() ? PENDING : CREATED).add(type);
    }
    return info;
  }

  static synchronized void forgetTables(boolean all) {
    PENDING.clear();
    if (all) {
      CREATED.clear();
    }
  }

  public String quotedName() {
    return '"' + name + '"';
  }

  private void createTable(SQLiteDatabase db) {
    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName())
      .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
    for (int i = 0; i < fields.size(); i++) {
      sql.append(", \"").append(columns.get(i)).append("\" ").append(sqlType(fields.get(i).getType()));
    }
    db.execSQL(sql.append(')').toString());

    Set<String> existing = new HashSet<String>();
    Cursor c = db.rawQuery("PRAGMA table_info(" + quotedName() + ")", null);
    try {
      int nameIndex = c.getColumnIndex("name");
      while (c.moveToNext()) {
        existing.add(c.getString(nameIndex).toLowerCase());
      }
    } finally {
      c.close();
    }
    // ActiveAndroid changes existing tables only through its migration scripts. Here any mapped
    // column missing from the table is added with ALTER TABLE each time a class is first made
    // ready.
    for (int i = 0; i < fields.size(); i++) {
      String column = columns.get(i);
      if (!existing.contains(column.toLowerCase())) {
        try {
          db.execSQL("ALTER TABLE " + quotedName() + " ADD COLUMN \"" + column + "\" "
            + sqlType(fields.get(i).getType()));
        } catch (SQLException e) {
          // Added meanwhile by another thread.
        }
      }
      if (indexed.get(i)) {
        db.execSQL("CREATE INDEX IF NOT EXISTS \"index_" + name + "_" + column + "\" ON "
          + quotedName() + " (\"" + column + "\")");
      }
    }
  }

  private static String sqlType(Class<?> t) {
    if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
      return "REAL";
    }
    if (t == String.class || t.isEnum()) {
      return "TEXT";
    }
    return "INTEGER"; // int, long, short, byte, boolean (0/1), their boxes, Model references (Id)
  }

  /** Column values of a model, for insert/update. */
  ContentValues values(Model model) {
    ContentValues values = new ContentValues();
    for (int i = 0; i < fields.size(); i++) {
      Object value = toSqlArg(get(fields.get(i), model));
      String column = columns.get(i);
      if (value == null) {
        values.putNull(column);
      } else if (value instanceof Double || value instanceof Float) {
        values.put(column, ((Number) value).doubleValue());
      } else if (value instanceof Number) {
        values.put(column, ((Number) value).longValue());
      } else {
        values.put(column, value.toString());
      }
    }
    return values;
  }

  /** SQL form of a value: Model as its id, enum as name(), Boolean as 1/0; others unchanged. */
  public static Object toSqlArg(Object value) {
    if (value instanceof Model) {
      return ((Model) value).getId();
    }
    if (value instanceof Enum) {
      return ((Enum<?>) value).name();
    }
    if (value instanceof Boolean) {
      return ((Boolean) value) ? 1L : 0L;
    }
    if (value instanceof Character) {
      return value.toString();
    }
    return value;
  }

  private static void bind(SQLiteProgram program, Object[] args) {
    for (int i = 0; i < args.length; i++) {
      // Arguments keep their type when bound: long, double, text or null. ActiveAndroid turns
      // every query argument into a string before passing it to SQLite.
      DatabaseUtils.bindObjectToProgram(program, i + 1, toSqlArg(args[i]));
    }
  }

  /** Runs a statement without result rows (e.g. DELETE); returns the number of changed rows. */
  public int update(String sql, Object[] args) {
    SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
    try {
      bind(statement, args);
      return statement.executeUpdateDelete();
    } finally {
      statement.close();
    }
  }

  /** Runs a query returning one number (e.g. COUNT(*)). */
  public long queryLong(String sql, Object[] args) {
    SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
    try {
      bind(statement, args);
      return statement.simpleQueryForLong();
    } finally {
      statement.close();
    }
  }

  /** Runs a "SELECT * FROM this table ..." query and builds the models (never null). */
  @SuppressWarnings("unchecked")
  public <T extends Model> List<T> query(String sql, final Object[] args) {
    SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
      @Override
      public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
          SQLiteQuery query) {
        bind(query, args);
        return new SQLiteCursor(driver, editTable, query);
      }
    };
    // Read every row first and close the cursor: building models may run further queries
    // (referenced rows, constructors calling e.g. Company.getOrCreateDefault()).
    List<Object[]> rows = new ArrayList<Object[]>();
    Cursor c = ActiveAndroid.getDatabase().rawQueryWithFactory(factory, sql, null, null);
    try {
      int idIndex = c.getColumnIndexOrThrow("Id");
      int[] indexes = new int[fields.size()];
      for (int i = 0; i < indexes.length; i++) {
        indexes[i] = c.getColumnIndex(columns.get(i));
      }
      while (c.moveToNext()) {
        Object[] row = new Object[indexes.length + 1];
        row[0] = c.getLong(idIndex);
        for (int i = 0; i < indexes.length; i++) {
          row[i + 1] = read(c, indexes[i], fields.get(i).getType());
        }
        rows.add(row);
      }
    } finally {
      c.close();
    }
    List<T> result = new ArrayList<T>(rows.size());
    for (Object[] row : rows) {
      result.add((T) build(row));
    }
    return result;
  }

  private static Object read(Cursor c, int index, Class<?> t) {
    if (index < 0 || c.isNull(index)) {
      return null;
    }
    if (t == String.class || t.isEnum()) {
      return c.getString(index);
    }
    if (sqlType(t).equals("REAL")) {
      return c.getDouble(index);
    }
    return c.getLong(index);
  }

  /**
   * Each query builds fresh objects, so two loads of one row give two distinct instances.
   * ActiveAndroid instead reuses a cached instance per table and id across queries. The map here
   * only spans one build on one thread.
   */
  private Model build(Object[] row) {
    String key = name + "#" + row[0];
    Map<String, Model> loading = LOADING.get();
    Model model = loading.get(key);
    if (model != null) {
      return model;
    }
    model = newInstance();
    model.setId((Long) row[0]);
    loading.put(key, model);
    try {
      for (int i = 0; i < fields.size(); i++) {
        Field field = fields.get(i);
        Object value = convert(field.getType(), row[i + 1]);
        if (value != null || !field.getType().isPrimitive()) {
          field.set(model, value);
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    } finally {
      loading.remove(key);
    }
    return model;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(Class<?> t, Object raw) {
    if (raw == null) {
      return null;
    }
    if (t == String.class) {
      return raw;
    }
    if (t.isEnum()) {
      try {
        return Enum.valueOf((Class<Enum>) t, (String) raw);
      } catch (IllegalArgumentException e) {
        return null;
      }
    }
    if (Model.class.isAssignableFrom(t)) {
      return reference((Class<? extends Model>) t, (Long) raw);
    }
    Number n = (Number) raw;
    if (t == int.class || t == Integer.class) {
      return n.intValue();
    }
    if (t == long.class || t == Long.class) {
      return n.longValue();
    }
    if (t == short.class || t == Short.class) {
      return n.shortValue();
    }
    if (t == byte.class || t == Byte.class) {
      return n.byteValue();
    }
    if (t == float.class || t == Float.class) {
      return n.floatValue();
    }
    if (t == double.class || t == Double.class) {
      return n.doubleValue();
    }
    if (t == boolean.class || t == Boolean.class) {
      return n.longValue() != 0;
    }
    return null;
  }

  /** Loads a referenced row by id (the one being filled if the references form a cycle). */
  private static Model reference(Class<? extends Model> t, Long id) {
    TableInfo info = ready(t);
    Model loading = LOADING.get().get(info.name + "#" + id);
    if (loading != null) {
      return loading;
    }
    List<Model> rows = info.query("SELECT * FROM " + info.quotedName() + " WHERE Id = ?", new Object[] {id});
    return rows.isEmpty() ? null : rows.get(0);
  }

  private Model newInstance() {
    try {
      Constructor<? extends Model> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (Exception e) {
      throw new IllegalStateException("Cannot create " + type.getName(), e);
    }
  }

  private static Object get(Field field, Object target) {
    try {
      return field.get(target);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
