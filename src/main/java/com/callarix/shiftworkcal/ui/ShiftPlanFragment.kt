/*
 * Lets the user build a shift plan: tapping patterns in a ShiftInputViewLayout appends them to a
 * grid adapter, or a null pattern removes the last one. Two buttons pick the start and end dates
 * through a DatePickerDialog. onCreate must run before onViewCreated, because the view setup
 * formats startDate and endDate. The adapter only exists after onViewCreated, so the pattern and
 * confirmation callbacks rely on the view having been created. showCreateConfirmation rejects an
 * empty list; otherwise, after the user confirms, generateShiftPlan builds and saves the plan off
 * the main thread behind a progress dialog.
 */
package com.callarix.shiftworkcal.ui

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.holiday.ErrorDialogHelper
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.callarix.shiftworkcal.view.ShiftInputViewLayout
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class ShiftPlanFragment : UserFragment(), View.OnClickListener,
    ShiftInputViewLayout.OnShiftPatternClickListener {
    private lateinit var shiftPlanCellAdapter: ShiftPlanCellAdapter
    private lateinit var startDate: Calendar
    private lateinit var endDate: Calendar
    private lateinit var progressDialog: ProgressDialog

    /**
     * The listener changes the passed Calendar in place, so startDate or endDate itself takes the
     * picked day. Months are zero-based in both Calendar and DatePickerDialog, so they pass
     * through unchanged.
     */
    private fun showDatePicker(
        context: Context,
        date: Calendar,
        buttonToUpdate: Button,
        title: String
    ) {
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            date.set(year, month, dayOfMonth)
            buttonToUpdate.text =
                android.text.format.DateFormat.getMediumDateFormat(context).format(date.time)
        }
        val dialog = DatePickerDialog(
            context, listener, date[Calendar.YEAR],
            date[Calendar.MONTH],
            date[Calendar.DAY_OF_MONTH]
        )
        dialog.setTitle(title)
        dialog.show()
    }

    private fun generateShiftPlan() {
        // Building and saving run on the Default dispatcher; every dialog call switches to Main
        // first. The progress dialog is shown before createShiftPlan starts.
        GlobalScope.launch(Dispatchers.Default, CoroutineStart.DEFAULT) {
            withContext(Dispatchers.Main) {
                progressDialog.setMessage(getString(R.string.creating_shift_plan))
                progressDialog.show()
            }
            // The adapter's backing list is handed over directly, in the order the patterns were
            // tapped.
            val shiftPlan = ShiftPlanManager.instance.createShiftPlan(
                shiftPlanCellAdapter.items, startDate.time, endDate.time,
                user
            )
            ShiftPlanManager.instance.saveShiftPlan(shiftPlan)
            // Dismissing the progress dialog and showing the result run only while the fragment
            // still has an activity.
            activity?.let { activity ->
                withContext(Dispatchers.Main) {
                    progressDialog.dismiss()
                    // The dialog cannot be cancelled, so the user must press OK, and OK finishes
                    // the hosting activity.
                    AlertDialog.Builder(activity).setCancelable(false)
                        .setMessage(R.string.shift_plan_created)
                        .setPositiveButton("OK") { _, _ -> activity.finish() }.show()
                }
            }
        }
    }

    /**
     * A null pattern means "remove the last cell". For example, with one cell, null leaves a count
     * of 0 and the placeholder becomes visible again.
     */
    override fun onShiftPatternSelected(pattern: ShiftPattern?) {
        if (pattern != null) {
            shiftPlanCellAdapter.add(pattern)
        } else {
            shiftPlanCellAdapter.removeLastItem()
        }
        // The backing list may have been changed directly through removeLastItem, so the grid is
        // told to redraw in both cases.
        shiftPlanCellAdapter.notifyDataSetChanged()
        if (shiftPlanCellAdapter.count > 0) {
            val gv = requireView().findViewById<GridView>(ViewIds.gridView)
            // Scrolls to the newest cell, which is the last index.
            gv.smoothScrollToPosition(shiftPlanCellAdapter.count - 1)
            requireView().findViewById<TextView>(ViewIds.placeHolderTextView)
                .visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.placeHolderTextView)
                .visibility = View.VISIBLE
        }
    }

    /**
     * Returns false only for an empty list, after showing an error dialog. It returns true both
     * when the confirmation dialog is shown and when no activity is attached.
     */
    fun showCreateConfirmation(): Boolean {
        val activity = activity ?: return true
        if (shiftPlanCellAdapter.count <= 0) {
            val msg = getString(R.string.shift_plan_no_inputted_shifts_message)
            ErrorDialogHelper.showErrorDialog(activity, msg)
            return false
        }
        val listener =
            DialogInterface.OnClickListener { _, _ -> generateShiftPlan() }
        val dialog = AlertDialog
            .Builder(activity)
            .setMessage(getString(R.string.shift_plan_create_confirm_message))
            .setPositiveButton(getString(R.string.ok), listener)
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .create()
        dialog.show()
        return true
    }

    /* View.OnClickListener */
    override fun onClick(view: View) {
        // Matches on R.id values, while the buttons themselves are looked up through ViewIds.
        when (view.id) {
            R.id.startDateButton -> {
                showDatePicker(
                    view.context, startDate, requireView().findViewById<MaterialButton>(ViewIds.startDateButton),
                    getString(R.string.start_date)
                )
            }
            R.id.endDateButton -> {
                showDatePicker(
                    view.context, endDate, requireView().findViewById<MaterialButton>(ViewIds.endDateButton),
                    getString(R.string.end_date)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Initialize start date to today, end date to one month from today. */startDate =
            Calendar.getInstance()
        // Calendar.add clamps the day to the target month, so Jan 31 plus one month becomes the
        // last day of February.
        endDate = Calendar.getInstance()
        endDate.add(Calendar.MONTH, 1)
        // The dialog cannot be cancelled, so the user cannot close it while the plan is being
        // built.
        progressDialog = ProgressDialog(activity)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shift_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        val shiftPatterns = ArrayList<ShiftPattern>()
        // The list must be an ArrayList, because ShiftPlanCellAdapter casts it to one.
        shiftPlanCellAdapter = ShiftPlanCellAdapter(context, shiftPatterns)
        val gv = requireView().findViewById<GridView>(ViewIds.gridView)
        gv.adapter = shiftPlanCellAdapter
        requireView().findViewById<MaterialButton>(ViewIds.startDateButton).setOnClickListener(this)
        // Both buttons start out showing the default dates from onCreate, in the locale's medium
        // date format.
        val dateFormat = android.text.format.DateFormat.getMediumDateFormat(activity)
        val formattedDate = dateFormat.format(startDate.time)
        requireView().findViewById<MaterialButton>(ViewIds.startDateButton).text = formattedDate
        requireView().findViewById<MaterialButton>(ViewIds.endDateButton).setOnClickListener(this)
        val endDateFormat = android.text.format.DateFormat.getMediumDateFormat(activity)
        val formattedEndDate = endDateFormat.format(endDate.time)
        requireView().findViewById<MaterialButton>(ViewIds.endDateButton).text = formattedEndDate
        // The listener is set before setupShiftInputButtons, so every button it creates reports to
        // this fragment.
        requireView().findViewById<ShiftInputViewLayout>(ViewIds.inputView)
            .listener = this
        requireView().findViewById<ShiftInputViewLayout>(ViewIds.inputView)
            .setupShiftInputButtons(user)
    }

    private inner class ShiftPlanCellAdapter(
        context: Context,
        objects: List<ShiftPattern>
    ) :
        ArrayAdapter<ShiftPattern>(context, 0, objects) {
        /**
         * This is the same list ArrayAdapter stores, so both add and removeAt change what the grid
         * shows.
         */
        val items: ArrayList<ShiftPattern> = objects as ArrayList<ShiftPattern>
        private val inflater: LayoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        fun removeLastItem() {
            // An empty list is left as it is.
            if (this.items.size > 0) {
                this.items.removeAt(this.items.size - 1)
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            /* Check if an existing view is being reused, otherwise inflate the view
                    */if (convertView == null) {
                // Inflated with no parent, so the cell layout's root layout params are not applied
                // against the grid.
                convertView = inflater.inflate(R.layout.shift_plan_cell, null)
            }
            /* Get the data item for this position */
            val shiftPattern = getItem(position) ?: return convertView!!
            val label = convertView!!.findViewById<TextView>(R.id.shift_plan_cell_label)
            label.text = shiftPattern.name
            // fontColor is passed straight to setTextColor as a color int.
            label.setTextColor(shiftPattern.fontColor)
            return convertView
        }

    }

    companion object {
        /**
         * Only the user's uuid goes into the arguments, under the key "user_uuid", not the User
         * object itself.
         */
        fun newInstance(user: User): ShiftPlanFragment {
            val fragment = ShiftPlanFragment()
            val args = Bundle()
            args.putString("user_uuid", user.uuid)
            fragment.arguments = args
            return fragment
        }
    }
}
