/*
 * Tells React Native JavaScript whether the GPS location provider is currently enabled. openGps
 * only reads this state and passes true or false to the callback; it changes no setting.
 */
package com.bellavan.gps;

import android.content.Context;
import android.location.LocationManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class GpsModule extends ReactContextBaseJavaModule {

    private String TAG = "GPSmoudule";
    private static final String SCHEME = "package";
    private LocationManager lm;// 定位对象
    private ReactApplicationContext mcontext;

    public GpsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
    }

    @Override
    public String getName() {
        return "GpsModule";
    }

    @ReactMethod
    public void openGps(Callback callback) {
        // The LocationManager is looked up again on each call and kept in lm, replacing the
        // previous reference.
        lm = (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);//判断GPS模块是否开启
        if (!ok) {
            callback.invoke(false);

        } else {
            callback.invoke(true);
        }

    }
}
