/*
 * Runs as a scheduled background job that starts a backup only when automatic backup is switched
 * on in the default shared preferences. onRunJob reads that flag, asks BackupManager for an
 * instance with this service as its listener, starts the backup if one is returned, and logs an
 * analytics event. The listener callbacks do nothing.
 */
package com.callarix.shiftworkcal.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.callarix.shiftworkcal.analytics.AnalyticsLogger;
import com.callarix.shiftworkcal.model.BackupManager;
import com.callarix.shiftworkcal.model.BackupStateListener;
import com.callarix.shiftworkcal.playstore.R;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;

public class BackupJobService extends SimpleJobService implements BackupStateListener {
  public BackupJobService() {
  }

  public boolean onStartJob(JobParameters jobParameters) {
    return super.onStartJob(jobParameters);
  }

  public boolean onStopJob(JobParameters jobParameters) {
    return super.onStopJob(jobParameters);
  }

  public int onRunJob(JobParameters jobParameters) {
    Log.d("BackupJobService", "onRunJob start " + jobParameters.getTag() + ", " + jobParameters);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Defaults to false, so no backup runs until the preference has been set.
    boolean isAutoBackupOn = prefs.getBoolean("auto_backup", false);
    if (isAutoBackupOn) {
      BackupManager backupManager = BackupManager.create(this, this);
      // When create returns null no backup starts, yet the analytics event below is still sent.
      if (null != backupManager) {
        backupManager.startBackup();
      }
      AnalyticsLogger.INSTANCE.sendEvent(this,
                    R.string.ga_event_category_auto_backup,
                    R.string.ga_event_action_backup_start,
                    R.string.ga_event_action_backup_start);
    }
    // Success is returned even when auto backup is off or no manager was created.
    return RESULT_SUCCESS;
  }

  @Override
  public void onRestoreStarted(boolean isRestoring) {

  }

  @Override
  public void onBackupStarted(boolean isBackupStarted) {

  }

  @Override
  public void onBackupFinished(boolean success) {

  }
}
