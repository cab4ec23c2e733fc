/*
 * Single-method callback that receives a JSON result object.
 */
package com.prilarel.fvsdkbase.ui;

import org.json.JSONObject;

public interface JsonCallback {
    public void onResult(JSONObject result);
}
