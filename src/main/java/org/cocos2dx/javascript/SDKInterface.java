/*
 * Declares the calls SDKFacade makes on an SDK implementation: the base interface covers
 * lifecycle, login, level, payment and logging hooks, and the nested ThirdPartySDKInterface adds
 * the sdk-prefixed entry points and string getters. The facade holds its SDK as a
 * ThirdPartySDKInterface, so an implementation has to provide both sets.
 */
package org.cocos2dx.javascript;

/**
 * SDK 接口
 */
public interface SDKInterface {

    public boolean init(AppApplication application);
    public boolean initWithActivity(AppActivity _activityMain);
    public void onLogin(String account);

    public void setLevel(int level);

    public void onPause(AppActivity activityMain);

    public void onResume(AppActivity activityMain);

    public void onPay(String payInfo);

    /**
     * The parameter is named billno here, but the facade passes its payInfo string through
     * unchanged.
     */
    public void onPaySuccess(String billno);

    public void vegaLog(String prefix, String data);

    /**
     * 第三方SDK接口
     */
    public static interface ThirdPartySDKInterface extends SDKInterface {
        public void initListener();
        public void sdkInit();
        public void sdkOwnInit();
        public void sdkLogin();
        public void sdkLoginCheck(String token, String userId, String timestamp);
        public void sdkExitGame();
        public void sdkSetData(String data);
        public void sdkPay(String payInfo);
        public void sdkLogout();
        public void sdkCheckVersion();
        public void sdkBeginHotUpdate(String version);
        public void sdkEndHotUpdate(String version);
        public void sdkLaunchGame();
        public void sdkSwitchAccount();
        public void sdkUserCenter(String param);
        public void sdkFBShare(String param);
        public void sdkGameLogo();
        public void sdkLineShare(String param);
        public void sdkOpenAnnouncement();
        public void sdkCloseAnnouncement();
        public String regetChannel();
        public String regetBiChannel();
        public String regetProductId();
        public String regetChannelId();
        public String sdkGetChannelId();
        public String sdkGetGameId();
    }
}
