/*
 * Receives the outcome of a call, either as a failure carrying its Throwable or as the response,
 * and handling the response may throw IOException.
 */
package app.evrovia.interceptor;

import java.io.IOException;

public interface Callback2 {
    void onFailure(Call2 call, Throwable throwable);

    void onResponse(Call2 call, Response2 response) throws IOException;
}
