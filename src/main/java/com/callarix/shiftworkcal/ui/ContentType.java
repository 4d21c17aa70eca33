/*
 * Names the three content kinds: history, emoji and image.
 */
package com.callarix.shiftworkcal.ui;

public enum ContentType {
    HISTORY,
    EMOJI,
    IMAGE
}
