/*
 * Builds one JSONObject describing the device, the app, the network and the runtime environment
 * for callers of DeviceInfoProvider, with one shared collector reached through getInstance.
 * getDeviceInfo is the entry point. It creates the object, then passes it in turn to static
 * helpers in other utility classes and to this class's own add and put methods, each of which
 * writes its own keys into that same object. Nearly every step catches its own exceptions, so a
 * failure keeps the keys already written and drops only the rest of that step. Some keys (uid,
 * battery, wfp, the DRM ids) are written only when their data is present.
 */
package com.callevex.play.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.callevex.play.sdk.entity.PlayCallBackData;
import com.callevex.play.sdk.manager.NetworkSpeedMonitor;
import com.callevex.play.sdk.manager.UserInfoSyncManager;
import com.callevex.play.sdk.receiver.BatteryEntity;
import com.callevex.play.sdk.receiver.BatteryMonitor;
import com.callevex.play.sdk.utils.listener.DeviceInfoProvider;
import com.xq.dialoglogshow.view.DeviceIdHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceInfoCollector implements DeviceInfoProvider {
    /**
     * Scheme UUIDs passed to putDrmIds by getDeviceInfo, one per key prefix; these fields are
     * public and mutable, so assigning one changes which scheme the next call queries.
     */
    public UUID widevineSystemId = new UUID(-1301668207276963122L, -6645017420763422227L);
    public UUID clearKeySystemId = new UUID(-2129748144642739255L, 8654423357094679310L);
    public UUID playReadySystemId = new UUID(-7348484286925749626L, -6083546864340672619L);
    public UUID commonPsshSystemId = new UUID(1186680826959645954L, -5988876978535335093L);

    /**
     * The JVM initializes this nested class on its first use, so the collector is built once, on
     * the first getInstance call, without explicit locking.
     */
    public static class InstanceHolder {
        public static DeviceInfoProvider instance = new DeviceInfoCollector();

        /**
         * Returns whatever instance currently holds; the field is public and not final, so code
         * elsewhere could replace it.
         */
        public static DeviceInfoProvider getInstance() {
            return instance;
        }
    }

    public static DeviceInfoProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns false only when the lowercased cpuinfo text contains "intel" or "amd"; any other
     * text, including the empty string that readCpuInfo returns after an IOException, counts as
     * ARM.
     */
    public static boolean isArmCpu() {
        String cpuInfo = readCpuInfo();
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            return false;
        }
        return true;
    }

    /**
     * 获取手机CPU信息
     *
     * @return 信息
     */
    public static String readCpuInfo() {
        // Stays empty when the process cannot start or its output cannot be read, since the
        // IOException is swallowed.
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            // 1.使用ProcessBuilder命令
            ProcessBuilder cmd = new ProcessBuilder(args);
            // 2.启动子进程
            process = cmd.start();
            // 3.获取输出流
            StringBuilder sb = new StringBuilder();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Lines are appended with no separator, so the result is one lowercased string;
                // this is enough for the substring checks in isArmCpu.
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        } finally {
            // destroy also closes the process's streams, the reader's among them.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }


    public static void addUserAgents(Context context, JSONObject info) {
        try {
            // Writes three keys: sys_ua is the JVM's http.agent property, web_ua is the WebView
            // default agent, and des_ua is the WebView agent (or http.agent if that call throws)
            // with control and non-ASCII characters escaped.
            info.put("sys_ua", System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.put("web_ua", WebSettings.getDefaultUserAgent(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userAgents = "";
        try {
            userAgents = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable ignored) {
            userAgents = System.getProperty("http.agent");
        }
        // escape characters outside the printable ASCII range
        StringBuilder sb = new StringBuilder();
        // If both sources are null, sb stays empty and des_ua is written as "".
        if (userAgents != null)
            for (int i = 0, length = userAgents.length(); i < length; i++) {
                char c = userAgents.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        try {
            info.put("des_ua", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws and catches an exception only to capture the current call stack, then returns 1 if
     * any frame's class name or method name contains "xposed" in any letter case, and 0 otherwise.
     */
    public final int hasXposedHook() {
        try {
            throw new Exception("blah");
        } catch (Exception e) {
            boolean flag = false;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                if (stackTraceElement.getClassName().toLowerCase().contains("xposed")) {
                    flag = true;
                }
                if (stackTraceElement.getMethodName().toLowerCase().contains("xposed")) {
                    flag = true;
                }
            }
            return flag ? 1 : 0;
        }
    }

    public final boolean isAdbEnabled(Context context) {
        // Reads the global adb_enabled setting with a default of 0, so a missing setting counts as
        // disabled.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public final boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Returns "" above API 28, without READ_PHONE_STATE, or on any exception. On 26–28 with more
     * than one phone slot it tries getImei(0) first and falls back to getImei()
     * when that is empty.
     */
    public static String getImei(Context context) {
//        29 及以上 imei被弃用
        if (Build.VERSION.SDK_INT > 28) {
            return "";
        }
        if (
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    return "";
                }
                if (telephonyManager == null) {
                    return "";
                }
                String imei = "";
                if (telephonyManager.getPhoneCount() > 1) {
                    imei = telephonyManager.getImei(0);
                }
                return TextUtils.isEmpty(imei) ? telephonyManager.getImei() : imei;
            }
            // Below API 26 this branch runs; on 23 to 25 the id comes from DeviceIdHelper, and
            // below 23 from getDeviceId.
            if (telephonyManager != null) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    return DeviceIdHelper.getPrimaryDeviceId(telephonyManager);
                }
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the second-slot identifier, which getDeviceInfo stores as imei2. It needs the same
     * API 28 cap and READ_PHONE_STATE permission as getImei.
     */
    public static String getDeviceId(Context context) {
//        29 及以上 Imei被弃用
        if (Build.VERSION.SDK_INT > 28) {
            return "";
        }
        if (
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                return "";
            } else if (android.os.Build.VERSION.SDK_INT >= 26) {
                // On 26 to 28 only devices with more than one phone slot get a value, slot index
                // 1; a single-slot device falls through to the final "".
                if (telephonyManager != null && telephonyManager.getPhoneCount() > 1) {
                    return telephonyManager.getImei(1);
                }
            } else if (telephonyManager != null) {
                // Below 26, a multi-slot device on 23 or higher uses DeviceIdHelper for the second
                // id; otherwise the primary getDeviceId value is returned.
                if (android.os.Build.VERSION.SDK_INT >= 23 && telephonyManager.getPhoneCount() > 1) {
                    return DeviceIdHelper.getSecondDeviceId(telephonyManager);
                }
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public JSONObject getDeviceInfo(Context context) {
        // Sections are filled in a fixed order, each guarded on its own, so the object is always
        // returned, even if it is partly filled.
        JSONObject deviceJson = new JSONObject();
        try {
            addUserAgents(context, deviceJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All of these keys share one try block, so an exception at any put, for example from a
        // utils call, skips every later key in this block.
        try {
            deviceJson.put("plat", "1");
            // reqid is a fresh random UUID and ts the current time, so two calls never return
            // identical objects.
            deviceJson.put("reqid", UUID.randomUUID().toString());
            deviceJson.put("ts", System.currentTimeMillis());
            deviceJson.put("fit", SystemInfoUtils.getFirstInstallTime());
            deviceJson.put("zo", SystemInfoUtils.getZoneOffset());
            deviceJson.put("session", SystemInfoUtils.getSessionId());
            deviceJson.put("tz", TimeZone.getDefault().getID());
            deviceJson.put("flt", SystemInfoUtils.getFirstLaunchTime());
            deviceJson.put("jb", SystemInfoUtils.isRooted()?1:0);
            deviceJson.put("bundle", context.getPackageName());
            deviceJson.put("make", Build.MANUFACTURER);
            deviceJson.put("brand", Build.BRAND);
            deviceJson.put("model", Build.MODEL);
            deviceJson.put("osv", Build.VERSION.RELEASE);
            deviceJson.put("build", Build.DISPLAY);
            deviceJson.put("appv", SystemInfoUtils.getAppVersion(context));
            deviceJson.put("width", ScreenUtils.getScreenWidth(context));
            deviceJson.put("height", ScreenUtils.getScreenHeight(context));
            deviceJson.put("contype", NetworkUtils.getConnectionType(context));
            deviceJson.put("carrier", NetworkUtils.getCarrier(context));
            deviceJson.put("mccmnc", NetworkUtils.getMccMnc(context));
            deviceJson.put("lip", SystemInfoUtils.getLocalIp());
            deviceJson.put("fm", SystemInfoUtils.getFreeMemory());
            deviceJson.put("btime", SystemInfoUtils.getBootTime());
            deviceJson.put("ram", SystemInfoUtils.getTotalRam(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attribution values come from the NetworkSpeedMonitor singleton's callback provider and
        // are skipped as a group when it has no data yet.
        PlayCallBackData playCallBackData = NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getCallBackDataProvider().getCallBackData();
        if (playCallBackData != null) {
            try {
                // uid is written only when non-empty, while did is always written and becomes ""
                // when the Google id is empty; dtype is a fixed 2 next to it.
                if (!TextUtils.isEmpty(playCallBackData.getUserId())) {
                    deviceJson.put("uid", playCallBackData.getUserId());
                }
                deviceJson.put("organic", playCallBackData.getOrganic());
                deviceJson.put("afid", playCallBackData.getAfId());
                deviceJson.put("afms", playCallBackData.getAfMediaSource());
                deviceJson.put("fbid", playCallBackData.getFacebookId());
                String googleId = playCallBackData.getGoogleId();
                deviceJson.put("did", !TextUtils.isEmpty(googleId) ? googleId : "");
                deviceJson.put("dtype", 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The language map is read outside any try, and each missing entry is simply put as a null
        // value.
        Map<String, Object> infos = SystemInfoUtils.getLanguageInfo();
        try {
            deviceJson.put("lang", infos.get("lang"));
            deviceJson.put("langname", infos.get("langname"));
            deviceJson.put("lcountry", infos.get("lcountry"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // sBatteryEntity is null until BatteryMonitor has recorded a reading, and then all battery
        // keys are skipped.
        BatteryEntity batteryEntity = BatteryMonitor.sBatteryEntity;
        if (batteryEntity != null) {
            try {
                float remainingCapacity = batteryEntity.getRemainingCapacity();
                float percentage = BatteryMonitor.sBatteryEntity.getPercentage();
                // battery and lowp are written only when both readings are positive, but btch is
                // written whenever a BatteryEntity exists.
                if (remainingCapacity > 0 && percentage > 0) {
                    // The ratio of the two readings becomes a rounded percentage by adding 0.5
                    // before truncation; readings of 3000 and 4000 give 75.5, which truncates to
                    // 75.
                    int batteryLevel = (int) ((remainingCapacity / percentage) * 100 + 0.5f);
                    deviceJson.put("battery", batteryLevel);
                    deviceJson.put("lowp", batteryLevel > percentage * 0.2 ? 0 : 1);
                }
                deviceJson.put("btch", BatteryMonitor.sBatteryEntity.getChargeStatusCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            deviceJson.put("vpn", UserInfoSyncManager.isVpnActive(context) ? 1 : 0);
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPortStr = System.getProperty("http.proxyPort");
            // A non-numeric port makes parseInt throw; the exception is caught after vpn is
            // already stored, and wfp is then left out.
            int proxyPort = (proxyPortStr == null ? -1 : Integer.parseInt(proxyPortStr));
            // a configured http proxy is reported as "wfp"
            if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
                deviceJson.put("wfp", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceJson.put("hook", hasXposedHook());
            deviceJson.put("debug", isAdbEnabled(context) ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceJson.put("wfr", getWifiApInfo(context));
            deviceJson.put("fly", isAirplaneModeOn(context) ? 1 : 0);
            deviceJson.put("ot", NetworkSpeedMonitor.NetworkSpeedMonitorHolder.getInstance().getOnlineTime());
            addPhoneInfo(context, deviceJson);
            NetworkUtils.putNetworkInfo(context, deviceJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The steps from here on catch their own exceptions inside the called method, so one
        // failing step does not stop the others.
        addUserInfo(context, deviceJson);
        addImeis(context, deviceJson);
        putBitInfo(deviceJson);
        addBuildProperties(context, deviceJson);
        // Each scheme writes a pair of keys, such as mdid and mdidS256; a scheme the device does
        // not support writes neither.
        putDrmIds(context, deviceJson, widevineSystemId, "mdid");
        putDrmIds(context, deviceJson, clearKeySystemId, "mdidCle");
        putDrmIds(context, deviceJson, playReadySystemId, "mdidPla");
        putDrmIds(context, deviceJson, commonPsshSystemId, "mdidPss");
        putRomInfo(context, deviceJson);
        return deviceJson;
    }

    public final void putRomInfo(Context context, JSONObject json) {
        try {
            // Both build values are turned into strings with "" +, so a null field is stored as
            // the text "null".
            json.put("rotgs", "" + android.os.Build.TAGS);//包含 test-keys或者release-keys
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            json.put("rotype", "" + android.os.Build.TYPE); //The build type, such as "user" or "eng".
        } catch (Exception e) {
            e.printStackTrace();
        }
        try { //通过 SystemProperties 读取 ro.debuggable 和 ro.secure
            // SystemProperties is reached by reflection. getInt is static, so the receiver passed
            // to invoke is ignored, and -1 is returned when the property is not set.
            Class systemPropertiesClass = Class.forName(getSystemPropertiesClass());
            String roDebuggable = "" + systemPropertiesClass.getMethod("getInt", String.class, int.class).invoke(systemPropertiesClass, "ro.debuggable", -1);
            String roSecure = "" + systemPropertiesClass.getMethod("getInt", String.class, int.class).invoke(systemPropertiesClass, "ro.secure", -1);

            // Both values are stored as strings, for example "-1" when the property is absent.
            json.put("rodebug", roDebuggable);
            json.put("rosecure", roSecure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final String getSystemPropertiesClass() {
        return "android.os.SystemProperties";
    }

    public final void addPhoneInfo(Context context, JSONObject services) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager makes this line throw; the exception is caught, and neither
            // npso nor npty is written.
            String countryCodeValue = telephonyManager.getNetworkCountryIso();
            int phoneType = telephonyManager.getPhoneType();
            services.put("npso", countryCodeValue+"");
            services.put("npty", phoneType+"");
            // The phone type is only logged here; the JSON gets the raw integer as a string
            // through npty.
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) { // 无信号
                PlayLog.logVerbose("queryutils-PHONE_TYPE_NONE");

            }
            if (phoneType == TelephonyManager.PHONE_TYPE_GSM) { // GSM信号
                PlayLog.logVerbose("queryutils-PHONE_TYPE_GSM");

            }
            if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) { // CDMA信号
                PlayLog.logVerbose("queryutils-PHONE_TYPE_CDMA");

            }
            if (phoneType == TelephonyManager.PHONE_TYPE_SIP) {
                PlayLog.logVerbose("queryutils-PHONE_TYPE_SIP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addUserInfo(Context context, JSONObject json) {
        try {
            // Reads from the application context's UserManager. umSystem is "-1" below API 23, and
            // umCunt is the number of user profiles, as a string.
            UserManager userManager = (UserManager) context.getApplicationContext().getSystemService(Context.USER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                json.put("umSystem", userManager.isSystemUser() ? "1" : "0");
            } else {
                json.put("umSystem", "-1");
            }
            List<UserHandle> userProfiles = userManager.getUserProfiles();
            if (userProfiles != null) {
                json.put("umCunt", "" + userProfiles.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addImeis(Context context, JSONObject json) {
        try {
            // imei1 and imei2 are always written together; each is "" when its getter declines or
            // fails.
            json.put("imei1", getImei(context));
            json.put("imei2", getDeviceId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addBuildProperties(Context context, JSONObject json) {
        try {
            json.put("fp", Build.FINGERPRINT);
            json.put("host", Build.HOST);
            json.put("product", Build.PRODUCT);
            json.put("device", Build.DEVICE);
            json.put("board", Build.BOARD);
            // arm is 1 or 0 from isArmCpu, which starts a cat process on each call.
            json.put("arm", isArmCpu()?1:0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void putIs64Bit(String key, JSONObject json) {
        try {
            // Below API 23 the process cannot be queried, so it is reported as 64-bit ("1") by
            // default.
            boolean is64Bit = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                is64Bit = android.os.Process.is64Bit();
            }
            if (is64Bit) {
                json.put(key, "1");
            } else {
                json.put(key, "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void putCpuAbi(String key, JSONObject json) {
        try {
            String cpuAbi = android.os.Build.CPU_ABI;
            // Writes every supported ABI joined by commas; the single CPU_ABI value read above is
            // not written to the JSON.
            json.put(key, joinAbis(Build.SUPPORTED_ABIS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void putAbiLists(String key32, String key64, JSONObject json) {
        try {
            // The 32-bit and 64-bit ABI lists go to separate keys; an empty list becomes "".
            json.put(key32, joinAbis(Build.SUPPORTED_32_BIT_ABIS));
            json.put(key64, joinAbis(Build.SUPPORTED_64_BIT_ABIS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins with commas and no trailing comma: {"arm64-v8a", "armeabi-v7a"} gives
     * "arm64-v8a,armeabi-v7a", and a null or empty array gives "".
     */
    public final String joinAbis(String[] abis) {
        StringBuffer sb = new StringBuffer();
        if (abis != null && abis.length > 0) {
            for (int i = 0; i < abis.length - 1; i++) {
                sb.append(abis[i]).append(",");
            }
            sb.append(abis[abis.length - 1]);
        }
        return sb.toString();
    }

    public final String longToIpAddress(String ipAddressStr) {
        try {
            // The int from WifiInfo arrives as its decimal text, so a negative value parses too.
            // Shifts are arithmetic, but each byte is masked, so -1 still gives 255.255.255.255.
            long longIp = Long.parseLong(ipAddressStr);
            StringBuffer sb = new StringBuffer("");
            // 低字节在前
            sb.append(String.valueOf((longIp & 0xffL)))
                    .append(".")
                    .append(String.valueOf((longIp >> 8 & 0xffL)))
                    .append(".")
                    .append(String.valueOf((longIp >> 16 & 0xffL)))
                    .append(".")
                    .append(String.valueOf((longIp >> 24 & 0xffL)));

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing fails, the input text is returned unchanged instead of a dotted address.
        return ipAddressStr;
    }

    /**
     * 获取WIFI信息
     *
     * @return BSSID 与 SSID 拼接的字符串
     */
    public final String getWifiApInfo(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String macAddress = wifiInfo.getMacAddress();
                int ipAddress = wifiInfo.getIpAddress();
                String apIP = longToIpAddress(ipAddress + "");

                String apBssid = wifiInfo.getBSSID();
                // A BSSID equal to this fixed placeholder is treated as no BSSID and blanked.
                if ("02:00:00:00:00:00".equals(apBssid)) {
                    apBssid = "";
                }
                String apSsid = wifiInfo.getSSID();
                PlayLog.logVerbose("apInfo:apIP:$apIP,apBssid:$apBssid,apSsid:$apSsid,ipAddress:$ipAddress,macAddress$macAddress");
//    			"<unknown ssid>" 即代表未授予位置权限和wifi通信未维持连接时的情况，这时候返回空字符串
                if ("<unknown ssid>".equalsIgnoreCase(apSsid)) {
                    apSsid = "";
                }
                if (TextUtils.isEmpty(apBssid)) {
                    apBssid = "";
                }
                // The result is the BSSID followed directly by the SSID, with no separator, in the
                // form WifiInfo returns it; either part may be empty, and no connection info gives
                // "".
                String result = apBssid;
                if (!TextUtils.isEmpty(apSsid)) {
                    result = apBssid + apSsid;
                }
                PlayLog.logVerbose("apInfo:result:$result");
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param context     上下文对象
     * @param deviceJson  拼接 device 数据
     * @param drmSystemId drmSystemId 唯一标识
     * @param key         写入的key
     */
    public final void putDrmIds(Context context, JSONObject deviceJson, UUID drmSystemId, String key) {
        // Declared outside the try so that finally can release the session even when a read or put
        // throws.
        MediaDrm mediaDrm = null;
        try {
            // Reads the property twice from one MediaDrm, released below. If the second read
            // throws, the "S256" hash key is already stored but the Base64 key is not.
            mediaDrm = new MediaDrm(drmSystemId);
            String sha256 = Sha256Utils.sha256(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID));
            // The suffixed key holds a SHA-256 of the raw property bytes, and the plain key holds
            // the same bytes in Base64.
            deviceJson.put(key + "S256", sha256);
            deviceJson.put(key, Base64Utils.encode(mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
    }

    /**
     * Writes four keys: bits is all supported ABIs, runBit is the process bitness, and bit2 and
     * bit4 are the 32-bit and 64-bit ABI lists.
     */
    public final void putBitInfo(JSONObject deviceJson) {
        putCpuAbi("bits", deviceJson);
        putIs64Bit("runBit", deviceJson);
        putAbiLists("bit2", "bit4", deviceJson);
    }
}
