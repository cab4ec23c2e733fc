/*
 * Drives the image-share flow under Robolectric. It marks three share-target apps as installed,
 * starts the SDK, shares a small PNG data URL and builds the sheet activity from the intent the
 * SDK launched. Each test taps a target icon and checks the intent sent to that app. It then
 * returns that app's answer by the route the app uses (an entry activity, a relaunched sheet or an
 * activity result) and reads the single JSON result the callback collected. The second test checks
 * that a pending share refuses another, and that dismissing the sheet or resuming the SDK ends it.
 */
package com.prilarel.fvsdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import app.thirdparty.auth.R;
import app.thirdparty.auth.ThirdPartyLoginTest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prilarel.hd.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkTestBase;

/** J15 share image: each target to the share callback once; processing, cancelled, cancel, failed. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest extends SdkTestBase {
    /**
     * Every JSON result handed to the share callbacks during one test, in arrival order; result(n)
     * indexes into it, so each share must finish before the next starts.
     */
    private final List<JSONObject> results = new ArrayList<>();

    private void start() {
        // The three packages are marked installed before startSdk runs.
        for (String app : new String[] {"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq"}) {
            ThirdPartyLoginTest.install(app);
        }
        startSdk();
    }

    private SocialShareActivity openSheet() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed to PNG gives a real, tiny image; Base64.NO_WRAP keeps the data
        // URL on one line.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        sdk().shareImage("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), results::add);
        // shareImage only launches the sheet; building the activity from that launched intent and
        // running setup is what creates the views tap() needs.
        return Robolectric.buildActivity(SocialShareActivity.class, nextStartedActivity()).setup().get();
    }

    /** Taps a target's icon in the open sheet; the sheet closes and the target's app is started. */
    private Intent tap(SocialShareActivity sheet, int target) {
        // Idling the main looper lets the RecyclerView lay out first, otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView row = sheet.findViewById(R.id.recyclerView);
        // Targets are numbered from 1, so target n sits at adapter position n - 1; for example,
        // target 3 taps the third icon.
        row.findViewHolderForAdapterPosition(target - 1).itemView.findViewById(R.id.shareIcon).performClick();
        assertTrue(sheet.isFinishing());
        return nextStartedActivity();
    }

    /** Runs the posted results (some 100 ms late) and returns the one new result. */
    private JSONObject result(int n) {
        // Idling 200 ms of looper time covers results posted 100 ms late; requiring size n means
        // the last step added exactly one result, not zero or two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("reported once", n, results.size());
        return results.get(n - 1);
    }

    /**
     * Serializes the WeChat response into a bundle and launches the entry activity with it, which
     * is how the reply reaches the SDK.
     */
    private void wechatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // This errStr shows up in the failure message, for example "failed denied" when errCode is
        // -2.
        resp.errStr = "denied";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
    }

    @Test
    public void imageSharedToEachTargetReportsItsResultOnce() throws Exception {
        start();
        // Targets 1 and 2 both send to WeChat, with scene target - 1 (0, then 1); target 1 answers
        // 0 and reports "weixin", target 2 answers -2 and reports "failed denied".
        for (int target = 1; target <= 2; target++) {
            Intent wechat = tap(openSheet(), target);
            assertEquals(target - 1, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertTrue(wechat.getByteArrayExtra("_wximageobject_imageData").length > 0);
            wechatAnswers(target == 1 ? 0 : -2);
            assertEquals(target == 1 ? "weixin" : "failed denied", result(target).getString("message"));
        }

        // Target 3 sends to Weibo with the image bytes in an extra and a caller component naming
        // where the Weibo app should return.
        Intent weibo = tap(openSheet(), 3);
        assertTrue(weibo.getByteArrayExtra("_weibo_image_data").length > 0);
        // the Weibo app starts the sharing activity again with its result
        Intent back = new Intent().setComponent((ComponentName) weibo.getParcelableExtra("_weibo_caller"))
                .putExtra(WbShareHandler.EXTRA_ERRCODE, WbShareHandler.ERR_OK);
        // A fresh sheet instance built from the return intent must route the error code to the
        // callback of the share still pending, giving result 3, "weibo".
        Robolectric.buildActivity(SocialShareActivity.class, back).setup();
        assertEquals("weibo", result(3).getString("message"));

        // Targets 4 and 5 send to QQ and Qzone and return through the same sheet's activity
        // result: RESULT_OK reports "qq" and RESULT_CANCELED reports "cancel".
        for (int target = 4; target <= 5; target++) {
            SocialShareActivity sheet = openSheet();
            Intent qq = tap(sheet, target);
            assertEquals(target == 4 ? "qq" : "qzone", qq.getStringExtra("qq_target"));
            shadowOf(sheet).receiveResult(qq, target == 4 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
            assertEquals(target == 4 ? "qq" : "cancel", result(target).getString("message"));
        }
    }

    @Test
    public void secondShareIsProcessingAndTapOutsideHiddenSheetAndResumeFailThePendingShare() throws Exception {
        start();
        SocialShareActivity sheet = openSheet();
        List<JSONObject> second = new ArrayList<>();
        // While the first sheet is still pending, a second share is refused at once with
        // "processing" and starts no activity.
        sdk().shareImage("data:image/png;base64,AA==", second::add);
        assertEquals("processing", second.get(0).getString("message"));
        assertNull(nextStartedActivity());
        // Tapping outside the sheet ends the pending share as "cancelled" and finishes the sheet.
        sheet.findViewById(R.id.outside_sheet).performClick();
        assertEquals("cancelled", result(1).getString("message"));
        assertTrue(sheet.isFinishing());

        sheet = openSheet();
        // Hiding the bottom sheet through its behavior is the drag-away path; the 1 s idle lets
        // the state change run before "cancelled" is read as result 2.
        BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_HIDDEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("cancelled", result(2).getString("message"));

        // A sheet still open when the SDK resumes counts as a failed share, giving result 3,
        // "failed".
        openSheet();
        sdk().onResume();
        assertEquals("failed", result(3).getString("message"));
    }
}
