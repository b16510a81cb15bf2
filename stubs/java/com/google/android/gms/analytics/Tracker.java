// Stand-in for the analytics SDK's Tracker: sends nothing, keeps the screen name and every hit so tests can read them back.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    /** The screen name set last (null once cleared). */
    public volatile String screenName;

    /**
     * Every hit passed to send, oldest first: a copy of the built map (see HitBuilders) plus
     * "screenName" when a screen name was set at the time.
     */
    public final List<Map<String, String>> sentHits = new CopyOnWriteArrayList<>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("screenName", screenName);
        }
        sentHits.add(hit);
    }
}
