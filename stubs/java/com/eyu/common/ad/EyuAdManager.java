/*
 * Stand-in for the Eyu ad SDK: no ad network. config shows its settings in the log under the tag
 * "EyuAdManager" and starts the Pangle stand-in. Every show request is filled with one ad, drawn
 * as a plain coloured placeholder, and reports loaded and showed to the listener; a full-screen
 * ad then reports reward (reward ads only) and, once the main looper runs on, closed.
 */
package com.eyu.common.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eyu.common.ad.model.AdConfig;

public class EyuAdManager {
    private static final String TAG = "EyuAdManager";
    private static EyuAdManager _ins;
    private EyuAdsListener mListener;
    private TTAdManager mTtAdManager;

    public static EyuAdManager getInstance() {
        if (_ins == null)
            _ins = new EyuAdManager();
        return _ins;
    }

    public void config(Activity activity, AdConfig config, EyuAdsListener listener) {
        Log.i(TAG, "config " + config);
        mListener = listener;
        mTtAdManager = new TTAdManager();
    }

    public TTAdManager getTtAdManager() {
        return mTtAdManager;
    }

    public void showRewardedVideoAd(Activity activity, String placeId) {
        showFullScreenAd(activity, "rewardAd", placeId, Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void showInterstitialAd(Activity activity, String placeId) {
        showFullScreenAd(activity, "interstitialAd", placeId, Color.rgb(0x6A, 0x1B, 0x9A));
    }

    public void showNativeAd(Activity activity, ViewGroup container, String placeId) {
        mListener.onAdLoaded("nativeAd", placeId);
        container.removeAllViews();
        container.addView(TTNativeExpressAd.placeholder(activity, "Native ad " + placeId, Color.rgb(0x15, 0x65, 0xC0)),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListener.onAdShowed("nativeAd", placeId);
    }

    private void showFullScreenAd(Activity activity, final String tag, final String placeId, int color) {
        mListener.onAdLoaded(tag, placeId);
        final View ad = TTNativeExpressAd.placeholder(activity, tag + " " + placeId, color);
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onAdShowed(tag, placeId);
        if ("rewardAd".equals(tag)) mListener.onAdReward(tag, placeId);
        // The viewer closes the ad once it has played.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) ad.getParent()).removeView(ad);
                mListener.onAdClosed(tag, placeId);
            }
        });
    }

    public void resume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public void pause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public void destroyCurrent(Activity activity) {
        Log.i(TAG, "destroyCurrent");
    }
}
