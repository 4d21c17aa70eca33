/*
 * Persists companies through ActiveAndroid, each with a random UUID and a sort number. It also
 * supplies the single default company that users and shift patterns point to when they are
 * constructed.
 */
package com.callarix.shiftworkcal.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.UUID;

public class Company extends Model {
  @Column(name = "Name")
  @Expose
  public String name;

  @Column(name = "IsDefault")
  public boolean isDefault = false;

  @Column(name = "Uuid")
  @Expose
  public String uuid = UUID.randomUUID().toString();

  @Column(name = "SortNumber")
  @Expose
  public long sortNumber; // notice: sortNumber has more digits than int

  public Company() {
    super();
  }

  public static Company findByUuid(String uuid) {
    return new Select()
      .from(Company.class)
      .where("Uuid = ?", uuid)
      .executeSingle();
  }

  public static List<Company> getAll() {
    return new Select()
      .from(Company.class)
      .orderBy("SortNumber ASC")
      .execute();
  }

  public static int count() {
    List<Company> list = getAll();
    // Loads every row just to size the list; an empty table gives 0.
    return null != list ? list.size() : 0;
  }

  public static Company getOrCreateDefault() {
    Company company = new Select()
      .from(Company.class)
      .where("IsDefault = 1")
      .executeSingle();

    // The first call creates and saves the default company with isDefault set. Its sort number is
    // the row count before the save.
    if (null == company) {
      company = new Company();
      company.isDefault = true;
      company.updateSortNumber();
      company.save();

    } else {
      // The default company is always given sortNumber 0 (not saved).
      company.sortNumber = 0;
    }

    return company;
  }

  public void updateSortNumber() {
    // Takes the row count at call time, not the highest number plus one: with two companies
    // stored, this gives 2.
    this.sortNumber = count();
  }
}
