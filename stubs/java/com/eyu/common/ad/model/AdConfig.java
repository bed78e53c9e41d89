/*
 * Stand-in for the Eyu ad SDK's settings: what the game configures the SDK with.
 */
package com.eyu.common.ad.model;

public class AdConfig {
    private String mAdPlaceConfig;
    private String mAdKeyConfig;
    private String mAdGroupConfig;
    private boolean mReportEvent;
    private String mTtClientId;
    private String mAppName;

    public void setAdPlaceConfigStr(String config) {
        mAdPlaceConfig = config;
    }

    public void setAdKeyConfigStr(String config) {
        mAdKeyConfig = config;
    }

    public void setAdGroupConfigStr(String config) {
        mAdGroupConfig = config;
    }

    public void setReportEvent(boolean reportEvent) {
        mReportEvent = reportEvent;
    }

    public void setTtClientId(String ttClientId) {
        mTtClientId = ttClientId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    @Override
    public String toString() {
        return "appName=" + mAppName + " ttClientId=" + mTtClientId + " reportEvent=" + mReportEvent
                + " places=" + mAdPlaceConfig + " keys=" + mAdKeyConfig + " groups=" + mAdGroupConfig;
    }
}
