/*
 * Builds the shared Google Drive backup/restore screen: it shows the account name and the last
 * backup date, and it receives backup and restore outcomes through Restorer.BackupCallback.
 * onStart calls signInIfNeeded, which asks Restorer.DriveManagerFactory for a manager. When the
 * factory returns null, the user is asked to sign in, and the sign-in intent is launched through
 * signInLauncher; onSignInActivityResult then hands the returned data to handleSignInData, which
 * builds the manager and refreshes the display. refreshBackupInfo fetches the backup date
 * asynchronously and always ends by calling the updateBackupButton hook that subclasses override.
 * The driveManager field is the shared connection state: null means not connected, and
 * disconnectDrive resets it to null.
 */
package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.callarix.shiftworkcal.databinding.ActivityBaseBinding;
import com.callarix.shiftworkcal.model.Restorer;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public class BackupRestoreActivity extends AppCompatActivity implements Restorer.BackupCallback {
    /**
     * Set in onCreate through setBaseBinding. getBaseBinding throws if it is read earlier, so
     * subclasses must call super.onCreate before touching any base view.
     */
    public ActivityBaseBinding baseBinding;
    /**
     * Reassigned on every onStart and after sign-in, and set to null by disconnectDrive. Callers
     * must expect null at any time.
     */
    private Restorer driveManager;
    /**
     * Registered in the constructor, because the AndroidX result API requires launchers to be
     * registered before the activity is started.
     */
    private final ActivityResultLauncher<Intent> signInLauncher;

    public BackupRestoreActivity() {
        // Every sign-in result, including cancellation, is routed to onSignInActivityResult.
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onSignInActivityResult(this, result));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->\n            if (result?.resultCode == Activity.RESULT_OK && result.data != null) {\n                result.data?.let {\n                    initGoogleDrive(it)\n                }\n            } else {\n                //ログイン失敗\n                Snackbar.make(\n                    baseBinding.contentView,\n                    R.string.sign_in_failed,\n                    Snackbar.LENGTH_SHORT\n                )\n                    .show()\n                finish()\n            }\n        }");
        this.signInLauncher = registerForActivityResult;
    }

    /**
     * Refresh button handler. It does nothing while there is no drive manager, because
     * refreshBackupInfo checks for one.
     */
    private static final void onRefreshClicked(BackupRestoreActivity backupRestoreActivity, View view) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.refreshBackupInfo();
    }

    /**
     * The restore result dialog closes the screen after OK, whether the restore succeeded or
     * failed.
     */
    private static final void closeOnRestoreSuccess(BackupRestoreActivity backupRestoreActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.finish();
    }

    private static final void closeOnRestoreFailed(BackupRestoreActivity backupRestoreActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.finish();
    }

    /**
     * A failed backup drops the drive connection and clears the manager before closing, so no
     * later callback on this screen sees a stale manager.
     */
    private static final void disconnectAndFinishOnBackupError(BackupRestoreActivity backupRestoreActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.disconnectDrive();
        backupRestoreActivity.finish();
    }

    /**
     * Confirmed sign-out: disconnects the drive manager, clears it, and closes the screen.
     */
    private static final void disconnectAndFinishOnSignOut(BackupRestoreActivity backupRestoreActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.disconnectDrive();
        backupRestoreActivity.finish();
    }

    /**
     * Does nothing without a manager. Otherwise it shows the account name, then fetches the backup
     * date asynchronously. Success writes the date, and any failure shows the no-backup-file text
     * whatever its cause. The complete listener runs in both cases, so updateBackupButton is
     * always called once the fetch ends.
     */
    private final void refreshBackupInfo() {
        Restorer driveManager = this.driveManager;
        if (driveManager != null) {
            String accountName = driveManager.getAccountName();
            getBaseBinding().googleAccountText.setText(getString(R.string.google_account) + " : " + accountName);
            Snackbar.make(getBaseBinding().contentView, R.string.getting_backup_file_info, Snackbar.LENGTH_LONG).show();
            driveManager.fetchBackupDate(getApplicationContext()).addOnSuccessListener(date -> showLastBackupDate(this, date)).addOnFailureListener(e -> showNoBackupFile(this, e)).addOnCompleteListener(task -> onBackupInfoComplete(this, task));
        }
    }

    private static final void showLastBackupDate(BackupRestoreActivity backupRestoreActivity, String date) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.getBaseBinding().lastBackupDateText.setText(backupRestoreActivity.getString(R.string.last_backup_file_created_date) + ": " + date);
    }

    private static final void showNoBackupFile(BackupRestoreActivity backupRestoreActivity, Exception exc) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        Intrinsics.checkNotNullParameter(exc, "it");
        backupRestoreActivity.getBaseBinding().lastBackupDateText.setText(backupRestoreActivity.getString(R.string.no_backup_file));
    }

    private static final void onBackupInfoComplete(BackupRestoreActivity backupRestoreActivity, Task task) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        backupRestoreActivity.updateBackupButton();
    }

    /**
     * The sign-in activity's result comes back through signInLauncher to onSignInActivityResult.
     */
    private final void startSignIn() {
        Snackbar.make(getBaseBinding().contentView, R.string.connecting_google_drive, Snackbar.LENGTH_LONG).show();
        this.signInLauncher.launch(Restorer.DriveManagerFactory.createSignInIntent(this));
    }

    /**
     * Runs on each onStart and always replaces the current manager with a fresh one from the
     * factory.
     */
    private final void signInIfNeeded() {
        this.driveManager = Restorer.DriveManagerFactory.createDriveManager(this, this);
        if (this.driveManager == null) {
            // The dialog cannot be dismissed by tapping outside it, so the user must either start
            // sign-in or leave the screen.
            new AlertDialog.Builder(this).setTitle(getString(R.string.need_to_sign_in_to_google))
                    .setMessage(getString(R.string.description_to_google_account))
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> startSignInFromDialog(this, dialog, which))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> finishOnSignInCancel(this, dialog, which))
                    .setCancelable(false)
                    .show();
            return;
        }
        Restorer restorer = this.driveManager;
        if (restorer != null) {
            // The manager is connected before refreshBackupInfo, so the backup-date fetch runs on
            // a connected manager.
            restorer.connect(this);
        }
        refreshBackupInfo();
    }

    private static final void startSignInFromDialog(BackupRestoreActivity backupRestoreActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.startSignIn();
    }

    private static final void finishOnSignInCancel(BackupRestoreActivity backupRestoreActivity, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        backupRestoreActivity.finish();
    }

    /**
     * Setting the field to null after disconnecting makes getDriveManager report the disconnected
     * state to runBackup and updateBackupButton.
     */
    private final void disconnectDrive() {
        Restorer restorer = this.driveManager;
        if (restorer != null) {
            restorer.disconnect();
        }
        this.driveManager = null;
    }

    private static final void onSignInActivityResult(BackupRestoreActivity backupRestoreActivity, ActivityResult result) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        // Any code but RESULT_OK, or a result without data, counts as a failure and closes the
        // screen.
        if (!(result != null && result.getResultCode() == Activity.RESULT_OK) || result.getData() == null) {
            Snackbar.make(backupRestoreActivity.getBaseBinding().contentView, R.string.sign_in_failed, Snackbar.LENGTH_SHORT).show();
            backupRestoreActivity.finish();
            return;
        }
        // Read again because getData is a fresh call; a null result here simply skips the sign-in
        // handling.
        Intent data = result.getData();
        if (data != null) {
            backupRestoreActivity.handleSignInData(data);
        }
    }

    /**
     * A new manager is built from the factory and given the sign-in data through
     * handleSignInResult.
     */
    private final void handleSignInData(Intent intent) {
        this.driveManager = Restorer.DriveManagerFactory.createDriveManager(this, this);
        Restorer restorer = this.driveManager;
        if (restorer != null) {
            restorer.handleSignInResult(this, intent);
        }
        // The success snackbar and the refresh are posted on the main looper to run 500 ms later,
        // not right after handleSignInResult returns.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showSignInSuccessAndRefresh(this), 500L);
    }

    private static final void showSignInSuccessAndRefresh(BackupRestoreActivity backupRestoreActivity) {
        Intrinsics.checkNotNullParameter(backupRestoreActivity, "this$0");
        Snackbar.make(backupRestoreActivity.getBaseBinding().contentView, R.string.sign_in_successfully, Snackbar.LENGTH_SHORT).show();
        backupRestoreActivity.refreshBackupInfo();
    }

    /**
     * Empty in this class. Subclasses override it to update their controls after each backup-info
     * fetch ends.
     */
    public void updateBackupButton() {
    }

    public final void setBaseBinding(ActivityBaseBinding activityBaseBinding) {
        Intrinsics.checkNotNullParameter(activityBaseBinding, "<set-?>");
        this.baseBinding = activityBaseBinding;
    }

    /**
     * A null exception means the restore succeeded; otherwise its toString text is shown. Nothing
     * is shown if the activity is already finishing, and both outcomes close the screen once OK is
     * pressed.
     */
    @Override // com.callarix.shiftworkcal.model.Restorer.BackupCallback
    public void onRestoreResult(Exception exc) {
        AlertDialog.Builder builder;
        String buttonText;
        DialogInterface.OnClickListener onClickListener;
        if (isFinishing()) {
            return;
        }
        if (exc == null) {
            builder = new AlertDialog.Builder(this).setTitle(R.string.restore_success);
            buttonText = getString(R.string.ok);
            onClickListener = (dialog, which) -> closeOnRestoreSuccess(this, dialog, which);
        } else {
            builder = new AlertDialog.Builder(this).setTitle(R.string.restore_failed)
                    .setMessage(exc.toString())
                    .setIcon(R.drawable.ic_error_red_a700_24dp);
            buttonText = getString(R.string.ok);
            onClickListener = (dialog, which) -> closeOnRestoreFailed(this, dialog, which);
        }
        builder.setPositiveButton(buttonText, onClickListener).show();
    }

    /**
     * On success, only the backup-date display is refreshed, and that also re-runs
     * updateBackupButton. On failure, OK on the error dialog disconnects and closes the screen.
     * The callback is ignored while the activity is finishing.
     */
    @Override // com.callarix.shiftworkcal.model.Restorer.BackupCallback
    public void onBackupResult(Exception exc) {
        if (isFinishing()) {
            return;
        }
        if (exc == null) {
            refreshBackupInfo();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.backup_failed).setMessage(exc.toString()).setIcon(R.drawable.ic_error_red_a700_24dp).setPositiveButton(getString(R.string.ok), (dialog, which) -> disconnectAndFinishOnBackupError(this, dialog, which)).show();
        }
    }

    public final ActivityBaseBinding getBaseBinding() {
        ActivityBaseBinding activityBaseBinding = this.baseBinding;
        if (activityBaseBinding != null) {
            return activityBaseBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("baseBinding");
        throw null;
    }

    /**
     * Returns null while the user is not signed in or after a disconnect.
     */
    public final Restorer getDriveManager() {
        return this.driveManager;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityBaseBinding binding = ActivityBaseBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setBaseBinding(binding);
        setContentView(getBaseBinding().getRoot());
        setSupportActionBar(getBaseBinding().toolbarLayout.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowHomeEnabled(true);
        }
        // Wires the refresh button, which re-runs refreshBackupInfo on demand.
        getBaseBinding().refreshButton.setOnClickListener(view -> onRefreshClicked(this, view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.backup_restore_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow closes the screen. Sign-out asks first, through a dialog that only its
     * buttons can dismiss; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId != R.id.sign_out_from_google_account) {
                return super.onOptionsItemSelected(menuItem);
            }
            new AlertDialog.Builder(this).setTitle(getString(R.string.sign_out)).setMessage(getString(R.string.sign_out_google_account_message)).setPositiveButton(getString(R.string.ok), (dialog, which) -> disconnectAndFinishOnSignOut(this, dialog, which)).setNegativeButton(getString(R.string.cancel), null).setCancelable(false).show();
            return true;
        }
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        signInIfNeeded();
    }
}
