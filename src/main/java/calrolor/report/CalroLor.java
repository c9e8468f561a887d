/*
 * Holds SDK-wide report fields in static strings and turns caller maps into ReportData records for
 * the buffer. init fills device, locale and network fields from Android services, stores the
 * report URL and creates the ReportBuffer that batches and sends records. updateParams overwrites
 * stored fields from a map. report builds one record, where each map entry overrides the matching
 * stored field, and queues it. All state is static, so one configuration is shared by the whole
 * process, and init must run before report or flush can deliver anything.
 */
package calrolor.report;

import static calrolor.report.MapUtils.getOrDefault;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import report.data.ReportData;

public class CalroLor {
    /**
     * Stored defaults for each record. updateParams replaces them, and buildReportData uses them
     * wherever the event map lacks the key.
     */
    public static String actionCode;
    public static String actionName;
    public static String path;
    public static String referer;
    public static String idsite;
    public static String uid;
    public static String deviceType;
    public static String deviceId;
    public static String appVersionName;
    public static String tid;
    /**
     * Used as the record's app type until a map supplies "at".
     */
    public static String at = "10";
    public static String cpsId;
    public static String wi;
    public static String channel;
    public static String co;
    public static String dm;
    public static String os = "Android";
    public static String osv;
    public static String ouv;
    public static String sr;
    public static String ia;
    public static String dat;
    public static String ln;
    public static String wf;

    public static String nt;   // Network type (e.g., 4G, 5G)
    public static String nn;   // Carrier name
    public static String udid;
    public static String ac;
    public static String strategies;
    public static String oaid;
    public static String sn;
    public static String appPath;
    public static String pageId;
    public static String eventType;
    public static String dc;

    /**
     * Created by init and null until then; report drops records while it is null.
     */
    public static ReportBuffer reportBuffer;
    public static final String logTag = "DAP.CalroLorSDK";

    /**
     * Sends whatever is queued right away instead of waiting for the timer or the count limit. It
     * needs init to have created reportBuffer first.
     */
    public static void flush() {
        reportBuffer.flush();
    }

    /**
     * Switches only Logger2.debug output; the other Logger2 levels always write.
     */
    public static void setLogEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static String reserved;
    public static Map<String, Object> reportParams;
    /**
     * Set by init even when a null context makes init stop early.
     */
    public static String reportUrl;

    /**
     * Country code of the resource configuration's locale; init stores it in co.
     */
    public static String getCountry2(Context context) {
        return context.getResources()
                .getConfiguration()
                .locale
                .getCountry();
    }

