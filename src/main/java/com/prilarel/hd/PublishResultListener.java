/*
 * Forwards a share result to the page. The JSON is turned into text and quoted as a JavaScript
 * string literal, then passed to window.publishCallback only when the page defines it.
 */
package com.prilarel.hd;

import org.json.JSONObject;

import com.prilarel.fvsdkbase.ApiClient;

class PublishResultListener implements ApiClient.ResultCallback {
        PublishResultListener(PublishTask owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(JSONObject result) {
            owner.host.webview.evaluateJavascript("!!window.publishCallback && window.publishCallback(" + JSONObject.quote(result.toString()) + ");", new PublishEvalCallback(this));
        }

        final PublishTask owner;
    }
