/*
 * A dialog lets the user pick a month and share that month's shift data as a JSON file. The
 * selected month lives in `calendar`, which is pinned to day 1; the previous and next buttons step
 * it and refresh the label, and the send button passes its year and 1-based month to shareShifts.
 * shareShifts checks external storage, then runs buildShiftJson, then saveJsonToFile, which writes
 * the file and turns it into a FileProvider content URI through createShareUri. It ends by opening
 * an ACTION_SEND chooser and stops with a snackbar at the first step that fails.
 */
package com.callarix.shiftworkcal.ui

import android.app.Dialog
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.holiday.SupportAnalytics
import com.callarix.shiftworkcal.model.Company
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ShiftSendFragment : DialogFragment() {
    /**
     * Selected month. onCreateDialog sets the day to 1, so month steps never clamp it: from the
     * 31st, adding a month would land on a shorter month's last day and stay on that day.
     */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * Requests a media scan of the file, then builds a content URI under the authority packageName
     * + ".fileprovider". Returns null when the fragment has no activity.
     */
    private fun createShareUri(file: File): Uri? {
        val context = activity ?: return null
        val types = arrayOf("application/json")
        MediaScannerConnection.scanFile(
            context.applicationContext,
            arrayOf(file.path),
            types,
            NoopMediaScanListener.INSTANCE
        )
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
    }

    /**
     * Writes the JSON into send_data under the external storage root and returns the share URI, or
     * null after logging the message of a failed open or write.
     */
    private fun saveJsonToFile(json: String): Uri? {
        val root = Environment.getExternalStorageDirectory()
        val saveDir = File(root.path + "/send_data/")
        if (!saveDir.exists()) saveDir.mkdir()
        val owner = User.getOrCreateDefault()
        // The leading dash in the pattern separates the owner name from the month, so owner name
        // "A" and May give "Shifts-A-<year>-05.json".
        val dateFormat = SimpleDateFormat("-yyyy-MM", Locale.US)
        // The file name takes its month from `calendar`, not from shareShifts' arguments; the two
        // agree because the send button passes `calendar`'s own fields.
        val dateStr = dateFormat.format(calendar.time)
        val file = File(saveDir.absolutePath + "/Shifts-" + owner.name + dateStr + ".json")
        var errorMsg: String? = null
        try {
            // use closes the stream also when the write fails.
            FileOutputStream(file).use { outStream ->
                outStream.write(json.toByteArray())
                outStream.flush()
            }
            // The URI is built only after `use` has closed the stream without error. Either
            // exception falls through to the log and a null return, which shareShifts reports as a
            // sharing error.
            return createShareUri(file)
        } catch (fe: FileNotFoundException) {
            errorMsg = fe.localizedMessage
        } catch (ie: IOException) {
            errorMsg = ie.localizedMessage
        }
        Log.d("ShiftSendFragment", errorMsg)
        return null
    }

    private fun buildShiftJson(year: Int, month: Int): String? {
        val shareData = ArrayList<Any>()
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        shareData.add(year)
        shareData.add(month)
        val owner = User.getOrCreateDefault()
        shareData.add(owner)
        val home = owner.defaultCompany
        shareData.add(home)
        val patterns = ShiftPattern.listByCompany(home)
        // Events are only queried once the company has patterns.
        if (patterns.size > 0) {
            shareData.add(patterns.toTypedArray())
            val events = Event.listShiftsInMonth(
                year, month,
                Company.getOrCreateDefault(), User.getOrCreateDefault()
            )
            if (events.size > 0) {
                shareData.add(events.toTypedArray())
                val json = gson.toJson(shareData)
                Log.d("ShiftSendFragment", "createJsonString:" + json.length)
                Log.d("ShiftSendFragment", "createJsonString:$json")
                return json
            }
        }
        return null
    }

    /**
     * True only for the MEDIA_MOUNTED state, so read-only or removed storage stops the share.
     */
    private val isStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Needs the view, so it works only once the layout exists; onViewCreated makes the first call.
     */
    fun updateMonthLabel() {
        val sdf = SimpleDateFormat(getString(R.string.year_month_format_01), Locale.US)
        val label: TextView = requireView().findViewById(ViewIds.selectedMonthLabel)
        label.setText(sdf.format(calendar.time))
    }

    /**
     * Checks storage, builds the JSON, saves it, then shares it. Each failure shows a short
     * snackbar and stops before the next step.
     */
    fun shareShifts(year: Int, month: Int) {
        if (!isStorageMounted) {
            val snackbar = Snackbar.make(
                requireView().findViewById<LinearLayout>(ViewIds.rootView),
                R.string.storage_is_not_available, Snackbar.LENGTH_SHORT
            )
            snackbar.show()
            return
        }

        val json = buildShiftJson(year, month)
        if (json == null) {
            val snackbar = Snackbar.make(
                requireView().findViewById<LinearLayout>(ViewIds.rootView),
                R.string.no_shift_event_data_in_the_month, Snackbar.LENGTH_SHORT
            )
            snackbar.show()
            return
        }
        val uri = saveJsonToFile(json)
        if (uri == null) {
            val snackbar = Snackbar.make(
                requireView().findViewById<LinearLayout>(ViewIds.rootView),
                R.string.sharing_shift_error, Snackbar.LENGTH_SHORT
            )
            snackbar.show()
            return
        }

        // Two resource strings joined by a newline form the message body that accompanies the
        // attached file.
        val shareMsg = getString(R.string.share_shift_text) + "\n" +
                getString(R.string.created_by_shift_work_calendar)
        val intent = Intent()
        intent.setAction(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_calendar_title))
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg)
        intent.setType("application/json")
        // The file travels as EXTRA_STREAM, and the type matches the one given to the media scan.
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        SupportAnalytics.logShare(activity, "shifts")
        startActivity(Intent.createChooser(intent, getString(R.string.select_send_app)))
        // The dialog closes as soon as the chooser is started.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setTitle(R.string.share_shift)
        // Pins the day to 1 before any month step happens.
        calendar[Calendar.DAY_OF_MONTH] = 1
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shift_send, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelBtn: MaterialButton = view.findViewById(ViewIds.cancelButton)
        cancelBtn.setOnClickListener(DialogDismissListener(this))
        val sendBtn: MaterialButton = view.findViewById(ViewIds.sendButton)
        sendBtn.setOnClickListener {
            // Calendar.MONTH is 0-based, so adding 1 sends 1–12; January (0) is sent as 1.
            shareShifts(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)
        }
        val nextBtn: MaterialButton = view.findViewById(ViewIds.nextMonthButton)
        nextBtn.setOnClickListener {
            // Calendar.add carries into the year, so December plus one month becomes January of
            // the next year.
            calendar.add(Calendar.MONTH, 1)
            updateMonthLabel()
        }
        val prevBtn: MaterialButton = view.findViewById(ViewIds.prevMonthButton)
        prevBtn.setOnClickListener {
            calendar.add(Calendar.MONTH, -1)
            updateMonthLabel()
        }
        updateMonthLabel()
    }

    companion object
}
