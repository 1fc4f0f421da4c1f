/*
 * Exposes the device's Bluetooth MAC address to React Native JavaScript through a callback. On API
 * 22 and later it reads the adapter's hidden mService field with the Mirror reflection library and
 * calls getAddress on that object. On older versions it calls BluetoothAdapter.getAddress
 * directly. Each failure path invokes the callback with an empty string and returns null.
 */
package com.bellavan.getBleAddress;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import net.vidageek.mirror.dsl.Mirror;

public class GetBleAddressModule extends ReactContextBaseJavaModule {

    ReactApplicationContext mcontext;
    public static final String SECURE_SETTINGS_BLUETOOTH_ADDRESS =
            "bluetooth_address";

    public GetBleAddressModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
    }

    @Override
    public String getName() {
        return "GetBleAddressModule";
    }

    @ReactMethod
    public static String getBlueToothMacAddress(Callback callback) {
        String bluetoothmac;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without Bluetooth there is no adapter: reported as an empty address.
        if (bluetoothAdapter == null) {
            callback.invoke("");
            return null;
        }
        // LOLLIPOP_MR1 is API 22, so every newer device takes the reflection branch; both branches
        // pass the address to the callback and also return it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Object bluetoothManagerService = new Mirror().on(bluetoothAdapter).get().field("mService");
            if (bluetoothManagerService == null) {
                callback.invoke("");
                return null;
            }
            Object address = new Mirror().on(bluetoothManagerService).invoke().method("getAddress").withoutArgs();
            // A null or non-String result from getAddress is handled like a missing service: an
            // empty string goes to JavaScript and null is returned.
            if (address instanceof String) {
                bluetoothmac = (String) address;
                callback.invoke(bluetoothmac);
                return bluetoothmac;
            } else {
                callback.invoke("");
                return null;
            }
        } else {
            bluetoothmac = bluetoothAdapter.getAddress();
            callback.invoke(bluetoothmac);
            return bluetoothmac;
        }
    }

    @ReactMethod
    public static String reutrnString(Callback callback){
        // The fixed value is both passed to the callback and returned.
        String result="1111";
        callback.invoke(result);
        return result;
    }


}
