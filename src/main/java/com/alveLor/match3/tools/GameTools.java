/*
 * Small Android helpers: the app's name from its manifest label, and opening an address through
 * an ACTION_VIEW intent from MainActivity.
 */
package com.alveLor.match3.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alveLor.match3.MainActivity;

public class GameTools {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity.getInstance().startActivity(intent);
    }
}
