package app.evrovia.interceptor;

import java.io.IOException;

/**
 * One step of the request pipeline. It must return a non-null response, usually by calling
 * chain.proceed.
 */
public interface Interceptor2  {
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request2 request();

        /**
         * Proceed typically seen in: <br>
         * return realChain.proceed(request);
         * @param request request need to be proceed
         * @return response to client
         * @throws IOException IOException
         */
        Response2 proceed(Request2 request) throws IOException;
    }
}
