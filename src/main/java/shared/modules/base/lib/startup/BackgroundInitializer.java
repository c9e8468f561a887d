/*
 * Gives start-up work one static entry point whose only step is loading AesCryptor through its
 * init method.
 */
package shared.modules.base.lib.startup;

import com.hihonor.lib.data.secure.AesCryptor;

/**
 * Start-up work that BaseApplication runs on a background thread.
 */
public final class BackgroundInitializer {
    private BackgroundInitializer() {
    }

    /**
     * Loads AesCryptor, whose class initialisation registers the Bouncy Castle provider, so the
     * first encrypted request does not pay for it.
     */
    public static void initialize() {
        AesCryptor.initAesCryptor();
    }
}
