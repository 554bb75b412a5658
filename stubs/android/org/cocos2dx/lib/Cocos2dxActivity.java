// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (base of AppActivity):
// an Activity whose runOnGLThread hands work to one "GLThread", as the engine's GL view does.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
