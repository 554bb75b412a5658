/*
 * Central entry point the game calls for channel SDK work: init, login, account switching, logout,
 * payment, exit, extension methods, tracking and crash reporting. init loads the config, builds
 * the adapter through AdapterFactory, stores params and listener in SaveLocalHelper and passes
 * control to ChannelManager with an InitListener. The package-private static helpers near the end
 * do the remaining setup steps and take the instance as an argument. After that, most calls do
 * nothing while _adapter is null, and otherwise post a small Runnable carrying their arguments to
 * the UI thread. Crash reporting goes straight to Bugly.
 */
package com.mirero.msdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerApi;
import com.mirero.msdk.config.PayScaleConfig;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.IMSDK;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.AdapterInitHelper;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.request.ChannelManager;
import com.mirero.msdk.util.AppVersionUtil;
import com.mirero.msdk.util.FzTrackingUtil;
import com.mirero.msdk.util.MSDKTipDialog;
import com.mirero.msdk.util.PolicyTipDialog;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;
import com.mirero.permission.WDPermissionUtil;
import com.zxing.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MSDK extends MActivitySDK implements IMSDK {
    /**
     * Created when the class loads; with the constructor private, getInstance is how callers reach
     * it.
     */
    private static MSDK instance = new MSDK();

    private MSDK() {
    }

    public static MSDK getInstance() {
        if (instance == null) {
            instance = new MSDK();
        }
        return instance;
    }

    // 提示
    private static void showToast(final Context context, final String msg) {
        // Short toast; as with any Toast, the calling thread needs a Looper.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 初始化
    @Override
    public void init(final Activity activity, MInitParams initParams, final MSDKListener listener) {
        WDLogUtils.i("MSDK init");
        // setMConfig reports whether the config file in the assets folder was found; without it no
        // adapter is built and the listener gets onInitFailed.
        final boolean configLoaded = MConfigParamsHelper.getInstance().setMConfig(activity);
        if (!configLoaded) {
            showToast(activity, "找不到SDK配置,请检查assets文件夹下是否存在wd_msdk_config文件!");
            notifyInitFailed(listener, "找不到SDK配置,请检查assets文件夹下是否存在wd_msdk_config文件!");
        }
        if (!configLoaded) {
            return;
        }
        // AdapterFactory chooses the channel adapter for this activity; a null result aborts init
        // through the same failure path as a missing config.
        this._adapter = AdapterFactory.create(activity);
        if (this._adapter == null) {
            WDLogUtils.e("初始化SDK适配器失败");
            showToast(activity, "初始化SDK适配器失败");
            notifyInitFailed(listener, "初始化SDK适配器失败");
            return;
        }
        try {
            // Params, listener and current language go into the shared SaveLocalHelper, which
            // other calls here such as pay and the error-tip checks also read from.
            SaveLocalHelper.getInstance().setUsInitParams(initParams);
            SaveLocalHelper.getInstance().setUsListener(listener);
            SaveLocalHelper.getInstance().setCurrentLanguage(WDUtil.getSettingsLanguage(activity));
            this._adapter.setAppActivity(activity);
            // Landscape is set only for exactly SCREEN_ORIENTATION_LANDSCAPE; sensor or reverse
            // landscape settings count as not landscape here, and setIsLandScape can change it
            // later.
            this._adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Remaining setup is handed to ChannelManager along with an InitListener bound to this
            // instance and activity.
            ChannelManager.getInstance().init(activity, new InitListener(this,activity));
            return;
        } catch (Exception e) {
            WDLogUtils.e("Minit exception=" + e.getMessage(), e);
            showToast(activity, "初始化聚合SDK失败");
            // Any exception while storing state or starting ChannelManager is reported with its
            // message, through the same listener codes as the other init failures.
            notifyInitFailed(listener, e.getMessage());
        }
    }

    /**
     * Ignores a null listener; the two numeric codes are the same for every failure reported
     * through this method.
     */
    static void notifyInitFailed(MSDKListener listener, String msg) {
        if (listener != null) {
            listener.onInitFailed(1, 12001, msg);
        }
    }

    // 登录
    @Override
    public void login(final Activity activity) {
        WDLogUtils.i("MSDK login");
        try {
            // Before init, with no adapter, login is silently ignored: no listener call and no
            // toast.
            if (this._adapter != null) {
                this._adapter.setAppActivity(activity);
                String sdkName = MConfigParamsHelper.getInstance().getSDKName();
                // When called from the UI thread, runOnUiThread runs the runnable immediately, so
                // its exceptions reach the catch below; from other threads they do not.
                activity.runOnUiThread(new LoginRunnable(this,activity,sdkName));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mlogin exception=" + e.getMessage(), e);
            // A toast is shown only when SaveLocalHelper allows error tips; the exception is
            // logged either way and never rethrown.
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "登录聚合SDK失败，" + e.getMessage());
                return;
            }
        }
    }

    // 切换账号
    @Override
    public void switchAccount(final Activity activity) {
        WDLogUtils.i("MSDK switchAccount");
        try {
            if (this._adapter != null) {
                String sdkName = MConfigParamsHelper.getInstance().getSDKName();
                // Unlike login, the adapter's activity is not updated here, so it keeps the one
                // set by init or the last login.
                activity.runOnUiThread(new SwitchAccountRunnable(this,activity,sdkName));
            }
        } catch (Exception e) {
            WDLogUtils.e("switchAccount exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "切换聚合SDK账号失败，" + e.getMessage());
                return;
            }
        }
    }

	@Override
	public void logout(final Activity activity) {
		WDLogUtils.i("MSDK logout");
		try {
			if (this._adapter != null) {
				// LogoutRunnable gets only this instance and the activity, with no SDK name.
				activity.runOnUiThread(new LogoutRunnable(this,activity));
			}
		} catch (Exception e) {
			WDLogUtils.e("Mlogout exception=" + e.getMessage(), e);
			if (SaveLocalHelper.getInstance().isShowErrTip()) {
				showToast(activity, "切换聚合SDK账号失败，" + e.getMessage());
				return ;
			}
		}
	}

    // 充值
    @Override
    public void pay(final Activity activity, MPayParams mPayParams) {
        WDLogUtils.i("MSDK pay");
        try {
            if (this._adapter != null) {
                // A nonzero scale divides the amount in place: 600 with scale 100 becomes 6, while
                // scale 0 leaves it unchanged and avoids a division by zero. Because the caller's
                // object is changed, passing the same params to pay twice divides twice.
                if (PayScaleConfig.scale != 0) {
                    mPayParams.setAmt(mPayParams.getAmt() / PayScaleConfig.scale);
                }
                // The scaled params are stored before posting, and the role info captured now is
                // whatever was last saved in SaveLocalHelper.
                SaveLocalHelper.getInstance().setUsPayParams(mPayParams);
                String sdkName = MConfigParamsHelper.getInstance().getSDKName();
                GameRoleInfo gameRoleInfo = SaveLocalHelper.getInstance().getUsGameRoleInfo();
                activity.runOnUiThread(new PayRunnable(this,activity,sdkName,mPayParams,gameRoleInfo));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mpay exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "聚合SDK充值失败，" + e.getMessage());
                return;
            }
        }
    }

    // 退出
    @Override
    public void exit(final Activity activity) {
        WDLogUtils.i("MSDK exit");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new ExitRunnable(this,activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("Mexit exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "聚合SDK退出游戏失败，" + e.getMessage());
                return;
            }
        }
    }

    @Override
    public void setIsLandScape(boolean isLandScape) {
        if (this._adapter != null) {
            this._adapter.setIsLandScape(isLandScape);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        if (this._adapter != null) {
            return this._adapter.isShowExitDialog();
        }
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
		// Throws if methodName is null. These three names report true even before init, because
		// they are handled here and not by the adapter.
		if (methodName.equals("scanQrCode")){
			return true;
		}
		if (methodName.equals("privacy")){
			return true;
		}
		if (methodName.equals("register")){
			return true;
		}
        if (this._adapter != null) {

			if (methodName.equals("scanQrCode")){
				return true;
			}
			if (methodName.equals("privacy")){
				return true;
			}
			if (methodName.equals("register")){
				return true;
			}
            // Any other name is decided by the adapter; without one the answer is false.
            return this._adapter.isSupportMethod(methodName);
        }
        return false;
    }

    @Override
    public String getSdkName() {
        if (this._adapter != null) {
            return this._adapter.getSdkName();
        }
        return null;
    }

    public String getFsConfig(String key) {
        // Reads a key from the SDK config loaded during init, without going through the adapter.
        return MConfigParamsHelper.getInstance().getSDKParam(key);
    }

    @Override
    public void callExtMethod(final Activity activity, String methodName, final Object... param) {
        WDLogUtils.i("MSDK callExtMethod, methodName=" + methodName + ", paramObjects：" + WDUtil.getExtParamObjectsStr(param));
        try {
            // In debug mode the tip is shown before any work, so it reports success even if the
            // call then fails.
            if (WDUtil.getMSDKIsDebug()) {
                WDUtil.showTip(activity, "调用扩展方法=" + methodName + ", 成功");
            }
			// A null methodName throws here and is only logged by the catch below.
			if (methodName.equals("scanQrCode")) {
				String[] needPermissions = {Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
					//申请权限集合，判断哪些权限没有申请
					List<String> requestList = new ArrayList<String>();
					// Only permissions not yet granted are collected; an empty list means the
					// scanner can open straight away.
					for (String needPermission : needPermissions) {
						if(!WDPermissionUtil.getInstance().checkSelfPermission(activity,needPermission)){
							requestList.add(needPermission);
						}
					}
					if (requestList.isEmpty()){
						//权限都已经通过，直接打开扫码界面
						Intent intent = new Intent(activity, CaptureActivity.class);
						// The scan result comes back through onActivityResult, which matches on
						// resultCode rather than this request code.
						activity.startActivityForResult(intent, 111);
					} else {//有权限没有通过，需要申请
						// If any permission is missing, an explanation dialog is shown first and
						// PermissionCallback handles the user's answer.
						PolicyTipDialog policyTipDialog = new PolicyTipDialog(activity, new PermissionCallback(this,activity));
						policyTipDialog.enableDismissOnConfirm();
						policyTipDialog.enableDismissOnCancel();
						policyTipDialog.setContent("是否允许获取相机权限、存储权限，以用于开启扫一扫功能");
						policyTipDialog.setConfirmText("同意申请");
						policyTipDialog.setCancelText("拒绝申请");
						policyTipDialog.setTitle("权限申请说明");
						policyTipDialog.show();
					}
			}
			if (methodName.equals("privacy")) {
				activity.runOnUiThread(new PrivacyRunnable(this,activity,methodName));
			}

			if (methodName.equals("register")) {
				activity.runOnUiThread(new RegisterRunnable(this,activity,methodName));
			}

            // These names are not exclusive: with an adapter present, every method name, including
            // the three handled above, is also posted to the adapter.
            if (this._adapter != null) {
				activity.runOnUiThread(new ExtMethodRunnable(this,activity,methodName,param));
            }
        } catch (Exception e) {
            WDLogUtils.e("M ExtMethod exception=" + e.getMessage(), e);
        }
    }

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// super forwards the result to the permission helper and the adapter before the scan case
		// is checked.
		super.onActivityResult(activity, requestCode, resultCode, data);

		// Only resultCode -9885345 is treated as a scan result; requestCode is not checked, and
		// data is assumed non-null here.
		if (resultCode == -9885345){
			//处理扫描结果
			Log.d("wdzxing", "" + data.getStringExtra("codedContent"));
			// The scanned text goes to ChannelManager together with a QrResultCallback bound to
			// this instance and activity.
			ChannelManager.getInstance().handleQrResult(activity, data.getStringExtra("codedContent"), new QrResultCallback(this,activity));
		}
	}
    @Override
    public String getExtrasConfig(String key) {
        if (this._adapter != null) {
            return this._adapter.getExtrasConfig(key);
        }
        return null;
    }

    @Override
    public void submitGameData(final Activity activity, final String type, final String data) {
        WDLogUtils.i("MSDK submitGameData");
        try {
            if (this._adapter != null) {
                // Failures here are only logged; unlike login or pay, no toast is shown.
                activity.runOnUiThread(new SubmitDataRunnable(this,type, data,activity));
            }
        } catch (Exception e) {
            WDLogUtils.e("Msub exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void showFloatView(final Activity activity, boolean show) {
        WDLogUtils.i("MSDK showFloatView");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new FloatViewRunnable(this,activity,show));
            }
        } catch (Exception e) {
            WDLogUtils.e("M showfloatview exception=" + e.getMessage(), e);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "显示聚合SDK悬浮框失败，" + e.getMessage());
                return;
            }
        }
    }

    @Override
    public void reportExceptionData(final Activity activity, String type, String message, String stack) {
        WDLogUtils.i("MSDK reportExceptionData");
        try {
            // Sent straight to Bugly without checking the adapter or init state; failures are only
            // logged.
            InnerApi.postU3dCrashAsync(type, message, stack);
        } catch (Exception e) {
            WDLogUtils.e("M reportexception exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void reportExceptionUserData(final Activity activity, String key, String value) {
        WDLogUtils.i("MSDK reportExceptionUserData");
        try {
            // Adds a key-value pair to Bugly's user data for later crash reports, independent of
            // the adapter.
            CrashReport.putUserData(activity, key, value);
        } catch (Exception e) {
            WDLogUtils.e("M reportexception exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void removeExceptionUserData(final Activity activity, String key, String value) {
        WDLogUtils.i("MSDK reportExceptionUserData");
        try {
            // Only the key is used; value is ignored.
            CrashReport.removeUserData(activity, key);
        } catch (Exception e) {
            WDLogUtils.e("M reportexception exception=" + e.getMessage(), e);
        }
    }

    @Override
    @Deprecated
    public void sendBiData(final Activity activity, String metric, String data) {
        // Logs the call and does nothing else; trackEvent is the path that reaches the adapter.
        WDLogUtils.i("MSDK sendBiData");
    }

    @Override
    public void trackEvent(final Activity activity, String eventName, String data) {
        WDLogUtils.i("MSDK trackEvent");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new TrackEventRunnable(this,activity,eventName,data));
            }
        } catch (Exception e) {
            WDLogUtils.e("Msendbidata exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void reportTrackingData(final Activity activity, String name, Map data) {
        WDLogUtils.i("MSDK reportTrackingData");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new TrackingRunnable(this,activity,name,data));
            }
        } catch (Exception e) {
            WDLogUtils.e("MSDK reportTrackingData exception=" + e.getMessage(), e);
        }
    }

    @Override
    public boolean isShowUserCenter() {
        boolean isShow = false;
        if (this._adapter != null) {
            isShow = this._adapter.isShowUserCenter();
        }
        return isShow;
    }

    @Override
    public void showUserCenter(final Activity activity, boolean show) {
        if (this._adapter != null) {
            // Unlike the other posting methods this has no try block, so an exception from
            // runOnUiThread reaches the caller.
            activity.runOnUiThread(new UserCenterRunnable(this,activity,show));
        }
    }

    @Override
    public ChannelUserInfo getChannelUserInfo() {
        if (this._adapter != null) {
            return this._adapter.getChannelUserInfo();
        }
        return null;
    }

    @Override
    public boolean isShowLogoutButton() {
        if (this._adapter != null) {
            return this._adapter.isShowLogoutButton();
        }
        return false;
    }

    @Override
    public Context attachBaseContext(Context context) {
        // Returns the adapter's context when it supplies one, otherwise the context passed in;
        // this covers the case before init with no adapter, and any exception also falls back to
        // the input.
        try {
            if (this._adapter != null) {
                Context baseContext = this._adapter.attachBaseContext(context);
                if (baseContext != null) {
                    return baseContext;
                }
                return context;
            }
            return context;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        return context;
    }

    @Override
    public Application getApplication() {
        // Returns the application held by SaveLocalHelper; nothing in this class sets it.
        return SaveLocalHelper.getInstance().getMSDKApplication();
    }

    @Override
    public Context getApplicationContext() {
        return SaveLocalHelper.getInstance().getMSDKApplicationContext();
    }

    static void initAdapter(MSDK msdk, Activity activity) {
        // WDDevice is initialised with the stored application before the adapter, and the adapter
        // comes from the instance's field, which init sets before starting ChannelManager.
        WDDevice.getInstance().init(SaveLocalHelper.getInstance().getMSDKApplication());
        AdapterInitHelper.getInstance().init(activity, msdk._adapter, new AdapterInitCallback(msdk, activity));
    }

    static void setAgreePolicy(Activity activity) {
        // Records the policy consent flag for this activity through WDUtil.
        WDUtil.setIsAgreePolicyTag(activity, true);
    }

    static void initFzTracking(Activity activity) {
        String appKey = MConfigParamsHelper.getInstance().getSDKParam("wd_fztracking_appkey");
        String channelName = WDUtil.getChannelName();
        // Tracking is skipped entirely when no app key is configured; otherwise the channel name
        // falls back to the SDK name when empty.
        if (TextUtils.isEmpty(appKey)) {
            WDLogUtils.d("fz appkey is null, not to init fz sdk");
            return;
        }
        FzTrackingUtil.init(activity, appKey,
                TextUtils.isEmpty(channelName) ? MConfigParamsHelper.getInstance().getSDKName() : channelName);
    }

    static void initBugly(Context context) {
        String appId = MConfigParamsHelper.getInstance().getSDKParam("wd_bugly_appkey");
        String debugMode = MConfigParamsHelper.getInstance().getSDKParam("wd_bugly_debugmode");
        String channelTag = MConfigParamsHelper.getInstance().getSDKParam("wd_bugly_channeltag");
        // Debug mode is on only for the text true in any letter case, so TRUE turns it on while 1
        // or yes do not, and a missing value means off.
        boolean isDebug = debugMode != null && debugMode.toLowerCase(Locale.US).equals("true");
        if (TextUtils.isEmpty(appId)) {
            WDLogUtils.d("AppID为空 不进行BuglySDK初始化 ");
            return;
        }
        // 未配置渠道标识时使用SDK名称
        if (TextUtils.isEmpty(channelTag)) {
            channelTag = MConfigParamsHelper.getInstance().getSDKName();
        }
        if (!TextUtils.isEmpty(appId)) {
            // The strategy tags reports with the channel, app version and package name before
            // Bugly starts, and success is recorded in SaveLocalHelper afterwards.
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(channelTag);
            strategy.setAppVersion(AppVersionUtil.getVersionName(context));
            strategy.setAppPackageName(context.getPackageName());
            CrashReport.initCrashReport(context, appId, isDebug, strategy);
            SaveLocalHelper.getInstance().setBuglyInitSuccess(true);
            WDLogUtils.d("BuglySDK 初始化成功 ");
        }
    }

    static void initThirdPlugins(Activity activity, String sdkName) {
        WDThirdPluginsUtil.getInstance().init(activity, sdkName);
    }

    static void showExitTipDialog(MSDK msdk, Activity activity) {
        // The confirm button is labelled to keep playing and the cancel button to quit, so cancel
        // is the choice labelled as leaving the game.
        MSDKTipDialog dialog = new MSDKTipDialog(activity, false, new ExitDialogCallback(msdk));
        dialog.setAutoDismissDialog();
        dialog.setTitle("退出提示");
        dialog.setContent("现在还早哦，要不要再玩会儿？");
        dialog.setCancelVBtnTxt("不玩了");
        dialog.setConfirmBtnTxt("再玩一会");
        dialog.setContentCenter();
        dialog.show();
    }

    public static String getVersion() {
        // Hard-coded version string of this layer, independent of the adapter.
        return "1.1.1";
    }

}
