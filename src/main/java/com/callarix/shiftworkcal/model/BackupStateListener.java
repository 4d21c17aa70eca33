/*
 * Callbacks for backup progress; BackupManager always passes true to onBackupStarted.
 */
package com.callarix.shiftworkcal.model;

/** Progress of a BackupManager run. */
public interface BackupStateListener {
    void onRestoreStarted(boolean isRestoring);

    void onBackupStarted(boolean isBackupStarted);

    void onBackupFinished(boolean success);
}
