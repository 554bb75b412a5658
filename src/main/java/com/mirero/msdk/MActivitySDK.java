/*
 * Forwards Activity lifecycle and result callbacks to a single adapter held in _adapter, and does
 * nothing while that field is null. The field is public and starts null; MSDK.init fills it, so
 * callbacks that arrive before initialisation are dropped. Permission and activity results go to
 * WDPermissionUtil before the adapter, whether or not an adapter exists. onDestroy also tears down
 * shared SDK state.
 */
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

public class MActivitySDK implements IMActivitySDK{

    /**
     * Set by MSDK.init from AdapterFactory.create; every forwarding method checks it for null.
     */
    public IAdapter _adapter = null;

    @Override
    public void onCreate(Activity activity,Bundle bundle) {
        if (_adapter != null) {
            _adapter.onCreate(activity, bundle);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (_adapter != null) {
            _adapter.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (_adapter != null) {
            _adapter.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (_adapter != null) {
            _adapter.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (_adapter != null) {
            _adapter.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (_adapter != null) {
            _adapter.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (_adapter != null) {
            _adapter.onDestroy(activity);
            // Only when an adapter exists does destruction also dismiss the shared loading dialog
            // and call SdkReleaser.release, so a never-initialised SDK leaves both untouched.
            LoadingProgressDialog.getInstance().disProgressDialog();
            SdkReleaser.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (_adapter != null) {
            _adapter.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // The permission helper sees the result first and regardless of the adapter, so its own
        // requests complete even before init.
        WDPermissionUtil.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        if (_adapter != null) {
            _adapter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (_adapter != null) {
            _adapter.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (_adapter != null) {
            _adapter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (_adapter != null) {
            _adapter.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (_adapter != null) {
            _adapter.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResult) {

        // Same order as onActivityResult: permission helper first, adapter second, so the adapter
        // sees results after the helper has acted on them.
        WDPermissionUtil.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResult);

        if (_adapter != null) {
			_adapter.onRequestPermissionsResult(activity, requestCode, permissions, grantResult);
        }
    }
}
