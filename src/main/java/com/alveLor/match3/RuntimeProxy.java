/*
 * The game's runtime proxy: MainActivity hands it to the engine plugin before init, so that the
 * engine can reach the activity that hosts it.
 */
package com.alveLor.match3;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
