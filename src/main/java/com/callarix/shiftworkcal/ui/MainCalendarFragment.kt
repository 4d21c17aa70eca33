/*
 * Shows a swipeable pager of month calendars for the fragment's user and keeps one selected date
 * in step with the pager, the adapter's current calendar view and the labels under it. Taps from
 * the gesture callbacks select a day on the current view, and a long press or a close double tap
 * opens the note editor for that date; its result (request 101) reloads the pages and labels. Page
 * changes reported by the adapter update the activity title and reapply the selection. The options
 * menu jumps to a date or to today, saves or shares a PNG of the visible month, and fetches
 * holidays. Counters and flags in the default shared preferences decide when the review prompt and
 * a one-time toolbar tip appear.
 */
package com.callarix.shiftworkcal.ui

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import co.bravedor.targetinstructions.InstructionsDisplay
import co.bravedor.targetinstructions.targets.SimpleTarget
import com.activeandroid.Model
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.activity.NoteEditActivity
import com.callarix.shiftworkcal.activity.MainBaseActivity
import com.callarix.shiftworkcal.holiday.HolidayUtil
import com.callarix.shiftworkcal.holiday.SupportAnalytics
import com.callarix.shiftworkcal.holiday.TextRenderer
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.ShiftEventManager
import com.callarix.shiftworkcal.playstore.BuildConfig
import com.callarix.shiftworkcal.playstore.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.util.Calendar
import kotlin.math.abs

/**
 * Subclasses can change clearViews, findViewById and openNoteEditor. The gesture, page-change and
 * adapter callbacks below all work through the shared adapter and selectedDate fields.
 */
open class MainCalendarFragment : UserFragment(), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ViewPager.OnPageChangeListener, CalendarPagerAdapter.OnPageChangedListener {
    /**
     * Set in setupPager and null before it runs, so every method that uses it checks for null
     * first and otherwise does nothing.
     */
    protected var adapter: CalendarPagerAdapter? = null
        private set
    /**
     * Starts at the current moment. Taps and returnToToday replace it, and moveToDate changes its
     * fields in place.
     */
    private var selectedDate: Calendar? = Calendar.getInstance()
    /**
     * The last single tap, kept so onDoubleTap can measure how far the second tap landed from it.
     */
    private var lastTouchEvent: MotionEvent? = null
    fun getSelectedDate(): Calendar? {
        return selectedDate
    }

    /**
     * month is zero-based because it is written straight into Calendar.MONTH. The pager moves only
     * when it is not already on the date's page, and the refresh runs in both cases, so a jump
     * within the shown month still moves the highlight.
     */
    fun moveToDate(year: Int, month: Int, day: Int) {
        selectedDate!![Calendar.YEAR] = year
        selectedDate!![Calendar.MONTH] = month
        selectedDate!![Calendar.DAY_OF_MONTH] = day
        if (adapter != null) {
            val position = adapter!!.getPositionForCalendar(selectedDate!!)
            val pager = view?.findViewById<ViewPager>(ViewIds.calendarPager)
            if (pager == null || pager.currentItem != position) {
                val pagerToMove = view?.findViewById<ViewPager>(ViewIds.calendarPager)
                pagerToMove?.currentItem = position
            }
        }
        refreshCalendarView()
    }

