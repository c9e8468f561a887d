package dralenor.util;

/**
 * Prefix Constants
 *
 */
public class PrefixConstants {

    /**
     * Prefix Constants
     */
    public static final String FIND_PREFIX = "Find_";

    /**
     * Prefix Constants
     */
    public static final String ATTENTION_PREFIX = "Attention_";

}
