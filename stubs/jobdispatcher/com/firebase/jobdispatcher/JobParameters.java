// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which no registry here serves.
package com.firebase.jobdispatcher;

/** What a JobService is told about the job it runs. */
public interface JobParameters {
    String getTag();
}
