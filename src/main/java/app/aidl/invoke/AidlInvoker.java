/*
 * Serves incoming AIDL calls: each DataBuffer is matched by its URI to a request from the shared
 * RequestRegistry, its header and body are decoded with a codec picked from e(), and the request
 * is run with a response object attached. invokeWithCallback replies through the caller's
 * ResponseSender wrapped in AidlResponse, while invoke uses a VoidResponse; both go through
 * dispatch.
 */
package app.aidl.invoke;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.hihonor.hmf.orb.aidl.communicate.DataBuffer;
import com.hihonor.lib.base.app.BaseApplication;

import app.Message2;
import app.aidl.ConnectionRegistry;
import app.aidl.ResponseSender;
import app.module.codec.BundleCodec;

import java.util.Arrays;

/**
 * 因为同步异步是在Response-ON中区分的，所以这个类并不隐含同步还是异步
 * */

public class AidlInvoker extends ConnectionRegistry.AidlStub
{
    public static final String INVOKE_TAG = "AIDLInvoke";
    public RequestRegistry registry = null;

    public AidlInvoker()
    {
        super();
        registry = RequestRegistry.getInstance();
    }

    private void dispatch(DataBuffer callData, AidlResponse response) throws RemoteException
    {
        // A null buffer returns at once and sends no response, not even an error.
        if (callData == null)
        {
            return;
        }

        // The same e() value also selects the codec below, so the result code and decoding stay
        // consistent.
        response.setResultCode(callData.e());

        AidlRequest request = registry.getRequest(callData.URI, true);
        if (request != null)
        {
            BundleCodec codec = CodecFactory.createCodec(callData.e());
            Bundle headerBundle = callData.header;
            if (headerBundle != null)
            {
                RequestHeader header = RequestHeader.decode(codec, headerBundle);
                // The header's package must be one of the binder caller's; otherwise the identity
                // stays unset and the request is refused.
                Context context = BaseApplication.getAppContext();
                String[] callerPackages = context == null ? null
                    : context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
                if (callerPackages != null && Arrays.asList(callerPackages).contains(header.packageName))
                {
                    request.identity = new ClientIdentity(header);
                }
            }

            Message2 requestData = request.createRequest();
            // The body is decoded only when c() is positive; otherwise requestData stays as
            // createRequest built it.
            if (callData.c() > 0)
            {
                codec.decode(callData.b(), requestData);
            }
            response.setMethodName(callData.URI);
            // Attached before handle and execute run, so either can reply through it.
            request.response = response;

            try
            {
                // handle is an empty hook that runs before execute; an exception from either one
                // is turned into error 207135001.
                this.handle(request, requestData);
                request.execute(requestData);
            }
            catch (Exception e)
            {
                response.sendError(207135001);
            }
        }
        else
        {
            // An unregistered URI gets error 207135002.
            response.sendError(207135002);
        }
    }

    @Override
    public void invokeWithCallback(DataBuffer callData, ResponseSender callback) throws RemoteException
    {
        dispatch(callData, new AidlResponse(callback));
    }

    @Override
    public void invoke(DataBuffer buffer) throws RemoteException
    {
        dispatch(buffer, new VoidResponse());
    }

    public void handle(AidlRequest request, Message2 data)
    {
    }
}
