// A plain stand-in for the analytics SDK, which is not rebuilt for this project. It sends nothing
// anywhere: it only records the events the app reports, so tests can read them back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> sEvents = new ArrayList<>();

    /**
     * Records the event id, in call order.
     */
    public static void onEvent(Context context, String eventId) {
        synchronized (sEvents) {
            sEvents.add(eventId);
        }
    }

    /**
     * A copy of the event ids recorded so far, oldest first.
     */
    public static List<String> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /**
     * Forgets the recorded events.
     */
    public static void clearEvents() {
        synchronized (sEvents) {
            sEvents.clear();
        }
    }
}
