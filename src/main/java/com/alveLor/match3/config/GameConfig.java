/*
 * The publisher's remote game config. resolveNetConfigProperties reads the server's JSON object,
 * whose keys are these field names; a missing key keeps the field's value, and text that is not a
 * JSON object changes nothing.
 */
package com.alveLor.match3.config;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {
    private static GameConfig _ins;

    public static GameConfig getInstance() {
        if (_ins == null)
            _ins = new GameConfig();
        return _ins;
    }

    public String tracking_app_key = "";
    public String um_app_key = "";
    public String sCache = "";
    public String sUpdateURL = "";
    public String sReportRoot = "";
    public String sVerifyUrl = "";
    public String sAgent = "";
    public String sGateServer = "";
    public String sGameURL = "";

    public void resolveNetConfigProperties(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            tracking_app_key = obj.optString("tracking_app_key", tracking_app_key);
            um_app_key = obj.optString("um_app_key", um_app_key);
            sCache = obj.optString("sCache", sCache);
            sUpdateURL = obj.optString("sUpdateURL", sUpdateURL);
            sReportRoot = obj.optString("sReportRoot", sReportRoot);
            sVerifyUrl = obj.optString("sVerifyUrl", sVerifyUrl);
            sAgent = obj.optString("sAgent", sAgent);
            sGateServer = obj.optString("sGateServer", sGateServer);
            sGameURL = obj.optString("sGameURL", sGameURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
