/*
 * Holds the SDK's process-wide state in one lazily created singleton. The settings are filled once
 * by init from a Builder. init sets up logging, locale config, URL whitelists and environment,
 * then clears cached group and equity URLs. The manager also acts as an observer subject:
 * onLoginFinished stores account data and broadcasts to the registered observers. The whitelist
 * setters merge comma-separated lists into sets and push them to UrlWhiteList. setGroupEquityUrl
 * and setMcJsBridgeWhiteList write preferences through the stored application, so they rely on
 * init having set it.
 */
package com.hihonor.membercard;

import android.app.Application;

import androidx.annotation.NonNull;

import com.hihonor.membercard.callback.MemberCardHelper;
import com.hihonor.membercard.listener.IObserver;
import com.hihonor.membercard.log.MyLogUtil;
import com.hihonor.membercard.okhttp.McClient;
import com.hihonor.membercard.okhttp.config.Constants;
import com.hihonor.membercard.okhttp.interceptor.MbLogInterceptor;
import com.hihonor.heartstudykit.utils.StringUtil;

import member.callback.RealNameOpener;
import member.core.ObserverSubject;
import security.whitelist.UrlWhiteList;
import web.ConfigProvider;
import web.PrefsUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;

public class MemberCardManager implements ObserverSubject {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile MemberCardManager sInstance = null;

    public Application application;

    public String serviceUnit = "";

    public int cardType;

    //third app service
    public MemberCardHelper thirdAppService;

    public Set<String> mcJsBridgeWhiteList;

    public Set<String> mcWebviewWhiteList;

    public Map<String, String> extras;

    public RealNameOpener myHonorHelper;

    /**
     * A copy-on-write set ignores duplicate observers. update iterates over a snapshot, so
     * observers may add or remove themselves while being notified.
     */
    public Set<IObserver> observerList = new CopyOnWriteArraySet<IObserver>();

