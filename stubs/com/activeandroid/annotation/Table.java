// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Table name of a model class; classes without it use their simple class name. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
  /**
   * ActiveAndroid's Table also has id(), which names the key column. Here that column is always
   * Id.
   */
  String name();
}