    /**
     * Width and height in pixels joined by "*", e.g. 1080 by 2340 gives "1080*2340".
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        return screenWidth + "*" + screenHeight;
    }

    /**
     * Reads a system property through reflection on the SystemProperties class. Any failure to
     * find the class or method, or to invoke it, is logged and yields null.
     */
    public static String getEmuiVersion () {
        try {
            // 使用反射获取属性
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String) get.invoke(c, "ro.build.version.emui");
        } catch (Exception e) {
            Logger2.error(logTag, "getEMUIVersion: null", e);
            return null;
        }
    }

    /**
     * On mobile data it takes the first non-loopback IPv4 address found on any interface. On Wi-Fi
     * it unpacks the WifiInfo integer. With no connected network, another network type, a socket
     * error or no match it returns an empty string.
     */
    public static String getIpAddress2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {  // 移动数据网络
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = networkInterfaces.nextElement();
                        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof java.net.Inet4Address) {
                                return maskIp(inetAddress.getHostAddress());
                            }
                        }
                    }
                } catch (SocketException e) {
                    Logger2.error(logTag, "getIPAddress: error", e);
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {  // WiFi网络
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    // WifiInfo packs the first octet into the lowest byte, which intToIp unpacks
                    // before masking.
                    return maskIp(intToIp(ipAddress));
                }
            }
        }
        return "";
    }

    /**
     * Masked IPv4 address that init stores in ia. Any exception, including a missing system
     * service, yields an empty string.
     */
    public static String getMaskedIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Stays 0 when no network is available. 0 equals ConnectivityManager.TYPE_MOBILE, so
            // that case takes the interface scan below.
            int networkType = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkType = networkInfo.getType();
            }
            if (networkType == ConnectivityManager.TYPE_WIFI) { // WIFI
                // Wi-Fi reported as the active type but switched off gives an empty string.
                if (!wifiManager.isWifiEnabled()) { // 关闭
                    return "";
                }
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                return intToMaskedIp(ipAddress);
            } else {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface networkInterface = en.nextElement();
                    Enumeration<InetAddress> enIp = networkInterface.getInetAddresses();
                    while (enIp.hasMoreElements()) {
                        InetAddress address = enIp.nextElement();
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            String ip = address.getHostAddress();
                            int lastIndex = ip.lastIndexOf(".");
                            if (lastIndex > 0) {
                                ip = ip.substring(0, lastIndex) + ".*";
                            }
                            return ip;
                        }

                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        // Reached when no interface has a non-loopback IPv4 address.
        return "";
    }

    /**
     * Maps the telephony network type to a generation label. It never checks which connection is
     * active, so the label always comes from the cellular side. A missing ConnectivityManager or
     * TelephonyManager gives an empty string.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Logger2.debug(logTag, "getNetworkState: connManager is null");
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            Logger2.debug(logTag, "getNetworkState: telephonyManager is null");
            return "";
        } else {
            int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            try {
                networkType = telephonyManager.getNetworkType();
            } catch (Exception e) {
                // Any exception while reading the type returns this fixed label instead of a
                // mapped one.
                return "5G_1";
            }
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_HSPA: // 移动3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case 15 /*TelephonyManager.HSPAP*/:
                    return "3G";
                case 13 /*TelephonyManager.LTE*/:
                    return "4G";
                case 20 /*TelephonyManager.NR*/: // 5G
                    return "5G";
                default:
                    // NETWORK_TYPE_UNKNOWN and every unlisted type end here.
                    return "NETWORK_MOBILE";
            }
        }
    }

    /**
     * Returns an empty string without a ready SIM. Otherwise it compares the SIM operator code
     * against three fixed lists and returns the operator name tied to the list that holds it. Any
     * other code also yields an empty string.
     */
    public static String getCarrierName(Context context) {
        if (!hasSim(context)) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSimOperator();
        String operator = "";
        if ("46001".equals(imsi) || "46006".equals(imsi) || "46009".equals(imsi)) {
            operator = "中国联通";
        } else if ("46000".equals(imsi) || "46002".equals(imsi) || "46004".equals(imsi) || "46007".equals(imsi)) {
            operator = "中国移动";
        } else if ("46003".equals(imsi) || "46005".equals(imsi) || "46011".equals(imsi)) {
            operator = "中国电信";
        }
        return operator;
    }

    /**
     * True only for SIM_STATE_READY; absent, locked and other states give false. The result is
     * logged at info level on every call, whatever Logger2.enabled says.
     */
    public static boolean hasSim(Context context) {
        if (null == context) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = (simState == TelephonyManager.SIM_STATE_READY);
        if (result) {
            Logger2.info(logTag, "hasSimQ:ture");
        } else {
            Logger2.info(logTag, "hasSimQ:false");
        }
        return result;
    }

    /**
     * Stores reportUrl first, so it is set even when a null context makes init return without a
     * buffer. Device fields are then filled from Build, resources, Locale, DateUtils2 and the
     * network helpers; updateParams can replace any of them later. Creating ReportBuffer last
     * starts its timer. Null limitCount or limitTime fall back to 100 and 3 there.
     */
    public static void init(String reportUrl, Context context, Integer limitCount, Integer limitTime) {
        CalroLor.reportUrl = reportUrl;
        if (context == null ) {
            Logger2.warn(logTag, "init: context is null, init failed");
            return;
        }
        deviceType = Build.MODEL;
        dm = Build.BRAND;
        co = getCountry2(context);
        os = "Android";
        osv = Build.VERSION.RELEASE;
        ouv = getEmuiVersion();
        sr = getScreenResolution(context);
        ia = getMaskedIpAddress(context);

        dat = DateUtils2.getTimeZoneOffset();

        ln = Locale.getDefault().getLanguage();

        // "1" only when the active network is a connected Wi-Fi or Ethernet link.
        wf = isNetworkConnected(context);

        nt = getNetworkType(context);
        nn = getCarrierName(context);
        ac = Locale.getDefault().getCountry();

        // Each call builds a new buffer and timer. Because pendingReports is static, records
        // already queued stay queued for the new buffer.
        CalroLor.reportBuffer = new ReportBuffer(reportUrl, limitTime, limitCount, context);
    }

    /**
     * 将以int类型表示的IP地址转换为以字符串表示的IP地址
     */
    public static String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + ((paramInt >> 8) & 0xFF) + "." + ((paramInt >> 16) & 0xFF) + "." +
                (paramInt >> 24 & 0xFF);
    }

    public static String intToMaskedIp(int paramInt) {
        // Same unpacking with the top byte left out: 0x0100A8C0 gives "192.168.0.*".
        return (paramInt & 0xFF) + "." + ((paramInt >> 8) & 0xFF) + "." + ((paramInt >> 16) & 0xFF) +".*";
    }

    public static String maskIp (String ip) {
        if (ip == null || ip.length() == 0) return "";
        String[] split = ip.split("\\.");
        if (split.length > 3) {
            return split[0] + "." + split[1] + "." + split[2] + ".*";
        }
        return ip;
    }

    /**
     * Mobile data, other types, no active network and a missing ConnectivityManager all give "0".
     */
    public static String isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int networkType = networkInfo.getType();
                switch (networkType) {
                    case ConnectivityManager.TYPE_WIFI: // WiFi
                        isConnected = networkInfo.isConnected();
                        break;
                    case ConnectivityManager.TYPE_ETHERNET: // 以太网
                        isConnected = networkInfo.isConnected();
                        break;
                    default:
                        break;
                }
            }
        }
        return isConnected ? "1" : "0";
    }

    /**
     * A null map or a missing buffer drops the event with a warning, and nothing is kept for
     * later. Otherwise the record is added to the buffer, which sends at once when the count limit
     * is reached.
     */
    public static void report (Map<String, Object> map) {
        if (map == null) {
            Logger2.warn(logTag, "report: map is null");
            return;
        }
        ReportData reportData = buildReportData(map);
        if (reportBuffer == null || reportData == null) {
            if (reportBuffer == null) {
                Logger2.warn(logTag, "report: reportBuffer is null");
            } else {
                Logger2.warn(logTag, "report: reportData is null");
            }
        } else {
            reportBuffer.add(reportData);
        }
    }

    /**
     * Copies each known key from map into its stored field; a missing key or a null value keeps
     * the current value. Values must be Strings or the cast throws ClassCastException, and a null
     * map throws NullPointerException inside getOrDefault. Later report calls use these values as
     * defaults.
     */
    public static void updateParams(Map<String, Object> map) {
        actionCode = (String) getOrDefault(map, "actionCode", actionCode);
        actionName = (String) getOrDefault(map, "actionName", actionName);
        path = (String) getOrDefault(map, "path", path);
        referer = (String) getOrDefault(map, "referer", referer);
        idsite = (String) getOrDefault(map, "idsite", idsite);
        uid = (String) getOrDefault(map, "uid", uid);
        deviceType = (String) getOrDefault(map, "deviceType", deviceType);
        deviceId = (String) getOrDefault(map, "deviceId", deviceId);
        appVersionName = (String) getOrDefault(map, "appVersionName", appVersionName);
        tid = (String) getOrDefault(map, "tid", tid);
        at = (String) getOrDefault(map, "at", at);
        cpsId = (String) getOrDefault(map, "cpsId", cpsId);
        wi = (String) getOrDefault(map, "wi", wi);
        channel = (String) getOrDefault(map, "channel", channel);
        co = (String) getOrDefault(map, "co", co);
        dm = (String) getOrDefault(map, "dm", dm);
        os = (String) getOrDefault(map, "os", os);
        osv = (String) getOrDefault(map, "osv", osv);
        ouv = (String) getOrDefault(map, "ouv", ouv);
        sr = (String) getOrDefault(map, "sr", sr);
        ia = (String) getOrDefault(map, "ia", ia);
        dat = (String) getOrDefault(map, "dat", dat);
        ln = (String) getOrDefault(map, "ln", ln);
        wf = (String) getOrDefault(map, "wf", wf);
        nt = (String) getOrDefault(map, "nt", nt);
        nn = (String) getOrDefault(map, "nn", nn);
        udid = (String) getOrDefault(map, "udid", udid);
        ac = (String) getOrDefault(map, "ac", ac);
        strategies = (String) getOrDefault(map, "strategies", strategies);
        oaid = (String) getOrDefault(map, "oaid", oaid);
        sn = (String) getOrDefault(map, "sn", sn);
        appPath = (String) getOrDefault(map, "appPath", appPath);
        pageId = (String) getOrDefault(map, "pageId", pageId);
        eventType = (String) getOrDefault(map, "eventType", eventType);
        dc = (String) getOrDefault(map, "dc", dc);
    }

    /**
     * Builds one record in which each map entry under a ReportKeys name wins and the stored static
     * field fills any gap. For example, map {"uid":"u2"} with stored uid "u1" gives uid "u2", and
     * every other field comes from storage. Every value except content must be a String or the
     * cast throws.
     */
    public static ReportData buildReportData(Map<String, Object> map) {
        if (map == null) {
            Logger2.warn(logTag, "buildReportData: map is null");
            return null;
        }
        ReportData reportData = new ReportData();
        reportData.setActionCode((String) getOrDefault(map, ReportKeys.actionCodeKey, actionCode));
        reportData.setActionName((String) getOrDefault(map, ReportKeys.actionNameKey, actionName));
        reportData.setPath((String) getOrDefault(map, ReportKeys.pathKey, path));
        reportData.setReferer((String) getOrDefault(map, ReportKeys.refererKey, referer));
        reportData.setIdsite((String) getOrDefault(map, ReportKeys.siteIdKey, idsite));
        reportData.setUid((String) getOrDefault(map, ReportKeys.userIdKey, uid));
        reportData.setDeviceType((String) getOrDefault(map, ReportKeys.deviceTypeKey, deviceType));
        reportData.setDeviceId((String) getOrDefault(map, ReportKeys.deviceIdKey, deviceId));
        reportData.setAppVersionName((String) getOrDefault(map, ReportKeys.appVersionNameKey, appVersionName));
        reportData.setTrackingId((String) getOrDefault(map, ReportKeys.trackingIdKey, tid));
        reportData.setAppType((String) getOrDefault(map, ReportKeys.apiVersionKey, at));
        reportData.setCpsId((String) getOrDefault(map, ReportKeys.cpsIdKey, cpsId));
        reportData.setWindowInfo((String) getOrDefault(map, ReportKeys.wifiIpKey, wi));
        reportData.setChannel((String) getOrDefault(map, ReportKeys.channelKey, channel));
        // time has no stored field; when absent it is the local time at build, in yyyyMMddHHmmss
        // form.
        reportData.setTime((String) getOrDefault(map, ReportKeys.timeKey, DateUtils2.getLocalTime()));
        reportData.setConnectionType((String) getOrDefault(map, ReportKeys.countryCodeKey, co));
        reportData.setDeviceModel((String) getOrDefault(map, ReportKeys.deviceModelKey, dm));
        reportData.setOs((String) getOrDefault(map, ReportKeys.osNameKey, os));
        reportData.setOsVersion((String) getOrDefault(map, ReportKeys.osVersionKey, osv));
        reportData.setOsUpdateVersion((String) getOrDefault(map, ReportKeys.emuiVersionKey, ouv));
        reportData.setScreenResolution((String) getOrDefault(map, ReportKeys.screenResolutionKey, sr));
        reportData.setIpAddress((String) getOrDefault(map, ReportKeys.ipAddressKey, ia));
        // The fallback is the offset computed now, not the dat field set by init or updateParams.
        reportData.setData((String) getOrDefault(map, ReportKeys.timeZoneOffsetKey, DateUtils2.getTimeZoneOffset()));
        reportData.setLanguage((String) getOrDefault(map, ReportKeys.languageKey, ln));
        reportData.setWifi((String) getOrDefault(map, ReportKeys.networkConnectedKey, wf));
        reportData.setNetworkType((String) getOrDefault(map, ReportKeys.networkTypeKey, nt));
        reportData.setNetworkName((String) getOrDefault(map, ReportKeys.carrierNameKey, nn));
        reportData.setUdid((String) getOrDefault(map, ReportKeys.udidKey, udid));
        reportData.setActionCategory((String) getOrDefault(map, ReportKeys.appCountryKey, ac));
        reportData.setStrategies((String) getOrDefault(map, ReportKeys.strategiesKey, strategies));
        // content may be any object and is set only when present.
        Object contentObj = getOrDefault(map, ReportKeys.contentKey, null);
        if (contentObj != null) {
            reportData.setContent(contentObj);
        }
        reportData.setOaid((String) getOrDefault(map, ReportKeys.oaidKey, oaid));
        reportData.setSessionId((String) getOrDefault(map, ReportKeys.serialNumberKey, sn));
        reportData.setAppPath((String) getOrDefault(map, ReportKeys.appPathKey, appPath));
        reportData.setPageId((String) getOrDefault(map, ReportKeys.pageIdKey, pageId));
        reportData.setEventType((String) getOrDefault(map, ReportKeys.eventTypeKey, eventType));
        reportData.setDeviceCode((String) getOrDefault(map, ReportKeys.dataCenterKey, dc));
        return reportData;
    }
}