    public static MemberCardManager getInstance() {
        // Checked again inside the lock, so two threads racing past the first check still create
        // only one instance.
        if (sInstance == null) {
            synchronized (MemberCardManager.class) {
                if (sInstance == null) {
                    sInstance = new MemberCardManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化服务单位
     */
    public void init(MemberCardHelper thirdAppService, Builder builder) {
        // The guard makes init run once. If the builder carried a null context, application stays
        // null and a later call runs the whole setup again.
        if (application != null) {
            return;
        }

        //init log
        MyLogUtil.enableConfig(builder.mEnv, builder.mOpenLog);

        //log拦截器
        if (builder.mbLogInterceptor != null) {
            // Installed before the first sInfo call below, so every init log line goes through the
            // interceptor.
            MyLogUtil.setInterceptors(builder.mbLogInterceptor);
        }

        MyLogUtil.sInfo("MemberCard init start");
        this.application = builder.mContext;
        this.serviceUnit = builder.mServiceUnit;
        this.cardType = builder.mCardType;

        this.thirdAppService = thirdAppService;

        //荣耀会员中心
        this.myHonorHelper = builder.mMyHonorHelper;

        // Invalid input is only logged. init still continues with the empty or null values.
        if (StringUtil.isEmpty(serviceUnit) || StringUtil.isEmpty(builder.mEnv) || application == null
            || this.thirdAppService == null) {
            MyLogUtil.sErr("Myhonor member card sdk init error");
        }
        MyLogUtil.sInfo("serviceUnit:" + serviceUnit + ", cardType:" + cardType);

        // The builder's map is stored by reference, so later changes to it show through getExtras.
        extras = builder.extras;

        //set config info
        setConfigInfo(builder.configInfo);

        //set whitelist
        setWhiteList(builder.webviewWhiteList, builder.jsWhiteList);

        //set env
        Constants.setCardEnv(builder.mEnv);

        //set env
        ConfigProvider.setEnv(builder.mEnv);

        // Must come after application is assigned above, since both preference writes use it.
        setGroupEquityUrl();

        MyLogUtil.sInfo("MemberCard init end");
    }

    /**
     * @param configInfo timezone/country/lang/siteCode
     */
    private void setConfigInfo(Map<String, String> configInfo) {
        // A non-empty map sets all four fields, and a missing key takes the fixed default that a
        // null or empty map gets for all four below.
        if (configInfo != null && configInfo.size() > 0) {
            // Fields set before an exception from the map stay set, and the remaining ones keep
            // their previous values.
            try {
                ConfigInfo.INSTANCE.setTimeZone(configInfo.getOrDefault("timezone", "+8"));
                ConfigInfo.INSTANCE.setCountry(configInfo.getOrDefault("country", "CN"));
                ConfigInfo.INSTANCE.setLang(configInfo.getOrDefault("lang", "zh-cn"));
                ConfigInfo.INSTANCE.setSiteCode(configInfo.getOrDefault("siteCode", "zh_CN_X"));
            } catch (Exception e) {
                MyLogUtil.e(e);
            }
        } else {
            ConfigInfo.INSTANCE.setTimeZone("+8");
            ConfigInfo.INSTANCE.setCountry("CN");
            ConfigInfo.INSTANCE.setLang("zh-cn");
            ConfigInfo.INSTANCE.setSiteCode("zh_CN_X");
        }
    }

    private void setGroupEquityUrl() {
        try {
            // 清空缓存的url
            PrefsUtil.putString(application, "MC_GROUP_EQUITY_FILENAME", "MC_FILENAME_EQUITY", "");
            PrefsUtil.putString(application, "MC_GROUP_EQUITY_FILENAME", "MC_FILENAME_GROUP", "");
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    /**
     * set mc whitelist
     */
    private void setWhiteList(Set<String> webviewWhiteList, Set<String> jsWhiteList) {
        // Both sets feed the same UrlWhiteList. Null or empty sets are skipped, and neither
        // mcWebviewWhiteList nor mcJsBridgeWhiteList is touched here.
        if (webviewWhiteList != null && webviewWhiteList.size() != 0) {
            UrlWhiteList.getInstance().addWhiteList(webviewWhiteList);
        }

        if (jsWhiteList != null && jsWhiteList.size() != 0) {
            UrlWhiteList.getInstance().addWhiteList(jsWhiteList);
        }
    }

    public void addDispatcher(@NonNull Dispatcher dispatcher) {
        // McClient is called statically, so the dispatcher applies to every request made through
        // it, not just this manager.
        McClient.setDispatcher(dispatcher);
    }

    /**
     * okhttp拦截器
     */
    public void addInterceptor(@NonNull Interceptor interceptor) {
        McClient.addInterceptor(interceptor);
    }

    /**
     * 用户信息更新
     */
    public void onLoginFinished(Map<String, String> accountInfo, int subMoudel) {
        // Account data is stored before observers are notified, whatever the module code.
        AccountUtils.INSTANCE.updateAccountInfo(accountInfo, subMoudel);
        // subMoudel is also passed as retCode. 37001 notifies with action "200000", 37004 notifies
        // nobody, and any other value notifies with "4550000".
        if (subMoudel == 37001) {
            update(accountInfo, subMoudel, "200000");
        } else if (subMoudel == 37004) {
            // 37004 不通知观察者
        } else {
            update(accountInfo, subMoudel, "4550000");
        }
    }

    public Application getApplication() {
        return application;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public Set<String> getMcJsBridgeWhiteList() {
        return mcJsBridgeWhiteList;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public MemberCardHelper getThirdAppService() {
        return thirdAppService;
    }

    public RealNameOpener getMyHonorHelper() {
        return myHonorHelper;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Returns the same field as getApplication; setMcJsBridgeWhiteList reads it for its preference
     * write.
     */
    public Application get() {
        return application;
    }

    /**
     * Starts with env "pro", logging off and card type 1. Each setter returns this so calls can be
     * chained, and init reads the fields directly.
     */
    public static class Builder {

        public Application mContext;

        public String mEnv = "pro";

        public Boolean mOpenLog = false;

        public String mServiceUnit = "";

        public int mCardType = 1;

        public Set<String> webviewWhiteList;

        public Set<String> jsWhiteList;

        public Map<String, String> extras;

        public MbLogInterceptor mbLogInterceptor;

        public Map<String, String> configInfo;

        // 荣耀会员中心
        public RealNameOpener mMyHonorHelper;

        public Builder(Application context) {
            this.mContext = context;
        }

        public Builder setWebviewWhiteList(Set<String> webViewWhiteList) {
            this.webviewWhiteList = webViewWhiteList;
            return this;
        }

        public Builder setJsWhiteList(Set<String> jsWhiteList) {
            this.jsWhiteList = jsWhiteList;
            return this;
        }

        public Builder setEnv(String env) {
            mEnv = env;
            return this;
        }

        public Builder setOpenLog(Boolean openLog) {
            mOpenLog = openLog;
            return this;
        }

        public Builder setServiceUnit(String serviceUnit) {
            mServiceUnit = serviceUnit;
            return this;
        }

        public Builder setCardType(int cardType) {
            mCardType = cardType;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setMbLogInterceptor(MbLogInterceptor mbLogInterceptor) {
            this.mbLogInterceptor = mbLogInterceptor;
            return this;
        }

        public Builder setConfigInfo(Map<String, String> configInfo) {
            this.configInfo = configInfo;
            return this;
        }

        public Builder setMyHonorHelper(RealNameOpener myHoonerHelper) {
            this.mMyHonorHelper = myHoonerHelper;
            return this;
        }
    }

    @Override
    public void addObserver(@NonNull IObserver commonObserver) {
        observerList.add(commonObserver);
    }

    @Override
    public void removeObserver(@NonNull IObserver commonObserver) {
        observerList.remove(commonObserver);
    }

    @Override
    public void update(Map<String, String> map, int retCode, String action) {
        // Calls every observer in insertion order with the same map, code and action.
        for (IObserver commonObserver : observerList) {
            commonObserver.updateData(map, retCode, action);
        }
    }

    public Set<IObserver> getObserverList() {
        return observerList;
    }

    /**
     * 对外提供外部配置url接口
     */
    public void setMcWebWhiteList(String webViewWhiteList) {
        if (!StringUtil.isEmpty(webViewWhiteList)) {
            // Strips every space before splitting. For example "a.com, b.com" becomes
            // "a.com,b.com" and then the set {a.com, b.com}.
            webViewWhiteList = webViewWhiteList.replaceAll(" ", "");
            Set<String> toSet = new CopyOnWriteArraySet<>(Arrays.asList(webViewWhiteList.split(",")));
            // A non-empty existing set is extended. Otherwise the new set replaces it.
            if (mcWebviewWhiteList != null && mcWebviewWhiteList.size() > 0) {
                mcWebviewWhiteList.addAll(toSet);
            } else {
                mcWebviewWhiteList = toSet;
            }
        }
        // The whole accumulated set is added to UrlWhiteList again on each call, including when
        // the argument is empty.
        UrlWhiteList.getInstance().addWhiteList(mcWebviewWhiteList);
    }

    /**
     * js 白名单
     *
     * @param jsPath 逗号分隔的白名单
     */
    public void setMcJsBridgeWhiteList(String jsPath) {
        if (!StringUtil.isEmpty(jsPath)) {
            // Literal replace has the same effect here as the regex replaceAll used for the
            // webview list.
            jsPath = jsPath.replace(" ", "");
            Set<String> toSet = new CopyOnWriteArraySet<>(Arrays.asList(jsPath.split(",")));
            if (mcJsBridgeWhiteList != null && mcJsBridgeWhiteList.size() > 0) {
                mcJsBridgeWhiteList.addAll(toSet);
            } else {
                mcJsBridgeWhiteList = toSet;
            }
        }
        // Saved as the set's toString form, for example "[a.com, b.com]", not as the comma list
        // that was passed in.
        PrefsUtil.putString(get(), "mc_safe_info_filename", "mc_token_white_list", mcJsBridgeWhiteList.toString());
        UrlWhiteList.getInstance().addWhiteList(mcJsBridgeWhiteList);
    }

    /**
     * @param key name/headPictureURL/phoneNumber
     */
    public void setUserPersonalInfo(Map<String, String> key) {
        // A null or empty map changes nothing. A missing key passes null to the matching setter.
        if (key != null && key.size() > 0) {
            try {
                AccountUtils.INSTANCE.setPhotoUrl(key.get("headPictureURL"));
                AccountUtils.INSTANCE.setNickName(key.get("name"));
                AccountUtils.INSTANCE.setUserPhone(key.get("phoneNumber"));
            } catch (Exception e) {
                MyLogUtil.e(e);
            }
        }
    }
}
