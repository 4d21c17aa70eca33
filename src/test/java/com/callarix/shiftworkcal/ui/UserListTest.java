/*
 * Robolectric tests cover the user list, reached the way a user gets there: through the shift
 * table in the drawer and then its options menu. They check adding and renaming through the name
 * dialog, as well as drag and swipe. The drag and swipe checks call the fragment's ItemTouchHelper
 * callback directly, which is read from a private field. names() lists stored users as
 * "sortNumber:name", so each assertion checks both order and numbering, and the default user "Me"
 * stays at 0 throughout.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.activity.MainActivity;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftEventManager;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    private MainActivity main;
    private UserListFragment fragment;
    private RecyclerView list;

    /** Opens the user list as a user does: the shift table from the drawer, then its options menu. */
    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(ViewIds.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.main_menu_multi_user_shift_table));
        idle();
        shadowOf(main).clickMenuItem(R.id.menu_user_list);
        idle();
        fragment = (UserListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        list = main.findViewById(ViewIds.userListView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (User user : User.getAll()) {
            names.add(user.sortNumber + ":" + user.name);
        }
        return names;
    }

    private RecyclerView.ViewHolder row(int position) {
        // Returns null for a position the RecyclerView has not bound; the tests use it only for
        // rows it has laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A depth-first search that also checks the root, returning the first view of the type or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void addUser(String name) {
        main.findViewById(ViewIds.addButton).performClick();
        EditText input = find(dialog().getWindow().getDecorView(), EditText.class);
        View ok = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled while the name is empty or only spaces, and becomes enabled once a
        // real name is typed.
        assertFalse(ok.isEnabled());
        input.setText("   ");
        assertFalse(ok.isEnabled());
        input.setText(name);
        ok.performClick();
        idle();
    }

    @Test
    public void addThroughNameDialogAndRenameByTappingRow() {
        addUser("Ann");
        addUser("Bob");
        // Each added user takes the next sortNumber after the existing ones.
        assertEquals(Arrays.asList("0:Me", "1:Ann", "2:Bob"), names());

        // Tapping a row opens the same dialog filled with the current name, so OK starts enabled.
        row(1).itemView.performClick();
        EditText input = find(dialog().getWindow().getDecorView(), EditText.class);
        assertEquals("Ann", input.getText().toString());
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        input.setText("Anna");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("0:Me", "1:Anna", "2:Bob"), names());
    }

    @Test
    public void dragKeepsDefaultFirstAndSwipeDeletesUserWithShifts() throws Exception {
        addUser("Ann");
        addUser("Bob");
        addUser("Cid");
        User ann = User.getAll().get(1);
        ShiftPattern day = ShiftPattern.listByCompany(ann.defaultCompany).get(1);
        new ShiftEventManager(main).createShiftEvent(2024, 5, 2, day, ann);
        ItemTouchHelper.Callback touch = touchCallbackOf(fragment);

        // The default user's row moves neither way and cannot be swiped; no row moves above it.
        assertEquals(0, touch.getMovementFlags(list, row(0)));
        assertFalse(touch.onMove(list, row(1), row(0)));
        RecyclerView.ViewHolder cid = row(3);
        // onMove carries Cid from position 3 to 1, and clearView then stores the new order,
        // renumbering the users after Me.
        assertTrue(touch.onMove(list, cid, row(1)));
        touch.clearView(list, cid);
        idle();
        assertEquals(Arrays.asList("0:Me", "1:Cid", "2:Ann", "3:Bob"), names());

        // A dismissed confirmation keeps the user and shows the row again.
        touch.onSwiped(row(2), ItemTouchHelper.LEFT);
        idle();
        // While the confirmation is open, the row shows its swipe-result content instead of the
        // item.
        assertEquals(View.VISIBLE, row(2).itemView.findViewById(ViewIds.swipeResultContent).getVisibility());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, row(2).itemView.findViewById(ViewIds.itemContent).getVisibility());
        assertEquals(4, User.getAll().size());

        // After the move, position 2 holds Ann; confirming deletes her along with her shift on May
        // 2.
        touch.onSwiped(row(2), ItemTouchHelper.LEFT);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("0:Me", "1:Cid", "2:Bob"), names());
        assertNull(Event.findShift(2024, 5, 2, ann.defaultCompany, ann));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Reads the private touchCallback field by name, so renaming that field breaks these tests.
     */
    private static ItemTouchHelper.Callback touchCallbackOf(UserListFragment fragment) throws Exception {
        Field field = UserListFragment.class.getDeclaredField("touchCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(fragment);
    }
}
