package com.mirero.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.mirero.msdk.util.WDLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: whether one is granted, and asking for several with a task that runs once
 * they all are (from the permission result, or when the user comes back having granted them).
 */
public final class WDPermissionUtil {
    private static final int REQUEST_CODE = 0x5744;
    private static WDPermissionUtil instance;
    private String[] pendingPermissions;
    private Runnable onGranted;

    public static WDPermissionUtil getInstance() {
        if (instance == null) {
            instance = new WDPermissionUtil();
        }
        return instance;
    }

    public boolean checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not granted yet; onGranted runs once all are granted. */
    public void requestPermissions(Activity activity, String[] permissions, Runnable onGranted) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!checkSelfPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onGranted.run();
            return;
        }
        this.pendingPermissions = permissions;
        this.onGranted = onGranted;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || this.onGranted == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                WDLogUtils.d("权限申请被拒绝");
                this.onGranted = null;
                return;
            }
        }
        runGranted();
    }

    /** Back from elsewhere (e.g. the app's settings): a pending task runs if its permissions are now granted. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (this.onGranted == null) {
            return;
        }
        for (String permission : this.pendingPermissions) {
            if (!checkSelfPermission(activity, permission)) {
                return;
            }
        }
        runGranted();
    }

    private void runGranted() {
        Runnable task = this.onGranted;
        this.onGranted = null;
        task.run();
    }
}
