/*
 * Runs on the main thread to store the received Weibo token on the manager. It passes the token to
 * b.i.a.a.b.a_2.a when e() returns true, then submits it through submitWeiboToken.
 */
package app.thirdparty.auth;

class WeiboAuthTask implements Runnable {
    WeiboAuthTask(WeiboAuthListener owner, b.i.a.a.b.e_2 authResult) {
        this.owner = owner;
        this.authResult = authResult;
    }

    @Override
    public void run() {
        owner.manager.weiboToken = authResult;
        if (this.owner.manager.weiboToken.e()) {
            b.i.a.a.b.a_2.a(this.owner.manager.activity, this.owner.manager.weiboToken);
        }
        // The token is submitted whether or not the check above passed.
        this.owner.manager.submitWeiboToken();
    }

    final b.i.a.a.b.e_2 authResult;
    final WeiboAuthListener owner;
}
