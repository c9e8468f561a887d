/*
 * Declares the callback interface through which the account service reports results, plus the
 * receiving stub that unpacks incoming transactions into those methods. HnIDCallbackStub attaches
 * itself under its descriptor when constructed, so queryLocalInterface in the same process finds
 * it. onTransact checks the token and reads arguments in the order the sender wrote them. It then
 * calls the matching abstract method on this object and writes an empty no-exception reply.
 * Subclasses supply the seven methods, and the stub does all the unparceling.
 */
package cloud.melberio.ipc;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * HnIDCallback 封装服务端返回内容的接口
 */
public interface IHnIDCallback extends IInterface {
    void onTokenReceived(int type, String accessToken);

    void onComplete(int type, Bundle bundle);

    void onIntentResult(int type, Intent appInfo);

    void onFailure(int type);

    void onData(int type, Bundle bundle);

    void onMessage(int type, String signature);

    void onSuccess(int type, Bundle bundle);

    abstract class HnIDCallbackStub extends Binder implements IHnIDCallback {
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.IHnIDCallback";
        static final int TRANSACTION_onComplete = 1;
        static final int TRANSACTION_onIntentResult = 2;
        static final int TRANSACTION_onFailure = 3;
        static final int TRANSACTION_onData = 4;
        static final int TRANSACTION_onMessage = 5;
        static final int TRANSACTION_onTokenReceived = 6;
        static final int TRANSACTION_onSuccess = 7;

        public HnIDCallbackStub() {
            // Registers this object under DESCRIPTOR, so a same-process lookup gets it back
            // directly instead of through a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            try {
                switch (code) {
                    // INTERFACE_TRANSACTION is the platform's descriptor query; answering it lets
                    // a caller learn which interface this binder serves.
                    case INTERFACE_TRANSACTION:
                        reply.writeString(DESCRIPTOR);
                        return true;
                    case TRANSACTION_onComplete:
                        // enforceInterface rejects a parcel whose token is not DESCRIPTOR before
                        // any argument is read; an int type and a marked optional Bundle follow.
                        data.enforceInterface(DESCRIPTOR);
                        int type = data.readInt();
                        Bundle bundle = null;
                        // A nonzero marker means a Bundle follows, and zero gives a null bundle,
                        // matching the sender's 1 or 0 scheme.
                        if (data.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        this.onComplete(type, bundle);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onIntentResult:
                        data.enforceInterface(DESCRIPTOR);
                        int value = data.readInt();
                        Intent appInfo = null;
                        if (data.readInt() != 0) {
                            appInfo = Intent.CREATOR.createFromParcel(data);
                        }
                        this.onIntentResult(value, appInfo);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onFailure:
                        data.enforceInterface(DESCRIPTOR);
                        // A failure carries only its int type.
                        this.onFailure(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onData:
                        data.enforceInterface(DESCRIPTOR);
                        int i = data.readInt();
                        Bundle dataBundle = null;
                        if (data.readInt() != 0) {
                            dataBundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        this.onData(i, dataBundle);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onMessage:
                        data.enforceInterface(DESCRIPTOR);
                        // Arguments are read inline as int then string, and Java evaluates call
                        // arguments left to right, so this matches the sender's order.
                        this.onMessage(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onTokenReceived:
                        data.enforceInterface(DESCRIPTOR);
                        this.onTokenReceived(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onSuccess:
                        data.enforceInterface(DESCRIPTOR);
                        int successType = data.readInt();
                        Bundle successBundle = null;
                        if (data.readInt() != 0) {
                            successBundle = Bundle.CREATOR.createFromParcel(data);
                        }
                        this.onSuccess(successType, successBundle);
                        reply.writeNoException();
                        return true;
                    // Unknown codes go to Binder.onTransact, which handles the platform codes and
                    // returns false for the rest.
                    default:
                        break;
                }
                return super.onTransact(code, data, reply, flags);
            } catch (Throwable t) {
                // An exception thrown by a subclass callback propagates out of onTransact before
                // any reply is written.
                throw sneakyThrow(t);
            }
        }

        // Rethrows checked exceptions such as RemoteException without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
