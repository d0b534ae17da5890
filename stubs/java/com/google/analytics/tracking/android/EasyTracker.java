/*
 * Stand-in for Google Analytics v3's EasyTracker (an analytics service, not rebuilt): only the
 * members the app calls. A hit is written to the log, with the fields set before it.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker sInstance;
    private final Map<String, String> mFields = new HashMap<>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(mFields);
        all.putAll(hit);
        Log.d("EasyTracker", "hit " + all);
    }
}
