/*
 * Holds configuration key names, request paths, page and request codes, plus mutable static fields
 * that carry member card state (access token, level, experience, links, environment, product type)
 * between callers through plain getters and setters. The environment checks read this state:
 * isSitEnv compares cardEnv with CARD_ENV_SIT, and isMyHonor asks MemberCardManager for its
 * service unit. The equity labels are paired with string resource ids in RemoteStringStore
 * objects, gathered into LOCAL_MULTILINGUAL_ARRAYS and indexed once, at class initialization, into
 * the read-only LOCAL_MAP.
 */
package com.hihonor.membercard.okhttp.config;

import android.text.TextUtils;

import com.hihonor.membercard.MemberCardManager;
import com.hihonor.membercard.R;

import web.RemoteStringStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * description constans
 */
public final class Constants {
    /**
     * Unlike most constants here, this and a few other keys are not final, so any code can
     * reassign them at runtime and readers see whatever value was stored last.
     */
    public static String ACCCOUNT_NAME = "account_name";

    public static String AGREENEWPRIVICE = "AGREENEWPRIVICE_V2";

    /**
     * deeplink跳转
     */
    public static final int THIRDLINKS_H5_PAGE = 335;

    /**
     * 微信支付跳转
     */
    public static final int WENXIN_H5_PAGE = 333;

    /**
     * Same string as the platform's Intent.ACTION_VIEW action.
     */
    public static final String ACTION_OF_BROWSER = "android.intent.action.VIEW";

    public static final int HONOR_MALL = 80;

    public static final String TYPE_DEEPLINK = "deeplink";

    public static final String TYPE_SCHEME = "scheme";

    public static final String MY_HONOR_CLOUD_NORMAL = "my_honor_cloud_normal";

    public static final String MY_HONOR_CONSUMER_HTTPS_SAFE = "my_honor_consumer_https_safe";

    public static final String MY_HONOR_LOCAL_CONFIG = "my_honor_local_config";

    /**
     * Like the other uppercase keys below, this key's value is its own identifier text.
     */
    public static final String BASE_URL_SIT = "BASE_URL_SIT";

    public static final String BASE_URL_UAT = "BASE_URL_UAT";


    public static final String BASE_URL_CN = "BASE_URL_CN";

    public static final String HONOR_MALL_URL_START = "HONOR_MALL_URL_START";

    public static final String HONOR_MALL_URL = "HONOR_MALL_URL";

    public static final String HONOR_MALL_URL_SALE = "HONOR_MALL_URL_SALE";

    /**
     * 判定M站购物环境测试配置
     */
    public static final String HONOR_MALL_URL_ASALE = "HONOR_MALL_URL_ASALE";

    /**
     * 判定M站购物环境测试MSALE配置
     */
    public static final String HONOR_MALL_URL_MSALE = "HONOR_MALL_URL_MSALE";

    public static final String CASHIER_BASE_URL = "CASHIER_BASE_URL";

    public static final String CLOUD_PLATFORM_HOST = "CLOUD_PLATFORM_HOST";

    public static final String HONOR_MALL_WEB_ACTI_PATH = "/Service/HonorMallActivity";

    public static final String WENXIN_WEB_ACTI_PATH = "/Service/CommonWebWenXinAcitivity";

    public static final String PULL_UP_HSHOP_URL = "hshop://com.hihonor.hshop";

    public static String COMMON_FILE = "common_file";

    public static final String HONOR_DOMAIN_URL = "HONOR_DOMAIN_URL";

    /**
     * Relative path with no leading slash, unlike the /secured request paths further down.
     */
    public static final String EQUITY_PERSONAL_RIGHTS_URL = "h5/myHonor/personalRights";

    public static final String CLOUD_PLATFORM_DOMAIN = ".hihonorcloud.com";

    public static final String HONOR_DOMAIN = ".hihonor.com";

    /**
     * 微信APPid key
     */
    public static final String KEY_APP_ID = "AppId";

    /**
     * uid
     */
    public static final String KEY_HONOR_UID = "HonorUid";

    /**
     * tdid
     */
    public static final String KEY_HONOR_TDID = "HonorTdid";

    /**
     * countrycode
     */
    public static final String KEY_COUNTRY = "country";

    /**
     * language
     */
    public static final String KEY_LANGUAGE = "lang";

    /**
     * 产品型号
     */
    public static final String KEY_HONOR_MODEL = "HonorModel";

    /**
     * version code
     */
    public static final String KEY_VERSION_CODE = "appVersionCode";

    /**
     * version name
     */
    public static final String KEY_VERSION_NAME = "appVersionName";

    public static final String KEY_HONOR_SN = "HonorSN";

    public static final String KEY_HONOR_SN_VISUAL = "HonorSNVisual";

