/*
 * Runs one blocking Drive backup for the signed-in account and reports it through a listener.
 * create looks up the account and returns null without one; startBackup calls onBackupStarted,
 * uploads through Restorer.writeBackup, then calls onBackupFinished.
 */
package com.callarix.shiftworkcal.model;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.services.drive.Drive;

import java.io.IOException;

/**
 * Backs up the app's database to the signed-in Google account's Drive without a screen (the auto
 * backup job), on the caller's thread, and reports on a BackupStateListener.
 */
public final class BackupManager {
    private final Context context;
    private final Account account;
    private final BackupStateListener listener;

    private BackupManager(Context context, Account account, BackupStateListener listener) {
        this.context = context;
        this.account = account;
        this.listener = listener;
    }

    /** Null when no Google account is signed in. */
    public static BackupManager create(Context context, BackupStateListener listener) {
        Account account = GoogleSignIn.getLastSignedInAccount(context);
        // The application context is kept, so the manager does not hold on to an activity or
        // service.
        return account == null ? null : new BackupManager(context.getApplicationContext(), account, listener);
    }

    public void startBackup() {
        this.listener.onBackupStarted(true);
        boolean success = false;
        try {
            // Blocks the calling thread for the whole upload.
            Restorer.writeBackup(this.context, new Drive(this.context, this.account));
            success = true;
        } catch (IOException e) {
            // A failed upload is logged and then reported as false.
            Log.w("BackupManager", "backup failed", e);
        }
        this.listener.onBackupFinished(success);
    }
}
