/*
 * Backs a grid of icons with an ArrayAdapter: each cell is inflated once from the icon_grid
 * layout, and a ViewHolder is kept in the view's tag. When the grid recycles a cell, that same
 * holder rebinds it for the new position. Binding shows an emoji icon as text and any other type
 * as a drawable looked up through IconManager. When the icon list is empty, the text slot shows
 * the "no icon history" string instead.
 */
package com.callarix.shiftworkcal.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.model.Icon
import com.callarix.shiftworkcal.model.IconManager
import com.callarix.shiftworkcal.model.IconType
import com.callarix.shiftworkcal.playstore.R
import kotlinx.android.extensions.LayoutContainer

class IconGridAdapter(activity: Activity, iconList: List<Icon>) :
    ArrayAdapter<Icon>(activity, R.layout.icon_grid, iconList) {
    private val inflater: LayoutInflater

    val icons: List<Icon>

    init {

        this.icons = iconList
        this.inflater = activity.layoutInflater
    }

    /**
     * A new cell gets a fresh ViewHolder stored in its tag; a recycled cell reuses the holder from
     * its tag. Only views made by this method are passed back as convertView, so the tag always
     * holds a ViewHolder.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (convertView == null) {
            val itemView = inflater.inflate(R.layout.icon_grid, parent, false)
            val viewHolder = ViewHolder(itemView)
            viewHolder.bindIcon(position)
            itemView.tag = viewHolder
            return itemView

        } else {
            (convertView.tag as ViewHolder).bindIcon(position)
            return convertView
        }
    }

    internal inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindIcon(position: Int) {
            // icons is the list given to the constructor, and getItem reads the adapter's storage
            // built from that same list.
            if (icons.isEmpty()) {
                val tv = containerView.findViewById<TextView>(ViewIds.iconGridEmoji)
                tv.setText(R.string.no_icon_history)

            } else {
                val icon = getItem(position)
                // A null item returns at once and leaves the cell's views as they are.
                if (icon == null) {
                    return
                }
                val iconType = icon.type
                // Emoji icons are shown as text. Other types are resolved to a drawable by
                // IconManager.
                // A recycled cell may hold the other kind, so the unused slot is emptied.
                if (iconType == IconType.ICON_EMOJI) {
                    val tv = containerView.findViewById<TextView>(ViewIds.iconGridEmoji)
                    tv.setText(icon.name)
                    containerView.findViewById<ImageView>(ViewIds.iconGridImage).setImageDrawable(null)

                } else {
                    containerView.findViewById<TextView>(ViewIds.iconGridEmoji).text = ""
                    val name = icon.name
                    // The drawable is resolved from the type, the name and the adapter's context
                    // on every bind, with no caching here.
                    val d = IconManager.getIconDrawable(
                        iconType, name,
                        context
                    )
                    if (d != null) {
                        containerView.findViewById<ImageView>(ViewIds.iconGridImage).setImageDrawable(d)
                    }
                }

            }
        }


    }
}
