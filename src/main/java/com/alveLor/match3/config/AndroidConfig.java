/*
 * Settings built into the app: where the publisher's game and ad configs are fetched from, the
 * engine's locale and the login view type sent to the game. The two URLs point at the config
 * server on this machine.
 */
package com.alveLor.match3.config;

public class AndroidConfig {
    private static AndroidConfig _ins;

    public static AndroidConfig getInstance() {
        if (_ins == null)
            _ins = new AndroidConfig();
        return _ins;
    }

    public String sGameConfig = "http://localhost:18321/gameConfig.json";
    public String sAdUrl = "http://localhost:18321/adConfig.json";
    public String sLocal = "en";
    public String loginViewType = "1";
}
