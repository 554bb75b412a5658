/*
 * Inflates SDK layouts by resource name, keeping one shared instance tied to a single activity.
 */
package com.mirero.msdk.resource.loader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates the SDK's layouts by name from the app's resources.
 */
public final class ResourceLoader {
    private static ResourceLoader instance;
    private final Activity activity;

    private ResourceLoader(Activity activity) {
        this.activity = activity;
    }

    public static ResourceLoader getInstance(Activity activity) {
        // A different activity replaces the instance, so layouts inflate with the activity passed
        // last.
        if (instance == null || instance.activity != activity) {
            instance = new ResourceLoader(activity);
        }
        return instance;
    }

    /** Forgets the activity it inflates for. */
    public static void release() {
        instance = null;
    }

    public View getLayout(String name) {
        // getIdentifier returns 0 for an unknown name, and inflating id 0 throws
        // Resources.NotFoundException.
        int id = this.activity.getResources().getIdentifier(name, "layout", this.activity.getPackageName());
        return LayoutInflater.from(this.activity).inflate(id, null);
    }
}
