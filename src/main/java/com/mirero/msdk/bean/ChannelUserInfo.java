package com.mirero.msdk.bean;

/**
 * The signed-in user's id at the channel, next to the SDK's uid.
 */
public final class ChannelUserInfo {
    private final String uid;
    private final String channelUid;

    public ChannelUserInfo(String uid, String channelUid) {
        this.uid = uid;
        this.channelUid = channelUid;
    }

    public String getUid() {
        return this.uid;
    }

    public String getChannelUid() {
        return this.channelUid;
    }
}
