/*
 * Tests the popup web view and its JS bridge. switchAccountPopup signs in, starts the SDK and
 * opens the switch-account popup, whose callback results land in results. Bridge calls answer the
 * page by loading javascript: URLs into the same static web view, so each check reads the last
 * loaded URL. Image picking covers the storage permission flow, the photo library, camera capture
 * through the file provider, and the avatar crop with and without a crop app. The last test checks
 * that an avatar set on the page is downloaded to a file and shown on the welcome toast.
 */
package com.prilarel.fvsdkbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.prilarel.fvsdkbase.ImagePicker;
import com.prilarel.fvsdkbase.Session;
import com.prilarel.fvsdkbase.SessionManager;
import com.prilarel.fvsdkbase.ViewIds;

import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import testsupport.SdkTestBase;

/** J13 popup web view, J14 image picking (photo library, camera, camera avatar with crop), the avatar download. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest extends SdkTestBase {
    /**
     * Results handed to the switchAccount callback in the current test.
     */
    private final List<JSONObject> results = new ArrayList<>();

    private FVPopupWebviewActivity switchAccountPopup() {
        signIn("alice");
        startSdk();
        sdk().switchAccount(results::add);
        return openPopup();
    }

    @Test
    public void popupSendsHeadersServesTheBridgeAndReportsAnErrorOnce() throws Exception {
        FVPopupWebviewActivity popup = switchAccountPopup();
        WebView webView = FVPopupWebviewActivity.webView;
        ShadowWebView w = shadowOf(webView);
        Session session = SessionManager.getInstance().getSession();
        // Headers sent with the popup's most recent load.
        Map<String, String> headers = w.getLastAdditionalHttpHeaders();
        assertEquals("prilarel-hd", headers.get("acs-app-id"));
        assertEquals(session.getAccessToken(), headers.get("acs-access-token"));
        assertEquals("fvacwebbrowser android", webView.getSettings().getUserAgentString());
        // getActiveSession returns the session as a JSON string.
        assertEquals(session.getUserId(), new JSONObject((String) bridge("getActiveSession")).getString("user_id"));
        bridge("setPageTitle", "Accounts");
        assertEquals("Accounts", popup.titleView.getText().toString());
        bridge("updateNickname", "Al");
        // updateNickname changes the live session object fetched above.
        assertEquals("Al", session.getUserLoginName());
        bridge("canGoback1");
        // canGoback1 answers through a javascript: callback URL, here "no".
        assertEquals("javascript:window.acsConfig.canGoback1Callback('no')", w.getLastLoadedUrl());
        bridge("showAlertDialog", "Title", "Text", "Cancel", "OK");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.showAlertDialogCallback('ok')", w.getLastLoadedUrl());
        bridge("openBrowser", "http://127.0.0.1:4000/help");
        assertEquals("http://127.0.0.1:4000/help", shadowOf(popup).getNextStartedActivity().getDataString());
        // Starting a download hands the URL to an outside activity as a view intent.
        w.getDownloadListener().onDownloadStart("http://127.0.0.1:4000/a.apk", "", "", "", 1);
        assertEquals("http://127.0.0.1:4000/a.apk", shadowOf(popup).getNextStartedActivity().getDataString());
        // a failed image of a working page is no failure of the popup
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        w.getWebViewClient().onReceivedError(webView, image, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // The older error callback for the whole page fails the popup with its description.
        w.getWebViewClient().onReceivedError(webView, -2, "net::ERR_FAILED", "http://127.0.0.1:4000/x");
        popup.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing back after the error adds no result, so only net::ERR_FAILED is reported.
        assertEquals(1, results.size());
        assertEquals("net::ERR_FAILED", results.get(0).getString("message"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void pickedPhotoGoesBackToThePageAsOneLineBase64AfterThePermission() throws Exception {
        FVPopupWebviewActivity popup = switchAccountPopup();
        bridge("pickImageFrom", "photoLib");
        // The photo library path first requests storage permissions under requestPermissionPick
        // and starts no picker yet.
        assertEquals(ImagePicker.requestPermissionPick, shadowOf(popup).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Robolectric does not answer permission requests, so the grant is delivered by hand; the
        // pick intent starts only then.
        popup.onRequestPermissionsResult(ImagePicker.requestPermissionPick, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2272, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file URI to a large PNG, which is encoded and sent back to the
        // page.
        shadowOf(popup).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        String js = shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
        String prefix = "javascript:window.acsConfig.pickImageFromCallback('{\"success\":true,\"image\":\"";
        assertTrue(js, js.startsWith(prefix) && js.length() > prefix.length() + 10);
        // The Base64 must be unwrapped: neither a raw line break nor an escaped one may appear in
        // the callback URL.
        assertFalse(js.contains("\n") || js.contains("\\n"));
    }

    @Test
    public void cameraPhotoAndCroppedAvatarGoThroughTheFileProviderBackToThePage() throws Exception {
        FVPopupWebviewActivity popup = switchAccountPopup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge("pickImageFrom", "camera");
        Intent camera = shadowOf(popup).getNextStartedActivity();
        // The camera writes to the EXTRA_OUTPUT URI, which comes from the app's FileProvider
        // authority.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.prilarel.hd.fileprovider", photo.getAuthority());
        // The test writes the photo itself through the content resolver, doing the camera's part.
        try (OutputStream out = popup.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result has no data intent because the image is read from the output URI.
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK, null);
        String js = shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
        String prefix = "javascript:window.acsConfig.pickImageFromCallback('{\"success\":true,\"image\":\"";
        assertTrue(js, js.startsWith(prefix) && js.length() > prefix.length() + 10);

        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.crop";
        cropApp.activityInfo.name = "com.example.crop.Crop";
        // with no crop app the avatar is not cropped, and nothing crashes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(popup.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cropApp);
        bridge("pickAvatarFrom", "camera");
        shadowOf(popup).receiveResult(shadowOf(popup).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The crop intent cannot resolve, so the avatar goes back uncropped and nothing else
        // starts.
        assertNull(shadowOf(popup).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(popup.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);
        bridge("pickAvatarFrom", "camera");
        camera = shadowOf(popup).getNextStartedActivity();
        photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(popup).getNextStartedActivity();
        // The crop reads the camera's photo URI, and its own output is a file URI that the test
        // fills with the cropped image.
        assertEquals(photo, crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(popup).receiveResult(crop, Activity.RESULT_OK, null);
        js = shadowOf(FVPopupWebviewActivity.webView).getLastLoadedUrl();
        // The cropped image returns to the page through the avatar callback.
        assertTrue(js, js.startsWith("javascript:window.acsConfig.pickAvatarFromCallback('{\"success\":true,\"image\":\""));
    }

    @Test
    public void avatarSetOnThePageIsDownloadedAndShownOnTheWelcomeBanner() throws Exception {
        signIn("alice");
        startSdk();
        sdk().openAccountCenter();
        openPopup();
        Session session = SessionManager.getInstance().getSession();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server's upload answer goes to updateAvatar, which downloads the avatar into
        // Downloads as the user id plus .jpg.
        bridge("updateAvatar", server.uploadAvatar(session.getAccessToken(), png.toByteArray()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), session.getUserId() + ".jpg");
        // Waits until the file size equals the uploaded PNG, meaning the download has finished.
        waitFor("avatar file", () -> file.length() == png.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toastPopupIcon);
        // After 1 s the welcome toast shows the downloaded avatar, still 8 px wide.
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }
}
