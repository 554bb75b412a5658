/*
 * Reads the app's version name and the active network's DNS servers. Either one comes back as an
 * empty string when it cannot be read.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;

/**
 * The app's version name and the DNS servers of the current network.
 */
public final class AppVersionUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
            // Any lookup failure is logged and becomes an empty string instead of propagating.
            return "";
        }
    }

    /** The active network's DNS servers, comma separated; empty when unknown. */
    public static String getDns(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each step stops at null: no service or no active network leaves properties null and the
        // result empty.
        Network network = manager == null ? null : manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        StringBuilder dns = new StringBuilder();
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                // A comma goes before every address but the first, so two servers give "a,b" with
                // no trailing comma.
                dns.append(dns.length() == 0 ? "" : ",").append(address.getHostAddress());
            }
        }
        return dns.toString();
    }
}
