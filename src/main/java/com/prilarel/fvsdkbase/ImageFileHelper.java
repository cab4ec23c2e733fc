package com.prilarel.fvsdkbase;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Image files for the camera and the crop; the camera gets a content URI from the app's
 * FileProvider (res/xml/filepaths.xml).
 */
public class ImageFileHelper {
    private final Context context;

    private ImageFileHelper(Context context) {
        this.context = context;
    }

    public static ImageFileHelper with(Context context) {
        return new ImageFileHelper(context);
    }

    // a new file in the app's external Pictures folder; null if it can't be made
    public Uri createImageUri() {
        try {
            File file = createImageFile(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public File createImageFile(File dir) throws IOException {
        dir.mkdirs();
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }
}
