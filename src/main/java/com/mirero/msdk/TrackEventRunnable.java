package com.mirero.msdk;

import android.app.Activity;

/**
 * An event to track, handed to the adapter on the UI thread.
 */
final class TrackEventRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String eventName;
    final String data;

    TrackEventRunnable(MSDK msdk, Activity activity, String eventName, String data) {
        this.msdk = msdk;
        this.activity = activity;
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public final void run() {
        this.msdk._adapter.trackEvent(this.activity, this.eventName, this.data);
    }
}
