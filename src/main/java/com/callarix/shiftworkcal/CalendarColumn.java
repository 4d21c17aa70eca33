/*
 * Lists calendar column names, each paired with a fixed index from 0 to 5 that matches its
 * declaration order; only the index is exposed, through getIndex.
 */
package com.callarix.shiftworkcal;

public enum CalendarColumn {
    ID(0, "_id"),
    ACCOUNT_NAME(1, "account_name"),
    DISPLAY_NAME(2, "calendar_displayName"),
    OWNER_ACCOUNT(3, "ownerAccount"),
    ACCOUNT_TYPE(4, "account_type"),
    ACCESS_LEVEL(5, "calendar_access_level");
    
    private final String columnName;
    private final int index;

    private CalendarColumn(int index, String columnName) {
        this.index = index;
        this.columnName = columnName;
    }

    public final int getIndex() {
        return this.index;
    }
}
