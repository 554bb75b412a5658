/*
 * A splash launcher: when MSDK's launcher reports the splash finished, it opens AppActivity and
 * finishes itself so that Back does not return to the splash.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.mirero.msdk.MSDKLauncherActivity;

public class LogoActivity extends MSDKLauncherActivity {
    @Override
    public void onSplashFinish() {
        Intent intent = new Intent(this,AppActivity.class);
        startActivity(intent);
        finish();
    }
}
