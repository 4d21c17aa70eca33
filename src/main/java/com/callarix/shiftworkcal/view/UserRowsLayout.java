/*
 * Interface for views that stack one row per user at a fixed cell height and map touch positions
 * to those rows. Each default method forwards to DefaultImpls with the view itself. DefaultImpls
 * works only through getUsers, setUsers and getMinHeight. The row index is the touch y divided by
 * the cell height and truncated, so row r covers y from r*height up to just under (r+1)*height.
 */
package com.callarix.shiftworkcal.view;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.callarix.shiftworkcal.model.User;

import java.util.List;

/**
 * A view with one row per user, each row one cell high. The shared bodies are in DefaultImpls,
 * which the implementing views call from their overrides.
 */
public interface UserRowsLayout {

    List<User> getUsers();

    void setUsers(List<? extends User> users);

    int getMinHeight();

    void setMinHeight(int minHeight);

    default int calculateHeight(int userCount, int cellHeight) {
        return DefaultImpls.calculateHeight(this, userCount, cellHeight);
    }

    default void updateUsers(List<? extends User> users) {
        DefaultImpls.updateUsers(this, users);
    }

    default Rect getCellRect(MotionEvent event, int height, int width) {
        return DefaultImpls.getCellRect(this, event, height, width);
    }

    default User getUserAt(MotionEvent event, int height) {
        return DefaultImpls.getUserAt(this, event, height);
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * All rows, but never less than the minimum height: 3 users of 60 px with a minimum of
         * 1000 give 1000.
         */
        public static int calculateHeight(UserRowsLayout layout, int userCount, int cellHeight) {
            // Zero users give exactly the minimum height. Once the rows need more room they win:
            // 20 users of 60 px give 1200.
            return Math.max(layout.getMinHeight(), userCount * cellHeight);
        }

        public static void updateUsers(UserRowsLayout layout, List<? extends User> users) {
            // Only replaces the list; any redraw or new measurement is left to the view's own
            // setUsers.
            layout.setUsers(users);
        }

        /**
         * The row under the event, across the given width.
         */
        public static Rect getCellRect(UserRowsLayout layout, MotionEvent event, int height, int width) {
            // y is not clamped: with height 60, y 130 gives row 2 and the rect (0, 120, width,
            // 180). A touch below the last row gives a rect past the content, and a y between -60
            // and 0 truncates to row 0.
            int row = (int) (event.getY() / height);
            return new Rect(0, row * height, width, (row + 1) * height);
        }

        /**
         * The user of the row under the event; null above the first or below the last row.
         */
        public static User getUserAt(UserRowsLayout layout, MotionEvent event, int height) {
            float y = event.getY();
            // Negative y is rejected first because the cast truncates toward zero, which would
            // otherwise map y -30 to row 0.
            if (y < 0) {
                return null;
            }
            int row = (int) (y / height);
            List<User> users = layout.getUsers();
            // With height 60, y 130 gives row 2, the third user; if there are only two users that
            // row is past the end, so the result is null.
            return row < users.size() ? users.get(row) : null;
        }
    }
}
