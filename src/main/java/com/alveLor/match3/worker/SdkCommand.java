/*
 * Holds one command for a worker: SDK type, command type and JSON payload.
 */
package com.alveLor.match3.worker;

import org.json.JSONObject;

public class SdkCommand
{
    public String sSdkType;
    public String sCommandType;
    public JSONObject oData;

    public SdkCommand()
    {
        this.sSdkType = "None";
        this.sCommandType = "None";
    }
}
