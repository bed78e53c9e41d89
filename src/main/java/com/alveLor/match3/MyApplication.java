/*
 * Process-wide setup that runs before any activity: initialises the utility library with this
 * application and syncs OpenUDID_manager with the application context.
 */
package com.alveLor.match3;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.Utils;
import com.alveLor.match3.tools.OpenUDID_manager;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);

        OpenUDID_manager.sync(getApplicationContext());

    }

}
