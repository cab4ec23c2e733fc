package com.prilarel.fvsdkbase;

import java.io.File;
import timber.log.Timber;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

/**
 * The target file goes to the superclass. Both overrides only pass a message to Timber, and the
 * failure one includes the status code.
 */
final class AvatarDownloadHandler extends FileAsyncHttpResponseHandler {
    AvatarDownloadHandler(File f) {
        super(f);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        Timber.i("download avatar picture success");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Timber.e("download avatar picture failed, status: %d", statusCode);
    }
}
