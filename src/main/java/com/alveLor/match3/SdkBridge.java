/*
 * Routes SDK commands and activity lifecycle events to SdkWorker instances, keyed by an SDK type
 * string. The lazily created singleton registers only the SDKTYPE_EYU worker. Calls using
 * SDKTYPE_GETUI or SDKTYPE_37 therefore find no worker and return without doing anything. A
 * command arrives as a type plus JSON text, and is parsed into an SdkCommand holding the type, the
 * CommandType name and the whole JSON object. That command is then handed to the worker registered
 * for the type.
 */
package com.alveLor.match3;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.KeyEvent;

import com.android.volley.RequestQueue;
import com.alveLor.match3.worker.SDKEyuWorker;
import com.alveLor.match3.worker.SdkCommand;
import com.alveLor.match3.worker.SdkWorker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBridge {
    public static final String SDKTYPE_EYU = "SDKTYPE_EYU";
    public static final String SDKTYPE_GETUI = "SDKTYPE_GETUI";
    public static final String SDKTYPE_37 = "SDKTYPE_37";

    private static SdkBridge _ins;
    /**
     * Creates the instance on first use, with no locking.
     */
    public static SdkBridge getInstance() {
        if(_ins == null)
            _ins = new SdkBridge();
        return _ins;
    }
    /**
     * Map from type string to SdkWorker. Its keys are the SDKTYPE_* constants.
     */
    private HashMap<String, SdkWorker> _sdkWorkers = new HashMap<>();
    public SdkBridge() {
        _sdkWorkers.put(SDKTYPE_EYU, new SDKEyuWorker());
    }

    /**
     * Calls init and then onCreate on every registered worker, in the HashMap's key order.
     * MainActivity calls this once from onCreate.
     */
    public void sdkInit() {
        Set<String> listController = _sdkWorkers.keySet();
        for(String key : listController) {
            SdkWorker sdk = _sdkWorkers.get(key);

            sdk.init();
            sdk.onCreate();
        }
    }

    public Boolean bInit = false;
    RequestQueue REQUEST_QUEUE;
    public void doSomething(String type, String param) {
        // A parse failure is only printed, and the command is still dispatched as returned by
        // resolveJsonParam.
        SdkCommand cmd = resolveJsonParam(type, param);
        doCommand(cmd);
    }
    private void doCommand( SdkCommand command ) {
        SdkWorker sdk = getWorker(command.sSdkType);
        if( sdk == null ) return;
        sdk.doCommand(command);
    }
    private SdkWorker getWorker( String sdkType ) {
        return _sdkWorkers.get(sdkType);
    }

    /**
     * The type, command name and parsed object are assigned only after CommandType has been read.
     * On a JSONException none of them is set here, and the SdkCommand comes back exactly as
     * constructed.
     */
    private SdkCommand resolveJsonParam(String sdkType, String jsonObjStr) {
        SdkCommand command = new SdkCommand();

        try {
            JSONObject jsonData = new JSONObject(jsonObjStr);
            String sCmdType = jsonData.getString("CommandType");

            command.sSdkType = sdkType;
            command.sCommandType = sCmdType;
            command.oData = jsonData;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return command;
    }

    public void onStart(String type) {
        // Every lifecycle forwarder follows the same pattern: look up the worker for the given
        // type, and do nothing when none is registered.
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onStart();
    }
    public void onRestart(String type) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onRestart();
    }
    public void onResume(String type) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onResume();
    }
    public void onPause(String type) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onPause();
    }
    public void onStop(String type) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onStop();
    }
    public void onDestroy(String type) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onDestroy();
    }

    public void onActivityResult(String type, int requestCode, int resultCode, Intent data) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onActivityResult(requestCode, resultCode, data);
    }
    public void onNewIntent(String type, Intent intent) {
        SdkWorker sdk = getWorker(type);
        if( sdk == null ) return;
        sdk.onNewIntent(intent);
    }
    public SdkWorker getSdk(String type) {
        // Returns null for an unregistered type, the same as getWorker.
        return _sdkWorkers.get(type);
    }


    public void onKeyDown(String type, int keyCode, KeyEvent event) {
        // Repeats MainActivity's back-key check, so other key codes are dropped here as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SdkWorker sdk = getWorker(type);
            if( sdk == null ) return;
            sdk.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lists only the top level of the APK assets and compares each name with file trimmed of
     * surrounding whitespace. A nested path such as "a/b.txt" never matches. An IOException while
     * listing is printed and reported as false. Requires a live MainActivity instance.
     */
    public static boolean bAssetsFile(String file) {
		AssetManager assets = MainActivity.getInstance().getAssets();
		try {
			String[] names = assets.list("");
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(file.trim())) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
