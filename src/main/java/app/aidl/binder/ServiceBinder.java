/*
 * Answers getService calls: it checks the request, reads a RequestHeader from the Intent's bundle
 * extra keyed by the header class name, and asks the ServiceResolver for an error code. A zero
 * code hands the caller the shared AidlInvoker binder, through which later invoke calls are
 * dispatched; any other code goes back with a null binder.
 */
package app.aidl.binder;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.hmf.orb.aidl.impl.GetServiceRequest;

import app.aidl.invoke.AidlInvoker;
import app.aidl.invoke.RequestHeader;
import app.module.host.bundle.IntentWrapper;
import app.aidl.ClickEndListener;
import app.aidl.ClickUnselectedUpdateListener;

public class ServiceBinder extends ClickUnselectedUpdateListener.Stub
{
    public final ServiceResolver resolver;
    /**
     * One invoker instance is created per ServiceBinder and handed to every caller that resolves
     * successfully.
     */
    public IBinder binder = new AidlInvoker();

    public ServiceBinder(ServiceResolver resolver)
    {
        this.resolver = resolver;
    }

    @Override
    public void getService(GetServiceRequest request, ClickEndListener callback)
        throws RemoteException
    {
        if ((request == null) || (request.b() != 0) || (request.a() == null))
        {
            callback.onResult(207135000, null);
            return;
        }

        Intent intent = request.a();

        IntentWrapper wrapper = IntentWrapper.wrap(intent);
        RequestHeader header = RequestHeader.fromBundle(
            wrapper.getBundleExtra(RequestHeader.getClassName())
        );
        // A header with no package name gets the same code as a malformed request, so the resolver
        // never sees an empty name.
        if (TextUtils.isEmpty(header.packageName))
        {
            callback.onResult(207135000, null);
            return;
        }

        int errorCode = resolver.resolve(header.packageName, intent);
        if (errorCode == 0)
        {
            callback.onResult(errorCode, this.binder);
        }
        else
        {
            callback.onResult(errorCode, null);
        }
    }
}
