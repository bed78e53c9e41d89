/*
 * Bridges the game script and the ad SDK. The script asks for an ad by a type string through
 * playAd, and SDK callbacks come back as JSON status messages that are pushed into the script with
 * ConchJNI.RunJS. initSDK must run first: it configures EyuAdManager from the game's AdConfig
 * values, sets _bInit and creates the banner and static-interstitial helpers. Each play, show,
 * hide and lifecycle method logs an error and returns while _bInit is false. One shared instance
 * comes from getInstance, and the helpers call back into it to report close and reward. Each
 * status message carries CommandType COMMANDTYPE_AD_STATUS and a val code: 0 loaded, 1 showed, 2
 * closed, 3 reward, with adType added for load and show.
 */
package com.alveLor.match3.ad;

import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.eyu.common.ad.EyuAdManager;
import com.eyu.common.ad.EyuAdsListener;
import com.eyu.common.ad.model.AdConfig;
import com.alveLor.match3.MainActivity;
import com.alveLor.match3.tools.GameTools;
import com.alveLor.match3.worker.SdkWorker;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    private static AdManager _ins;
    /**
     * A boxed Boolean that starts false and is set true only at the end of initAdConfig; nothing
     * shown here sets it back to false.
     */
    private Boolean _bInit = false;
    /**
     * Both helpers are created by initSDK and set to null by onDestroy.
     */
    private TTBanner _ttBanner;
    private TTStaticInter _ttSInter;

    //singleton
    public static AdManager getInstance() {
        if (_ins == null) {
            _ins = new AdManager();

        }
        return _ins;
    }

    /**
     * Order matters here, because both helper constructors start an ad request through
     * EyuAdManager right away, so the SDK must be configured before they are built.
     */
    public void initSDK() {
        initAdConfig();
        _ttBanner = new TTBanner();
        _ttSInter = new TTStaticInter();
    }
    /**
     * Builds the SDK's AdConfig from the game's own config singleton, which has the same simple
     * name and so is written fully qualified. It then registers one listener that turns SDK
     * callbacks into script messages.
     */
    private void initAdConfig() {
        // 广告配置类初始化
        AdConfig config = new AdConfig();

        // 配置广告位
        config.setAdPlaceConfigStr(com.alveLor.match3.config.AdConfig.getInstance().ad_setting);
        // 配置广告类型
        config.setAdKeyConfigStr(com.alveLor.match3.config.AdConfig.getInstance().ad_key_setting);
        // 配置分组广告加载策略
        config.setAdGroupConfigStr(com.alveLor.match3.config.AdConfig.getInstance().ad_cache_setting);

        // 是否开启事件上报
        config.setReportEvent(true);

        config.setTtClientId(com.alveLor.match3.config.AdConfig.getInstance().TtClientId);

        config.setAppName(GameTools.getAppName(MainActivity.getInstance()));

        // 初始化广告
        EyuAdManager.getInstance().config(MainActivity.getInstance(), config, new EyuAdsListener() {

            @Override
            public void onAdLoaded(String tag, String id) {
                Log.d("IdleAd:","onAdLoaded");
                // Only the rewardAd and interstitialAd tags are forwarded to the script; loads of
                // any other tag are just logged.
                if("rewardAd".equals(tag)) {
                    onLoaded();
                }else if("interstitialAd".equals(tag)) {
                    onInterLoaded();
                }
            }

            // Load failures are not reported to the script.
            @Override
            public void onAdLoadFailed(String tag, String id, int errorCode) {
            }

            @Override
            public void onAdReward(String tag, String id) {
                Log.d("IdleAd:","onAdReward");
                onReward();
            }

            @Override
            public void onAdClicked(String tag, String id) {
            }

            @Override
            public void onDefaultNativeAdClicked() {
            }

            @Override
            public void onImpression(String tag, String id) {

            }

            @Override
            public void onAdShowed(String tag, String id) {
                Log.d("IdleAd::","onAdShowed");
                if("rewardAd".equals(tag)) {
                    onShowed();
                }else if("interstitialAd".equals(tag)) {
                    onInterShowed();
                }
            }

            @Override
            public void onAdClosed(String tag, String id) {
                Log.d("IdleAd:","onAdClosed");
                // Close is reported for any tag and without an adType, so the script cannot tell
                // from this message alone which ad closed.
                onClosed();
            }

        });
        // Set once config returns, whether or not any ad has loaded yet; it only gates the methods
        // below.
        _bInit=true;
    }

    /**
     * Dispatch takes two steps: the type string is mapped to a code, then the code picks the
     * method. A string that matches none of the SdkWorker constants leaves adtype at -1, so
     * nothing happens. Only the native type uses nativePos.
     */
    public void playAd(String type,int nativePos) {
        int adtype = -1;
        switch(type) {
            case SdkWorker.AD_TYPE_REWARD: adtype = 0; break;
            case SdkWorker.AD_TYPE_INTER: adtype = 1; break;
            case SdkWorker.AD_TYPE_NATIVE: adtype = 2; break;
            case SdkWorker.AD_TYPE_STATIC_INTER: adtype = 3; break;
        }

        switch (adtype) {
            case 0: playRewardAd(); break;
            case 1: playInterAd(); break;
            case 2: playNativeAd(nativePos); break;
            case 3: playStaticInterAd();break;
        }
    }

    public void playRewardAd() {
        if (!_bInit) {
            Log.e("IdleAd:", "playAd but ad not init!");
            return;
        }
        EyuAdManager.getInstance().showRewardedVideoAd(MainActivity.getInstance(),com.alveLor.match3.config.AdConfig.getInstance().reward_ad_id);
    }

    public void playInterAd() {
        if (!_bInit) {
            Log.e("IdleAd:", "playInterAd but ad not init!");
            return;
        }

        EyuAdManager.getInstance().showInterstitialAd(MainActivity.getInstance(), com.alveLor.match3.config.AdConfig.getInstance().inter_ad_id);
    }

    public void playNativeAd(int nativePos) {
        if (!_bInit) {
            Log.e("IdleAd:", "showNativeAd but ad not init!");
            return;
        }

        // A nativePos of 0 makes the container invisible, yet the native ad is still requested
        // into it; any other value makes it visible.
        MainActivity.getInstance().getNativeAdViewGroup().setVisibility(nativePos == 0 ? View.INVISIBLE:View.VISIBLE);
        EyuAdManager.getInstance().showNativeAd(MainActivity.getInstance(), MainActivity.getInstance().getNativeAdViewGroup(), com.alveLor.match3.config.AdConfig.getInstance().native_ad_id);
    }

    /**
     * Converts a position in the script's design space (sw by sh) into screen pixels for the
     * native ad container, using the container's current laid-out size. Example with a 1080x1920
     * screen, sw 720, sh 1280, a 600x300 ad, x 30 and y 1200: scw is 0.667, so fx = 240 + 45 =
     * 285. fy = 1200/1280*1920 = 1800, which is clamped to 1920 - 300 = 1620.
     */
    public void setNativeAdOffset(float x,float y,float sw,float sh,int bActive) {
        Display dis = MainActivity.getInstance().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        dis.getSize(screenSize);

        RelativeLayout native_ad = MainActivity.getInstance().getNativeAdViewGroup();
        float adw = native_ad.getWidth();
        float adh = native_ad.getHeight();
        float scw = sw / screenSize.x;

        float fx = (screenSize.x - adw) / 2 + x / scw;
        float fy =  y / sh*screenSize.y;

        // keep the ad vertically inside the screen
        {
            if (fy < 0) fy = 0; else
                if (fy > screenSize.y - adh) fy = screenSize.y - adh;
        }
        native_ad.setX(fx);
        native_ad.setY(fy);
    }

    /**
     * _ttBanner is created in initSDK, once the ad SDK is set up.
     */
    public void showBannerAd() {
        if (!_bInit) {
            Log.e("IdleAd:", "showBannerAd but ad not init!");
            return;
        }
        _ttBanner.show();
    }

    public void hideBannerAd() {
        if (!_bInit) {
            Log.e("IdleAd:", "playAd but ad not init!");
            return;
        }

        // The banner helper only makes its container invisible; the loaded banner is kept for the
        // next show.
        _ttBanner.hide();
    }

    public void playStaticInterAd() {
        if (!_bInit) {
            Log.e("IdleAd:", "playStaticInterAd but ad not init!");
            return;
        }
        _ttSInter.show();
    }

    public void onResume() {
        if (!_bInit) {
            Log.e("IdleAd:", "ad onResume but ad not init!");
            return;
        }

        EyuAdManager.getInstance().resume(MainActivity.getInstance());
    }

    public void onPause() {
        if (!_bInit) {
            Log.e("IdleAd:", "ad onPause but ad not init!");
            return;
        }
        EyuAdManager.getInstance().pause(MainActivity.getInstance());
    }

    public void onDestroy() {
        if(_bInit == false) {
            Log.e("IdleAd:", "ad onDestroy but ad not init!");
            return;
        }
        if (_ttBanner !=null) {
            // Helpers are set to null after release, so a repeated onDestroy skips them.
            _ttBanner.onDestroy();
            _ttBanner = null;
        }
        if (_ttSInter != null) {
            _ttSInter.onDestroy();
            _ttSInter = null;
        }
        EyuAdManager.getInstance().destroyCurrent(MainActivity.getInstance());
    }

    //report loaded
    public void onLoaded() {
        // Sent for the rewardAd tag. The JSON text is wrapped in single quotes inside a
        // platformToGame(...) call string that the script engine runs.
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 0);
            msgjson.put("adType", SdkWorker.AD_TYPE_REWARD);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }

    public void onInterLoaded() {
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 0);
            msgjson.put("adType", SdkWorker.AD_TYPE_INTER);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }
    //report reward
    public void onReward() {
        // The reward message (val 3) carries no adType. TTStaticInter also calls this after each
        // successful render.
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 3);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }

    public void onShowed() {
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 1);
            msgjson.put("adType", SdkWorker.AD_TYPE_REWARD);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }

    public void onInterShowed() {
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 1);
            msgjson.put("adType", SdkWorker.AD_TYPE_INTER);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }

    public void onClosed() {
        // Called from the SDK listener for any tag, and from TTStaticInter on dismissal, click or
        // render failure.
        JSONObject msgjson = new JSONObject();

        try {
            msgjson.put("CommandType", "COMMANDTYPE_AD_STATUS");
            msgjson.put("val", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ConchJNI.RunJS("platformToGame('"+msgjson.toString()+"')");
    }
}
