package cloud.melberio.ipc;

/**
 * The callback the login tasks hand to ICloudAccount: the account service's replies
 * (IHnIDCallback) received in this process.
 */
public interface IAccountCallback extends IHnIDCallback {
    /**
     * Receiving end of the replies; a task overrides the replies it waits for.
     */
    abstract class AccountCallbackStub extends IHnIDCallback.HnIDCallbackStub implements IAccountCallback {
    }

    /**
     * Same as AccountCallbackStub.
     */
    abstract class Stub extends AccountCallbackStub {
    }
}
