/*
 * Receives WeChat SDK callbacks. The launching intent goes to an IWXAPI, which calls back onResp.
 * Login results are forwarded to ThirdPartyAuthManager as a Bundle and share results as success or
 * failure, then the activity closes.
 */
package com.prilarel.hd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.thirdparty.auth.ThirdPartyAuthManager;

import com.prilarel.fvsdkbase.AppUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private IWXAPI api;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // reading an extra fails on a malformed intent; close in that case
    try {
      intent.getStringExtra("try");
    } catch (Throwable t) {
      finish();
      return;
    }

    // The API is created with the account id from ThirdPartyAuthManager. handleIntent dispatches
    // the intent to onReq or onResp.
    api = WXAPIFactory.createWXAPI(this, ThirdPartyAuthManager.getInstance().getAccountId());
    api.handleIntent(intent, this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent in step with the newest intent delivered to this reused activity.
    setIntent(intent);

    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
    // ignore
  }

  @Override
  public void onResp(BaseResp resp) {
    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      SendAuth.Resp authResp = (SendAuth.Resp) resp;
      Bundle bundle = new Bundle();
      authResp.toBundle(bundle);
      ThirdPartyAuthManager.getInstance().onWechatAuthResponse(bundle);
    } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
      // errCode 0 means the share succeeded. Any other code reports failure with the SDK's error
      // text appended after "failed ".
      if (resp.errCode != 0) {
        ThirdPartyAuthManager.getInstance().postResult(AppUtils.failResult("failed " + resp.errStr));
      } else {
        ThirdPartyAuthManager.getInstance().postResult(AppUtils.successResult("weixin"));
      }
    }

    // Every response ends the activity, including types not handled above.
    finish();
  }

}
