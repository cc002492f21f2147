/*
 * Reads phone identifiers for a SIM slot, returning an empty string for most errors. getDeviceId
 * tries the public per-slot TelephonyManager call first and a reflective call second. getImei and
 * getMeid use the per-slot platform getter on Android O and later and a system property on
 * Lollipop through N. When that gives nothing, they fall back to getDeviceId and choose by length.
 * System properties are read reflectively through android.os.SystemProperties.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class TelephonyUtil {

    /**
     * 简单封装，不抛异常
     */
    public static String getSystemProperty(String key) {

        String propertyValue = "";

        try {
            Class<?> systemPropertiesClazz = Class.forName("android.os.SystemProperties");

            // SystemProperties.get(key, default) is static, so the receiver passed to invoke is
            // ignored. The empty default makes a missing property read as an empty string, and any
            // reflective failure leaves the empty string too.
            Method getMethod = systemPropertiesClazz.getMethod("get", String.class, String.class);

            // 调用静态方法
            propertyValue = (String) getMethod.invoke(systemPropertiesClazz, key, "");

        } catch (Exception ignored) {
        }

        return propertyValue;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdReflect(Context context, int slotId) {

        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            // A null result makes toString throw, which is caught, so an absent id and any error
            // both give an empty string.
            Object id = method.invoke(telephonyManager, slotId);

            return id.toString();
        } catch (Throwable ignored) {

        }

        return "";
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIdDirect(Context context, int slotId) {

        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                // This can return null; getDeviceId treats null like empty and moves on to the
                // reflective call.
                return telephonyManager.getDeviceId(slotId);
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    public static String getImei(Context context, int slotId) {
        if (context == null) {
            return "";
        }

        // Without READ_PHONE_STATE no lookup is attempted and the result is empty.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String imei = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                    imei = (String) method.invoke(telephonyManager, slotId);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On Lollipop through N the single system property ignores slotId, so every
                    // slot gets the same value.
                    imei = getSystemProperty("ril.gsm.imei");
                }

                if (TextUtils.isEmpty(imei)) {
                    String deviceId = getDeviceId(context, slotId);

                    // The fallback device id counts as an IMEI only with at least 15 characters; a
                    // 14-character id is left for getMeid.
                    if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 15) {
                        imei = deviceId;
                    }
                }

                // This can return null when neither source yields a value. The empty string below
                // is reached only when the manager is null or an exception is thrown.
                return imei;
            }
        } catch (Exception ignored) {
        }

        String imei = "";

        if (TextUtils.isEmpty(imei)) {
            return "";
        }

        return imei;
    }

    @SuppressLint("WrongConstant")
    public static String getMeid(Context context, int slotId) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                String meid = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Method method = telephonyManager.getClass().getMethod("getMeid", int.class);
                    meid = (String) method.invoke(telephonyManager, slotId);

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    meid = getSystemProperty("ril.cdma.meid");
                }

                if (TextUtils.isEmpty(meid)) {
                    String deviceId = getDeviceId(context, slotId);

                    // Exactly 14 characters counts as a MEID, so a 15-digit IMEI from the same
                    // fallback is rejected. If getDeviceId returned null, length() throws, the
                    // exception is caught, and the result is an empty string.
                    if (deviceId.length() == 14) {
                        meid = deviceId;
                    }
                }

                return meid;
            }
        } catch (Exception ignored) {
        }

        String meid = "";

        if (TextUtils.isEmpty(meid)) {
            return "";
        }

        return meid;
    }

    public static String getDeviceId(Context context, int slotId) {

        // The reflective call runs only when the direct one gives null or empty.
        String deviceId = getDeviceIdDirect(context, slotId);

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdReflect(context, slotId);
        }

        return deviceId;
    }
}
