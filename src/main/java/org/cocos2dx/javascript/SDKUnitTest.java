/*
 * Stub SDK that logs a "## name" and "## ~name" pair in init, onLogin, setLevel, onPause and
 * onResume, returns true from both init methods, and leaves the payment and logging hooks empty.
 * It implements SDKInterface but not ThirdPartySDKInterface, so it cannot be handed to
 * SDKFacade.init.
 */
package org.cocos2dx.javascript;

import android.util.Log;

class SDKUnitTest extends SDKBase implements SDKInterface {

	@Override
	public boolean init(AppApplication application) {
		Log.i("info", "## init");
		Log.i("info", "## ~init");
		return true;
	}

	@Override
	public void onLogin(String account) {
		Log.i("info", "## onLogin");
		Log.i("info", "## ~onLogin");
	}

	@Override
	public void setLevel(int level) {
		Log.i("info", "## setLevel");
		Log.i("info", "## ~setLevel");
	}

	@Override
	public void onPause(AppActivity activityMain) {
		Log.i("info", "## onPause");
		Log.i("info", "## ~onPause");
	}

	@Override
	public void onResume(AppActivity activityMain) {
		Log.i("info", "## onResume");
		Log.i("info", "## ~onResume");
	}

	@Override
	public boolean initWithActivity(AppActivity mainActivity) {
		return true;
	}

	@Override
	public void onPay(String payInfo) {

	}

	@Override
	public void onPaySuccess(String payInfo) {

	}

	@Override
	public void vegaLog(String prefix, String data){}
}
