/*
 * Stand-in for Google Analytics v3's EasyTracker (not served by any registry): the app's one
 * tracker.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

    private static EasyTracker sInstance;

    /**
     * The context is ignored here, while Google Analytics v3 uses it to read the tracker settings
     * from the app's analytics.xml.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }
}
