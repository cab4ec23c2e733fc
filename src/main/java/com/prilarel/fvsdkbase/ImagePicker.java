/*
 * Lets the user choose an image from the gallery or take one with the camera, optionally followed
 * by a crop step, all through startActivityForResult on the given Context, which must be an
 * Activity. pick() and capture() record whether cropping is wanted, check permissions, and then
 * either request the permissions or launch the intent with requestCodeImage. The host activity
 * routes the result back to onPickResult or onCaptureResult, which start the crop with
 * requestCodeCrop when cropping is enabled. getCaptureUri and getCropUri then give the source
 * image and the crop output.
 */
package com.prilarel.fvsdkbase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImagePicker {
    /**
     * These codes are public and mutable; the host activity compares them with the codes it
     * receives in onActivityResult and onRequestPermissionsResult to route each result.
     */
    public static int requestCodeImage = 101;
    public static int requestCodeCrop = 102;
    public static int requestPermissionCamera = 103;
    public static int requestPermissionPick = 104;

    /**
     * Read once, when the class is initialized.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * A 1:1 aspect ratio and a 300 by 300 output, with scaling on, are passed to the crop activity
     * as extras.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 300;
    private int outputY = 300;
    private boolean scale = true;
    /**
     * Set by startCrop to the URI the crop result should be read from; when no crop activity is
     * found, this is the source image itself.
     */
    private Uri cropOutputUri = null;
    private Uri captureUri = null;
    private Uri cropUri;
    private boolean cropEnabled = false;
    private Context context;

    public ImagePicker(Context context) {
        this.context = context;
    }

    private void startCrop(Uri source, Uri dest) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.setType("image/*");
        // The query matches only on the action and MIME type, because the data URI is not yet set
        // at this point.
        List<ResolveInfo> cropActivities = context.getPackageManager().queryIntentActivities(cropIntent, 0);
        int size = cropActivities.size();
        if (size == 0) {
            // With no crop activity found, the source is reported as the crop result and the
            // launch is still attempted; an ActivityNotFoundException is caught and only printed.
            cropOutputUri = source;

            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, source);
            try {
                ((Activity) context).startActivityForResult(cropIntent, requestCodeCrop);
            } catch (ActivityNotFoundException ex) {
                // nothing handles the crop action
                ex.printStackTrace();
            }
            return;
        }

        cropIntent.setDataAndType(source, "image/*");
        cropIntent.putExtra("aspectX", this.aspectX);
        cropIntent.putExtra("aspectY", this.aspectY);
        cropIntent.putExtra("outputY", this.outputY);
        cropIntent.putExtra("outputX", this.outputX);

        cropIntent.putExtra("scale", this.scale);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, dest);
        // Recorded before the launch so that getCropUri can find the output when the result
        // returns.
        cropOutputUri = dest;

        if (size == 1) {
            Intent intent = new Intent(cropIntent);
            ResolveInfo cropApp = cropActivities.get(0);
            intent.setComponent(new ComponentName(cropApp.activityInfo.packageName, cropApp.activityInfo.name));

        } else {

            Intent i = new Intent(cropIntent);
            Parcelable[] targetIntents = new Parcelable[cropActivities.size()];
            targetIntents = cropActivities.toArray(targetIntents);
            i.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents);
        }
        ((Activity) context).startActivityForResult(cropIntent, requestCodeCrop);
    }

    public void startCapture() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // Kept in captureUri because the camera writes the photo to the EXTRA_OUTPUT location, and
        // the host needs this URI when the result arrives.
        captureUri = ImageFileHelper.with(context).createImageUri();

        imageCaptureIntent.putExtra("orientation", 0);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        ((Activity) context).startActivityForResult(imageCaptureIntent, requestCodeImage);
    }

    public void onPickResult(Intent data) {
        // The picked image's URI replaces captureUri, so getCaptureUri returns the selection after
        // a pick as well as after a capture.
        captureUri = data.getData();

        if (cropEnabled) {
            try {
                // Each crop gets a new file in the shared Pictures directory; if creating it
                // fails, no crop starts and cropUri keeps its previous value.
                File output = ImageFileHelper.with(context).createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                cropUri = Uri.fromFile(output);

                startCrop(captureUri, cropUri);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The caller passes the captured image's URI, for example getCaptureUri(); when cropping is
     * off, this method does nothing.
     */
    public void onCaptureResult(Uri data) {

        if (cropEnabled) {
            try {
                File output = ImageFileHelper.with(context).createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                cropUri = Uri.fromFile(output);
                startCrop(data, cropUri);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void capture(boolean cropImage) {
        cropEnabled = cropImage;
        PermissionChecker permissionChecker = new PermissionChecker();
        if (permissionChecker.isRuntimePermissionNeeded()) {
            if (!permissionChecker.hasPermissions(context, permissionChecker.getCameraPermissions())) {
                // Only the request is made here; once the permissions are granted, the host must
                // call startCapture itself, matching on requestPermissionCamera.
                ActivityCompat.requestPermissions((Activity) context,
                        permissionChecker.getCameraPermissions(),
                        requestPermissionCamera);
            } else {
                startCapture();
            }
        } else {
            startCapture();
        }
    }

    public void startPick() {

        // Opens the picker on the external images collection; the result comes back with
        // requestCodeImage, the same code a capture uses.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, requestCodeImage);

    }

    public void pick(boolean cropImage) {
        cropEnabled = cropImage;
        PermissionChecker permissionChecker = new PermissionChecker();
        if (permissionChecker.isRuntimePermissionNeeded()) {
            if (!permissionChecker.hasPermissions(context, permissionChecker.getStoragePermissions())) {
                // As with capture, the host must call startPick after the storage permissions are
                // granted, matching on requestPermissionPick.
                ActivityCompat.requestPermissions((Activity) context,
                        permissionChecker.getStoragePermissions(),
                        requestPermissionPick);
            } else {
                startPick();
            }
        } else {
            startPick();
        }
    }

    public Uri getCaptureUri() {
        return captureUri;
    }

    public Uri getCropUri() {
        return cropOutputUri;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }
}
