/*
 * Stand-in for the LayaAir engine: no renderer and no script runtime. It keeps the options it is
 * given, and its view is plain text naming the game it would load. Init and lifecycle calls are
 * shown in the log under the tag "GameEngine".
 */
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    public void game_plugin_init(int flags) {
        String game = "localize=" + mOptions.get("localize") + " gameUrl=" + mOptions.get("gameUrl");
        Log.i(TAG, "init " + game);
        mView = new TextView(mContext);
        mView.setText("Game engine stand-in: " + game);
    }

    public View game_plugin_get_view() {
        return mView;
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
