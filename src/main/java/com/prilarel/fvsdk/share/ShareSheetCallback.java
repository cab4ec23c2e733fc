/*
 * Watches the share bottom sheet and, once its state becomes hidden, runs the same cancel path as
 * a CancelClickListener click, passing the sheet view as the clicked view.
 */
package com.prilarel.fvsdk.share;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A sheet swiped away (hidden) cancels the share as a tap outside it does.
 */
class ShareSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    ShareSheetCallback(SocialShareActivity activity) {
        this.activity = activity;
    }

    final SocialShareActivity activity;

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // A new listener is made for each hide, so nothing is kept between hides.
            new CancelClickListener(activity).onClick(bottomSheet);
        }
    }

    /**
     * Slide progress needs no handling; only the final hidden state matters.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
