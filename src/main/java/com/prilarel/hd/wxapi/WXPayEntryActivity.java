package com.prilarel.hd.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.thirdparty.auth.ThirdPartyAuthManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers its pay results to this activity; it hands them, flattened into a Bundle, to
 * ThirdPartyAuthManager.onWechatBaseResp and then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WXAPIFactory.createWXAPI(this, ThirdPartyAuthManager.getInstance().getAccountId())
        .handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq req) {
    // ignore
  }

  @Override
  public void onResp(BaseResp resp) {
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    ThirdPartyAuthManager.getInstance().onWechatBaseResp(bundle);
    finish();
  }
}