    public static final String KEY_HONOR_PRODUCT_TYPE = "HonorProductType";

    public static final String KEY_MEMBER_SDK_VERSION = "MemberSdkVersion";

    public static final String KEY_HONOR_USERID = "HonorUserID";

    public static final String KEY_EQUITY_ALL = "equity_all";

    public static final int PERMISSION_REQUEST_CODE_DEF = 1;

    public static final String WEIXIN_APP_H5 = "wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb";

    public static final String GROUP = "GROUP";

    public static final String EQUITY = "EQUITY";

    public static final String GROUP_EQUITY = "GROUP_EQUITY";

    public static final int EQUITY_ZERO = 0;

    public static final int NUM_COUMNS_FOUR = 4;

    public static final int NUM_COUMNS_SIX = 6;

    public static final String SP_USEID_KEY = "userID";

    public static final String SP_ACCESSTOKEN_KEY = "accessToken";

    public static final String OFFICIAL_HOST_UAT = "OFFICIAL_HOST_UAT";

    public static final String OFFICIAL_HOST_SIT = "OFFICIAL_HOST_SIT";

    public static final String QUERY_EUID = "/secured/CCPC/EN/mcp/accessTokenLogin/4000";

    public static final String KEY_BRAND = "Brand";

    public static final String QUERY_LOGIN_STATUS = "/secured/CCPC/EN/mcp/queryUserLoginStatus/4000";

    /**
     * Response codes are kept as Strings, so comparisons need equals or TextUtils.equals rather
     * than ==.
     */
    public static final String QUERY_MEMBER_SUCC = "200000";

    public static final String AT_ERR = "4550001";

    public static final String NEW_MEMBER_INFO_URL = "/secured/MEMBER/EN/membercenter/queryMemberCardInfo/4101";

    public static final String MEMBER_CARD_INFO = "/secured/CCPC/EN/membercenter/queryMemberCardInfo/4010";

    public static final String MEMBER_LOGIN_URL = "/secured/MEMBER/EN/membercenter/login/4101";

    public static final String LOCAL_CONFIG_FILE_NAME = "local_card.json";

    public static String DEVICE_GIFT_PRODUCTTYPE = "DEVICE_GIFT_PRODUCTTYPE";

    public static final int FLAG_HW_SPLIT_ACTIVITY = 4;

    public static final int CODE_H5_WITH_SHARE_AND_SHOP = 73;

    public static final int CODE_H5_EQUITY_HIHONOR = 70;

    public static final int CODE_H5_GROWTH_HIHONOR = 72;

    /**
     * 会员卡等级
     */
    public static String currentLevel = "0";

    /**
     * 会员卡等级权益url
     */
    public static String gradeLevelLink = "";

    /**
     * 会员卡权益url
     */
    public static String rightLink = "";

    /**
     * Read and written through isIsReloadOrderDetail and setIsReloadOrderDetail; it starts false
     * and stays true until a caller clears it.
     */
    public static boolean isReloadOrderDetail = false;

    /**
     * 会员成长值
     */
    public static int experience;

    /**
     * 会员卡总权益数
     */
    public static String memberCardJson;

    /**
     * accesstoken
     */
    public static String accessToken;

    /**
     * environmentUrl and productType start as empty strings, so their getters return "" rather
     * than null until the setters run.
     */
    public static String environmentUrl = "";

    public static String productType = "";

    /**
     * Default environment, so isSitEnv stays false until setCardEnv stores a value equal to
     * CARD_ENV_SIT.
     */
    public static String cardEnv = "pro";

    /**
     * Not final, so reassigning it changes which cardEnv value isSitEnv accepts.
     */
    public static String CARD_ENV_SIT = "sit";

    public static final int HONOR_INTERCEPT = 82;

    /**
     * Grade level is held as a String with default "0", the same default as currentLevel.
     */
    public static String currentGradeLevel = "0";

    // 成长页连接URL
    public static String growthRuleURL = "";

    public static final String OPEN_TYPE_IN = "IN";

    public static final String OPEN_TYPE_OUT = "OUT";

    public static final String OPEN_TYPE_APK = "APK";

    public static final String OPEN_TYPE_IN_REJECT = "R_IN";

    public static final String WhichOpen = "whichopen";

    public static final String EXPERIENCE_ZHIFUBAO_ORDER_DETAIL = "subpackages/my/pages/orderDetail/order-detail";

    public static final String EXPERIENCE_ZHIFUBAO_ORDER_NO = "/hh/?orderNo";

    public static final String EXPERIENCE_ZHIFUBAO_ORDER_APPOINTMENT_DETAIL = "subpackages/my/pages/appiont/appointmentDetails/appointment-details";

