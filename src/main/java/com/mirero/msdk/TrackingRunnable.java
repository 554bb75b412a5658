/*
 * Carries a tracking name and data map and, when run, passes them with the activity to the
 * adapter's reportTrackingData. BaseAdapter's default turns the map into JSON text for BiReporter.
 */
package com.mirero.msdk;

import android.app.Activity;

import java.util.Map;

/**
 * Tracking data, handed to the adapter on the UI thread.
 */
final class TrackingRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String name;
    final Map data;

    TrackingRunnable(MSDK msdk, Activity activity, String name, Map data) {
        this.msdk = msdk;
        this.activity = activity;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void run() {
        this.msdk._adapter.reportTrackingData(this.activity, this.name, this.data);
    }
}
