/*
 * Stand-in for the Eyu SDK's helper (tracking, UM analytics, lifecycle and permission hooks): no
 * outside service, so each call is shown in the log under the tag "SdkHelper".
 */
package com.eyu.common;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class SdkHelper {
    private static final String TAG = "SdkHelper";

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void initTracking(Activity activity, String appKey) {
        Log.i(TAG, "initTracking " + appKey);
    }

    public static void initUmSdk(Activity activity, String appKey, String channel) {
        Log.i(TAG, "initUmSdk " + appKey + " " + channel);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
