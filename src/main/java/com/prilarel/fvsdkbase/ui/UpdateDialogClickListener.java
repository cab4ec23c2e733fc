/*
 * On click, loads an SDK class by name, fetches its singleton through its static getInstance
 * method, and attaches the update dialog to it.
 */
package com.prilarel.fvsdkbase.ui;

import android.view.View;

import com.prilarel.fvsdkbase.BaseSdk;

import java.lang.reflect.Method;

class UpdateDialogClickListener implements View.OnClickListener {

    final FVUpdateDialog dialog;

    UpdateDialogClickListener(final FVUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            Class<?> sdkClass = Class.forName("app.thirdparty.auth.ThirdPartyAuthManager");
            Method getInstance = sdkClass.getMethod("getInstance");
            // invoke(null) works because getInstance is static. The cast throws if the returned
            // object is not a BaseSdk, and every failure here is only printed.
            BaseSdk sdk = (BaseSdk)getInstance.invoke(null);
            sdk.onAttachActivity(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
