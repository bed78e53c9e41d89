/*
 * The publisher's remote ad config, read like GameConfig: the JSON object's keys are these field
 * names and a missing key keeps the field's value. resolveNetConfigProperties answers false, and
 * changes nothing, when the text is not a JSON object. A null TTBanner or TTStaticInter keeps the
 * code id built into that ad class.
 */
package com.alveLor.match3.config;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    private static AdConfig _ins;

    public static AdConfig getInstance() {
        if (_ins == null)
            _ins = new AdConfig();
        return _ins;
    }

    public String ad_setting = "";
    public String ad_key_setting = "";
    public String ad_cache_setting = "";
    public String TtClientId = "";
    public String reward_ad_id = "";
    public String inter_ad_id = "";
    public String native_ad_id = "";
    public String TTBanner;
    public String TTStaticInter;

    public boolean resolveNetConfigProperties(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            ad_setting = obj.optString("ad_setting", ad_setting);
            ad_key_setting = obj.optString("ad_key_setting", ad_key_setting);
            ad_cache_setting = obj.optString("ad_cache_setting", ad_cache_setting);
            TtClientId = obj.optString("TtClientId", TtClientId);
            reward_ad_id = obj.optString("reward_ad_id", reward_ad_id);
            inter_ad_id = obj.optString("inter_ad_id", inter_ad_id);
            native_ad_id = obj.optString("native_ad_id", native_ad_id);
            TTBanner = obj.optString("TTBanner", TTBanner);
            TTStaticInter = obj.optString("TTStaticInter", TTStaticInter);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
