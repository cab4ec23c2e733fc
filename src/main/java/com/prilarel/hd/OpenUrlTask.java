package com.prilarel.hd;

import android.content.ActivityNotFoundException;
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
            // Uri.parse does not check the string; a URI that no installed app handles opens
            // nothing.
            try {
                host.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        final NativeApi host;
        final String url;
    }
