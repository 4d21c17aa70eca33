/*
 * Shows one grid of selectable icons whose content is chosen by the type and index arguments:
 * history icons, one emoji group, or the default images. onCreate reads the arguments,
 * onViewCreated installs the matching adapter and registers the fragment as the grid's click
 * handler, and onItemClick turns the clicked cell into an Icon. Each picked Icon is added to
 * IconManager's history before being passed to the registered IconSelectListener. The two inner
 * adapters keep a view holder in each cell's tag so recycled cells are rebound rather than
 * reinflated.
 */
package com.callarix.shiftworkcal.ui

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.model.Icon
import com.callarix.shiftworkcal.model.IconManager
import com.callarix.shiftworkcal.model.IconType
import com.callarix.shiftworkcal.playstore.R
import kotlinx.android.extensions.LayoutContainer
import java.util.EventListener

/**
 * Fragment showing a grid of icons of one [ContentType] (history, emoji or images).
 */
class IconGridFragment : Fragment(), AdapterView.OnItemClickListener
{
    // Defaults to EMOJI when the fragment is created without arguments.
    private var type: ContentType = ContentType.EMOJI
    private var listener: IconSelectListener? = null
    // Emoji group number; only read for the EMOJI type.
    private var index:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Keys match the ones IconInputDialogFragment puts in each tab bundle; history and
            // image tabs pass no index, so getInt yields 0 for them.
            type = it.getSerializable(ARG_TYPE) as ContentType
            index = it.getInt(ARG_INDEX)
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? { // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_icon_grid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Empty history or emoji lists show the empty view instead of a blank grid.
        val gridView = view.findViewById<GridView>(ViewIds.gridView)
        gridView.emptyView = view.findViewById<TextView>(ViewIds.emptyView)
        setupAdapter()
    }

    private fun setupAdapter()
    {
        val context = activity
        // Without an activity no adapter is set and the grid stays empty, yet the click listener
        // below is still attached.
        if (context != null)
        {
            when (type)
            {
            	ContentType.HISTORY -> { val items = IconManager.iconHistoryList
                    view?.findViewById<GridView>(ViewIds.gridView)?.adapter = IconGridAdapter(context, items) }
            	ContentType.EMOJI   -> { val items = IconManager.getEmojiGroup( index )
                    view?.findViewById<GridView>(ViewIds.gridView)?.adapter = EmojiAdapter(context, items) }
            	ContentType.IMAGE   -> { val items = IconManager.defaultImageList
                    view?.findViewById<GridView>(ViewIds.gridView)?.adapter = ImageAdapter(context, items) }
				else -> {}
            }
        }
        view?.findViewById<GridView>(ViewIds.gridView)?.onItemClickListener = this
    }

    fun setListener(listener: IconSelectListener?)
    {
        this.listener = listener
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing on detach means a later click only stores history and notifies no one until
        // setListener is called again.
        listener = null
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long)
    {
        val context = activity ?: return
        // HISTORY and EMOJI read the clicked item back from the grid's adapter, so the non-null
        // casts require that adapter to still be installed and to hold Icon or String items
        // respectively.
        val icon: Icon = when(type) {
        	ContentType.HISTORY -> {
        	    val adapter = this.view?.findViewById<GridView>(ViewIds.gridView)?.adapter
        	    adapter?.getItem(position) as Icon
			}
        	ContentType.EMOJI -> {
                val icon: Icon = Icon()
                icon.type = IconType.ICON_EMOJI
                val adapter = this.view?.findViewById<GridView>(ViewIds.gridView)?.adapter
                icon.name = adapter?.getItem(position) as String
                icon
        	}
        	// The icon name is built from the grid position, not from the adapter item, so
        	// positions must line up with IconManager.defaultImageList order.
        	ContentType.IMAGE -> {
                val icon = Icon()
                icon.type = IconType.ICON_DEFAULT_IMAGE
                icon.name = IconManager.getIconName(IconType.ICON_DEFAULT_IMAGE, position, context)
                icon
        	}
        }
        // History is recorded before the listener is notified, including when no listener is set.
        IconManager.addToHistory(icon, context)
        listener?.onIconSelected(icon)
    }

    interface IconSelectListener : EventListener
    {
        fun onIconSelected(icon: Icon)
    }

    // Binds each default image bitmap to the icon_grid cell's image view.
    inner class ImageAdapter(activity: Activity, objects: List<Bitmap>) : ArrayAdapter<Bitmap>(activity, R.layout.icon_grid, objects)
    {
    	private val inflater = activity.layoutInflater
    
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
        {
            // A fresh inflation stores its ViewHolder in the tag; a recycled convertView already
            // carries one, so bind only updates content.
            val rowView = convertView ?: inflater.inflate(R.layout.icon_grid, parent, false).apply {
                tag = ViewHolder(this)
            }

            (rowView.tag as ViewHolder).bind(position)
            
            return rowView
        }
        
        inner class ViewHolder(
            override val containerView: View
        ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        
            fun bind(position: Int) {
                val item = getItem(position)
                containerView.findViewById<ImageView>(ViewIds.iconGridImage)
                    ?.setImageBitmap(item)
            }
        }
    }
    
    // Shows each emoji string as text in the same icon_grid cell layout.
    inner class EmojiAdapter(activity: FragmentActivity, objects: List<String>) : ArrayAdapter<String>(activity, R.layout.icon_grid, objects)
    {
        private val inflater: LayoutInflater = activity.layoutInflater

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
        {
            val rowView = convertView ?: inflater.inflate(R.layout.icon_grid, parent, false).apply {
                tag = ViewHolder(this)
            }

            (rowView.tag as ViewHolder).bind(position)
            
            return rowView
        }
        
        inner class ViewHolder(
            override val containerView: View
        ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        
            fun bind(position: Int) {
                // The safe call leaves the cell untouched when the layout has no emoji text view.
                containerView.findViewById<TextView>(ViewIds.iconGridEmoji)
                    ?.setText( getItem(position) )
            }
        }
    }


    companion object
    {
        private const val ARG_TYPE = "type"
        private const val ARG_INDEX = "index"
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
