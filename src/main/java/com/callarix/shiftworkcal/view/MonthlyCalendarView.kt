/*
 * Draws a month as a grid of seven day columns under an optional year-month title and a weekday
 * row, showing each day's shift name, holiday colour, note dot and icons, and lets the user select
 * a day by touch or from code. layoutDays fills the 6x7 cells with DayEvents for the month and its
 * neighbouring days, and sets weekCount and the millisecond range that reloadEvents then queries
 * for notes and shifts. onSizeChanged derives cell and text sizes from the view size and
 * weekCount. Nothing is laid out until startDayOfWeek is set: its setter runs layoutDays,
 * reloadEvents and onSizeChanged in that order, and drawMonth assigns SUNDAY on the first draw
 * while it is still 0. Selection rows are 1-based, with row 0 as the header band, while cells is
 * 0-based; drawMonth also renders a text-only copy that saveToFile writes as a PNG.
 */
package com.callarix.shiftworkcal.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.format.DateFormat
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.callarix.shiftworkcal.holiday.TextRenderer
import com.callarix.shiftworkcal.model.Event
import com.callarix.shiftworkcal.model.IconManager
import com.callarix.shiftworkcal.model.IconType
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlin.math.min

/**
 * Takes the user whose default company supplies the shift patterns, and the calendar whose year
 * and month are shown; layoutDays works on a copy and never moves this calendar. With fillOnDraw,
 * any draw that finds an empty selection rectangle selects the calendar's own date.
 */
