/*
 * Builds a grid of shift-type buttons for a user and reports the tapped one to a registered
 * listener. setupShiftInputButtons loads the user's shift patterns and places a blank button
 * first, then one button per pattern, four per row. It stores each pattern's id as a tag, and
 * every button shares one view id with this view as its click handler. onClick reads the tag back,
 * looks the pattern up by id and passes it to the listener, or passes null for the blank button.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.callarix.shiftworkcal.databinding.ShiftInputBinding;
import com.callarix.shiftworkcal.holiday.ScreenUtils;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;
import com.callarix.shiftworkcal.playstore.R;

import java.util.List;

/**
 * シフト種別を入力するビュー
 */
public final class ShiftInputView extends RelativeLayout implements View.OnClickListener
{
	private final ShiftInputBinding binding;
	/**
	 * Null until setListener is called, and while null every click is dropped.
	 */
	private ShiftSelectListener listener;

	public ShiftInputView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ShiftInputView(final Context context, final AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		// xmlの生成
		binding = ShiftInputBinding.inflate(LayoutInflater.from(context), this, true);
	}

	/**
	 * 選択されたシフトを取得するリスナーのセット
	 */
	public void setListener(final ShiftSelectListener listener)
	{
		this.listener = listener;
	}

	public ShiftSelectListener getListener()
	{
		return listener;
	}

	/**
	 * ユーザのシフト種別ボタンをセットアップ
	 * @param user		ユーザ情報
	 */
	public void setupShiftInputButtons(final User user)
	{
		final List<ShiftPattern> shiftPatterns = ShiftPattern.listByUserId(user.userId);

		// 初期化
		// ボタンを4列で並べる
		final int BUTTON_MARGIN = 10;
		// BUTTON_ROW_SIZE is used only as the width-to-height divisor; the number of rows is not
		// capped and grows with the number of patterns.
		final int BUTTON_ROW_SIZE = 2;
		final int BUTTON_COL_SIZE = 4;
		// Example: on a 1080-pixel-wide screen the width is (1080 - 40) / 4 = 260 and the height
		// 260 / 2 = 130.
		final int buttonWidth = (ScreenUtils.INSTANCE.getScreenWidth(getContext())
			- (BUTTON_MARGIN * 4)) / BUTTON_COL_SIZE;	// 画面幅からマージン4つ分をひき、カラム数で分けた値
		final int buttonHeight = buttonWidth / BUTTON_ROW_SIZE;	// ボタンの高さは幅の半分

		int col = 0;	// カラム数、ボタン横並び用
		int row = 0;	// 行数、ボタン横並び用
		// ループ開始
		// 空欄のボタンを先頭に、シフト種別分のボタンを並べる
		final int buttonCount = shiftPatterns.size();
		for(int i = 0; i < buttonCount + 1; i++)  // 先頭の空欄ボタンの分を加える
		{
			final ShiftButton button = new ShiftButton(getContext());	// ボタンの生成
			button.setLines(1);

			// レイアウトの設定
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			layoutParams.addRule(ALIGN_PARENT_LEFT);
			layoutParams.addRule(ALIGN_PARENT_TOP);
			// Positions are absolute offsets from the top-left corner. With a 260 by 130 size, the
			// sixth button (i = 5, row 1, column 1) gets a left margin of 270 and a top margin of
			// 140, so neighbouring buttons touch with no gap.
			layoutParams.setMargins(
				(col * buttonWidth) + BUTTON_MARGIN,  // 左マージン
				(row * buttonHeight) + BUTTON_MARGIN,  // 上マージン
				0, 0);	// 右、下マージン
			button.setLayoutParams(layoutParams);

			// ボタンに文字列をセット、イベントを登録
			button.setOnClickListener(this);
			button.setId(R.id.shift_input_button);
			button.setAllCaps(false);	// ボタンを小文字モードに

			// The first button gets no text and no tag, and onClick treats the missing tag as the
			// blank choice.
			if(i != 0)
			{
				final ShiftPattern shiftPattern = shiftPatterns.get(i - 1);	// シフト種別リストから、i-1番目のシフト種別を取得
				button.setText(shiftPattern.name);	// ボタン文字列セット
				button.setTextColor(shiftPattern.fontColor);
				button.setTag(R.id.shift_pattern_id, shiftPattern.getId());	// ボタンのタグにシフト種別のIDをセット
			}
			// レイアウトにボタンを追加
			binding.buttonLayout.addView(button);

			// ボタン配置用に変数を増加
			if(col < BUTTON_COL_SIZE - 1)          // 列が残っていれば次の列へ
			{ col++; }
			else
			{
				row++;                        // 次の行へ
				col = 0;                      // カラムを先頭に戻す
			}
		}
	}

	@Override
	public void onClick(final View view)
	{
		if(listener == null)
		{
			return;
		}

		// シフト種別選択ボタンの場合
		if(view.getId() == R.id.shift_input_button)
		{
			final Object tag = view.getTag(R.id.shift_pattern_id);
			if(tag != null)
			{
				// タグに設定されたIDのシフト種別をリスナーに通知
				final Long id = (Long)tag;
				final ShiftPattern shiftPattern = ShiftPattern.findById(id);
				if(listener != null)
				{
					listener.onShiftSelected(shiftPattern);
				}
			}
			else
			{
				// タグがnullの場合:空欄ボタンとしてnullをリスナーに通知
				if(listener != null)
				{
					listener.onShiftSelected(null);
				}
			}
		}
	}

	/**
	 * シフト種別選択を通知するリスナー
	 */
	public interface ShiftSelectListener
	{
		/**
		 * シフト種別選択のコールバック
		 * @param shiftPattern	選択されたシフト種別、空欄ボタンの場合はnull
		 */
		void onShiftSelected(final ShiftPattern shiftPattern);
	}

	public static final class Companion
	{
		private Companion()
		{ }
	}

	public static final Companion companion = new Companion();
}
