/*
 * Bridges a LayaAir JavaScript game core and Android. doCommand sends each JSON command to a
 * handler chosen by its type string, and handlers reply with JSON through platformToGame, which
 * escapes the text and runs it as a platformToGame(...) call via ConchJNI.RunJS. Login builds a
 * device id persisted with SPUtils and uses it as uid, sign and display name. Anything pushed
 * before the game core reports COMMANDTYPE_INIT_FINISH is dropped, so bDoLogin and bGameCoreInit
 * let whichever of login and core init happens second push the login data. Ads and translation
 * share one lazily created Volley queue, and translation replies are matched to the latest request
 * through translateStr.
 */
package com.alveLor.match3.worker;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.SPUtils;
import com.alveLor.match3.MainActivity;
import com.alveLor.match3.ad.AdManager;
import com.alveLor.match3.config.AdConfig;
import com.alveLor.match3.config.AndroidConfig;
import com.alveLor.match3.config.GameConfig;
import com.alveLor.match3.tools.EyuCallback;
import com.alveLor.match3.tools.GameTools;
import com.alveLor.match3.tools.OpenUDID_manager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the SdkWorker lifecycle hooks (init, onResume, onKeyDown, onActivityResult and others)
 * and adds the command handlers the game core reaches through doCommand.
 */
public class SDKEyuWorker extends SdkWorker {

    /**
     * Created on first use by initAd or translate and then shared by both, so all their HTTP
     * requests go through one Volley queue bound to the MainActivity instance.
     */
    RequestQueue REQUEST_QUEUE;

    /**
     * Set once, by onGameCoreInitFinish; until then platformToGame and setPushTokenInJs send
     * nothing to the game.
     */
    private boolean bGameCoreInit;

    private String pid = "gp";

    private String timestamp;
    private String uid;
    private String sign;

    private String gid = "15";
    private String gcode = "revemiss"; // sdk login params
    private String gplatform = "exampleplatform";

    private String cid = "";

    private String sPushToken = "";

    private int nSdkAutoReloginMax = 3;
    private int nSdkAutoRelogin = 0;
    private int nBackBtnClickCnt = 0;

    // avoid Repeated login
    private boolean bDoLogin = false;

    private int nInitCnt = 0;

    private boolean bSDKInitFinish = false;

    private static int _nErrorLogCnt = 0;

    private String userName = "";   // Name of the platform displayed

    /**
     * Index constants for the two bindable platforms, Facebook as 0 and Google Play as 1.
     */
    private final int BIND_TYPE_FB = 0, BIND_TYPE_GP = 1;

    /**
     * Stored as the strings "1" or "0" by resolveBindStatus and passed unchanged into the
     * COMMANDTYPE_ACCOUNT_PLATFORM message during login.
     */
    private String gpBind; // google bind status
    private String fbBind;
    private String gpName;
    private String fbName;

    /**
     * Pushed as-is to the game by pushProduct after login; while null, no product message is sent.
     */
    private JSONObject productList;
    /**
     * Holds the message of the most recent translate call, so a response can tell whether a newer
     * request has replaced it.
     */
    private String translateStr = "";

    public SDKEyuWorker() {
        super();


    }

    @Override
    public void init() {
        // Resets the static error counter, which is shared by every instance of this class.
        _nErrorLogCnt = 0;
    }

