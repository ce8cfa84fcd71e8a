/*
 * Stand-in for Google Analytics v3's Tracker (not served by any registry): keeps the fields set
 * on it and logs each hit it is sent, tag GAV3, instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final Map<String, String> mFields = new TreeMap<>();

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(mFields);
        hit.putAll(params);
        Log.i("GAV3", "Sending hit: " + hit);
    }
}
