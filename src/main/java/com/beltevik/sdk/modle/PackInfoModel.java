/*
 * The package's config that IlongSDK.init fetches from the server: the common config (real-name
 * and minor rules), whether a phone must be bound, and the active notice.
 */
package com.beltevik.sdk.modle;

public class PackInfoModel {

    /** The rules every login goes by. */
    public static class CommonConfig {
        /** 1: a real-name check is asked at login and a failed one stops the login. */
        public int force_realname;
        /** 1: minors' play time is limited, so the real-name record is read at login. */
        public int time_limit_minor;
        /** Minutes a minor may play in one session when time_limit_minor is 1. */
        public int minor_play_minutes = 90;
        /** Minutes a guest may play in one session. */
        public int guest_play_minutes = 60;
    }

    private CommonConfig common_config = new CommonConfig();
    /** 1: a normal account with no phone is asked to bind one at login. */
    private int phone_config;
    private Notice active;

    public CommonConfig getCommon_config() {
        return common_config;
    }

    public void setCommon_config(CommonConfig common_config) {
        this.common_config = common_config == null ? new CommonConfig() : common_config;
    }

    public int getPhone_config() {
        return phone_config;
    }

    public void setPhone_config(int phone_config) {
        this.phone_config = phone_config;
    }

    public Notice getActive() {
        return active;
    }

    public void setActive(Notice active) {
        this.active = active;
    }
}
