/*
 * Stand-in for the device environment check that XxConnectSDK.initSafeManager loads by name through
 * XxClassInvokeUtils, not the real component: it describes the device from what the system reports
 * (brand, model, Android version, whether it looks like an emulator) and hands that to onComplete.
 */
package com.zennolio.safe;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class XxSafeManager {

    public interface OnCompleteListener {
        void onComplete(String des);
    }

    public static void env(Context context, OnCompleteListener listener) {
        JSONObject des = new JSONObject();
        try {
            des.put("brand", Build.BRAND);
            des.put("model", Build.MODEL);
            des.put("android", Build.VERSION.RELEASE);
            des.put("sdk", Build.VERSION.SDK_INT);
            des.put("emulator", isEmulator());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(des.toString());
    }

    private static boolean isEmulator() {
        String device = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
        return device.startsWith("generic") || device.contains("emulator") || device.contains("goldfish")
                || device.contains("ranchu") || device.contains("sdk_gphone") || device.contains("robolectric");
    }
}
