/*
 * Returns a persistent device id. It looks for a saved id first in a text file under VEGA_CONFIG,
 * then in SharedPreferences. Failing both, it builds one from ANDROID_ID (or the build serial)
 * plus build-field digits and stores its MD5. Each save writes to one store only, so a freshly
 * produced id goes to SharedPreferences and is copied to the file on the next getDeviceId call.
 * getDeviceId sets the static context that all other methods use, so it must be called first.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIdUtils {
    public static Context mContext;

    /**
     * Overwritten with the stored id whenever one is found, and returned only on that path.
     */
    private static String mLocalDeviceId = "DEVICE_ID_UNKNOWN";

    private static final String FILE_DIR = "VEGA_CONFIG";
    private static final String FILE_NAME = "VEGA_DEVICE_ID";
    // sp
    private static final String KEY = "DEVICE_ID";

    public static String getDeviceId(Context context)
    {
        mContext = context;
        // The file is checked first, so it wins over SharedPreferences when both hold an id.
        if (checkLocalStorageStatus())
        {
            return mLocalDeviceId;
        }
        return produceDeviceId();
    }

    private static boolean checkLocalStorageStatus()
    {
        if (checkLocalSDInfo())
        {
            mLocalDeviceId = readLocalSDInfo();
            return true;
        }
        else if (checkLocalSpInfo())
        {
            mLocalDeviceId = readLocalSpInfo();
            // SharedPreferences now holds an id, so this save writes only the file, and only if
            // the file is still empty.
            saveDeviceIdToLocal(mLocalDeviceId);
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void saveDeviceIdToLocal(String id)
    {
        // Fills SharedPreferences when it has no id; otherwise fills the file when that is empty
        // or missing. If both already hold ids, nothing is written.
        if (!checkLocalSpInfo())
        {
            SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(KEY, id);
            edit.commit();
        }
        else if (!checkLocalSDInfo())
        {
            FileUtil.writeToSDCardFile(FILE_DIR, FILE_NAME + ".txt", id,"UTF-8",true);
        }
    }
    public static boolean checkLocalSpInfo()
    {

        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String deviceStr =  sp.getString(KEY, "");
        if (TextUtils.isEmpty(deviceStr))
        {
            return false;
        }
        else
        {
            return  true;
        }
    }

    public static boolean checkLocalSDInfo()
    {

        String deviceStr = FileUtil.ReadFromSDCardFile(FILE_DIR, FILE_NAME + ".txt");
        if (TextUtils.isEmpty(deviceStr))
        {
            return  false;
        }
        else
        {
            return  true;
        }
    }

    public static String readLocalSpInfo()
    {

        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String deviceStr =  sp.getString(KEY, "");

        return deviceStr;
    }

    public static String readLocalSDInfo()
    {
        String deviceStr = FileUtil.ReadFromSDCardFile(FILE_DIR, FILE_NAME + ".txt");
        return deviceStr;
    }

    public static String produceDeviceId()
    {
        String deviceId = "DEVICE_ID_UNKNOWN";
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try
        {
            if (TextUtils.isEmpty(androidId))
            {

                // Used when ANDROID_ID is null or empty.
                deviceId = Build.SERIAL;
            }
            else
            {
                // Appends thirteen digits, each a field length modulo 10; for example, BRAND
                // "google" (6 letters) contributes 6. A null field throws here, and the catch
                // falls back to "DEVICE_ID_UNKNOWN".
                deviceId = androidId +
                        (Build.BOARD.length() % 10) +
                        (Build.BRAND.length() % 10) +
                        (Build.CPU_ABI.length() % 10) +
                        (Build.DEVICE.length() % 10) +
                        (Build.DISPLAY.length() % 10) +
                        (Build.HOST.length() % 10) +
                        (Build.ID.length() % 10) +
                        (Build.MANUFACTURER.length() % 10) +
                        (Build.MODEL.length() % 10) +
                        (Build.PRODUCT.length() % 10) +
                        (Build.TAGS.length() % 10) +
                        (Build.TYPE.length() % 10) +
                        (Build.USER.length() % 10); //13 位
            }
        }
        catch (Exception e)
        {
            deviceId = "DEVICE_ID_UNKNOWN";
            e.printStackTrace();

        }

        // The hashed value, not the raw id, is what gets stored, so later calls read back this
        // same hash.
        saveDeviceIdToLocal(Md5Utils.md5(deviceId));

        return Md5Utils.md5(deviceId);

    }
}
