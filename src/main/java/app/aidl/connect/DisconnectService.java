/*
 * Same shape as the connect call: an empty DisconnectRequest reaches handle, which passes the
 * caller's appId to StopTouchTask.disconnect and replies with an empty DisconnectResponse.
 */
package app.aidl.connect;

import app.Message2;
import app.StopTouchTask;
import app.aidl.api.ApiClient;
import app.platform.kit.module.aidl.result.stream.ResultStream;

import app.aidl.invoke.AidlRequest;

public class DisconnectService extends AidlRequest<DisconnectService.DisconnectRequest>
{
    public static final String SERVICE_NAME = "DisconnectService";

    public static ResultStream<DisconnectResponse> createService(ApiClient source)
    {
        DisconnectRequest request = new DisconnectRequest();

        return ResultStream.create(
            source, SERVICE_NAME, request, DisconnectResponse.class
        );
    }

    @Override
    public void handle(DisconnectRequest request)
    {
        DisconnectResponse response = new DisconnectResponse();
        StopTouchTask.disconnect(identity.appId);

        // An empty response still goes through sendSuccess, so the caller receives status code 0.
        super.response.sendSuccess(response);
    }

    public static class DisconnectRequest implements Message2
    {
    }

    public static class DisconnectResponse implements Message2
    {
    }
}
