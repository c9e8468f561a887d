/*
 * Stateless, shared through one eager instance.
 */
package base.core.support.util.report;

import android.os.Bundle;

/**
 * Builds the message of a sign-in event: what happened, the request's transaction id and the
 * time it took.
 */
public class LogMessageBuilder {
    private static final LogMessageBuilder INSTANCE = new LogMessageBuilder();

    public static LogMessageBuilder getInstance() {
        return INSTANCE;
    }

    public String buildMessage(String message, Bundle requestParams, long costTime) {
        // Example: transId "t1" and cost 120 give "msg, transId:t1, cost:120ms"; a null bundle or
        // missing key leaves transId empty.
        String transId = requestParams == null ? "" : requestParams.getString("bundle_key_transid", "");
        return message + ", transId:" + transId + ", cost:" + costTime + "ms";
    }
}
