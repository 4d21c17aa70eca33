/*
 * Base activity that holds the single fragment container and the navigation drawer, and keeps one
 * instance of each screen fragment that showFragment swaps in with back-stack entries. onCreate
 * runs in a fixed order: preference defaults, pattern seeding, data migrations and the holiday
 * refresh come before the layout is set; the toolbar, drawer and first calendar screen are wired
 * next; launch intents are read last. A content or file URI handed to the activity is read as JSON
 * and stored as another user's month of shifts, behind a plan check and a storage-permission check
 * whose grant callback re-enters the same handler. Pause pushes widget and calendar refreshes, and
 * stop re-arms the reminder, shift and note alarms once the application reports it is in the
 * background. A companion object exposes the private fragments plus permission, version and
 * settings helpers to other classes.
 */
package com.callarix.shiftworkcal.activity

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.callarix.shiftworkcal.QuickToolScheduler
import com.callarix.shiftworkcal.ShiftWorkCalApplication
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.holiday.ErrorDialogHelper
import com.callarix.shiftworkcal.holiday.HolidayUtil
import com.callarix.shiftworkcal.holiday.NoOpLogger
import com.callarix.shiftworkcal.holiday.ShiftSendController
import com.callarix.shiftworkcal.holiday.SupportAnalytics
import com.callarix.shiftworkcal.model.Company
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.EventType
import com.callarix.shiftworkcal.model.ShiftEventManager
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.callarix.shiftworkcal.receiver.NoteNotificationReceiver
import com.callarix.shiftworkcal.receiver.NotificationKind
import com.callarix.shiftworkcal.receiver.RemindAlarmReceiver
import com.callarix.shiftworkcal.receiver.ShiftAlarmReceiver
import com.callarix.shiftworkcal.ui.AdBannerFragment
import com.callarix.shiftworkcal.ui.DashboardFragment
import com.callarix.shiftworkcal.ui.SettingsFragment
import com.callarix.shiftworkcal.ui.ShiftInputFragment
import com.callarix.shiftworkcal.ui.ShiftPatternListFragment
import com.callarix.shiftworkcal.ui.ShiftTableFragment
import com.callarix.shiftworkcal.ui.UserListFragment
import com.callarix.shiftworkcal.view.MonthlyCalendarView
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * The activity is its own drawer item listener, so drawer taps and toolbar menu taps both end in
 * navigateByMenuItem and share one id-to-screen mapping.
 */
