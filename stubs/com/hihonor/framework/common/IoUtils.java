// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: closes without throwing.
package com.hihonor.framework.common;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeSecure(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            Logger.w("IoUtils", "close failed", e);
        }
    }
}
