/*
 * Shift entry screen for one user, combining a ViewPager of month pages from CalendarPagerAdapter
 * with shift pattern buttons from ShiftInputViewLayout. Picking a pattern writes, replaces or
 * deletes the shift on the page's selected day through ShiftEventManager. It then moves the
 * selection one day on, scrolling the pager when the month runs out. currentDate holds the focused
 * day and is pushed back into the current page whenever the page or date changes; page changes
 * also rebuild the activity title. setupPager runs in onViewCreated after the buttons are bound.
 */
package com.callarix.shiftworkcal.ui

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.activity.ShiftPlanActivity
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.ShiftEventManager
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.playstore.R
import com.callarix.shiftworkcal.view.ShiftInputViewLayout
import java.util.Calendar

class ShiftInputFragment : UserFragment(), ShiftInputViewLayout.OnShiftPatternClickListener,
        GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, CalendarPagerAdapter.OnPageChangedListener {

    /**
     * Created in setupPager. It stays null if the fragment had no activity then, and every use
     * goes through ?., so those calls do nothing.
     */
    private var pagerAdapter: CalendarPagerAdapter? = null

    /** Initial date shown by the calendar pager.  */
    var selectedDate: Calendar? = null

    /** Currently focused date on the calendar.  */
    var currentDate: Calendar = Calendar.getInstance()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shift_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ShiftInputViewLayout>(ViewIds.shiftInputContainer).let {
            // Button presses reach onShiftPatternSelected, with buttons built for the user
            // resolved in UserFragment.onCreate.
            it.listener = this
            it.setupShiftInputButtons(user)
        }
        setupPager()
    }

    fun selectDate(calendar: Calendar) {
        // Only year, month and day are copied into currentDate, so the caller's Calendar object is
        // not retained.
        setDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
    }

    private fun setDate(year: Int, month: Int, day: Int) {
        currentDate[Calendar.YEAR] = year
        currentDate[Calendar.MONTH] = month
        currentDate[Calendar.DAY_OF_MONTH] = day

        // Scroll view pager to move to selected month/year
        pagerAdapter?.getPositionForCalendar(currentDate)?.let { position ->
            if (view?.findViewById<ViewPager?>(ViewIds.calendarPager)?.currentItem !=
                    position) {
                view?.findViewById<ViewPager?>(ViewIds.calendarPager)?.currentItem = position
            }
        }
        refreshCalendarView()
    }

    /**
     * Runs only while the pager view exists. Adding the month before setting the day avoids
     * overflow: a 31st plus one month clamps to the last day of a 30-day month, then becomes the
     * 1st.
     */
    private fun scrollToNextMonth() {
        view?.findViewById<ViewPager?>(ViewIds.calendarPager)?.let {
            it.currentItem = it.currentItem + 1
            currentDate.add(Calendar.MONTH, 1)
            currentDate.set(Calendar.DAY_OF_MONTH, 1)
            refreshCalendarView()
        }
    }

    /**
     * Clears the page's highlight and reselects currentDate; with no current page, nothing
     * happens.
     */
    private fun refreshCalendarView() {
        // Clear current selection
        pagerAdapter?.let {
            it.getCurrentView()?.let { view ->
                view.clearSelection()
                view.selectDate(currentDate)
                notifySelectionChanged()
            }
        }
    }

    /**
     * The adapter receives the display width in pixels, the user, and selectedDate (or today if
     * none). The pager then starts at position 5000.
     */
    private fun setupPager() {
        val activity = activity ?: return
        val display = (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
        val size = Point()
        display.getSize(size)
        pagerAdapter = CalendarPagerAdapter(activity, size.x, user,
                true, this, selectedDate ?: Calendar.getInstance(), this)
        view?.findViewById<ViewPager?>(ViewIds.calendarPager)?.adapter = pagerAdapter
        view?.findViewById<ViewPager?>(ViewIds.calendarPager)?.addOnPageChangeListener(this)
        view?.findViewById<ViewPager?>(ViewIds.calendarPager)?.currentItem = 5000
    }

    private fun notifySelectionChanged() {
    }

    /**
     * Uses the adapter's title for the current page, prefixed with the user's name and a colon
     * unless the user is the default one.
     */
    private fun updateTitle() {
        pagerAdapter?.let {
            val pager = view?.findViewById<ViewPager>(ViewIds.calendarPager)!!
            it.getPageTitle(pager.currentItem)?.let { title ->
                activity?.setTitle(if (user.isDefault) title else "${user.name}:$title")
            }
        }
    }

    /**
     * Called by the adapter so that the title and the highlighted day follow the newly shown page.
     */
    override fun onPageChanged() {
        updateTitle()
        refreshCalendarView()
    }

    /**
     * Writes the chosen pattern to the selected day, then advances the selection so patterns can
     * be entered day after day. A null pattern deletes that day's event if there is one. Otherwise
     * an existing event is reassigned and its update date touched, or a new shift event is
     * created.
     */
    override fun onShiftPatternSelected(pattern: ShiftPattern?) {
        val shiftEventManager = context?.let { ShiftEventManager(it) }
        shiftEventManager?.let { manager ->
            pagerAdapter?.let {
                it.getCurrentView()?.let { view ->
                    view.getSelectedDate()?.let { selectedDate ->
                        // currentDate follows the selection as it advances, so a redraw or the
                        // step into the next month starts from the day just written.
                        currentDate = selectedDate
                        var event: Event? = view.getSelectedEvent()
                        if (event == null) {
                            // The lookup and createShiftEvent take a 1-based month, one above
                            // Calendar's zero-based MONTH.
                            event = Event.findShift(
                                    selectedDate[Calendar.YEAR],
                                    selectedDate[Calendar.MONTH] + 1,
                                    selectedDate[Calendar.DAY_OF_MONTH], user.defaultCompany, user)
                        }
                        if (pattern == null) {
                            // Empty
                            if (event != null) {
                                manager.deleteEvent(event)
                            }
                        } else {
                            if (event == null) {
                                manager.createShiftEvent(selectedDate[Calendar.YEAR],
                                        selectedDate[Calendar.MONTH] + 1,
                                        selectedDate[Calendar.DAY_OF_MONTH],
                                        pattern, user)
                            } else {
                                event.assignShiftPattern(pattern)
                                manager.touchEventUpdateDate(event)
                            }
                        }
                        view.reloadEvents()
                        val current = view.calendar
                        // Only MONTH is compared. In the page's own month, the 30th of a 31-day
                        // month moves to the 31st, while the 31st scrolls to the next month.
                        // currentDate is the same object as selectedDate here, so the add advances
                        // it too.
                        if (current[Calendar.MONTH] == selectedDate[Calendar.MONTH]) {
                            if (selectedDate[Calendar.DAY_OF_MONTH] <
                                    selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                                selectedDate.add(Calendar.DAY_OF_MONTH, 1)
                                view.selectDate(selectedDate)
                            } else {
                                scrollToNextMonth()
                            }
                        } else {
                            // The selected day is a neighbouring month's day drawn on this page.
                            // When it lies before the page's month, the view is also redrawn.
                            if (selectedDate.before(current)) {
                                view.selectNext()
                                view.invalidate()
                            } else {
                                view.selectNext()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first stops earlier items from piling up; the default user and other users get
        // different menus.
        menu.clear()
        inflater.inflate(if (user.isDefault)
            R.menu.shift_input_menu
        else
            R.menu.shift_input_menu_other, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_open_shift_plan -> {
                // Opens the shift plan screen for the same user, passing user_uuid, the key
                // UserFragment.onCreate reads.
                val intent = Intent(activity, ShiftPlanActivity::class.java)
                startActivityForResult(intent.apply {
                    putExtras(Bundle().apply {
                        putString("user_uuid", user.uuid)
                    })
                }, INSERT_SHIFT_PATTERN_REQUEST)
                true
            }
            else -> false
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                // ViewPager has reached a stationary state.
                updateTitle()
            }
            ViewPager.SCROLL_STATE_SETTLING -> {
                // ViewPager is about to scroll to a page.
                // Reload the events of that page.
                pagerAdapter?.let {
                    it.getCurrentView()?.let { currentView ->
                        currentView.reloadEvents()
                        currentView.invalidate()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the pages and rebuilds the title on every resume, so data changed while paused
        // shows up.
        pagerAdapter?.notifyDataSetChanged()
        updateTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) = Unit

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        // Forwards the tap to the current page, then makes currentDate follow the day that page
        // reports. It returns true even when there is no page.
        pagerAdapter?.let {
            it.getCurrentView()?.let { view ->
                view.handleTouch(event)
                view.getSelectedDate()?.let { selectedDate ->
                    currentDate = selectedDate
                    notifySelectionChanged()
                }
            }
        }
        return true
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    companion object {
        private const val INSERT_SHIFT_PATTERN_REQUEST = 1002
    }
}
