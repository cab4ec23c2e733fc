/*
 * Checks that a WeChat share response delivered through onNewIntent to an already open
 * WXEntryActivity reaches the pending share callback exactly once and finishes the activity.
 */
package com.prilarel.hd.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.SdkTestBase;

/** H8 WeChat entry activities (their first-delivery paths run in the J6, J8 and J15 tests). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends SdkTestBase {
    @Test
    public void responseDeliveredToTheOpenEntryActivityReachesTheShareCallbackAndClosesIt() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        sdk().onCreate(activity, null);
        // results collects every JSONObject the share callback receives.
        sdk().shareImage("data:image/png;base64,AA==", results::add);
        // Built with an empty intent, so the first delivery carries no response; the response
        // comes later through newIntent.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        Bundle extras = new Bundle();
        // Resp.toBundle writes the response fields into extras, the form the entry activity reads
        // from its intent.
        resp.toBundle(extras);
        entry.newIntent(new Intent().putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("weixin", results.get(0).getString("message"));
        // Exactly one result shows the response was not reported twice.
        assertEquals(1, results.size());
        assertTrue(entry.get().isFinishing());
    }
}
