/*
 * Connects the game's JavaScript layer to MSDK. initWithActivity stores the activity, and sdkInit
 * starts MSDK with the shared listener. Later login, pay and game-data reports reach MSDK only
 * after the init success callback sets the static _sdkInitSuccess flag. Logout and exit skip that
 * check. MSDK answers through the listener, which posts each JS-facing result onto the GL thread
 * and calls a vega.sdks.facade.instance method through evalString. Requests from JS arrive as JSON
 * strings and are unpacked into MSDK parameter objects. initWithActivity must run before any
 * callback fires, since the callbacks use _activityMain.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.mirero.msdk.MSDK;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class HoolaiSDK extends SDKBase implements SDKInterface.ThirdPartySDKInterface {

    private static final String LOG_TAG = "hoolai_SDK";
    /**
     * Only the listener's init callbacks change this flag. While it is false, sdkLogin, sdkPay and
     * sdkSetData return without doing anything. Being static, it is shared by every instance.
     */
    private static Boolean _sdkInitSuccess = false;
    /**
     * Assigned only in initWithActivity. The listener callbacks and most MSDK calls read it, so it
     * must be set before MSDK can call back.
     */
    private static AppActivity _activityMain;

    /**
     * The single callback object passed to MSDK in sdkInit. Each result meant for JS is wrapped in
     * runOnGLThread so the script runs on the engine's GL thread.
     */
    private final MSDKListener listener = new MSDKListener() {
        //SDK初始化成功回调
        @Override
        public void onInitSuccess(String msg) {
            _sdkInitSuccess = true;

            // Runs on the callback's own thread, before the JS onInit notice is posted.
            _activityMain.permissionGrantedAfter();

            _activityMain.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.facade.instance.onInit()");
                }
            });
        }

        //SDK初始化失败回调
        @Override
        public void onInitFailed(int code, int subCode, String msg) {
            // Nothing is posted to JS, so the script gets no init notice, and login, pay and data
            // reports stay disabled.
            _sdkInitSuccess = false;
        }

        //登录成功回调
        @Override
        public void onLoginSuccess(String sdkName, final LoginUserInfo loginUserInfo) {
            _activityMain.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject resultJson = new JSONObject();
                    JSONObject paramsJson = new JSONObject();
                    // If a put throws, the error is only printed, and the partly filled object is
                    // still escaped and sent below.
                    try {
                        // The game ID is a fixed constant, while the channel ID comes from MSDK's
                        // configuration.
                        paramsJson.put("gid", 100010);  // 游戏ID
                        paramsJson.put("pid", MConfigParamsHelper.getInstance().getChannelID()); // 渠道ID
                        paramsJson.put("uid", loginUserInfo.getUid());      // 用户的唯一ID
                        paramsJson.put("accessToken", loginUserInfo.getAccessToken());     // 该用户的凭证
                        // The same user ID is sent under both uid and pf_user_id.
                        paramsJson.put("pf_user_id", loginUserInfo.getUid());
                        paramsJson.put("platform", "WanDa");        // 接入的渠道名称
                        paramsJson.put("app_id", "WanDa");
                        // The result code is sent as the string "0", not as a number.
                        resultJson.put("result", "0");      // 0 成功
                        resultJson.put("params", paramsJson);    // 数据

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 转义后放入 JS 单引号字符串
                    String escaped = resultJson.toString().replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped. Doing it in the other
                    // order would double the backslash just added before each quote. Example: a
                    // value it's becomes it\'s inside onLogin('...').
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.facade.instance.onLogin('" + escaped + "')");
                }
            });
        }

        //登录失败回调
        @Override
        public void onLoginFailed(String sdkName, int code, int subCode, String msg) {
        }

        //登出成功回调
        @Override
        public void onLogoutSuccess() {
            _activityMain.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.facade.instance.onLogout()");
                }
            });
        }

        //登出失败回调
        @Override
        public void onLogoutFailed(int code, int subCode, String msg) {
        }

        //支付成功回调
        @Override
        public void onPaySuccess() {

            // 派发给JS 的参数 '0' 表示成功, '1' 表示失败
            _activityMain.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.facade.instance.onPay('0')");
                }
            });
        }

        @Override
        public void onPayFailed(int code, int subCode, String message) {
            _activityMain.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The failure codes and message are dropped, so JS only receives '1'.
                    Cocos2dxJavascriptJavaBridge.evalString("vega.sdks.facade.instance.onPay('1')");
                }
            });
        }

        @Override
        public void onExtendResult(int code, String msg) {

        }

        //退出回调
        @Override
        public void onExitSuccess() {
            // Finishes the activity and then ends the process with status 0, so no later game code
            // runs.
            AppActivity.getInstance().finish();
            System.exit(0);
        }

        //回调扩展
        @Override
        public void onCallExtMethodResult(String methodName, boolean success, Object... result) {
        }
    };

    @Override
    public boolean init(AppApplication pApp) {
        // Does no application-level setup and reports false.
        return false;
    }

    @Override
    public boolean initWithActivity(AppActivity pActivity) {
        // Keeps the activity for the listener callbacks and later MSDK calls, and reports false.
        _activityMain = pActivity;
        return false;
    }

    @Override
    public void sdkInit() {
        try {
            MInitParams params = new MInitParams();
            params.logLevel = 0;
            // Passes AppActivity.getInstance() rather than _activityMain. The outcome arrives
            // through the listener. An exception thrown here is only logged, which leaves
            // _sdkInitSuccess false.
            MSDK.getInstance().init(AppActivity.getInstance(), params, listener);
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPause(AppActivity pActivity) {

    }

    @Override
    public void onResume(AppActivity pActivity) {

    }

    @Override
    public void sdkOwnInit() {

    }

    @Override
    public void sdkOpenAnnouncement() {

    }

    @Override
    public void sdkCloseAnnouncement() {

    }

    @Override
    public void sdkCheckVersion() {

    }

    @Override
    public void sdkSwitchAccount() {

    }

    @Override
    public void sdkLoginCheck(String userId, String time, String token) {

    }

    @Override
    public void setLevel(final int level) {

    }

    @Override
    public void sdkLogin() {

        // A login request made before init succeeds is dropped, not queued.
        if (_sdkInitSuccess) {
            MSDK.getInstance().login(_activityMain);
        }

    }

    @Override
    public void sdkLogout() {
        // Unlike login and pay, this call is not gated by _sdkInitSuccess.
        MSDK.getInstance().logout(_activityMain);
    }

    @Override
    public void sdkLaunchGame() {

    }

    @Override
    public void sdkPay(String info) {
        if (!_sdkInitSuccess) {
            return;
        }
        JSONObject json;

        try {
            // info must be a JSON object whose keys are read below as strings. A missing key
            // throws JSONException, which is logged and stops the request before MSDK.pay is
            // called.
            json = new JSONObject(info);

            MPayParams payParams = new MPayParams();

            payParams.setGameExt(json.getString("game_ext"));
            payParams.setGameOrderNo(json.getString("billno"));
            payParams.setGoodsId(json.getString("item_id"));
            payParams.setGoodsName(json.getString("goods_name"));
            payParams.setGoodsDesc(json.getString("billno_title"));

            // The exchange rate and pay type are fixed values, not taken from info.
            payParams.setExchangeGoldRate(10);
            payParams.setPayType(0);

            // amt arrives as a string and is then parsed, so "6.00" gives 6.0. A non-numeric value
            // throws NumberFormatException, which this catch does not handle, so it propagates out
            // of sdkPay.
            payParams.setAmt(Double.parseDouble(json.getString("amt")));

			payParams.setGame_sign(json.getString("game_sign"));
			payParams.setRole_id(json.getString("role_id"));
			payParams.setRole_name(json.getString("role_name"));
			payParams.setRole_level(json.getString("role_level"));
			payParams.setServer_id(json.getString("server_id"));
			payParams.setServer_name(json.getString("server_name"));
            
			// The result comes back through onPaySuccess or onPayFailed on the listener.
			MSDK.getInstance().pay(_activityMain, payParams);
        } catch (JSONException e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    @Override
    public void sdkExitGame() {
        // On success the listener's onExitSuccess finishes the activity and ends the process.
        MSDK.getInstance().exit(_activityMain);
    }

    @Override
    public void sdkFBShare(String info) {

    }

    @Override
    public void sdkLineShare(String info) {

    }

    @Override
    public void sdkGameLogo() {

    }

    @Override
    public void sdkBeginHotUpdate(String info) {

    }

    @Override
    public void sdkEndHotUpdate(String info) {

    }

    @Override
    public String regetBiChannel() {
        // Returns null, so callers get no channel value from this class.
        return null;
    }

    @Override
    public void onLogin(String info) {

    }

    @Override
    public void onPay(String info) {

    }

    @Override
    public void sdkUserCenter(String info) {

    }

    @Override
    public void vegaLog(String info, String extInfo) {
    }

    @Override
    public void onPaySuccess(String info) {

    }

    @Override
    public String regetChannel() {
        return null;
    }

    @Override
    public String regetProductId() {
        return null;
    }

    @Override
    public String regetChannelId() {
        return null;
    }

    @Override
    public String sdkGetGameId() {
        // Concatenating with an empty string turns the configured ID into its string form.
        return MConfigParamsHelper.getInstance().getGameID() + "";
    }

    @Override
    public String sdkGetChannelId() {
        return MConfigParamsHelper.getInstance().getChannelID() + "";
    }

    @Override
    public void sdkSetData(String data) {
        if (!_sdkInitSuccess) {
            return;
        }

        JSONObject json;

        try {
            // data must carry user_id, user_name, level, server_id, server_name, vip, balance,
            // partyName and dataType. roleCTime is optional. Any other missing key is logged and
            // nothing is submitted.
            json = new JSONObject(data);

            JSONObject roleData = new JSONObject();

            // Stays "0" when roleCTime is missing or not in yyyy-MM-dd HH:mm:ss form. That failure
            // is caught here so the report still goes out.
            String createtime = "0";
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(json.getString("roleCTime"));
                // The time is parsed in the device's default time zone, then milliseconds become
                // whole seconds. For example, 1500000000123 ms gives "1500000000".
                createtime = (int) (date.getTime()/1000) +  "";
            } catch (Exception e) {
                e.printStackTrace();
            }

            roleData.put("role_id", json.getString("user_id"));
            roleData.put("role_name", json.getString("user_name"));
            roleData.put("role_level", json.getString("level"));
            roleData.put("server_id", json.getString("server_id"));
            roleData.put("server_name", json.getString("server_name"));
            // Gender, fight value, profession and extra are constants, not taken from data.
            roleData.put("role_gender", "1");
            roleData.put("role_vip", json.getString("vip"));
            roleData.put("role_createtime", createtime);
            roleData.put("role_fightvalue", "0");
            roleData.put("role_profession", "无");
            roleData.put("role_balance", json.getString("balance"));
            roleData.put("role_partyname", json.getString("partyName"));
            roleData.put("role_extra", "");

            String tag = "";

            // 将 dataType 映射为 MSDK 的上报类型
            String dataType = json.getString("dataType");
            // Any unlisted dataType, including a misspelled one, is reported as enterGame.
            switch (dataType) {
                case "selectServer":
                    tag = "serverSelect";
                    break;
                case "createrole":
                    tag = "roleCreate";
                    break;
                case "levelup":
                    tag = "roleUplevel";
                    break;
                case "exitGame":
                    tag = "exitGame";
                    break;
                case "changeName":
                    tag = "changeName";
                    break;
                default:
                    tag = "enterGame";
                    break;
            }

            // The role object is passed to MSDK as a JSON string under the chosen tag.
            MSDK.getInstance().submitGameData(_activityMain, tag, roleData.toString());
        } catch (JSONException e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * This private one-argument overload writes to logcat under LOG_TAG. The overridden
     * two-argument vegaLog does nothing.
     */
    private void vegaLog(String info) {
        Log.d(LOG_TAG, info);
    }
}
