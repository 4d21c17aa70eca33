/*
 * Displays a grid of shift input buttons and reports which shift pattern was tapped. Construction
 * inflates shift_input_view. setupShiftInputButtons then fills its container with a reset button
 * followed by one button per pattern of the user's default company, four per row. Every button has
 * the same id and this view as click listener. Each pattern button holds its pattern id as a tag,
 * which onClick uses to load the pattern and pass it, or null for reset, to listener.
 */
package com.callarix.shiftworkcal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.callarix.shiftworkcal.ViewIds
import com.callarix.shiftworkcal.holiday.ScreenUtils
import com.callarix.shiftworkcal.model.ShiftPattern
import com.callarix.shiftworkcal.model.User
import com.callarix.shiftworkcal.playstore.R

class ShiftInputViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    interface OnShiftPatternClickListener {
        fun onShiftPatternSelected(shiftPattern: ShiftPattern?)
    }

    /**
     * If no listener is set, clicks are ignored.
     */
    var listener: OnShiftPatternClickListener? = null
    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null root, the inflated view's layout_ attributes are dropped, and addView gives
        // it RelativeLayout's default wrap_content params.
        addView(inflater.inflate(R.layout.shift_input_view, null, false))
    }

    override fun onClick(view: View) {
        if (listener != null) {
            if (view.id == R.id.shift_input_button) {
                // Only pattern buttons carry this tag, so a null tag marks the reset button. A
                // pattern that findById does not find is passed on as whatever it returns.
                val shiftPatternId = view.getTag(R.id.shift_pattern_id)
                if (shiftPatternId != null) {
                    val shiftPattern = ShiftPattern.findById(shiftPatternId as Long)
                    listener?.onShiftPatternSelected(shiftPattern)
                } else {
                    listener?.onShiftPatternSelected(null)
                }
            }
        }
    }

    /**
     * シフト入力ボタンを設定します
     * @param user ユーザー
     */
    fun setupShiftInputButtons(user: User) {
        val shiftPatternList = ShiftPattern.listByCompany(user.defaultCompany)
        // Four columns share the screen width minus 40 px. For example, 1080 px gives buttons 260
        // wide and 130 high.
        val buttonWidth = (ScreenUtils.getScreenWidth(getContext()) - 10 * 4) / 4
        val buttonHeight = buttonWidth / 2
        var x = 0
        var y = 0
        var lastButton: AutoSizeButton? = null
        // The range includes size, giving size + 1 buttons: index 0 is reset and index i shows
        // pattern i - 1. For example, 5 patterns give 6 buttons, in a row of 4 and a row of 2.
        for (i in 0..shiftPatternList.size) {
            lastButton = AutoSizeButton(getContext())
            // シフト
            lastButton.setLines(1)
            val layoutParams = LayoutParams(
                buttonWidth,
                buttonHeight
            )
            layoutParams.addRule(ALIGN_PARENT_LEFT)
            layoutParams.addRule(ALIGN_PARENT_TOP)
            // The margin places the button by its grid cell: column x starts at x * width + 10,
            // and row y at y * height + 10.
            layoutParams.setMargins(x * buttonWidth + 10, y * buttonHeight + 10, 0, 0)
            lastButton.setLayoutParams(layoutParams)
            lastButton.setOnClickListener(this)
            // Every button shares this id, so onClick tells them apart by tag rather than by id.
            lastButton.setId(R.id.shift_input_button)
            lastButton.setAllCaps(false)
            if (i == 0) {
                // リセット
            } else {
                val shiftPattern = shiftPatternList.get(i - 1)
                lastButton.setText(shiftPattern.name)
                lastButton.setTextColor(shiftPattern.fontColor)
                lastButton.setTag(R.id.shift_pattern_id, shiftPattern.id)
            }
            (findViewById<View>(ViewIds.shiftInputButtonsContainer) as RelativeLayout)
                .addView(lastButton)
            // x runs 0 to 3, then wraps to 0 and moves down a row.
            if (x < 3) {
                x++
            } else {
                x = 0
                y++
            }
        }
    }
}
