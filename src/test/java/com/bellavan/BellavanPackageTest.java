/*
 * Runs every module under Robolectric, always getting it through BellavanPackage so the
 * registration is exercised as well. Each callback or promise appends what it receives to one
 * list, answers, and each test asserts that list's order at the end. resume() supplies a current
 * activity for the steps that need one. The Wxpay tests follow a pay call through to
 * WXPayEntryActivity's answer.
 */
package com.bellavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.IBluetooth;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.bellavan.getBleAddress.GetBleAddressModule;
import com.bellavan.gps.GpsModule;
import com.bellavan.json.JSONUtil;
import com.bellavan.opensettings.OpenSettingsModule;
import com.bellavan.wxapi.WXPayEntryActivity;
import com.bellavan.wxapi.WxpayModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric supplies the Android framework classes, and the shadows that let tests set
 * Bluetooth, location and activity state.
 */
@RunWith(RobolectricTestRunner.class)
public class BellavanPackageTest {

    /** A bound Bluetooth service with the no-argument getAddress() that the module calls. */
    public static class BoundService extends IBluetooth.Default {
        /**
         * A fixed value lets the first assertion compare exact text.
         */
        public String getAddress() {
            return "00:11:22:AA:BB:CC";
        }
    }

    /**
     * No activity is current until resume() is called.
     */
    final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    final List<Object> answers = new ArrayList<>();
    /**
     * Keeps only the first argument, the one value each module sends back.
     */
    final Callback callback = args -> answers.add(args[0]);
    /** Records what is resolved, or "reject". */
    final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
            (proxy, method, args) -> answers.add(method.getName().equals("resolve") ? args[0] : method.getName()));

    @SuppressWarnings("unchecked")
    <T> T module(String name) {
        for (NativeModule module : new BellavanPackage().createNativeModules(context)) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError(name);
    }

    Activity resume() {
        // setup() takes the activity through create, start and resume before the context is told
        // about it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onResume(activity);
        return activity;
    }

    @Test
    public void bluetoothAddressFromTheBoundServiceNoneOrBelowApi22TheAdapterEmptyWithoutBluetooth() {
        // Trace of the test: bound service gives 00:11:22:AA:BB:CC; without mService the method
        // returns null and calls back ""; at API 21 the adapter's own address is returned; with no
        // Bluetooth support it is null and "" again.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        GetBleAddressModule ble = module("GetBleAddressModule");
        // Sets the adapter's private mService field, which the module reads.
        ReflectionHelpers.setField(adapter, "mService", new BoundService());
        assertEquals("00:11:22:AA:BB:CC", ble.getBlueToothMacAddress(callback));
        ReflectionHelpers.setField(adapter, "mService", null);
        assertNull(ble.getBlueToothMacAddress(callback));
        shadowOf(adapter).setAddress("66:77:88:99:AA:BB");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        assertEquals("66:77:88:99:AA:BB", ble.getBlueToothMacAddress(callback));
        // From here Bluetooth is unsupported, so the call returns null and the callback gets an
        // empty string.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertNull(ble.getBlueToothMacAddress(callback));
        assertEquals(List.of("00:11:22:AA:BB:CC", "", "66:77:88:99:AA:BB", ""), answers);
    }

    @Test
    public void reutrnStringGivesItsFixedText() {
        // The fixed text is both returned and passed to the callback.
        assertEquals("1111", ((GetBleAddressModule) module("GetBleAddressModule")).reutrnString(callback));
        assertEquals(List.of("1111"), answers);
    }

    @Test
    public void openGpsTellsWhetherTheGpsProviderIsOn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        GpsModule gps = module("GpsModule");
        // The shadow's GPS provider state is what openGps reports, first true and then false.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.openGps(callback);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.openGps(callback);
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void settingsOpenFromTheCurrentActivityOnly() {
        OpenSettingsModule settings = module("OpenSettings");
        // No activity is current yet, so both calls answer false and nothing is started.
        settings.openNetworkSettings(callback);
        settings.openGpsworkSetttings(callback);
        Activity activity = resume();
        settings.openNetworkSettings(callback);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        settings.openGpsworkSetttings(callback);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(List.of(false, false, true, true), answers);
    }

    @Test
    public void wxpayRegistersAndFindsNoWeChat() {
        WxpayModule wxpay = module("Wxpay");
        // registerApp writes the id into the static APP_ID that WXPayEntryActivity also reads.
        wxpay.registerApp("wx01");
        assertEquals("wx01", ReflectionHelpers.getStaticField(WxpayModule.class, "APP_ID"));
        // Robolectric has no WeChat app, so the promise resolves false.
        wxpay.isSupported(promise);
        assertEquals(List.of(false), answers);
    }

    @Test
    public void payOfNoJsonObjectEndsInItsCatchAndRejects() throws Exception {
        ((WxpayModule) module("Wxpay")).pay("not json", promise);
        assertEquals(1, ShadowLog.getLogsForTag("pay").size());
        assertEquals(List.of("reject"), answers);
    }

    @Test
    public void payRejectsWhenWeChatTakesNoOrderAndWeChatsAnswerResolves() throws Exception {
        // pay needs a current activity.
        resume();
        ((WxpayModule) module("Wxpay")).pay("{appid:wx01,partnerid:19,prepayid:wx2014,noncestr:5K82,timestamp:1412000000,sign:C380}",
                promise);
        assertTrue(ShadowLog.getLogsForTag("pay").isEmpty());
        // create() runs onCreate, which hands the launch intent to the SDK.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // The promise given to pay is still in WxpayModule's static field, so -2 (cancelled) is
        // appended after "reject".
        entry.onResp(resp);
        assertEquals(List.of("reject", -2), answers);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void getJsonObjectGivesNullForTextThatIsNoObject() throws Exception {
        assertEquals("b", JSONUtil.getJsonObject("{\"a\":\"b\"}").getString("a"));
        // An array is valid JSON but not an object, so null is returned, as it is for unparsable
        // text.
        assertNull(JSONUtil.getJsonObject("[1]"));
        assertNull(JSONUtil.getJsonObject("not json"));
    }
}
