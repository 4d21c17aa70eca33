// Stand-in for firebase-jobdispatcher's JobParameters (no registry serves this library), written from this
// app's calls.
package com.firebase.jobdispatcher;

/**
 * The library's JobParameters also gives extras, trigger and constraints.
 */
public interface JobParameters {
    String getTag();
}
