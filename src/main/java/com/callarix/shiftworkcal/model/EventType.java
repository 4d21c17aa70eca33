/*
 * The kinds of calendar event. ShiftEventManager assigns the shift and note kinds.
 */
package com.callarix.shiftworkcal.model;

public enum EventType {
    EVENT_SHIFT,
    EVENT_NOTE,
    EVENT_NORMA,
    EVENT_HOLIDAY
}
