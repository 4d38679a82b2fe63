/*
 * Eager singleton that wraps a message in a new Exception and reports it to Bugly as a caught
 * exception.
 */
package com.zalritix.education.baselib.bugly;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports caught errors to Bugly.
 */
public class ZalritixBuglyReport {

    private static final ZalritixBuglyReport ourInstance = new ZalritixBuglyReport();

    public static ZalritixBuglyReport getInstance() {
        return ourInstance;
    }

    private ZalritixBuglyReport() {
    }

    public void postNetworkException(String message) {
        // The recorded stack trace is the one for this method, not the one for the original
        // failure.
        CrashReport.postCatchedException(new Exception(message));
    }
}
