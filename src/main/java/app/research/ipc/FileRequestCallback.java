/*
 * Receives the stages of a file download over Binder and forwards each to the callback held by a
 * HealthServiceProxy.FileRequestStub. There are five codes: found, start, progress, completed and
 * fail. Each case casts the Stub to FileRequestStub, whose fields hold state across calls. target
 * is set from the callback's onStart result and later used by onCompleted to write the received
 * file descriptor. firstCallback lets the first progress timestamp be logged once. Callback
 * exceptions are caught and logged rather than returned to the remote.
 */
package app.research.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.hihonor.heartstudykit.service.HealthServiceProxy;
import com.hihonor.heartstudykit.utils.FileUtil;
import com.hihonor.heartstudykit.utils.LogUtil;

public interface FileRequestCallback extends IInterface {

    abstract class Stub extends Binder implements FileRequestCallback {
        /**
         * Must match the interface token the remote writes; each case calls enforceInterface
         * against it.
         */
        private static final String DESCRIPTOR = "com.hihonor.healthservice.IFileRequestCallback";

        /**
         * The five codes are consecutive from FIRST_CALL_TRANSACTION (found +0, start +1, progress
         * +2, completed +3, fail +4) and must keep this numbering to match the sender.
         */
        private static final int TRANSACTION_onFound = IBinder.FIRST_CALL_TRANSACTION;

        private static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);

        private static final int TRANSACTION_onCompleted = (IBinder.FIRST_CALL_TRANSACTION + 3);

        private static final int TRANSACTION_onFail = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_onFound: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArray returns null when the sender wrote a null array, and that
                    // null is passed to onFound unchanged.
                    String[] fileList = data.createStringArray();
                    HealthServiceProxy.FileRequestStub download = (HealthServiceProxy.FileRequestStub) this;
                    try {
                        download.callback.onFound(fileList);
                    } catch (Exception e) {
                        LogUtil.error(HealthServiceProxy.getTag(), "downloadFile onFound Exception");
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestId = data.readString();
                    HealthServiceProxy.FileRequestStub download = (HealthServiceProxy.FileRequestStub) this;
                    try {
                        // The file target returned by the callback is kept on the stub for
                        // onCompleted. If onStart throws, target keeps whatever value it held
                        // before.
                        download.target = download.callback.onStart(requestId);
                    } catch (Exception e) {
                        LogUtil.error(HealthServiceProxy.getTag(), "downloadFile onStart Exception");
                    }
                    reply.writeNoException();
                    // A fixed int 0 follows the no-exception marker as this call's reply, whatever
                    // onStart returned.
                    reply.writeInt(0);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestId = data.readString();
                    int fileLen = data.readInt();
                    int totalFileLen = data.readInt();
                    HealthServiceProxy.FileRequestStub download = (HealthServiceProxy.FileRequestStub) this;
                    try {
                        // The flag is cleared on the first onProgress that finds it true, so the
                        // first-callback time is logged only then.
                        if (download.firstCallback) {
                            download.firstCallback = false;
                            LogUtil.info(HealthServiceProxy.getTag(),
                                    "download time-consuming statistics first callback time = "
                                    + System.currentTimeMillis() + " , fileType = " + download.fileType);
                        }
                        // Completion is recognised by equal lengths. For example, a fileLen of
                        // 4096 with a totalFileLen of 4096 logs the end time; 2048 of 4096 does
                        // not.
                        if (fileLen == totalFileLen) {
                            LogUtil.info(HealthServiceProxy.getTag(),
                                    "download time-consuming statistics endTime = " + System.currentTimeMillis()
                                    + " , fileType = " + download.fileType + " , file total size = " + totalFileLen);
                        }
                        // The callback is invoked after the timing logs and inside the try, so its
                        // exceptions are only logged.
                        download.callback.onProgress(requestId, fileLen, totalFileLen);
                    } catch (Exception e) {
                        LogUtil.error(HealthServiceProxy.getTag(), "downloadFile onProgress Exception");
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestId = data.readString();
                    // An int flag precedes the descriptor: nonzero means a ParcelFileDescriptor
                    // follows, and 0 yields null without reading further.
                    ParcelFileDescriptor fd = (0 != data.readInt()) ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                    HealthServiceProxy.FileRequestStub download = (HealthServiceProxy.FileRequestStub) this;
                    LogUtil.info(HealthServiceProxy.getTag(), "download onCompleted");
                    // Writes the descriptor's contents into the target set by an earlier onStart,
                    // so onStart has to arrive first. This call sits outside the try, so
                    // exceptions it throws are not caught here.
                    FileUtil.writeFileFromPfd(fd, download.target);
                    try {
                        download.callback.onCompleted(requestId);
                    } catch (Exception e) {
                        LogUtil.error(HealthServiceProxy.getTag(), "downloadFile onCompleted Exception");
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFail: {
                    data.enforceInterface(DESCRIPTOR);
                    String requestId = data.readString();
                    int errorCode = data.readInt();
                    String errorMsg = data.readString();
                    HealthServiceProxy.FileRequestStub download = (HealthServiceProxy.FileRequestStub) this;
                    // The error code and message are logged before they are forwarded, so they are
                    // recorded even if onFail throws.
                    LogUtil.info(HealthServiceProxy.getTag(),
                            "download onFail, code = " + errorCode + ", errMsg = " + errorMsg);
                    try {
                        download.callback.onFail(requestId, errorCode, errorMsg);
                    } catch (Exception e) {
                        LogUtil.error(HealthServiceProxy.getTag(), "downloadFile onFail Exception");
                    }
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION is inherited from IBinder and answers with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Unhandled codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // On the receiving side the Stub itself is the Binder object.
            return this;
        }

        /**
         * This class is proxy on client
         */
        public static class Proxy2 implements FileRequestCallback {
            // The remote service
            public IBinder remote;

            /**
             * Keeps the remote binder returned by asBinder.
             */
            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }
    }

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements FileRequestCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
