package cloud.legacy.ipc;

import cloud.melberio.ipc.IHnIDCallback;

/**
 * The callback handed to the older account service. It replies as IHnIDCallback does, but never
 * with a token.
 */
public interface ILegacyAccountCallback extends IHnIDCallback {
    /**
     * Receiving end of the older service's replies.
     */
    abstract class LegacyAccountCallbackStub extends IHnIDCallback.HnIDCallbackStub
        implements ILegacyAccountCallback {
        /**
         * The older service sends no token reply.
         */
        @Override
        public void onTokenReceived(int type, String accessToken) {
        }
    }
}
