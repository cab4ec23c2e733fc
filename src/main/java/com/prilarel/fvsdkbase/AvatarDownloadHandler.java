package com.prilarel.fvsdkbase;

import java.io.File;

/**
 * The target file goes to the superclass. Both overrides only pass a message to g.a.b_2, and the
 * failure one includes the status code.
 */
final class AvatarDownloadHandler extends b.h.a.a.l {
    AvatarDownloadHandler(File f) {
        super(f);
    }

    @Override
    public void a(int i, c.a.a.a.e_2[] es, File file) {
        g.a.b_2.c("download avatar picture success");
    }

    @Override
    public void a(int i, c.a.a.a.e_2[] es, Throwable throwable, File file) {
        g.a.b_2.b("download avatar picture failed, status: %d", i);
    }
}
