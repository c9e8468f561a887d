/*
 * Callback interface that receives the response buffer of an invokeWithCallback call.
 */
package app.aidl;

import android.os.RemoteException;

import com.hihonor.hmf.orb.aidl.communicate.DataBuffer;

/**
 * The caller's callback of an AIDL invocation: receives the response buffer (status header and
 * body).
 */
public interface ResponseSender {
    void onResponse(DataBuffer data) throws RemoteException;
}
