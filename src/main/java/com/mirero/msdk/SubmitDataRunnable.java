/*
 * When run, parses the game's JSON role data and writes each field into the role object returned
 * by SaveLocalHelper.getUsGameRoleInfo. It then tags that object with the report type and passes
 * it to the adapter's submitGameRoleInfo. Any exception ends the run with a log entry, and nothing
 * is submitted.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

import org.json.JSONObject;

/**
 * Puts the game's role data and its report type into the saved role, then hands it to the adapter.
 */
final class SubmitDataRunnable implements Runnable {
    final MSDK msdk;
    final String type;
    final String data;
    final Activity activity;

    SubmitDataRunnable(MSDK msdk, String type, String data, Activity activity) {
        this.msdk = msdk;
        this.type = type;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Invalid JSON throws JSONException here, before any field is written.
            JSONObject json = new JSONObject(this.data);
            // If no role is saved, the first setter throws, and the catch below drops the
            // submission.
            GameRoleInfo roleInfo = SaveLocalHelper.getInstance().getUsGameRoleInfo();
            // optString returns an empty string for a missing key, so an absent field overwrites
            // any earlier value with empty text.
            roleInfo.setRole_id(json.optString("role_id"));
            roleInfo.setRole_name(json.optString("role_name"));
            String level = json.optString("role_level");
            // "35" becomes 35, and an empty or missing level becomes 0. A value such as "12a"
            // makes parseInt throw, which drops the submission but keeps role_id and role_name,
            // since they are already written.
            roleInfo.setRole_level(TextUtils.isEmpty(level) ? 0 : Integer.parseInt(level));
            roleInfo.setServer_id(json.optString("server_id"));
            roleInfo.setServer_name(json.optString("server_name"));
            roleInfo.setRole_vip(json.optString("role_vip"));
            roleInfo.setRole_createtime(json.optString("role_createtime"));
            roleInfo.setRole_balance(json.optString("role_balance"));
            roleInfo.setRole_partyname(json.optString("role_partyname"));
            roleInfo.setDataType(this.type);
            // The adapter receives the role only after every field has parsed.
            this.msdk._adapter.submitGameRoleInfo(this.activity, roleInfo);
        } catch (Exception e) {
            WDLogUtils.e("submitGameData exception=" + e.getMessage(), e);
        }
    }
}
