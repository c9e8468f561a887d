package calrolor.report;

/**
 * Map keys read by buildReportData. Their values match the literal keys in
 * CalroLor.updateParams, so one name works both as a per-event override and as a stored
 * default. Change both places together.
 */
public class ReportKeys {

    public static final String networkTypeKey = "nt";
    public static final String carrierNameKey = "nn";
    public static final String udidKey = "udid";
    public static final String appCountryKey = "ac";
    public static final String strategiesKey = "strategies";
    public static final String oaidKey = "oaid";
    public static final String serialNumberKey = "sn";
    public static final String appPathKey = "appPath";
    public static final String pageIdKey = "pageId";
    public static final String eventTypeKey = "eventType";
    public static final String dataCenterKey = "dc";

    public static final String actionNameKey = "actionName";
    public static final String actionCodeKey = "actionCode";
    public static final String pathKey = "path";
    public static final String refererKey = "referer";
    public static final String siteIdKey = "idsite";
    public static final String userIdKey = "uid";
    public static final String deviceTypeKey = "deviceType";
    public static final String deviceIdKey = "deviceId";
    public static final String appVersionNameKey = "appVersionName";
    public static final String trackingIdKey = "tid";
    public static final String apiVersionKey = "at";
    public static final String cpsIdKey = "cpsId";
    public static final String wifiIpKey = "wi";
    public static final String channelKey = "channel";
    /**
     * time and content have no stored default in CalroLor. time falls back to the current local
     * time.
     */
    public static final String timeKey = "time";
    public static final String contentKey = "content";

    public static final String countryCodeKey = "co";
    public static final String deviceModelKey = "dm";
    public static final String osNameKey = "os";
    public static final String osVersionKey = "osv";
    public static final String emuiVersionKey = "ouv";
    public static final String screenResolutionKey = "sr";
    public static final String ipAddressKey = "ia";
    public static final String timeZoneOffsetKey = "dat";
    public static final String languageKey = "ln";
    public static final String networkConnectedKey = "wf";

}