    /**
     * Does nothing below API N, which matches onCreateOptionsMenu removing the move-to-date item
     * on those versions.
     */
    private fun showDatePicker(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val dialog = DatePickerDialog(context)
            dialog.setOnDateSetListener(MoveToDateListener(this))
            dialog.show()
        }
    }

    /**
     * Does nothing here. onDestroyView calls it as the last step of teardown.
     */
    open fun clearViews() {}

    /**
     * Returns null whenever the fragment has no view.
     */
    open fun findViewById(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_calendar, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the page listener that setupPager added.
        val pager = view?.findViewById<ViewPager>(ViewIds.calendarPager)
        pager?.removeOnPageChangeListener(this)
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, because later steps and callbacks depend on the adapter being set.
        setupPager()
        // Builds whose flavor differs from the one checked here remove the ad container from the
        // root layout.
        if (BuildConfig.FLAVOR != "playstore") {
            val rootLayout = requireView().findViewById<LinearLayout>(ViewIds.rootView)
            val adContainer = requireView().findViewById<ConstraintLayout>(ViewIds.adContainerView)
            rootLayout.removeView(adContainer)
        }
        // Until a day is tapped, the title label is empty and the note area shows the light gray
        // select-day prompt.
        resetNoteLabel()
        requireView().findViewById<TextView>(ViewIds.noteTextView).setOnClickListener(OpenNoteEditorListener(this))
        requireView().findViewById<MaterialButton>(ViewIds.leadToReviewYesButton).setOnClickListener(LeadToReviewClickListener(this))
        requireView().findViewById<MaterialButton>(ViewIds.leadToReviewNoButton).setOnClickListener(ReviewClickListener(this))

        showToolbarTip()
    }

    /**
     * Unlike hideLeadToReview, this does not change visibility. It gives the text to
     * ReviewAnimationListener, which handles what follows the pop-out.
     */
    fun animateLeadToReviewOut(text: String?) {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.pop_out)
        animation.setAnimationListener(ReviewAnimationListener(this, text))
        requireView().findViewById<RelativeLayout>(ViewIds.leadToReviewView).startAnimation(animation)
    }

    fun showLeadToReview(text: String) {
        val textView = requireView().findViewById<TextView>(ViewIds.leadToReviewTextView)
        // The text is set before the panel animates in and becomes visible.
        textView.text = text
        val animation = AnimationUtils.loadAnimation(activity, R.anim.pop_in)
        requireView().findViewById<RelativeLayout>(ViewIds.leadToReviewView).startAnimation(animation)
        requireView().findViewById<RelativeLayout>(ViewIds.leadToReviewView).visibility = View.VISIBLE
    }

    private fun resetNoteLabel() {
        requireView().findViewById<TextView>(ViewIds.selectedDayTitleLabel).text = ""
        requireView().findViewById<TextView>(ViewIds.noteTextView).text = getText(R.string.select_day)
        requireView().findViewById<TextView>(ViewIds.noteTextView).setTextColor(Color.LTGRAY)
    }

    fun hideLeadToReview() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.pop_out)
        requireView().findViewById<RelativeLayout>(ViewIds.leadToReviewView).startAnimation(animation)
        // Visibility is set to GONE right after the pop-out animation starts, not when it ends.
        requireView().findViewById<RelativeLayout>(ViewIds.leadToReviewView).visibility = View.GONE
    }

    private val isExternalStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * The timestamp stored here is what shouldShowLeadToReview compares against its 90-day limit.
     */
    fun markReviewed() {
        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
        pref.edit().putLong("LAST_REVIEW_DATE", System.currentTimeMillis()).apply()
        SupportAnalytics.openPlayStore(activity)
    }

    /**
     * Clears the current view's highlight and selects selectedDate again before updating the
     * labels. While the adapter or its current view is null, nothing changes, the labels included.
     */
    fun refreshCalendarView() {
        if (adapter != null) {
            val calendarView = adapter!!.currentView
            if (calendarView != null) {
                calendarView.clearSelection()
                calendarView.selectDate(selectedDate!!)
                updateSelectedDayInfo()
            }
        }
    }

    /**
     * Only when the pager is already on page 5000 does this refresh the view directly; otherwise
     * it just moves the pager there.
     */
    private fun returnToToday() {
        selectedDate = Calendar.getInstance()
        val pager = view?.findViewById<ViewPager>(ViewIds.calendarPager)
        if (pager == null || pager.currentItem != 5000) {
            val pagerToMove = view?.findViewById<ViewPager>(ViewIds.calendarPager)
            pagerToMove?.currentItem = 5000
        } else {
            refreshCalendarView()
        }
    }

    private fun shareCalendarImage() {
        val fileUri = createShareImageUri()
        // A null URI means createShareImageUri already showed a snackbar explaining the failure.
        if (fileUri == null) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_calendar_title))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.created_by_shift_work_calendar))
        intent.type = "image/png"
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        startActivity(Intent.createChooser(intent, getString(R.string.select_send_app)))
    }

    /**
     * Writes the current month view as a PNG into a calendar folder on external storage and
     * returns a FileProvider content URI for it. It returns null, after showing a snackbar, when
     * storage is not mounted, when no current view exists, or when saving fails.
     */
    fun createShareImageUri(): Uri? {
        var fileUri: Uri? = null
        if (!isExternalStorageMounted) {
            val snackbar = Snackbar.make(requireView().findViewById(ViewIds.rootView), R.string.storage_is_not_available, Snackbar.LENGTH_LONG)
            snackbar.show()
        } else {
            val extDir = Environment.getExternalStorageDirectory()
            val target = extDir.path + "/calendar/"
            val dir = File(target)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The name is the current time in milliseconds, so each save makes a new file instead
            // of replacing an earlier one.
            val filePath = dir.absolutePath + "/" + System.currentTimeMillis() + ".png"
            val file = File(filePath)
            if (adapter != null) {
                val calendarView = adapter!!.currentView
                if (calendarView != null) {
                    if (calendarView.saveToFile(file, false)) {
                        val mimetypes = arrayOf("image/png")
                        val paths = arrayOf(file.path)
                        // Asks the media scanner to index the new file. The completion callback is
                        // ignored.
                        MediaScannerConnection.scanFile(activity?.applicationContext, paths, mimetypes) { _, _ -> }

                        Snackbar.make(requireView().findViewById(ViewIds.rootView), R.string.calendar_image_saved, Snackbar.LENGTH_SHORT).show()
                        // The authority is the package name with ".fileprovider" appended. It must
                        // match the provider declared for the app, or getUriForFile fails.
                        val fileAuthority = activity?.packageName + ".fileprovider"
                        fileUri = FileProvider.getUriForFile(calendarView.context, fileAuthority, file)
                    } else {
                        val snackbar = Snackbar.make(requireView().findViewById(ViewIds.rootView), R.string.calendar_image_error, Snackbar.LENGTH_LONG)
                        snackbar.show()
                    }
                    return fileUri
                }
            }
            // Reached only when the adapter or its current view is null.
            val snackbar = Snackbar.make(requireView().findViewById(ViewIds.rootView), R.string.calendar_image_error, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
        return null
    }

    private fun setupPager() {
        // The display width in pixels, size.x, is passed to the adapter.
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The adapter starts from the current date, which matches the start page set below.
        adapter = CalendarPagerAdapter(requireActivity(), size.x, user, false, this, Calendar.getInstance(), this)
        val pager = view?.findViewById<ViewPager>(ViewIds.calendarPager)
        if (pager != null) {
            pager.adapter = adapter
            pager.addOnPageChangeListener(this)
            // Page 5000 is the start page showing the current month
            pager.currentItem = 5000
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code openNoteEditor uses for the note editor.
        if (requestCode == 101) {
            // Pages and labels are reloaded only while the fragment is attached, but the deferred
            // runnable is posted 100 ms later in every case.
            if (isAdded) {
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                updateSelectedDayInfo()
            }
            val miniHandler = Handler()
            miniHandler.postDelayed(DeferredUpdateRunnable(this), 100L)
        }
    }

    /**
     * Works only for the default user. The month gets +1 because Calendar months are zero-based
     * while the Event lookups here take the 1-based month. If no note exists for the day, one is
     * created before the editor opens.
     */
    protected open fun openNoteEditor() {
        if (!user.isDefault) {
            return
        }
        val year = selectedDate!![Calendar.YEAR]
        val month = selectedDate!![Calendar.MONTH] + 1
        val date = selectedDate!![Calendar.DAY_OF_MONTH]
        var item: Model? = Event.findNote(year, month, date, user)
        if (item == null) {
            if (context != null) {
                val manager = ShiftEventManager(context!!)
                item = manager.createNoteEvent(selectedDate!!, user)
            }
        }
        val intent = Intent(activity, NoteEditActivity::class.java)
        // When the day has a shift for the user's default company, its label goes to the editor as
        // "shift_info".
        val shiftEvent = Event.findShift(year, month, date, user.defaultCompany, user)
        if (shiftEvent != null) {
            intent.putExtra("shift_info", shiftEvent.label)
        }
        // No editor opens when there is no note and none could be created, for example when
        // context was null.
        if (item != null) {
            intent.putExtra("event_id", item.id)
            startActivityForResult(intent, 101)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear()
        if (user.isDefault) {
            inflater.inflate(R.menu.calendar_menu_default, menu)
        }
        // The date picker constructor used in showDatePicker needs API N, so the item is removed
        // on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            menu.removeItem(R.id.menu_move_to_date)
        }
    }

    /**
     * The prompt shows at most once per version code. Each resume adds one to LAUNCH_COUNT while
     * the version differs from the stored one. The prompt appears on the tenth or a later count,
     * once more than 90 days have passed since LAST_REVIEW_DATE. Showing it stores the version,
     * and later calls then keep zeroing the count.
     */
    private fun shouldShowLeadToReview(): Boolean {
        // These two build flavors never show the prompt.
        if (BuildConfig.FLAVOR == "sourcenext" || BuildConfig.FLAVOR == "docomo") {
            return false
        }
        val pref = PreferenceManager.getDefaultSharedPreferences(activity)
        val shownVersion = pref.getInt("LEAD_TO_REVIEW_SHOWN_VERSION", 0)
        val currentVersion = MainCalendarFragment.getVersionCode(activity)
        // getVersionCode returns 0 when it cannot read the version, which equals this default. In
        // that case the prompt never shows.
        if (currentVersion == shownVersion) {
            // Zeroing the count here also keeps showToolbarTip from showing its tip while this
            // condition holds.
            pref.edit().putLong("LAUNCH_COUNT", 0).apply()
            return false
        }
        val visitCount = pref.getLong("LAUNCH_COUNT", 0) + 1
        pref.edit().putLong("LAUNCH_COUNT", visitCount).apply()
        // Example: the first nine counting resumes return false, and the tenth can return true.
        if (visitCount < 10) {
            return false
        }
        // If no review was ever recorded, the default 0 makes the difference the whole epoch time,
        // which is far past the limit.
        val reviewDate = pref.getLong("LAST_REVIEW_DATE", 0)
        val lastReviewedDaysFromNow = System.currentTimeMillis() - reviewDate
        if (lastReviewedDaysFromNow <= 7776000000L) {  // 60 * 60 * 1000 * 24 * 90
            return false
        }
        pref.edit().putInt("LEAD_TO_REVIEW_SHOWN_VERSION", currentVersion).apply()
        return true
    }

    /**
     * Shown once on API N and above. The count it reads was written by shouldShowLeadToReview
     * during earlier resumes, because onResume runs after onViewCreated. The tip therefore needs a
     * stored LAUNCH_COUNT of at least 2.
     */
    private fun showToolbarTip() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val activity = getActivity() ?: return
            val pref = PreferenceManager.getDefaultSharedPreferences(activity)
            val launchCount = pref.getLong("LAUNCH_COUNT", 0)
            if (launchCount <= 1) {
                return
            }
            if (pref.getBoolean("TIPS_TOOLBAR_LONG_TAP_SHOWN", false)) {
                return
            }
            val builder = SimpleTarget.Builder(activity)
            // The highlight area is given as four dp values converted to pixels, so it keeps its
            // size across screen densities.
            builder.setTarget(
                TextRenderer.dpToPx(50.0f, activity),
                TextRenderer.dpToPx(20.0f, activity),
                TextRenderer.dpToPx(250.0f, activity),
                TextRenderer.dpToPx(50.0f, activity)
            )
            builder.setTitle(activity.getString(R.string.tips))
            builder.setDescription(activity.getString(R.string.tips_tool_bar_long_tap))
            val target = builder.build()
            val display = InstructionsDisplay.create(activity)
            display.setTargets(listOf(target))
            display.show()
            // The flag is written after the tip shows, so later calls return early.
            pref.edit().putBoolean("TIPS_TOOLBAR_LONG_TAP_SHOWN", true).apply()
        }
    }
    /**
     * First resets the note area to the light gray tap-to-edit prompt. For the default user, a
     * non-blank note replaces the prompt in default_black. The title label is the formatted day,
     * then the holiday name padded with spaces if the day is a holiday, then the shift label, as
     * in day + " " + holiday + " " + shift.
     */
    private fun updateSelectedDayInfo() {
        val year = selectedDate!![Calendar.YEAR]
        val month = selectedDate!![Calendar.MONTH] + 1
        val date = selectedDate!![Calendar.DAY_OF_MONTH]
        val noteEvent = Event.findNote(year, month, date, user)
        val shiftEvent = Event.findShift(year, month, date, user.defaultCompany, user)
        val noteTextView = view?.findViewById<TextView>(ViewIds.noteTextView)
        if (noteTextView != null) {
            noteTextView.text = getText(R.string.tap_to_edit_note)
        }
        val noteText = view?.findViewById<TextView>(ViewIds.noteTextView)
        noteText?.setTextColor(Color.LTGRAY)
        // Non-default users always see the tap-to-edit prompt, matching openNoteEditor, which
        // refuses to run for them.
        if (user.isDefault) {
            if (noteEvent != null && !noteEvent.note.isNullOrBlank()) {
                val noteTextView = view?.findViewById<TextView>(ViewIds.noteTextView)
                if (noteTextView != null) {
                    noteTextView.text = noteEvent.note
                }
                val noteTextView2 = view?.findViewById<TextView>(ViewIds.noteTextView)
                if (noteTextView2 != null) {
                    noteTextView2.setTextColor(ContextCompat.getColor(
                        requireView().findViewById<TextView>(ViewIds.noteTextView).context, R.color.default_black
                    ))
                }
            }
        }

        val labelContext = requireContext()
        var label = formatDayLabel(selectedDate!!, labelContext)
        if (HolidayUtil.isHoliday(year, month, date)) {
            val holidayName = HolidayUtil.getHolidayNote(year, month, date)
            label += (" " + holidayName + " ")
        }
        if (shiftEvent != null) {
            // Appended with no separator, so without a holiday it sits directly after the
            // formatted day.
            label += shiftEvent.label
        }
        val dayTitleLabel = view?.findViewById<TextView>(ViewIds.selectedDayTitleLabel)
        dayTitleLabel?.text = label

    }

    /**
     * Non-default users get their name and a colon before the page title. Nothing changes if the
     * adapter gives no title or the fragment is detached.
     */
    private fun updateTitle() {
        if (adapter != null) {
            val pager = requireView().findViewById<ViewPager>(ViewIds.calendarPager)
            var title = adapter!!.getPageTitle(pager.currentItem)
            if (title != null) {
                if (user.isDefault) {
                    val activity = getActivity() ?: return
                    activity.setTitle(title)
                } else {
                    val activity = getActivity() ?: return
                    title = user.name + ":" + title
                    activity.setTitle(title)
                }
            }
        }
    }

    /**
     * Called by the adapter. The title is updated before the selection is reapplied on the new
     * page.
     */
    override fun onPageChanged() {
        updateTitle()
        refreshCalendarView()
    }

    /**
     * Only the year, month and day are copied into selectedDate, so the caller's Calendar is not
     * kept.
     */
    fun setSelectedDate(date: Calendar) {
        moveToDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
    }

    /** The image menu item that asked for the storage permission (request 100). */
    private var pendingPermissionItem = 0

    /** The storage permission was granted: the image action that asked for it runs now. */
    fun onCalendarPermissionGranted() {
        // The initial 0 matches neither item, so nothing runs until a permission request has been
        // recorded. The stored value is not cleared afterwards.
        when (pendingPermissionItem) {
            R.id.menu_save_calendar_image -> createShareImageUri()
            R.id.menu_send_calendar_image -> shareCalendarImage()
        }
    }

    /**
     * Returns true for handled items. It returns false for unknown items and when a storage
     * permission request is still pending.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_move_to_date -> {
                val context = context ?: return true
                showDatePicker(context)
            }
            R.id.menu_return_today -> returnToToday()
            R.id.menu_save_calendar_image -> {
                SupportAnalytics.logAction(context, "save_calendar_image")
                // When permission is not yet available, the item is remembered and false is
                // returned, so onCalendarPermissionGranted can run the action later.
                if (MainBaseActivity.requestStoragePermission(activity, 100)) {
                    createShareImageUri()
                } else {
                    pendingPermissionItem = item.itemId
                    return false
                }
            }
            R.id.menu_send_calendar_image -> {
                SupportAnalytics.logAction(context, "send_calendar_image")
                if (MainBaseActivity.requestStoragePermission(activity, 100)) {
                    shareCalendarImage()
                } else {
                    pendingPermissionItem = item.itemId
                    return false
                }
            }
            R.id.menu_update_holiday -> {
                val context = context ?: return true
                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                // When no country is stored, "japanese__ja" is used.
                val countryCode = sp.getString("country_list_for_holiday", "japanese__ja")
                HolidayUtil.fetchHolidays(context, countryCode)
            }
            else -> return false
        }
        return true
    }

    /**
     * Opens the editor for selectedDate as it stands, without reading the pressed position.
     */
    override fun onLongPress(e: MotionEvent) {
        openNoteEditor()
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}
    /**
     * The current view decides which cell was hit through handleTouch. Its selected date replaces
     * selectedDate only when it is non-null, and the event is kept for onDoubleTap.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        lastTouchEvent = e
        if (adapter != null) {
            val calendarView = adapter!!.currentView
            if (calendarView != null) {
                calendarView.handleTouch(e)
                val selected = calendarView.getSelectedDate()
                if (selected != null) {
                    this@MainCalendarFragment.selectedDate = selected
                    updateSelectedDayInfo()
                }
            }
        }
        return true
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Opens the editor only when the second tap is within half a cell of the stored tap on both
     * axes. For example, with a cell width of 100 px, a horizontal gap of 49 px passes and 50 px
     * does not.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (lastTouchEvent != null && adapter != null) {
            val calendarView = adapter!!.currentView
            if (calendarView != null
                && abs(e.x - lastTouchEvent!!.x) < calendarView.cellWidth / 2
                && abs(e.y - lastTouchEvent!!.y) < calendarView.cellHeight / 2) {
                openNoteEditor()
            }
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * When the pager settles, the current view's highlight is cleared. When it goes idle, the
     * title is updated for the page it stopped on.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> updateTitle()
            ViewPager.SCROLL_STATE_DRAGGING -> {
            }
            ViewPager.SCROLL_STATE_SETTLING -> if (adapter != null) {
                val calendarView = adapter!!.currentView
                calendarView?.clearSelection()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    /**
     * Removes the toolbar long-click listener that onResume sets.
     */
    override fun onPause() {
        super.onPause()
        val activity = getActivity()
        val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar) ?: return
        toolbar.setOnLongClickListener(null)
    }

    /**
     * The review check runs on each resume and adds to the launch count while it is counting. The
     * toolbar long-click listener set here is removed again in onPause.
     */
    override fun onResume() {
        super.onResume()
        updateTitle()
        if (shouldShowLeadToReview()) {
            val leadToReviewText = getString(R.string.lead_to_review_like)
            showLeadToReview(leadToReviewText)
        }
        refreshCalendarView()

        val activity = getActivity()
        if (activity != null) {
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            toolbar.setOnLongClickListener(LeadLongClickListener(this))
        }
    }

    companion object {
        /**
         * Returns 0 when the context is null or the package cannot be found. Otherwise it returns
         * the version code of the installed package.
         */
        fun getVersionCode(context: Context?): Int {
            if (context != null) {
                val pm = context.packageManager
                var packageInfo: PackageInfo
                try {
                    packageInfo = pm.getPackageInfo(context.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    return 0
                }
                return packageInfo.versionCode
            }
            return 0
        }
    }
}
