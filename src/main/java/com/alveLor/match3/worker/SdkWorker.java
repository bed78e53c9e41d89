/*
 * Collects string constants naming login platforms, a share target, command types and ad types. It
 * also gives no-op versions of Android activity lifecycle, key, new-intent and activity-result
 * callbacks, plus a doCommand entry that takes an SdkCommand. Every method body here is empty, so
 * a worker does something only in the methods a subclass overrides. Login, share and command
 * constants hold text identical to their own names, while the ad types are short numeric strings.
 */
package com.alveLor.match3.worker;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * 工作者的基类，提供一些基本的工作环境
 */
public class SdkWorker
{

    // 登录类型
    public static final String FACEBOOK_TYPE = "FACEBOOK_TYPE";
    /**
     * Login types, like FACEBOOK_TYPE above, hold exactly their own names as values, so matching a
     * received string against them needs a case-sensitive equals rather than a reference
     * comparison.
     */
    public static final String GOOGLE_TYPE = "GOOGLE_TYPE";
    public static final String TWITTER_TYPE = "TWITTER_TYPE";
    public static final String HUAWEI_TYPE = "HUAWEI_TYPE";

    // 分享类型
    public static final String SHARE_TYPE_WECHAT = "SHARE_TYPE_WECHAT";

    // 命令类型
    public static final String COMMANDTYPE_INIT_AD = "COMMANDTYPE_INIT_AD";
    /**
     * Command types follow the same value-equals-name rule; SdkCommand starts sCommandType at
     * "None", which equals none of these, so an unset command matches no command type.
     */
    public static final String COMMANDTYPE_AD_STATUS = "COMMANDTYPE_AD_STATUS";
    public static final String COMMANDTYPE_PLAY_AD = "COMMANDTYPE_PLAY_AD";
    public static final String COMMANDTYPE_AEO_LOGEVENT = "COMMANDTYPE_AEO_LOGEVENT";
    public static final String COMMANDTYPE_SDKLOGIN = "COMMANDTYPE_SDKLOGIN";
    public static final String COMMANDTYPE_LOGEVENT = "COMMANDTYPE_LOGEVENT";
    public static final String COMMANDTYPE_LOGIN = "COMMANDTYPE_LOGIN";
    public static final String COMMANDTYPE_LOGOUT = "COMMANDTYPE_LOGOUT";
    public static final String COMMANDTYPE_CREATE = "COMMANDTYPE_CREATE";
    public static final String COMMANDTYPE_OPENUPDATEURL = "COMMANDTYPE_OPENUPDATEURL";
    public static final String COMMANDTYPE_PAY = "COMMANDTYPE_PAY";
    public static final String COMMANDTYPE_PAY_RESULT = "COMMANDTYPE_PAY_RESULT";
    public static final String COMMANDTYPE_JUMPTO_STORE = "COMMANDTYPE_JUMPTO_STORE";
    public static final String COMMANDTYPE_SHARE = "COMMANDTYPE_SHARE";
    public static final String COMMANDTYPE_FAQ = "COMMANDTYPE_FAQ";
    public static final String COMMANDTYPE_PRODUCT_LIST = "COMMANDTYPE_PRODUCT_LIST";
    public static final String COMMANDTYPE_OPEN_PRIVATE = "COMMANDTYPE_OPEN_PRIVATE";
    public static final String COMMANDTYPE_OD = "COMMANDTYPE_OD";
    public static final String COMMANDTYPE_SWITCH_ACCOUNT = "COMMANDTYPE_SWITCH_ACCOUNT";
    public static final String COMMANDTYPE_BIND_ACCOUNT = "COMMANDTYPE_BIND_ACCOUNT";
    public static final String COMMANDTYPE_HIDE_BANNER_AD = "COMMANDTYPE_HIDE_BANNER_AD";
    public static final String COMMANDTYPE_SHOW_BANNER_AD = "COMMANDTYPE_SHOW_BANNER_AD";
    public static final String COMMANDTYPE_SDK_LOGIN_DATA = "COMMANDTYPE_SDK_LOGIN_DATA";
    public static final String COMMANDTYPE_REPORT_LOGIN_DOT = "COMMANDTYPE_REPORT_LOGIN_DOT";
    public static final String COMMANDTYPE_UPDATE_PUSH_TOKEN = "COMMANDTYPE_UPDATE_PUSH_TOKEN";
    public static final String COMMANDTYPE_INIT_FINISH = "COMMANDTYPE_INIT_FINISH";
    public static final String COMMANDTYPE_VERIFY_RECEIPT = "COMMANDTYPE_VERIFY_RECEIPT";
    public static final String COMMANDTYPE_UPGRADE = "COMMANDTYPE_UPGRADE";
    public static final String COMMANDTYPE_UNBIND_ACCOUNT = "COMMANDTYPE_UNBIND_ACCOUNT";
    public static final String COMMANDTYPE_GAME_RESUME = "COMMANDTYPE_GAME_RESUME";
    public static final String COMMANDTYPE_REQUEST_SDK_LOGIN = "COMMANDTYPE_REQUEST_SDK_LOGIN";
    public static final String COMMANDTYPE_SUBINFON = "COMMANDTYPE_SUBINFON";
    public static final String COMMANDTYPE_NATIVEAD_OFFSET = "COMMANDTYPE_NATIVEAD_OFFSET";
    public static final String COMMANDTYPE_TRANSLATE = "COMMANDTYPE_TRANSLATE";
    public static final String COMMANDTYPE_VIBRATE = "COMMANDTYPE_VIBRATE";
    /**
     * Adding a command type only means one more constant here, since no method in this class
     * branches on these values.
     */
    public static final String COMMANDTYPE_ACCOUNT_PLATFORM = "COMMANDTYPE_ACCOUNT_PLATFORM";

    /***********************************广告类型*********************************/
    // 激励广告
    public static final String AD_TYPE_REWARD = "1";
    // 插屏广告
    public static final String AD_TYPE_INTER = "2";
    // 原生广告
    public static final String AD_TYPE_NATIVE = "4";
    // 静态插屏广告
    public static final String AD_TYPE_STATIC_INTER = "5";


    // 对系统的Lifecycle事件的响应，默认不做处理
    public void onCreate() { }
    /**
     * Unlike its neighbours, init has no counterpart among Android's activity callbacks, so when
     * it runs relative to onCreate depends entirely on the caller.
     */
    public void init() { }
    public void onRestart() { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    /**
     * Returns void, so this hook cannot tell the activity whether the key was consumed; with the
     * empty body here the key code and event are ignored.
     */
    public void onKeyDown(int keyCode, KeyEvent event) { }
    public void onNewIntent(Intent intent) { }
    /**
     * This base ignores the request code, result code and intent, so a result delivered to a
     * worker that does not override this method has no effect.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    // 命令处理入口，默认不做处理
    public void doCommand(SdkCommand command) { }
}
