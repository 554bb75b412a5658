/*
 * Holds a game role as plain mutable properties. SubmitDataRunnable fills them from the game's
 * JSON, and they are read back when the role is reported. toString renders the nine role fields as
 * JSON text and leaves out dataType, which BaseAdapter.submitGameRoleInfo shows separately beside
 * that text.
 */
package com.mirero.msdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's current role, saved by submitGameData (and pay), reported to the SDK's server and the channel.
 */
public final class GameRoleInfo {
    private String role_id;
    private String role_name;
    /**
     * The only numeric field. SubmitDataRunnable stores 0 here when the game gives no level.
     */
    private int role_level;
    private String server_id;
    private String server_name;
    /**
     * role_vip, role_createtime, role_balance and role_partyname have setters but no getters, so
     * toString is the only way their values leave this class.
     */
    private String role_vip;
    private String role_createtime;
    private String role_balance;
    private String role_partyname;
    /**
     * The report type from the game's submit call. It is not part of toString's JSON.
     */
    private String dataType;

    public String getRole_id() {
        return this.role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return this.role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return this.role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return this.server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return this.server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_vip(String role_vip) {
        this.role_vip = role_vip;
    }

    public void setRole_createtime(String role_createtime) {
        this.role_createtime = role_createtime;
    }

    public void setRole_balance(String role_balance) {
        this.role_balance = role_balance;
    }

    public void setRole_partyname(String role_partyname) {
        this.role_partyname = role_partyname;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * The role as a JSON object's text, sent as role_info.
     */
    @Override
    public String toString() {
        // JSONObject.put with a null value removes the key, so string fields never set are left
        // out of the JSON rather than written as null.
        JSONObject json = new JSONObject();
        try {
            json.put("role_id", this.role_id);
            json.put("role_name", this.role_name);
            // Always written, since an int field defaults to 0 when never set.
            json.put("role_level", this.role_level);
            json.put("server_id", this.server_id);
            json.put("server_name", this.server_name);
            json.put("role_vip", this.role_vip);
            json.put("role_createtime", this.role_createtime);
            json.put("role_balance", this.role_balance);
            json.put("role_partyname", this.role_partyname);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here
        }
        return json.toString();
    }
}
