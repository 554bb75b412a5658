/*
 * Holds the SDK's settings in two tiers. The first is values persisted through a PrefsStore under
 * fixed keys, some of which pass through CipherUtils on write and read. The second is static
 * fields that live only as long as the process; callers set them, and clearState or resetAll clear
 * them. Every persisted accessor dereferences the store created in initPrefs, so that call must
 * come first, while the static fields start as null or false and need no setup. The agreement and
 * privacy URL getters first try the value held by SdkState, then the locally set one, then a
 * built-in default.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.TextUtils;

public class SdkConfig {
    /**
     * This is set only by initPrefs. Until then it is null, and every prefs-backed getter or
     * setter below throws NullPointerException.
     */
    private static PrefsStore prefs;
    /**
     * This is the name of the preference file that holds every key below; it is passed to
     * PrefsStore.getInstance.
     */
    private static final String prefsName = "wd_sdk";

    private static final String switchStatusKey = "fw_switch_status";
    /**
     * The X and Y positions are stored as two separate int entries, written by setLastX and
     * setLastY and read without an explicit default.
     */
    private static final String lastXKey = "fw_last_x";
    private static final String lastYKey = "fw_last_y";

    private static final String gameSwitchStatusKey = "fw_game_switch_status";

    /**
     * This key holds an int, not a boolean. PrivacyInstrumentation treats only the value 1 as
     * agreed.
     */
    private static final String isAgreeDoneKey = "is_agree_done";

    private static final String jyOrderStatusArrKey = "JY_ORDER_STATUS_ARR";

    //(1)随机用户名
    private static final String randomUserNameKey = "random_user_name";
    //(2)随机密码
    private static final String randomUserPwdKey = "random_user_pwd";

    //(3)是否是sdk第一次激活
    private static final String sdkFirstActiveKey = "sdk_first_active";

    //(4)存储状态
    private static final String userStoreWhereKey = "user_store_where";

    //(5)更新地址
    private static final String updateApkPathKey = "update_apk_path";

    //(6)更新apk版本
    private static final String updateApkVersionKey = "update_apk_version";

    //(7)用户登录记录
    private static final String userRecordKey = "user_record";

    //（8）上次登录信息
    private static final String userLastLoginKey = "user_last_login";

    /**
     * Defaults to true when nothing is stored, unlike isSwitchStatus, which uses the store's
     * one-argument getter.
     */
    public static boolean isGameSwitchStatus() {
        return prefs.getBoolean(gameSwitchStatusKey, true);
    }

    /**
     * Must run before any prefs-backed method. It also passes the context to
     * AppContextHolder.init, so the holder is set up at the same point as the store.
     */
    public static void initPrefs(Context context) {
        prefs = PrefsStore.getInstance(context, prefsName);
        AppContextHolder.init(context);
    }

    public static void setLastY(int lastY) {
        prefs.putInt(lastYKey, lastY);
    }

    /**
     * Pass 1 to mark the agreement as accepted. Any other value keeps PrivacyInstrumentation
     * redirecting to the privacy activity, unless SdkState lets the launch through first.
     */
    public static void setAgreeDone(int status) {
        prefs.putInt(isAgreeDoneKey, status);
    }

    public static void setUserStoreWhere(int where) {
        prefs.putInt(userStoreWhereKey, where);
    }

    public static int getLastX() {
        return prefs.getInt(lastXKey);
    }

    public static void setSdkFirstActive(boolean isFirst) {
        prefs.putBoolean(sdkFirstActiveKey, isFirst);
    }

    public static int getLastY() {
        return prefs.getInt(lastYKey);
    }

    /**
     * Uses the store's default for a missing key, whereas isGameSwitchStatus forces true.
     */
    public static boolean isSwitchStatus() {
        return prefs.getBoolean(switchStatusKey);
    }

    /**
     * Only the CipherUtils output is stored, and getRandomUserName decrypts it, so writer and
     * reader depend on the same cipher behaviour.
     */
    public static void setRandomUserName(String name) {
        String encrypt = CipherUtils.encrypt(name);
        prefs.putString(randomUserNameKey, encrypt);
    }

    public static void setRandomUserPwd(String pwd) {
        String encrypt = CipherUtils.encrypt(pwd);
        prefs.putString(randomUserPwdKey, encrypt);
    }

    /**
     * Stored as given, without encryption, unlike the name, password, update path, update version
     * and last-login values.
     */
    public static void setUserRecord(String data) {
        prefs.putString(userRecordKey, data);
    }

    /**
     * Reverses setRandomUserName. The result for a key that was never written depends on
     * PrefsStore.getString and CipherUtils.decrypt.
     */
    public static String getRandomUserName() {
        String encrypted = prefs.getString(randomUserNameKey);
        return CipherUtils.decrypt(encrypted);
    }

    public static String getRandomUserPwd() {
        String encrypted = prefs.getString(randomUserPwdKey);
        return CipherUtils.decrypt(encrypted);
    }

    public static void setUpdateApkVersion(String version) {
        String encrypt = CipherUtils.encrypt(version);
        prefs.putString(updateApkVersionKey, encrypt);
    }

    /**
     * Reads true until setSdkFirstActive stores a value, so a fresh install counts as a first
     * activation.
     */
    public static boolean isSdkFirstActive() {
        return prefs.getBoolean(sdkFirstActiveKey, true);
    }

    public static void setUpdateApkPath(String path) {
        String encrypt = CipherUtils.encrypt(path);
        prefs.putString(updateApkPathKey, encrypt);
    }

    /**
     * Encrypted like the random credentials; getUserLastLogin reverses it.
     */
    public static void setUserLastLogin(String data) {
        String encrypted = CipherUtils.encrypt(data);
        prefs.putString(userLastLoginKey, encrypted);
    }

    public static String getUpdateApkVersion() {
        String encrypted = prefs.getString(updateApkVersionKey);
        return CipherUtils.decrypt(encrypted);
    }

    public static String getUpdateApkPath() {
        String encrypted = prefs.getString(updateApkPathKey);
        return CipherUtils.decrypt(encrypted);
    }

    public static String getUserLastLogin() {
        String encrypted = prefs.getString(userLastLoginKey);
        return CipherUtils.decrypt(encrypted);
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static int getUserStoreWhere() {
        return prefs.getInt(userStoreWhereKey, 0);
    }

    /**
     * Reads the in-memory flag set by setSwitchLoaded, not the persisted switch status, so it
     * starts as false in every new process.
     */
    public static boolean isSwitchLoaded() {
        return switchLoaded;
    }

    public static String getUserRecord() {
        return prefs.getString(userRecordKey);
    }

    /**
     * Returns 0 until setAgreeDone writes a value. The stored int survives clearState and
     * resetAll, because both touch only static fields.
     */
    public static int getAgreeDone() {
        return prefs.getInt(isAgreeDoneKey, 0);
    }

    public static void setSwitchStatus(boolean status) {
        prefs.putBoolean(switchStatusKey, status);
    }

    public static void setGameSwitchStatus(boolean status) {
        prefs.putBoolean(gameSwitchStatusKey, status);
    }

    /**
     * Clears the logged-in session: user name, uid, token, the privacy-shown flag, pay and game
     * URLs, app key, account name, access token and order number. Game, product, host and sign
     * settings stay, and so do all persisted values.
     */
    public static void clearState() {
        uid = null;
        userName = null;
        token = null;
        privacyShown = false;
        payUrl = null;
        appKey = null;
        gameUrl = null;
        accountName = null;
        accessToken = null;
        orderNo = null;
    }

    /**
     * None of these fields is persisted. Each starts as null or false in a new process and changes
     * only through its setter or the two clear methods.
     */
    private static String gameId;
    private static String productId;
    private static String parentMid;
    private static String mid;
    private static String sdkVersion;
    private static String userName;
    private static String uid;
    private static String token;
    private static boolean privacyShown;
    private static String gameUrl;
    private static String paymentUrl;
    private static String downloadPath;
    private static String configUrl;
    private static String privacyUrl;
    private static String agreementUrl;
    private static String appVersion;
    private static String serverHost;
    private static String apiHost;
    private static String accessToken;
    private static String apiKey;
    private static String gameName;
    private static String payChannel;
    private static String orderId;
    private static String orderNo;
    private static String payUrl;
    private static String appKey;
    private static String updateVersion;
    private static String updateUrl;
    private static String updateMessage;
    private static String secretKey;
    private static String channelId;
    private static String clientId;
    private static String userAccount;
    private static String loginRecord;
    private static String reserveCode;
    private static String loginUrl;
    private static String loginToken;
    private static String signSalt;
    private static String accountName;
    private static String shareUrl;


    /**
     * These in-memory flags have setters only. Neither clearState nor resetAll resets them.
     */
    private static boolean sdkReady;
    private static boolean switchLoaded;

    /**
     * Public, so it can be written directly as well as through setSessionId. Only resetAll nulls
     * it.
     */
    public static String sessionId;

    /**
     * Nulls most static settings, including the game, product, channel, update, login and key
     * values, the sign salt and sessionId, and sets privacyShown to false. It leaves gameUrl,
     * accountName, accessToken, orderNo, paymentUrl, the host, URL and version fields, the two
     * flags and every persisted value; clearState covers the first four of these.
     */
    public static void resetAll() {
        gameId = null;
        signSalt = null;
        productId = null;
        parentMid = null;
        mid = null;
        sdkVersion = null;
        userName = null;
        uid = null;
        token = null;
        privacyShown = false;
        payUrl = null;
        appKey = null;
        gameName = null;
        clientId = null;
        userAccount = null;
        orderId = null;
        payChannel = null;
        shareUrl = null;
        channelId = null;
        updateUrl = null;
        updateVersion = null;
        updateMessage = null;
        loginUrl = null;
        loginToken = null;
        secretKey = null;
        sessionId = null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        SdkConfig.sessionId = sessionId;
    }

    public static boolean isPrivacyShown() {
        return privacyShown;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    /**
     * resetAll nulls this value, but clearState does not.
     */
    public static void setLoginToken(String loginToken) {
        SdkConfig.loginToken = loginToken;
    }

    public static String getLoginUrl() {
        return loginUrl;
    }

    public static void setLoginUrl(String loginUrl) {
        SdkConfig.loginUrl = loginUrl;
    }

    /**
     * Kept only in memory, apart from the persisted user record. Neither clear method resets it.
     */
    public static void setLoginRecord(String loginRecord) {
        SdkConfig.loginRecord = loginRecord;
    }

    public static String getLoginRecord() {
        return loginRecord;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setSdkVersion(String sdkVersion) {
        SdkConfig.sdkVersion = sdkVersion;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String gameId) {
        SdkConfig.gameId = gameId;
    }

    public static String getSignSalt() {
        return signSalt;
    }

    /**
     * SdkUtils.signParams appends this value to every signature input, so changing it changes
     * every signature the SDK produces.
     */
    public static void setSignSalt(String signSalt) {
        SdkConfig.signSalt = signSalt;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProductId(String productId) {
        SdkConfig.productId = productId;
    }

    public static String getParentMid() {
        return parentMid;
    }

    public static void setParentMid(String parentMid) {
        SdkConfig.parentMid = parentMid;
    }

    public static String getMid() {
        return mid;
    }

    public static void setMid(String mid) {
        SdkConfig.mid = mid;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        SdkConfig.userName = userName;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        SdkConfig.uid = uid;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        SdkConfig.token = token;
    }

    /**
     * Both clearState and resetAll set this back to false.
     */
    public static void setPrivacyShown(boolean shown) {
        SdkConfig.privacyShown = shown;
    }

    public static String getGameUrl() {
        return gameUrl;
    }

    public static void setGameUrl(String gameUrl) {
        SdkConfig.gameUrl = gameUrl;
    }

    public static String getPaymentUrl() {
        return paymentUrl;
    }

    public static void setPaymentUrl(String paymentUrl) {
        SdkConfig.paymentUrl = paymentUrl;
    }

    public static String getDownloadPath() {
        return downloadPath;
    }

    public static void setDownloadPath(String downloadPath) {
        SdkConfig.downloadPath = downloadPath;
    }

    public static String getConfigUrl() {
        return configUrl;
    }

    /**
     * Returns a fixed built-in string when apiKey is null or empty, so setApiKey("") reads back as
     * the fallback.
     */
    public static String getApiKeyOrDefault() {
        return (apiKey != null && !apiKey.isEmpty()) ? apiKey : "xxxxxxxxxx";
    }

    public static void setAgreementUrl(String url) {
        SdkConfig.agreementUrl = url;
    }

    public static void setPrivacyUrl(String url) {
        SdkConfig.privacyUrl = url;
    }

    /**
     * Checks three sources in order: a non-empty URL held by SdkState, then the value from
     * setAgreementUrl, then a built-in address. TextUtils.isEmpty treats null and "" alike, so
     * setAgreementUrl("") also falls through to the built-in address.
     */
    public static String getAgreementUrl() {
        if (!TextUtils.isEmpty(SdkState.getInstance().getAgreementUrl())) {
            return SdkState.getInstance().getAgreementUrl();
        }
        return TextUtils.isEmpty(agreementUrl) ? "https://res.example//web/privacy/sx_agreement.html" : agreementUrl;
    }

    /**
     * Uses the same precedence as getAgreementUrl, with setPrivacyUrl as the middle source.
     */
    public static String getPrivacyUrl() {
        if (!TextUtils.isEmpty(SdkState.getInstance().getPrivacyUrl())) {
            return SdkState.getInstance().getPrivacyUrl();
        }
        return TextUtils.isEmpty(privacyUrl) ? "https://res.example//web/privacy/sx_privacy.html" : privacyUrl;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String appVersion) {
        SdkConfig.appVersion = appVersion;
    }

    public static String getServerHost() {
        return serverHost;
    }

    public static void setServerHost(String serverHost) {
        SdkConfig.serverHost = serverHost;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static void setApiHost(String apiHost) {
        SdkConfig.apiHost = apiHost;
    }

    public static String getPayUrl() {
        return payUrl;
    }

    public static void setPayUrl(String payUrl) {
        SdkConfig.payUrl = payUrl;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        SdkConfig.appKey = appKey;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * This flag is only held in memory; nothing here reads it back except isSdkReady.
     */
    public static void setSdkReady(boolean ready) {
        SdkConfig.sdkReady = ready;
    }

    public static void setSwitchLoaded(boolean loaded) {
        SdkConfig.switchLoaded = loaded;
    }

    /**
     * Persisted, like setLastY, so the position survives process restarts and both clear methods.
     */
    public static void setLastX(int x) {
        prefs.putInt(lastXKey, x);
    }

    public static String getGameName() {
        return gameName;
    }

    public static void setGameName(String gameName) {
        SdkConfig.gameName = gameName;
    }

    public static String getPayChannel() {
        return payChannel;
    }

    public static void setPayChannel(String payChannel) {
        SdkConfig.payChannel = payChannel;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        SdkConfig.orderId = orderId;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    /**
     * clearState nulls orderNo, while resetAll nulls orderId instead; a maintainer clearing orders
     * must call the matching method.
     */
    public static void setOrderNo(String orderNo) {
        SdkConfig.orderNo = orderNo;
    }

    public static String getUpdateVersion() {
        return updateVersion;
    }

    public static void setUpdateVersion(String updateVersion) {
        SdkConfig.updateVersion = updateVersion;
    }

    public static String getUpdateUrl() {
        return updateUrl;
    }

    public static void setUpdateUrl(String updateUrl) {
        SdkConfig.updateUrl = updateUrl;
    }

    public static String getUpdateMessage() {
        return updateMessage;
    }

    public static void setUpdateMessage(String updateMessage) {
        SdkConfig.updateMessage = updateMessage;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String channelId) {
        SdkConfig.channelId = channelId;
    }

    public static void setAccountName(String name) {
        SdkConfig.accountName = name;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        SdkConfig.accessToken = accessToken;
    }

    /**
     * An empty key set here reads back through getApiKeyOrDefault as unset.
     */
    public static void setApiKey(String apiKey) {
        SdkConfig.apiKey = apiKey;
    }

    public static String getReserveCode() {
        return reserveCode;
    }

    public static void setReserveCode(String reserveCode) {
        SdkConfig.reserveCode = reserveCode;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String shareUrl) {
        SdkConfig.shareUrl = shareUrl;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String clientId) {
        SdkConfig.clientId = clientId;
    }

    public static String getUserAccount() {
        return userAccount;
    }

    public static void setUserAccount(String userAccount) {
        SdkConfig.userAccount = userAccount;
    }

    /**
     * resetAll nulls this value, but clearState does not.
     */
    public static void setSecretKey(String secretKey) {
        SdkConfig.secretKey = secretKey;
    }
}
