/*
 * Edits one calendar event's note: its text, two icons and a background colour. onCreate loads the
 * event named by the event_id extra, or creates a new note for today, then fills the views. The
 * icon buttons open IconInputDialogFragment and the colour button opens a colour picker; their
 * callbacks write into the shared event and refresh the buttons. Text reaches the event through
 * saveNote on Up, back and onStop, while icon and colour changes go to touchEventUpdateDate as
 * soon as they are chosen. selectedIconButton records which button opened the icon dialog.
 */
package com.callarix.shiftworkcal.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.holiday.TextRenderer
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.Icon
import com.callarix.shiftworkcal.model.IconManager
import com.callarix.shiftworkcal.model.IconType
import com.callarix.shiftworkcal.model.ShiftEventManager
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import com.callarix.shiftworkcal.ui.IconInputDialogFragment
import com.callarix.shiftworkcal.ui.UserFragment
import com.google.android.material.button.MaterialButton
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jaredrummler.android.colorpicker.ColorShape
import java.util.Calendar

/**
 * Activité d'édition d'une note.
 */
open class NoteEditBaseActivity : AppCompatActivity(), IconInputDialogFragment.IconInputListener, ColorPickerDialogListener {

    /**
     * Created in initData; every change to the event is passed to it through touchEventUpdateDate.
     */
    lateinit var dataManager: ShiftEventManager
    private lateinit var calendar: Calendar
    private lateinit var user: User
    /**
     * Set in initData; the nested listener classes read it through their activity reference.
     */
    lateinit var event: Event
    /**
     * Set by the icon-button listeners before the dialog opens; onIconSelected and onCancel
     * compare it with iconButton1 to pick the icon to change.
     */
    private var selectedIconButton: Button? = null
    /**
     * Holds the dialog made by showNoteDialog; onIconSelected dismisses it and sets it back to
     * null.
     */
    private var noteDialog: IconInputDialogFragment? = null

    companion object {
        /**
         * Preset swatches for the colour picker, with white first. Custom colours and shades are
         * also allowed.
         */
        val colorPalette = intArrayOf(
            Color.WHITE,
            Color.parseColor("#fff2e5"),
            Color.parseColor("#ffffe5"),
            Color.parseColor("#f2ffe5"),
            Color.parseColor("#e5ffe5"),
            Color.parseColor("#e5fff2"),
            Color.parseColor("#e5ffff"),
            Color.parseColor("#e5f2ff"),
            Color.parseColor("#e5e5ff"),
            Color.parseColor("#f2e5ff"),
            Color.parseColor("#ffe5ff"),
            Color.parseColor("#ffe5f2"),
            Color.parseColor("#ffe5e5")
        )
    }

    /**
     * Event data must be loaded before initViews, because the views read the lateinit event. Both
     * steps look up views, so setContentView has to run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_edit)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        initData()
        initViews()

        // Focus goes to the note field so typing can start at once.
        findViewById<EditText>(ViewIds.noteTextView)?.requestFocus()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the delete action that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.note_edit_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                saveNote()
                finish()
                return true
            }
            R.id.action_delete_note -> {
                // Nothing is removed here; the confirm dialog hands its OK button to
                // DialogConfirmListener.
                showDeleteConfirmDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returning true consumes the back key, so the default handling does not also run. The note is
     * saved before finishing so the typed text is not lost.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                saveNote()
                finish()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Leaving by any route other than home or back still reaches onStop, so the typed text is
     * copied into the event here as well; after home or back this runs a second time.
     */
    override fun onStop() {
        saveNote()
        super.onStop()
    }

    private fun initData() {
        // Created before the lookup, because the new-note branch needs it to create the event.
        dataManager = ShiftEventManager(this)
        val args = intent.extras

        // A missing extra becomes id 0. If no event matches, a new note is created on opening for
        // today's date and the default user.
        val eventId = args?.getLong("event_id") ?: 0L
        val foundEvent = Event.findById(eventId)
        if (foundEvent != null) {
            event = foundEvent
            user = foundEvent.user
            // The note's own date, not today, then drives the title.
            calendar = foundEvent.date
        } else {
            // Création d'une nouvelle note
            calendar = Calendar.getInstance()
            user = User.getOrCreateDefault()
            event = dataManager.createNoteEvent(calendar, user)
        }

        // Titre date
        title = UserFragment.formatDayLabel(calendar, this)
        // Couleur de fond
        val editText = findViewById<EditText>(ViewIds.noteTextView)
        // onColorSelected reapplies the same background whenever the colour changes.
        editText.setBackgroundColor(event.color)
    }

