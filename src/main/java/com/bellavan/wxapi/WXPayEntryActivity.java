/*
 * WeChat's SDK reports a payment by starting this activity, and both onCreate and onNewIntent pass
 * the incoming intent to an API object built with WxpayModule.APP_ID, which calls back onResp.
 * onResp resolves the promise that WxpayModule holds in a static field and closes the activity, so
 * a pay call must have stored that promise first.
 */
package com.bellavan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the payment's answer; it settles the promise of the last pay call.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // APP_ID holds whatever registerApp last stored.
    WXAPIFactory.createWXAPI(this, WxpayModule.APP_ID).handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A reused activity gets its new intent here; getIntent() would still return the old one.
    WXAPIFactory.createWXAPI(this, WxpayModule.APP_ID).handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
  }

  /**
   * Resolves with errCode: 0 paid, -1 failed, -2 cancelled.
   */
  @Override
  public void onResp(BaseResp resp) {
    WxpayModule.promise.resolve(resp.errCode);
    // The activity sets no content view, so it closes as soon as the answer is delivered.
    finish();
  }
}
