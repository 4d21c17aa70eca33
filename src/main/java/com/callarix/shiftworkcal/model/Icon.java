/*
 * Mutable data holder with public fields and no checks on them.
 */
package com.callarix.shiftworkcal.model;

/**
 * An icon picked for a note: the emoji's text or the default image's resource entry name, kept in
 * the icon history as JSON.
 */
public class Icon {
    public IconType type;
    public String name;
}
