/*
 * Sends the script's commands through SdkBridge and checks what the SDK worker pushes back, which
 * addresses it opens, how it vibrates, and how lifecycle, key and permission callbacks reach the
 * engine, the SDK helper and the script. Pushed messages are parsed back into JSON by pushed. Most
 * tests begin with startGame, because the worker holds back lifecycle and login pushes until
 * INIT_FINISH.
 */
package com.alveLor.match3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.alveLor.match3.tools.OpenUDID_manager;
import com.alveLor.match3.worker.SDKEyuWorker;
import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class ScriptCommandsTest extends AppHarness {
    private static final String RESUME = "platformToGame('{\"CommandType\":\"COMMANDTYPE_GAME_RESUME\"}')";

    /**
     * Strips the platformToGame(' prefix and the closing '), then turns doubled backslashes back
     * into single ones, so the text parses as the JSON object the worker built.
     */
    private static JSONObject pushed(int index) throws Exception {
        String call = scriptCalls().get(index);
        assertTrue(call, call.startsWith("platformToGame('"));
        return new JSONObject(call.substring("platformToGame('".length(), call.length() - 2).replace("\\\\", "\\"));
    }

    @Test
    public void lifecycleReachesTheEngineTheSdksAndTheScript() throws Exception {
        start(STUB_CONFIG, true);
        controller.pause().resume();
        // Pause and resume before INIT_FINISH reach the engine and the SDK helper but push no
        // GAME_RESUME to the script.
        assertTrue("nothing reaches the script before INIT_FINISH", scriptCalls().isEmpty());

        command("{\"CommandType\":\"COMMANDTYPE_INIT_FINISH\"}");
        controller.pause().resume();
        // After INIT_FINISH only the resume is pushed; the pause sends the script nothing.
        assertEquals(Collections.singletonList(RESUME), scriptCalls());
        assertEquals(Arrays.asList("init localize=en gameUrl=http://localhost:18321/game/index.js",
                "onPause", "onResume", "onPause", "onResume"), logs("GameEngine"));
        // SdkHelper also logs the resume from the activity's own start, which GameEngine does not,
        // so its list holds one more onResume.
        assertEquals(Arrays.asList("init", "initTracking ", "initUmSdk  channel", "onResume",
                "onPause", "onResume", "onPause", "onResume"), logs("SdkHelper"));
        // The ads are never set up here, so the ad pause is only logged by the idle ad.
        assertTrue(logs("IdleAd:").contains("ad onPause but ad not init!"));

        // Only the back key counts: after one back and one volume-up press the worker's counter is
        // 1.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Field backCount = SDKEyuWorker.class.getDeclaredField("nBackBtnClickCnt");
        backCount.setAccessible(true);
        assertEquals(1, backCount.get(SdkBridge.getInstance().getSdk(SdkBridge.SDKTYPE_EYU)));

        // The permission result is passed on to SdkHelper with its request code, permissions and
        // grant results.
        activity.onRequestPermissionsResult(1991, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertTrue(logs("SdkHelper").contains("onRequestPermissionsResult 1991 [android.permission.READ_PHONE_STATE] [0]"));

        controller.pause().stop().destroy();
        // Index 6 follows the final pause, so stop logs nothing to the engine and destroy arrives
        // as onDestory.
        assertEquals("onDestory", logs("GameEngine").get(6));
    }

    @Test
    public void loginPushesAccountLoginDataAndStatusOnce() throws Exception {
        startGame();
        // A second REQUEST_SDK_LOGIN pushes nothing more: three calls in all, the account, the
        // login data and the login status.
        command("{\"CommandType\":\"COMMANDTYPE_REQUEST_SDK_LOGIN\"}");
        command("{\"CommandType\":\"COMMANDTYPE_REQUEST_SDK_LOGIN\"}");

        String udid = OpenUDID_manager.getOpenUDID();
        // With no user key stored before, the device's open UDID is stored as the key and used as
        // the account's user name.
        assertEquals(udid, SPUtils.getInstance().getString("com.alveLor.match3_UserKey"));
        assertEquals(3, scriptCalls().size());
        assertEquals("COMMANDTYPE_ACCOUNT_PLATFORM", pushed(0).getString("CommandType"));
        assertEquals(udid, pushed(0).getString("sdk_user_name"));
        JSONObject data = pushed(1);
        assertEquals("COMMANDTYPE_SDK_LOGIN_DATA", data.getString("CommandType"));
        assertEquals(udid, data.getString("uid"));
        assertEquals("http://localhost:18321/report", data.getString("reportRoot"));
        assertEquals("http://localhost:18321/verify", data.getString("verifyURL"));
        assertEquals("match3-agent", data.getString("agent"));
        assertEquals("http://localhost:18321/gate", data.getString("gatewayUrl"));
        assertEquals("http://localhost:18321/game", data.getString("gameURL"));
        assertEquals("1", data.getString("loginViewType"));
        // The login data gathers the served game config's URLs and agent, the built-in
        // loginViewType and the package name as push app id.
        assertEquals("com.alveLor.match3", data.getString("pushAppId"));
        assertEquals("COMMANDTYPE_SDKLOGIN", pushed(2).getString("CommandType"));
    }

    @Test
    public void loginBeforeInitFinishKeepsTheStoredIdAndIsSentAtInitFinish() throws Exception {
        start(STUB_CONFIG, true);
        // A key already stored survives the LOGIN, which pushes nothing before INIT_FINISH; the
        // login requested afterwards carries the stored id.
        SPUtils.getInstance().put("com.alveLor.match3_UserKey", "kept-id");
        command("{\"CommandType\":\"COMMANDTYPE_LOGIN\"}");
        assertTrue(scriptCalls().isEmpty());

        command("{\"CommandType\":\"COMMANDTYPE_INIT_FINISH\"}");
        command("{\"CommandType\":\"COMMANDTYPE_REQUEST_SDK_LOGIN\"}");
        assertEquals(3, scriptCalls().size());
        assertEquals("kept-id", pushed(1).getString("uid"));
        assertEquals("COMMANDTYPE_SDKLOGIN", pushed(2).getString("CommandType"));
    }

    @Test
    public void logoutIsPushed() throws Exception {
        startGame();
        command("{\"CommandType\":\"COMMANDTYPE_LOGOUT\"}");
        assertEquals(Collections.singletonList("platformToGame('{\"CommandType\":\"COMMANDTYPE_LOGOUT\"}')"), scriptCalls());
    }

    @Test
    public void translateSendsTheJoinedTranslationEscaped() throws Exception {
        startGame();
        command("{\"CommandType\":\"COMMANDTYPE_TRANSLATE\",\"url\":\"http://localhost:18321/translate.json\",\"msg\":\"Hello, friend's\"}");
        idleUntil(() -> !scriptCalls().isEmpty());
        // The translation is fetched from the given URL into res; apostrophes in msg and res
        // become #updot#, keeping the single-quoted platformToGame call intact.
        assertEquals(Collections.singletonList("platformToGame('{\"CommandType\":\"COMMANDTYPE_TRANSLATE\","
                + "\"msg\":\"Hello, friend#updot#s\",\"res\":\"Bonjour, l#updot#ami\"}')"), scriptCalls());
    }

    @Test
    public void pageCommandsOpenTheirAddresses() throws Exception {
        startGame();
        // The first entry closes the CommandType string itself so the command also carries a url
        // key; the other commands need no key.
        String[][] pages = {{"COMMANDTYPE_OD\",\"url\":\"https://example.org/news", "https://example.org/news"},
                {"COMMANDTYPE_OPEN_PRIVATE", "http://www.publisher.example/privacy-policy.html"},
                {"COMMANDTYPE_OPENUPDATEURL", "http://localhost:18321/update.html"},
                {"COMMANDTYPE_JUMPTO_STORE", "market://details?id=com.alveLor.match3"}};
        for (String[] page : pages) {
            command("{\"CommandType\":\"" + page[0] + "\"}");
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page[1], intent.getDataString());
        }
    }

    @Test
    public void vibrateOnlyForAPositiveTime() throws Exception {
        startGame();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A zero time and a missing time both leave the vibrator idle.
        command("{\"CommandType\":\"COMMANDTYPE_VIBRATE\",\"time\":0}");
        command("{\"CommandType\":\"COMMANDTYPE_VIBRATE\"}");
        assertFalse(shadowOf(vibrator).isVibrating());

        command("{\"CommandType\":\"COMMANDTYPE_VIBRATE\",\"time\":200}");
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void bridgeFindsAssetsAndWorkersAndDropsOtherCommands() throws Exception {
        startGame();
        // bAssetsFile trims the name and looks in the assets root, so a name with an assets/
        // prefix is not found.
        assertTrue(SdkBridge.bAssetsFile("config.ini"));
        assertTrue(SdkBridge.bAssetsFile(" config.ini "));
        assertFalse(SdkBridge.bAssetsFile("missing.ini"));
        assertFalse(SdkBridge.bAssetsFile("assets/config.ini"));
        assertTrue(SdkBridge.getInstance().getSdk(SdkBridge.SDKTYPE_EYU) instanceof SDKEyuWorker);
        // Only the Eyu worker is registered; a command for the GETUI type and text that is not
        // JSON are both dropped without pushing anything.
        assertNull(SdkBridge.getInstance().getSdk(SdkBridge.SDKTYPE_GETUI));

        SdkBridge.getInstance().doSomething(SdkBridge.SDKTYPE_GETUI, "{\"CommandType\":\"COMMANDTYPE_LOGOUT\"}");
        SdkBridge.getInstance().doSomething(SdkBridge.SDKTYPE_EYU, "COMMANDTYPE_LOGOUT");
        assertTrue(scriptCalls().isEmpty());
    }

    @Test
    public void workerPublicCallsReachTheScript() throws Exception {
        start(STUB_CONFIG, true);
        SDKEyuWorker worker = (SDKEyuWorker) SdkBridge.getInstance().getSdk(SdkBridge.SDKTYPE_EYU);
        // payResult pushes even before INIT_FINISH, res 1 for true and 0 for false;
        // setPushTokenInJs after INIT_FINISH pushes nothing here.
        worker.payResult(true);
        worker.payResult(false);
        command("{\"CommandType\":\"COMMANDTYPE_INIT_FINISH\"}");
        worker.setPushTokenInJs();
        assertEquals(Arrays.asList("platformToGame('{\"CommandType\":\"COMMANDTYPE_PAY_RESULT\",\"res\":\"1\"}')",
                "platformToGame('{\"CommandType\":\"COMMANDTYPE_PAY_RESULT\",\"res\":\"0\"}')"), scriptCalls());
    }
}
