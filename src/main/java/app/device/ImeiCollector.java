/*
 * Gathers the device's IMEI-to-IMSI pairs from several sources and joins every known IMEI into one
 * sorted, comma-separated string. getSubInfoMap runs four probes in order: the public
 * TelephonyManager calls, IPhoneSubInfo binder services found by name, MSimTelephonyManager, and
 * per-slot TelephonyManager methods on SDK above 20. Each probe has its own try, so a failing
 * probe does not stop later ones. All probes feed one HashMap through updateMap, and getAllImei
 * adds more identifiers from TelephonyUtil before deduplicating, sorting and joining.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;


import core.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImeiCollector {

    /**
     * Records one IMEI to IMSI pair. A new IMEI is always stored, even with a null IMSI; an
     * existing IMEI is overwritten only when its stored IMSI is null or empty, so the first
     * non-empty IMSI wins. Example: (A, null), then (A, X), then (A, Y) leaves A mapped to X.
     */
    public static void updateMap(
            String source,
            Map<String, String> out,
            String imei,
            String imsi) {

        Logger.log("IPhoneSubInfoUtil", "updateMap(" + source + ") IMEI:" + imei + " -> IMSI:" + imsi);

        if (!out.containsKey(imei) || TextUtils.isEmpty(out.get(imei))) {
            out.put(imei, imsi);
        } else {
            Logger.log("IPhoneSubInfoUtil", "updateMap() already have valid value, not updating");
        }
    }

    /**
     * Creates a Map containing IMEI -> IMSI information.
     */
    public static Map<String, String> getSubInfoMap(Context context) {

        // The start time is used only for the elapsed-time log line just before returning.
        final long startTime = System.currentTimeMillis();

        // get pseudo imei:imsi map
        Map<String, String> out = new HashMap<String, String>();

        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // get imei:imsi info via Android API (single)
        try {
            // The public calls run only with READ_PHONE_STATE granted; otherwise this probe is
            // skipped and the map depends on the reflective probes. Any exception, including one
            // from a null manager, is caught and printed.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = phoneMgr.getDeviceId();
                String imsi = phoneMgr.getSubscriberId();

                if (!TextUtils.isEmpty(imei)) {
                    updateMap("API", out, imei, imsi);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // get imei:imsi info via hacks (multiple)
        try {
            // get pseudo imei:imsi map via blackbox service call
            List<Object> phoneSubInfoProxy = new ArrayList<Object>();
            Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
            // findMethod returns null instead of throwing, so a missing method shows up later as
            // an exception when invoked. This probe's catch then abandons the rest of the probe.
            Method listServices = findMethod(ServiceManager, "listServices", null);
            Method getService = findMethod(ServiceManager, "getService", String.class);
            Method asInterface = findMethod(Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub"), "asInterface", IBinder.class);

            // listServices is static, hence the null receiver. Every service name containing
            // iphonesubinfo is wrapped into an IPhoneSubInfo proxy via asInterface.
            String[] services = (String[]) listServices.invoke(null);

            for (String service : services) {
                if (service == null) {
                    continue;
                }

                if (service.contains("iphonesubinfo")) {
                    Logger.log("IPhoneSubInfoUtil", "getMap(listServices) found " + service + " service");
                    Object extract = getService.invoke(null, service);
                    Object proxy = asInterface.invoke(null, extract);
                    phoneSubInfoProxy.add(proxy);
                }
            }

            // fall back to probing the known service names
            if (phoneSubInfoProxy.size() < 1) {
                // These six names are asked for directly only when listing found nothing. Only
                // names that return a non-null binder get a proxy.
                final String[] serviceName = {
                        "iphonesubinfo",
                        "iphonesubinfo1",
                        "iphonesubinfo2",
                        "iphonesubinfo3",
                        "iphonesubinfo4",
                        "iphonesubinfo5",
                };

                for (String name : serviceName) {
                    IBinder pmBinder = (IBinder) getService.invoke(null, name);

                    if (pmBinder != null) {
                        Logger.log("IPhoneSubInfoUtil", "getMap(blackbox) found " + name + " service");
                        Object proxy = asInterface.invoke(null, pmBinder);
                        phoneSubInfoProxy.add(proxy);
                    }
                }
            }

            Class<?> clazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
            Method getDeviceId = findMethod(clazz, "getDeviceId", null);
            Method getSubcriberId = findMethod(clazz, "getSubscriberId", null);

            // The dual-slot methods may be absent; findMethod then returns null and the per-slot
            // loop below is skipped rather than failing the probe.
            Method getDeviceIdDual = findMethod(clazz, "getDualDeviceId", int.class);
            Method getSubcriberIdDual = findMethod(clazz, "getDualSubscriberId", int.class);

            for (Object proxy : phoneSubInfoProxy) {
                String imei = (String) getDeviceId.invoke(proxy);
                String imsi = (String) getSubcriberId.invoke(proxy);

                if (!TextUtils.isEmpty(imei)) {
                    updateMap("IPhoneSubInfo.getMethod", out, imei, imsi);
                }

                if (getDeviceIdDual != null && getSubcriberIdDual != null) {
                    // Slots 0 through 4 are tried. An exception from any slot ends this whole
                    // probe, including proxies not yet visited.
                    for (int i = 0; i < 5; i++) {
                        imei = (String) getDeviceIdDual.invoke(proxy, i);
                        imsi = (String) getSubcriberIdDual.invoke(proxy, i);

                        if (imei != null && imei.length() > 0) {
                            updateMap("IPhoneSubInfo.getDualMethod", out, imei, imsi);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // get imei:imsi info via other hacks (multiple)
        try {
            // Same per-slot pattern on MSimTelephonyManager: getDefault supplies the instance,
            // getPhoneCount the number of slots, and each slot's ids go into the map. If the class
            // is absent, Class.forName throws and only this probe is skipped.
            Class<?> clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getDefault = findMethod(clazz, "getDefault", null);
            Method getPhoneCount = findMethod(clazz, "getPhoneCount", null);
            Method getDeviceId = findMethod(clazz, "getDeviceId", int.class);
            Method getSubscriberId = findMethod(clazz, "getSubscriberId", int.class);

            Object manager = getDefault.invoke(null);
            // The cast unboxes the returned Integer; a phoneCount of 0 runs no iterations.
            int phoneCount = (int) getPhoneCount.invoke(manager);

            for (int i = 0; i < phoneCount; i++) {
                String imei = (String) getDeviceId.invoke(manager, i);
                String imsi = (String) getSubscriberId.invoke(manager, i);

                if (!TextUtils.isEmpty(imei)) {
                    updateMap("MSimTelephonyManager", out, imei, imsi);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The per-slot TelephonyManager methods are tried only on SDK above 20; on older versions
        // this probe is not attempted.
        if (Build.VERSION.SDK_INT > 20) {
            // get pseudo imei:imsi map via other hacks (multiple SDK_INT>20)
            try {
                Class<?> clazz = Class.forName("android.telephony.TelephonyManager");

                Method getDefault = findMethod(clazz, "getDefault", null);
                Method getPhoneCount = findMethod(clazz, "getPhoneCount", null);
                Method getDeviceId = findMethod(clazz, "getDeviceId", int.class);
                Method getSubscriberId = findMethod(clazz, "getSubscriberId", int.class);

                // Passing a null argument array to invoke is the same as passing no arguments,
                // which matches the static no-argument getDefault.
                Object manager = getDefault.invoke(null, (Object[]) null);
                int phoneCount = (int) getPhoneCount.invoke(manager);

                for (int i = 0; i < phoneCount; i++) {
                    String imei = (String) getDeviceId.invoke(manager, i);
                    String imsi = (String) getSubscriberId.invoke(manager, i);

                    if (!TextUtils.isEmpty(imei)) {
                        updateMap("SDK_INT>20", out, imei, imsi);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // return results
        Logger.log("IPhoneSubInfoUtil", "IPhoneSubInfoUtil getMap 方法运行时间：" + (System.currentTimeMillis() - startTime) + "ms");

        // The map is empty when every probe fails or finds nothing. Keys are the non-empty IMEIs
        // passed to updateMap, and values may be null.
        return out;
    }

    /**
     * Looks up a public method by name with zero or one parameter type; a null paramType means no
     * parameters. A missing method is printed and gives null, so callers must check for null or
     * catch the failure on invoke.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?> paramType) {
        if (paramType == null) {
            try {
                return clazz.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            try {
                return clazz.getMethod(methodName, paramType);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 返回所有的IMEI号,以逗号隔开
     */
    public static String getAllImei(Context context) {
        List<String> out = new ArrayList<String>();
        Map<String, String> map = getSubInfoMap(context);

        for (Map.Entry<String, String> m : map.entrySet()) {
            if (m.getKey() == null) {
                out.add("null");
            } else {
                out.add(m.getKey());
            }
        }

        // The TelephonyUtil identifiers are added only when non-empty and not already present, in
        // this order: device id of slot 0, IMEI of slots 0 and 1, then MEID of slot 0. The
        // contains check is case-sensitive, so the same value in a different case would be added
        // twice.
        String deviceID = TelephonyUtil.getDeviceId(context, 0);
        if (!TextUtils.isEmpty(deviceID)) {
            if (!out.contains(deviceID)) {
                out.add(deviceID);
            }
        }

        String imei1 = TelephonyUtil.getImei(context, 0);
        if (!TextUtils.isEmpty(imei1)) {
            if (!out.contains(imei1)) {
                out.add(imei1);
            }
        }

        String imei2 = TelephonyUtil.getImei(context, 1);
        if (!TextUtils.isEmpty(imei2)) {
            if (!out.contains(imei2)) {
                out.add(imei2);
            }
        }

        String meid1 = TelephonyUtil.getMeid(context, 0);
        if (!TextUtils.isEmpty(meid1)) {
            if (!out.contains(meid1)) {
                out.add(meid1);
            }
        }

        Logger.log("IPhoneSubInfoUtil", "getAllImei() imei1==" + imei1);
        Logger.log("IPhoneSubInfoUtil", "getAllImei() imei2==" + imei2);
        Logger.log("IPhoneSubInfoUtil", "getAllImei() meid1==" + meid1);

        // Sorting ignores case, so the output does not depend on HashMap iteration order or probe
        // order; e.g. [b, A, c] becomes A,b,c.
        Collections.sort(out, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });

        // first suppresses the comma before the first element. An empty list yields an empty
        // string, which saveImei then stores as empty.
        boolean first = true;
        StringBuilder sb = new StringBuilder();

        for (String imeiSt : out) {
            if (!first) {
                sb.append(",");
            }

            sb.append(imeiSt);
            first = false;
        }

        String ret = sb.toString();

        Logger.log("IPhoneSubInfoUtil", "getAllImei()==" + ret);

        return ret;
    }
}
