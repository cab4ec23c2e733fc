/*
 * Posted by PrilarelSdk.init with a one-second delay when a usable session exists. It fills the
 * welcome-back format with the session's login name and calls showWelcomeBanner, which shows it at
 * most once per sdk.
 */
package com.prilarel.fvsdkbase;

/**
 * 初始化时若已登录，延时1秒显示欢迎信息
 */
class WelcomeBackTask implements Runnable {
    final PrilarelSdk sdk;
    final Session session;

    WelcomeBackTask(PrilarelSdk sdk, Session session) {
        this.sdk = sdk;
        this.session = session;
    }

    @Override
    public void run() {
        String welcomeFormat = sdk.activity.getResources().getString(StringResources.fv_welcome_back);
        String welcomeText = String.format(welcomeFormat, this.session.getUserLoginName());
        this.sdk.showWelcomeBanner(welcomeText);
    }
}
