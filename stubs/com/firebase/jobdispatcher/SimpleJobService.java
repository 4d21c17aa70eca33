// Stand-in for firebase-jobdispatcher's SimpleJobService (no registry serves this library), written from
// this app's calls. onStartJob runs onRunJob at once on the calling thread; nothing schedules it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class SimpleJobService extends Service {
    public static final int RESULT_SUCCESS = 0;

    public abstract int onRunJob(JobParameters job);

    /** Runs the job now and returns false: no work is left running. */
    public boolean onStartJob(JobParameters job) {
        onRunJob(job);
        return false;
    }

    /** Returns false: the job is not retried. */
    public boolean onStopJob(JobParameters job) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
