/*
 * Bridges React Native JavaScript to the WeChat Open SDK for app payments. pay parses a JSON order
 * string, fills a PayReq, and sends it through a fresh IWXAPI built for the order's appid, so
 * payment does not depend on registerApp having run first. The static APP_ID is overwritten both
 * by registerApp and by each pay call. isSupported uses the api created in the constructor.
 */
package com.bellavan.wxapi;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellavan.json.JSONUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxpayModule extends ReactContextBaseJavaModule {
  static String APP_ID = "";
  /**
   * Holds the promise of the most recent pay call; each call replaces it. pay rejects it when the
   * order is invalid or WeChat does not take it; otherwise WXPayEntryActivity settles it.
   */
  static Promise promise;
  private IWXAPI api;

  public WxpayModule(ReactApplicationContext reactContext) {
    super(reactContext);
    api = WXAPIFactory.createWXAPI(reactContext, null);
  }

  @Override
  public String getName() {
    return "Wxpay";
  }

  @ReactMethod
  public void registerApp(String appId){
    APP_ID=appId;
    api.registerApp(appId);
  }
  @ReactMethod
  public void pay( String clientOrder, final Promise promise) throws Exception {

    // Invalid JSON gives null here, so the first getString below throws a NullPointerException,
    // which the catch turns into a rejection.
    JSONObject jsonObject = JSONUtil.getJsonObject(clientOrder);
    WxpayModule.promise = promise;
       PayReq req = new PayReq();
    try {

      req.appId = jsonObject.getString("appid");  // 微信开放平台审核通过的应用APPID
      req.partnerId = jsonObject.getString("partnerid");    // 商户号
      req.prepayId= jsonObject.getString("prepayid");// 预支付订单
      // packageValue and signType are fixed constants, not fields read from the order.
      req.packageValue = "Sign=WXPay";
      req.nonceStr = jsonObject.getString("noncestr");
      req.timeStamp = jsonObject.getString("timestamp");
      req.sign = jsonObject.getString("sign");
      req.signType ="HMAC-SHA256";
      Log.d("timeStamp",req.timeStamp);
      Log.d("partnerId",req.partnerId);
      // false means the request never reached WeChat. On true the promise stays pending until the
      // payment result arrives.
      if (!getWXAPI(req.appId).sendReq(req)) {
        promise.reject("sendReq failed");
      }
    } catch (Exception e) {
      promise.reject(e);
      Log.d("pay", e.getMessage());

    }
  }

  @ReactMethod
  public void isSupported(Promise promise) {
    promise.resolve(api.isWXAppInstalled());
  }

  private IWXAPI getWXAPI(String appId) {
    APP_ID = appId;
    IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), appId);
    api.registerApp(appId);
    return api;
  }
}
