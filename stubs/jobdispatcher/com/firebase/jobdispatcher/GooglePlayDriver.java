// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which no registry here serves.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

/** Runs a job at once: starts its JobService with the job's tag (there is no Play scheduler here). */
public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(Job job) {
        // Runs at once; the library schedules through Play services instead.
        context.startService(new Intent(context, job.getService()).putExtra(JobService.EXTRA_TAG, job.getTag()));
    }
}
