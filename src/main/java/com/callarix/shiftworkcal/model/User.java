/*
 * Persists users, each with a UUID, a sort number and a default company assigned at construction.
 * getOrCreateDefault lazily creates and saves the single default user. isDefaultUserName compares
 * the name with two string resources.
 */
package com.callarix.shiftworkcal.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.callarix.shiftworkcal.playstore.R;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.UUID;

public class User extends Model {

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

  @Column(name = "defaultCompany")
  public Company defaultCompany;

  public User() {
    super();
    // Every construction, including those in create and getOrCreateDefault, queries the default
    // company and may save it.
    this.defaultCompany = Company.getOrCreateDefault();
  }

  public static User findByUuid(String uuid) {
    return new Select()
      .from(User.class)
      .where("Uuid = ?", uuid)
      .executeSingle();
  }

  public static List<User> getAll() {
    return new Select()
      .from(User.class)
      .orderBy("SortNumber ASC")
      .execute();
  }

  public static User getOrCreateDefault() {
    User user = new Select()
      .from(User.class)
      .where("IsDefault = 1")
      .executeSingle();

    if (null == user) {
      user = new User();
      user.isDefault = true;
      user.save();
    }

    return user;
  }

  public static User create(String name) {
    // Users from create keep isDefault false and sortNumber 0.
    User user = new User();
    user.name = name;
    user.save();
    return user;
  }

  public Boolean isDefaultUserName(Context context) {
    // name must be non-null here, or the equals call throws.
    return this.name.equals(context.getString(R.string.default_user_name)) ||
      this.name.equals(context.getString(R.string.default_user_name_old));
  }

}
