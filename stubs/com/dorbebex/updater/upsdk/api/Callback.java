// Stand-in for the app-market updater SDK (com.dorbebex.updater.upsdk, partly in this tree), not served by any registry here:
// receives the answer of an update check.
package com.dorbebex.updater.upsdk.api;

public interface Callback {
    void onCall(AppResponseInfo appResponseInfo);
}
