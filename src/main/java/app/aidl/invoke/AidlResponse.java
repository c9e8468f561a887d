/*
 * Wraps a client callback and turns each reply into a DataBuffer: any payload is encoded into it
 * and tagged with its class name, while the status code is encoded as a StatusCode into the
 * header. The invoker sets methodName and resultCode before the handler runs, and both are copied
 * into every reply.
 */
package app.aidl.invoke;

import android.os.Bundle;

import com.hihonor.hmf.orb.aidl.communicate.DataBuffer;

import app.Message2;
import app.aidl.ResponseSender;
import app.module.codec.BundleCodec;

public class AidlResponse
{
    public static final String RESPONSE_TAG = "AIDLResponse";
    public ResponseSender callback = null;
    public String methodName = "void";
    public int resultCode = 1;

    public AidlResponse(ResponseSender callback)
    {
        super();
        this.callback = callback;
    }

    public void send(int code, Message2 data)
    {
        DataBuffer callData = new DataBuffer(methodName, resultCode);
        BundleCodec codec = CodecFactory.createCodec(callData.e());

        if (data != null)
        {
            callData.URI = data.getClass().getName();
            callData.a(codec.encode(data, new Bundle()));
        }

        StatusCode status = new StatusCode(code);
        // The status header is written even for errors, so every reply carries a code; error
        // replies have no payload.
        callData.header = codec.encode(status, new Bundle());

        try
        {
            callback.onResponse(callData);
        }
        catch (Exception e)
        {
        }
    }

    public final void sendSuccess(Message2 data)
    {
        this.send(0, data);
    }

    public final void sendError(int code)
    {
        this.send(code, null);
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setResultCode(int code)
    {
        resultCode = code;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }
}