    //接收js传过来的消息
    @Override
    public void doCommand(SdkCommand command) {
        // Matching uses String.equals, so the type must match exactly. A type not listed falls to
        // default and is ignored, and a null sCommandType makes the switch throw
        // NullPointerException.
        switch (command.sCommandType) {
            case "COMMANDTYPE_LOGIN":
                toLogin();
                break;
            case "COMMANDTYPE_REQUEST_SDK_LOGIN":
                requestSdkLogin(command);
                break;
            case "COMMANDTYPE_LOGOUT":
                toLogout();
                break;
            case "COMMANDTYPE_PAY":
                toPay(command);
                break;
            case "COMMANDTYPE_SUBINFON":
                toSubmitData(command);
                break;
            case "COMMANDTYPE_UPGRADE":
                toUpgradeData(command);
                break;
            case "COMMANDTYPE_CREATE":
                toCreateRole(command);
                break;
            case "COMMANDTYPE_SHARE":
                toShare(command);
                break;
            case "COMMANDTYPE_SWITCH_ACCOUNT":
                toSwitchAccount(command);
                break;
            case "COMMANDTYPE_BIND_ACCOUNT":
                toBindPlatform(command);
                break;
            case "COMMANDTYPE_UNBIND_ACCOUNT":
                toUnbindPlatform(command);
                break;
            case "COMMANDTYPE_FAQ":
                toFAQ(command);
                break;
            case "COMMANDTYPE_LOGEVENT":
                doLogCmd(command);
                break;
            case "COMMANDTYPE_AEO_LOGEVENT":
                doAEOLogCmd(command);
                break;
            case "COMMANDTYPE_OD":
                openURL(command);
                break;
            case "COMMANDTYPE_OPEN_PRIVATE":
                openPrivate(command);
                break;
            case "COMMANDTYPE_OPENUPDATEURL":
                // Handled inline: opens the update URL from GameConfig with no data from the
                // command.
                GameTools.openURL(GameConfig.getInstance().sUpdateURL);
                break;
            case "COMMANDTYPE_INIT_FINISH":
                // Sent by the game core once its JS side is ready; this is what allows messages to
                // be pushed at all.
                onGameCoreInitFinish();
                break;
            case "COMMANDTYPE_TRANSLATE":
                translate(command);
                break;
            case "COMMANDTYPE_JUMPTO_STORE":
                jumpToStore();
                break;
            case "COMMANDTYPE_REPORT_LOGIN_DOT":
                reportLoginDot(command);
                break;
            case "COMMANDTYPE_INIT_AD":
                initAd(command);
                break;
            case "COMMANDTYPE_PLAY_AD":
                playAd(command);
                break;
            case "COMMANDTYPE_SHOW_BANNER_AD":
                showBannerAd();
                break;
            case "COMMANDTYPE_HIDE_BANNER_AD":
                hideBannerAd();
                break;
            case "COMMANDTYPE_NATIVEAD_OFFSET":
                nativeAdOffset(command);
                break;
            case "COMMANDTYPE_VIBRATE":
                vibrate(command);
                break;
            default:
                break;
        }
    }

    //sdk登录
    public void toLogin() {
        // Set before the id is built so a COMMANDTYPE_REQUEST_SDK_LOGIN that arrives later is
        // ignored.
        bDoLogin = true;

        // The key is the package name plus "_UserKey", so apps with different package names keep
        // separate ids on one device.
        String key = MainActivity.getInstance().getPackageName() + "_UserKey";

        String udid = SPUtils.getInstance().getString(key);
        // A missing or empty stored value makes a new OpenUDID id and saves it, so later launches
        // reuse the same id until the app's preferences are cleared.
        if (udid == null || udid.compareTo("") == 0) {
            Log.d("toLogin", "new udid");
            udid = OpenUDID_manager.getOpenUDID();
            SPUtils.getInstance().put(key, udid);
        }

        nSdkAutoRelogin = 0;

        // One id serves as display name, user id and sign; there is no separate credential from a
        // login server.
        userName = udid;

        uid = udid;
        sign = udid;

        // If the game core has not initialised yet, this pushes nothing. Login data is then sent
        // when the game core reports init finished.
        loginSuccess();
    }

    //GameCore初始化完成
    private void onGameCoreInitFinish() {

        // Guards against a repeated init message, which would otherwise push the login data a
        // second time.
        if (bGameCoreInit) {
            return;
        }

        bGameCoreInit = true;
        // Covers the case where toLogin ran before the core was ready: its loginSuccess then
        // pushed nothing, so the push is replayed here.
        if (bDoLogin) loginSuccess();
    }

