/*
 * Stand-in for the Pangle ad SDK's ad loader: no ad network, so every banner and interstitial
 * request is filled at once with one placeholder ad, in its own colour.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load("Banner ad", Color.rgb(0xBF, 0x36, 0x0C), slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load("Static interstitial ad", Color.rgb(0x00, 0x69, 0x5C), slot, listener);
    }

    private void load(String kind, int color, AdSlot slot, NativeExpressAdListener listener) {
        Log.i("TTAdNative", "load " + kind + " " + slot.codeId);
        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, kind + " " + slot.codeId, color, slot)));
    }
}
