/*
 * Acts both as the scan permission dialog's callback and as the action that follows the permission
 * request. onConfirm hands this same object to WDPermissionUtil.requestPermissions as its
 * Runnable, and run opens the QR scanner activity. Cancelling only logs, so nothing opens.
 */
package com.mirero.msdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.permission.WDPermissionUtil;
import com.zxing.zxinglibrary.android.CaptureActivity;

/**
 * The scan's permission dialog: confirm asks for the permissions, and once they are granted the
 * scanner opens (run).
 */
final class PermissionCallback implements ICommonTipDialogCallback, Runnable {
    final MSDK msdk;
    final Activity activity;

    PermissionCallback(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Camera, phone state and external storage permissions are requested in one call, and this
        // object is the Runnable WDPermissionUtil receives to continue.
        WDPermissionUtil.getInstance().requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
    }

    @Override
    public final void onCancel() {
        WDLogUtils.d("拒绝申请扫码权限");
    }

    // 打开扫码界面
    @Override
    public final void run() {
        // The activity's onActivityResult must match request code 111 to receive the scanner's
        // result.
        this.activity.startActivityForResult(new Intent(this.activity, CaptureActivity.class), 111);
    }
}