    private fun initViews() {
        // Libellé du quart si disponible via intent
        val args = intent.extras
        // The shift label is optional: with no extras or no shift_info string, the TextView keeps
        // the text from the layout.
        if (args != null) {
            val shiftName = args.getString("shift_info")
            if (shiftName != null) {
                val shiftTextView = findViewById<TextView>(ViewIds.shiftLabel)
                shiftTextView.text = shiftName
            }
        }

        // Note existante
        val noteEditText = findViewById<EditText?>(ViewIds.noteTextView)
        // Shows the note of the event found or created in initData; saveNote later writes the
        // field back into event.note.
        noteEditText?.setText(event.note)

        // Icônes
        refreshIconButtons()

        // Hauteur de l'EditText : un sixième de la hauteur de l'écran
        val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        // getSize reports the app's display area in pixels, which can be smaller than the physical
        // screen, for example without the navigation bar.
        display.getSize(size)
        // Integer division, for example a 1920 px tall screen gives a 320 px field.
        val height = size.y
        findViewById<EditText>(ViewIds.noteTextView).height = height / 6

        // Listeners
        findViewById<MaterialButton>(ViewIds.iconButton1).setOnClickListener(IconButton1Listener(this))
        findViewById<MaterialButton>(ViewIds.iconButton2).setOnClickListener(IconButton2Listener(this))
        findViewById<MaterialButton>(ViewIds.colorButton).setOnClickListener(ColorPickerClickListener(this))
    }

    private fun refreshIconButtons() {
        // Both buttons are redrawn from the event after every icon change, so they always match
        // the stored icons.
        val btn1 = findViewById<MaterialButton>(ViewIds.iconButton1)
        applyIconToButton(btn1, event.icon, event.iconType)

        // Icône 2
        val btn2 = findViewById<MaterialButton>(ViewIds.iconButton2)
        applyIconToButton(btn2, event.secondIcon, event.secondIconType)
    }

