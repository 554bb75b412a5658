package org.cocos2dx.javascript;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in a directory under external storage (the SD card), e.g. VEGA_CONFIG/VEGA_DEVICE_ID.txt.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * The file's text read as UTF-8, or "" when it is missing or cannot be read.
     */
    public static String ReadFromSDCardFile(String directory, String fileName) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), directory), fileName);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "read " + file + " failed", e);
            return "";
        }
    }

    /**
     * Writes content in the given charset, appended to the file when isAppend is true; the directory
     * is made when missing.
     */
    public static void writeToSDCardFile(String directory, String fileName, String content, String encoding, boolean isAppend) {
        File dir = new File(Environment.getExternalStorageDirectory(), directory);
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file, isAppend)) {
            out.write(content.getBytes(encoding));
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed", e);
        }
    }
}
