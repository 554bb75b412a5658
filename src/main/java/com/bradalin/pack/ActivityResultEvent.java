package com.bradalin.pack;

import android.content.Intent;

/**
 * An activity result, posted on the Bus by the host activity's onActivityResult.
 */
public final class ActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
