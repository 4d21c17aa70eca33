/*
 * A month-by-user shift grid is built from three custom views, each placed inside a scroll
 * container. The table body sits in both a vertical and a horizontal container, the date header in
 * a horizontal one and the name column in a vertical one. The fragment listens to all four
 * containers and copies each scroll to its partner so rows and columns stay aligned. `calendar`,
 * pinned to day 1, drives the title and the views through refreshHeader. onViewCreated has to run
 * setupViews before reloadUsers and refreshHeader, because those use the lateinit views that
 * setupViews creates. Tapping a user in the table opens ShiftInputFragment for that user.
 */
package com.callarix.shiftworkcal.ui

import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.activity.MainBaseActivity
import com.callarix.shiftworkcal.holiday.ScreenUtils
import com.callarix.shiftworkcal.holiday.TextRenderer
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.callarix.shiftworkcal.view.ObservableHorizontalScrollView
import com.callarix.shiftworkcal.view.ObservableScrollView
import com.callarix.shiftworkcal.view.ShiftTableDateView
import com.callarix.shiftworkcal.view.ShiftTableNameView
import com.callarix.shiftworkcal.view.ShiftTableView
import com.callarix.shiftworkcal.view.UserClickListener
import com.google.android.material.button.MaterialButton

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ShiftTableFragment : Fragment(), ObservableScrollView.ScrollListener,
    ObservableHorizontalScrollView.HorizontalScrollListener,
    UserClickListener {
    /**
     * Selected month. onCreate sets its day to 1, and the previous and next buttons step it.
     */
    val calendar = Calendar.getInstance()

    /**
     * These three views are assigned only in setupViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var shiftTableView: ShiftTableView
    private lateinit var shiftTableDateView: ShiftTableDateView
    private lateinit var shiftTableNameView: ShiftTableNameView

    private lateinit var simpleDateFormat: SimpleDateFormat
    /**
     * Loaded when the fragment is constructed; reloadUsers replaces the list and pushes it to both
     * the name and table views.
     */
    private var users = User.getAll()
    /**
     * Held on the instance, so the hint toast appears on the first view creation only, not when
     * the view is recreated for the same fragment.
     */
    private var showTapHint = true

    /**
     * The host must be a MainBaseActivity, otherwise the cast throws ClassCastException.
     */
    private fun showFragment(fragment: Fragment) {
        (activity as MainBaseActivity).showFragment(fragment)
    }

    /**
     * Passes this fragment's calendar as the date and identifies the user by uuid under the
     * "user_uuid" argument key.
     */
    private fun openUserEditor(user: User) {
        val fragment = ShiftInputFragment()
        fragment.selectedDate = calendar
        val args = Bundle()
        args.putString("user_uuid", user.uuid)
        fragment.arguments = args
        showFragment(fragment)
    }

    /**
     * Sends a 1-based month to the date and table views and redraws the header. The name column is
     * only invalidated, since it takes no month.
     */
    private fun refreshHeader() {
        activity?.setTitle(simpleDateFormat.format(calendar.time))
        val baseYear = calendar[Calendar.YEAR]
        val baseMonth = calendar[Calendar.MONTH] + 1
        shiftTableDateView.setYearMonth(baseYear, baseMonth)
        shiftTableView.setYearMonth(baseYear, baseMonth)
        shiftTableNameView.invalidate()
        shiftTableDateView.invalidate()
    }

    private fun setupViews() {
        val scrollV: ObservableScrollView = requireView().findViewById(ViewIds.mainScrollView)
        scrollV.setScrollViewListener(this)
        val scrollH: ObservableHorizontalScrollView =
            requireView().findViewById(ViewIds.mainHorizontalScrollView)
        scrollH.setHorizontalScrollViewListener(this)
        val scrollDateH: ObservableHorizontalScrollView =
            requireView().findViewById(ViewIds.dateScrollView)
        scrollDateH.setHorizontalScrollViewListener(this)
        val scrollNameV: ObservableScrollView =
            requireView().findViewById(ViewIds.nameScrollView)
        scrollNameV.setScrollViewListener(this)

        val nextBtn: MaterialButton = requireView().findViewById(ViewIds.nextMonthButton)
        nextBtn.setOnClickListener { moveToNextMonth() }
        val prevBtn: MaterialButton = requireView().findViewById(ViewIds.prevMonthButton)
        prevBtn.setOnClickListener { moveToPrevMonth() }

        // Raw integer sizes handed to the custom views; the name column is 110 wide and the date
        // header 40 high.
        val cellWidth = 45
        val cellHeight = 45
        val displayMetrics = DisplayMetrics()
        val display = activity?.windowManager?.defaultDisplay
        display?.getMetrics(displayMetrics)
        // Without a context the method stops here, before any of the custom views are created.
        val context = context ?: return
        val screenHeight = displayMetrics.heightPixels
        val footerHeight = TextRenderer.dpToPx(95f, context)
            .toInt()
        val actionbarHeight = ScreenUtils.getActionBarHeight(activity)
        // Visible table height, for example a 1920 px screen minus a 95 dp footer at density 3
        // (285 px) minus a 168 px action bar gives 1467.
        val tableHeight = screenHeight - footerHeight - actionbarHeight

        shiftTableView =
            ShiftTableView(context, cellWidth, cellHeight, tableHeight, users, this)
        scrollH.addView(shiftTableView)

        shiftTableDateView = ShiftTableDateView(context, cellWidth, 40)
        scrollDateH.addView(shiftTableDateView)

        shiftTableNameView =
            ShiftTableNameView(context, 110, cellHeight, tableHeight, users)
        scrollNameV.addView(shiftTableNameView)

        // Posts ScrollToTodayRunnable on the current thread's looper to run after 100 ms.
        val handler = Handler()
        handler.postDelayed(ScrollToTodayRunnable(context, this, displayMetrics), 100)
    }

    private fun moveToNextMonth() {
        calendar.add(Calendar.MONTH, 1)
        refreshHeader()
    }

    private fun moveToPrevMonth() {
        calendar.add(Calendar.MONTH, -1)
        refreshHeader()
    }

    override fun onUserClick(user: User) {
        openUserEditor(user)
    }

    // Keeps the date header and the table body scrolled together horizontally
    override fun onScrolled(
        scrollView: ObservableHorizontalScrollView,
        x: Int, y: Int, oldX: Int, oldY: Int
    ) {
        val dateSV: ObservableHorizontalScrollView
        val mainSV: ObservableHorizontalScrollView
        // Chooses the partner by view id; scroll containers with any other id are ignored.
        when (scrollView.id) {
            R.id.mainHorizontalScrollView -> {
                // Returns quietly when the fragment no longer has a view.
                dateSV = view?.findViewById<ObservableHorizontalScrollView>(ViewIds.dateScrollView) ?: return
                dateSV.scrollTo(x, y)
            }

            R.id.dateScrollView -> {
                mainSV = view?.findViewById<ObservableHorizontalScrollView>(ViewIds.mainHorizontalScrollView) ?: return
                mainSV.scrollTo(x, y)
            }
        }
    }

    // Keeps the name column and the table body scrolled together vertically
    override fun onScrolled(
        scrollView: ObservableScrollView,
        x: Int,
        y: Int,
        oldX: Int,
        oldY: Int
    ) {
        val mainSV: ObservableScrollView
        val nameSV: ObservableScrollView
        // Chooses the partner by view id; scroll containers with any other id are ignored.
        when (scrollView.id) {
            R.id.mainScrollView -> {
                nameSV = requireView().findViewById(ViewIds.nameScrollView)
                nameSV.scrollTo(x, y)
            }

            R.id.nameScrollView -> {
                mainSV = requireView().findViewById(ViewIds.mainScrollView)
                mainSV.scrollTo(x, y)
            }
        }
    }

    /**
     * Fetches every user again and pushes the list to the name and table views before redrawing
     * both. The date header does not depend on users and is left alone.
     */
    fun reloadUsers() {
        users = User.getAll()
        shiftTableNameView.updateUsers(users)
        shiftTableView.updateUsers(users)
        shiftTableNameView.invalidate()
        shiftTableView.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Pinning the day to 1 keeps month steps from clamping it to the end of a shorter month.
        calendar[Calendar.DAY_OF_MONTH] = 1
        val formatStr = resources.getString(R.string.year_month_format_01)
        simpleDateFormat = SimpleDateFormat(formatStr, Locale.US)
        // Sets the title before any view exists; refreshHeader sets it again once the views are
        // built.
        activity?.setTitle(simpleDateFormat.format(calendar.time))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items left by other fragments so that only this fragment's menu shows.
        menu.clear()
        inflater.inflate(R.menu.shift_table_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shift_table, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        reloadUsers()
        refreshHeader()
        if (showTapHint) {
            Toast.makeText(
                view.context, view.context
                    .getString(R.string.tap_to_input_shift), Toast.LENGTH_LONG
            )
                .show()
            showTapHint = false
        }
    }

    companion object
}
