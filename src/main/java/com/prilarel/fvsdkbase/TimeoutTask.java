package com.prilarel.fvsdkbase;

/**
 * Fails pending login or purchase callbacks. startTime is the resume time the task was scheduled
 * for.
 */
class TimeoutTask implements Runnable {
    final BaseSdk sdk;
    long startTime;

    TimeoutTask(BaseSdk sdk) {
        this.sdk = sdk;
        this.startTime = sdk.lastResumeTime;
    }
    @Override
    public void run() {
        // Acts only while resumed, and only if no newer resume came in the 10 s since it was
        // scheduled.
        if ( sdk.resumed && startTime == sdk.lastResumeTime ) {
            if ( sdk.loginCallback != null ) {
                sdk.loginCallback.onComplete(AppUtils.failResult("login timeout"));
                sdk.loginCallback = null;
            }

            if ( sdk.payCallback != null ) {
                sdk.payCallback.onComplete(AppUtils.failResult("purchase timeout"));
                sdk.payCallback = null;
            }
        }
    }
}
