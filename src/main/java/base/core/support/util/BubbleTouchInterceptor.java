/*
 * Normalises phone-type account names, leaving every other name untouched.
 */
package base.core.support.util;

/**
 * Account name formatting of the account code.
 */
public class BubbleTouchInterceptor {
    /**
     * A phone-number account name without spaces or dashes, for example "+86 138-0000-0000"
     * becomes "+8613800000000". Names of other account types are kept.
     */
    public static String formatAccountName(String accountName, String accountType) {
        // Null names are returned as null.
        if (accountName == null || !DeviceUtils.isSpecialAccountType(accountType)) {
            return accountName;
        }
        // Only spaces and dashes go: "(010) 1234" becomes "(010)1234".
        return accountName.replace(" ", "").replace("-", "");
    }
}
