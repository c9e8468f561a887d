package base.core.client.common.code;

/**
 * Codes of the account service's replies.
 */
public class ResultCodes {
    /**
     * Reply codes of a request.
     */
    public static class Response {
        /**
         * The request's parameters were refused.
         */
        public static final int RESP_PARAM_INVALID = 12;
    }
}
