package com.prilarel.fvsdkbase;

/**
 * Fails pending login or purchase callbacks. startTime is fixed when the task is created.
 */
class TimeoutTask implements Runnable {
    final BaseSdk sdk;
    long startTime;

    TimeoutTask(BaseSdk sdk) {
        this.sdk = sdk;
        this.startTime = System.currentTimeMillis();
    }
    @Override
    public void run() {
        // Acts only while resumed, and only if the task was created more than 10000 ms (10 s)
        // after the last resume.
        if ( sdk.resumed && (startTime - sdk.lastResumeTime > 10000L) ) {
            if ( sdk.loginCallback != null ) {
                sdk.loginCallback.onComplete(AppUtils.failResult("login timeout"));
                sdk.pendingCallback = null;
            }

            if ( sdk.payCallback != null ) {
                sdk.payCallback.onComplete(AppUtils.failResult("purchase timeout"));
                sdk.payCallback = null;
            }
        }
    }
}
