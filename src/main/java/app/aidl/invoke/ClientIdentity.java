/*
 * Caller identity copied from a RequestHeader; isValid requires both appId and packageName to be
 * non-empty, and isAuthorized returns true for every instance.
 */
package app.aidl.invoke;

import android.text.TextUtils;

public class ClientIdentity
{
    public String appId;
    public String packageName;

    public ClientIdentity()
    {
    }

    public boolean isValid()
    {
        return !(TextUtils.isEmpty(appId) || TextUtils.isEmpty(packageName));
    }

    @Override
    public String toString()
    {
        return "ClientIdentity{" +
                "appID='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public ClientIdentity(RequestHeader header)
    {
        this.appId = header.appId;
        this.packageName = header.packageName;
    }

    public boolean isAuthorized()
    {
        return true;
    }
}
