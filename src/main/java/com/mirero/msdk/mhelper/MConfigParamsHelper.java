package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.util.WDLogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's configuration, read from assets/wd_msdk_config (key=value lines): the SDK name, the game
 * and channel ids, the SDK server's address and the wd_* params.
 */
public final class MConfigParamsHelper {
    private static final String CONFIG_FILE = "wd_msdk_config";
    private static MConfigParamsHelper instance;
    private final Properties config = new Properties();

    public static MConfigParamsHelper getInstance() {
        if (instance == null) {
            instance = new MConfigParamsHelper();
        }
        return instance;
    }

    /**
     * Reads the config file; false when it is missing, unreadable or names no SDK.
     */
    public boolean setMConfig(Activity activity) {
        this.config.clear();
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            this.config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            WDLogUtils.e("读取" + CONFIG_FILE + "失败: " + e.getMessage());
            return false;
        }
        return !getSDKName().isEmpty();
    }

    public String getSDKParam(String key) {
        return this.config.getProperty(key);
    }

    public String getSDKName() {
        return this.config.getProperty("sdk_name", "").trim();
    }

    public String getGameID() {
        return this.config.getProperty("game_id", "");
    }

    public String getChannelID() {
        return this.config.getProperty("channel_id", "");
    }

    public String getServerUrl() {
        return this.config.getProperty("server_url", "");
    }
}