    /**
     * Returns null until setAccessToken runs, because the field has no initializer.
     */
    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        Constants.accessToken = accessToken;
    }


    public static String getCardEnv() {
        return cardEnv;
    }

    public static String getProductType() {
        return productType;
    }

    public static void setProductType(String productType) {
        Constants.productType = productType;
    }

    public static boolean isIsReloadOrderDetail() {
        return isReloadOrderDetail;
    }

    public static void setIsReloadOrderDetail(boolean isReloadOrderDetail) {
        Constants.isReloadOrderDetail = isReloadOrderDetail;
    }

    /**
     * 是否购获取测试环境
     */
    public static boolean isSitEnv() {
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
        // cardEnv gives false while CARD_ENV_SIT is non-null.
        return TextUtils.equals(CARD_ENV_SIT, cardEnv);
    }

    public static void setCardEnv(String cardEnv) {
        Constants.cardEnv = cardEnv;
    }


    /**
     * An int field, so it reads 0 until set; the setter stores any value without a range check.
     */
    public static int getExperience() {
        return experience;
    }

    public static void setExperience(int experience) {
        Constants.experience = experience;
    }

    public static String getEnvironmentUrl() {
        return environmentUrl;
    }

    public static void setEnvironmentUrl(String environmentUrl) {
        Constants.environmentUrl = environmentUrl;
    }

    /**
     * Null until setMemberCardJson runs, since the field has no initializer.
     */
    public static String getMemberCardJson() {
        return memberCardJson;
    }

    public static void setMemberCardJson(String memberCardJson) {
        Constants.memberCardJson = memberCardJson;
    }

    public static String getCurrentLevel() {
        return currentLevel;
    }

    public static void setCurrentLevel(String currentLevel) {
        Constants.currentLevel = currentLevel;
    }

    public static String getGradeLevelLink() {
        return gradeLevelLink;
    }

    public static void setGradeLevelLink(String gradeLevelLink) {
        Constants.gradeLevelLink = gradeLevelLink;
    }

    public static String getRightLink() {
        return rightLink;
    }

    public static void setRightLink(String rightLink) {
        Constants.rightLink = rightLink;
    }

    public static String getGrowthRuleURL() {
        return growthRuleURL;
    }

    public static void setGrowthRuleURL(String growthRuleURL) {
        Constants.growthRuleURL = growthRuleURL;
    }

    public static String getCurrentGradeLevel() {
        return currentGradeLevel;
    }

    public static void setCurrentGradeLevel(String currentGradeLevel) {
        Constants.currentGradeLevel = currentGradeLevel;
    }

    /**
     * jud env
     */
    public static boolean isMyHonor() {
        // Exact, case-sensitive match; a null service unit returns false because the literal is
        // non-null.
        return TextUtils.equals(MemberCardManager.getInstance().getServiceUnit(), "MYHONOR");
    }

    /**
     * 机场贵宾厅
     */
    public static final String MINE_EQUITY_AIRPORT = "机场贵宾厅";

    /**
     * VIP客服
     */
    public static final String MINE_EQUITY_VIPSERVICE = "VIP客服";

    /**
     * 艺术焕新背膜
     */
    public static final String MINE_EQUITY_ART = "艺术焕新背膜";

    /**
     * 积分兑换
     */
    public static final String MINE_EQUITY_POINTSREDEMP = "积分兑换";

    /**
     * 生日月多倍积分
     */
    public static final String MINE_EQUITY_BIRTHDAYMULTIPLE = "生日月多倍积分";

    /**
     * 设备权益
     */
    public static final String MINE_EQUITY_EQUITYEQUIMENT = "设备权益";

    /**
     * Each MINE_EQUITY label is passed as the first argument of one RemoteStringStore below,
     * together with its string resource id.
     */
    public static final String MINE_EQUITY_POINTSSHOP = "购物积分";

    /**
     * 专属优惠卷
     */
    public static final String MINE_EQUITY_EXCLUSIVECOUPON = "专属优惠券";

    /**
     * 积分抵现
     */
    public static final String MINE_EQUITY_CASHCREDIT = "积分抵现";

    /**
     * 寄修免邮
     */
    public static final String MINE_EQUITY_FREEMAIL = "寄修免邮";

    /**
     * 延长宝优惠
     */
    public static final String MINE_EQUITY_DISCOUNTYANCHANG = "延长宝优惠";

    /**
     * 服务中心VIP通道
     */
    public static final String MINE_EQUITY_SERVICEVIPCHANNEL = "服务中心VIP通道";

    /**
     * 会员日
     */

    public static final String MINE_EQUITY_MEMBERDAY = "会员日";

    /**
     * These stores are declared above the array, and static fields initialize in textual order, so
     * the array is built from already-created objects and holds no null entries.
     */
    public static final RemoteStringStore LOACL_EQUITY_AIRPORT =
            new RemoteStringStore(MINE_EQUITY_AIRPORT, R.string.mine_equity_airport);

    public static final RemoteStringStore LOACL_EQUITY_VIPSERVICE =
            new RemoteStringStore(MINE_EQUITY_VIPSERVICE, R.string.mine_equity_vipservice);

    public static final RemoteStringStore LOACL_EQUITY_ART =
            new RemoteStringStore(MINE_EQUITY_ART, R.string.mine_equity_art);

    public static final RemoteStringStore LOACL_EQUITY_POINTSREDEMP =
            new RemoteStringStore(MINE_EQUITY_POINTSREDEMP, R.string.mine_equity_pointssredemp);

    public static final RemoteStringStore LOACL_EQUITY_BIRTHDAYMULTIPLE =
            new RemoteStringStore(MINE_EQUITY_BIRTHDAYMULTIPLE, R.string.mine_equity_birthdaymultiple);

    public static final RemoteStringStore LOACL_EQUITYEQUIMENT =
            new RemoteStringStore(MINE_EQUITY_EQUITYEQUIMENT, R.string.mine_equity_equityequiment);

    public static final RemoteStringStore LOACL_EQUITY_POINTSSHOP =
            new RemoteStringStore(MINE_EQUITY_POINTSSHOP, R.string.mine_equity_pointsshop);

    public static final RemoteStringStore LOACL_EQUITY_EXCLUSIVECOUPON =
            new RemoteStringStore(MINE_EQUITY_EXCLUSIVECOUPON, R.string.mine_equity_exclusivecoupon);

    public static final RemoteStringStore LOACL_EQUITY_CASHCREDIT =
            new RemoteStringStore(MINE_EQUITY_CASHCREDIT, R.string.mine_equity_cashcredit);

    public static final RemoteStringStore LOACL_EQUITY_FREEMAIL =
            new RemoteStringStore(MINE_EQUITY_FREEMAIL, R.string.mine_equity_freemail);

    public static final RemoteStringStore LOACL_EQUITY_DISCOUNTYANCHANG =
            new RemoteStringStore(MINE_EQUITY_DISCOUNTYANCHANG, R.string.mine_equity_discountyanchang);

    public static final RemoteStringStore LOACL_EQUITY_SERVICEVIPCHANNEL =
            new RemoteStringStore(MINE_EQUITY_SERVICEVIPCHANNEL, R.string.mine_equity_servicevipchannel);

    public static final RemoteStringStore LOACL_EQUITY_MEMBERDAY =
            new RemoteStringStore(MINE_EQUITY_MEMBERDAY, R.string.mine_equity_memberday);

    /**
     * Thirteen entries, one per MINE_EQUITY label. The array reference is final but its slots can
     * still be reassigned, and such a change would not reach LOCAL_MAP, which is filled only once.
     */
    public static final RemoteStringStore LOCAL_MULTILINGUAL_ARRAYS[] =
            {
                    LOACL_EQUITY_AIRPORT, LOACL_EQUITY_VIPSERVICE, LOACL_EQUITY_ART, LOACL_EQUITY_POINTSREDEMP,
                    LOACL_EQUITY_BIRTHDAYMULTIPLE, LOACL_EQUITYEQUIMENT, LOACL_EQUITY_POINTSSHOP,
                    LOACL_EQUITY_EXCLUSIVECOUPON, LOACL_EQUITY_CASHCREDIT, LOACL_EQUITY_FREEMAIL,
                    LOACL_EQUITY_DISCOUNTYANCHANG, LOACL_EQUITY_SERVICEVIPCHANNEL, LOACL_EQUITY_MEMBERDAY
            };

    /**
     * Assigned only in the static block that follows, as Java requires for a blank final static
     * field.
     */
    public static final Map<String, RemoteStringStore> LOCAL_MAP ;
    static {
        Map<String, RemoteStringStore> localMap;
        // Initial capacity equals the entry count. With 13 distinct keys, HashMap's 0.75 load
        // factor puts the threshold of its 16-slot table at 12, so the table grows once during
        // filling.
        localMap = new HashMap<>(LOCAL_MULTILINGUAL_ARRAYS.length);
        for (RemoteStringStore item : LOCAL_MULTILINGUAL_ARRAYS) {
            // Keyed by each item's getKey(); if two items returned the same key, the later one in
            // the array would replace the earlier one.
            localMap.put(item.getKey(), item);
        }
        // The wrapper makes put or remove on LOCAL_MAP throw UnsupportedOperationException, and
        // the backing map is held only by this local variable, so the contents cannot change after
        // initialization.
        LOCAL_MAP = Collections.unmodifiableMap(localMap);
    }

    /**
     * 航空会员key
     */
    public interface AirportVipKeys {
        /**
         * 航空会员
         */
        String airportVip = "AirportVip";
    }
}
