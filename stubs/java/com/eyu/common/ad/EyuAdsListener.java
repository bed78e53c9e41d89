/*
 * Stand-in for the Eyu ad SDK's listener: the callbacks it reports, by ad tag and place id.
 */
package com.eyu.common.ad;

public interface EyuAdsListener {
    void onAdLoaded(String tag, String id);

    void onAdLoadFailed(String tag, String id, int errorCode);

    void onAdReward(String tag, String id);

    void onAdClicked(String tag, String id);

    void onDefaultNativeAdClicked();

    void onImpression(String tag, String id);

    void onAdShowed(String tag, String id);

    void onAdClosed(String tag, String id);
}
