package com.firebase.jobdispatcher;

// Stand-in for Firebase JobDispatcher's JobParameters (not served here): the job being run.
public interface JobParameters {
}
