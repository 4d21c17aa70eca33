/*
 * Callback the shift table uses to report the user whose row was tapped.
 */
package com.callarix.shiftworkcal.view;

import com.callarix.shiftworkcal.model.User;

public interface UserClickListener {
    void onUserClick(User user);
}
