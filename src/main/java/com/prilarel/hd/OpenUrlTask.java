package com.prilarel.hd;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {

        OpenUrlTask(NativeApi host, String url) {
            this.host = host;
            this.url = url;
        }

        @Override
        public void run() {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Throws ActivityNotFoundException when no installed app handles the URI; Uri.parse
            // does not check the string.
            host.activity.startActivity(intent);
        }

        final NativeApi host;
        final String url;
    }
