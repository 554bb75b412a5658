/*
 * Holds an activity and a show flag, and when run asks the MSDK's adapter to show or hide its
 * floating view with them.
 */
package com.mirero.msdk;

import android.app.Activity;

/**
 * 在UI线程交给渠道适配器：悬浮窗显示或隐藏
 */
final class FloatViewRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final boolean show;

    FloatViewRunnable(MSDK msdk, Activity activity, boolean show) {
        this.msdk = msdk;
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void run() {
        this.msdk._adapter.showFloatView(this.activity, this.show);
    }
}
