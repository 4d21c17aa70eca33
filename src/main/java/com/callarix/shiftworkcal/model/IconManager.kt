/*
 * Holds icon and emoji state for the app as a single shared object: default icon bitmaps from a
 * resource array, a recently used icon history and groups of emoji. The history is kept as a Gson
 * JSON array in shared preferences and is rewritten on every addToHistory. init has to run before
 * any history or default-image access, because those lists are lateinit. The emoji groups are
 * built from an asset file and keep only emoji that EmojiCompat can draw. emojiGroups is not
 * filled here: until a caller assigns it the result of loadEmojiGroups, getEmojiGroup returns an
 * empty list and emojiGroupCount returns 0.
 */
package com.callarix.shiftworkcal.model

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.callarix.shiftworkcal.playstore.R
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException

object IconManager {
    lateinit var defaultImageList: ArrayList<Bitmap>
    lateinit var iconHistoryList: ArrayList<Icon>
    var emojiGroups: ArrayList<ArrayList<String>>? = null

    private fun obtainIconArray(type: IconType, context: Context): TypedArray {
        // The only branch is else, so every IconType maps to default_icon_files. Callers must
        // recycle the returned array.
        return when (type.ordinal) {
            else -> context.resources.obtainTypedArray(R.array.default_icon_files)
        }
    }

    /**
     * Icons are matched by name. A match is removed and the passed icon is put at the front, so
     * [A,B,C] becomes [B,A,C] when B is promoted.
     */
    private fun promoteInHistory(icon: Icon): Boolean {
        for (i in iconHistoryList.indices) {
            if (iconHistoryList[i].name == icon.name) {
                iconHistoryList.removeAt(i)
                iconHistoryList.add(0, icon)
                return true
            }
        }
        return false
    }

    private fun initEmojiCompat(context: Context) {
        //for emojiCompat
        val request = FontRequest("com.google.android.gms.fonts", "com.google.android.gms", "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs)
        // setReplaceAll draws every emoji with the downloaded font, and EmojiInitCallback is
        // notified when loading finishes.
        val config: EmojiCompat.Config = FontRequestEmojiCompatConfig(context, request).setReplaceAll(true)
                .registerInitCallback(EmojiInitCallback(context))
        EmojiCompat.init(config)
    }

    @Suppress("TYPE_MISMATCH_WARNING", "UNCHECKED_CAST") 
    private fun loadHistory(context: Context): ArrayList<Icon> {
        var iconHistory: ArrayList<Icon> = ArrayList()
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val history = sp.getString("icon_history", null)
        // With no stored preference the history starts empty.
        if (history != null) {
            iconHistory = ArrayList(Arrays.asList<Icon>(*Gson().fromJson(history, Array<Icon>::class.java)))
        }
        return iconHistory
    }

    @Suppress("UNCHECKED_CAST")
    private fun saveHistory(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val history = Gson().toJson(iconHistoryList.toTypedArray(), Array<Icon>::class.java)
        // The preference is written asynchronously with apply, under the same key that loadHistory
        // reads.
        sp.edit().putString("icon_history", history).apply()
    }

    private fun readEmojiList(context: Context): JSONArray {
        var emojiList: JSONArray = JSONArray()
        val assets = context.resources.assets
        try {
            val inputStream = assets.open("EmojiList.json")
            val reader = BufferedReader(InputStreamReader(inputStream))
            // Only the first line is read, so the whole JSON array must be on a single line. Read
            // or parse errors are ignored and give an empty array.
            val jsonText = reader.readLine()
            emojiList = JSONArray(jsonText)
            inputStream.close()
            reader.close()
        } catch (e: IOException) {
        } catch (e: JSONException) {
        }
        return emojiList
    }

    @Suppress("TYPE_MISMATCH_WARNING", "UNCHECKED_CAST")
    fun loadEmojiGroups(context: Context): ArrayList<ArrayList<String>> {
        val theList = readEmojiList(context)
        val emojiGroups = ArrayList<ArrayList<String>>()
        for (i in 0 until theList.length()) {
            val thisArray: JSONArray = theList.getJSONArray(i)
            val thisGroup = ArrayList<String>()
            for (j in 0 until thisArray.length()) {
                val emoji: String = thisArray.getString(j)
                if (EmojiCompat.get().hasEmojiGlyph(emoji)) {
                    thisGroup.add(emoji)
                }
            }
            emojiGroups.add(thisGroup)
        }
        return emojiGroups
    }

    fun getEmojiGroup(groupIndex: Int): ArrayList<String> {
        // An index at or past the end gives a fresh empty list. A valid index returns the stored
        // list itself.
        return if (null == emojiGroups || groupIndex >= emojiGroups!!.size) ArrayList<String>() else emojiGroups!![groupIndex]
    }

    val emojiGroupCount: Int
        get() = if (null != emojiGroups) emojiGroups!!.size else 0

    @Suppress("TYPE_MISMATCH")
    fun getIconDrawable(type: IconType, fileName: String, context: Context): Drawable? {
        val drawables = obtainIconArray(type, context)
        var drawable: Drawable? = null
        // Each resource's entry name, which is the file name without its extension, is compared to
        // fileName. The result is null if no entry matches.
        for (i in 0 until drawables.length()) {
            val resId = drawables.getResourceId(i, 0)
            if (fileName == context.resources.getResourceEntryName(resId)) {
                drawable = drawables.getDrawable(i)
                break
            }
        }
        drawables.recycle()
        return drawable
    }

    fun getIconName(type: IconType, index: Int, context: Context): String {
        val drawables = obtainIconArray(type, context)
        // An index out of range gives resource id 0, and getResourceEntryName then throws
        // Resources.NotFoundException.
        val resId = drawables.getResourceId(index, 0)
        drawables.recycle()
        return context.resources.getResourceEntryName(resId)
    }

    private fun loadDefaultImages(type: IconType, context: Context): ArrayList<Bitmap> {
        val icons = ArrayList<Bitmap>()
        val drawables = obtainIconArray(type, context)
        for (i in 0 until drawables.length()) {
            val drawable = drawables.getDrawable(i)
            // Every entry must be a BitmapDrawable, or the cast throws.
            icons.add((drawable as BitmapDrawable).bitmap)
        }
        drawables.recycle()
        return icons
    }

    fun init(context: Context) {
        // EmojiCompat is started first so that its asynchronous font load overlaps the loading of
        // history and images.
        initEmojiCompat(context)
        iconHistoryList = loadHistory(context)
        defaultImageList = loadDefaultImages(IconType.ICON_DEFAULT_IMAGE, context)
    }

    fun addToHistory(icon: Icon, context: Context) {
        if (!promoteInHistory(icon)) {
            iconHistoryList.add(0, icon)
            // The history is capped at 50 by dropping the last, oldest entry: adding a new icon to
            // 50 entries makes 51, and one is then removed. Promoting an icon that is already
            // listed keeps the size unchanged.
            if (iconHistoryList.size > 50) {
                iconHistoryList.removeAt(iconHistoryList.size - 1)
            }
        }
        saveHistory(context)
    }
}