abstract class MainBaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created on first lookup. A lookup that found nothing reads back as null, so that id is
     * searched again on the next call instead of staying missing.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Assigned in onCreate, before any menu item can reach shareShift; both share paths use it.
     */
    private lateinit var shareShiftController: ShiftSendController

    /**
     * Public so other code can reach it; it is the first screen shown and the one notified when
     * calendar permission is granted. Each fragment field is created once per activity, so
     * showFragment can compare instances by identity.
     */
    val calendarFragment = AdBannerFragment()
    private val shiftInputFragment = ShiftInputFragment()
    private val shiftPatternListFragment = ShiftPatternListFragment()
    private val shiftTableFragment = ShiftTableFragment()
    private val settingsFragment = SettingsFragment()
    private val userListFragment = UserListFragment()
    private val dashboardFragment = DashboardFragment()
    /**
     * Set by setupDrawer during onCreate; onConfigurationChanged, onPostCreate and
     * onOptionsItemSelected all use it, so they depend on onCreate having run first.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Replaces the container's fragment with the given instance, tagged by its simple class name.
     * Asking for the instance already shown does nothing. The first fragment, put into an empty
     * container, gets no back-stack entry, so back from it leaves the activity; each later switch
     * adds an entry, e.g. calendar then shift input leaves one entry.
     */
    fun showFragment(fragment: Fragment) {
        val oldFragment = getCurrentFragment()
        if (oldFragment == fragment) {
            return
        }
        val backStackTag = fragment.javaClass.simpleName
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment, backStackTag)
        if (oldFragment != null) {
            transaction.addToBackStack(backStackTag)
        }
        transaction.commit()
    }

    // ナビゲーションドロワーのメニューが選択されたときの処理
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        (findViewCached(ViewIds.drawerLayout) as DrawerLayout).closeDrawers()
        // The drawer is closed before navigating, even when the item is unknown and false is
        // returned.
        return navigateByMenuItem(item)
    }

    /**
     * Views are cached by id, so calls made before setContentView would look up a layout that does
     * not exist yet.
     */
    fun findViewCached(targetId: Int): View? {
        var view = viewCache?.get(targetId)
        if (view == null) {
            view = findViewById<View>(targetId)
            if (viewCache == null) {
                viewCache = HashMap()
            }
            viewCache!![targetId] = view
        }
        return view
    }

    /**
     * Empty default for subclasses to override.
     */
    protected open fun onSetupHook(): Unit {
    }

    /**
     * Launches the tutorial with request code 1000 and returns true only when no tutorial_shown
     * flag is stored and version_code is still 0, the values of a fresh preference store.
     * Otherwise it returns shouldSkipTutorial, which is false. The tutorial's result is handled in
     * onActivityResult.
     */
    protected fun showTutorialIfNeeded(): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val versionCode = preferences.getInt("version_code", 0)
        return if (!preferences.getBoolean("tutorial_shown", false) && versionCode == 0) {
            startActivityForResult(Intent(this, TutorialActivity::class.java), 1000)
            true
        } else {
            shouldSkipTutorial()
        }
    }

    /**
     * Every finish, including the one after a cancelled tutorial, also removes the task from the
     * recents list.
     */
    override fun finish() {
        super.finishAndRemoveTask()
    }

    /**
     * Always false, so showTutorialIfNeeded returns false whenever the tutorial is not started.
     */
    protected fun shouldSkipTutorial(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("MainBaseActivity", "onActivityResult ${resultCode}")
        when (requestCode) {
            1000 -> {
                when(resultCode) {
                    Activity.RESULT_OK -> {
                        return
                    }
                    else -> {
                        // Any result other than RESULT_OK from the tutorial ends the activity and
                        // its task; RESULT_OK just returns to the screen already built.
                        finish()
                        return
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Pops one entry only while more than one is stacked; with one or none left the superclass
     * handling decides what back does.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarded so the drawer indicator is rebuilt after rotation or other configuration
        // changes.
        drawerToggle.onConfigurationChanged(newConfig)
    }

    // アクティビティが作成されたときの処理
    override fun onCreate(savedInstanceState: Bundle?) {
        // Defaults, seeded patterns and migrations are in place before any fragment exists, so
        // screens read a complete preference store and migrated events.
        super.onCreate(savedInstanceState)
        initDefaultPreferences()
        ShiftEventManager(this).seedDefaultShiftPatterns()
        runMigrations()
        updateHolidays()

        // Must come before every findViewCached call below, or the cache would hold lookups made
        // against no layout.
        setContentView(R.layout.activity_main)

        // ツールバーを設定し、ナビゲーションアイテムにホームアイコンを表示
        shareShiftController = ShiftSendController(this)

        // The toolbar becomes the action bar, and the home button shown there is what drawerToggle
        // reacts to in onOptionsItemSelected.
        setSupportActionBar(findViewCached(ViewIds.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // ナビゲーションドロワーの初期化
        setupDrawer()

        // バックスタック変更時のリスナー
        supportFragmentManager.addOnBackStackChangedListener(
            NavigationCheckListener(
                this
            )
        )

        // カレンダーフラグメントを初期表示
        showFragment(calendarFragment)
        // Drawer item 0 is checked to match the calendar screen shown just above.
        val navigationView = findViewCached(ViewIds.navigationView) as NavigationView
        val calendarMenuItem = navigationView.menu.getItem(0)
        calendarMenuItem.isChecked = true

        // One flavor skips the launcher shortcut; for the others createShortcut sets a flag so the
        // attempt is made only once.
        if (Flavor.name != Flavor.DOCOMO) {
            createShortcut(this)
        }

        // 見本動画ボタンの表示／非表示
        if (Flavor.name != Flavor.PLAYSTORE) {
            (navigationView.getHeaderView(0).findViewById<View>(R.id.videoButton) as MaterialButton).visibility = View.GONE
        }

        // These run last, after the views they use for snackbars and fragment swaps exist.
        handlePushUrl()
        handleIncomingUri()
    }

    // カレンダー連携の権限がなければダイアログを表示
    private fun requestCalendarPermission(context: Context) {
        // Shows an explanatory dialog only; the dialog's listener handles what follows. The two
        // check results are added, and since a granted check is 0 and a denied one is -1, the sum
        // equals PERMISSION_GRANTED only when both permissions are held: one denied gives -1, both
        // denied give -2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            val message = getString(R.string.permission_error_message, getString(R.string.calendar))
            AlertDialog.Builder(this).setIcon(R.drawable.ic_error_red_a700_24dp)
                    .setTitle(getString(R.string.permission_error_title))
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton(getString(R.string.ok), ControllerDialogListener(this)).show()
        }
    }

    /**
     * Only these two schemes are opened; handleIncomingUri reports any other scheme as a wrong
     * format.
     */
    private fun isContentOrFileUri(uri: Uri): Boolean {
        return uri.scheme == "content" || uri.scheme == "file"
    }

    /**
     * Parses the received text and stores it as one month of shifts for the sending user,
     * returning true on success. A parse failure and data whose user uuid equals the local default
     * user both show an error and return false. For a user already stored, that user's events for
     * the given year and month are deleted first, so importing the same month twice replaces the
     * data instead of doubling it.
     */
    private fun importReceivedData(jsonString: String): Boolean {
        Log.d("MainBaseActivity", "saveReceivedData:${jsonString.length}")
        Log.d("MainBaseActivity", "saveReceivedData:${jsonString}")
        val gson = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
        val reader = JsonReader(jsonString.reader())
        // Lenient mode lets the parser accept input that is not strictly well formed JSON.
        reader.isLenient = true
        val parser = JsonParser()
        // Expected layout is [year, month, user, company, patterns[], events[]]. Only fields
        // marked with @Expose are read. Anything else (not an array, too short, a missing or
        // mistyped element) is reported as a wrong format.
        val year: Int
        val month: Int
        val user: User
        val company: Company
        val shiftPatternList: Array<ShiftPattern>
        val eventList: Array<Event>
        try {
            val jsonArray: JsonArray = parser.parse(reader).asJsonArray
            year = gson.fromJson(jsonArray[0], Int::class.java)
            month = gson.fromJson(jsonArray[1], Int::class.java)
            user = gson.fromJson(jsonArray[2], User::class.java)
            company = gson.fromJson(jsonArray[3], Company::class.java)
            shiftPatternList = gson.fromJson(jsonArray[4], Array<ShiftPattern>::class.java)
            eventList = gson.fromJson(jsonArray[5], Array<Event>::class.java)
        } catch (e: Exception) {
            ErrorDialogHelper.showErrorDialog(this, getString(R.string.data_format_is_wrong))
            return false
        }
        Log.d("MainBaseActivity", "saveReceivedData:$year/$month")
        Log.d("MainBaseActivity", "saveReceivedData:User=${user.name}")
        Log.d("MainBaseActivity", "saveReceivedData:Company=${company.uuid}")
        Log.d("MainBaseActivity", "saveReceivedData:shiftPatternList=${shiftPatternList.size}")
        Log.d("MainBaseActivity", "saveReceivedData:eventList=${eventList.size}")

        // Refuses data exported from this same device, since its user uuid matches the local
        // default user.
        val defaultUser = User.getOrCreateDefault()
        if (user.uuid == defaultUser.uuid) {
            ErrorDialogHelper.showErrorDialog(this, getString(R.string.data_is_yourself))
            return false
        }
        // A user not yet known is saved as received; a known user keeps its stored record and only
        // has its month cleared.
        var theUser = User.findByUuid(user.uuid)
        if (theUser == null) {
            theUser = user
        } else {
            // 既にいるとき、そのユーザのその月のデータを削除
            Event.deleteByUserMonth(theUser, year, month)
        }
        // 取り込んだデータをすべて保存
        val theCompany = Company.findByUuid(company.uuid) ?: company
        // The company is matched by uuid too, marked non-default and saved before the user, which
        // stores a reference to it.
        theCompany.isDefault = false
        theCompany.save()
        // Imported users are never made default, so the local default user stays the only one.
        theUser.isDefault = false
        theUser.defaultCompany = theCompany
        theUser.save()

        val manager = ShiftEventManager(this)
        // Patterns are synced before the events are saved, because each event then looks up its
        // pattern by uuid among the stored rows.
        manager.syncShiftPatterns(shiftPatternList, theCompany)
        for (event in eventList) {
            event.user = theUser
            event.company = theCompany
            // Every imported event is forced to the shift type and tied to the stored user and
            // company rows, whatever the JSON held for those fields.
            event.eventType = EventType.EVENT_SHIFT
            // The received pattern object is replaced with the stored row that has the same uuid.
            event.shiftPattern = ShiftPattern.findByUuid(event.shiftPattern.uuid)
            event.save()
        }

        // 処理完了
        Snackbar.make(
            findViewCached(ViewIds.fragmentContainer) as FrameLayout,
            R.string.data_imported,
            Snackbar.LENGTH_LONG
        ).show()

        return true
    }


    // ナビゲーションドロワーのセットアップ
    private fun setupDrawer() {
        // The toggle is built against the drawer layout with open and close description strings,
        // then added as a drawer listener so its indicator follows the drawer's position.
        drawerToggle = NavDrawerToggle(
                this,
                this,
                findViewCached(ViewIds.drawerLayout) as DrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close
        )

        (findViewCached(ViewIds.drawerLayout) as DrawerLayout).addDrawerListener(drawerToggle)
        (findViewCached(ViewIds.navigationView) as NavigationView).setNavigationItemSelectedListener(this)
    }


    // ナビゲーションドロワーの項目のクリック処理
    private fun navigateByMenuItem(item: MenuItem): Boolean {
        // Maps drawer and toolbar item ids to one of the kept fragment instances and shows it;
        // several screens are reachable from two different ids. Sharing returns its own result
        // without changing screens, and unknown ids return false so the caller's default handling
        // can run.
        val fragment = when (item.itemId) {
            R.id.menu_open_calendar,
            R.id.main_menu_calendar -> {
                // Leaving shift input for the calendar posts a runnable to run half a second
                // later, after the fragment swap below has been committed.
                if (getCurrentFragment() == shiftInputFragment) {
                    Handler().postDelayed(ControllerSyncRunnable(this), 500L)
                }
                calendarFragment
            }
            R.id.menu_open_shift_input,
            R.id.main_menu_shift_input -> {
                // The reverse move, calendar to shift input, posts a different runnable with the
                // same 500 ms delay.
                if (getCurrentFragment() == calendarFragment) {
                    Handler().postDelayed(ControllerUpdateRunnable(this), 500L)
                }
                shiftInputFragment
            }
            R.id.menu_user_list -> userListFragment
            R.id.menu_open_shift_list,
            R.id.main_menu_shift_pattern_list -> shiftPatternListFragment
            R.id.main_menu_multi_user_shift_table -> { shiftTableFragment }
            R.id.main_menu_settings -> settingsFragment
            R.id.main_menu_dash_board -> {
                dashboardFragment
            }
            R.id.menu_share_shift -> {
                return shareShift()
            }
            else -> return false
        }

        showFragment(fragment)
        return true
    }

    /**
     * Returns at once on API 26 and later. Below that it broadcasts the launcher install-shortcut
     * action carrying the target intent, the icon resource and the label.
     */
    private fun addLauncherShortcut(context: Context, intent: Intent, label: String, resource: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return
        }
        val shortcutIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
        shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, resource)
        )
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label)

        // 構築したインテントをブロードキャスト送信
        context.sendBroadcast(shortcutIntent)
    }


    /**
     * Whatever occupies the container, or null before the first showFragment call.
     */
    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    }


    // オプションメニューのアイテムが選択されたときの処理
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle gets the first chance so the home button opens or closes the drawer; other
        // items go through the same navigation as drawer taps.
        return if (drawerToggle.onOptionsItemSelected(item)) {
            true
        } else navigateByMenuItem(item)
    }

    override fun onPause() {
        // Both refreshes run on every pause, not only when the app goes to the background, and
        // before the superclass pause.
        WidgetUpdater.update(this)
        ShiftEventManager(this).refreshCalendarEvents()
        super.onPause()
    }

    //     ナビゲーションドロワーのインディケータを同期
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the indicator with the drawer state restored after creation; this relies on
        // drawerToggle set in onCreate.
        drawerToggle.syncState()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty or denied result is ignored. On a grant the request code picks what to retry:
        // 100 notifies the calendar fragment if it is the screen shown, 102 runs sharing again,
        // 101 runs the incoming-URI import again with the same intent.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return
        }
        when (requestCode) {
            100 -> {
                // Matched by exact class, so the calendar fragment is notified only while it is
                // the one in the container.
                when (getCurrentFragment()?.javaClass) {
                    AdBannerFragment::class.java -> calendarFragment.onCalendarPermissionGranted()
                }
            }
            102 -> {
                shareShift()
            }
            101 -> {
                handleIncomingUri()
            }
            else -> {
            }
        }
    }

    // アクティビティが開始されたときの処理
    override fun onStart() {
        // Runs on every start, so while calendar sync is on and permission is still missing the
        // dialog reappears each time.
        super.onStart()

        // Google Calendar連携設定の場合、権限を要求
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (preferences.getBoolean("sync_to_google_cal", false)) {
            requestCalendarPermission(this)
        }

        if (preferences.getBoolean("quick_tool", false)) {
            QuickToolScheduler.start(applicationContext)
        }

        // Each extra is reset after logging so the same launch intent is not counted again on a
        // later start.
        if (intent.getBooleanExtra("quicktool", false)) {
            SupportAnalytics.logSelectContent(this, "quick_tool")
            intent.putExtra("quicktool", false)
        }
        if (intent.getBooleanExtra("widget", false)) {
            SupportAnalytics.logSelectContent(this, "widget")
            intent.putExtra("widget", false)
        }

        SupportAnalytics.logSubscriptionStatus(this)
    }

    // アクティビティが停止されたときの処理
    override fun onStop() {
        // Alarms are handled only when the application object reports BACKGROUND; any other stop
        // does nothing beyond the superclass.
        super.onStop()
        // アプリがバックグラウンドになるとき、アラームを設定する。
        val application = getApplication() as ShiftWorkCalApplication
        if (application?.state === ShiftWorkCalApplication.LifecycleState.BACKGROUND) {
            // Everything is cancelled before being scheduled again, so the input reminder stays
            // armed only if scheduleShiftInputReminder decides one is still needed.
            resetAlarms()
            scheduleShiftInputReminder()
            ShiftAlarmReceiver.scheduleNextShiftAlarm(applicationContext)
            NoteNotificationReceiver.scheduleNextNoteNotification(applicationContext)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            if (sharedPreferences.getBoolean("quick_tool", false)) {
                QuickToolScheduler.start(applicationContext)
            }
        }
    }

    private fun resetAlarms() {
        cancelShiftInputReminder()
        ShiftAlarmReceiver.cancelNextShiftAlarm(this)
        NoteNotificationReceiver.cancelNextNoteNotification(this)
    }

    // 入力リマインダーのアラームを解除する関数
    private fun cancelShiftInputReminder() {
        // Uses the same receiver, request code 0 and flag as scheduleShiftInputReminder, so
        // AlarmManager matches that PendingIntent and cancels its alarm; changing either side
        // alone would leave the old alarm in place.
        val intent =
                Intent(this, RemindAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }



    /**
     * Handles data opened from outside, in this order: no data returns; the app's own URL scheme
     * is left alone; any other scheme except content and file gets the format error; users without
     * the ad-free plan get the upgrade dialog; then storage permission is checked with request
     * code 101, whose grant calls this method again.
     */
    private fun handleIncomingUri() {
        val uri = intent.data ?: return
        if (uri.scheme == getString(R.string.url_scheme)) {
            return
        }
        if (!isContentOrFileUri(uri)) {
            ErrorDialogHelper.showErrorDialog(this, getString(R.string.data_format_is_wrong))
            return
        }
        if (!SupportAnalytics.hasAdFreePlan(this)) {
            AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.buy_premium_to_use_this_function)
                    .setPositiveButton("OK", PremiumRecommendListener(this)).show()
            return
        }
        if (!requestStoragePermission(this, 101)) {
            return
        } else {
            Log.d("MainBaseActivity", uri.toString())
            // A file that is gone or no longer readable gets the same error dialog.
            val input = try {
                contentResolver.openInputStream(uri)
            } catch (e: Exception) {
                ErrorDialogHelper.showErrorDialog(this, getString(R.string.data_format_is_wrong))
                return
            }
            // A null stream is skipped silently. On a successful import the multi-user shift table
            // is shown, where the imported user's month can be seen.
            input?.let {
                // use closes the reader, and the stream under it, after reading the whole file
                // into one string.
                val jsonString = it.bufferedReader().use { it.readText() }
                if (importReceivedData(jsonString)) {
                    showFragment(shiftTableFragment)
                }
                it.close()
            }
        }
    }


    // デフォルトの設定値
    private fun initDefaultPreferences() {
        // Fills each missing setting with a default and keeps any stored value, except that
        // shift_name_size is reset to MEDIUM when it holds a name ShiftNameSize does not
        // recognise, null included.
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        // A value under the old key is copied to country_list_for_holiday and the old key removed;
        // this runs before the default below, so the copied value is kept.
        val old = preferences.getString("company_list_for_holiday", null)
        if (old != null) {
            preferences.edit().putString("country_list_for_holiday", old).apply()
            preferences.edit().remove("company_list_for_holiday").apply()
        }

        // 国民の祝日の国を設定
        if (preferences.getString("country_list_for_holiday", null) == null) {
            preferences.edit().putString("country_list_for_holiday", "japanese__ja")
                    .apply()
        }

        // カレンダーの週の開始曜日
        if (preferences.getString("start_day_of_week", null) == null) {
            preferences.edit().putString("start_day_of_week", "1").apply()
        }

        val shiftNameSize = preferences.getString("shift_name_size", null)
        if (MonthlyCalendarView.ShiftNameSize.fromName(shiftNameSize) == null) {
            preferences.edit().putString(
                    "shift_name_size",
                    MonthlyCalendarView.ShiftNameSize.MEDIUM.name
            ).apply()
        }

        // アラーム種別
        if (preferences.getString("shift_alarm_type", null) == null) {
            preferences.edit().putString("shift_alarm_type", NotificationKind.ALARM.name).apply()
        }

        // 締め日
        if (preferences.getString("cut_off_date", null) == null) {
            preferences.edit().putString("cut_off_date", "0").apply()
        }

        // クイックツールの初期値はフレーバーで決める
        if (!preferences.contains("quick_tool")) {
            if (Flavor.name == Flavor.PLAYSTORE) {
                preferences.edit().putBoolean("quick_tool", true).apply()
            } else {
                preferences.edit().putBoolean("quick_tool", false).apply()
            }
        }
    }

    /**
     * Each migration runs once, guarded by its own flag that is written only after the migration
     * returns; if one throws, its flag stays unset and it runs again on the next launch.
     */
    private fun runMigrations() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
        if (!preferences.getBoolean("migrate_1_0_4", false)) {
            Event.recalculateNotes()
            preferences.edit().putBoolean("migrate_1_0_4", true).apply()
        }
        if (!preferences.getBoolean("migrate_data_3", false)) {
            Event.migrateEvents()
            preferences.edit().putBoolean("migrate_data_3", true).apply()
        }
    }

    /**
     * Fetches holidays when no fetch time is stored, or when the stored time is older than six
     * months before now; a time seven months old starts a fetch, one five months old does not. The
     * stored text is parsed as a GMT timestamp with milliseconds, and a value that fails to parse
     * is only logged, so no fetch happens.
     */
    private fun updateHolidays(): Unit {
        // ここで、祝日を取得＆設定する。
        val preference = PreferenceManager.getDefaultSharedPreferences(this)
        val updated = preference.getString("holiday_updated", null)
        if (updated == null) {
            val countries = preference.getString("country_list_for_holiday", "japanese__ja")
            HolidayUtil.fetchHolidays(this, countries)
        } else {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            format.timeZone = TimeZone.getTimeZone("GMT")
            try {
                val updatedDate = format.parse(updated)
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.MONTH, -6)
                if (updatedDate.time < calendar.time.time) {
                    val countries = preference.getString("country_list_for_holiday", "japanese__ja")
                    HolidayUtil.fetchHolidays(this, countries)
                }
            } catch (e: ParseException) {
                Log.d("MainBaseActivity", e.toString())
            }
        }
    }

    /**
     * Static accessors give other classes the activity's private fragment instances and shared
     * helpers.
     */
    companion object {
        @JvmStatic
        fun currentFragmentOf(activity: MainBaseActivity): Fragment? {
            return activity.getCurrentFragment()
        }

        @JvmStatic
        fun dashboardFragmentOf(activity: MainBaseActivity): DashboardFragment? {
            return activity.dashboardFragment
        }

        @JvmStatic
        fun settingsFragmentOf(activity: MainBaseActivity): SettingsFragment? {
            return activity.settingsFragment
        }

        @JvmStatic
        fun shiftInputFragmentOf(activity: MainBaseActivity): ShiftInputFragment? {
            return activity.shiftInputFragment
        }

        @JvmStatic
        fun shiftPatternListFragmentOf(activity: MainBaseActivity): ShiftPatternListFragment? {
            return activity.shiftPatternListFragment
        }

        @JvmStatic
        fun shiftTableFragmentOf(activity: MainBaseActivity): ShiftTableFragment? {
            return activity.shiftTableFragment
        }

        // アプリケーションのバージョンを取得するメソッド
        @JvmStatic
        fun getAppVersion(context: Context?): String? {
            val pm = context?.packageManager
            var ret: String? = null
            if (pm != null) {
                try {
                    val pi = pm.getPackageInfo(context!!.packageName, PackageManager.GET_META_DATA)
                    if (pi != null) {
                        ret = pi.versionName + "-" + pi.versionCode
                    }
                } catch (ignored: PackageManager.NameNotFoundException) {
                }
            }
            return ret
        }

        @JvmStatic
        fun requestStoragePermission(activity: Activity?, requestCode: Int): Boolean {
            if (activity == null) {
                return false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            requestCode)
                } else {
                    val message = activity.getString(R.string.permission_error_message, activity.getString(R.string.storage))
                    AlertDialog.Builder(activity).setIcon(R.drawable.ic_error_red_a700_24dp)
                            .setTitle(activity.getString(R.string.permission_error_title))
                            .setMessage(message).setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.ok), ActivityDialogListener(activity)).show()
                }
                return false
            }
            return true
        }

        // アプリケーション設定画面を開くメソッド
        @JvmStatic
        fun openAppSettings(context: Context) {
            // Opens the system details page for this package.
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
    }


    /**
     * The flag is written even when addLauncherShortcut returned without broadcasting on newer API
     * levels, so the attempt happens once per install.
     */
    private fun createShortcut(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (!preferences.getBoolean("shortcut_made", false)) {
            val shortcutIntent = Intent(Intent.ACTION_MAIN)
            shortcutIntent.setClassName(context, MainActivity::class.java.name)
            val label = getString(R.string.app_name)
            addLauncherShortcut(context, shortcutIntent, label, R.drawable.ic_calendar_launcher)
            // ショートカット作成したフラグを立てる
            preferences.edit().putBoolean("shortcut_made", true).apply()
        }
    }

    // 共有をする
    private fun shareShift(): Boolean {
        // With the shift table on screen, its displayed calendar is shared and a refresh action is
        // passed as the callback; from any other screen the current date is used with a no-op
        // callback. The controller's result goes back to the menu handler.
        val currentFragment = getCurrentFragment()
        when (currentFragment?.javaClass) {
            ShiftTableFragment::class.java -> {
                val calendar = shiftTableFragment.calendar
                return shareShiftController.requestShiftSend(calendar, RefreshAction(this))
            }
            else -> {
                val calendar = Calendar.getInstance()
                return shareShiftController.requestShiftSend(calendar, NoOpAction.INSTANCE)
            }
        }
    }

    private fun handlePushUrl(): Unit {
        // Acts only for the three listed flavors and only when the launch intent carries a source
        // extra. The url extra is split on '=', the first part must be "url" and the second part
        // is opened; "url=page?x=1" splits into three parts, so only "page?x" is opened.
        if (arrayOf(Flavor.AU, Flavor.DOCOMO, Flavor.SOFTBANK).contains(Flavor.name) && intent.getStringExtra("source") != null) {
            NoOpLogger.log(this, Flavor.name, "pushstart", null)
            intent.getStringExtra("url")?.also {
               var params = it.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (params.size > 1 && params[0] == "url") {
                    val url = params[1]
                    Log.d("url", url)
                    try {
                        val browserIntent = Intent(
                                Intent.ACTION_VIEW, Uri.parse(url))
                        // The browser activity is fixed by class name; if it cannot be started,
                        // the exception is caught and a snackbar reports it.
                        browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                        startActivity(browserIntent)
                    } catch (e: Exception) {
                        Snackbar.make(
                                findViewCached(ViewIds.fragmentContainer) as FrameLayout,
                                R.string.cannot_open_url,
                                Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }



    // 入力リマインダーのアラームを設定する関数
    private fun scheduleShiftInputReminder() {

        // 次の月のシフト情報がユーザに入力されているかをチェック
        val calendar = Calendar.getInstance()
        // Counts shift events in the month after the current one for the default user and company;
        // Calendar months are 0-based, hence the +1 below.
        calendar.add(Calendar.MONTH, 1)

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val user = User.getOrCreateDefault()
        val company = user.defaultCompany

        val eventCount = Event.countShiftEvents(year, month, company, user)
        // The reminder is armed only when that month has no shift events at all.
        val scheduleAlarm = eventCount == 0

        if (scheduleAlarm) {
            val intent =
                    Intent(this, RemindAlarmReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            val now = Calendar.getInstance()
            now.timeInMillis = System.currentTimeMillis()
            // The alarm time is two days before the last day of the current month at 00:00:10,
            // e.g. day 29 in a 31-day month. A time that has already passed is delivered by
            // AlarmManager soon after being set.
            val actualMaxDay = now.getActualMaximum(Calendar.DAY_OF_MONTH)
            now.set(Calendar.DAY_OF_MONTH, actualMaxDay - 2)
            now.set(Calendar.HOUR_OF_DAY, 0)
            now.set(Calendar.MINUTE, 0)
            now.set(Calendar.SECOND, 10)
            now.set(Calendar.MILLISECOND, 0)

            Log.d("MainBaseActivity", "setupShiftInputReminder:${now.time.toString()}")

            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The indexing form calls set(type, time, pendingIntent); RTC_WAKEUP wakes the device
            // at that wall-clock time.
            alarmManager[AlarmManager.RTC_WAKEUP, now.timeInMillis] = pendingIntent
        }
    }
}
