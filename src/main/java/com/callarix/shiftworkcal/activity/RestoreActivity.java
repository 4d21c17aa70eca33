/*
 * Shows the restore screen inside the shared backup/restore layout and runs a restore from the
 * drive manager once the user confirms. onCreate inflates the screen, adds it to the base content
 * view and pins it to all four edges. The restore button starts disabled and is enabled only by
 * updateBackupButton, from the manager's canRestore result. A click opens a confirmation dialog,
 * and only its OK button calls restore.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.callarix.shiftworkcal.databinding.RestoreBinding;
import com.callarix.shiftworkcal.model.Restorer;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * 復元画面
 */
public final class RestoreActivity extends BackupRestoreActivity
{
	private RestoreBinding binding;

	@Override
	public void updateBackupButton()
	{
		final Restorer restorer = getDriveManager();
		// A null manager counts as not restorable, so the button stays disabled.
		binding.restoreButton.setEnabled(restorer == null ? false : restorer.canRestore());
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = RestoreBinding.inflate(getLayoutInflater());

		getBaseBinding().toolbarLayout.toolbar.setTitle(R.string.restore);

		getBaseBinding().contentView.addView(binding.rootLayout);

		binding.rootLayout.setLayoutParams(new ConstraintLayout.LayoutParams(
				ConstraintLayout.LayoutParams.MATCH_PARENT,
				ConstraintLayout.LayoutParams.WRAP_CONTENT));
		// Cloning first copies the content view's existing constraints, so applyTo keeps them for
		// the other children while adding the four edge connections for the inflated root.
		final ConstraintSet constraintSet = new ConstraintSet();
		constraintSet.clone(getBaseBinding().contentView);
		constraintSet.connect(binding.rootLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
		constraintSet.connect(binding.rootLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
		constraintSet.connect(binding.rootLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSet.connect(binding.rootLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
		constraintSet.applyTo(getBaseBinding().contentView);

		// リストアボタンを無効に
		binding.restoreButton.setEnabled(false);

		// リストアボタンイベントリスナ
		// 確認ダイアログの後、復元する
		binding.restoreButton.setOnClickListener(view ->
		{
			// The dialog repeats whatever the base layout currently shows as the last backup date,
			// so the user sees which backup would be restored.
			final String msg = getString(R.string.restore_confirm)
					+ "\n\n" + getBaseBinding().lastBackupDateText.getText();
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.restore))
				.setMessage(msg)
				.setPositiveButton(getString(R.string.ok), (dialog, which) ->
				{
					// Checked before the snackbar so no restoring message appears when there is no
					// manager to restore from.
					if(getDriveManager() == null)
					{
						return;
					}

					Snackbar.make(getBaseBinding().contentView, R.string.restoring, Snackbar.LENGTH_LONG).show();
					final Restorer restorer = getDriveManager();
					if(restorer != null)
					{
						restorer.restore();
					}
				})
				.setNegativeButton(getString(R.string.cancel), null)
				.show();
		});
	}
}
