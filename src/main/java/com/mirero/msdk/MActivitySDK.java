package com.mirero.msdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.interfaces.IMActivitySDK;
import com.mirero.msdk.util.LoadingProgressDialog;
import com.mirero.msdk.util.SdkReleaser;
import com.mirero.permission.WDPermissionUtil;

/**
 * Forwards each lifecycle callback to the adapter. Every forward is skipped while _adapter is
 * null, so callbacks that arrive before it is assigned are dropped and not queued.
 */
public class MActivitySDK implements IMActivitySDK{

    public IAdapter _adapter = null;

    @Override
    public void onCreate(Activity paramActivity,Bundle paramBundle) {
        if (_adapter != null) {
            _adapter.onCreate(paramActivity, paramBundle);
        }
    }

    @Override
    public void onStart(Activity paramActivity) {
        if (_adapter != null) {
            _adapter.onStart(paramActivity);
        }
    }

    @Override
    public void onRestart(Activity paramActivity) {
        if (_adapter != null) {
            _adapter.onRestart(paramActivity);
        }
    }

    @Override
    public void onResume(Activity paramActivity) {
        if (_adapter != null) {
            _adapter.onResume(paramActivity);
        }
    }

    @Override
    public void onPause(Activity paramActivity) {
        if (_adapter != null) {
            _adapter.onPause(paramActivity);
        }
    }

    @Override
    public void onStop(Activity paramActivity) {
        if (_adapter != null) {
            _adapter.onStop(paramActivity);
        }
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        if (_adapter != null) {
            _adapter.onDestroy(paramActivity);
            // Dialog teardown and SdkReleaser run only when an adapter exists, and only after the
            // adapter's own onDestroy has returned.
            LoadingProgressDialog.getInstance().disProgressDialog();
            SdkReleaser.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
        if (_adapter != null) {
            _adapter.onSaveInstanceState(paramBundle);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // The permission helper gets the result before the adapter, and gets it even when no
        // adapter is set.
        WDPermissionUtil.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        if (_adapter != null) {
            _adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        if (_adapter != null) {
            _adapter.onNewIntent(paramIntent);
        }
    }

    @Override
    public void onBackPressed() {
        if (_adapter != null) {
            _adapter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        if (_adapter != null) {
            _adapter.onConfigurationChanged(paramConfiguration);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity paramActivity, boolean paramBoolean) {
        if (_adapter != null) {
            _adapter.onWindowFocusChanged(paramActivity, paramBoolean);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity paramActivity, int paramInt, String[] permissions, int[] grantResult) {

        // As with activity results, the permission helper is told first, whatever the adapter
        // state.
        WDPermissionUtil.getInstance().onRequestPermissionsResult(paramActivity, paramInt, permissions, grantResult);

        if (_adapter != null) {
			_adapter.onRequestPermissionsResult(paramActivity, paramInt, permissions, grantResult);
        }
    }
}
