package com.mirero.msdk.resource.util;

import android.content.Context;

import com.mirero.msdk.mhelper.SaveLocalHelper;

/**
 * The SDK's strings by name from the app's resources (res/values/msdk_strings.xml).
 */
public final class ResourceStrings {

    public static String getString(String name) {
        Context context = SaveLocalHelper.getInstance().getMSDKApplicationContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