class MonthlyCalendarView(context: Context, val user: User = User.getOrCreateDefault(), val calendar: Calendar = Calendar.getInstance(),
                          private val fillOnDraw :Boolean = false, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /**
     * Decides whether touch handling, cell sizing and on-screen drawing reserve the 30dp title
     * band; the saved bitmap always draws the title.
     */
    var showMonth = false

    /**
     * Set in onSizeChanged: a seventh of the width, and the height left under the title and
     * weekday row divided by weekCount.
     */
    var cellWidth = 0f
    var cellHeight = 0f
    /**
     * A quarter of cellHeight; used as the side of drawable icons and as the emoji text size.
     */
    private var cellPadding = 0f
    /**
     * Selection row 0 is the title and weekday band; rows 1 to 6 map to cells[row - 1].
     */
    private var selectedRow = 0
    private var selectedColumn = 0

    private var hasSelection = false
    /**
     * Rows the month occupies, set by layoutDays and 6 until then; it divides the height in
     * onSizeChanged and bounds findCell and selectNext.
     */
    private var weekCount = 6
    /**
     * Query range for notes and shifts: midnight of the day before the first cell to midnight of
     * the day after the last counted cell.
     */
    private var fromMillis = 0L
    private var toMillis = 0L
    var shiftNameSize: ShiftNameSize = ShiftNameSize.LARGE

    /**
     * scale multiplies cellWidth to give the starting shift-name text size; LARGE on a 150px cell
     * starts at 60px. onSizeChanged also picks weekday and day-number font factors from the chosen
     * constant.
     */
    enum class ShiftNameSize(val scale: Float, private val labelRes: Int) {
        SMALL(0.25f, R.string.small),
        MEDIUM(0.33f, R.string.medium),
        LARGE(0.4f, R.string.large);

        fun getLabel(context: Context?): String? {
            return context?.getString(labelRes)
        }

        companion object {
            /**
             * Matches the exact constant name, such as "MEDIUM"; null or any other string gives
             * null.
             */
            fun fromName(name: String?): ShiftNameSize? {
                if (name != null) {
                    return values().firstOrNull { it.name == name }
                } else {
                    return null
                }
            }
        }
    }

    // Days shown in the grid, six weeks of seven days
    private val cells = Array(6) { arrayOfNulls<DayEvents>(7) }

    // Weekday names, indexed by the DAY_OF_WEEK constants of Calendar
    private val weekdayNames = DateFormatSymbols().shortWeekdays

    // Today
    private var today : Calendar ? = Calendar.getInstance()

    // weeks
    private val weekHeight: Float by lazy(DimensionFunction(context))
    // color
    private val foregroundColor = ContextCompat.getColor(context, R.color.calendar_foreground)
    private val holidayColor = ContextCompat.getColor(context, R.color.calendar_holiday)
    private val saturdayColor = ContextCompat.getColor(context, R.color.calendar_saturday)
    private val otherMonthColor = ContextCompat.getColor(context, R.color.calendar_other_month)
    /**
     * Holds a Calendar DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday; 0 means unset.
     */
    var startDayOfWeek = 0
        set(value) {
            field = value
            layoutDays()
            reloadEvents()
            // The week count may have changed, and the cell height with it. Before the first
            // layout there is no size yet; onSizeChanged runs then anyway.
            if (width > 0) onSizeChanged(width, height, width, height)
        }

    // Paint
    private val backgroundPaint = Paint()
    private val gridPaint = Paint()   // Paint for grid line
    private val yearMonthPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private val weekdayPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)

    private val emojiPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)

    /**
     * Label paints keyed by pattern uuid; a shift whose pattern has no entry here gets no name
     * drawn.
     */
    private val shiftPatternPaints = mutableMapOf<String, Paint>()

    private val todayStrokePaint = Paint()
    private val todayFillPaint = Paint()

    private val otherMonthBackgroundPaint = Paint()

    private val noteCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Last query results; each event is also added to the list of its day cell.
     */
    private var shiftEvents: List<Event>? = null
    private var events: List<Event>? = null

    /**
     * Sets the colours and typefaces that don't depend on size; all text sizes wait for
     * onSizeChanged.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
        backgroundPaint.color = ContextCompat.getColor(context, R.color.calendar_background)
        gridPaint.color = ContextCompat.getColor(context, R.color.calendar_dark)
        todayStrokePaint.color  = ContextCompat.getColor(context, R.color.calendar_today)
        todayStrokePaint.style = Paint.Style.STROKE
        todayStrokePaint.strokeWidth = TextRenderer.dpToPx(4f, context)
        todayFillPaint.color = ContextCompat.getColor(context, R.color.calendar_today)
        noteCirclePaint.color = ContextCompat.getColor(context, R.color.calendar_note_circle)
        otherMonthBackgroundPaint.color = ContextCompat.getColor(context, R.color.calendar_other_month_background)
        yearMonthPaint.style = Paint.Style.FILL
        yearMonthPaint.typeface = Typeface.DEFAULT_BOLD
        weekdayPaint.style = Paint.Style.FILL
        weekdayPaint.typeface = Typeface.DEFAULT
        dayPaint.style = Paint.Style.FILL
        dayPaint.textAlign = Paint.Align.LEFT
        dayPaint.typeface = Typeface.DEFAULT
        dayPaint.color = ContextCompat.getColor(context, R.color.calendar_foreground)

        emojiPaint.textAlign = Paint.Align.CENTER
        // If the bundled emoji font resource is not found, emoji icons fall back to the default
        // typeface.
        try {
            val font = ResourcesCompat.getFont(context, R.font.noto_color_emoji_compat)
            emojiPaint.typeface = font
        } catch (e: Resources.NotFoundException) {
            emojiPaint.typeface = Typeface.DEFAULT
        }
        // Only the patterns listed at construction get a paint; updateShiftPatternTextSize resizes
        // these same entries.
        for (pattern in ShiftPattern.listByCompany(user.defaultCompany)) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
            paint.color = pattern.fontColor
            shiftPatternPaints[pattern.uuid] = paint
        }
    }

    /**
     * Maps grid column 0..6 to a DAY_OF_WEEK value: with startDayOfWeek 2 (Monday), column 0 gives
     * 2 and column 6 gives 8 - 7 = 1, Sunday. The result also indexes weekdayNames.
     */
    private fun wrapWeekday(day: Int): Int {
        var wrapped = day + startDayOfWeek
        if (wrapped > 7) {
            wrapped -= 7
        }
        return wrapped
    }

    private fun weekdayColor(dayOfWeek: Int): Int {
        return when (dayOfWeek) {
            Calendar.SUNDAY -> holidayColor
            Calendar.SATURDAY -> saturdayColor
            else -> foregroundColor
        }
    }

    /**
     * Places the month image at the left edge, centred vertically on a bitmap the size of the
     * whole display. A 2000px screen with a 1000px view plus a 90px title gives top (2000 - 1090)
     * / 2 = 455; a taller image gets a negative top and is cut at both edges. Returns null before
     * the view has a width.
     */
    private fun createBitmapForSave(highlightToday: Boolean): Bitmap? {
        val height = this.height+headerHeight(true).toInt()
        if (width > 0 && height > 0) {
            val wm =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getRealSize(size)
            // ARGB_8888 takes four bytes per pixel; pixels outside the drawn month stay
            // transparent.
            val returnedBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(returnedBitmap)

            val top = (size.y - height) / 2
            canvas.drawBitmap(createBitmap(highlightToday), 0f, top.toFloat(), null)

            return returnedBitmap
        } else {
            return null
        }
    }

    /**
     * Scratch objects reused across draws and selections; each call overwrites them.
     */
    private val cellRect = Rect(0, 0, 0, 0)
    private val point = Point(0, 0)
    /**
     * One dp in pixels, the side margin of shift-name boxes and of the shift-name fitting width.
     */
    private val padding = TextRenderer.dpToPx(1f, context)
    private val selectionRect = Rect()

    /**
     * Clamps column into 0..7 and row into 0..6 before storing them, then computes the rectangle
     * the selection stroke uses. selectedDateInfo turns an index outside cells into null.
     */
    private fun selectCell(column: Int, row: Int) {
        // Invalidate the old area, unless no selection exists.
        invalidate()
        this.hasSelection = true
        this.selectedColumn = Math.min(Math.max(column, 0), 7)
        this.selectedRow = Math.min(Math.max(row, 0), 6)
        computeCellRect(selectedColumn, selectedRow, selectionRect, showMonth)
        // Invalidate the new area.
        invalidate()
    }

    /**
     * Fills rect with a cell's bounds in view pixels. Row 0 is the band from the top down to the
     * end of the weekday row; row r ≥ 1 starts at that band's height plus (r - 1) cell heights.
     * With cellWidth 100, cellHeight 80, band 40, column 3 and row 2, left is 300, right 400, top
     * 120 and bottom 200.
     */
    private fun computeCellRect(column: Int, row: Int, rect: Rect, showMonth: Boolean) {
        val monthHeight = headerHeight(showMonth)
        val top: Int
        val bottom: Int
        val left: Int
        val right: Int
        val height = weekHeight + monthHeight
        if (row == 0) {
            left = (column * cellWidth).toInt()
            top = (row * cellHeight).toInt()
            right = (column * cellWidth + cellWidth).toInt()
            bottom = (row * cellHeight + height).toInt()
        } else {
            left = (column * cellWidth).toInt()
            right = (column * cellWidth + cellWidth).toInt()
            top = (height + ((row - 1) * cellHeight)).toInt()
            bottom = (height + (row - 1) * cellHeight + cellHeight).toInt()
        }
        // Indexed assignment on Rect calls set(left, top, right, bottom): left and top move in by
        // 1px and bottom up by 1px, so (300, 120, 400, 200) is stored as (301, 121, 400, 199).
        rect[left + 1, top + 1, right] = bottom - 1
    }

    /**
     * textOnly skips holiday backgrounds, note dots and icons; highlightToday adds the filled
     * circle; showMonth reserves and draws the title; drawSelection strokes the selection. Layers
     * go background, title, weekday names, per-cell fills, shift name, note dot, icons and day
     * number, then grid lines and the selection on top.
     */
    private fun drawMonth(canvas: Canvas, textOnly: Boolean, highlightToday: Boolean, showMonth: Boolean, drawSelection: Boolean) {
        // Read again on every draw, so isToday follows the clock rather than the time the view was
        // built.
        today = Calendar.getInstance()
        // The setter fires here on the first draw and runs layoutDays, reloadEvents and
        // onSizeChanged before anything is painted.
        if (startDayOfWeek == 0) {
            startDayOfWeek = Calendar.SUNDAY
        }

        val w = width
        canvas.drawRect(
            0f, 0f,
            w.toFloat(), height.toFloat(),
            backgroundPaint
        )

        val monthHeight = headerHeight(showMonth)

        if (showMonth) {
            point.set(w / 2, (monthHeight / 2).toInt())
            val monthTitle = DateFormat.format(context.getString(R.string.year_month_format_01), calendar).toString()
            TextRenderer.drawCenteredText(canvas, monthTitle, yearMonthPaint, point)
        }


        // Draw weeks
        for (i in 0..6) {
            // Colour comes from the DAY_OF_WEEK value, so Sunday and Saturday keep their colours
            // wherever the week starts.
            weekdayPaint.color = weekdayColor(wrapWeekday(i))
            point.set(
                (i * cellWidth + cellWidth/2).toInt(),
                (monthHeight + weekHeight / 2.0).toInt()
            )
            TextRenderer.drawCenteredText(canvas, weekdayNames[wrapWeekday(i)], weekdayPaint, point)
        }

        // y of the top of the current week row; moves down one cellHeight per row.
        var top = weekHeight + monthHeight

        val dayInset = TextRenderer.dpToPx(4f, context)
        // Draw day of the month
        for (i in 1..6) {
            for (j in 0..6) {
                val dateInfo = cells[i - 1][j] ?: continue
                val str = dateInfo.day.toString()
                // The day number's centre sits half a text height plus 4dp in from the cell's
                // top-left corner.
                val dayCenterX = j * cellWidth + dayPaint.textSize / 2 + dayInset
                val dayCenterY = top + dayPaint.textSize / 2 + dayInset

                computeCellRect(j, i, cellRect, showMonth)
                if (!textOnly) {
                    dateInfo.getFirstHoliday()?.let {
                        val paint: Paint = Paint()
                        paint.color = it.color
                        canvas.drawRect(cellRect, paint) }
                }
                // Current-month days take the today, holiday or weekday colour; days of the
                // adjoining months are greyed and get their own background. The note dot uses the
                // number's colour, except on today, where the number turns white and the dot keeps
                // the weekday colour.
                if (isInCurrentMonth(dateInfo)) {
                    val noteColor: Int
                    if (isToday(dateInfo) && highlightToday) {
                        canvas.drawCircle(dayCenterX, dayCenterY, dayPaint.textSize * 0.7f, todayFillPaint)
                        dayPaint.color = ContextCompat.getColor(getContext(), R.color.white)
                        noteColor = weekdayColor(wrapWeekday(j))
                    } else if (dateInfo.isHoliday()) {
                        dayPaint.color = holidayColor
                        noteColor = dayPaint.color
                    } else {
                        dayPaint.color = weekdayColor(wrapWeekday(j))
                        noteColor = dayPaint.color
                    }
                    noteCirclePaint.color = noteColor
                } else {
                    dayPaint.color = otherMonthColor
                    noteCirclePaint.color = dayPaint.color
                    canvas.drawRect(cellRect, otherMonthBackgroundPaint)
                }
                // Note dots are drawn at 150 of 255 alpha, about 59% opacity.
                noteCirclePaint.alpha = 150

                // Only the first shift of the day is labelled, in the bottom third of the cell,
                // inset 1dp on each side.
                val event = dateInfo.getFirstEvent()
                if (event != null) {
                    val pat = event.shiftPattern
                    val bounds = RectF(
                        j * cellWidth + padding,
                        top + cellHeight * 0.67f,
                        (j + 1) * cellWidth - padding,
                        top + cellHeight
                    )
                    val patternName = pat.name
                    if (patternName != null) {
                        val patternPaint = shiftPatternPaints[pat.uuid]
                        if (patternPaint != null) {
                            TextRenderer.drawTextInRectF(
                                canvas,
                                patternName,
                                patternPaint,
                                bounds
                            )
                        }
                    }
                }

                point.set(dayCenterX.toInt(), dayCenterY.toInt())
                // Notes and icons are only drawn when textOnly is false, as in onDraw.
                if (textOnly) {
                    TextRenderer.drawCenteredText(canvas, str, dayPaint, point)
                } else {
                    val hl = dateInfo.getFirstHoliday()
                    hl?.let {
                        val note = it.note
                        if (note != null) {
                            if (!note.isBlank()) {
                                // Dot of radius 0.3 text sizes, centred 1.2 text sizes to the
                                // right of the day number's centre.
                                val radius = dayPaint.textSize * 0.3f
                                canvas.drawCircle(
                                    dayCenterX + dayPaint.textSize * 1.2f,
                                    dayCenterY,
                                    radius,
                                    noteCirclePaint
                                )
                            }
                        }
                        // The two icon slots split the cell into left and right halves between 45%
                        // and 75% of its height; emoji are centred in their half, while drawables
                        // use a cellPadding square.
                        val imageLeft = j * cellWidth
                        val imageRight = imageLeft + cellWidth * 0.5f
                        val imageTop = top + cellHeight * 0.45f
                        val imageBottom = top + cellHeight * 0.75f
                        val destRect1 = RectF(imageLeft, imageTop, imageRight, imageBottom)
                        val xShift = TextRenderer.dpToPx(4f, context)
                        val yShift = TextRenderer.dpToPx(4f, context)
                        val icon = hl.icon
                        if (icon != null) {
                            // An icon with no type is treated as a default image, and the type is
                            // stored with save(), which runs during drawing.
                            if (hl.iconType == null) {
                                hl.iconType = IconType.ICON_DEFAULT_IMAGE
                                hl.save()
                            }
                            if (hl.iconType == IconType.ICON_EMOJI) {
                                val xx = destRect1.centerX()
                                val yy = destRect1.centerY()
                                canvas.drawText(icon, xx, yy, emojiPaint)
                            } else {
                                // Any type other than emoji is looked up as ICON_DEFAULT_IMAGE.
                                val drawable = IconManager.getIconDrawable(
                                    IconType.ICON_DEFAULT_IMAGE,
                                    icon,
                                    context
                                )
                                val rF = RectF(
                                    imageLeft,
                                    imageTop,
                                    imageLeft + cellPadding,
                                    imageTop + cellPadding
                                )
                                // The first drawable moves 4dp right and 4dp up from the slot's
                                // top-left corner.
                                rF.offset(xShift, -yShift)
                                val rect = Rect()
                                rF.roundOut(rect)
                                drawable?.bounds = rect
                                drawable?.draw(canvas)
                            }
                        }


                        val imageLeft2 = imageRight
                        val imageRight2 =
                            imageLeft2 + cellWidth  * 0.5f
                        val imageTop2 = imageTop
                        val imageBottom2 = imageBottom
                        val destRect2 = RectF(imageLeft2, imageTop2, imageRight2, imageBottom2)
                        val secondIcon = hl.secondIcon
                        if (secondIcon != null) {
                            if (hl.secondIconType == null) {
                                hl.secondIconType = IconType.ICON_DEFAULT_IMAGE
                                hl.save()
                            }
                            if (hl.secondIconType == IconType.ICON_EMOJI) {
                                val xx = destRect2.centerX()
                                val yy = destRect2.centerY()
                                canvas.drawText(secondIcon, xx, yy, emojiPaint)
                            } else {
                                val drawable = IconManager.getIconDrawable(
                                    IconType.ICON_DEFAULT_IMAGE,
                                    secondIcon,
                                    context
                                )
                                val rF = RectF(
                                    imageLeft2,
                                    imageTop2,
                                    imageLeft2 + cellPadding,
                                    imageTop2 + cellPadding
                                )
                                // The second drawable moves only 4dp up, so its left edge stays at
                                // the cell's centre line.
                                rF.offset(0f, -yShift)
                                val rect = Rect()
                                rF.roundOut(rect)
                                drawable?.bounds = rect
                                drawable?.draw(canvas)
                            }
                        }

                    }
                    // The number is drawn last, so it sits above any icon that overlaps it.
                    TextRenderer.drawCenteredText(canvas, str, dayPaint, point)
                }
            }
            top += cellHeight
        }

        // Draw cell border lines.
        var y = monthHeight + weekHeight
        // Each i is one horizontal boundary: i = 0 only sets y to the title's bottom, i = 1 draws
        // under the weekday row, and each later i draws the bottom of a week. With weekCount 5, i
        // runs 0..6 and draws six lines; the final y is the grid bottom used by the column lines.
        val totalHeight = 2 + weekCount

        for (i in 0 until totalHeight) {
            if (i == 0) {
                y = monthHeight
            } else if (i == 1) {
                y = monthHeight + weekHeight
            } else {
                y += cellHeight
            }
            if (i!=0) {
                canvas.drawLine(0f, y, w.toFloat(), y, gridPaint)
            }
        }

        // Draw column lines
        for (i in 0..7) {
            // Eight vertical lines from x = 0 to 7 * cellWidth, running from the bottom of the
            // weekday row to the last week line.
            canvas.drawLine(cellWidth * i, monthHeight + weekHeight, cellWidth * i, y, gridPaint)
        }

        // Stroked with the 4dp today paint; the saved bitmap passes drawSelection false.
        if (drawSelection && hasSelection) {
            canvas.drawRect(selectionRect, todayStrokePaint)
        }
    }

    /**
     * Compares against the shown calendar's year and 1-based month; null is never counted as
     * current.
     */
    private fun isInCurrentMonth(dateInfo: DayEvents?): Boolean {
        if (dateInfo == null) {
            return false
        } else if (currentYear() == dateInfo.year && currentMonth() == dateInfo.month) {
            return true
        }
        return false
    }

    /**
     * Calendar months are 0-based and DayEvents months are 1-based, so one is added.
     */
    private fun currentMonth(): Int {
        return calendar[Calendar.MONTH] + 1
    }

    private fun currentYear(): Int {
        return calendar[Calendar.YEAR]
    }

    /**
     * Each pattern paint starts at cellWidth times the size scale, then TextRenderer.fitTextSize
     * gets the name, the cell width minus 1dp on each side and an 8dp default. Patterns without a
     * paint in the map are skipped.
     */
    private fun updateShiftPatternTextSize() {
        val defaultSize = TextRenderer.dpToPx(8f, context)
        val maxWidth = cellWidth-padding*2
        for (pattern in ShiftPattern.listByCompany(user.defaultCompany)) {
            val paint = shiftPatternPaints[pattern.uuid]
            if (paint != null) {
                paint.textSize = cellWidth * shiftNameSize.scale
                TextRenderer.fitTextSize(pattern.name, paint, maxWidth, defaultSize, 0f)
            }
        }
    }

    // Fills the grid with the days of the displayed month and the adjoining days of the previous and next month.
    private fun layoutDays() {
        // Clears all 42 cells first, so a shorter month leaves no old days behind.
        for (row in 0..5) {
            for (column in 0..6) {
                cells[row][column] = null
            }
        }
        // A copy on the 1st of the month, so the caller's calendar keeps its day.
        val calendar = calendar.clone() as Calendar
        calendar[Calendar.DAY_OF_MONTH] = 1
        val firstDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Column of the 1st relative to the week start: a Wednesday 1st (4) with a Sunday start
        // (1) gives 3; a Sunday 1st (1) with a Monday start (2) gives 1 - 2 + 7 = 6.
        var column = if (firstDayOfWeek >= startDayOfWeek) {
            firstDayOfWeek - startDayOfWeek
        } else {
            firstDayOfWeek - startDayOfWeek + 7
        }

        // Previous month
        val prevCal = Calendar.getInstance()
        // Year and month are copied and the day is set to 1, so only the month matters when
        // stepping back one month.
        prevCal[Calendar.YEAR] = calendar[Calendar.YEAR]
        prevCal[Calendar.MONTH] = calendar[Calendar.MONTH]
        prevCal[Calendar.DAY_OF_MONTH] = 1
        prevCal.add(Calendar.MONTH, -1)
        val prevLastDay = prevCal.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Fills the leading columns by counting back from the previous month's last day: column 3
        // and a 30-day previous month give 28, 29 and 30.
        for (j in 0 until column) {
            cells[0][j] = DayEvents(prevCal[Calendar.YEAR], prevCal[Calendar.MONTH] + 1, prevLastDay - (column - j) + 1)
        }

        // Current month
        var row = 0
        // weekCount follows the row of the day just placed; after column 6 the next day starts a
        // new row at column 0.
        for (day in 1..lastDay) {
            weekCount = row + 1
            cells[row][column] = DayEvents(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, day)
            if (column == 6) {
                row = weekCount
                column = 0
            } else {
                column++
            }
        }

        // Next month
        val nextCal = Calendar.getInstance()
        nextCal[Calendar.YEAR] = calendar[Calendar.YEAR]
        nextCal[Calendar.MONTH] = calendar[Calendar.MONTH]
        nextCal[Calendar.DAY_OF_MONTH] = 1
        nextCal.add(Calendar.MONTH, 1)
        var nextDay = 1
        // Fills the rest of the current row with days of the next month starting at 1; if the
        // month ended in column 6, row has already advanced to a fresh row.
        while (column <= 6) {
            cells[row][column] = DayEvents(nextCal[Calendar.YEAR], nextCal[Calendar.MONTH] + 1, nextDay)
            nextDay++
            column++
        }

        // The range starts at the first cell and ends at the last cell of the last counted row,
        // each widened by one day; set() leaves the milliseconds of the current time in place.
        val first = cells[0][0]
        if (first != null) {
            val fromCal = Calendar.getInstance()
            fromCal.set(first.year, first.month - 1, first.day, 0, 0, 0)
            fromCal.add(Calendar.DAY_OF_MONTH, -1)
            fromMillis = fromCal.time.time
        }
        val last = cells[weekCount - 1][6]
        if (last != null) {
            val toCal = Calendar.getInstance()
            toCal.set(last.year, last.month - 1, last.day, 0, 0, 0)
            toCal.add(Calendar.DAY_OF_MONTH, 1)
            toMillis = toCal.time.time
        }
    }

    /**
     * Scans rows from firstRow up to weekCount - 1 and, in each row, columns firstColumn..6.
     * Returns {row, column} of the cell with the event's year, 1-based month and day, or null.
     */
    private fun findCell(firstRow: Int, firstColumn: Int, event: Event): IntArray? {
        (firstRow until weekCount).forEach { row ->
            (firstColumn..6).forEach { column ->
                cells[row][column]?.let {
                    if (it.year == event.year && it.month == event.month && it.day == event.day) {
                        return intArrayOf(row, column)
                    }
                }
            }
        }
        return null
    }

    /**
     * Empties each cell's holiday and shift lists, then queries notes and shifts again for
     * fromMillis..toMillis. layoutDays must run first for the range to match the grid; the
     * startDayOfWeek setter runs both in that order.
     */
    fun reloadEvents() {
        // Reset
        (0..5).forEach { i ->
            (0..6).forEach { j ->
                val dateInfo = cells[i][j]
                if (dateInfo != null) {
                    dateInfo.holidays.removeAll(dateInfo.holidays)
                    dateInfo.events.removeAll(dateInfo.events)
                }
            }
        }

        loadEvents()
        loadShiftEvents()
    }

    /**
     * Notes go into each cell's holidays list. Each search starts at the row of the previous
     * match, so row only moves forward and a note dated before that row is not placed.
     */
    private fun loadEvents() {
        events = Event.listNotesBetween(user, fromMillis, toMillis)
        var row = 0
        events?.forEach { event ->
            val rowColumn = findCell(row, 0, event)
            if (rowColumn != null) {
                row = rowColumn[0]
                val col = rowColumn[1]
                val holidayDateInfo: DayEvents? = cells[row][col]
                holidayDateInfo?.holidays?.add(event)
            }
        }
    }


    /**
     * Places shifts the same way loadEvents places notes, but queries shifts for the user's
     * default company and adds them to the cells' events lists.
     */
    private fun loadShiftEvents() {
        shiftEvents = Event.listShiftsBetweenFor(
            user.defaultCompany,
            user,
            fromMillis,
            toMillis
        )
        var row = 0
        val shifts = shiftEvents
        shifts?.forEach { event ->
            val rowColumn = findCell(row, 0, event)
            if (rowColumn != null) {
                row = rowColumn[0]
                val col = rowColumn[1]
                val dateInfo: DayEvents? = cells[row][col]
                dateInfo?.events?.add(event)
            }
        }

    }

    /**
     * A null event only repaints. A touch above the end of the weekday row clears the selection;
     * below it, the column is x / cellWidth and the row is counted from the weekday row's bottom.
     * With no title, weekHeight 30, cellHeight 80 and y 200, (200 - 30) / 80 = 2, so the touch
     * selects row 3, which is cells[2].
     */
    fun handleTouch(event: MotionEvent?) {
        if (event == null) {
            invalidate()
            return
        }
        val top = headerHeight(showMonth).toInt()
        if (event.y < top + weekHeight) {
            clearSelection()
        } else {
            val selectedColumn = (event.x / cellWidth).toInt()
            val row = event.y - weekHeight - top
            // Only a touch exactly on the bottom edge of the weekday row reaches this branch.
            if (row <= 0) {
                selectCell(selectedColumn, 0)
            } else {
                val selectedRow = (row / cellHeight).toInt()
                this.selectCell(selectedColumn, selectedRow + 1)
            }
        }
    }

    /**
     * Moves one column to the right. From column 6 it wraps to column 0 of the next row while the
     * row is below weekCount; on the last week row it stays at column 6.
     */
    fun selectNext() {
        var column = selectedColumn
        var row = selectedRow
        if (row < weekCount) {
            if (column+1 >= 7) {
                column = 0
                row += 1
            } else {
                column += 1
            }
        } else {
            if (column+1 >= 7) {
            } else {
                column += 1
            }
        }
        selectCell(column, row)
    }

    /**
     * Checks every cell, including days of the adjoining months, and selects each match; before
     * layoutDays has run, nothing matches.
     */
    fun selectDate(selected: Calendar) {
        val day = selected[Calendar.DAY_OF_MONTH]
        val month = selected[Calendar.MONTH]
        val year = selected[Calendar.YEAR]
        for (row in 0..5) {
            for (column in 0..6) {
                cells[row][column]?.let {
                    // DayEvents months are 1-based, Calendar's are 0-based.
                    if (it.year == year && it.day == day && it.month -1 == month) {
                        selectCell(column, row + 1)
                    }
                }
            }
        }
    }

    /**
     * Returns false when the view has no size yet or the write fails; the failure message is only
     * logged at debug level.
     */
    fun saveToFile(file: File, highlightToday: Boolean): Boolean {
        val bitmap = createBitmapForSave(highlightToday)

        if (bitmap!= null) {
            val message: String?
            try {
                // PNG is lossless, so the quality value is ignored. use closes the file also when
                // a write fails.
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }

                return true
            } catch (e: FileNotFoundException) {
                message = e.localizedMessage
            } catch (e: IOException) {
                message = e.localizedMessage
            }
            Log.d("MonthlyCalendarView", message)
            return false
        } else {
            return false
        }
    }

    /**
     * Bitmap as tall as the view plus a 30dp title, drawn text-only with the title and without the
     * selection. Cell sizes come from the last onSizeChanged, so the rows keep the view's heights
     * while the title adds space above them.
     */
    private fun createBitmap(isToday: Boolean): Bitmap {
        val height = this.height+ headerHeight(true).toInt()
        val returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(returnedBitmap)
        canvas.drawRect(0f, 0f,
            width.toFloat(), height.toFloat(), backgroundPaint)
        drawMonth(canvas, true, isToday, true, false)
        return returnedBitmap
    }

    /**
     * Matches the year, 1-based month and day of the today value captured by the latest drawMonth.
     */
    private fun isToday(dateInfo: DayEvents?): Boolean {
        if (dateInfo == null || today == null) {
            return false
        }
        val y = today!![Calendar.YEAR]
        val m = today!![Calendar.MONTH] + 1
        val d = today!![Calendar.DAY_OF_MONTH]
        return if (y == dateInfo.year && m == dateInfo.month && d == dateInfo.day) {
            true
        } else {
            false
        }
    }

    /**
     * The title band is 30dp when shown and zero otherwise; the saved image always passes true.
     */
    private fun headerHeight(showMonth: Boolean): Float {
        return if (showMonth) {
            TextRenderer.dpToPx(30f, context)
        } else {
            0f
        }
    }

    /**
     * Returns a Calendar for the selected cell at the current time of day, since set() changes
     * only year, month and day. Gives null with no selection or with the header row selected.
     */
    fun getSelectedDate(): Calendar? {
        val d = selectedDateInfo
        var ret: Calendar?
        if (d == null) {
            ret = null
        } else {
            ret = Calendar.getInstance()
            ret.set(d.year, d.month - 1, d.day)
        }
        return ret
    }

    private val selectedDateInfo: DayEvents?
        get() {
            if (!hasSelection) {
                return null
            }
            if (selectedRow == 0) {
                return null
            }
            // A column clamped to 7 lies outside cells, and this catch turns it into null.
            return try {
                cells[selectedRow - 1][selectedColumn]
            } catch (e: ArrayIndexOutOfBoundsException) {
                null
            }
        }

    /**
     * Queries the stored shift for the selected date instead of reading the cell's loaded list.
     */
    fun getSelectedEvent(): Event? {
        val d = selectedDateInfo
        var ret: Event?
        ret = if (d == null) {
            null
        } else {
            Event.findShift(d.year, d.month, d.day, user.defaultCompany, user)
        }
        return ret
    }

    /**
     * onDraw tests for a zero-height selectionRect, so with fillOnDraw the next draw selects the
     * calendar's date again.
     */
    fun clearSelection() {
        invalidate()
        this.hasSelection = false
        this.selectionRect.set(0, 0, 0, 0)
        invalidate()
    }

    /**
     * With fillOnDraw, an empty selection rectangle reselects the shown calendar's date before
     * drawing.
     */
    override fun onDraw(canvas: Canvas) {
        if (fillOnDraw) {
            if (selectionRect.height() == 0) {
                selectDate(calendar)
            }
        }
        drawMonth(canvas, false, true, showMonth, true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            measureWidth(widthMeasureSpec),
            measureHeight(heightMeasureSpec)
        )
    }

    private fun measureWidth(pWidth: Int): Int {
        val specMode = MeasureSpec.getMode(pWidth)
        var specSize = MeasureSpec.getSize(pWidth)
        val size: Int
        size = if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            val desiredWidth = 320
            desiredWidth + paddingLeft + paddingRight
        }
        // AT_MOST takes the smaller of 320 plus padding and the offered size; any other mode
        // returns the offered size.
        if (specMode == MeasureSpec.AT_MOST) {
            specSize = min(size, specSize)
        }

        return specSize
    }

    /**
     * Same rule as measureWidth, with a desired height of 298px plus the vertical padding.
     */
    private fun measureHeight(pHeight: Int): Int {
        val specMode = MeasureSpec.getMode(pHeight)
        var specSize = MeasureSpec.getSize(pHeight)
        val size: Int
        size = if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            val desiredHeight = 298
            desiredHeight + paddingTop + paddingBottom
        }
        if (specMode == MeasureSpec.AT_MOST) {
            specSize = min(size, specSize)
        }
        return specSize
    }

    /**
     * All sizes follow from weekCount, so layoutDays must already have run for the current month.
     * For a view 1000px tall with weekHeight 60, no title and 5 weeks: cellHeight is (1000 - 60) /
     * 5 = 188, cellPadding 47 and LARGE day text 47px.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        cellWidth = width / 7f
        cellHeight = (height - weekHeight - headerHeight(showMonth)) / weekCount
        cellPadding = cellHeight * 0.25f

        // Title text is sized even when showMonth is false, because createBitmap always draws the
        // title.
        val headerSize = headerHeight(true)
        yearMonthPaint.textSize = headerSize * 0.55f

        val weekFontSize = when (shiftNameSize) {
            ShiftNameSize.LARGE -> weekHeight * .7f
            ShiftNameSize.MEDIUM -> weekHeight * .55f
            else -> weekHeight * .5f
        }
        weekdayPaint.textSize = weekFontSize
        val dayFontSize = when (shiftNameSize) {
            ShiftNameSize.LARGE -> cellHeight * .25f
            ShiftNameSize.MEDIUM -> cellHeight * .22f
            else -> cellHeight * .2f
        }
        dayPaint.textSize = dayFontSize
        emojiPaint.textSize = cellPadding
        updateShiftPatternTextSize()
        super.onSizeChanged(width, height, oldWidth, oldHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Other events go to super, which keeps the gesture coming because the view is
        // clickable; only ACTION_UP is handled here, and clicks once the selection is updated.
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event)
        }
        handleTouch(event)
        this.performClick()
        return false
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    companion object {
    }
}
