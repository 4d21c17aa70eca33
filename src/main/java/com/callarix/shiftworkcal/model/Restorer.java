/*
 * Keeps a Drive connection for the signed-in account and runs backup, restore and backup-date
 * lookups on one shared background thread. The factory creates it only when an account is signed
 * in; connect must run before the Drive calls, and a sign-in result can swap the account and
 * reconnect. Results come back through Play Services Tasks whose listeners run on the main thread.
 */
package com.callarix.shiftworkcal.model;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Backs up the app's database to the signed-in Google account's Drive and restores it from there.
 * Drive work runs on a background thread; backup and restore outcomes come back on the main thread
 * through the BackupCallback given at creation (null = success).
 */
public final class Restorer {
    static final String BACKUP_FILE = "shiftworkcal_backup.db";
    /**
     * One thread for all instances, so backups, restores and date fetches run one at a time in
     * call order and never touch the database file at once.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final BackupCallback callback;
    private Account account;
    /**
     * Null until connect and again after disconnect; each call copies it before queueing, so the
     * task uses the Drive in place at the time of the call.
     */
    private Drive drive;
    // Set by the last backup-date fetch (and by a backup): a backup file exists.
    private volatile boolean backupExists;

    public interface BackupCallback {
        void onRestoreResult(Exception exc);

        void onBackupResult(Exception exc);
    }

    public static final class DriveManagerFactory {
        private DriveManagerFactory() {
        }

        public static Intent createSignInIntent(Activity activity) {
            return GoogleSignIn.getSignInIntent(activity);
        }

        /** Null when no Google account is signed in. */
        public static Restorer createDriveManager(Activity activity, BackupCallback callback) {
            Account account = GoogleSignIn.getLastSignedInAccount(activity);
            return account == null ? null : new Restorer(activity.getApplicationContext(), account, callback);
        }
    }

    private Restorer(Context context, Account account, BackupCallback callback) {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    public void connect(Activity activity) {
        this.drive = new Drive(activity.getApplicationContext(), this.account);
    }

    /** Signs the account out; this manager is not used afterwards. */
    public void disconnect() {
        GoogleSignIn.signOut(this.context);
        this.drive = null;
    }

    public void handleSignInResult(Activity activity, Intent data) {
        Task<Account> signedIn = GoogleSignIn.getSignedInAccountFromIntent(data);
        // On a failed sign-in the previous account stays, and connect still runs with it.
        if (signedIn.isSuccessful()) {
            this.account = signedIn.getResult();
        }
        connect(activity);
    }

    public String getAccountName() {
        return this.account.name;
    }

    public boolean canRestore() {
        return this.backupExists;
    }

    /** The creation date of the backup file, as text; fails when there is none. */
    public Task<String> fetchBackupDate(Context context) {
        Drive drive = this.drive;
        return Tasks.call(executor, () -> {
            Long created = drive.getCreatedTime(BACKUP_FILE);
            // Written on the worker thread and read by canRestore on the caller's thread, hence
            // volatile.
            this.backupExists = created != null;
            if (created == null) {
                throw new FileNotFoundException(BACKUP_FILE);
            }
            // Formatted in the default locale and time zone, with a medium date and a short time.
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(created));
        });
    }

    public void backup() {
        Drive drive = this.drive;
        // The listener runs on the main thread; task.getException() is null on success, which the
        // callback takes as success.
        Tasks.call(executor, () -> {
            writeBackup(this.context, drive);
            this.backupExists = true;
            return null;
        }).addOnCompleteListener(task -> this.callback.onBackupResult(task.getException()));
    }

    /** Replaces the app's database with the backed-up one. */
    public void restore() {
        Drive drive = this.drive;
        Tasks.call(executor, () -> {
            File database = this.context.getDatabasePath(ActiveAndroid.DATABASE_NAME);
            // Downloads to a side file first, so a failed download leaves the current database and
            // its open connection untouched.
            File download = new File(database.getPath() + ".restore");
            drive.download(BACKUP_FILE, download);
            // Closes the database so its file can be replaced.
            ActiveAndroid.dispose();
            try {
                // Leftover WAL, shared-memory and journal files belong to the old database;
                // without this, SQLite could apply them to the replaced file.
                new File(database.getPath() + "-wal").delete();
                new File(database.getPath() + "-shm").delete();
                new File(database.getPath() + "-journal").delete();
                if (!download.renameTo(database)) {
                    throw new IOException("Cannot replace " + database);
                }
            } finally {
                // Runs even when the rename fails, so the app always gets an open database back,
                // either the old one or the restored one.
                ActiveAndroid.initialize(this.context);
            }
            return null;
        }).addOnCompleteListener(task -> this.callback.onRestoreResult(task.getException()));
    }

    /** Uploads the app's database as the backup file; BackupManager uses it too. */
    static void writeBackup(Context context, Drive drive) throws IOException {
        // Moves rows still in the write-ahead log into the database file, so the copy holds them.
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null);
        // rawQuery runs the statement only when the cursor is stepped, so moveToFirst is what
        // makes the checkpoint happen.
        cursor.moveToFirst();
        cursor.close();
        drive.upload(BACKUP_FILE, context.getDatabasePath(ActiveAndroid.DATABASE_NAME));
    }
}