    /**
     * A non-null icon first clears the MaterialButton icon, which the placeholder branch may have
     * set. Default images are drawn below the text with 12dp bottom padding. Other types show the
     * icon string as text.
     */
    private fun applyIconToButton(button: MaterialButton, icon: String?, iconType: IconType?) {
        if (icon != null) {
            button.icon = null
            if (iconType === IconType.ICON_DEFAULT_IMAGE) {
                val d = IconManager.getIconDrawable(IconType.ICON_DEFAULT_IMAGE, icon, this)
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d)
                val padding = TextRenderer.dpToPx(12f, this).toInt()
                button.setPadding(0, 0, 0, padding)
                // The text is cleared so only the image shows.
                button.setText(null)
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                button.setPadding(0, 0, 0, 0)
                // The icon string itself becomes the label, with no drawable.
                button.setText(icon)
            }
        } else {
            button.setPadding(0, 0, 0, 0)
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            button.setText(null)
            button.setIconResource(R.drawable.ic_insert_emoticon_black_24dp)
        }
    }

    private fun showDeleteConfirmDialog() {
        // The negative button has a null listener, so it only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_note))
            .setMessage(getString(R.string.remove_note_confirm))
            .setPositiveButton(getString(R.string.ok), DialogConfirmListener(this))
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Writes the field text into the shared event and passes the event to touchEventUpdateDate; it
     * neither finishes nor closes anything, so callers decide about leaving.
     */
    private fun saveNote() {
        val noteEditText = findViewById<EditText?>(ViewIds.noteTextView)
        // The field's current text replaces event.note, even when it is empty.
        event.note = noteEditText?.text.toString()
        dataManager.touchEventUpdateDate(event)
    }

    // --- IconInputListener ---

    override fun onIconSelected(icon: Icon?) {
        // The match is by identity against the first button; any other selection, including none,
        // updates the second icon. The dialog reference is cleared so showNoteDialog can build a
        // new one.
        if (selectedIconButton === findViewById<View>(ViewIds.iconButton1)) {
            // A null icon clears both type and name through the safe calls, as onCancel does.
            event.iconType = icon?.type
            event.icon = icon?.name
        } else {
            event.secondIconType = icon?.type
            event.secondIcon = icon?.name
        }
        dataManager.touchEventUpdateDate(event)
        refreshIconButtons()
        // The safe call also covers a selection that arrives after the reference was cleared.
        noteDialog?.dismiss()
        noteDialog = null
    }

    // --- ColorPickerDialogListener ---

    override fun onColorSelected(dialogId: Int, @ColorInt color: Int) {
        // The colour is passed to touchEventUpdateDate right away rather than waiting for
        // saveNote. The field background is updated to match, as in initData.
        event.color = color
        dataManager.touchEventUpdateDate(event)
        val noteEditText = findViewById<EditText>(ViewIds.noteTextView)
        noteEditText.setBackgroundColor(color)
    }

    override fun onDialogDismissed(dialogId: Int) {
        // Nothing required
    }

    // --- Internal listener classes ---

    internal class IconButton1Listener(private val activity: NoteEditBaseActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The cast holds because MaterialButton is a Button subclass.
            activity.selectedIconButton = v as Button
            activity.showNoteDialog()
        }
    }

    internal class IconButton2Listener(private val activity: NoteEditBaseActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.selectedIconButton = v as Button
            // The second icon can only be chosen once the first icon is set; otherwise a toast is
            // shown instead.
            if (activity.event.iconType != null) {
                activity.showNoteDialog()
            } else {
                Toast.makeText(activity, activity.getString(R.string.message_select_icon1st), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds a fresh picker on every tap, with the preset palette plus custom colours and shades.
     */
    internal class ColorPickerClickListener(private val activity: NoteEditBaseActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val cpd = ColorPickerDialog.newBuilder()
                .setPresets(colorPalette)
                .setAllowCustom(true)
                .setShowColorShades(true)
                .setColorShape(ColorShape.CIRCLE)
                .setSelectedButtonText(R.string.ok)
                .create()
            // The activity receives onColorSelected and onDialogDismissed, and both ignore the
            // dialog id.
            cpd.setColorPickerDialogListener(activity)
            val fragmentManager = activity.supportFragmentManager
            // The tag check stops repeated taps from stacking several picker dialogs.
            if (fragmentManager.findFragmentByTag("color_picker_dialog") == null) {
                cpd.show(fragmentManager, "color_picker_dialog")
            }
        }
    }

    private fun showNoteDialog() {
        val fragmentManager = supportFragmentManager
        // A new dialog is created only when none with this tag is showing, so noteDialog keeps
        // pointing to the visible one.
        if (fragmentManager.findFragmentByTag("note_edit_dialog") == null) {
            noteDialog = IconInputDialogFragment()
            noteDialog?.setShowsDialog(true)
            noteDialog?.setCancelable(true)
            // Points the dialog's callbacks to this activity, so onIconSelected and onCancel
            // arrive here.
            noteDialog?.setListener(this)
            noteDialog?.show(fragmentManager, "note_edit_dialog")
        }
    }

    // --- IconInputDialogFragment.IconInputListener ---

    override fun onCancel() {
        // Only the icon of the button that opened the dialog is cleared, its type too, so that an
        // empty icon 1 keeps icon 2 closed. A null icon makes refreshIconButtons show the
        // placeholder on that button.
        if (selectedIconButton === findViewById<View>(ViewIds.iconButton1)) {
            event.icon = null
            event.iconType = null
        } else {
            event.secondIcon = null
            event.secondIconType = null
        }
        // The change is passed on at once, as in onIconSelected.
        dataManager.touchEventUpdateDate(event)
        refreshIconButtons()
    }
}
