// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which no registry here serves.
package com.firebase.jobdispatcher;

/** What runs scheduled jobs. */
public interface Driver {
    void schedule(Job job);
}
