/*
 * Stand-in for the LayaAir engine's JNI bridge: there is no script engine here, so each script
 * call is shown in the log under the tag "ConchJNI" instead of being run.
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        Log.i("ConchJNI", js);
    }
}
