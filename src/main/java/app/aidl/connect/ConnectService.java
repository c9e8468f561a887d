/*
 * Handles the connect call: an empty ConnectRequest reaches handle, the caller's appId is passed
 * to StopTouchTask.connect, and the reply carries the permission set from GrayAlphaEndListener.
 */
package app.aidl.connect;

import java.util.Set;

import app.Message2;
import app.StopTouchTask;
import app.aidl.GrayAlphaEndListener;
import app.aidl.api.ApiClient;
import app.platform.kit.module.aidl.result.stream.ResultStream;

import app.aidl.invoke.AidlRequest;

public class ConnectService extends AidlRequest<ConnectService.ConnectRequest>
{
    public static final String SERVICE_NAME = "ConnectService";

    /**
     * Builds the client-side stream that sends an empty ConnectRequest under SERVICE_NAME and
     * decodes the reply as ConnectResponse.
     */
    public static ResultStream<ConnectResponse> createService(ApiClient source)
    {
        ConnectRequest request = new ConnectRequest();

        return ResultStream.create(
            source, SERVICE_NAME, request, ConnectResponse.class
        );
    }

    @Override
    public void handle(ConnectRequest request)
    {
        ConnectResponse response = new ConnectResponse();
        // AidlInvoker fills identity from the request header, and execute checks it before calling
        // handle, so appId is non-empty here.
        StopTouchTask.connect(identity.appId);

        response.permissions = GrayAlphaEndListener.getInstance().getPermissions();
        super.response.sendSuccess(response);
    }

    public static class ConnectRequest implements Message2
    {
    }

    public static class ConnectResponse implements Message2
    {
        public Set<String> permissions;

        public Set<String> getPermissions()
        {
            return permissions;
        }
    }
}
