/*
 * Acts as React Native's JavaScript side: it calls each module's bridge methods once and prints
 * every answer instead of asserting. Modules are built through BellavanPackage and looked up by
 * name. One activity is resumed first, and the logs Robolectric captured, including pay's, are
 * printed last.
 */
package com.bellavan;

import android.app.Activity;

import com.bellavan.getBleAddress.GetBleAddressModule;
import com.bellavan.gps.GpsModule;
import com.bellavan.opensettings.OpenSettingsModule;
import com.bellavan.wxapi.WxpayModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Does what React Native's JavaScript side does: calls each module's methods once and prints the answers.
 * Run: mvn -B -q test -Dtest=BridgeExample
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    /**
     * Prints the label and every argument, so answers carrying more than one value show in full.
     */
    static Callback print(String what) {
        return args -> System.out.println(what + " -> " + Arrays.toString(args));
    }

    /**
     * Every Promise method goes through this handler and prints under its own name (resolve or
     * reject). Returning null fits, because the methods return nothing.
     */
    static Promise promise(String what) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
                (proxy, method, args) -> {
                    print(what + " " + method.getName()).invoke(args);
                    return null;
                });
    }

    @Test
    public void run() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // A current activity lets the settings calls start their screens and pay go ahead.
        context.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        // Keys are the names the modules report: GetBleAddressModule, GpsModule, OpenSettings and
        // Wxpay.
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : new BellavanPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        GetBleAddressModule ble = (GetBleAddressModule) modules.get("GetBleAddressModule");
        ble.getBlueToothMacAddress(print("GetBleAddressModule.getBlueToothMacAddress"));
        ble.reutrnString(print("GetBleAddressModule.reutrnString"));
        ((GpsModule) modules.get("GpsModule")).openGps(print("GpsModule.openGps"));
        OpenSettingsModule settings = (OpenSettingsModule) modules.get("OpenSettings");
        settings.openNetworkSettings(print("OpenSettings.openNetworkSettings"));
        settings.openGpsworkSetttings(print("OpenSettings.openGpsworkSetttings"));
        WxpayModule wxpay = (WxpayModule) modules.get("Wxpay");
        // Registering first sets APP_ID before isSupported and pay use it.
        wxpay.registerApp("wx01");
        wxpay.isSupported(promise("Wxpay.isSupported"));
        wxpay.pay("{appid:wx01,partnerid:19,prepayid:wx2014,noncestr:5K82,timestamp:1412000000,sign:C380}", promise("Wxpay.pay"));
        // Shows what pay logged under tag "pay", along with every other line Robolectric captured.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
    }
}
