// Stand-in for the Android support library's android.support.v4.app.ActivityCompat (not served by
// Maven Central): checkSelfPermission asks the platform, as the support library does.
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
