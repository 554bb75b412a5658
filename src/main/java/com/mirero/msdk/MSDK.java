package com.mirero.msdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

/**
 * Singleton. Lifecycle forwarding inherited from MActivitySDK only starts once init has assigned
 * _adapter.
 */
public class MSDK extends MActivitySDK implements IMSDK {
    /**
     * Created eagerly at class load, and the constructor is private, so getInstance returns this
     * object.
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
    private static void showToast(final Context paramContext, final String paramString) {
        Toast.makeText(paramContext, paramString, Toast.LENGTH_SHORT).show();
    }

    // 初始化
    @Override
    public void init(final Activity paramActivity, MInitParams paramMInitParams, final MSDKListener paramMSDKListener) {
        WDLogUtils.i("MSDK init");
        // On a false result the user sees a toast and the listener gets onInitFailed, then init
        // returns with no adapter created.
        final boolean bool = MConfigParamsHelper.getInstance().setMConfig(paramActivity);
        if (!bool) {
            showToast(paramActivity, "找不到SDK配置,请检查assets文件夹下是否存在wd_msdk_config文件!");
            notifyInitFailed(paramMSDKListener, "找不到SDK配置,请检查assets文件夹下是否存在wd_msdk_config文件!");
        }
        if (!bool) {
            return;
        }
        // _adapter is set before the try block. If a later step throws, it stays set even though
        // init reported failure, and the other methods will still forward to it.
        this._adapter = AdapterFactory.create(paramActivity);
        if (this._adapter == null) {
            WDLogUtils.e("初始化SDK适配器失败");
            showToast(paramActivity, "初始化SDK适配器失败");
            notifyInitFailed(paramMSDKListener, "初始化SDK适配器失败");
            return;
        }
        try {
            SaveLocalHelper.getInstance().setUsInitParams(paramMInitParams);
            SaveLocalHelper.getInstance().setUsListener(paramMSDKListener);
            SaveLocalHelper.getInstance().setCurrentLanguage(WDUtil.getSettingsLanguage(paramActivity));
            this._adapter.setAppActivity(paramActivity);
            // Only SCREEN_ORIENTATION_LANDSCAPE (0) counts as landscape. Sensor or reverse
            // landscape values are treated as portrait.
            this._adapter.setIsLandScape(paramActivity.getRequestedOrientation() == 0);
            // Init finishes through InitListener. Returning here does not mean init succeeded.
            ChannelManager.getInstance().init(paramActivity, new InitListener(this,paramActivity));
            return;
        } catch (Exception paramMActivity) {
            WDLogUtils.e("Minit exception=" + paramMActivity.getMessage(), paramMActivity);
            showToast(paramActivity, "初始化聚合SDK失败");
            notifyInitFailed(paramMSDKListener, paramMActivity.getMessage());
        }
    }

    static void notifyInitFailed(MSDKListener paramMSDKListener, String paramString) {
        if (paramMSDKListener != null) {
            // Every init failure reports the same codes, 1 and 12001; only the message tells the
            // causes apart.
            paramMSDKListener.onInitFailed(1, 12001, paramString);
        }
    }

    // 登录
    @Override
    public void login(final Activity activity) {
        WDLogUtils.i("MSDK login");
        try {
            if (this._adapter != null) {
                this._adapter.setAppActivity(activity);
                String str = MConfigParamsHelper.getInstance().getSDKName();
                // The work is posted to the UI thread, so this catch only sees errors raised while
                // posting. Errors inside the runnable are not caught here.
                activity.runOnUiThread(new LoginRunnable(this,activity,str));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("Mlogin exception=" + paramActivity.getMessage(), paramActivity);
            // The error toast appears only when isShowErrTip is on; the log line is always
            // written.
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "登录聚合SDK失败，" + paramActivity.getMessage());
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
                String str = MConfigParamsHelper.getInstance().getSDKName();
                activity.runOnUiThread(new SwitchAccountRunnable(this,activity,str));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("switchAccount exception=" + paramActivity.getMessage(), paramActivity);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "切换聚合SDK账号失败，" + paramActivity.getMessage());
                return;
            }
        }
    }

	@Override
	public void logout(final Activity activity) {
		WDLogUtils.i("MSDK logout");
		try {
			if (this._adapter != null) {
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
                // Divides the amount in the caller's own object, e.g. amt 1000 with scale 100
                // becomes 10. Passing the same MPayParams twice divides it twice. A scale of 0
                // leaves the amount unchanged.
                if (PayScaleConfig.scale != 0) {
                    mPayParams.setAmt(mPayParams.getAmt() / PayScaleConfig.scale);
                }
                // Stored after scaling, so later readers see the scaled amount.
                SaveLocalHelper.getInstance().setUsPayParams(mPayParams);
                String str = MConfigParamsHelper.getInstance().getSDKName();
                GameRoleInfo gameRoleInfo = SaveLocalHelper.getInstance().getUsGameRoleInfo();
                activity.runOnUiThread(new PayRunnable(this,activity,str,mPayParams,gameRoleInfo));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("Mpay exception=" + paramActivity.getMessage(), paramActivity);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "聚合SDK充值失败，" + paramActivity.getMessage());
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
        } catch (Exception paramActivity) {
            WDLogUtils.e("Mexit exception=" + paramActivity.getMessage(), paramActivity);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "聚合SDK退出游戏失败，" + paramActivity.getMessage());
                return;
            }
        }
    }

    @Override
    public void setIsLandScape(boolean paramBoolean) {
        if (this._adapter != null) {
            this._adapter.setIsLandScape(paramBoolean);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        if (this._adapter != null) {
            boolean paramBoolean = this._adapter.isShowExitDialog();
            return paramBoolean;
        }
        return false;
    }

    @Override
    public boolean isSupportMethod(String paramString) {
		// Throws if paramString is null. These three names report true even before init, because
		// they are handled here and not by the adapter.
		if (paramString.equals("scanQrCode")){
			return true;
		}
		if (paramString.equals("privacy")){
			return true;
		}
		if (paramString.equals("register")){
			return true;
		}
        if (this._adapter != null) {

			if (paramString.equals("scanQrCode")){
				return true;
			}
			if (paramString.equals("privacy")){
				return true;
			}
			if (paramString.equals("register")){
				return true;
			}
            boolean paramBoolean = this._adapter.isSupportMethod(paramString);
            return paramBoolean;
        }
        return false;
    }

    @Override
    public String getSdkName() {
        if (this._adapter != null) {
            String str = this._adapter.getSdkName();
            return str;
        }
        return null;
    }

    public String getFsConfig(String paramString) {
        return MConfigParamsHelper.getInstance().getSDKParam(paramString);
    }

    @Override
    public void callExtMethod(final Activity activity, String methodName, final Object... param) {
        WDLogUtils.i("MSDK callExtMethod, methodName=" + methodName + ", paramObjects：" + WDUtil.getExtPatamObjectsStr(param));
        try {
            // The debug tip says the call succeeded before anything has been dispatched.
            if (WDUtil.getMSDKIsDebug()) {
                WDUtil.showTip(activity, "调用扩展方法=" + methodName + ", 成功");
            }
			// The scan needs camera, phone-state and storage permissions. If all are granted the
			// scanner opens at once; otherwise an explanation dialog comes first.
			if (methodName.equals("scanQrCode")) {
				String[] needPermissions = {Manifest.permission.CAMERA,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE};
					//申请权限集合，判断哪些权限没有申请
					List<String> requestList = new ArrayList<String>();
					for (String needPermission : needPermissions) {
						if(!WDPermissionUtil.getInstance().checkSelfPermission(activity,needPermission)){
							requestList.add(needPermission);
						}
					}
					if (requestList.isEmpty()){
						//权限都已经通过，直接打开扫码界面
						Intent intent = new Intent(activity, CaptureActivity.class);
						// The scan result is matched in onActivityResult by result code, not by
						// this request code 111.
						activity.startActivityForResult(intent, 111);
					} else {//有权限没有通过，需要申请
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

            // No branch above returns, so the adapter also receives scanQrCode, privacy and
            // register.
            if (this._adapter != null) {
				activity.runOnUiThread(new ExtMethodRunnable(this,activity,methodName,param));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("M ExtMethod exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// super runs first, so the permission helper and the adapter see the result before scan
		// handling.
		super.onActivityResult(activity, requestCode, resultCode, data);

		int SCAN_CODE = resultCode;
		// Assumes data is non-null whenever this result code arrives.
		if (SCAN_CODE == -9885345){
			//处理扫描结果
			Log.d("wdzxing", "" + data.getStringExtra("codedContent"));
			ChannelManager.getInstance().handleQrResult(activity, data.getStringExtra("codedContent"), new QrResultCallback(this,activity));
		}
	}
    @Override
    public String getExtrasConfig(String paramString) {
        if (this._adapter != null) {
            String str = this._adapter.getExtrasConfig(paramString);
            return str;
        }
        return null;
    }

    @Override
    public void submitGameData(final Activity activity, final String paramString1, final String paramString2) {
        WDLogUtils.i("MSDK submitGameData");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new SubmitDataRunnable(this,paramString1, paramString2,activity));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("Msub exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

    @Override
    public void showFloatView(final Activity activity, boolean paramBoolean) {
        WDLogUtils.i("MSDK showFloatView");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new FloatViewRunnable(this,activity,paramBoolean));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("M showfloatview exception=" + paramActivity.getMessage(), paramActivity);
            if (SaveLocalHelper.getInstance().isShowErrTip()) {
                showToast(activity, "显示聚合SDK悬浮框失败，" + paramActivity.getMessage());
                return;
            }
        }
    }

    @Override
    public void reportExceptionData(final Activity activity, String paramString1, String paramString2, String paramString3) {
        WDLogUtils.i("MSDK reportExceptionData");
        try {
            // Not gated on _adapter, so it works before init.
            InnerApi.postU3dCrashAsync(paramString1, paramString2, paramString3);
        } catch (Exception paramActivity) {
            WDLogUtils.e("M reportexception exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

    @Override
    public void reportExceptionUserData(final Activity activity, String paramString1, String paramString2) {
        WDLogUtils.i("MSDK reportExceptionUserData");
        try {
            // Also independent of _adapter.
            CrashReport.putUserData(activity, paramString1, paramString2);
        } catch (Exception paramActivity) {
            WDLogUtils.e("M reportexception exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

    @Override
    public void removeExceptionUserData(final Activity activity, String paramString1, String paramString2) {
        WDLogUtils.i("MSDK reportExceptionUserData");
        try {
            // Only the first key is used; paramString2 is ignored.
            CrashReport.removeUserData(activity, paramString1);
        } catch (Exception paramActivity) {
            WDLogUtils.e("M reportexception exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

    @Override
    @Deprecated
    public void sendBiData(final Activity activity, String paramString1, String paramString2) {
        // Only logs; no data is sent.
        WDLogUtils.i("MSDK sendBiData");
    }

    @Override
    public void trackEvent(final Activity activity, String paramString1, String paramString2) {
        WDLogUtils.i("MSDK trackEvent");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new TrackEventRunnable(this,activity,paramString1,paramString2));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("Msendbidata exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

    @Override
    public void reportTrackingData(final Activity activity, String paramString, Map paramMap) {
        WDLogUtils.i("MSDK reportTrackingData");
        try {
            if (this._adapter != null) {
                activity.runOnUiThread(new TrackingRunnable(this,activity,paramString,paramMap));
            }
        } catch (Exception paramActivity) {
            WDLogUtils.e("MSDK reportTrackingData exception=" + paramActivity.getMessage(), paramActivity);
        }
    }

    @Override
    public boolean isShowUserCenter() {
        // false until an adapter exists.
        boolean bool = false;
        if (this._adapter != null) {
            bool = this._adapter.isShowUserCenter();
        }
        return bool;
    }

    @Override
    public void showUserCenter(final Activity activity, boolean paramBoolean) {
        if (this._adapter != null) {
            activity.runOnUiThread(new UserCenterRunnable(this,activity,paramBoolean));
        }
    }

    @Override
    public ChannelUserInfo getChannelUserInfo() {
        if (this._adapter != null) {
            ChannelUserInfo usInfo = this._adapter.getChannelUserInfo();
            return usInfo;
        }
        return null;
    }

    @Override
    public boolean isShowLogoutButton() {
        if (this._adapter != null) {
            boolean isShowLogoutButton = this._adapter.isShowLogoutButton();
            return isShowLogoutButton;
        }
        return false;
    }

    /**
     * Falls back to the context passed in when there is no adapter, when the adapter returns null,
     * or when it throws.
     */
    @Override
    public Context attachBaseContext(Context paramContext) {
        try {
            if (this._adapter != null) {
                Context baseContext = this._adapter.attachBaseContext( paramContext);
                if (baseContext != null) {
                    return baseContext;
                }
                return paramContext;
            }
            return paramContext;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        return paramContext;
    }

    @Override
    public Application getApplication() {
        return SaveLocalHelper.getInstance().getMSDKApplication();
    }

    @Override
    public Context getApplicationContext() {
        return SaveLocalHelper.getInstance().getMSDKApplicationContext();
    }

    /**
     * Static helpers take the instance and activity as arguments. WDDevice is set up before
     * adapter init starts.
     */
    static void initAdapter(MSDK msdk, Activity activity) {
        WDDevice.getInstance().init(SaveLocalHelper.getInstance().getMSDKApplication());
        AdapterInitHelper.getInstance().init(activity, msdk._adapter, new AdapterInitCallback(msdk, activity));
    }

    /**
     * Persists the policy-consent flag for this activity's context.
     */
    static void setAgreePolicy(Activity activity) {
        WDUtil.setIsAgreePolicyTag(activity, true);
    }

    /**
     * Skipped when no app key is configured. An empty channel name falls back to the SDK name.
     */
    static void initFzTracking(Activity activity) {
        String appKey = MConfigParamsHelper.getInstance().getSDKParam("wd_fztracking_appkey");
        String channelName = WDUtil.getChannelName();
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
        // Debug mode is on only for a value equal to "true" ignoring case. Locale.US keeps the
        // lowercasing independent of the device locale.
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
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(channelTag);
            strategy.setAppVersion(AppVersionUtil.getVersionName(context));
            strategy.setAppPackageName(context.getPackageName());
            CrashReport.initCrashReport(context, appId, isDebug, strategy);
            // The flag is set only after initCrashReport has returned without throwing.
            SaveLocalHelper.getInstance().setBuglyInitSuccess(true);
            WDLogUtils.d("BuglySDK 初始化成功 ");
        }
    }

    static void initThirdPlugins(Activity activity, String paramString) {
        WDThirdPluginsUtil.getInstance().init(activity, paramString);
    }

    static void showExitTipDialog(MSDK msdk, Activity activity) {
        // Cancel carries the quit label and confirm carries the stay label, so cancel means
        // leaving the game.
        MSDKTipDialog dialog = new MSDKTipDialog(activity, false, new ExitDialogCallback(msdk));
        dialog.setAutoDismissDialog();
        dialog.setTitle("退出提示");
        dialog.setContent("现在还早哦，要不要再玩会儿？");
        dialog.setCancelVBtnTxt("不玩了");
        dialog.setConfirmBtnTxt("再玩一会");
        dialog.setContentCenter();
        dialog.show();
    }

    /**
     * Fixed version string for this SDK layer; it is not read from the build.
     */
    public static String getVersion() {
        return "1.1.1";
    }

}
