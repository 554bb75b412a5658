package com.mirero.msdk.mhelper;

import android.app.Application;
import android.content.Context;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK keeps while the game runs: the game's listener and params, the server's tokens,
 * the current role, order and pay params.
 */
public final class SaveLocalHelper {
    private static SaveLocalHelper instance;

    private Application msdkApplication;
    private MInitParams usInitParams;
    private MSDKListener usListener;
    private String currentLanguage;
    private MPayParams usPayParams;
    private MPayParams csFsPayParams;
    /** Pay works before any game data was submitted: the role starts empty. */
    private GameRoleInfo usGameRoleInfo = new GameRoleInfo();
    private GameRoleInfo csGameRoleInfo;
    private MOrderInfo usOrderInfo;
    private final Map<String, String> usPayExts = new HashMap<String, String>();
    private boolean buglyInitSuccess;
    private boolean invadeFsPay;
    private String mToken = "";
    private String accessToken = "";
    private String uid = "";

    public static SaveLocalHelper getInstance() {
        if (instance == null) {
            instance = new SaveLocalHelper();
        }
        return instance;
    }

    public Application getMSDKApplication() {
        return this.msdkApplication;
    }

    public void setMSDKApplication(Application application) {
        this.msdkApplication = application;
    }

    public Context getMSDKApplicationContext() {
        return this.msdkApplication == null ? null : this.msdkApplication.getApplicationContext();
    }

    public MInitParams getUsInitParams() {
        return this.usInitParams;
    }

    public void setUsInitParams(MInitParams usInitParams) {
        this.usInitParams = usInitParams;
    }

    public MSDKListener getUsListener() {
        return this.usListener;
    }

    public void setUsListener(MSDKListener usListener) {
        this.usListener = usListener;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    /** Error toasts are shown when the config's wd_show_err_tip is true. */
    public boolean isShowErrTip() {
        return "true".equalsIgnoreCase(MConfigParamsHelper.getInstance().getSDKParam("wd_show_err_tip"));
    }

    public void setUsPayParams(MPayParams usPayParams) {
        this.usPayParams = usPayParams;
    }

    public MPayParams getCsFsPayParams() {
        return this.csFsPayParams;
    }

    public void setCsFsPayParams(MPayParams csFsPayParams) {
        this.csFsPayParams = csFsPayParams;
    }

    public GameRoleInfo getUsGameRoleInfo() {
        return this.usGameRoleInfo;
    }

    public GameRoleInfo getCsGameRoleInfo() {
        return this.csGameRoleInfo;
    }

    public void setCsGameRoleInfo(GameRoleInfo csGameRoleInfo) {
        this.csGameRoleInfo = csGameRoleInfo;
    }

    public MOrderInfo getUsOrderInfo() {
        return this.usOrderInfo;
    }

    public void setUsOrderInfo(MOrderInfo usOrderInfo) {
        this.usOrderInfo = usOrderInfo;
    }

    /** The channel's own pay extras; the WD platform's pay hands them to the adapter. */
    public Map<String, String> getUsPayExts() {
        return this.usPayExts;
    }

    public void setBuglyInitSuccess(boolean buglyInitSuccess) {
        this.buglyInitSuccess = buglyInitSuccess;
    }

    /** Set when the channel's project takes over the pay flow itself (customFsPayLogic). */
    public boolean isInvadeFsPay() {
        return this.invadeFsPay;
    }

    /** The token the server gave at init. */
    public String getMToken() {
        return this.mToken;
    }

    public void setMToken(String mToken) {
        this.mToken = mToken;
    }

    /** The signed-in user's access token from the server. */
    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
