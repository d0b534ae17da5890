/*
 * Stand-in for Google Analytics v3's MapBuilder (an analytics service, not rebuilt): only the
 * members the app calls.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> mHit = new HashMap<>();

    public static MapBuilder createAppView() {
        MapBuilder builder = new MapBuilder();
        builder.mHit.put("&t", "appview");
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<>(mHit);
    }
}
