/*
 * Keeps one banner express ad loaded and placed in the activity's banner container, while show and
 * hide control its visibility. loadAd requests one ad. When it arrives, the previous ad is
 * released, the new one is rendered, and a successful render swaps its view into the container.
 * _show records the last show or hide request, so an ad that finishes loading after show() is
 * shown. Load and render failures release the current ad, and the next show() with no ad held
 * starts a new load.
 */
package com.alveLor.match3.ad;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eyu.common.ad.EyuAdManager;
import com.alveLor.match3.MainActivity;
import com.alveLor.match3.config.AdConfig;

import java.util.List;

public class TTBanner {
    private TTNativeExpressAd mTTAd;
    /**
     * Default slot id, replaced in the constructor when the game config supplies one.
     */
    private String codeId = "945427094";
    private RelativeLayout mExpressContainer;
    private Boolean _show;

    public TTBanner() {

        if (AdConfig.getInstance().TTBanner != null) codeId = AdConfig.getInstance().TTBanner;
        _show = false;

        mExpressContainer = MainActivity.getInstance().getBannerViewGroup();
        // Starts hidden with _show false, so a banner that loads before any show() stays in an
        // invisible container.
        hide();
        loadAd();
    }

    public void loadAd() {
        // A new TTAdNative is created for each request from the SDK manager, which relies on
        // AdManager having configured EyuAdManager first.
        TTAdNative mTTAdNative = EyuAdManager.getInstance().getTtAdManager().createAdNative(MainActivity.getInstance());
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(300,80 ) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        //请求Banner模板广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.w("[JAVA][TTBanner]", "加载失败 : " + code + ", " + message);

                destroyAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.w("[JAVA][TTBanner]", "加载成功");
                // Any earlier ad, such as one from a second pending request, is released first.
                destroyAd();
                mTTAd = ads.get(0);
                // 30 * 1000 = 30 000, the interval passed for the banner to slide to a new
                // creative.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();

                // show() re-applies visibility; mTTAd is now set, so it starts no new load.
                if (_show) show();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("[JAVA][TTBanner]", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("[JAVA][TTBanner]", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("[JAVA][TTBanner]", "渲染失败:" + msg + " code:" + code);
                destroyAd();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("[JAVA][TTBanner]", "渲染成功");
                // Clearing first keeps only one banner view in the container at a time.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);


            }
        });

    }

    public void show() {
        mExpressContainer.setVisibility(View.VISIBLE);
        _show = true;
        // A load starts only when no ad is held.
        if (mTTAd == null) {
            loadAd();
        }
    }

    public void hide() {
        mExpressContainer.setVisibility(View.INVISIBLE);
        _show = false;
    }

    private void destroyAd() {
        if (mTTAd != null) {
            // The container is cleared as well, so no view of a destroyed ad stays on screen.
            mExpressContainer.removeAllViews();
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    public void onDestroy(){
        if (mTTAd != null) mTTAd.destroy();
    }
}
