/*
 * Finds the operator code of the active network and splits it into country and network parts.
 * getOperatorCode asks the wrapper in a fixed order, the VSim subscription first and then physical
 * slots 0 and 1, and returns the first non-empty answer or an empty string; getMcc and getMnc cut
 * that result at the third character.
 */
package telephony.operator;

import android.text.TextUtils;

import telephony.operator.wrapper.OperatorWrapper;
import util.text.SafeString;

/**
 * 运营商相关方法
 */
public class OperatorUtil {
    /**
     * 提取国家号
     *
     * @param code 国家号和运营商号
     * @return 国家号
     */
    public static String extractMcc(String code) {
        int minLength = 3;
        // Requires more than three characters, so 46001 gives 460 while a bare 460 gives an empty
        // string.
        if (code != null && code.length() > minLength) {
            return SafeString.substringRange(code, 0, minLength);
        }
        return "";
    }

    /**
     * 提取运营商号
     *
     * @param code 国家号和运营商号
     * @return 运营商号
     */
    public static String extractMnc(String code) {
        int minLength = 3;
        // For 46001 this returns 01, the text from index 3 on.
        if (code != null && code.length() > minLength) {
            return SafeString.substringFrom(code, minLength);
        }
        return "";
    }

    /**
     * 获取国家号
     *
     * @return 国家号
     */
    public static String getMcc() {
        return extractMcc(getOperatorCode());
    }

    /**
     * 获取运营商号
     *
     * @return 运营商号
     */
    public static String getMnc() {
        return extractMnc(getOperatorCode());
    }

    /**
     * 获取 {M,H,G}CC 和 {M,H,G}NC
     *
     * @return {M,H,G}CC 和 {M,H,G}NC
     */
    public static String getOperatorCode() {
        int vsimSubId = OperatorWrapper.getVSimSubId();
        // A negative id means no VSim is available, so the slots are tried instead; an empty
        // operator for the VSim also falls through to them.
        if (vsimSubId >= 0) {
            String operator = OperatorWrapper.getNetworkOperator(vsimSubId);
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        }
        if (OperatorWrapper.hasIccCard(0)) {
            String operator2 = OperatorWrapper.getNetworkOperator(0);
            if (!TextUtils.isEmpty(operator2)) {
                return operator2;
            }
        }
        if (OperatorWrapper.hasIccCard(1)) {
            String operator3 = OperatorWrapper.getNetworkOperator(1);
            if (!TextUtils.isEmpty(operator3)) {
                return operator3;
            }
        }
        return "";
    }
}
