/*
 * Base for each remote operation: the generic argument names the message type, which createRequest
 * instantiates reflectively for the invoker to fill. execute is the fixed gate: it rejects a
 * missing or incomplete identity, consults getErrorCode only for unauthorized callers, and
 * otherwise runs the subclass handle, which must reply through response.
 */
package app.aidl.invoke;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.Message2;
import app.module.reflect.TypeUtils;

public abstract class AidlRequest<R extends Message2>
{
    public static final String REQUEST_TAG = "AIDLRequest";

    public ClientIdentity identity;
    public AidlResponse response;

    /**
     * Walks up from the concrete class until a superclass is parameterized and takes its first
     * type argument; for example, ConnectService yields ConnectRequest.
     */
    private Class<R> resolveRequestClass()
    {
        Class requestClass = getClass();

        while (true)
        {
            Type requestType = requestClass.getGenericSuperclass();
            if (requestType instanceof ParameterizedType)
            {
                Type[] paraType = ((ParameterizedType)requestType).getActualTypeArguments();
                return (Class<R>) TypeUtils.getRawClass(paraType[0]);
            }

            requestClass = requestClass.getSuperclass();
        }
    }

    /**
     * 实际上，客户端不应该修改这个函数，而是修改getErrorCode和handle
     * */
    public final void execute(R request)
    {
        if ((identity == null) || (!identity.isValid()))
        {
            response.sendError(207135000);
            return;
        }

        int errorCode = 0;
        if (!identity.isAuthorized())
        {
            errorCode = getErrorCode(request);
        }

        // Only positive codes stop the call; zero or negative falls through to handle.
        if (errorCode > 0)
        {
            response.sendError(errorCode);
        }
        else
        {
            handle(request);
        }
    }

    public R createRequest()
    {
        R result = null;
        Class<R> requestClass = resolveRequestClass();

        try
        {
            result = requestClass.newInstance();
        }
        catch (Exception e)
        {
            // A type without an accessible no-arg constructor yields null.
            result = null;
        }

        return result;
    }

    public int getErrorCode(R request)
    {
        return 0;
    }

    public abstract void handle(R request);
}
