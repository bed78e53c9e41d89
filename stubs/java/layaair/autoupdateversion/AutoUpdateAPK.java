/*
 * Stand-in for the LayaAir engine's APK updater. There is no update server, so the installed APK
 * is always the current one and the callback gets 1: go ahead.
 */
package layaair.autoupdateversion;

import android.content.Context;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        callback.onReceiveValue(1);
    }
}
