/*
 * Separates a default image icon from an emoji icon.
 */
package com.callarix.shiftworkcal.model;

public enum IconType {
    ICON_DEFAULT_IMAGE,
    ICON_EMOJI
}
