/*
 * Checks whether the main expansion file exists in the app's OBB directory. For version 3 and
 * package a.b, the name is main.3.a.b.obb.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import java.io.File;

public class ObbUtils {
    /**
     * 检测obb文件是否存在
     */
    public static boolean isObbExists(Context activity, int obbVersion) {
        String obbFileName = "main." + obbVersion + "." + activity.getPackageName() + ".obb";
        String obbPath = activity.getObbDir() + "/" + obbFileName;
        File obbFile = new File(obbPath);
        if (obbFile.exists()) {
            return true;
        }
        return false;
    }
}
