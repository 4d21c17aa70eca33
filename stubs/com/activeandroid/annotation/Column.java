// Stand-in for the ActiveAndroid library (not served by any registry), written from this app's calls.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a persisted field; an empty name means the field name. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
  String name() default "";

  /**
   * ActiveAndroid's Column also has constraints such as notNull and unique. Only name and index
   * exist here.
   */
  boolean index() default false;
}
