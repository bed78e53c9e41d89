/*
 * Drives the ad commands the script sends through SdkBridge on top of AppHarness's started app,
 * and checks what reaches the ad SDK, the ad views and the script. Most tests go through startAds,
 * which sends INIT_FINISH and INIT_AD, waits for the ad config request and its handling, then
 * clears the logs so each assertion sees only the commands that follow. What the SDK loads and
 * what the script receives are read back from the EyuAdManager, TTAdNative, IdleAd: and ConchJNI
 * log tags.
 */
package com.alveLor.match3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alveLor.match3.config.AdConfig;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppHarness {
    /**
     * Builds the exact call the app sends for an ad status, with an adType key only when adType is
     * non-null; status(1, "5") gives
     * platformToGame('{"CommandType":"COMMANDTYPE_AD_STATUS","val":1,"adType":"5"}').
     */
    private static String status(int val, String adType) {
        return "platformToGame('{\"CommandType\":\"COMMANDTYPE_AD_STATUS\",\"val\":" + val
                + (adType == null ? "" : ",\"adType\":\"" + adType + "\"") + "}')";
    }

    /** The app started and its ads set up from the served ad config, its reply handled; the logs so far are forgotten. */
    private void startAds(String folder, boolean configParses) throws Exception {
        start(folder, true);
        command("{\"CommandType\":\"COMMANDTYPE_INIT_FINISH\"}");
        command("{\"CommandType\":\"COMMANDTYPE_INIT_AD\"}");
        // The game config was fetched at start, so the second request is the ad config that
        // INIT_AD fetches.
        idleUntil(() -> server.requests() == 2);
        long replyHandled = System.currentTimeMillis() + 1000;
        // A reply that parses logs the SDK config under EyuAdManager, which marks it handled; a
        // reply that does not parse logs nothing there, so the wait falls back to a fixed second.
        idleUntil(() -> configParses ? !logs("EyuAdManager").isEmpty() : System.currentTimeMillis() > replyHandled);
        // Clearing here keeps the start's own loads and status calls out of each test's expected
        // lists.
        ShadowLog.clear();
    }

    /**
     * param is sent only when non-null; the native ad test needs it to choose whether the ad
     * shows.
     */
    private static void playAd(String adType, String param) {
        command("{\"CommandType\":\"COMMANDTYPE_PLAY_AD\",\"adType\":\"" + adType + "\"" + (param == null ? "" : ",\"param\":\"" + param + "\"") + "}");
    }

    @Test
    public void initAdStartsTheSdkWithTheServedConfig() throws Exception {
        // No INIT_FINISH is sent here, so INIT_AD alone fetches the ad config and starts the SDK.
        start(STUB_CONFIG, true);
        command("{\"CommandType\":\"COMMANDTYPE_INIT_AD\"}");
        idleUntil(() -> !logs("EyuAdManager").isEmpty());

        String config = logs("EyuAdManager").get(0);
        // The first EyuAdManager line is the config the SDK was started with: app name, client id,
        // and the places, keys and groups from the stub ad config.
        assertTrue(config, config.startsWith("config appName=Match3 ttClientId=5001234 reportEvent=true places=[{\"id\":\"reward_ad\""));
        assertTrue(config, config.contains(" keys=[{\"id\":\"pangle_reward\",\"network\":\"pangle\"}] groups=[{\"id\":\"default\",\"auto_load\":true}]"));
        assertEquals("reward_ad", AdConfig.getInstance().reward_ad_id);
        // With no TTBanner or TTStaticInter in the stub ad config, the banner and static
        // interstitial load at start with their built-in code ids.
        assertEquals(Arrays.asList("load Banner ad 945427094", "load Static interstitial ad 945427062"), logs("TTAdNative"));
    }

    @Test
    public void adConfigThatDoesNotParseStartsNothingAndPlayOnlyLogs() throws Exception {
        // false, because nothing is logged under EyuAdManager, so startAds waits out its fixed
        // second instead.
        startAds(folderWithAdConfig("not json"), false);
        playAd("1", null);
        playAd("5", null);
        command("{\"CommandType\":\"COMMANDTYPE_SHOW_BANNER_AD\"}");

        assertTrue(logs("EyuAdManager").isEmpty());
        assertTrue(scriptCalls().isEmpty());
        // Each play or show reaches the idle ad object, which only logs that the ads were never
        // set up.
        assertEquals(Arrays.asList("playAd but ad not init!", "playStaticInterAd but ad not init!", "showBannerAd but ad not init!"), logs("IdleAd:"));
    }

    @Test
    public void adConfigKeepsTheBuiltInCodeIdsUnlessItNamesOthers() throws Exception {
        // The served ids replace the built-in ones, so the static interstitial played next loads
        // with s-2.
        startAds(folderWithAdConfig("{\"TTBanner\":\"b-1\",\"TTStaticInter\":\"s-2\"}"), true);
        assertEquals("b-1", AdConfig.getInstance().TTBanner);
        playAd("5", null);
        assertEquals("load Static interstitial ad s-2", logs("TTAdNative").get(0));
    }

    @Test
    public void rewardAndInterstitialReportTheirStatus() throws Exception {
        startAds(STUB_CONFIG, true);
        playAd("1", null);
        playAd("2", null);
        playAd("3", null);
        // Statuses arrive in exactly this order; the ones carrying an adType name the ad played,
        // while 3 and 2 carry none.
        assertEquals(Arrays.asList(status(0, "1"), status(1, "1"), status(3, null), status(2, null),
                status(0, "2"), status(1, "2"), status(2, null)), scriptCalls());
    }

    @Test
    public void staticInterstitialShowsRewardsAndLoadsTheNext() throws Exception {
        startAds(STUB_CONFIG, true);
        playAd("5", null);
        // Here status 1 comes before 0, the reverse of the order the reward and interstitial ads
        // report.
        assertEquals(Arrays.asList(status(1, "5"), status(3, null), status(0, "5"), status(2, null)), scriptCalls());
    }

    @Test
    public void nativeAdShowsInItsContainerAtAPositionOnly() throws Exception {
        startAds(STUB_CONFIG, true);
        RelativeLayout container = activity.getNativeAdViewGroup();
        // param 0 leaves the container hidden; only 1 shows it, holding one view named after the
        // native ad id from the stub config.
        playAd("4", "0");
        assertEquals(View.INVISIBLE, container.getVisibility());

        playAd("4", "1");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertEquals("Native ad native_ad", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        startAds(STUB_CONFIG, true);
        RelativeLayout banner = activity.getBannerViewGroup();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // The banner is loaded into its container at start but stays hidden until SHOW_BANNER_AD.
        assertEquals("Banner ad 945427094", ((TextView) banner.getChildAt(0)).getText().toString());

        command("{\"CommandType\":\"COMMANDTYPE_SHOW_BANNER_AD\"}");
        assertEquals(View.VISIBLE, banner.getVisibility());
        command("{\"CommandType\":\"COMMANDTYPE_HIDE_BANNER_AD\"}");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Showing and hiding the banner sends the script nothing.
        assertEquals(Collections.emptyList(), scriptCalls());
    }

    @Test
    public void nativeAdOffsetPlacesTheContainerInsideTheScreen() throws Exception {
        startAds(STUB_CONFIG, true);
        RelativeLayout container = activity.getNativeAdViewGroup();
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        float adWidth = container.getWidth();
        float adHeight = container.getHeight();

        // The tpye key is sent as spelled. x in game units is scaled by screen width over layaW
        // and added to the centred position: with screen.x 1080 and a 690-wide container that is
        // (1080 - 690) / 2 + 100 * 1080 / 750 = 195 + 144 = 339. y is its share of layaH times
        // screen height.
        command("{\"CommandType\":\"COMMANDTYPE_NATIVEAD_OFFSET\",\"x\":\"100\",\"y\":\"50\",\"layaW\":\"750\",\"layaH\":\"1334\",\"tpye\":\"1\"}");
        assertEquals((screen.x - adWidth) / 2 + 100 / (750f / screen.x), container.getX(), 0.01);
        assertEquals(50 / 1334f * screen.y, container.getY(), 0.01);

        // y is clamped to the screen: a negative y gives 0, and y equal to layaH stops at screen
        // height minus the container's height instead of running past the bottom.
        command("{\"CommandType\":\"COMMANDTYPE_NATIVEAD_OFFSET\",\"x\":\"0\",\"y\":\"-20\",\"layaW\":\"750\",\"layaH\":\"1334\",\"tpye\":\"1\"}");
        assertEquals(0, container.getY(), 0.01);
        command("{\"CommandType\":\"COMMANDTYPE_NATIVEAD_OFFSET\",\"x\":\"0\",\"y\":\"1334\",\"layaW\":\"750\",\"layaH\":\"1334\",\"tpye\":\"1\"}");
        assertEquals(screen.y - adHeight, container.getY(), 0.01);
    }
}
