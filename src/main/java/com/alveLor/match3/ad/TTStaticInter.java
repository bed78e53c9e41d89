/*
 * Loads one interstitial express ad and shows it on demand, reporting each step to the script and
 * to AdManager. loadAd requests an ad sized to the full screen width and half its height. When it
 * arrives, the old ad is released, the new one is kept and reported as loaded, and it is rendered
 * at once only if a show() is pending. A successful render opens the interstitial and reports
 * showed, then reward. Dismissal, click or render failure each call hide, which releases the ad,
 * then load a fresh one and report closed; a load error starts another load at once.
 */
package com.alveLor.match3.ad;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eyu.common.ad.EyuAdManager;
import com.alveLor.match3.MainActivity;
import com.alveLor.match3.config.AdConfig;
import com.alveLor.match3.worker.SdkWorker;

import java.util.List;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class TTStaticInter {
    private TTNativeExpressAd mTTAd;
    /**
     * Default slot id, replaced in the constructor when the game config supplies one.
     */
    private String codeId = "945427062";
    private Boolean _show;

    public TTStaticInter() {
        if (AdConfig.getInstance().TTStaticInter != null) codeId = AdConfig.getInstance().TTStaticInter;
        // hide() also sets _show to false. The load callback unboxes _show, so leaving it null
        // would throw there.
        hide();
        loadAd();
    }

    public void loadAd() {
        // Screen size is read on each load, so the requested slot follows the current display; a
        // 1080x1920 screen asks for 1080 x 960.
        Display display = ((WindowManager) MainActivity.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        TTAdNative mTTAdNative = EyuAdManager.getInstance().getTtAdManager().createAdNative(MainActivity.getInstance());
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(screen.x,screen.y * 0.5f ) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        //请求插屏模板广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.w("[JAVA][TTStaticInter]", "加载失败 : " + code + ", " + message);
                // Retries at once by starting a new request.
                loadAd();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Any ad held from an earlier load is released before the first ad of the list is
                // kept.
                destroyAd();
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                Log.w("[JAVA][TTStaticInter]", "加载成功");
                onStaticInterLoaded();

                // Without a pending show(), rendering waits until show() is called. The
                // render-success callback is what opens the ad.
                if (_show) mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Log.d("[JAVA][TTStaticInter]", "广告被点击");

                // hide() clears _show and destroys the current ad. A fresh ad is then loaded, and
                // the script gets the close message.
                hide();
                loadAd();
                AdManager.getInstance().onClosed();
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("[JAVA][TTStaticInter]", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("[JAVA][TTStaticInter]", "渲染失败:" + msg + " code:" + code);
                hide();
                loadAd();

                AdManager.getInstance().onClosed();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("[JAVA][TTStaticInter]", "渲染成功");
                // The interstitial opens only after rendering; the script then receives showed
                // (val 1) followed by reward (val 3).
                mTTAd.showInteractionExpressAd(MainActivity.getInstance());
                onStaticInterShowed();
                AdManager.getInstance().onReward();
            }

            @Override
            public void onAdDismiss() {
                Log.d("[JAVA][TTStaticInter]", "广告关闭");
                hide();
                loadAd();
                AdManager.getInstance().onClosed();
            }
        });

    }

    /**
     * With an ad held, render() leads to onRenderSuccess, which opens it. Without one, the load
     * callback renders the new ad because _show is now true.
     */
    public void show() {
        _show = true;
        if (mTTAd != null) {
            mTTAd.render();
        } else {
            loadAd();
        }
    }

    public void hide() {
        _show = false;
        // Unlike the banner, hiding destroys the ad, so a later show() needs another loaded ad.
        destroyAd();
    }

    private void destroyAd() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    public void onDestroy(){
        destroyAd();
    }

    //report loaded
    public void onStaticInterLoaded() {
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 0);
            msgjson.put("adType", SdkWorker.AD_TYPE_STATIC_INTER);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }

    public void onStaticInterShowed() {
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 1);
            msgjson.put("adType", SdkWorker.AD_TYPE_STATIC_INTER);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }
}
