/*
 * Keeps the session count, properties and logged events in static memory, unlike the Flurry SDK,
 * which sends them to its servers; getProperty, getEvents and getEventParams expose them, the
 * lists as copies.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics service, which is not rebuilt here: it keeps the session,
 * properties and events in memory. A session is active while any screen that started it has not
 * ended it.
 */
public final class FlurryAgent {
    private static int startedScreens;
    private static final Map<String, String> properties = new HashMap<>();
    private static final List<String> events = new ArrayList<>();
    private static final List<Map<String, String>> eventParams = new ArrayList<>();

    /**
     * Starts the session, or counts one more start of the running session; the listener is told
     * when a new session starts.
     */
    public static void onStartSession(final Context context, final FlurryAgentListener listener) {
        if (startedScreens++ == 0 && listener != null) {
            listener.onSessionStarted();
        }
    }

    /** Whether a session is active. */
    public static boolean isSessionActive() {
        return startedScreens > 0;
    }

    /** Ends one start of the session. */
    public static void onEndSession() {
        if (startedScreens > 0) {
            startedScreens--;
        }
    }

    /** Sets a property of the session. */
    public static void addSessionProperty(final String name, final String value) {
        properties.put(name, value);
    }

    /** Logs an event with its parameters. */
    public static void logEvent(final String event, final Map<String, String> params) {
        events.add(event);
        eventParams.add(new HashMap<>(params));
    }

    public static String getProperty(final String name) {
        return properties.get(name);
    }

    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static List<Map<String, String>> getEventParams() {
        return new ArrayList<>(eventParams);
    }
}
