/*
 * Writes sessions and events to android.util.Log. Unlike the real FlurryAgent, it ignores apiKey
 * and sends nothing to any server.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics service, an outside server that can't be reached here. It keeps
 * the session open between onStartSession and onEndSession and writes each event to the log
 * instead of sending it.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private static Context sSessionContext = null;

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		sSessionContext = context;
		Log.i(TAG, "session started for " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		if (sSessionContext == context) {
			sSessionContext = null;
		}
		Log.i(TAG, "session ended for " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, (sSessionContext == null ? "event outside a session: " : "event: ") + eventId);
	}
}