    //推送初始化数据完成
    private void pushSdkLoginFinishData() {
        // The Twitter fields are fixed: bound status "0" and an empty name.
        changeAccountPlatformInfo(gpBind, fbBind, "0", gpName, "", fbName);
        pushSdkLoginData();
        pushProduct();
    }

    // sdk登录 成功
    private void loginSuccess() {
        // Without this check every push below would be dropped one by one by platformToGame;
        // checking once keeps the account, login data, product and status messages together.
        if (bGameCoreInit) {
            pushSdkLoginFinishData();
            // The status message goes last, after the account, login data and product messages, so
            // the game receives the data before being told login finished.
            pushSdkLoginStatus();
        }
    }

    //推送sdk登录数据
    private void pushSdkLoginData() {
        Log.e("IdleGods", "sign = [" + sign + "]");

        pushGameAccountData();
    }

    //推送sdk登录状态
    private void pushSdkLoginStatus() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_SDKLOGIN");
            platformToGame(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 接收从js层传过来的登录请求
    private void requestSdkLogin(SdkCommand command) {
        // A request from the JS layer is ignored once any login has started, so toLogin runs at
        // most once through this path.
        if (bDoLogin) {
            Log.e("IdleGods", "in Login");
            return;
        }
        toLogin();
    }

    //推送平台数据
    private void pushGameAccountData() {
        String pushAppId = MainActivity.getInstance().getPackageName();

        // The device locale's language code, upper-cased, e.g. "en" becomes "EN".
        String sysLan = MainActivity.getInstance().getResources().getConfiguration().locale.getLanguage();
        sysLan = sysLan.toUpperCase();

        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_SDK_LOGIN_DATA");
            obj.put("timestamp", timestamp);
            obj.put("sign", sign);
            obj.put("uid", uid); // userid
            obj.put("uuid", uid);
            obj.put("pid", pid); // sdk id
            obj.put("deviceType", "ANDROID");
            obj.put("reportRoot", GameConfig.getInstance().sReportRoot);
            obj.put("pushAppId", pushAppId);    // Package name
            obj.put("cid", cid);
            obj.put("intent", "");
            obj.put("verifyURL", GameConfig.getInstance().sVerifyUrl); // Configuration File
            obj.put("agent", GameConfig.getInstance().sAgent); // Configuration File
            obj.put("gatewayUrl", GameConfig.getInstance().sGateServer); // Configuration File
            // The version sent to the game is a fixed string here, not read from the package info.
            obj.put("versionName", "1.0.2");   // App version number
            obj.put("lan", sysLan);            // languages
            obj.put("gameURL", GameConfig.getInstance().sGameURL);
            obj.put("sPushToken", sPushToken);
            obj.put("loginType", "1");
            obj.put("loginViewType", AndroidConfig.getInstance().loginViewType);

            String photoPath;
            // Build.BRAND is compared case-sensitively, so only a brand of exactly "Xiaomi" gets
            // the Camera subfolder; every other brand gets the DCIM root.
            if (Build.BRAND.equals("Xiaomi")) {
                photoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
            } else {
                photoPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
            }
            obj.put("photoPath", photoPath);
            Log.i("match3", "photoPath:" + photoPath);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even if a put failed, in which case the object holds only the keys added before the
        // exception.
        platformToGame(obj.toString());
    }

    // Push product
    private void pushProduct() {
        if (productList == null) {
            return;
        }
        platformToGame(productList.toString());
    }

    // The pushed data is transferred to the Game Core
    private void platformToGame(String data) {
        // Messages sent before the game core reports init are logged and discarded, not queued;
        // callers that must not lose data wait for onGameCoreInitFinish.
        if (!bGameCoreInit) {
            Log.e("IdleGods", "GameCore not init!");
            return;
        }

        Log.e("IdleGods", "platformToGame('" + data + "')");
        // The JSON is placed inside a single-quoted JS string literal, so it must be escaped first
        // or a quote or newline in any value would break the evaluated script.
        ConchJNI.RunJS("platformToGame('" + escapeForJsString(data) + "')");
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeForJsString(String data) {
        return data.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    //注销
    private void toLogout() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_LOGOUT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dropped like any other push if the game core has not reported init yet.
        platformToGame(obj.toString());
    }

    //switchAccountCallBack 切换账号回调
    private void switchAccountCallBack() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_SWITCH_ACCOUNT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Private and not called anywhere in this class; when called it tells the game that the
        // account was switched.
        platformToGame(obj.toString());
    }

    // switch account
    private void toSwitchAccount(SdkCommand command) {
        String type = "";
        try {
            // A missing "type" is logged and leaves type as the empty string.
            type = command.oData.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // bind the account
    private void toBindPlatform(SdkCommand command) {
        String type = "";
        try {
            type = command.oData.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // unbind the account
    private void toUnbindPlatform(SdkCommand command) {
        String type = "";
        try {
            type = command.oData.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Passes the account platform binding status to the game
    private void changeAccountPlatformInfo(String is_gp_bind, String is_fb_bind, String is_tw_bind, String gp_name_prefix, String tw_name_prefix, String fb_name_prefix) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_ACCOUNT_PLATFORM");
            // Holds whatever string the caller passed; pushSdkLoginFinishData passes gpBind, which
            // resolveBindStatus sets to "1" or "0".
            obj.put("is_gp_bind", is_gp_bind); // Whether google is bound, 1 means bound, 0 means not bound
            obj.put("is_fb_bind", is_fb_bind);
            obj.put("is_tw_bind", is_tw_bind);
            obj.put("gp_name", gp_name_prefix);
            obj.put("tw_name", tw_name_prefix);
            obj.put("fb_name", fb_name_prefix);
            obj.put("sdk_user_name", userName);     // Platform display user name
        } catch (JSONException e) {
            e.printStackTrace();
        }
        platformToGame(obj.toString());
    }

    // purchase
    private void toPay(SdkCommand command) {
        String doid = "";
        String dpt = "";
        String dcn = "";
        String dsid = "";
        String dext = "";
        String dsname = "";
        String drid = "";
        String drname = "";
        String drlevel = "";
        String dmoney = "";
        String dradio = "";
        String productId = "";
        String userId = "";
        int purchaseType = 0;
        // All reads share one try, so the first missing or mistyped key leaves that field and
        // every later one at its default of "" or 0.
        try {
            doid = command.oData.getString("doid");
            dpt = command.oData.getString("dpt");
            dcn = command.oData.getString("dcn");
            String dserverid = command.oData.getString("dsid");
            // Keeps the text after the first underscore, e.g. "s1_23" becomes "23"; with no
            // underscore indexOf returns -1 and the whole id is kept.
            dsid = dserverid.substring(dserverid.indexOf("_") + 1);
            dsname = command.oData.getString("dsname");
            dext = command.oData.getString("dext");
            drid = command.oData.getString("drid");
            drname = command.oData.getString("drname");
            drlevel = command.oData.getString("drlevel");
            dmoney = command.oData.getString("dmoney");
            dradio = command.oData.getString("dradio");
            productId = command.oData.getString("productId");
            userId = command.oData.getString("uid");
            purchaseType = command.oData.getInt("purchaseType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EyuCallback payCallback = new EyuCallback() {
            public void FailCallBack(Error error) {
            }

            // Wraps the payment result's JSON text as the string value "res" of a
            // COMMANDTYPE_VERIFY_RECEIPT message for the game to verify.
            public void SuccessCallBack(JSONObject res) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("CommandType", "COMMANDTYPE_VERIFY_RECEIPT");
                    obj.put("res", res.toString());

                    platformToGame(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    //创建角色
    private void toCreateRole(SdkCommand command) {
        String dsid = "";
        String dsname = "";
        String drid = "";
        String drname = "";
        String drlevel = "";
        String dmoney = "";
        String dgname = "";
        String dvlevel = "";
        try {
            // Same server id rule as toPay: "s1_23" gives "23", and an id without "_" is kept
            // whole. A missing key here leaves every later field empty.
            String dserverid = command.oData.getString("dsid");
            dsid = dserverid.substring(dserverid.indexOf("_") + 1);
            dsname = command.oData.getString("dsname");
            drid = command.oData.getString("drid");
            drname = command.oData.getString("drname");
            drlevel = command.oData.getString("drlevel");
            dmoney = command.oData.getString("dmoney");
            dgname = command.oData.getString("dgname");
            dvlevel = command.oData.getString("dvlevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keys use the role names userID, roleID, nickName and serverID; uid is the device id from
        // toLogin, or null if login has not run.
        Map<String, String> data = new HashMap<String, String>();
        data.put("userID", uid);
        data.put("roleID", drid);
        data.put("nickName", drname);
        data.put("serverID", dsid);
    }

    //提交数据
    private void toSubmitData(SdkCommand command) {
        String dsid = "";
        String dsname = "";
        String drid = "";
        String drname = "";
        String drlevel = "";
        String dmoney = "";
        String dgname = "";
        String dvlevel = "";
        try {
            // Same parsing as toCreateRole; a failure partway leaves the remaining values empty.
            String dserverid = command.oData.getString("dsid");
            dsid = dserverid.substring(dserverid.indexOf("_") + 1);
            dsname = command.oData.getString("dsname");
            drid = command.oData.getString("drid");
            drname = command.oData.getString("drname");
            drlevel = command.oData.getString("drlevel");
            dmoney = command.oData.getString("dmoney");
            dgname = command.oData.getString("dgname");
            dvlevel = command.oData.getString("dvlevel");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Extends the role map with roleLv, vipLv and money taken from drlevel, dvlevel and
        // dmoney.
        Map<String, String> data = new HashMap<String, String>();
        data.put("userID", uid);
        data.put("roleID", drid);
        data.put("nickName", drname);
        data.put("serverID", dsid);
        data.put("roleLv", drlevel);
        data.put("vipLv", dvlevel);
        data.put("money", dmoney);
    }

    // Upgrade data
    private void toUpgradeData(SdkCommand command) {
        String dsname = "";
        String dsid = "";
        String drid = "";
        String drname = "";
        String drlevel = "";
        String dmoney = "";
        String dgname = "";
        String dvlevel = "";
        String dctime = "";
        String dltime = "";

        try {
            // Besides the usual fields, this handler also reads dctime and dltime.
            String dserverid = command.oData.getString("dsid");
            dsid = dserverid.substring(dserverid.indexOf("_") + 1);
            dsname = command.oData.getString("dsname");
            drid = command.oData.getString("drid");
            drname = command.oData.getString("drname");
            drlevel = command.oData.getString("drlevel");
            dmoney = command.oData.getString("dmoney");
            dgname = command.oData.getString("dgname");
            dvlevel = command.oData.getString("dvlevel");
            dctime = command.oData.getString("dctime");
            dltime = command.oData.getString("dltime");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other role handlers, this map keeps the game's own d-prefixed key names.
        Map<String, String> data = new HashMap<String, String>();
        data.put("dsname", dsname);
        data.put("dsid", dsid);
        data.put("drid", drid);
        data.put("drname", drname);
        data.put("drlevel", drlevel);
        data.put("dmoney", dmoney);
        data.put("dgname", dgname);
        data.put("dvlevel", dvlevel);
        data.put("dctime", dctime);
        data.put("dltime", dltime);
    }

    /**
     * Reads the same role fields as toSubmitData plus "lang" and builds the same userID, roleID,
     * nickName, serverID, roleLv, vipLv and money map.
     */
    private void toFAQ(SdkCommand command) {
        String dsid = "";
        String dsname = "";
        String drid = "";
        String drname = "";
        String drlevel = "";
        String dmoney = "";
        String dgname = "";
        String dvlevel = "";
        String dLang = "";
        try {
            String dserverid = command.oData.getString("dsid");
            dsid = dserverid.substring(dserverid.indexOf("_") + 1);
            dsname = command.oData.getString("dsname");
            drid = command.oData.getString("drid");
            drname = command.oData.getString("drname");
            drlevel = command.oData.getString("drlevel");
            dmoney = command.oData.getString("dmoney");
            dgname = command.oData.getString("dgname");
            dvlevel = command.oData.getString("dvlevel");
            dLang = command.oData.getString("lang");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> data = new HashMap<String, String>();
        data.put("userID", uid);
        data.put("roleID", drid);
        data.put("nickName", drname);
        data.put("serverID", dsid);
        data.put("roleLv", drlevel);
        data.put("vipLv", dvlevel);
        data.put("money", dmoney);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        // Fires on every activity resume; the message reaches the game only after the core has
        // reported init.
        Log.d("IdleGods", "Game onResume");
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_GAME_RESUME");
            platformToGame(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is counted; nothing else in this class reads the count.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nBackBtnClickCnt++;
        }
    }

    // press back button
    public void pressBackBtn() {
        // Ends the whole process at once, without finishing the activity first.
        System.exit(0);
    }

    private void showPersonal() {
    }

    private void toExit() {
    }

    //分享
    private void toShare(SdkCommand command) {

    }

    private void doLogCmd(SdkCommand command) {
        String name = "";
        String param = "";
        try {
            name = command.oData.getString("name");
            param = command.oData.getString("param");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw param string is passed under the single key "param" without being parsed.
        HashMap<String, String> oParam = new HashMap<>();
        oParam.put("param", param);
        logEvent(name, oParam);
    }

    private void doAEOLogCmd(SdkCommand command) {
        String name = "";
        String param = "";
        try {
            name = command.oData.getString("name");
            param = command.oData.getString("param");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> oParam = new HashMap<>();
        try {
            // param must be a JSON array whose element 0 is the key and element 1 the value, e.g.
            // ["level","5"] gives {level=5}.
            JSONArray json = new JSONArray(param);
            // An empty array returns before logging. A one-element array makes getString(1) throw;
            // that is caught, so logEvent still runs with an empty map.
            if (json.length() == 0) {
                Log.d("IdleGods", "doAEOLogCmd json string error:" + param);
                return;
            }
            oParam.put(json.getString(0), json.getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logEvent(name,oParam);
    }

    // opens a web page
    private void openURL(SdkCommand command) {
        String url = "";
        try {
            // A missing "url" leaves url empty, and the empty string is still passed to
            // GameTools.openURL.
            url = command.oData.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GameTools.openURL(url);
    }

    // open the User Agreement & Privacy Policy
    private void openPrivate(SdkCommand command) {
        // A fixed address; nothing from the command is used.
        String url = "http://www.publisher.example/privacy-policy.html";

        GameTools.openURL(url);
    }
    private void reportLoginDot(SdkCommand command) {
        String name = "";
        String process = "";
        try {
            name = command.oData.getString("name");
            process = command.oData.getString("progress");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call sends a new request for the ad config; AdManager is initialised only if AdConfig
     * accepts the response.
     */
    private void initAd(SdkCommand command) {
        if (REQUEST_QUEUE == null) {
            // Shares the queue that translate may already have created; whichever runs first
            // creates it.
            REQUEST_QUEUE = Volley.newRequestQueue(MainActivity.getInstance());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, AndroidConfig.getInstance().sAdUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // resolveNetConfigProperties must return true before initSDK runs, so a
                        // rejected or unparsable config leaves the ad SDK uninitialised.
                        if (AdConfig.getInstance().resolveNetConfigProperties(response)) {
                            AdManager.getInstance().initSDK();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged; nothing retries, so ads stay uninitialised until
                // COMMANDTYPE_INIT_AD is sent again.
                Log.d("IdleGods", "Ad initialization failed");
            }
        });
        REQUEST_QUEUE.add(stringRequest);
    }

    private void playAd(SdkCommand command) {
        String adType = "";
        int id_ad = 0;
        try {
            adType = command.oData.getString("adType");
            // Without "param" the placement id stays 0.
            if (command.oData.has("param")) { // Some ads do not require a placement location id
                id_ad = Integer.parseInt(command.oData.getString("param"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdManager.getInstance().playAd(adType, id_ad);
    }
    private void playInterAd(SdkCommand command) {
        AdManager.getInstance().playInterAd();
    }

    private void showBannerAd() {
        AdManager.getInstance().showBannerAd();
    }

    private void hideBannerAd() {
        AdManager.getInstance().hideBannerAd();
    }

    private void nativeAdOffset(SdkCommand command) {
        float x = 0.0f;
        float y = 0.0f;
        float layaW = 0.0f;
        float layaH = 0.0f;
        int type = 0;
        try {
            x = Float.parseFloat( command.oData.getString("x"));
            y = Float.parseFloat( command.oData.getString("y"));
            layaW = Float.parseFloat( command.oData.getString("layaW"));
            layaH = Float.parseFloat( command.oData.getString("layaH"));
            // The type is read from the key spelled "tpye", so the game must send it under that
            // exact name.
            type = Integer.parseInt(command.oData.getString("tpye"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing key leaves that value and every later one at 0 before the offsets are passed
        // on.
        AdManager.getInstance().setNativeAdOffset(x, y, layaW, layaH, type);
    }
    //震动
    private void vibrate(SdkCommand command) {
        int time = 0;
        try {
            time = command.oData.getInt("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing or non-numeric "time" leaves 0, and zero or negative durations return here, so
        // the vibrator is only asked for positive millisecond counts.
        if (time <= 0) {
            return;
        }

        Vibrator vibrator = (Vibrator) MainActivity.getInstance().getSystemService(Service.VIBRATOR_SERVICE);
        // Uses the one-argument vibrate taking a duration in milliseconds.
        vibrator.vibrate(time);
    }

    private void translate(SdkCommand command) {
        try {
            final String url = command.oData.getString("url");
            final String curMsg = command.oData.getString("msg");
            final String curTag = "COMMANDTYPE_TRANSLATE";
            // Records this message as the latest, so responses to earlier requests are ignored
            // when they arrive.
            translateStr = curMsg;
            if (REQUEST_QUEUE == null) {
                REQUEST_QUEUE = Volley.newRequestQueue(MainActivity.getInstance());
            }

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only handle the response to the latest request
                            if (curMsg == translateStr) {
                                String res = "";
                                String curTranslate = "";
                                JSONObject obj = new JSONObject();
                                try {
                                    // The response is parsed as a nested array: its first element
                                    // lists segments, and each segment is an array whose element 0
                                    // is added to res and element 1 to curTranslate.
                                    JSONArray json = new JSONArray(response);
                                    JSONArray items = json.getJSONArray(0);
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONArray curJSON = items.getJSONArray(i);
                                        // Example: segments [["Hello","Hola"],[" world"," mundo"]]
                                        // give res "Hello world" and curTranslate "Hola mundo".
                                        curTranslate = curTranslate + curJSON.getString(1);
                                        res = res + curJSON.getString(0);
                                    }
                                    obj.put("CommandType", curTag);
                                    // Apostrophes in the original message and the result are
                                    // replaced with the marker #updot#, which the game side must
                                    // turn back into apostrophes.
                                    obj.put("msg", translateStr.replaceAll("'", "#updot#"));
                                    obj.put("res", res.replaceAll("'", "#updot#"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Pushed even if parsing failed, in which case the message holds
                                // only the keys set before the exception.
                                platformToGame(obj.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                    return params;
                }
            };

            // Queued on the shared queue; Volley delivers the response on the main thread, where
            // the listener above runs.
            REQUEST_QUEUE.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jumpToStore() {
        // Opens the store's details page for this app's package name through a market: URI.
        String str = "market://details?id=";
        GameTools.openURL(str + MainActivity.getInstance().getPackageName());
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
     * platform default charset. Any exception gives null rather than a partial string.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //write the inputStream to a ByteArrayOutputStream
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            baos.close();
            is.close();

            byte[] byteArray = baos.toByteArray();
            return new String(byteArray);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any value other than 1 counts as not bound, e.g. GOGL 2 gives gpBind "0". Both names are
     * reset to "", so resolveBindName must run after this method or its names are cleared.
     */
    private void resolveBindStatus(JSONObject obj) { // Parse the binding status of the account platform
        if (obj == null) {
            return;
        }
        try {
            // Both keys must be present as integers; if either is missing, the toast is shown and
            // the bind fields keep their earlier values.
            int is_gp_bind = obj.getInt("GOGL");
            int is_fb_bind = obj.getInt("FCBK");

            gpBind = is_gp_bind == 1 ? "1" : "0";
            fbBind = is_fb_bind == 1 ? "1" : "0";

            gpName = "";
            fbName = "";

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.getInstance(), "Application profile parsing failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the GOGL and FCBK strings into gpName and fbName; a missing key shows the same
     * parsing toast and leaves the names unchanged.
     */
    private void resolveBindName(JSONObject obj) { // Bind account name

        if (obj == null) {
            return;
        }
        try {
            String gp_name_prefix = obj.getString("GOGL");
            String fb_name_prefix = obj.getString("FCBK");

            gpName = gp_name_prefix;
            fbName = fb_name_prefix;

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.getInstance(), "Application profile parsing failed", Toast.LENGTH_LONG).show();
        }

    }

    // reset the data
    private void resetData() {
        // Clears the login values to empty strings; the next login push would then carry empty uid
        // and sign until toLogin sets them again.
        timestamp = "";
        sign = "";
        uid = "";
    }

    /**
     * Returns the "result" string from an error body, or "0" when the text is not JSON or has no
     * such key.
     */
    private String parseErrorJson(String errorS) {
        String res = "";
        try {
            JSONObject obj = new JSONObject(errorS);
            res = obj.getString("result");
        } catch (JSONException e1) {
            e1.printStackTrace();
            res = "0";
        }
        return res;
    }


    /**
     * Reports the payment outcome as "1" or "0". It calls RunJS directly, so unlike platformToGame
     * it does not check bGameCoreInit.
     */
    public void payResult(boolean flag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_PAY_RESULT");
            obj.put("res", flag? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConchJNI.RunJS("platformToGame('" + escapeForJsString(obj.toString()) + "')");
    }

    public void setPushTokenInJs() {
        // Skipped until the core is ready and while the token is empty, so no empty token is ever
        // sent to the game.
        if (!bGameCoreInit) {
            return;
        }

        if (sPushToken.compareTo("") == 0) {
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("CommandType", "COMMANDTYPE_UPDATE_PUSH_TOKEN");
            obj.put("token", sPushToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Like payResult, this builds the JS call directly but applies the same escaping as
        // platformToGame.
        ConchJNI.RunJS("platformToGame('" + escapeForJsString(obj.toString()) + "')");
    }


    /**
     * Receives the event name and parameter map built by doLogCmd and doAEOLogCmd.
     */
    private void logEvent(String event,HashMap<String,String> param) {
    }
}
