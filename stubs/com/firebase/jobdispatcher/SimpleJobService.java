// Stand-in for firebase-jobdispatcher's SimpleJobService (no registry serves this library), written from
// this app's calls. onStartJob runs onRunJob at once on the calling thread; nothing schedules it. A start of
// the service with ACTION_EXECUTE (the tag in the extra "tag") runs the job, as the dispatcher would.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class SimpleJobService extends Service {
    public static final int RESULT_SUCCESS = 0;
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    public abstract int onRunJob(JobParameters job);

    /** Runs the job now and returns false: no work is left running. */
    public boolean onStartJob(JobParameters job) {
        // Its result is dropped here; the library runs onRunJob on a background task, returns true
        // and passes the result to jobFinished.
        onRunJob(job);
        return false;
    }

    /** Returns false: the job is not retried. */
    public boolean onStopJob(JobParameters job) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            String tag = intent.getStringExtra("tag");
            onStartJob(() -> tag);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
