// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Query on one model table. where() clauses are raw SQL with '?' placeholders; repeated calls are
 * joined with AND. Arguments are bound as SQL parameters (see TableInfo.toSqlArg).
 */
public final class From<T extends Model> {
  private final Class<T> type;
  private final boolean delete;
  private final StringBuilder where = new StringBuilder();
  private final List<Object> args = new ArrayList<Object>();
  private String orderBy;

  From(Class<T> type, boolean delete) {
    this.type = type;
    this.delete = delete;
  }

  public From<T> where(String clause, Object... args) {
    if (where.length() > 0) {
      where.append(" AND ");
    }
    where.append('(').append(clause).append(')');
    if (args != null) {
      this.args.addAll(Arrays.asList(args));
    }
    return this;
  }

  public From<T> orderBy(String orderBy) {
    this.orderBy = orderBy;
    return this;
  }

  /** Select: the matching rows (never null). Delete: deletes them and returns an empty list. */
  public List<T> execute() {
    TableInfo table = TableInfo.ready(type);
    if (delete) {
      table.update("DELETE FROM " + table.quotedName() + whereSql(), args.toArray());
      // After a delete, ActiveAndroid's execute returns null and notifies content observers. Here
      // an empty list comes back and no notification is sent.
      return new ArrayList<T>();
    }
    return table.query(sql("*", false), args.toArray());
  }

  public T executeSingle() {
    List<T> rows = TableInfo.ready(type).query(sql("*", true), args.toArray());
    return rows.isEmpty() ? null : rows.get(0);
  }

  public int count() {
    TableInfo table = TableInfo.ready(type);
    return (int) table.queryLong(sql("COUNT(*)", false), args.toArray());
  }

  private String sql(String columns, boolean single) {
    String sql = "SELECT " + columns + " FROM " + TableInfo.of(type).quotedName() + whereSql();
    if (orderBy != null && orderBy.length() > 0) {
      sql += " ORDER BY " + orderBy;
    }
    return single ? sql + " LIMIT 1" : sql;
  }

  private String whereSql() {
    return where.length() > 0 ? " WHERE " + where : "";
  }
}
