// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: the logger an app can inject through Logger.setExtLogger.
package com.hihonor.framework.common;

public interface ExtLogger {
    void v(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
