/*
 * Static device checks. getIMEI turns both a null device ID and a missing phone permission
 * (SecurityException) into an empty string, so callers never get null. isSimulator tests the Build
 * properties against emulator markers.
 */
package com.cytania.game;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Utils {
    //设备的IMEI，取不到时为空字符串
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    //是否运行在模拟器上
    public static boolean isSimulator() {
        // Any single match is enough; brand and device count only when both start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
