/*
 * Declares an account-service Binder interface and its client side. CloudAccountStub.asInterface
 * turns an IBinder into an ICloudAccount, and CloudAccountProxy marshals each call into a Parcel
 * and sends it under a fixed transaction code. Each proxy call waits for the transaction (flags 0)
 * but returns nothing; only a possible exception is read from the reply, so any result must come
 * through the IHnIDCallback binder passed with the call. When transact returns false and
 * CloudAccountProxy.sDefaultImpl is set, the call is handed to that object. Parcels are obtained
 * per call and recycled in finally blocks.
 */
package cloud.melberio.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ICloudAccount extends IInterface {

    /**
     * 获取accountInfo
     *
     * @param packageName 包名
     */
    void getAccountInfo(String packageName, int accountType, Bundle options,
                 IHnIDCallback callback) ;

    /**
     * 获取token
     *
     * @param packageName 包名
     */
    void getAccessToken(String packageName, String openID, Bundle options,
                        IHnIDCallback callback);

    /**
     * 绑定帐号
     *
     * @param packageName 包名
     */
    void bindAccount(String packageName, String openID, String accessToken,
                 IHnIDCallback callback);

    /**
     * 登出HnID
     *
     * @param packageName  包名
     */
    void logout(String packageName, IHnIDCallback callback);

    /**
     * 请求用户授权
     *
     * @param packageName  包名
     */
    void requestPermission(String packageName, int option, String scope,
                         Bundle bundle, IHnIDCallback callback);

    /**
     * 检查帐号登录状态
     *
     * @param packageName  包名
     */
    void checkAccount(String packageName, int flags, Bundle option,
                     IHnIDCallback callback) ;

    /**
     * Sent under TRANSACTION_accountLogin, so the name of the code differs from the name of the
     * method.
     */
    void login(String packageName, Bundle bundle, IHnIDCallback callback) ;

    abstract class CloudAccountStub extends Binder implements ICloudAccount {
        /**
         * Each code selects one method in transact, and the receiving side must read arguments in
         * the same order the proxy writes them.
         */
        static final int TRANSACTION_accountLogin = 1;
        static final int TRANSACTION_bindAccount = 2;
        static final int TRANSACTION_getAccessToken = 3;
        static final int TRANSACTION_logout = 5;
        static final int TRANSACTION_checkAccount = 6;
        static final int TRANSACTION_requestPermission = 7;
        static final int TRANSACTION_getAccountInfo = 8;
        /**
         * Written first into every request as the interface token, and used as the key for
         * queryLocalInterface, so a receiver can check it before reading arguments.
         */
        private static final String DESCRIPTOR = "com.hihonor.cloudservice.ICloudAccount";

        /**
         * Returns the fallback the proxies use when transact reports false; it stays null until
         * something assigns CloudAccountProxy.sDefaultImpl.
         */
        public static ICloudAccount getDefaultImpl() { return CloudAccountProxy.sDefaultImpl; }


        /**
         * A null binder gives null. A same-process binder whose attached interface for DESCRIPTOR
         * is an ICloudAccount is returned directly, with no parceling. Any other binder is wrapped
         * in a new proxy.
         */
        public static ICloudAccount asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ICloudAccount) {
                return (ICloudAccount) iInterface;
            }
            return new CloudAccountProxy(obj);
        }

        public static class CloudAccountProxy implements ICloudAccount {
            /**
             * Static, so it is shared by every proxy, and it is consulted only after a transact
             * returns false.
             */
            public static ICloudAccount sDefaultImpl;
            /**
             * The remote service's binder; every call goes through its transact, and asBinder
             * hands it back.
             */
            public IBinder remote;

            public CloudAccountProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void login(String packageName, Bundle bundle, IHnIDCallback callback) {
                try {
                    // Both parcels come from a pool, so the finally block recycles them even when
                    // transact throws or the fallback takes the call.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // This write order is the wire format: token, package name, bundle marker
                        // and bundle, then callback binder. Changing it would desynchronise the
                        // reader.
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(packageName);
                        // A 1 or 0 marker tells the reader whether a Bundle follows, so a null
                        // bundle costs one int and arrives as null.
                        if (bundle != null) {
                            _data.writeInt(1);
                            bundle.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // A null callback is sent as a null binder, which leaves the service no
                        // channel to report back on.
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote
                                .transact(TRANSACTION_accountLogin, _data, _reply, 0);
                        // False from transact means the remote did not handle the code. With a
                        // fallback set, the same arguments go to it and the reply is never read;
                        // without one, the call falls through to readException.
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl().login(packageName, bundle, callback);
                            return;
                        }
                        // Rethrows an exception the service wrote into the reply; if there is
                        // none, the call simply returns.
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    // A checked RemoteException from transact or readException escapes unwrapped
                    // through this helper, even though the method declares no throws.
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void getAccountInfo(String packageName, int accountType, Bundle options,
                                IHnIDCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Wire order: token, package name, accountType int, bundle marker and
                        // bundle, callback.
                        _data.writeString(packageName);
                        _data.writeInt(accountType);
                        if (options != null) {
                            _data.writeInt(1);
                            options.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote
                                .transact(TRANSACTION_getAccountInfo, _data, _reply, 0);
                        // Same fallback rule as login, with all four arguments passed unchanged.
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl().getAccountInfo(packageName, accountType, options, callback);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void getAccessToken(String packageName, String openID, Bundle options,
                                              IHnIDCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Wire order: token, package name, openID, bundle marker and bundle,
                        // callback.
                        _data.writeString(packageName);
                        _data.writeString(openID);
                        if (options != null) {
                            _data.writeInt(1);
                            options.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote
                                .transact(TRANSACTION_getAccessToken, _data, _reply, 0);
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl().getAccessToken(packageName, openID, options, callback);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void bindAccount(String packageName, String openID, String accessToken,
                                    IHnIDCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // There is no Bundle here, so the three strings go straight in before the
                        // callback, with no presence marker for the reader to expect.
                        _data.writeString(packageName);
                        _data.writeString(openID);
                        _data.writeString(accessToken);
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote
                                .transact(TRANSACTION_bindAccount, _data, _reply, 0);
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl().bindAccount(packageName, openID, accessToken, callback);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void logout(String packageName, IHnIDCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // The smallest request: token, package name, callback binder.
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(packageName);
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote.transact(TRANSACTION_logout, _data, _reply, 0);
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl().logout(packageName, callback);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void requestPermission(String packageName, int option, String scope,
                                           Bundle bundle, IHnIDCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Wire order: token, package name, option int, scope string, bundle marker
                        // and bundle, callback.
                        _data.writeString(packageName);
                        _data.writeInt(option);
                        _data.writeString(scope);
                        if (bundle != null) {
                            _data.writeInt(1);
                            bundle.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote
                                .transact(TRANSACTION_requestPermission, _data, _reply, 0);
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl()
                                    .requestPermission(packageName, option, scope, bundle, callback);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            @Override
            public void checkAccount(String packageName, int flags, Bundle option,
                                            IHnIDCallback callback) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Wire order: token, package name, flags int, bundle marker and bundle,
                        // callback.
                        _data.writeString(packageName);
                        _data.writeInt(flags);
                        if (option != null) {
                            _data.writeInt(1);
                            option.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean _status = remote
                                .transact(TRANSACTION_checkAccount, _data, _reply, 0);
                        if (!_status && CloudAccountStub.getDefaultImpl() != null) {
                            CloudAccountStub.getDefaultImpl().checkAccount(packageName, flags, option, callback);
                            return;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
