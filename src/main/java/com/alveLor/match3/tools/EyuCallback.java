/*
 * Result of an SDK request handed back to the worker: the answer as JSON, or the error.
 */
package com.alveLor.match3.tools;

import org.json.JSONObject;

public interface EyuCallback {
    void FailCallBack(Error error);

    void SuccessCallBack(JSONObject res);
}
