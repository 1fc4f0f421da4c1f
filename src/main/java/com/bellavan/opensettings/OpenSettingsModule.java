/*
 * Launches Android settings screens from the current React Native Activity. Both methods follow
 * the same sequence: no Activity reports false, a started Intent reports true, and any exception
 * reports its message. The single callback argument can therefore be a Boolean or a String, and
 * JavaScript must check its type.
 */
package com.bellavan.opensettings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/*********************************************
 本模块开放2个接口，分别打开系统设置和定位设置页面。
 安卓端的接口并非promise，调用之后会回调一个布尔值或者错误信息：
 打开成功时回调true，没有当前Activity时回调false，出错时回调错误信息。
 ********************************************/


public class OpenSettingsModule extends ReactContextBaseJavaModule {


    public OpenSettingsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "OpenSettings";
    }
    @ReactMethod
    public void openNetworkSettings(Callback callback) {
    // getCurrentActivity can return null when no Activity is attached to the React context; in
    // that case no Intent is sent.
    Activity curactivity = getCurrentActivity();
    if (curactivity==null){
        callback.invoke(false);
    }else {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // If no installed app handles the action, startActivity throws
            // ActivityNotFoundException, and the catch sends its message. A true result only means
            // the launch was requested.
            curactivity.startActivity(intent);
            callback.invoke(true);
        }catch (Exception e){
            callback.invoke(e.getMessage());
        }
    }

    }

    @ReactMethod
    public void openGpsworkSetttings (Callback callback){
        Activity curactivity = getCurrentActivity();
        if (curactivity==null){
            callback.invoke(false);
        }else {
            try {
               Intent intent =new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                curactivity.startActivity(intent);
                callback.invoke(true);

            }catch (Exception e){
                callback.invoke(e.getMessage());
            }

        }
    }
}
