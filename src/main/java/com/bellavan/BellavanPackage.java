/*
 * Builds the app's four native modules for React Native and supplies no JavaScript modules or view
 * managers. Each call to createNativeModules makes new module instances bound to the one context
 * it is given.
 */
package com.bellavan;

import com.bellavan.getBleAddress.GetBleAddressModule;
import com.bellavan.gps.GpsModule;
import com.bellavan.opensettings.OpenSettingsModule;
import com.bellavan.wxapi.WxpayModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands the app's native modules to React Native.
 */
public class BellavanPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The order carries no meaning for the tests, which find a module by its getName.
        return Arrays.<NativeModule>asList(
                new GetBleAddressModule(reactContext),
                new GpsModule(reactContext),
                new OpenSettingsModule(reactContext),
                new WxpayModule(reactContext));
    }

    /**
     * Both remaining hooks return empty lists, so this package adds only the four native modules.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
