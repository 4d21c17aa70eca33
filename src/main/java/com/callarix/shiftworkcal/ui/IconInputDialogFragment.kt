/*
 * Presents a near full-screen, untitled dialog whose FragmentTabHost holds one history tab, one
 * tab per emoji group and one image tab, each an IconGridFragment configured by a type and
 * optional index bundle. Icon choices arrive through onIconSelected and are forwarded unchanged to
 * the IconInputListener; the cancel and delete buttons report onCancel or a null icon and then
 * dismiss. tabHost is captured in onCreateView and must be set up in onViewCreated before any tab
 * is added.
 */
package com.callarix.shiftworkcal.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TabHost
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTabHost
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.model.Icon
import com.callarix.shiftworkcal.model.IconManager
import com.callarix.shiftworkcal.playstore.R
import com.google.android.material.button.MaterialButton
import java.util.EventListener

/**
 * Dialog that lets the user pick an icon from history, emoji and image tabs.
 */
class IconInputDialogFragment : DialogFragment(), TabHost.OnTabChangeListener, IconGridFragment.IconSelectListener {

    /**
     * Callback invoked when the input is cancelled or an icon is selected.
     */
    interface IconInputListener : EventListener {
        /**
         * Called when the input is cancelled.
         */
        fun onCancel()
        /**
         * Called when an icon is selected.
         */
        fun onIconSelected(icon: Icon?)
    }

    /**
     * Optional; while null, selections and button presses are not reported but the buttons still
     * dismiss.
     */
    private var listener: IconInputListener? = null
    private lateinit var tabHost: FragmentTabHost

    /**
     * Builds an image-only tab indicator by hiding the label of the shared tab_view layout;
     * createTabTextView does the reverse for text-only tabs.
     */
    private fun createTabIconView(context: Context, bitmap: Bitmap): View {
        val convertView = (LayoutInflater.from(context).inflate(R.layout.tab_view, null) as RelativeLayout)

        val icon = convertView.findViewById<ImageView>(R.id.imageView)
        val label = convertView.findViewById<TextView>(R.id.textView)

        icon.setImageBitmap(bitmap)
        label.visibility = View.GONE

        return convertView
    }

    private fun createTabTextView(context: Context, text:String): View {
        val convertView = (LayoutInflater.from(context).inflate(R.layout.tab_view, null) as RelativeLayout)

        val icon = convertView.findViewById<ImageView>(R.id.imageView)
        val label = convertView.findViewById<TextView>(R.id.textView)

        icon.visibility = View.GONE
        label.text = text

        return convertView
    }

    private fun addHistoryTab(context: Context) {
        val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.history)
        val tabSpec = tabHost.newTabSpec("history").setIndicator(createTabIconView(context, logoBitmap))
        // No index is put here, so the grid falls back to index 0.
        var bundle = Bundle()
        bundle.putSerializable("type", ContentType.HISTORY)
        tabHost.addTab(tabSpec, IconGridFragment::class.java, bundle)
    }

    private fun addEmojiTab(context: Context, index:Int) {
        val emojiGroup = IconManager.getEmojiGroup(index)
        // Tag and indicator come from the group number and its first emoji; for index 2 the tag is
        // emoji_2, and an empty group would throw on element 0.
        val tabSpec = tabHost.newTabSpec("emoji_" + index).setIndicator(createTabTextView(context, emojiGroup[0]))
        val bundle = Bundle()
        bundle.putSerializable("type", ContentType.EMOJI)
        bundle.putInt("index", index)
        tabHost.addTab(tabSpec, IconGridFragment::class.java, bundle)
    }

    private fun addImageTab(context: Context) {
        // The first default image doubles as the tab indicator, so the list must not be empty when
        // the dialog is built.
        val logoBitmap = IconManager.defaultImageList[0]
        val tabSpec = tabHost.newTabSpec("image_0").setIndicator(createTabIconView(context, logoBitmap))
        var bundle = Bundle()
        bundle.putSerializable("type", ContentType.IMAGE)
        tabHost.addTab(tabSpec, IconGridFragment::class.java, bundle)
    }

    fun setListener(listener: IconInputListener) {
        this.listener = listener
    }

    /**
     * Forwarded without dismissing; the dialog stays open after a grid pick.
     */
    override fun onIconSelected(icon: Icon) {
        listener?.onIconSelected(icon)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Width becomes the full display width and height 95 percent of the display height, e.g.
        // 2000 px tall gives 1900 px; assigning attributes back applies the change to the window.
        val params = dialog?.window?.attributes
        val metrics = resources.displayMetrics
        params?.width = metrics.widthPixels
        params?.height = (metrics.heightPixels * 0.95).toInt()
        if (dialog != null && dialog!!.window != null) dialog!!.window!!.attributes = params
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens right after creation.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view: View = inflater.inflate(R.layout.fragment_icon_input, container, false)
        tabHost = view.findViewById<FragmentTabHost>(android.R.id.tabhost)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    internal class DismissClickListener(
        private val owner: IconInputDialogFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) { owner.listener?.onCancel()
            owner.dismiss() }
    }

    internal class ConfirmDismissListener (
        private val owner: IconInputDialogFragment
    ) : View.OnClickListener {
        /**
         * Reports a null icon, distinct from onCancel, before dismissing.
         */
        override fun onClick(v: View) { owner.listener?.onIconSelected(null)
            owner.dismiss() }
    }

    override fun onTabChanged(tabId: String) {
        val wdgts = tabHost.currentTabView
        wdgts?.isSelected = true

        // The runnable runs 50 ms later on the looper of the thread that posted it, after this
        // callback has returned.
        Handler().postDelayed(FragmentLookupRunnable(this, tabId), 50)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialButton>(ViewIds.cancelButton)?.setOnClickListener(DismissClickListener(this))
        view.findViewById<MaterialButton>(ViewIds.deleteButton)?.setOnClickListener(ConfirmDismissListener (this))

        // setup binds the host to the child fragment manager and the content container;
        // FragmentTabHost rejects addTab before this call.
        tabHost.setup (view.context, childFragmentManager, R.id.content)
        tabHost.setOnTabChangedListener(this)

        val context = view.context

        addHistoryTab(context)
        val count = IconManager.emojiGroupCount
        // Tabs appear in insertion order; with three emoji groups the tags are history, emoji_0,
        // emoji_1, emoji_2, image_0, and a count of zero adds no emoji tabs.
        for ( i in 0..count-1 )
        {
            addEmojiTab(context, i)
        }
        addImageTab(context)
    }

    companion object {
    }
}
