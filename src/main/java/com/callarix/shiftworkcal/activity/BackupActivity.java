/*
 * Adds a manual backup button and an auto-backup switch to the Google Drive screen that
 * BackupRestoreActivity builds. onCreate inflates this screen's own layout into the base screen's
 * contentView, starts the button disabled, and sets the switch from the "auto_backup" preference,
 * which it forces off for users without premium. The base class calls updateBackupButton once each
 * backup-info fetch ends, and that enables the button when a drive manager exists. A click asks
 * for confirmation and then calls the manager's backup; the outcome arrives later through
 * onBackupResult. Toggling the switch writes the preference: turning it on needs a confirmation
 * dialog, and users without premium get a purchase prompt instead.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.preference.PreferenceManager;

import com.callarix.shiftworkcal.databinding.ActivityBackupBinding;
import com.callarix.shiftworkcal.model.Restorer;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.util.PremiumUtils;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class BackupActivity extends BackupRestoreActivity {
    /**
     * Assigned in onCreate. Every handler below throws an uninitialized-property exception when
     * this is still null, so none of them may run before onCreate has set it.
     */
    private ActivityBackupBinding backupBinding;

    /**
     * Click handler for the backup button. Only OK goes on to runBackup; Cancel has a null
     * listener, so it just dismisses the dialog.
     */
    private static final void showBackupConfirm(BackupActivity backupActivity, View view) {
        Intrinsics.checkNotNullParameter(backupActivity, "this$0");
        new AlertDialog.Builder(backupActivity).setTitle(backupActivity.getString(R.string.backup))
                .setMessage(backupActivity.getString(R.string.backup_confirm))
                .setPositiveButton(backupActivity.getString(R.string.ok), (dialog, which) -> runBackup(backupActivity, dialog, which))
                .setNegativeButton(backupActivity.getString(R.string.cancel), null)
                .show();
    }

    /**
     * Does nothing when there is no drive manager, so a confirmation accepted after the manager
     * was cleared starts no backup and shows no snackbar.
     */
    private static final void runBackup(BackupActivity backupActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupActivity, "this$0");
        if (backupActivity.getDriveManager() == null) {
            return;
        }
        // The outcome arrives later through onBackupResult.
        Snackbar.make(backupActivity.getBaseBinding().contentView, R.string.running_backup, Snackbar.LENGTH_LONG).show();
        // The manager is read again here instead of reusing the first check; the inner null test
        // guards the call on its own.
        Restorer driveManager = backupActivity.getDriveManager();
        if (driveManager != null) {
            driveManager.backup();
        }
    }

    /**
     * Runs for every checked-state change, including those caused by the code's own setChecked
     * calls. Only premium users can change the stored preference here.
     */
    private static final void onAutoBackupToggled(BackupActivity backupActivity, SharedPreferences sharedPreferences, CompoundButton compoundButton, boolean isChecked) {
        Intrinsics.checkNotNullParameter(backupActivity, "this$0");
        if (PremiumUtils.instance.isPremium(backupActivity)) {
            // If the new state already matches the stored preference, nothing happens. Example:
            // the user switches on, taps Cancel, and cancelAutoBackup sets the switch back to
            // false; that second event has isChecked false and the stored value is still false, so
            // it returns at once instead of opening another dialog.
            if (isChecked != sharedPreferences.getBoolean("auto_backup", false)) {
                if (isChecked) {
                    new AlertDialog.Builder(backupActivity).setTitle(backupActivity.getString(R.string.auto_backup))
                            .setMessage(backupActivity.getString(R.string.auto_backup_description))
                            .setPositiveButton(backupActivity.getString(R.string.ok), (dialog, which) -> enableAutoBackup(sharedPreferences, backupActivity, dialog, which))
                            .setNegativeButton(backupActivity.getString(R.string.cancel), (dialog, which) -> cancelAutoBackup(backupActivity, dialog, which))
                            .show();
                    return;
                } else {
                    // Turning auto backup off needs no confirmation; the preference is written
                    // right away.
                    sharedPreferences.edit().putBoolean("auto_backup", false).apply();
                    return;
                }
            }
            return;
        }
        // This branch is reached only without premium. The switch is reverted, and a dialog that
        // cannot be dismissed without its button offers the premium plan screen.
        ActivityBackupBinding activityBackupBinding = backupActivity.backupBinding;
        if (activityBackupBinding != null) {
            activityBackupBinding.autoBackupSwitch.setChecked(false);
            new AlertDialog.Builder(backupActivity).setCancelable(false)
                    .setMessage(R.string.buy_premium_to_use_this_function)
                    .setPositiveButton("OK", (dialog, which) -> openPremiumPlan(backupActivity, dialog, which))
                    .show();
            return;
        }
        // Reached only when the binding was never set, which means onCreate has not run.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * OK on the auto-backup dialog. The preference is stored before setChecked, so any change
     * event this raises finds the preference already matching and is ignored by
     * onAutoBackupToggled.
     */
    private static final void enableAutoBackup(SharedPreferences sharedPreferences, BackupActivity backupActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupActivity, "this$0");
        sharedPreferences.edit().putBoolean("auto_backup", true).apply();
        ActivityBackupBinding activityBackupBinding = backupActivity.backupBinding;
        if (activityBackupBinding != null) {
            activityBackupBinding.autoBackupSwitch.setChecked(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Cancel on the auto-backup dialog. The switch, which the user had turned on, goes back to
     * off; the preference was never written, so it stays false.
     */
    private static final void cancelAutoBackup(BackupActivity backupActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupActivity, "this$0");
        ActivityBackupBinding activityBackupBinding = backupActivity.backupBinding;
        if (activityBackupBinding != null) {
            activityBackupBinding.autoBackupSwitch.setChecked(false);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Starts the premium plan screen on top of this one. This screen stays in the back stack, so
     * the user returns to it with the switch already off.
     */
    private static final void openPremiumPlan(BackupActivity backupActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupActivity, "this$0");
        backupActivity.startActivity(new Intent(backupActivity, PremiumPlanActivity.class));
    }

    /**
     * Hook called by the base class after each backup-info fetch, on success or failure. The
     * button is enabled exactly when a drive manager exists, so it turns off again after
     * disconnectDrive clears the manager.
     */
    @Override // com.callarix.shiftworkcal.activity.BackupRestoreActivity
    public void updateBackupButton() {
        Button button;
        boolean enabled;
        if (getDriveManager() == null) {
            ActivityBackupBinding activityBackupBinding = this.backupBinding;
            if (activityBackupBinding != null) {
                button = activityBackupBinding.backupButton;
                enabled = false;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            ActivityBackupBinding activityBackupBinding2 = this.backupBinding;
            if (activityBackupBinding2 != null) {
                button = activityBackupBinding2.backupButton;
                enabled = true;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        button.setEnabled(enabled);
    }

    @Override // com.callarix.shiftworkcal.activity.BackupRestoreActivity
    protected void onCreate(Bundle bundle) {
        // super.onCreate must come first, because it creates baseBinding and the contentView that
        // this layout is added into.
        super.onCreate(bundle);
        ActivityBackupBinding binding = ActivityBackupBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        this.backupBinding = binding;
        getBaseBinding().toolbarLayout.toolbar.setTitle(R.string.backup);
        ViewGroup viewGroup = getBaseBinding().contentView;
        ActivityBackupBinding activityBackupBinding = this.backupBinding;
        if (activityBackupBinding != null) {
            // The backup controls become a child of the base screen's contentView rather than a
            // content view of their own.
            viewGroup.addView(activityBackupBinding.backupLayout);
            ActivityBackupBinding activityBackupBinding2 = this.backupBinding;
            if (activityBackupBinding2 != null) {
                // Full width, with height following the controls' own content.
                activityBackupBinding2.backupLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(getBaseBinding().contentView);
                // Pins contentView's start, end, top and bottom to the parent.
                constraintSet.connect(getBaseBinding().contentView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                constraintSet.connect(getBaseBinding().contentView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                constraintSet.connect(getBaseBinding().contentView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                constraintSet.connect(getBaseBinding().contentView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.applyTo(getBaseBinding().contentView);
                ActivityBackupBinding activityBackupBinding3 = this.backupBinding;
                if (activityBackupBinding3 != null) {
                    // Kept disabled until updateBackupButton runs after the first backup-info
                    // fetch, so no backup can start before a drive manager exists.
                    activityBackupBinding3.backupButton.setEnabled(false);
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    // Premium users see their stored choice. Without premium, the stored flag is
                    // reset to false, so a value saved while premium was active cannot keep auto
                    // backup on.
                    if (PremiumUtils.instance.isPremium(this)) {
                        ActivityBackupBinding activityBackupBinding4 = this.backupBinding;
                        if (activityBackupBinding4 != null) {
                            activityBackupBinding4.autoBackupSwitch.setChecked(defaultSharedPreferences.getBoolean("auto_backup", false));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        defaultSharedPreferences.edit().putBoolean("auto_backup", false).apply();
                        ActivityBackupBinding activityBackupBinding5 = this.backupBinding;
                        if (activityBackupBinding5 != null) {
                            activityBackupBinding5.autoBackupSwitch.setChecked(false);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    ActivityBackupBinding activityBackupBinding6 = this.backupBinding;
                    if (activityBackupBinding6 != null) {
                        // Both listeners are attached only after the switch's initial setChecked,
                        // so the initial sync never reaches onAutoBackupToggled or opens a dialog.
                        activityBackupBinding6.backupButton.setOnClickListener(view -> showBackupConfirm(this, view));
                        ActivityBackupBinding activityBackupBinding7 = this.backupBinding;
                        if (activityBackupBinding7 != null) {
                            activityBackupBinding7.autoBackupSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onAutoBackupToggled(this, defaultSharedPreferences, compoundButton, isChecked));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
