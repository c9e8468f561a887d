/*
 * Holds a request class and an export flag; newRequest creates a fresh handler instance per call
 * and returns null when requestClass is null or cannot be instantiated.
 */
package app.aidl.invoke;

import app.Message2;

public final class CallObject
{
    public boolean export = true;
    public Class<? extends AidlRequest<?>> requestClass = null;

    public CallObject(boolean legacy)
    {
        // The constructor argument legacy becomes export.
        export = legacy;
    }

    public boolean isExport()
    {
        return export;
    }

    public AidlRequest<Message2> newRequest()
    {
        try
        {
            return (AidlRequest<Message2>)requestClass.newInstance();
        }
        catch (Exception e)
        {
        }

        return null;
    }

    @Override
    public String toString()
    {
        return "CallObject{" +
                "export=" + export +
                ", requestClass=" + requestClass.getName() +
                '}';
    }
}
