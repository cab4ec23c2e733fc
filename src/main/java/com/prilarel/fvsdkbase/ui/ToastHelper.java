/*
 * Shows a custom toast inflated from the popup layout, with an optional icon and a message, pinned
 * to the top centre of the screen for the long duration. A lazily created singleton supplies the
 * helper. Both public methods route to the same private builder, which differs only in whether an
 * icon is set.
 */
package com.prilarel.fvsdkbase.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarel.fvsdkbase.LayoutResources;
import com.prilarel.fvsdkbase.ViewIds;

import timber.log.Timber;

public class ToastHelper {
    private static ToastHelper instance;

    /**
     * Double-checked locking: once the helper exists, the outer test skips the lock. The inner
     * test stops two threads that both saw null from creating two helpers.
     */
    public static ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();
                }
            }
        }
        return instance;
    }

    @SuppressLint("InflateParams")
    private void showToastView(final Activity activity, Drawable icon, String message) {
        Timber.d("show toast: %s", message);
        // A null activity makes the call do nothing: no view is inflated and no toast shows.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The layout is inflated with no parent, which the InflateParams suppression covers;
            // the toast hosts the view once shown.
            View view = inflater.inflate(LayoutResources.fva_popup, null);

            // With no icon, the image view keeps whatever the layout gives it.
            if (icon != null) {
                ImageView imageView = view.findViewById(ViewIds.toastPopupIcon);
                imageView.setImageDrawable(icon);
            }

            TextView textView = view.findViewById(ViewIds.toastPopupMessage);
            textView.setText(message);

            // The toast is built on the application context, while its view comes from the
            // activity's inflater.
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    public void showToastWithIcon(final Activity activity, Drawable icon, String message) {
        showToastView(activity, icon, message);
    }

    public void showToast(final Activity activity, String message) {
        showToastView(activity, null, message);
    }
}
